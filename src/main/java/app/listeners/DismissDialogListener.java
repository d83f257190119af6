package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.EffectsActivity;

/**
 * Shared stateless dialog button handler that just dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = EffectsActivity.requestCode;
        dialogInterface.dismiss();
    }
}
