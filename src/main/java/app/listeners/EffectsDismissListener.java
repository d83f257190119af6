/*
 * Dialog button handler shared through one static instance; any button dismisses the dialog
 * without firing a cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EffectsDismissListener implements DialogInterface.OnClickListener {
    public static final EffectsDismissListener instance = new EffectsDismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
