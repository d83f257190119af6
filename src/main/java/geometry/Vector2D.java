package geometry;

/**
 * A point or a direction in the plane.
 */
public class Vector2D {
    public float x;
    public float y;

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The vector scaled to length 1; a zero vector stays zero.
     */
    public static Vector2D getNormalized(Vector2D vector) {
        Vector2D result = new Vector2D();
        float length = vector.getLength();
        // Skipping the division keeps a zero vector from becoming NaN.
        if (length != 0) {
            result.x = vector.x / length;
            result.y = vector.y / length;
        }
        return result;
    }
}
