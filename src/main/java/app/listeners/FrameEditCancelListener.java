/*
 * Shared, stateless handler for a frame-editing dialog button; cancels the dialog and so fires its
 * cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FrameEditCancelListener implements DialogInterface.OnClickListener {
    public static final FrameEditCancelListener INSTANCE = new FrameEditCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
