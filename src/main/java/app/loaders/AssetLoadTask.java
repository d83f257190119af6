package app.loaders;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import data.DataLoader;
import models.OverlayItem;

/**
 * Loads the items of one sticker or overlay set: the document of the set's content id holds them
 * in an array named by kind ({"stickers":[{"path","imageUrl"}]} or {"overlays":[...]}). They reach
 * callback as OverlayItems.
 */
public class AssetLoadTask implements DataLoader.JsonCallback {

    public interface ResultCallback {
        void onLoaded(List items);
    }

    public final ResultCallback callback;
    public final String kind;

    public AssetLoadTask(ResultCallback callback, int categoryId, String kind) {
        this.callback = callback;
        this.kind = kind;
        // The DataLoader is created with this object as its callback and is not stored.
        new DataLoader(categoryId, this);
    }

    @Override
    public void onDataLoaded(JSONObject json, int key) {
        try {
            // kind must name an array in the document, or nothing reaches callback.
            JSONArray array = json.getJSONArray(kind);
            List<OverlayItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OverlayItem item = new OverlayItem();
                item.path = object.getString("path");
                item.imageUrl = object.getString("imageUrl");
                items.add(item);
            }
            callback.onLoaded(items);
        } catch (JSONException e) {
            Log.e("AssetLoadTask", "bad document " + key, e);
        }
    }

    @Override
    public void onFailed(String message) {
        // Failures are only logged; callback is never told.
        Log.e("AssetLoadTask", message);
    }
}
