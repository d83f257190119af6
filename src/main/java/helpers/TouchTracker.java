package helpers;

import android.view.MotionEvent;

import geometry.Vector2D;

/**
 * Follows up to maxPointers fingers of a touch gesture: where each finger is now and where it was
 * at the event before. When a finger goes down or up the previous points are set to the current
 * ones, so the change of fingers does not count as a move.
 */
public class TouchTracker {
    public final int maxPointers;
    public Vector2D[] points;
    public Vector2D[] previousPoints;
    private int pressCount;

    public TouchTracker(int maxPointers) {
        this.maxPointers = maxPointers;
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // A pointer-up event still lists the lifted finger, so its index is skipped here.
        int liftedIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        boolean changed = ended || liftedIndex >= 0 || action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN;
        Vector2D[] current = new Vector2D[maxPointers];
        int count = 0;
        if (!ended) {
            // Fingers beyond maxPointers are dropped. The rest are packed from slot 0, so a
            // finger's slot shifts when an earlier finger lifts.
            for (int i = 0; i < event.getPointerCount() && count < maxPointers; i++) {
                if (i == liftedIndex) {
                    continue;
                }
                Vector2D point = new Vector2D();
                point.x = event.getX(i);
                point.y = event.getY(i);
                current[count++] = point;
            }
        }
        // After any change of fingers, previous equals current, so every move delta is zero for
        // that event.
        previousPoints = changed ? current : points;
        points = current;
        pressCount = count;
    }

    public int getPressCount() {
        return pressCount;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    /**
     * How far finger index moved since the event before; zero if it was not down at both events.
     */
    public Vector2D getMoveDelta(int index) {
        // Slots at or past the press count are null.
        if (points[index] == null || previousPoints[index] == null) {
            return new Vector2D();
        }
        return getVector(previousPoints[index], points[index]);
    }

    /**
     * The vector from a to b.
     */
    public static Vector2D getVector(Vector2D a, Vector2D b) {
        Vector2D result = new Vector2D();
        result.x = b.x - a.x;
        result.y = b.y - a.y;
        return result;
    }

    /**
     * The vector from finger i to finger j at the event before.
     */
    public Vector2D getPreviousVector(int i, int j) {
        // Both fingers must have been down at the event before. An empty slot is null and cannot
        // be read.
        return getVector(previousPoints[i], previousPoints[j]);
    }
}
