package com.telrania.girlphotoeditor;

import android.app.Activity;

import com.telrania.girlphotoeditor.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;

/**
 * The start (README: mvn -B test -Dtest=StartRun): runs the app from its launcher activity, lets the splash pass, follows each
 * screen that starts another, and writes a screenshot of each screen it reaches under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        TestSupport.createProviders();
        File dir = new File("target/screens");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("START reached " + screen.getClass().getSimpleName() + " -> " + TestSupport.screenshot(screen, dir));
        // This passes the splash wait: StartTest shows the next screen starts between 1000 and
        // 1600 ms.
        TestSupport.idleFor(Duration.ofMillis(1600));
        screen = TestSupport.follow(screen);
        assertNotNull("the splash started no screen", screen);
        // The condition never holds, so this just runs the looper and real clock for 3 s to let
        // content load before the screenshot.
        TestSupport.idleUntil(() -> false, 3000);
        System.out.println("START reached " + screen.getClass().getSimpleName() + " -> " + TestSupport.screenshot(screen, dir));
    }
}
