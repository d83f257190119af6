/*
 * Asks DataLoader for the document of a content id with itself as the callback, then maps each
 * entry of the apps array to an AppItem in order. Loading starts in the constructor, and the list
 * arrives later through onDataLoaded.
 */
package network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import data.DataLoader;
import models.AppItem;

/**
 * Loads the more-apps document of a content id ({"apps":[{"packageName","name","iconUrl"}]})
 * and hands its apps to callback.
 */
public class RequestLoader implements DataLoader.JsonCallback {

    public interface Callback {
        void onLoaded(List<AppItem> items);
    }

    public final Callback callback;

    public RequestLoader(Callback callback, int id) {
        this.callback = callback;
        new DataLoader(id, this);
    }

    @Override
    public void onDataLoaded(JSONObject json, int key) {
        try {
            JSONArray apps = json.getJSONArray("apps");
            List<AppItem> items = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                AppItem item = new AppItem();
                item.packageName = app.getString("packageName");
                item.name = app.getString("name");
                item.iconUrl = app.getString("iconUrl");
                items.add(item);
            }
            // Runs only once every entry has parsed; one bad entry means the callback is never
            // called.
            callback.onLoaded(items);
        } catch (JSONException e) {
            Log.e("RequestLoader", "bad document " + key, e);
        }
    }

    @Override
    public void onFailed(String message) {
        // A failed load is only logged, so callback hears nothing.
        Log.e("RequestLoader", message);
    }
}
