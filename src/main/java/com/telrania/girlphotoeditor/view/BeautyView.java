/*
 * Paints a translucent colored stroke over an image and lets the user erase parts of it, then
 * combines both with the image through Porter-Duff modes. Touch input extends either the brush
 * path or the erase path, depending on the erasing flag, once setColor has turned drawing on.
 */
package com.telrania.girlphotoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class BeautyView extends View {

    public Context context;
    public Path brushPath;
    public Path erasePath;
    public Paint brushPaint;
    public Paint erasePaint;
    public Paint maskPaint;
    public Bitmap bitmap;
    public boolean erasing;
    public boolean drawEnabled;


    public BeautyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A software layer gives the view its own offscreen buffer, which the CLEAR and DST_ATOP
        // modes below blend against.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        brushPath = new Path();
        erasePath = new Path();
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(50);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // An alpha of 100 out of 255 keeps the brush color see-through.
        brushPaint.setAlpha(100);

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeWidth(50);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

    /**
     * Copies the view's drawing cache and then turns caching off. Any failure shows a toast and
     * returns null, so callers must handle null.
     */
    public Bitmap getBitmap() {
        try {
            this.setDrawingCacheEnabled(true);
            Bitmap finalImage = Bitmap.createBitmap(this.getDrawingCache());
            this.setDrawingCacheEnabled(false);
            return finalImage;
        } catch (Exception e) {
            Toast.makeText(context, "Unable to save Image", Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(brushPath, brushPaint);
        canvas.drawPath(erasePath, erasePaint);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, maskPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even while drawing is off keeps the rest of each gesture coming to this
        // view; only down and move events change a path.
        if (drawEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    (erasing ? erasePath : brushPath).moveTo(event.getX(), event.getY());
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    (erasing ? erasePath : brushPath).lineTo(event.getX(), event.getY());
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }

    /**
     * A null bitmap is ignored. Otherwise the view is resized to the bitmap's pixel size and
     * centred, so the image drawn at 0,0 fills it exactly.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            this.setLayoutParams(params);
            invalidate();
        }
    }

    /**
     * Turns drawing on in brush mode and clears both paths before changing color. The color's hex
     * string is split into pairs: 0xFF8B4513 gives "ff8b4513", which yields red 0x8b = 139, green
     * 0x45 = 69 and blue 0x13 = 19, set with alpha 100. A color whose alpha is below 0x10 gives a
     * shorter string, so substring throws and the catch leaves the previous color in place.
     */
    public void setColor(int colorResId) {
        drawEnabled = true;
        erasing = false;
        brushPath.reset();
        erasePath.reset();
        try {
            String brushColor = Integer.toHexString(ContextCompat.getColor(context, colorResId));
            brushPaint.setARGB(100, Integer.decode(new StringBuilder("0x").append(brushColor.substring(2, 4)).toString()), Integer.decode(new StringBuilder("0x").append(brushColor.substring(4, 6)).toString()), Integer.decode(new StringBuilder("0x").append(brushColor.substring(6, 8)).toString()));
            invalidate();
        } catch (Exception e) {
        }
    }
}
