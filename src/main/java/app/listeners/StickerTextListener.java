/*
 * Applies text typed in a dialog to the background screen's current text sticker when the dialog
 * button is pressed. Empty input leaves the sticker as it was. The sticker is resized to the new
 * text and the sticker view is redrawn.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import stickers.TextSticker;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.io.PrintStream;

public final class StickerTextListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final BgActivity.TextStickerHandler handler;
    public StickerTextListener(BgActivity.TextStickerHandler handler, EditText editText) {
        this.handler = handler;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new TextSticker is stored on the activity on every click, even for empty input; it is
        // a separate object from the current sticker edited below.
        this.handler.activity.textSticker = new TextSticker(this.handler.activity);
        this.handler.activity.textContent = this.editText.getText().toString();
        if(this.handler.activity.textContent.length() > 0) {
            // The cast assumes the current sticker is a TextSticker; another sticker type throws
            // ClassCastException, and a null current sticker throws NullPointerException at the
            // assignment below.
            TextSticker current = (TextSticker) this.handler.activity.stickerView.getCurrentSticker();
            StringBuilder builder = (new StringBuilder()).append(this.handler.activity.textContent);
            String emptySuffix = "";
            String newText = builder.append(emptySuffix).toString();
            current.text = newText;
            TextSticker refreshed = (TextSticker) this.handler.activity.stickerView.getCurrentSticker();
            // resizeText runs after the text changes so the sticker's size follows the new string
            // before the view redraws.
            refreshed.resizeText();
            this.handler.activity.stickerView.invalidate();
            float height = this.handler.activity.textSticker.getHeight();
            String line = "height of mSticker " + height;
            PrintStream out = System.out;
            out.println(line);
        }

    }
}
