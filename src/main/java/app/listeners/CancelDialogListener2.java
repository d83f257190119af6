package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.EraseCropActivity;

/**
 * The activity argument is unused; the button only cancels the dialog.
 */
public class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public CancelDialogListener2(EraseCropActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
