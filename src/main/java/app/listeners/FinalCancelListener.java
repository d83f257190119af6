/*
 * Shared, stateless dialog button handler that cancels its dialog, which also fires any cancel
 * listener set on it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FinalCancelListener implements DialogInterface.OnClickListener {
    public static final FinalCancelListener INSTANCE = new FinalCancelListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
