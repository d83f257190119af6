/*
 * Handles clicks on the background screen's controls and picks its behaviour by the index fixed at
 * construction. Index 0 hides the opacity bar. Index 1 closes the sticker/overlay frame and shows
 * the done button. Index 2 swaps the shadow panel for the text list. Any other index saves: it
 * deselects every sticker, hides the text sticker's border and icons, snapshots the save frame
 * from its drawing cache and hands that bitmap to a BgLoadTask built with a BgCallback.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.stickers.StickerItem;
import tasks.BgLoadTask;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.BgActivity;

public final class BgClickListener implements View.OnClickListener {
    public final int index;
    public final BgActivity activity;
    public BgClickListener(BgActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                this.activity.tabIndicatorLine.setVisibility(View.GONE);
                this.activity.alphaLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                this.activity.stickersOrOverlaysFrame.setVisibility(View.GONE);
                this.activity.findViewById(R.id.image_done).setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                this.activity.shadowLayout.setVisibility(View.GONE);
                this.activity.textRecycler.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Reset selection of all stickers
                for (int i = 0; i < activity.stickersFrame.getChildCount(); i++) {
                    // The cast assumes every child of stickersFrame is a StickerItem; any other
                    // view there would throw ClassCastException.
                    StickerItem si = (StickerItem) activity.stickersFrame.getChildAt(i);
                    si.inEdit = false;
                    si.invalidate();
                }
                // The text sticker's border and icons are turned off before the capture, so
                // the snapshot holds the text alone.
                activity.stickerView.showBorder = false;
                activity.stickerView.showIcons = false;
                activity.stickerView.invalidate();

                // Capture the save frame as a bitmap for the background task
                activity.saveFrame.setDrawingCacheEnabled(true);
                // The new task is stored on the activity and replaces any earlier reference held
                // there.
                activity.loadTask = new BgLoadTask(activity, new BgCallback(activity, 1));
                Bitmap snapshot = Bitmap.createBitmap(activity.saveFrame.getDrawingCache());
                activity.loadTask.execute(snapshot);

                // Caching is switched back off once the task has its bitmap, so the save frame is
                // cached only for this capture.
                activity.saveFrame.setDrawingCacheEnabled(false);
                break;
            }
        }
    }
}
