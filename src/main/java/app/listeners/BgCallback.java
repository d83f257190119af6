/*
 * Receives results for the background screen and writes them into the activity it was built with.
 * A loaded list becomes the activity's sticker items. A saved image path is broadcast locally,
 * after which the activity closes. A touch on the image replaces the open panels with the opacity
 * controls.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import gestures.ImageSaver;
import app.loaders.DownloadTask;
import tasks.BgLoadTask;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.util.List;

public final class BgCallback implements ImageSaver.SaveCallback, BgLoadTask.BitmapTaskCallback, DownloadTask.ListCallback {
    public final BgActivity activity;

    public BgCallback(BgActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List items) {
        String tag = "Size";
        String message = "" + items.size();
        Log.e(tag, message);
        // The list replaces the activity's sticker items outright; nothing is merged with an
        // earlier list.
        this.activity.stickerItems = items;
    }

    @Override
    public void onImageSaved(String imagePath) {
        // The saved path travels as an extra so local receivers can locate the new image; finish
        // runs only after the broadcast has been sent.
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        this.activity.finish();
    }

    // A touch on the cut-out opens its opacity bar; image_sb_back closes it again.
    @Override
    public void onImageTouched() {
        // hideAllPanels runs first so the indicator line and opacity bar end up as the only panels
        // showing.
        this.activity.hideAllPanels();
        this.activity.tabIndicatorLine.setVisibility(View.VISIBLE);
        this.activity.alphaLayout.setVisibility(View.VISIBLE);
    }
}
