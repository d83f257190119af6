/*
 * A sticker view that draws a bitmap, with a border when that is visible, inside a fixed margin,
 * and that can be dragged, pinch-scaled and rotated. Every touch goes first to
 * ScaleGestureDetector2, whose TransformListener scales, rotates and moves the view around the
 * gesture focus. Single-finger moves drag the view only while no such transform is in progress.
 * Every touch reports the sticker to the listener, but gestures are handled only while the border
 * is visible. setBitmap must run before getBitmap; it also sets the drawing inset and the layout
 * size.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.girlphotoeditor.R;

import gestures.AngleTracker;
import gestures.ScaleGestureDetector2;

public final class BitmapStickerView extends View {

    /**
     * The bitmap drawn in onDraw; setBitmap sets it and originalBitmap to the same instance.
     */
    public Bitmap bitmap;
    public Bitmap originalBitmap;
    public Paint borderPaint, bitmapPaint;
    /**
     * Touch position recorded on down, or when the tracked pointer changes; drag deltas are
     * measured from it in view-local coordinates.
     */
    public float lastTouchX, lastTouchY;
    public boolean isBorderVisible = true;
    public String keyValue;
    public StickerListener listener;
    /**
     * Id of the pointer that drives dragging. -1 means no pointer is tracked, which makes
     * findPointerIndex return -1 and skips the drag.
     */
    public int activePointerId = -1;
    /**
     * Offset at which the bitmap and its border are drawn inside the view; setBitmap sets both to
     * 40, leaving a margin.
     */
    public float translateX, translateY;
    public ScaleGestureDetector2 gestureDetector;


    /**
     * When false, events still reach the gesture detector, but drag handling is skipped and
     * TransformListener applies no focus translation.
     */
    public boolean touchEnabled = true;

    public BitmapStickerView(Context context) {
        super(context);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.white));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        // The detector forwards its scale and rotate callbacks to a TransformListener bound to
        // this view.
        gestureDetector = new ScaleGestureDetector2(new TransformListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A visible border marks the sticker as active, and only then are gestures handled.
        if (isBorderVisible) {

            if (listener != null) {
                listener.onStickerSelected(this);
            }

            // The detector sees each event first, so its inProgress flag is already current when
            // the move case checks it.
            gestureDetector.onTouchEvent(this, event);

            if (!touchEnabled) {
                return true;
            }

            final int action = event.getAction();
            switch (action & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raising the view on touch down keeps the touched sticker above its siblings
                    // while it is dragged.
                    bringToFront();
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    // On a down event, index 0 is the only finger. Its id is kept so that later
                    // moves follow that finger even when pointer indices shift.
                    activePointerId = event.getPointerId(0);
                    final boolean transformInProgress = gestureDetector.inProgress;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final boolean transformInProgress1 = gestureDetector.inProgress;
                    final int pointerIndex = event.findPointerIndex(activePointerId);

                    // An index of -1 means the tracked pointer is not in this event, so no drag is
                    // applied.
                    if (pointerIndex != -1) {
                        final float currentX = event.getX(pointerIndex);
                        final float currentY = event.getY(pointerIndex);

                        // Dragging is suppressed during a pinch so that the transform listener
                        // alone moves the view.
                        if (!gestureDetector.inProgress) {
                            // lastTouchX and lastTouchY stay fixed because the view moves with the
                            // finger. For example, down at (50,50) and a move reading (60,55)
                            // shift the view by (10,5) mapped through its matrix, and the next
                            // event reads about (50,50) again.
                            translateView(this, currentX - lastTouchX, currentY - lastTouchY);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Up falls through to cancel, so both end pointer tracking.
                    final boolean transformInProgress2 = gestureDetector.inProgress;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts the index of the lifted pointer from the action's index bits, for
                    // example index 1 when the second finger of two lifts.
                    final int pointerIndex1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex1);
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, tracking moves to a remaining finger
                        // (index 1 if index 0 lifted, else index 0). Its position becomes the new
                        // drag origin so the view does not jump.
                        final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
            }

        } else {
            if (listener != null) {
                listener.onStickerSelected(this);
            }
            // Returns false while touch is enabled, so the view does not consume the event and
            // other views can handle it.
            return !touchEnabled;
        }
        return true;
    }

    /**
     * Converts a delta in the view's scaled and rotated local space into parent space through the
     * view matrix, then adds it to the translation. mapVectors ignores the matrix translation, so
     * only scale and rotation apply; at scale 2, a local delta of (10,0) moves the view by (20,0).
     */
    public final void translateView(View view, float absoluteDeltaX, float absoluteDeltaY) {
        float[] absoluteCoordinateFloatArray = new float[2];
        absoluteCoordinateFloatArray[0] = absoluteDeltaX;
        absoluteCoordinateFloatArray[1] = absoluteDeltaY;
        view.getMatrix().mapVectors(absoluteCoordinateFloatArray);
        view.setTranslationX(view.getTranslationX() + absoluteCoordinateFloatArray[0]);
        view.setTranslationY(view.getTranslationY() + absoluteCoordinateFloatArray[1]);
    }

    public Bitmap getBitmap() {
        // Throws until setBitmap has run, then returns the bitmap passed there.
        if (originalBitmap == null) {
            throw new NullPointerException("Set Bitmap must be called  before get bitmap");
        }
        return originalBitmap;
    }

    public int getBitmapAlpha() {
        return bitmapPaint.getAlpha();
    }

    public boolean getBorderVisibility() {
        return isBorderVisible;
    }

    public String getKeyValue() {
        return keyValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The bitmap is inset by translateX and translateY, and the border outlines exactly
            // the bitmap bounds at that offset.
            canvas.drawBitmap(bitmap, translateX, translateY, bitmapPaint);
            if (isBorderVisible) {
                canvas.drawRect(translateX, translateY, translateX + bitmap.getWidth(), translateY + bitmap.getHeight(), borderPaint);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) throw new NullPointerException("Cannot draw null bitmap");

        this.bitmap = bitmap;
        originalBitmap = bitmap;
        // A fixed 40-pixel inset. The layout below adds twice this to each dimension, so a 100x60
        // bitmap gives a 180x140 view.
        translateX = 40f;
        translateY = 40f;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (bitmap.getWidth() + (translateX * 2)), (int) (bitmap.getHeight() + (translateX * 2)));
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void setBitmapAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    public void setBorderVisibility(boolean isVisible) {
        this.isBorderVisible = isVisible;
        invalidate();
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Applies pinch scale, two-finger rotation and focus movement to the view on each callback,
     * using the focus at gesture start as the pivot.
     */
    public class TransformListener extends ScaleGestureDetector2.TransformGestureListener {

        /**
         * Seeded with the finger vector in onScaleBegin. onScale passes it, with the current
         * vector, to AngleTracker.angleBetween to get the rotation delta.
         */
        public AngleTracker angleTracker = new AngleTracker();
        public boolean rotationEnabled = true;
        public boolean scaleEnabled = true;

        public float pivotX;
        public float pivotY;
        /**
         * These limits clamp the view's cumulative scale, not the scale change of each step.
         */
        public float minScale = 0.2f;
        public float maxScale = 3.0f;

        @Override
        public boolean onScale(View view, ScaleGestureDetector2 detector) {
            // When scaling or rotation is disabled, its delta stays at the neutral 1 or 0, so the
            // shared code below leaves that property unchanged.
            float deltaScale = 1.0f;
            float deltaAngle = 0f;
            if (scaleEnabled) {
                deltaScale = detector.getScaleFactor();
            }
            if (rotationEnabled) {
                deltaAngle = AngleTracker.angleBetween(angleTracker, detector.currentVector);
            }

            float deltaX = 0f;
            if (touchEnabled) {
                // Translation follows how far the focus has moved from the pivot recorded at
                // gesture start.
                deltaX = detector.focusX - pivotX;
            }

            float deltaY = 0f;
            if (touchEnabled) {
                deltaY = detector.focusY - pivotY;
            }

            float pivotX = this.pivotX;
            float pivotY = this.pivotY;
            float minimumScale = minScale;
            float maximumScale = maxScale;

            // First, modify pivot of the view. This step is to make rotation of view around
            // pivot point. Leave translation and scale as before.
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {

                // Capture view position on root view, it will change when setting pivot
                float[] viewXYPositionBuffer = new float[2];
                // The view's top-left corner mapped through its current transform, taken before
                // the pivot changes.
                viewXYPositionBuffer[0] = 0f;
                viewXYPositionBuffer[1] = 0f;
                view.getMatrix().mapPoints(viewXYPositionBuffer);

                // Change pivot position
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);

                // Calculate distance on root view when pivot changed. We have to compensate
                // this distance.
                float[] viewPivotPositionBuffer = new float[2];
                viewPivotPositionBuffer[0] = 0f;
                viewPivotPositionBuffer[1] = 0f;
                view.getMatrix().mapPoints(viewPivotPositionBuffer);
                // The corner's shift caused by the new pivot. Subtracting it from the translation
                // below keeps the view visually in place while later rotation and scale turn about
                // the new pivot.
                float dx = viewPivotPositionBuffer[0] - viewXYPositionBuffer[0];
                float dy = viewPivotPositionBuffer[1] - viewXYPositionBuffer[1];

                // Compensate view translation. In this step we have to update view translation
                // in order to view does not move when pivot changed.
                view.setTranslationX(view.getTranslationX() - dx);
                view.setTranslationY(view.getTranslationY() - dy);
            }

            // Finally, now pivot point is on right position and we can modify view by input
            // matrix properly.
            translateView(view, deltaX, deltaY);
            // The scale change multiplies onto the current scale and is then clamped; 2.5 × 1.4 =
            // 3.5 is capped at 3.0. Y reuses the value derived from X, so scaling stays uniform.
            float newScale = Math.max(minimumScale, Math.min(maximumScale, view.getScaleX() * deltaScale));
            view.setScaleX(newScale);
            view.setScaleY(newScale);
            float rotation = view.getRotation() + deltaAngle;
            // Keeps the rotation within [-180, 180]; 170 + 20 = 190 becomes -170.
            if (rotation > 180) {
                rotation -= 360;
            } else if (rotation < -180) {
                rotation += 360;
            }

            view.setRotation(rotation);

            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector2 detector) {
            // The focus at gesture start becomes the pivot. onScale moves the view's pivot there
            // and measures translation from it.
            pivotX = detector.focusX;
            pivotY = detector.focusY;
            // Records the starting finger vector so the first onScale measures rotation from this
            // point.
            angleTracker.set(detector.currentVector);
            return true;
        }
    }

    /**
     * Called on every touch event the sticker receives, whether or not its border is visible.
     */
    public interface StickerListener {
        void onStickerSelected(BitmapStickerView sticker);
    }
}
