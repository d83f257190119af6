/*
 * Single dialog-button handler for several screens. Each constructor fixes a branch number
 * together with a screen, or with a blur slider listener, and onClick switches on that number.
 * Most branches close their screen, while the blur branch instead resets its slider and keeps the
 * screen open.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EffectsActivity;
import com.telrania.girlphotoeditor.activities.FramesActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The numbers follow the switch, not the constructor order: BlurChangeListener gets 2 although
     * it is declared before BlurActivity's 1, and 6 or any unknown value goes to the preview
     * branch.
     */
    public final int type;
    public final Object target;

    public DialogClickListener(BgActivity bgActivity) {
        this.type = 0;
        this.target = bgActivity;
    }

    public DialogClickListener(BlurActivity.BlurChangeListener blurChangeListener) {
        this.type = 2;
        this.target = blurChangeListener;
    }

    public DialogClickListener(BlurActivity blurActivity) {
        this.type = 1;
        this.target = blurActivity;
    }

    public DialogClickListener(EditImageActivity editImageActivity) {
        this.type = 3;
        this.target = editImageActivity;
    }

    public DialogClickListener(EffectsActivity effectsActivity) {
        this.type = 4;
        this.target = effectsActivity;
    }

    public DialogClickListener(FramesActivity framesActivity) {
        this.type = 5;
        this.target = framesActivity;
    }

    public DialogClickListener(PreviewActivity previewActivity) {
        this.type = 6;
        this.target = previewActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                BgActivity bgActivity = (BgActivity) this.target;
                // From Lollipop on, finishAfterTransition runs any shared-element return
                // transition before closing; older versions just finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bgActivity.finishAfterTransition();
                    return;
                } else {
                    bgActivity.finish();
                    return;
                }
            }
            case 1: {
                BlurActivity blurActivity = (BlurActivity) this.target;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    blurActivity.finishAfterTransition();
                    return;
                } else {
                    blurActivity.finish();
                    return;
                }
            }
            case 2: {
                BlurActivity.BlurChangeListener blurChangeListener = (BlurActivity.BlurChangeListener) this.target;
                // Setting the progress to 100 resets the blur bar, and cancel closes only the
                // dialog, leaving BlurActivity running.
                blurChangeListener.activity.blurLevelBar.setProgress(100);
                dialogInterface.cancel();
                return;
            }
            case 3: {
                EditImageActivity editImageActivity = (EditImageActivity) this.target;
                editImageActivity.finish();
                return;
            }
            case 4: {
                EffectsActivity effectsActivity = (EffectsActivity) this.target;
                // RESULT_CANCELED tells the caller that no effect was applied.
                effectsActivity.setResult(Activity.RESULT_CANCELED);
                // The result is set before finish so it is delivered with the closing activity,
                // and the dialog is dismissed rather than cancelled.
                dialogInterface.dismiss();
                effectsActivity.finish();
                return;
            }
            case 5: {
                FramesActivity framesActivity = (FramesActivity) this.target;
                framesActivity.finish();
                return;
            }
            default: {
                PreviewActivity previewActivity = (PreviewActivity) this.target;
                previewActivity.finish();
                return;
            }
        }
    }
}
