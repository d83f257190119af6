/*
 * Parses a JSON object's "backgrounds" array into one BgItem per element, reading each element's
 * imageUrl and path strings, and passes the finished list to the listener from within the
 * constructor. A missing array, element or field throws JSONException, which is logged and ends
 * the constructor before the listener is called.
 */
package parsers;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import models.BgItem;

/**
 * Reads the backgrounds of one category document ({"backgrounds":[{"imageUrl","path"}]}) and
 * hands them to listener. A malformed document is logged and not reported.
 */
public class BgListParser {

    public interface Listener {
        void onParsed(List<BgItem> items);
    }

    public BgListParser(JSONObject json, Listener listener) {
        List<BgItem> items = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("backgrounds");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BgItem item = new BgItem();
                item.imageUrl = object.getString("imageUrl");
                item.path = object.getString("path");
                items.add(item);
            }
        } catch (JSONException e) {
            Log.e("BgListParser", "bad backgrounds document", e);
            return;
        }
        listener.onParsed(items);
    }
}
