/*
 * Wraps a Drawable source as an engine Resource: handles casts the source and accepts it, and
 * decode ignores width and height and returns null for a null drawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import decode.DecodeOptions;
import decode.ResourceDecoder;

import engine.Resource;

public class DrawableDecoder implements ResourceDecoder {

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        Drawable drawable = (Drawable) source;
        return true;
    }

    @Override
    public Resource decode(Object source, int width, int height, DecodeOptions options) {
        Drawable drawable = (Drawable) source;
        return (drawable != null) ? new SimpleDrawableResource(drawable) : null;
    }
}
