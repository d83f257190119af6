/*
 * An icon action that removes the StickerView's current sticker only on ACTION_UP, so move events
 * of the same touch do nothing.
 */
package stickers;

import android.view.MotionEvent;

import com.telrania.girlphotoeditor.TextSticker.StickerView;

/**
 * Removes the current sticker when its icon is released.
 */
public class DeleteIconEvent implements StickerIconEvent {
    public DeleteIconEvent(int kind) {
    }

    @Override
    public void onIconTouch(StickerView stickerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            stickerView.removeCurrentSticker();
        }
    }
}
