/*
 * Reacts to a sticker's selection only while EditImageActivity's zoomMode is 1. It makes that
 * sticker the single selected one: all borders are cleared, and the sticker bar and seek bar are
 * shown. The alpha seek bar is set to the sticker's alpha and the sticker comes to the front. In
 * any other mode the selection is ignored.
 */
package app.listeners;

import android.view.View;

import com.telrania.girlphotoeditor.activities.EditImageActivity;

import app.editor.BitmapStickerView;

public class StickerSelectListener implements BitmapStickerView.StickerListener {
    public final EditImageActivity activity;

    public StickerSelectListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override // app.editor.BitmapStickerView.StickerListener
    public void onStickerSelected(BitmapStickerView sticker) {
        if (this.activity.zoomMode == 1) {
            int i = 0;
            while (true) {
                if (i >= this.activity.stickerContainer.getChildCount()) {
                    break;
                }
                // The cast requires every child of stickerContainer to be a BitmapStickerView.
                BitmapStickerView child = (BitmapStickerView) this.activity.stickerContainer.getChildAt(i);
                if (child.getBorderVisibility()) {
                    child.setBorderVisibility(false);
                }
                i++;
            }
            if (this.activity.stickerBar.getVisibility() == View.GONE) {
                this.activity.stickerBar.setVisibility(View.VISIBLE);
            }
            this.activity.overlayView = sticker;
            sticker.setBorderVisibility(true);
            if (this.activity.seekBarLayout.getVisibility() == View.GONE) {
                this.activity.seekBarLayout.setVisibility(View.VISIBLE);
            }
            this.activity.alphaSeekBar.setProgress(sticker.getBitmapAlpha());
            // Bringing the sticker to the front makes it the last child, which the delete action
            // in EditImageClickListener treats as the next selection.
            this.activity.stickerContainer.bringChildToFront(this.activity.overlayView);
        }
    }
}
