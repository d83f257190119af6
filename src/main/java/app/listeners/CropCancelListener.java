/*
 * Dialog button handler that only cancels its dialog; one shared stateless INSTANCE serves every
 * use.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CropCancelListener implements DialogInterface.OnClickListener {
    public static final CropCancelListener INSTANCE = new CropCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
