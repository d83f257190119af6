/*
 * Uses one class for three confirm-dialog actions. Each constructor overload fixes the type and
 * the target. onClick casts the target back according to that type, so the pair always matches.
 * Type 0 starts a new BlurTask on the activity reached through the blur change listener. Type 1
 * closes the free-crop screen with a transition where supported, and type 2 simply finishes the
 * frame editor.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Build;

import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;

/**
 * Positive button of a confirm dialog; the constructor sets the type. Type 0 re-runs the blur
 * after a blur-level change, types 1 and 2 leave the screen.
 */
public final class ContinueClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Stored as Object. Only the matching constructor makes each cast in onClick hold.
     */
    public final Object target;

    public ContinueClickListener(BlurActivity.BlurChangeListener blurChangeListener) {
        this.type = 0;
        this.target = blurChangeListener;
    }

    public ContinueClickListener(FreeCropActivity freeCropActivity) {
        this.type = 1;
        this.target = freeCropActivity;
    }

    public ContinueClickListener(FrameEditActivity frameEditActivity) {
        this.type = 2;
        this.target = frameEditActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                BlurActivity blurActivity = ((BlurActivity.BlurChangeListener) this.target).activity;
                // BlurTask is an inner class of the activity, so it is created through the
                // activity instance.
                blurActivity.new BlurTask().execute();
                return;
            }
            case 1: {
                FreeCropActivity freeCropActivity = (FreeCropActivity) this.target;
                // finishAfterTransition exists from API 21. Older devices fall back to a plain
                // finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    freeCropActivity.finishAfterTransition();
                } else {
                    freeCropActivity.finish();
                }
                return;
            }
            // Reached only by type 2, the last constructor's value.
            default: {
                ((FrameEditActivity) this.target).finish();
                return;
            }
        }
    }
}
