package helpers;

import android.content.Context;

/**
 * Holds the rotation (in degrees) that turns a picked photo upright while it is resized.
 */
public class ImageResizer {
    /**
     * This is in degrees and stays 0 until set, since the constructor sets nothing.
     */
    public float rotation;

    public ImageResizer(Context context) {
    }
}
