package data;

import com.parse.ParseQuery;

import org.json.JSONObject;

import app.listeners.JsonResponseListener;

/**
 * Loads the JSON document stored for a content id: the Parse object of class "Content" whose
 * "contentId" equals key names a "jsonFile", which is then fetched with Volley. The result
 * reaches callback with the same key.
 */
public class DataLoader {

    public interface JsonCallback {
        void onDataLoaded(JSONObject json, int key);

        void onFailed(String message);
    }

    public final int key;
    public final JsonCallback callback;

    public DataLoader(int key, JsonCallback callback) {
        this.key = key;
        this.callback = callback;
        // The query runs in the background, and only the first matching object is used. The
        // listener gets this loader for its key and callback.
        ParseQuery.getQuery("Content").whereEqualTo("contentId", key)
                .getFirstInBackground(new JsonResponseListener(this));
    }
}
