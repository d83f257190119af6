/*
 * Draws density rings of dots, spaced from the centre out to the rim. Saturation grows ring by
 * ring, and the dots on each ring step through all hues at the given lightness and alpha. The same
 * Paint and hsv array are reused for every dot.
 */
package app.colorwheel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A round wheel of colour dots in density rings; each ring has one saturation and its dots go
 * round the hues.
 */
public class CircleWheelRenderer implements ColorWheelRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];

    @Override
    public void draw(Canvas canvas, float centerX, float centerY, float radius, int density, float lightness, float alpha) {
        // Each dot's diameter equals radius / density, so the density rings fit across the radius.
        float dotRadius = radius / density / 2;
        for (int ring = 0; ring < density; ring++) {
            // The innermost ring has saturation 0 and the outermost has 1. A density of 1 draws
            // only the grey centre.
            float saturation = density > 1 ? ring / (float) (density - 1) : 0;
            // The outermost ring sits dotRadius inside the rim, so its dots stay within radius.
            float ringRadius = saturation * (radius - dotRadius);
            // Circumference over dot diameter (πr/d) gives touching dots. For example, radius 100
            // and density 5 give d=10, and the outer ring at r=90 has 28 dots. The minimum of 1
            // keeps the single centre dot.
            int dots = Math.max(1, (int) (Math.PI * ringRadius / dotRadius));
            for (int i = 0; i < dots; i++) {
                float hue = 360f * i / dots;
                hsv[0] = hue;
                hsv[1] = saturation;
                hsv[2] = lightness;
                paint.setColor(Color.HSVToColor(Math.round(alpha * 255), hsv));
                double angle = Math.toRadians(hue);
                // Y is subtracted because screen y grows downward, so hue increases
                // counter-clockwise.
                canvas.drawCircle(centerX + (float) (ringRadius * Math.cos(angle)), centerY - (float) (ringRadius * Math.sin(angle)), dotRadius, paint);
            }
        }
    }
}
