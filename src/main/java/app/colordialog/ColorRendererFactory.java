package app.colordialog;

import app.colorwheel.CircleWheelRenderer;
import app.colorwheel.ColorWheelRenderer;

public final class ColorRendererFactory {
    private ColorRendererFactory() {
    }

    // Wheel type 2 is the round wheel of colour dots, the only type there is.
    public static ColorWheelRenderer getRenderer(int type) {
        if (type == 2) {
            return new CircleWheelRenderer();
        }
        // Other types throw instead of returning null, so callers need no null check.
        throw new IllegalArgumentException("unknown wheel type " + type);
    }
}
