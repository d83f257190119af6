/*
 * Forwards a selected item's package name to MainActivity.openPlayStore; the type given to the
 * constructor does not change what onItemSelected does.
 */
package app.listeners;

import com.telrania.girlphotoeditor.activities.MainActivity;

import adapters.ItemAdapter;

public final class MainSelectCallback implements ItemAdapter.OnItemSelectedListener {
    public final int type;
    public final MainActivity activity;

    public MainSelectCallback(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemSelected(String packageName) {
        MainActivity mainActivity = this.activity;
        mainActivity.openPlayStore(packageName);
    }
}
