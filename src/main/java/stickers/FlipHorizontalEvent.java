package stickers;

import android.view.MotionEvent;

import com.telrania.girlphotoeditor.TextSticker.StickerView;

/**
 * Mirrors the current sticker left to right when its icon is released.
 */
public class FlipHorizontalEvent implements StickerIconEvent {
    @Override
    public void onIconTouch(StickerView stickerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // true picks the left-to-right mirror, and FlipVerticalEvent passes false.
            stickerView.flipCurrentSticker(true);
        }
    }
}
