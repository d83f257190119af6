/*
 * Dialog button handler that only cancels its dialog; it holds no state, so the one shared
 * INSTANCE serves every caller.
 */
package app.listeners;

import android.content.DialogInterface;

public final class BgCancelListener implements DialogInterface.OnClickListener {
    public static final BgCancelListener INSTANCE = new BgCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
