/*
 * Routes a loaded item list into the background screen according to the index fixed at
 * construction. Index 0 stores the list as the activity's overlay items. Any other index dismisses
 * the progress dialog and shows the list in the sticker recycler through a new StickerAdapter.
 */
package app.listeners;

import android.util.Log;

import app.loaders.AssetLoadTask;
import app.loaders.DownloadTask;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.util.List;

public final class BgListCallback implements DownloadTask.ListCallback, AssetLoadTask.ResultCallback {
    public final int index;
    public final BgActivity activity;

    public BgListCallback(BgActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onLoaded(List items) {
        // Example: built with index 0 it only stores overlays and leaves the progress dialog open;
        // built with index 1 it closes the dialog and replaces the recycler's adapter.
        switch (this.index) {
            case 0: {
                String tag = "Size";
                String message = "" + items.size();
                Log.e(tag, message);
                this.activity.overlayItems = items;
                break;
            }
            default: {
                // progressDialog must already be set on the activity here, since dismiss is called
                // without a null check.
                this.activity.progressDialog.dismiss();
                Log.e("size", "" + items.size());
                // StickerAdapter is an inner class, so it is built from the activity instance.
                BgActivity.StickerAdapter<Object> adapter = this.activity.new StickerAdapter<>(items);
                this.activity.stickersRecycler.setAdapter(adapter);
            }
        }
    }
}
