/*
 * Links the dialog's OK button to a colour callback. The colour is read from the builder's picker
 * at the moment OK is pressed.
 */
package app.colordialog;

import android.content.DialogInterface;

/**
 * OK button of the colour dialog: hands the picker's colour to listener.
 */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder dialogBuilder;
    public final ColorPickerClickListener listener;

    public ColorPickerOkListener(ColorPickerDialogBuilder dialogBuilder, ColorPickerClickListener listener) {
        this.dialogBuilder = dialogBuilder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the colour at click time, so the callback gets the last wheel or slider change
        // rather than the starting colour.
        listener.onColorSelected(dialogBuilder.colorPickerView.getSelectedColor());
    }
}
