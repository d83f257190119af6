/*
 * Parses the whole document inside the constructor and, in array order, builds one BgCategory per
 * entry before calling back once.
 */
package json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import models.BgCategory;

/**
 * Reads the background categories of a document ({"categories":[{"title","refCode"}]}) and hands
 * them to callback. A malformed document is logged and not reported.
 */
public class JsonParser {

    public interface Callback {
        void onLoaded(List<BgCategory> categories);
    }

    public JsonParser(JSONObject json, Callback callback) {
        List<BgCategory> categories = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("categories");
            // An empty array still reaches the callback, as an empty list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BgCategory category = new BgCategory();
                category.title = object.getString("title");
                category.refCode = object.getString("refCode");
                categories.add(category);
            }
        } catch (JSONException e) {
            Log.e("JsonParser", "bad categories document", e);
            // Returning here drops the entries already parsed, so one bad entry means no
            // categories at all.
            return;
        }
        callback.onLoaded(categories);
    }
}
