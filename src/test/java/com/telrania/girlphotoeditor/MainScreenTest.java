/*
 * Robolectric tests that drive MainActivity through its real content loading. Each test builds the
 * activity and runs the main looper with TestSupport.idleUntil until loaded slides or app lists
 * appear. It then clicks views and checks the started intents, toasts and dialogs. shownColor
 * reads one bitmap pixel to tell which slide image is on screen, and leaves records the looper
 * clock when a colour disappears, which is how the slide rotation is timed. goOffline clears the
 * active network so the offline branches run.
 */
package com.telrania.girlphotoeditor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.telrania.girlphotoeditor.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listeners.JsonResponseListener;
import data.DataLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen (issue 4): promo slides, more apps, exit dialog, and the content loading chain, against the content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    // The colours of server/content/images/main_slide1..3.png and main_app2.png.
    private static final int SLIDE1 = Color.rgb(0xE5, 0x39, 0x35);
    private static final int SLIDE2 = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int SLIDE3 = Color.rgb(0x6D, 0x4C, 0x41);
    private static final int APP2 = Color.rgb(0xFB, 0x8C, 0x00);
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        // Runs before every test so that image loading through Picasso finds its provider when the
        // activity starts loading images.
        TestSupport.createProviders();
    }

    /** The colour shown by an image view (left middle of its bitmap, clear of the placeholder word), or 0 when it shows no bitmap. */
    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // An empty view or a non-bitmap drawable yields 0, which never equals an expected colour,
        // because Color.rgb always sets full alpha.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For a 320x160 bitmap the pixel read is (20, 80). OR-ing in a full alpha byte makes the
        // result comparable with the Color.rgb constants.
        return bitmap.getPixel(bitmap.getWidth() / 16, bitmap.getHeight() / 2) | 0xFF000000;
    }

    /** Runs the main looper until the view stops showing colour, and returns that moment on the looper's clock. */
    private static long leaves(ImageView view, int color) {
        // Fails the test if the colour is still shown after 10 seconds of real time.
        assertTrue(TestSupport.idleUntil(() -> shownColor(view) != color, 10000));
        // Read right after idling stops, so the value is the looper time of the first step without
        // the colour, accurate to within the 10 ms idle step.
        return SystemClock.uptimeMillis();
    }

    /**
     * A slide or app click must produce a view intent for the store details page of packageName,
     * bound to the store app's package.
     */
    private static void assertStoreIntent(Intent intent, String packageName) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + packageName, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity's connectivity check sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static MainActivity mainWithApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until three more-apps entries are loaded, because the exit dialog is only offered
        // once they exist.
        assertTrue(TestSupport.idleUntil(() -> main.moreAppsExit.size() == 3, 20000));
        return main;
    }

    /** The screen created, started and resumed without running the main looper, so no loaded content can have reached it yet. */
    private static ActivityController<MainActivity> startedBeforeAnyLoadArrives() {
        // The controller is returned so that a test can still call visible() later and only then
        // let loading proceed.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    @Test
    public void slidesLoadCycleEveryThreeSecondsAndClickOpensShownSlidesStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Allows up to 20 seconds of real time for the network load and the first slide image.
        assertTrue(TestSupport.idleUntil(() -> shownColor(main.adImage) == SLIDE1, 20000));
        assertEquals(3, main.slideItems.size());
        main.adImage.performClick();
        assertStoreIntent(shadowOf(main).getNextStartedActivity(), "com.example.slideone");

        // The gap between leaving slide one and leaving slide two is how long slide two was shown.
        long leftFirst = leaves(main.adImage, SLIDE1);
        assertTrue(TestSupport.idleUntil(() -> shownColor(main.adImage) == SLIDE2, 10000));
        main.adImage.performClick();
        assertStoreIntent(shadowOf(main).getNextStartedActivity(), "com.example.slidetwo");
        long leftSecond = leaves(main.adImage, SLIDE2);
        // Expects 3000 ms with a 20 ms tolerance, which covers the 10 ms idle step at each of the
        // two measured moments.
        assertEquals(3000, leftSecond - leftFirst, 20);

        assertTrue(TestSupport.idleUntil(() -> shownColor(main.adImage) == SLIDE3, 10000));
        // After the third slide the rotation wraps back to the first one, and a click follows
        // whichever slide is showing.
        assertTrue(TestSupport.idleUntil(() -> shownColor(main.adImage) == SLIDE1, 10000));
        main.adImage.performClick();
        assertStoreIntent(shadowOf(main).getNextStartedActivity(), "com.example.slideone");
    }

    @Test
    public void slideClickToastsWithoutSlidesWithoutStoreAndOffline() {
        ActivityController<MainActivity> controller = startedBeforeAnyLoadArrives();
        MainActivity main = controller.get();
        // No slides have loaded yet, so the click must toast and start nothing.
        main.adImage.performClick();
        assertEquals("please enable Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        controller.visible();
        assertTrue(TestSupport.idleUntil(() -> shownColor(main.adImage) == SLIDE1, 20000));
        // Makes Robolectric resolve started intents against installed activities, so the store
        // intent finds no app and the activity's failure toast appears.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        main.adImage.performClick();
        assertEquals("Unable to find play store app", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toasts so the next assertion depends only on the toast from the next
        // click.
        ShadowToast.reset();
        // Slides are still loaded here, so being offline alone must bring back the toast.
        goOffline();
        main.adImage.performClick();
        assertEquals("please enable Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsFillTheBannerGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.bannerRecycler;
        // Waits for both the adapter and the three laid-out rows, since the apps arrive
        // asynchronously.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3, 20000));
        // The banner grid uses four columns, while the exit dialog grid uses three.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("App Two", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        ImageView icon = grid.getChildAt(1).findViewById(R.id.app_icon);
        // Each icon loads separately after its row is bound, so it needs its own wait.
        assertTrue(TestSupport.idleUntil(() -> shownColor(icon) == APP2, 10000));
    }

    @Test
    public void backWithAppsShowsExitDialogWhoseItemsOkAndCancelWork() {
        MainActivity main = mainWithApps();
        // With apps loaded and the network up, Back shows the exit dialog instead of finishing.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is kept in a field and is shown again on the second Back press below.
        assertSame(main.exitDialog, dialog);
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.rvExit);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(TestSupport.idleUntil(() -> grid.getChildCount() == 3, 5000));
        assertEquals("App Three", ((TextView) grid.getChildAt(2).findViewById(R.id.app_name)).getText().toString());
        grid.getChildAt(2).performClick();
        assertStoreIntent(shadowOf(main).getNextStartedActivity(), "com.example.appthree");

        // Cancel only hides the dialog and leaves the activity running.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        // OK hides the dialog and finishes the activity.
        main.exitDialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backIsPlainBeforeTheAppsArriveAndOffline() {
        // No apps have arrived yet, so Back must finish directly without any dialog.
        MainActivity early = startedBeforeAnyLoadArrives().get();
        early.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(early.isFinishing());

        MainActivity main = mainWithApps();
        // Even with apps loaded, being offline skips the dialog.
        goOffline();
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDocumentDownloadReachesTheFailureMethod() {
        List<String> failures = new ArrayList<>();
        List<JSONObject> documents = new ArrayList<>();
        // 1 is a content id the server lacks: its lookup's error reaches onFailed.
        DataLoader loader = new DataLoader(1, new DataLoader.JsonCallback() {
            @Override
            public void onDataLoaded(JSONObject json, int key) {
                documents.add(json);
            }

            @Override
            public void onFailed(String message) {
                failures.add(message);
            }
        });
        // A content object whose jsonFile names a file the server does not have.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("http://127.0.0.1:1337/parse/files/girlphotoeditor/main_missing.json");
        parcel.writeString("main_missing.json");
        parcel.writeByte((byte) 0);
        // Rewinds the parcel so that createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        ParseObject content = ParseObject.create("Content");
        content.put("jsonFile", ParseFile.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertTrue(TestSupport.idleUntil(() -> !failures.isEmpty(), 10000));
        // Passes the message as the assertion text so an unexpected failure shows what it was.
        assertTrue(failures.get(0), failures.get(0).startsWith("com.parse.ParseException"));

        // Hands the listener the content object as a successful query result with no error, which
        // makes it download the missing file and fail with a client error.
        new JsonResponseListener(loader).done(content, null);
        assertTrue(TestSupport.idleUntil(() -> failures.size() == 2, 10000));
        assertEquals("com.android.volley.ClientError", failures.get(1));
        // Idles a further 100 ms so that a late onDataLoaded call would still be caught.
        TestSupport.idleFor(Duration.ofMillis(100));
        assertTrue(documents.isEmpty());
    }
}
