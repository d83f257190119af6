/*
 * Turns downloaded JSON for the background screen into item lists by passing it to a JsonParser
 * together with a BgListCallback that carries the same index. That index decides where the parsed
 * list lands, and failures are only logged.
 */
package app.listeners;

import android.util.Log;

import data.DataLoader;
import json.JsonParser;

import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BgListCallback;

import org.json.JSONObject;

public class BgJsonCallback implements DataLoader.JsonCallback {
    public final BgActivity activity;
    public BgJsonCallback(BgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(JSONObject json, int index) {
        // The parser is built only for its side effects; the constructed object is not kept.
        new JsonParser(json, new BgListCallback(this.activity, index));
        String tag = "loaded";
        String message = "" + index;
        Log.e(tag, message);
    }

    @Override
    public void onFailed(String reason) {
        Log.e("failed", "1195");
    }
}
