package app.blur;

/**
 * One layer of a blur recipe: a blurred copy of the source, widened by spread, shifted by the
 * offsets and blended over the running result at strength (0..1). The type picks the blend:
 * 1 normal, 2 screen (lightens), 3 multiply (darkens).
 */
public class BlurLayer {
    /**
     * Any type other than 2 or 3 blends as normal.
     */
    public final int type;
    public float radius;
    public float spread;
    public float offsetX;
    public float offsetY;
    /**
     * At 0 the layer changes nothing; at 1 the blended value fully replaces the result.
     */
    public float strength;

    public BlurLayer(int type) {
        this.type = type;
    }
}
