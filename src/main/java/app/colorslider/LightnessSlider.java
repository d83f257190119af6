/*
 * Slider for HSV brightness. The track runs from black to the same hue and saturation at full
 * brightness.
 */
package app.colorslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Lightness of the picked colour: the track runs from black to the colour at full lightness.
 */
public class LightnessSlider extends ColorSlider {

    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The thumb position is the colour's brightness. For example, dark red (128,0,0) has V of
        // about 0.502.
        value = hsv[2];
        hsv[2] = 1;
        // The same dark red gives a track ending in pure red (255,0,0).
        this.color = Color.HSVToColor(hsv);
        invalidate();
    }

    @Override
    protected void shadeTrack(float width) {
        trackPaint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK, color, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onValueChanged(float value) {
        // The picker stores the new lightness and then calls setColor back on this slider.
        colorPicker.setLightness(value);
    }
}
