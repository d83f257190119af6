/*
 * Serves EffectsActivity in two roles. As a BgLoadTask callback it broadcasts the saved image path
 * inside the app and closes the activity. As a Volley response listener it turns the effects JSON
 * into a list of EffectItem and installs a new adapter on the recycler view. The JSON must hold a
 * string imageUrl and an array under the activity's current categoryKey.
 */
package app.listeners;

import android.content.Intent;

import com.telrania.girlphotoeditor.activities.EffectsActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import models.EffectItem;
import com.android.volley.Response;
import tasks.BgLoadTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectsTaskCallback implements BgLoadTask.BitmapTaskCallback, Response.Listener<JSONObject> {
    public final EffectsActivity activity;

    public EffectsTaskCallback(EffectsActivity effectsActivity, int type) {
        this.activity = effectsActivity;
    }

    @Override // tasks.BgLoadTask.BitmapTaskCallback
    public final void onImageSaved(String imagePath) {
        EffectsActivity effectsActivity = this.activity;
        // The local broadcast reaches only receivers registered in this app for NOTIFY_DONE, with
        // the path in the IMAGE_PATH extra; finish runs after the send.
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        LocalBroadcastManager.getInstance(effectsActivity).sendBroadcast(intent);
        effectsActivity.finish();
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject json) {
        EffectsActivity effectsActivity = this.activity;
        try {
            // The list is rebuilt on each response, so switching category never mixes old and new
            // items.
            effectsActivity.items = new ArrayList<>();
            String imageUrlPrefix = json.getString("imageUrl");
            JSONArray entries = json.getJSONArray(effectsActivity.categoryKey);
            for (int i = 0; i < entries.length(); i++) {
                EffectItem effectItem = new EffectItem();
                JSONObject entry = entries.getJSONObject(i);
                if (entry.has("name")) {
                    entry.getString("name");
                }
                if (entry.has("changeTag")) {
                    entry.getString("changeTag");
                }
                if (entry.has("image")) {
                    // The URL is a plain concatenation: prefix "base/" and image "a.png" give
                    // "base/a.png", so any separator must already be in the prefix.
                    effectItem.imageUrl = imageUrlPrefix + entry.getString("image");
                }
                if (entry.has("productId")) {
                    entry.getString("productId");
                }
                // Entries without an image key are still added, with imageUrl left unset.
                effectsActivity.items.add(effectItem);
            }
            // A new inner adapter tied to this activity is created on each response, given the
            // list and set on the recycler view.
            EffectsActivity.EffectAdapter effectAdapter = effectsActivity.new EffectAdapter();
            effectsActivity.adapter = effectAdapter;
            effectAdapter.items = effectsActivity.items;
            effectAdapter.notifyDataSetChanged();
            effectsActivity.recyclerView.setAdapter(effectsActivity.adapter);
            effectsActivity.progressDialog.dismiss();
        } catch (JSONException e) {
            // On malformed JSON the items parsed before the error stay in the list, the adapter is
            // not replaced, and the progress dialog still closes.
            e.printStackTrace();
            effectsActivity.progressDialog.dismiss();
        }
    }
}
