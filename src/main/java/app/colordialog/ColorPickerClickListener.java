package app.colordialog;

/**
 * Gets the colour confirmed in the colour dialog.
 */
public interface ColorPickerClickListener {
    /**
     * color is ARGB, with alpha in the top byte.
     */
    void onColorSelected(int color);
}
