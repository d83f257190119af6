package app.stickers;

import com.telrania.girlphotoeditor.TextSticker.StickerView;

import stickers.Sticker;

/**
 * Adds a sticker once it runs; posted to a StickerView that is not laid out yet.
 */
public class StickerViewUpdateTask implements Runnable {
    public final StickerView stickerView;
    public final Sticker sticker;
    public final int position;

    public StickerViewUpdateTask(StickerView stickerView, Sticker sticker, int position) {
        this.stickerView = stickerView;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        // position is passed through unchanged; the sticker is added only when the posted task
        // runs.
        stickerView.addSticker(sticker, position);
    }
}
