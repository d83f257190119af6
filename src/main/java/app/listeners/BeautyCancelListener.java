/*
 * Dialog button handler shared through one static instance; any button cancels the dialog, which
 * also fires its cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class BeautyCancelListener implements DialogInterface.OnClickListener {
    public static final BeautyCancelListener instance = new BeautyCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
