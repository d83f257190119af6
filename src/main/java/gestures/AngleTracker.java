package gestures;

import android.graphics.PointF;

/**
 * A 2-D vector (the span between two fingers) whose direction is compared to measure rotation.
 */
public class AngleTracker extends PointF {

    /**
     * The signed angle in degrees that turns the direction of from into the direction of to.
     */
    public static float angleBetween(AngleTracker from, AngleTracker to) {
        // Each atan2 lies in (-180°, 180°], so the result lies in (-360°, 360°) and is not
        // wrapped. Example: from at 170° and to at -170° gives -340, not 20.
        return (float) Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
    }
}
