package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on a StickerView: a content of getWidth() x getHeight() placed by matrix.
 */
public abstract class Sticker {
    /**
     * The matrix maps content coordinates (0..width, 0..height) into view coordinates.
     */
    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    // The corners in view coordinates, as x,y pairs: left-top, right-top, left-bottom, right-bottom.
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    // The centre in view coordinates, as an x,y pair.
    public float[] getMappedCenter() {
        float[] center = {getWidth() / 2.0f, getHeight() / 2.0f};
        matrix.mapPoints(center);
        return center;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted leaves inverse as identity, so the raw point is tested.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
