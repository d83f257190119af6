package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.BeautyActivity;

/**
 * Shared stateless dialog button handler that just cancels the dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = BeautyActivity.requestId;
        dialogInterface.cancel();
    }
}
