/*
 * A square view that turns touches into hue and saturation. It receives lightness and alpha from
 * its two sliders. Every change passes through colorChanged, which rebuilds the ARGB colour,
 * writes it to colors[selectedIndex], resyncs both sliders and redraws. Sliders are linked both
 * ways, because each one's colorPicker field points back here.
 */
package app.colorwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.colorslider.AlphaSlider;
import app.colorslider.LightnessSlider;

/**
 * Square colour wheel: a touch picks hue (angle) and saturation (distance from the centre); the
 * sliders set lightness and alpha. The picked colour is kept in colors[selectedIndex] and shown
 * on the sliders.
 */
public class ColorPickerView extends View {
    /**
     * Must be assigned, with selectedIndex in range, before any touch, slider drag or
     * setInitialColor call, since each of them writes here.
     */
    public Integer[] colors;
    public int selectedIndex;
    /**
     * onDraw uses this without a null check, so setRenderer must be called before the view is
     * first drawn.
     */
    private ColorWheelRenderer renderer;
    private int density;
    /**
     * Lightness and alpha start at 1, so a picker that was never initialised yields an opaque
     * colour.
     */
    private float hue, saturation, lightness = 1, alpha = 1;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3);
        markPaint.setColor(Color.BLACK);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        // The back-link lets this slider's drags reach setLightness.
        slider.colorPicker = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.colorPicker = this;
    }

    /**
     * Splits the colour into HSV and alpha and stores it as the current selection. Passing false
     * leaves the sliders as they are.
     */
    public void setInitialColor(int color, boolean updateSliders) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
        colors[selectedIndex] = color;
        if (updateSliders) {
            updateSliders(color);
        }
        invalidate();
    }

    public int getSelectedColor() {
        // Alpha is rounded to 0..255. For example, 0.5 gives 128, because Math.round(127.5) is
        // 128.
        return Color.HSVToColor(Math.round(alpha * 255), new float[]{hue, saturation, lightness});
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        colorChanged();
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        colorChanged();
    }

    private void colorChanged() {
        int color = getSelectedColor();
        colors[selectedIndex] = color;
        // The slider being dragged is updated too. setColor recomputes its value from the rounded
        // colour, so an alpha of 0.5 comes back as 128/255, about 0.502.
        updateSliders(color);
        invalidate();
    }

    private void updateSliders(int color) {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
    }

    private float radius() {
        // Takes 90% of half the shorter side, leaving a margin around the rim dots.
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the height is unspecified, for example inside a scrolling parent, it follows the
        // width so the view can still be square.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        renderer.draw(canvas, cx, cy, radius(), density, lightness, alpha);
        double angle = Math.toRadians(hue);
        float r = saturation * radius();
        // The marker sits at the hue angle and at the saturation fraction of the radius. Its size
        // is 1/20 of the wheel.
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)), radius() / 20, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        // Y is flipped to match the renderer, so the same angle means the same hue.
        float dy = getHeight() / 2f - event.getY();
        // atan2 returns -180..180. Adding 360 and taking mod 360 maps this to 0..360, so -90
        // becomes 270.
        hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Touches beyond the rim are clamped to full saturation.
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        colorChanged();
        return true;
    }
}
