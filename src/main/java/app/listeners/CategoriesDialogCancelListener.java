/*
 * Cancels whichever dialog raised the button click; the static instance lets every dialog share
 * one listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CategoriesDialogCancelListener implements DialogInterface.OnClickListener {
	
	public static final CategoriesDialogCancelListener instance = new CategoriesDialogCancelListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
