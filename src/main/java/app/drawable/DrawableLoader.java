package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import compat.VectorCompatHelper;

import resources.ResourceDrawableLoader;

public final class DrawableLoader {
    public static volatile boolean vectorEnabled = true;

    public static Drawable loadDrawable(Context context,
                                        int resId,
                                        Resources.Theme theme) {
        // Try the compat loader first; if its classes are missing it stays disabled for later calls
        try {
            // Once a NoClassDefFoundError has cleared this flag, every later call skips the compat
            // loader and goes straight to the resource loader.
            if (vectorEnabled) {
                return VectorCompatHelper.getDrawable(context, resId);
            }
        } catch (NoClassDefFoundError e) {
            vectorEnabled = false;
        } catch (Resources.NotFoundException e) {
            // Fall through to the plain resource loader
        }

        // A null theme falls back to the context's theme before the plain resource load.
        if (theme == null) {
            theme = context.getTheme();
        }

        return ResourceDrawableLoader.getDrawable(context.getResources(), resId, theme);
    }
}
