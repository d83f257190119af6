/*
 * Runnable that opens MainActivity from the splash screen and then finishes the splash activity.
 */
package listeners;

import android.content.Intent;

import com.telrania.girlphotoeditor.activities.MainActivity;
import com.telrania.girlphotoeditor.activities.SplashActivity;

/**
 * Leaves the splash screen for the main screen.
 */
public class SplashRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing takes the splash screen out of the back stack, so Back does not return to it.
        activity.finish();
    }
}
