/*
 * Shared, stateless dialog button handler that dismisses its dialog; dismissing, unlike
 * cancelling, does not fire a cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FiltersDismissListener implements DialogInterface.OnClickListener {
    public static final FiltersDismissListener instance = new FiltersDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
