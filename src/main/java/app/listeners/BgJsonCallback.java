package app.listeners;

import android.util.Log;

import app.json.JsonRequest;
import app.parsers.JsonParser;

import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BgParseCallback;

import org.json.JSONObject;

/**
 * Passes each loaded JSON to a parser along with its request index, so results reach the right
 * list.
 */
public class BgJsonCallback implements JsonRequest.JsonCallback {
    public final BgActivity activity;
    public BgJsonCallback(BgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonLoaded(JSONObject json, int index) {
        new JsonParser(json, new BgParseCallback(this.activity, index));
        String tag = "loaded";
        String message = "" + index;
        Log.e(tag, message);
    }

    @Override
    public void onFailed(String reason) {
        Log.e("failed", "1195");
    }
}
