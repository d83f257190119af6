/*
 * Lets the user trace a freehand outline over a photo and cut out the enclosed area with softened
 * edges. setOriginalBitmap loads the image into currentBitmap and originalBitmap and sizes the
 * view to it. Touches build cropPath, which onDraw shows as a dashed line. The path is closed on
 * finger lift, and drawing then stays off until rotateImage resets it. getBitmap masks
 * currentBitmap with the filled, blurred path; setBlur shows that result on screen, and
 * goToEraseCrop passes it on through a static field of EraseCropActivity. imagePath must be set
 * through setOriginalBitmap before rotateImage, which reloads the image from it.
 */
package com.telrania.girlphotoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import imaging.BitmapLoader;

import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;

public final class FreeCropView extends View {
    public Context context;
    public float screenWidth;
    public float screenHeight;
    public Path cropPath;
    public Bitmap currentBitmap;
    public Bitmap originalBitmap;
    /**
     * A 200x200 zoomed copy of the area under the finger, set while moving and cleared on lift;
     * onDraw draws it only while it is non-null.
     */
    public Bitmap magnifierBitmap;
    public float touchX, touchY;
    public Paint strokePaint;
    public Paint magnifierPaint;
    public String imagePath;
    /**
     * Radius of the BlurMaskFilter that softens the cut edge in getBitmap; setBlur replaces it.
     */
    public float blurRadius = 40.0f;
    /**
     * blurApplied hides the dashed outline in onDraw. drawingEnabled turns false once an outline
     * is closed and becomes true again only in rotateImage.
     */
    public boolean blurApplied, drawingEnabled = true;
    /**
     * Total rotation in degrees, stepped by 90 in rotateImage and back in the range 0..270 after
     * each call.
     */
    public int rotation;
    public CropListener listener;

    /**
     * Empty marker type; goToEraseCrop casts the registered listener to FreeCropActivity, so any
     * other implementation fails there with a ClassCastException.
     */
    public interface CropListener {

    }

    public FreeCropView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        // The usable height excludes the action bar, or nothing when the theme has no
        // actionBarSize. These bounds are what the image is loaded within.
        this.screenHeight = metrics.heightPixels - getActionBarHeight();

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(10.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10 px drawn and 20 px gap, starting at phase 0.
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        this.cropPath = new Path();
        this.magnifierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void goToEraseCrop() {
        if (!this.cropPath.isEmpty()) {
            CropListener cropListener = this.listener;
            if (cropListener != null) {
                // With a non-empty path and a listener, the masked cutout is handed over through a
                // static field before the new activity starts and this one finishes. With no
                // listener nothing happens; with an empty path only a toast is shown.
                Bitmap bitmap = getBitmap();
                FreeCropActivity freeCropActivity = (FreeCropActivity) cropListener;
                Intent intent = new Intent(freeCropActivity, EraseCropActivity.class);
                EraseCropActivity.sInputBitmap = bitmap;
                freeCropActivity.startActivity(intent);
                freeCropActivity.finish();
                return;
            }
            return;
        }
        Toast.makeText(this.context, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Every action other than ACTION_DOWN, ACTION_UP and ACTION_MOVE
        // only triggers a redraw.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE && this.drawingEnabled) {
                    // Replays the batched historical points first, so fast strokes keep their
                    // shape instead of jumping straight to the latest position.
                    for (int i = 0; i < motionEvent.getHistorySize(); i++) {
                        this.cropPath.lineTo(motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i));
                    }
                    this.cropPath.lineTo(motionEvent.getX(), motionEvent.getY());
                    // Cleared first so the magnifier disappears when the finger enters the 50 px
                    // border.
                    this.magnifierBitmap = null;
                    // Magnify a 100x100 area around the finger when it is not too close to the edges
                    if (motionEvent.getX() > 50.0f && motionEvent.getX() < ((float) (getWidth() - 50)) && motionEvent.getY() > 50.0f && motionEvent.getY() < ((float) (getHeight() - 50))) {
                        setDrawingCacheEnabled(true);
                        // The 50 px margins keep the 100x100 source square inside the drawing
                        // cache. Example: a touch at (400, 600) copies x 350..450 and y 550..650
                        // and doubles it to 200x200. onDraw then places it at (300, 300), centred
                        // above the finger with its lower edge 100 px above it.
                        this.magnifierBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(getDrawingCache(), ((int) motionEvent.getX()) - 50, ((int) motionEvent.getY()) - 50, 100, 100), 200, 200, false);
                        setDrawingCacheEnabled(false);
                        this.touchX = motionEvent.getX();
                        this.touchY = motionEvent.getY();
                    }
                }
            } else if (this.drawingEnabled) {
                this.magnifierBitmap = null;
                // Closing joins the last point back to the first, so the filled mask in getBitmap
                // covers exactly the traced area.
                this.cropPath.close();
                this.drawingEnabled = false;
                Toast.makeText(this.context, "Click on Crop Button...", Toast.LENGTH_SHORT).show();
            }
        } else if (this.drawingEnabled) {
            // A new touch discards any earlier outline while drawing is still enabled.
            this.cropPath.reset();
            this.cropPath.moveTo(motionEvent.getX(), motionEvent.getY());
        } else {
            Toast.makeText(this.context, "Click on Crop Button...", Toast.LENGTH_SHORT).show();
        }
        invalidate();
        return true;
    }

    public void setBlur(int radius) {
        this.blurRadius = (float) radius;
        try {
            this.blurApplied = true;
            // Starting again from originalBitmap keeps repeated calls from stacking masks on an
            // already cut image. The masked result replaces currentBitmap, and blurApplied hides
            // the dashed outline.
            this.currentBitmap = this.originalBitmap;
            this.currentBitmap = getBitmap();
            invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        if (this.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    // Returns the part of the current bitmap inside the crop path, with blurred edges
    private Bitmap getBitmap() {
        try {
            if (this.currentBitmap != null) {
                // The path is drawn filled (the paint's default style) through the blur filter,
                // which gives an alpha mask with soft edges. SRC_IN then keeps image pixels only
                // where that mask has alpha, weighted by it. An empty path gives a fully
                // transparent bitmap of the same size.
                Bitmap bitmap = Bitmap.createBitmap(this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), this.currentBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(this.cropPath, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(this.currentBitmap, 0.0f, 0.0f, paint);
                return bitmap;
            }
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private void setBitmap(Bitmap bitmap) {
        // Sizes the view from currentBitmap, not from the argument, so currentBitmap must be set
        // before this call.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        // Callers here pass currentBitmap itself, so originalBitmap ends up as the same object.
        this.originalBitmap = bitmap;
        invalidate();
    }

    public boolean hasChanges() {
        // True when the cutout has any non-transparent pixel, found by comparing it with a blank
        // bitmap of the same size and config. Each getBitmap call renders the cutout again.
        return !getBitmap().sameAs(Bitmap.createBitmap(getBitmap().getWidth(), getBitmap().getHeight(), getBitmap().getConfig()));
    }

    public void rotateImage() {
        // Rotating drops the outline and any blur, and turns drawing back on.
        this.blurApplied = false;
        this.drawingEnabled = true;
        this.cropPath.reset();
        Matrix matrix = new Matrix();
        this.rotation += 90;
        // The image is reloaded from imagePath each time and turned by the total angle, so
        // repeated turns do not resample an already rotated bitmap. For 90 and 270 the width and
        // height bounds are swapped to match the turned orientation.
        this.currentBitmap = new BitmapLoader().loadBitmap(this.imagePath, (this.rotation == 90 || this.rotation == 270) ? (int) this.screenHeight : (int) this.screenWidth, (this.rotation == 90 || this.rotation == 270) ? (int) this.screenWidth : (int) this.screenHeight);
        matrix.postRotate((float) this.rotation, ((float) this.currentBitmap.getWidth()) / 2.0f, ((float) this.currentBitmap.getHeight()) / 2.0f);
        // The reset comes only after the matrix is built, so a 360-degree turn leaves the image
        // upright and the next call starts again at 90.
        if (this.rotation == 360) {
            this.rotation = 0;
        }
        this.currentBitmap = Bitmap.createBitmap(this.currentBitmap, 0, 0, this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), matrix, true);
        setBitmap(this.currentBitmap);
        invalidate();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bitmap bitmap = this.currentBitmap;
        if (bitmap != null) {
            // Recycled bitmaps can no longer be drawn, so this view must not be drawn again after
            // detaching.
            bitmap.recycle();
        }
        Bitmap original = this.originalBitmap;
        if (original != null) {
            original.recycle();
        }
        Bitmap magnifier = this.magnifierBitmap;
        if (magnifier != null) {
            magnifier.recycle();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = this.currentBitmap;
        if (bitmap != null) {
            // Drawn at the view origin, matching the layout size set in setBitmap, so touch
            // coordinates equal bitmap pixels.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            if (!this.blurApplied) {
                canvas.drawPath(this.cropPath, this.strokePaint);
            }
        }
        Bitmap magnifier = this.magnifierBitmap;
        if (magnifier != null) {
            // The offsets of -100 and -300 centre the 200 px magnifier horizontally on the finger
            // and place it above the finger.
            canvas.drawBitmap(magnifier, this.touchX - 100.0f, this.touchY - 300.0f, this.magnifierPaint);
        }
    }

    public void setListener(CropListener cropListener) {
        this.listener = cropListener;
    }

    public void setOriginalBitmap(String path) {
        try {
            this.imagePath = path;
            // Loaded within the screen bounds measured in the constructor. The path is kept for
            // rotateImage, and load failures are only printed, leaving the previous image in
            // place.
            Bitmap bitmap = new BitmapLoader().loadBitmap(path, (int) this.screenWidth, (int) this.screenHeight);
            this.currentBitmap = bitmap;
            setBitmap(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
