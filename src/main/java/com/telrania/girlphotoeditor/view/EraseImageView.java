package com.telrania.girlphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the erase screen. The bitmap is drawn through one matrix: fitted and centred in
 * the view, times currentZoom. Two fingers pinch to zoom and move together to pan.
 */
public class EraseImageView extends AppCompatImageView {

    // Zoom set by pinching, on top of the scale that fits the bitmap into the view.
    public float currentZoom = 1.0f;
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float lastFocusX, lastFocusY;

    public EraseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Tracked cumulatively so fitImageToView can reapply the pinch zoom after a refit.
                currentZoom *= factor;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(drawMatrix);
                return true;
            }
        });
    }

    /**
     * Centres the bitmap at the scale that fits it into the view, times currentZoom. Does nothing
     * until the view has a size and a bitmap; both setImageBitmap and a size change call it.
     */
    public void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Example: a 1000×500 bitmap in a 500×500 view gives min(0.5, 1.0) = 0.5. At zoom 1 it is
        // drawn 500×250 and moved down by 125.
        float scale = Math.min(getWidth() / width, getHeight() / height) * currentZoom;
        // setScale resets the matrix, so any pan and the pinch focus point are dropped on a refit.
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - width * scale) / 2.0f, (getHeight() - height * scale) / 2.0f);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    // Where the bitmap's origin is drawn, in view pixels.
    public PointF getTransForm() {
        drawMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    // View pixels per bitmap pixel.
    public float getCurrentZoom() {
        drawMatrix.getValues(values);
        // MSCALE_X is the whole scale because the matrix only ever holds uniform scaling and
        // translation.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including single-finger ones.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The finger being lifted no longer counts towards the midpoint.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        // count is never 0: a lifted finger is skipped only on POINTER_UP, when at least two are
        // down.
        float focusX = sumX / count;
        float focusY = sumY / count;
        // Only moves with two or more fingers pan; one-finger moves just update the last midpoint.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            drawMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            setImageMatrix(drawMatrix);
        }
        // Updated on every event, so a change in finger count doesn't make the next pan jump.
        lastFocusX = focusX;
        lastFocusY = focusY;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
