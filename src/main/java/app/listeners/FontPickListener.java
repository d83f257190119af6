/*
 * Handles a choice in a font list dialog by loading the matching font from the app's assets and
 * setting it on the currently selected text sticker.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.util.List;

import stickers.TextSticker;

public final class FontPickListener implements DialogInterface.OnClickListener {

    public final BgActivity.TextAdapter owner;
    public final List fonts;

    public FontPickListener(BgActivity.TextAdapter adapter, List fonts) {
        this.owner = adapter;
        this.fonts = fonts;
    }

    // Applies the chosen font asset to the selected text sticker.
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BgActivity.TextAdapter adapter = this.owner;
        List fonts = this.fonts;

        // Nothing happens unless the activity has a text sticker; the font then goes to whatever
        // stickerView reports as its current sticker.
        if (adapter.activity.textSticker != null) {
            StringBuilder sb = new StringBuilder();
            // which is the clicked row and indexes fonts, so an entry abc becomes the asset file
            // abc.ttf.
            sb.append((String) fonts.get(which));
            sb.append(".ttf");
            Typeface createFromAsset = Typeface.createFromAsset(
                    adapter.activity.getResources().getAssets(),
                    sb.toString());

            ((TextSticker) adapter.activity.stickerView.getCurrentSticker())
                    .textPaint.setTypeface(createFromAsset);
            ((TextSticker) adapter.activity.stickerView.getCurrentSticker()).resizeText();
            // The redraw comes after resizeText, which follows the typeface change because glyph
            // sizes differ between fonts.
            adapter.activity.stickerView.invalidate();
        }
    }
}
