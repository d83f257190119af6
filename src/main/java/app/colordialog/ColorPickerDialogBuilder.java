package app.colordialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.colorslider.AlphaSlider;
import app.colorslider.LightnessSlider;
import app.colorwheel.ColorPickerView;

/**
 * Parts of the colour dialog: an AlertDialog builder whose view is a vertical layout holding the
 * colour wheel, to which the caller adds the sliders.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder builder;
    public final LinearLayout layout;
    public final ColorPickerView colorPickerView;
    /**
     * Both sliders stay null until the caller creates and assigns them.
     */
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    // Preset colours; empty slots are null.
    public Integer[] selectedColors = new Integer[1];

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The wheel's colors array is not set here; setInitialColor and any touch write into it,
        // so it has to be assigned first.
        colorPickerView = new ColorPickerView(context);
        // Wrap-content height leaves the wheel's height unspecified, so onMeasure makes it as tall
        // as it is wide.
        layout.addView(colorPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setView(layout);
    }

    // Index of the last preset colour that is set; 0 when none is.
    public int getStartIndex(Integer[] colors) {
        // For example, {null, red, null, blue, null} gives 3.
        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                index = i;
            }
        }
        return index;
    }

    // The preset colour at the start index; white when that slot is empty.
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartIndex(colors)];
        return color != null ? color : Color.WHITE;
    }

    public static int getDimension(Context context, int dimenRes) {
        // Converts to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
