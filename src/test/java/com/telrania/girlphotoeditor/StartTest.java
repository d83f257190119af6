/*
 * Checks the two ways forward from the first screens. SplashActivity starts MainActivity and
 * finishes only after its wait, and the start button on MainActivity opens PreviewActivity. Each
 * test creates the Picasso provider first.
 */
package com.telrania.girlphotoeditor;

import android.app.Activity;
import android.content.Intent;

import com.telrania.girlphotoeditor.activities.MainActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;
import com.telrania.girlphotoeditor.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.createProviders();
    }

    @Test
    public void splashOpensMainScreenAfterItsWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1000 ms of looper time the splash must not have started anything yet.
        TestSupport.idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 1600 ms in total MainActivity must have started, which places the splash wait
        // between 1000 and 1600 ms.
        TestSupport.idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensPreview() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicked without waiting for any content, so the button must work before loading
        // finishes.
        main.findViewById(R.id.ivstart).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
