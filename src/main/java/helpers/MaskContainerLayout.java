package helpers;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame around a masked photo slot; a blurred copy of the photo can be set as its background.
 */
public class MaskContainerLayout extends FrameLayout {
    /**
     * There is only this code constructor and none that takes attributes, so the view cannot be
     * inflated from XML.
     */
    public MaskContainerLayout(Context context) {
        super(context);
    }
}
