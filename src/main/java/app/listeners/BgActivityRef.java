/*
 * Wraps a BgActivity as a StickerItem callback, keeping only the activity reference; it defines no
 * methods of its own.
 */
package app.listeners;

import app.stickers.StickerItem;

import com.telrania.girlphotoeditor.activities.BgActivity;

public class BgActivityRef implements StickerItem.StickerCallback {
    public final BgActivity activity;

    public BgActivityRef(BgActivity activity) {
        this.activity = activity;
    }

}
