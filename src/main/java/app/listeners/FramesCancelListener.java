/*
 * Shared stateless dialog button handler whose click simply cancels the dialog it is attached to.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FramesCancelListener implements DialogInterface.OnClickListener {
    public static final FramesCancelListener INSTANCE = new FramesCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
