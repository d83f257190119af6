package com.telrania.girlphotoeditor.TextSticker;

import android.view.MotionEvent;

import stickers.StickerIconEvent;

/**
 * Scales and turns the current sticker while its icon is dragged.
 */
public class ResizeIconEvent implements StickerIconEvent {
    @Override
    public void onIconTouch(StickerView stickerView, MotionEvent event) {
        // StickerView also sends ACTION_UP here, and this handler ignores it.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            stickerView.zoomAndRotateCurrentSticker(event);
        }
    }
}
