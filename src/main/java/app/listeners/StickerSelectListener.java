package app.listeners;

import android.view.View;

import com.telrania.girlphotoeditor.activities.EditImageActivity;

import app.editor.BitmapStickerView;

/**
 * Selects a tapped sticker only while zoomMode is 1, that is, sticker mode.
 */
public class StickerSelectListener implements BitmapStickerView.StickerListener {
    public final EditImageActivity activity;

    public StickerSelectListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override // app.editor.BitmapStickerView.StickerListener
    public void onStickerSelected(BitmapStickerView stickerView2) {
        if (this.activity.zoomMode == 1) {
            // Clears every border first so exactly one sticker shows as selected.
            int i = 0;
            while (true) {
                EditImageActivity editImageActivity = this.activity;
                if (i >= editImageActivity.stickerContainer.getChildCount()) {
                    break;
                }
                BitmapStickerView stickerView22 = (BitmapStickerView) this.activity.stickerContainer.getChildAt(i);
                if (stickerView22.getBorderVisibility()) {
                    stickerView22.setBorderVisibility(false);
                }
                i++;
            }
            if (this.activity.stickerBar.getVisibility() == View.GONE) {
                this.activity.stickerBar.setVisibility(View.VISIBLE);
            }
            EditImageActivity editImageActivity2 = this.activity;
            editImageActivity2.overlayView = stickerView2;
            stickerView2.setBorderVisibility(true);
            if (this.activity.seekBarLayout.getVisibility() == View.GONE) {
                this.activity.seekBarLayout.setVisibility(View.VISIBLE);
            }
            this.activity.alphaSeekBar.setProgress(stickerView2.getBitmapAlpha());
            EditImageActivity editImageActivity3 = this.activity;
            // Bringing the selected sticker to the front keeps it the last child, which the delete
            // handler relies on to pick the next selection.
            editImageActivity3.stickerContainer.bringChildToFront(editImageActivity3.overlayView);
        }
    }
}
