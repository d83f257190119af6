/*
 * The constructor starts a DataLoader for the given content id, with this task as its JSON
 * callback. Each set in the "sets" array becomes an AssetItem. If any set lacks a field, the whole
 * list is dropped and the callback never runs. A load failure is also only logged.
 */
package app.loaders;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import data.DataLoader;
import models.AssetItem;

/**
 * Loads the sticker or overlay sets of a content id ({"sets":[{"id","name","path"}]}) and hands
 * them, as AssetItems, to callback.
 */
public class DownloadTask implements DataLoader.JsonCallback {

    public interface ListCallback {
        void onLoaded(List items);
    }

    public final ListCallback callback;

    public DownloadTask(ListCallback callback, int code) {
        this.callback = callback;
        // The loader is not kept. Results arrive only through onDataLoaded or onFailed on this
        // object.
        new DataLoader(code, this);
    }

    @Override
    public void onDataLoaded(JSONObject json, int key) {
        try {
            // A missing "sets" key or field throws here, so nothing reaches callback.
            JSONArray sets = json.getJSONArray("sets");
            List<AssetItem> items = new ArrayList<>();
            for (int i = 0; i < sets.length(); i++) {
                JSONObject set = sets.getJSONObject(i);
                AssetItem item = new AssetItem();
                item.id = set.getString("id");
                item.name = set.getString("name");
                item.path = set.getString("path");
                items.add(item);
            }
            // The list is passed as a raw List, so the receiver must know it holds AssetItems.
            callback.onLoaded(items);
        } catch (JSONException e) {
            Log.e("DownloadTask", "bad document " + key, e);
        }
    }

    @Override
    public void onFailed(String message) {
        Log.e("DownloadTask", message);
    }
}
