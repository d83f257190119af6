/*
 * Shared, stateless dialog button handler that cancels its dialog; the one static instance serves
 * every dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EditImageCancelListener implements DialogInterface.OnClickListener {
    public static final EditImageCancelListener instance = new EditImageCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
