/*
 * Click handler for MainActivity: type 0 opens the store page of the slide currently shown, and
 * any other type only dismisses the exit dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.telrania.girlphotoeditor.activities.MainActivity;

import java.util.List;

import models.MainItem;

public final class MainSlideClickListener implements View.OnClickListener {
    public final int type;

    public final MainActivity activity;

    public MainSlideClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainActivity activity = this.activity;
                // Being offline and having no slide items loaded yet both lead to the same
                // internet toast.
                if (!activity.isOnline()) {
                    Toast.makeText(activity, "please enable Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<MainItem> list = activity.slideItems;
                if (list == null || list.size() <= 0) {
                    Toast.makeText(activity, "please enable Internet", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // previousSlideIndex selects the item, so it must lie within the range of
                    // slideItems.
                    activity.openPlayStore(activity.slideItems.get(activity.previousSlideIndex).packageName);
                    return;
                }
            default:
                this.activity.exitDialog.dismiss();
                return;
        }
    }
}
