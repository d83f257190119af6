package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.BlurActivity;

/**
 * Shared cancel handler for dialogs on the blur screen.
 */
public final class BlurDialogCancelListener implements DialogInterface.OnClickListener {
	
	public final static BlurDialogCancelListener instance = new BlurDialogCancelListener();
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		 int mode = BlurActivity.MODE_NONE;
		 // Cancelling fires the dialog's cancel listener, unlike dismiss.
		 dialog.cancel();

	
	}
}
