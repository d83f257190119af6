/*
 * Draws a brush indicator whose look depends on mode. Mode 0 draws nothing, 1 draws a filled
 * translucent red circle, 2 draws a red ring with crosshairs, and 3 draws the same ring plus an
 * outline of strokePath. All positions and sizes are set in density units in the constructor.
 */
package com.telrania.girlphotoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.girlphotoeditor.R;

public class BrushView extends AppCompatImageView {
    /**
     * Screen density truncated to an int, so 2.75 becomes 2; every size below is a multiple of it.
     */
    public int density;
    /**
     * The mode value that selects the filled circle, set to 1 here.
     */
    public int circleMode;
    public int brushAlpha;

    public Path strokePath;

    public float centerX;
    public float centerY;
    public float handleRadius;
    /**
     * Starts at 1, so the filled circle shows until setMode changes it.
     */
    public int mode;
    /**
     * Vertical distance that the filled circle or the mode-3 ring is drawn above the point
     * (centerX, centerY).
     */
    public float offsetY;
    public float dotRadius;
    /**
     * Fixed distance that the mode-2 ring sits above centerY, used in place of offsetY.
     */
    public final float lineOffset;
    public float circleRadius;

    public BrushView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        circleMode = 1;
        mode = 1;
        brushAlpha = 200;
        this.density = (int) this.getResources().getDisplayMetrics().density;
        // With density 3, the point starts at (498, 600), offsetY is 300 and both radii are 99, so
        // the mode-1 circle is centred at (498, 300).
        this.centerX = 166 * this.density;
        this.centerY = 200 * this.density;
        this.handleRadius = 33 * this.density;
        this.strokePath = new Path();
        this.offsetY = 100 * this.density;
        this.dotRadius = 3 * this.density;
        this.lineOffset = 66 * this.density;
        this.circleRadius = 33 * this.density;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();
        if (this.mode != 0) {
            if (this.mode == 3) {
                Paint paint = new Paint();
                paint.setColor(this.getResources().getColor(R.color.colorPrimary));
                paint.setStrokeWidth(3 * this.density);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(this.strokePath, paint);
            }

            // The small red dot marks (centerX, centerY) itself whenever the shape is lifted above
            // it or the mode is 2.
            if (this.offsetY > 0.0F || this.mode == 2) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);

                canvas.drawCircle(this.centerX, this.centerY, this.dotRadius, paint);

            }

            // The branches are exclusive. A mode equal to circleMode draws the filled circle with
            // brushAlpha; otherwise modes 3 and 2 draw a ring of radius handleRadius, with stroke
            // width 4 times density, and thin crosshair lines spanning its diameter.
            if (this.mode == circleMode) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(this.brushAlpha, 255, 0, 0));
                paint.setAntiAlias(true);

                canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.circleRadius, paint);

            } else {
                if (this.mode == 3) {
                    Paint paint = new Paint();
                    paint.setColor(Color.argb(this.brushAlpha, 255, 0, 0));

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth((float) (4 * this.density));
                    paint.setAntiAlias(true);
                    canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.handleRadius, paint);

                    paint.setStrokeWidth((float) (1 * this.density));
                    canvas.drawLine(this.centerX - this.handleRadius, this.centerY - this.offsetY, this.centerX + this.handleRadius, this.centerY - this.offsetY, paint);

                    canvas.drawLine(this.centerX, this.centerY - this.handleRadius - this.offsetY, this.centerX, this.centerY + this.handleRadius - this.offsetY, paint);

                } else if (this.mode == 2) {
                    Paint paint = new Paint();
                    paint.setColor(Color.argb(this.brushAlpha, 255, 0, 0));

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth((float) (4 * this.density));
                    paint.setAntiAlias(true);
                    // Unlike mode 3, this ring is placed lineOffset above centerY, so offsetY has
                    // no effect on it.
                    canvas.drawCircle(this.centerX, this.centerY - this.lineOffset, this.handleRadius, paint);

                    paint.setStrokeWidth((float) (1 * this.density));
                    canvas.drawLine(this.centerX - this.handleRadius, this.centerY - this.lineOffset, this.centerX + this.handleRadius, this.centerY - this.lineOffset, paint);

                    canvas.drawLine(this.centerX, this.centerY - this.handleRadius - this.lineOffset, this.centerX, this.centerY + this.handleRadius - this.lineOffset, paint);

                }
            }

        } else {
            // Mode 0 draws only a transparent fill, which leaves the image drawn by super.onDraw
            // unchanged.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * Stores the mode without invalidating, so the new look appears only on the next redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
