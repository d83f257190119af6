package app.listeners;

import android.content.DialogInterface;

import com.telrania.girlphotoeditor.activities.CategoriesActivity;

/**
 * Shared cancel handler for dialogs on the categories screen.
 */
public final class CategoriesDialogCancelListener implements DialogInterface.OnClickListener {
	
	public static final CategoriesDialogCancelListener instance = new CategoriesDialogCancelListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int code = CategoriesActivity.categoryCode;
		// Only cancels the dialog; the read category code is not used.
		dialog.cancel();
	}

}
