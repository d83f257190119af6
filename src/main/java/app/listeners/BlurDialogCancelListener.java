/*
 * Cancels whichever dialog raised the button click; one shared instance serves every dialog that
 * uses it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class BlurDialogCancelListener implements DialogInterface.OnClickListener {
	
	public final static BlurDialogCancelListener instance = new BlurDialogCancelListener();
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		 dialog.cancel();

	
	}
}
