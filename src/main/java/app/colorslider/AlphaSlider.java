/*
 * Slider for the colour's alpha. The track fades from transparent to the opaque colour, and drags
 * are sent to the picker.
 */
package app.colorslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Alpha of the picked colour: the track runs from transparent to the opaque colour.
 */
public class AlphaSlider extends ColorSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        // Alpha is mapped from 0..255 to 0..1. For example, alpha 128 gives a thumb at about
        // 0.502.
        value = Color.alpha(color) / 255f;
        // Alpha is forced to full so the right end of the track is the solid colour.
        this.color = color | 0xFF000000;
        invalidate();
    }

    @Override
    protected void shadeTrack(float width) {
        // The left end has the same RGB with alpha 0.
        trackPaint.setShader(new LinearGradient(0, 0, width, 0, color & 0x00FFFFFF, color, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onValueChanged(float value) {
        colorPicker.setAlphaValue(value);
    }
}
