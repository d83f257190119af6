package stickers;

import android.view.MotionEvent;

import com.telrania.girlphotoeditor.TextSticker.StickerView;

/**
 * What a sticker icon does; it gets the move and up events of a touch that started on it.
 */
public interface StickerIconEvent {
    /**
     * This is called for each such event, and the events here act only on ACTION_UP.
     */
    void onIconTouch(StickerView stickerView, MotionEvent event);
}
