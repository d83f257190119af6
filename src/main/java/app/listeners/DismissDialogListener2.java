package app.listeners;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.telrania.girlphotoeditor.activities.BgActivity;

/**
 * Stateless, so a single shared INSTANCE is reused; the click only cancels the dialog.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Bitmap bitmap = BgActivity.sourceBitmap;
        dialogInterface.cancel();
    }
}
