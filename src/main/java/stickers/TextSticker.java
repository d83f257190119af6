package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.telrania.girlphotoeditor.R;

/**
 * A text sticker: text drawn over a background drawable, which sets the sticker's size. The text
 * is laid out across the drawable's width and centred vertically.
 */
public class TextSticker extends Sticker {
    /**
     * Changing the text shows only after resizeText lays it out again.
     */
    public String text;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Drawable drawable;
    private StaticLayout textLayout;

    public TextSticker(Context context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        // 32sp is converted to pixels with the display metrics, so it follows the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
    }

    /**
     * The size comes from this drawable, so call resizeText afterwards to wrap the text at the new
     * width.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    // Lays the text out again; needed after the text, alignment or typeface change.
    public void resizeText() {
        // The text wraps at the drawable's intrinsic width.
        textLayout = new StaticLayout(text, textPaint, getWidth(), alignment, 1.0f, 0.0f, true);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // Only the background is drawn until resizeText has run once.
        if (textLayout != null) {
            // This centres the text vertically. For example, a height of 200 and a text height of
            // 80 move it down 60.
            canvas.translate(0, (getHeight() - textLayout.getHeight()) / 2.0f);
            textLayout.draw(canvas);
        }
        canvas.restore();
    }
}
