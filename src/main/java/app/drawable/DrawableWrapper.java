/*
 * Base resource that holds a non-null Drawable. get hands out a fresh copy when the drawable can
 * supply one, and prepareToDraw prepares the backing bitmap before drawing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import drawables.BitmapProvidingDrawable;

import engine.Preparable;
import engine.Resource;

public abstract class DrawableWrapper<T extends Drawable> implements Resource, Preparable {

    public final T drawable;

    public DrawableWrapper(T drawable) {
        // Null is rejected here so that get and prepareToDraw can dereference drawable without
        // checks.
        if (drawable == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.drawable = drawable;
    }

    @Override
    public Object get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without a constant state cannot be cloned, so callers then share this same
        // instance.
        if (constantState == null) {
            return drawable;
        } else {
            // Hand out a new instance when the drawable exposes a constant state
            return constantState.newDrawable();
        }
    }


    @Override
    public void prepareToDraw() {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof BitmapProvidingDrawable) {
            bitmap = ((BitmapProvidingDrawable) drawable).getBitmap();
        } else {
            // Other drawable types expose no bitmap, so there is nothing to prepare.
            return;
        }
        bitmap.prepareToDraw();
    }
}
