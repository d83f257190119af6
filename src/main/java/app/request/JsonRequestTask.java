/*
 * Parses in the constructor and calls the listener before the constructor returns. The object
 * itself keeps no state.
 */
package app.request;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import models.MainItem;

/**
 * Reads the slides of a main-screen document ({"slides":[{"imageUrl","packageName"}]}) and hands
 * them to listener. A malformed document is logged and not reported.
 */
public class JsonRequestTask {

    public interface SlidesListener {
        void onSlidesParsed(List<MainItem> slides);
    }

    public JsonRequestTask(JSONObject json, SlidesListener listener) {
        List<MainItem> slides = new ArrayList<>();
        try {
            // A missing key, or a non-object entry, throws and returns before the listener is
            // called.
            JSONArray array = json.getJSONArray("slides");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MainItem item = new MainItem();
                item.imageUrl = object.getString("imageUrl");
                item.packageName = object.getString("packageName");
                slides.add(item);
            }
        } catch (JSONException e) {
            Log.e("JsonRequestTask", "bad slides document", e);
            return;
        }
        // An empty "slides" array still reaches the listener, as an empty list.
        listener.onSlidesParsed(slides);
    }
}
