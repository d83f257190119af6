/*
 * Closes one of two BgActivity adjustment panels and shows the text list again: type 0 hides the
 * size panel, and any other type hides the opacity panel. The type is fixed at construction, so
 * each close button needs its own instance.
 */
package app.listeners;

import android.view.View;

import com.telrania.girlphotoeditor.activities.BgActivity;

public final class BgVisibilityListener implements View.OnClickListener {
    public final int type;
    public final BgActivity activity;

    public BgVisibilityListener(BgActivity bgActivity, int type) {
        this.type = type;
        this.activity = bgActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                BgActivity bgActivity = this.activity;
                bgActivity.sizeLayout.setVisibility(View.GONE);
                bgActivity.textRecycler.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                BgActivity bgActivity = this.activity;
                bgActivity.opacityLayout.setVisibility(View.GONE);
                bgActivity.textRecycler.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
