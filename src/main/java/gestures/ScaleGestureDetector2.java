package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector that reports, for the view it is fed from, the focus point, the
 * span vector between the first two pointers and the scale factor against the previous span.
 * The previous span moves forward only when onScale returns true.
 */
public class ScaleGestureDetector2 {

    public abstract static class TransformGestureListener {
        public abstract boolean onScaleBegin(View view, ScaleGestureDetector2 detector);

        public abstract boolean onScale(View view, ScaleGestureDetector2 detector);
    }

    public final TransformGestureListener listener;
    public final AngleTracker currentVector = new AngleTracker();
    public float focusX;
    public float focusY;
    public boolean inProgress;
    public float currentSpan;
    public float previousSpan;

    public ScaleGestureDetector2(TransformGestureListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        // With no earlier span (both fingers on one point) the factor stays 1 instead of dividing
        // by zero. For example, a span of 300 after 150 gives 2.0.
        return previousSpan > 0 ? currentSpan / previousSpan : 1.0f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer-up that leaves fewer than two fingers ends the gesture. With three or more
        // down, lifting one keeps it going.
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2);
        if (ending || event.getPointerCount() < 2) {
            inProgress = false;
            return true;
        }
        // Only pointers 0 and 1 count, so any third finger is ignored.
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        currentVector.set(x1 - x0, y1 - y0);
        currentSpan = currentVector.length();
        // The first two-finger event starts at factor 1. If onScaleBegin returns false, the next
        // event tries to begin again.
        if (!inProgress) {
            previousSpan = currentSpan;
            inProgress = listener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && listener.onScale(view, this)) {
            previousSpan = currentSpan;
        }
        return true;
    }
}
