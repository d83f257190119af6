package app.listeners;

import android.content.DialogInterface;

/**
 * Shared stateless handler that cancels the dialog on a button press.
 */
public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener3 instance = new CancelDialogListener3();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
