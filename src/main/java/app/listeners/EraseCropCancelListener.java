/*
 * Dialog button handler that cancels the dialog; the activity passed to the constructor is not
 * kept.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.EraseCropActivity;

public class EraseCropCancelListener implements DialogInterface.OnClickListener {
    public EraseCropCancelListener(EraseCropActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
