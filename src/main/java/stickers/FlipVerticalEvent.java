package stickers;

import android.view.MotionEvent;

import com.telrania.girlphotoeditor.TextSticker.StickerView;

/**
 * Mirrors the current sticker top to bottom when its icon is released.
 */
public class FlipVerticalEvent implements StickerIconEvent {
    @Override
    public void onIconTouch(StickerView stickerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // false picks the top-to-bottom mirror, and FlipHorizontalEvent passes true.
            stickerView.flipCurrentSticker(false);
        }
    }
}
