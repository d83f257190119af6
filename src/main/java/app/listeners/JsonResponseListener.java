/*
 * Parse GetCallback that receives an object holding a JSON file and continues according to its
 * type. For EffectsActivity it passes the file's URL to downloadEffects, and for DataLoader it
 * fetches that URL with a Volley GET request. done only forwards to handleResult.
 */
package app.listeners;

import android.util.Log;

import com.telrania.girlphotoeditor.MyApplication;
import com.telrania.girlphotoeditor.activities.EffectsActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import data.DataLoader;

public final class JsonResponseListener implements GetCallback<ParseObject> {
    /**
     * 0 for EffectsActivity and any other value for DataLoader; target is cast by the same rule.
     */
    public final int type;
    public final Object target;

    public JsonResponseListener(EffectsActivity effectsActivity) {
        this.type = 0;
        this.target = effectsActivity;
    }

    public JsonResponseListener(DataLoader dataLoader) {
        this.type = 1;
        this.target = dataLoader;
    }

    /**
     * Only a null error is treated as success; a reported error closes EffectsActivity's progress
     * dialog or reaches DataLoader's onFailed.
     */
    public final void handleResult(ParseObject result, ParseException error) {
        switch (this.type) {
            case 0: {
                EffectsActivity effectsActivity = (EffectsActivity) this.target;
                effectsActivity.getClass();
                if (error == null) {
                    try {
                        // A missing or non-file jsonFile field, or any exception from
                        // downloadEffects, lands in the catch and closes the progress dialog.
                        ParseFile jsonFile = (ParseFile) result.get("jsonFile");
                        effectsActivity.downloadEffects(jsonFile.getUrl());
                        StringBuilder sb = new StringBuilder();
                        sb.append(jsonFile.getUrl());
                        Log.e("url", "" + sb.toString());
                        return;
                    } catch (Exception e) {
                        try {
                            effectsActivity.progressDialog.dismiss();
                            e.printStackTrace();
                            return;
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                            effectsActivity.progressDialog.dismiss();
                            return;
                        }
                    }
                }
                effectsActivity.progressDialog.dismiss();
                return;
            }
            default: {
                DataLoader dataLoader = (DataLoader) this.target;
                dataLoader.getClass();
                if (error == null) {
                    ParseFile jsonFile = (ParseFile) result.get("jsonFile");
                    StringBuilder sb = new StringBuilder();
                    sb.append(jsonFile.getUrl());
                    Log.e("url", sb.toString());
                    // The null body makes a plain GET. ActionCallback receives the parsed JSON
                    // object and StickerSaveCallback the Volley error, and the request runs
                    // through the app-wide queue.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, jsonFile.getUrl(), null, new ActionCallback(dataLoader), new StickerSaveCallback(dataLoader));
                    MyApplication.getInstance().addToRequestQueue(request);
                    return;
                }
                // The loader's callback receives the error's string form.
                dataLoader.callback.onFailed(String.valueOf(error));
                return;
            }
        }
    }

    @Override
    public final void done(ParseObject result, ParseException error) {
        handleResult(result, error);
    }
}
