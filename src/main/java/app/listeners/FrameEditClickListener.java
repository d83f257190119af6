/*
 * Handles two buttons on the frame-editing screen, chosen by the index fixed at construction, and
 * acts only through the activity's result, finish, image-picker and permission-request calls.
 */
package app.listeners;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrania.girlphotoeditor.activities.FrameEditActivity;

/**
 * Index 0 closes with RESULT_CANCELED; any other index opens the image picker, asking for read
 * permission first if it is not held.
 */
public final class FrameEditClickListener implements View.OnClickListener {
    public final int index;
    public final FrameEditActivity activity;

    public FrameEditClickListener(FrameEditActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                break;
            }
            default: {
                boolean granted;
                // The loop below walks this one-element array, and its bound 1 equals the array
                // length, so adding a permission here also means raising that bound.
                String[] permArray = new String[] { "android.permission.READ_EXTERNAL_STORAGE" };
                int i = 0;

                // Granted only if every listed permission is already held
                while (true) {
                    if (i >= 1) {
                        granted = true;
                        break;
                    }

                    int result = ContextCompat.checkSelfPermission(this.activity, permArray[i]);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }

                    ++i;
                }

                if (granted) {
                    this.activity.openImagePicker();
                } else {
                    FrameEditActivity frameActivity = this.activity;
                    String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE" };
                    // Request code 3 tags the permission result delivered to the activity; this
                    // listener does not open the picker after a grant.
                    ActivityCompat.requestPermissions(frameActivity, permissions, 3);
                }
            }
        }

    }
}
