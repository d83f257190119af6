package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.helpers.SaveHelper;
import app.loaders.DownloadTask;
import app.tasks.BgLoadTask;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.util.List;

/**
 * Stores loaded sticker items, and after a save broadcasts the image path and closes the activity.
 */
public final class BgCallback implements SaveHelper.SaveCallback, BgLoadTask.BitmapTaskCallback, DownloadTask.ListCallback {
    public final BgActivity activity;

    /**
     * index is accepted but not kept.
     */
    public BgCallback(BgActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List items) {
        String tag = "Size";
        String message = "" + items.size();
        Log.e(tag, message);
        this.activity.stickerItems = items;
    }

    @Override
    public void onSaved(String imagePath) {
        // The broadcast goes out before finish(), so listeners get the path before the screen
        // closes.
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        n0.a_2.a(this.activity).c(intent);
        this.activity.finish();
    }
}
