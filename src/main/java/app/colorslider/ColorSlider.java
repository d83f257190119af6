package app.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.colorwheel.ColorPickerView;

/**
 * A horizontal colour track with a thumb at value (0 at the left, 1 at the right); dragging the
 * thumb reports the new value.
 */
public abstract class ColorSlider extends View {
    /**
     * Has to be set before the first touch, since onValueChanged calls into it; setLightnessSlider
     * and setAlphaSlider do this.
     */
    public ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    protected float value = 1;
    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        super(context);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3);
        thumbPaint.setColor(Color.BLACK);
    }

    public abstract void setColor(int color);

    // Sets trackPaint's shader for a track of the given width.
    protected abstract void shadeTrack(float width);

    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb centre runs from r to width - r, so the thumb stays inside the view.
        float r = getHeight() / 2f;
        shadeTrack(getWidth());
        canvas.drawRect(r, r / 2, getWidth() - r, getHeight() - r / 2, trackPaint);
        canvas.drawCircle(r + value * (getWidth() - 2 * r), r, r * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 2f;
        // Inverse of the thumb mapping, clamped to 0..1. With height 40 and width 240, r is 20,
        // and a touch at x 130 gives 110 / 200 = 0.55.
        value = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
        onValueChanged(value);
        invalidate();
        // Every action is consumed, so moves keep arriving, and each event, the lift included,
        // reports a value.
        return true;
    }
}
