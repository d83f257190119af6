/*
 * Shows a splash screen without setting any layout: onCreate posts a SplashRunnable holding this
 * activity on a Handler for the current thread, to run after 1500 ms. If that setup throws, a
 * toast appears and the activity finishes.
 */
package com.telrania.girlphotoeditor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import listeners.SplashRunnable;

public class SplashActivity extends Activity {

    public static final int defaultCode = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Handler handler = new Handler();
            handler.postDelayed(new SplashRunnable(this), 1500);
        } catch (Exception e) {
            Toast.makeText(SplashActivity.this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
