package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn on a corner of the selected sticker; position 0 is left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. A touch on it goes to iconEvent.
 */
public class StickerIcon {
    public final Drawable drawable;
    public final int position;
    public StickerIconEvent iconEvent;
    public float x, y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public float getRadius() {
        // The hit area is a circle of half the drawable's width, even for drawables that are not
        // square.
        return drawable.getIntrinsicWidth() / 2.0f;
    }

    // Draws the icon centred on (x, y) and remembers that place for hit tests.
    public void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        // Truncating to int can put the bounds up to a pixel off the float centre.
        int r = (int) getRadius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        // Squared distances avoid a square root. Before the first draw, x and y are 0.
        return dx * dx + dy * dy <= getRadius() * getRadius();
    }
}
