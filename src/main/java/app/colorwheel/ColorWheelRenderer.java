package app.colorwheel;

import android.graphics.Canvas;

/**
 * Draws a colour wheel: hue around the centre, saturation from the centre (0) to the rim (1), at
 * one lightness and alpha; density sets how fine it is.
 */
public interface ColorWheelRenderer {
    /**
     * lightness and alpha are 0 to 1; radius is in pixels.
     */
    void draw(Canvas canvas, float centerX, float centerY, float radius, int density, float lightness, float alpha);
}
