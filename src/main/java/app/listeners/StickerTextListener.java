package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import stickers.TextSticker;

import com.telrania.girlphotoeditor.activities.BgActivity;

import java.io.PrintStream;

/**
 * Sets the dialog's text on the current text sticker; empty input leaves it as it is.
 */
public final class StickerTextListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final BgActivity.TextStickerHandler activity;
    public StickerTextListener(BgActivity.TextStickerHandler activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fresh TextSticker is always made, even for empty input; its height is only logged.
        this.activity.activity.textSticker = new TextSticker(this.activity.activity);
        this.activity.activity.textContent = this.editText.getText().toString();
        if(this.activity.activity.textContent.length() > 0) {
            // Assumes the current sticker is a TextSticker; any other kind throws
            // ClassCastException.
            TextSticker current = (TextSticker) this.activity.activity.stickerView.getCurrentSticker();
            StringBuilder builder = (new StringBuilder()).append(this.activity.activity.textContent);
            String emptySuffix = "";
            String newText = builder.append(emptySuffix).toString();
            current.text = newText;
            TextSticker refreshed = (TextSticker) this.activity.activity.stickerView.getCurrentSticker();
            refreshed.resizeText();
            this.activity.activity.stickerView.invalidate();
            float height = this.activity.activity.textSticker.getHeight();
            String line = "height of mSticker " + height;
            PrintStream out = System.out;
            out.println(line);
        }

    }
}
