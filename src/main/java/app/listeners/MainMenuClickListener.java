/*
 * Click handler for two main-screen buttons chosen by type: 0 opens the preview screen, and any
 * other value closes the exit dialog and finishes MainActivity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrania.girlphotoeditor.activities.MainActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int type;

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Activity activity = this.activity;
                activity.getClass();
                activity.startActivity(new Intent(activity, PreviewActivity.class));
                return;
            default:
                MainActivity activity2 = this.activity;
                // The dialog is dismissed before finish so its window is not left attached to an
                // activity that is finishing.
                activity2.exitDialog.dismiss();
                activity2.finish();
                return;
        }
    }
}
