/*
 * A view that paints finger strokes directly into a scaled copy of the main bitmap and shows that
 * bitmap with pinch zoom. Touch points are divided by the zoom and offset by the clip bounds
 * recorded in onDraw, so strokes land at bitmap coordinates. setmainbitmap must run before the
 * first size change, because onSizeChanged scales that bitmap and builds the drawing canvas over
 * it. onDraw must also run once before any touch, since it sets clipBounds. setbackgroundbitmap
 * turns the stroke paint into a shader, so strokes paint the pixels of another bitmap.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View {

    /**
     * Static, so all instances share one list. Each constructor or setbackgroundbitmap call
     * replaces it with a list that holds only the current path.
     */
    public static ArrayList<Path> allPaths;
    public Paint paint;
    public Paint bitmapPaint;
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;
    /**
     * Fully transparent white by default; setbackgroundbitmap later sets the paint to opaque white
     * with a shader.
     */
    public int color = 0x00FFFFFF;
    public int strokeWidth = 20;
    public Canvas bitmapCanvas;
    public Bitmap mainBitmap;
    /**
     * Zoom factor, kept between 1 and 10 by ScaleListener; touches are divided by it.
     */
    public float scaleFactor = 1.f;
    public int touchX = -100;
    public int touchY = -100;
    public Path currentPath = new Path();
    /**
     * The visible region in bitmap coordinates at the current zoom, captured in each onDraw and
     * added to incoming touches.
     */
    public Rect clipBounds;
    public int bitmapHeight;
    public int bitmapWidth;

    public DrawingView(Context context) {
        super(context);

        bitmapPaint = new Paint();

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setFocusable(true);
        setFocusableInTouchMode(true);

        currentPath = new Path();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();

        allPaths = new ArrayList<>();
        allPaths.add(currentPath);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleFactor == 1.0f) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        } else {
            touchX = (int) (event.getX() / scaleFactor);
            touchY = (int) (event.getY() / scaleFactor);
        }

        // Map the touch point into bitmap coordinates
        touchX = (int) ((event.getX() / scaleFactor) + clipBounds.left);
        touchY = (int) ((event.getY() / scaleFactor) + clipBounds.top);
        paint.setStrokeWidth(strokeWidth);
        final int action = event.getAction();
        switch (action & event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                float x = touchX;
                float y = touchY;

                // Each stroke starts a new path. Drawing it on the bitmap canvas now marks the
                // touch-down point.
                currentPath = new Path();
                currentPath.reset();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;

                bitmapCanvas.drawPath(currentPath, paint);

                break;

            case MotionEvent.ACTION_MOVE:
                float x2 = touchX;
                float y2 = touchY;

                float dx = Math.abs(x2 - lastX);
                float dy = Math.abs(y2 - lastY);
                // Moves under 2 pixels on both axes are ignored, which avoids adding tiny
                // segments.
                if (dx >= 2 || dy >= 2) {
                    // Curves toward the midpoint of the previous and new points, then a line
                    // reaches the new point; from (0,0) to (10,4), the curve ends at (5,2). The
                    // whole path is redrawn onto the bitmap after each step.
                    currentPath.quadTo(lastX, lastY, (x2 + lastX) / 2, (y2 + lastY) / 2);
                    lastX = x2;
                    lastY = y2;
                    currentPath.lineTo(lastX, lastY);
                    bitmapCanvas.drawPath(currentPath, paint);
                }
                break;


            case MotionEvent.ACTION_UP:
                currentPath.lineTo(lastX, lastY);
                bitmapCanvas.drawPath(currentPath, paint);
                // The finished stroke is already on the bitmap. A fresh empty path is appended to
                // allPaths for the next stroke.
                currentPath = new Path();
                allPaths.add(currentPath);
                currentPath.reset();
                break;

            default:
                // Other actions are consumed without redrawing.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // The zoom stays applied after a pinch ends, matching the touches, which are divided by
        // scaleFactor.
        if (scaleFactor != 1.0f) {
            canvas.scale(scaleFactor, scaleFactor, scaleDetector.getFocusX(),
                    scaleDetector.getFocusY());
        }

        canvas.drawBitmap(mainBitmap, 0, 0, bitmapPaint);

        // Read after scaling, so the bounds are in bitmap coordinates at the current zoom, which
        // onTouchEvent adds to touches after dividing them by the zoom.
        clipBounds = canvas.getClipBounds();

        canvas.drawPath(currentPath, paint);
        canvas.restore();
    }

    public void setstrokesize(int value) {
        strokeWidth = value;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requires setmainbitmap to have run. The view size is not used; the bitmap becomes its
        // own size plus one pixel on each axis.
        mainBitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapWidth + 1, bitmapHeight + 1, true);

        // Every stroke is drawn through this canvas, so strokes permanently change mainBitmap.
        bitmapCanvas = new Canvas(mainBitmap);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom accumulates across pinches; 4 × 3 = 12 is clamped to 10, and pinching in stops
            // at 1.
            scaleFactor *= detector.getScaleFactor();

            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 10.0f));

            invalidate();
            return true;
        }
    }

    public void setbackgroundbitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }

        // Resets the paint, the current path and allPaths, then gives the stroke paint a bitmap
        // shader. Strokes then reveal the given bitmap's pixels at the same coordinates, and CLAMP
        // repeats its edge colors beyond its bounds.
        try {
            currentPath = new Path();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            bitmapPaint = new Paint();
            allPaths = new ArrayList<>();
            allPaths.add(currentPath);

            paint.setColor(color);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // While a shader is set, the paint color supplies only alpha, so opaque white shows
            // the shader pixels at full strength.
            paint.setColor(Color.WHITE);
            paint.setShader(shader);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only stores the bitmap and its size; the drawing canvas is built later, in onSizeChanged.
     */
    public void setmainbitmap(Bitmap resource) {

        if (mainBitmap != null) {
            mainBitmap = null;
        }

        mainBitmap = resource;
        bitmapHeight = resource.getHeight();
        bitmapWidth = resource.getWidth();

    }
}
