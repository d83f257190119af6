/*
 * Restores EraseCropActivity to its unedited image when the dialog button is pressed. History is
 * cleared, the scaled source is drawn back onto the edit canvas, and the working bitmap is
 * replaced by a fresh mutable copy. Undo, redo and the fill flag are reset to match the empty
 * history.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.EraseCropActivity;

public class EraseResetListener implements DialogInterface.OnClickListener {

    public final EraseCropActivity activity;

    public EraseResetListener(EraseCropActivity eraseCropActivity) {
        this.activity = eraseCropActivity;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.clearHistory();
        EraseCropActivity eraseCropActivity = this.activity;
        eraseCropActivity.editCanvas.drawBitmap(eraseCropActivity.scaledBitmap, 0.0f, 0.0f, null);
        if (this.activity.workBitmap != null) {
            // The old working bitmap is recycled before the copy replaces it, which frees its
            // pixel memory at once.
            this.activity.workBitmap.recycle();
            this.activity.workBitmap = null;
        }
        eraseCropActivity.workBitmap = eraseCropActivity.scaledBitmap.copy(this.activity.scaledBitmap.getConfig(), true);
        this.activity.imageView.invalidate();
        this.activity.undoBtn.setEnabled(false);
        this.activity.redoBtn.setEnabled(false);
        this.activity.fillSucceeded = false;
    }
}
