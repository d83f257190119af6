/*
 * Covers the path of a photo through the app's entry screens. PreviewActivity takes a camera or
 * gallery photo and starts CategoriesActivity with its path under IMAGE_PATH. Each hub tile starts
 * a screen with that path, a NOTIFY_DONE local broadcast sends the hub on to FinalActivity, and
 * the final screen shares, rates and links out. Permissions are granted through the shadow
 * application with their callbacks invoked by hand, other apps are faked by registering
 * ResolveInfo entries, and network state is switched off through the shadow ConnectivityManager.
 */
package com.telrania.girlphotoeditor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EffectsActivity;
import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.FramesActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import media.Image;
import picker.PickerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo intake (PreviewActivity), the categories hub, the NOTIFY_DONE hand-off and the final screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubTest {
    /**
     * The extra key under which every screen here passes the photo path.
     */
    private static final String IMAGE_PATH = "android.intent.extra.IMAGE_PATH";
    /**
     * The FileProvider authority expected in every content URI these screens hand to other apps.
     */
    private static final String AUTHORITY = "com.telrania.girlphotoeditor.provider";

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.createProviders();
        // FileProvider keeps the roots it read in a static cache; each test has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- photo intake ----

    @Test
    public void cameraPhotoReachesHubWithPath() throws Exception {
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the capture intent can
        // resolve.
        resolveTo(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity preview = controller.get();
        preview.findViewById(R.id.image_couple_selfie).performClick();
        // The click first asks for the camera permission with request code 2. Robolectric records
        // that request as a started activity with the REQUEST_PERMISSIONS action, and nothing else
        // is started before the grant.
        assertEquals(2, shadowOf(preview).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(preview).getNextStartedActivity().getAction());
        assertNull(shadowOf(preview).getNextStartedActivity());

        shadowOf(app).grantPermissions("android.permission.CAMERA");
        preview.onRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        // The capture target is a FileProvider content URI whose last segment is the name of the
        // file held in preview.imagePath, inside the external pictures folder.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(preview.imagePath);
        assertEquals(AUTHORITY, output.getAuthority());
        assertEquals(photo.getName(), output.getLastPathSegment());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());

        // The file is written as the camera app would write it, before the result comes back.
        writeJpeg(photo);
        // Recreated while the camera app is in front: the path comes back from the saved state.
        preview = controller.recreate().get();
        // The recreated activity's queue is cleared so the next started activity read is the one
        // caused by the result.
        shadowOf(preview).clearNextStartedActivities();
        // The camera result carries no data intent, so the path must come from the preview's own
        // state.
        shadowOf(preview).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent hub = shadowOf(preview).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), hub.getStringExtra(IMAGE_PATH));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void galleryPickReachesHubWithPath() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.image_effects_start).performClick();
        assertEquals(3, shadowOf(preview).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(preview).getNextStartedActivity().getAction());
        assertNull(shadowOf(preview).getNextStartedActivity());

        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        preview.onRequestPermissionsResult(3, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(553, picker.requestCode);
        PickerConfig config = picker.intent.getParcelableExtra(PickerConfig.class.getSimpleName());
        // The preview configures the picker with mode 1.
        assertEquals(1, config.mode);

        File photo = writeJpeg(picture("hub_pick.jpg"));
        // The queue is cleared so the hub intent is the next one read.
        shadowOf(preview).clearNextStartedActivities();
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, picked(photo));
        Intent hub = shadowOf(preview).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), hub.getStringExtra(IMAGE_PATH));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void galleryPickOfGifOrUndecodableFileIsRefused() throws Exception {
        // The .gif file holds valid JPEG bytes while the .jpg file holds plain text, so the loop
        // covers a decodable file with a gif name and a file that does not decode. Both must show
        // the same toast, start nothing and leave the preview open.
        File gif = writeJpeg(picture("hub_pick.gif"));
        File broken = picture("hub_broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // With the permission granted up front, the click starts the picker directly, so the next
        // started activity is the picker intent that the result is matched against.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        for (File file : new File[]{gif, broken}) {
            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
            preview.findViewById(R.id.image_effects_start).performClick();
            // Toasts from earlier passes are cleared so that the latest toast belongs to this
            // pick.
            ShadowToast.reset();
            shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), Activity.RESULT_OK, picked(file));
            assertEquals(file.getName(), "Unsupported image", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertFalse(preview.isFinishing());
        }
    }

    @Test
    public void backOnPreviewAndHubAsksBeforeExit() throws Exception {
        // Storage is granted so the hub gets past its permission request. The hub's dialog is
        // raised with its back button and the preview's with system back. In both, the negative
        // button keeps the screen open, and a second back followed by the positive button finishes
        // it.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity[] screens = {Robolectric.buildActivity(PreviewActivity.class).setup().get(), hub(writeJpeg(picture("hub_back.jpg")))};
        for (Activity screen : screens) {
            if (screen instanceof CategoriesActivity) {
                screen.findViewById(R.id.back).performClick();
            } else {
                screen.onBackPressed();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            assertFalse(screen.isFinishing());

            screen.onBackPressed();
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    // ---- the hub ----

    @Test
    public void eachTileOpensItsScreenWithPath() throws Exception {
        // Tiles appear only once storage is granted.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File photo = writeJpeg(picture("hub_tiles.jpg"));
        CategoriesActivity hub = hub(photo);
        ImageView shown = (ImageView) hub.sharedView;
        // The hub's shared view loads the photo asynchronously, hence the poll.
        assertTrue("the photo is shown", TestSupport.idleUntil(() -> shown.getDrawable() != null, 5000));
        RecyclerView tiles = hub.findViewById(R.id.categoryRecycler);
        // There are nine tiles: the first eight start the screens listed below, and the ninth
        // shares the app.
        assertEquals(9, tiles.getAdapter().getItemCount());

        // Tiles 0 and 1 both open EditImageActivity and differ only in the GIRL_OR_WOMEN extra.
        Class<?>[] screens = {EditImageActivity.class, EditImageActivity.class, BeautyActivity.class, FreeCropActivity.class,
                FramesActivity.class, BlurActivity.class, FiltersActivity.class, EffectsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickTile(hub, i);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals("tile " + i, screens[i].getName(), next.getComponent().getClassName());
            assertEquals("tile " + i, photo.getAbsolutePath(), next.getStringExtra(IMAGE_PATH));
            assertEquals(i, hub.selectedIndex);
            if (i < 2) {
                // The default passed is the opposite of the expected value, so a missing extra
                // fails the assertion: tile 0 must send true and tile 1 false.
                assertEquals(i == 0, next.getBooleanExtra("android.intent.extra.GIRL_OR_WOMEN", i != 0));
            }
            if (i == 0 || i == 3) {
                // Tile 0 must leave EraseCropActivity.bgPending false and tile 3 must leave it
                // true.
                assertEquals(i == 3, EraseCropActivity.bgPending);
            }
        }
        // The frames tile also stores the photo path as the frame editor's default image.
        assertEquals(photo.getAbsolutePath(), FrameEditActivity.defaultImagePath);

        // The share tile builds a chooser around a plain-text ACTION_SEND, with the app name as
        // subject and the store page as text.
        clickTile(hub, 8);
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(hub.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.telrania.girlphotoeditor", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void framesTileOfflineShowsToast() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Connectivity is dropped before the hub opens; the frames tile then shows a toast and
        // starts nothing.
        goOffline();
        CategoriesActivity hub = hub(writeJpeg(picture("hub_offline.jpg")));
        clickTile(hub, 4);
        assertEquals("Please enable internet for frames", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void hubAsksForStorageBeforeShowingTiles() throws Exception {
        CategoriesActivity hub = hub(writeJpeg(picture("hub_perm.jpg")));
        // Without the grant the hub asks with request code 10 and leaves the tile list without an
        // adapter. A denial keeps it that way, and only a grant sets the adapter with nine tiles.
        assertEquals(10, shadowOf(hub).getLastRequestedPermission().requestCode);
        assertNull(hub.categoryRecycler.getAdapter());

        hub.onRequestPermissionsResult(10, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(hub.categoryRecycler.getAdapter());
        hub.onRequestPermissionsResult(10, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(9, hub.categoryRecycler.getAdapter().getItemCount());
    }

    @Test
    public void doneBroadcastOpensFinalScreenWithImage() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CategoriesActivity hub = hub(writeJpeg(picture("hub_source.jpg")));
        File saved = writeJpeg(picture("hub_saved.jpg"));
        // The broadcast is sent through the application's LocalBroadcastManager, and the short
        // idle lets delivery and the hub's reaction run.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("android.intent.action.NOTIFY_DONE").putExtra(IMAGE_PATH, saved.getAbsolutePath()));
        TestSupport.idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(hub).peekNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // The hub's next started intent is followed into a FinalActivity, which must hold the
        // saved path and show the image.
        FinalActivity end = (FinalActivity) TestSupport.follow(hub);
        assertEquals(saved.getAbsolutePath(), end.imagePath);
        ImageView shown = end.findViewById(R.id.finalImage);
        assertTrue("the saved image is shown", TestSupport.idleUntil(() -> shown.getDrawable() != null, 5000));
    }

    // ---- the final screen ----

    @Test
    public void shareActionsBuildTheirIntents() throws Exception {
        File saved = writeJpeg(picture("hub_share.jpg"));
        FinalActivity end = finalScreen(saved);

        // The generic share wraps an image/jpeg ACTION_SEND in a chooser titled "Share image
        // using...", and its stream must be the saved file served through the app's FileProvider.
        end.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertStream(saved, share);
        assertEquals("Made with Android App -" + end.getString(R.string.app_name) + "... ", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // With neither target package installed, each of these buttons shows a toast and starts
        // nothing.
        end.findViewById(R.id.facebook).performClick();
        end.findViewById(R.id.instagram).performClick();
        assertTrue(ShadowToast.showedToast("Facebook app not available"));
        assertTrue(ShadowToast.showedToast("Instagram app not available"));
        assertNull(shadowOf(end).getNextStartedActivity());

        // Each package is installed and given a resolver for an image/jpeg ACTION_SEND. The button
        // then sends straight to that package, with the saved file as the stream.
        for (String pkg : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowPm().installPackage(info);
            resolveTo(new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(pkg), pkg);
            end.findViewById(pkg.contains("facebook") ? R.id.facebook : R.id.instagram).performClick();
            Intent sent = shadowOf(end).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(pkg, sent.getPackage());
            assertEquals("image/jpeg", sent.getType());
            assertStream(saved, sent);
        }

        // In this test the save button is checked only for its confirmation toast.
        end.findViewById(R.id.saved).performClick();
        assertEquals("Image Saved In Gallery!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackAndRateRecordCountAndEndThePrompt() throws Exception {
        FinalActivity end = finalScreen(writeJpeg(picture("hub_rate.jpg")));
        // The first back on the final screen shows a prompt dialog instead of leaving.
        end.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(end.isFinishing());
        // Feedback starts a mail intent, raises the stored "count" to 1 and closes the prompt;
        // once the prompt is answered, back finishes at once.
        prompt.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(end.getString(R.string.app_name) + " Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(1, prefs().getInt("count", 0));
        assertFalse(prompt.isShowing());
        end.onBackPressed();
        assertTrue("answered: back leaves without asking", end.isFinishing());

        // Rate: the market link, or the web page where no store app takes it; "Later" leaves without recording.
        shadowOf(app).checkActivities(true);
        resolveTo(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())), "com.example.browser");
        for (boolean storeInstalled : new boolean[]{false, true}) {
            // Preferences are cleared so each pass starts with no recorded answer and the prompt
            // appears again.
            prefs().edit().clear().commit();
            if (storeInstalled) {
                resolveTo(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), "com.android.vending");
            }
            end = finalScreen(null);
            end.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
            Intent rate = shadowOf(end).getNextStartedActivity();
            // Without a store app the rate button opens the web page; with one it opens the market
            // link. Both passes record a count of 1 and close the prompt.
            assertEquals((storeInstalled ? "market://details?id=" : "https://play.google.com/store/apps/details?id=") + app.getPackageName(),
                    rate.getDataString());
            assertEquals(1, prefs().getInt("count", 0));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        prefs().edit().clear().commit();
        end = finalScreen(null);
        end.onBackPressed();
        // The negative button finishes the screen and leaves the count at 0.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(end.isFinishing());
        assertEquals(0, prefs().getInt("count", 0));
    }

    @Test
    public void developerPageAndMoreAppsOpenStorePages() throws Exception {
        FinalActivity end = finalScreen(null);
        // The developer button opens the store's developer page, aimed at the store package.
        end.findViewById(R.id.developer).performClick();
        Intent developer = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps+Studio", developer.getDataString());
        assertEquals("com.android.vending", developer.getPackage());

        RecyclerView apps = end.findViewById(R.id.rvMoreApps);
        // The more-apps list loads asynchronously; the first item's package name is read from the
        // adapter to check the store link that a click builds.
        assertTrue("the more-apps list loads", TestSupport.idleUntil(() -> apps.getAdapter() != null && apps.getChildCount() > 0, 15000));
        String pkg = ((adapters.ItemAdapter) apps.getAdapter()).items.get(0).packageName;
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(end).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Offline, the developer button shows a toast and starts nothing.
        goOffline();
        end.findViewById(R.id.developer).performClick();
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(end).getNextStartedActivity());
    }

    // ---- helpers ----

    private CategoriesActivity hub(File photo) {
        // Builds and resumes the hub with the given photo path; by the time setup returns, the hub
        // has already made its permission request.
        Intent intent = new Intent(app, CategoriesActivity.class).putExtra(IMAGE_PATH, photo.getAbsolutePath());
        return Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
    }

    /**
     * A null file starts the final screen without a path, for tests that only need its buttons.
     */
    private FinalActivity finalScreen(File saved) {
        Intent intent = new Intent(app, FinalActivity.class);
        if (saved != null) {
            intent.putExtra(IMAGE_PATH, saved.getAbsolutePath());
        }
        return Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
    }

    /** The dialog's buttons post their listener's call to the main looper. */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    private static void clickTile(CategoriesActivity hub, int position) {
        RecyclerView tiles = hub.findViewById(R.id.categoryRecycler);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns a file in the external pictures folder, the same folder the camera flow uses,
     * creating the folder first.
     */
    private File picture(String name) {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * A 40x30 single-colour JPEG: small but decodable, which is all these screens need from a
     * photo.
     */
    private static File writeJpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 120));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Wraps the file in the picker's result form: an ArrayList of Image under "selectedImages".
     */
    private static Intent picked(File file) {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file.getAbsolutePath()));
        return new Intent().putParcelableArrayListExtra("selectedImages", images);
    }

    /**
     * Checks only the FileProvider authority and that the URI ends in the file's name.
     */
    private static void assertStream(File saved, Intent share) {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, stream.getAuthority());
        assertEquals(saved.getName(), stream.getLastPathSegment());
    }

    private ShadowPackageManager shadowPm() {
        return shadowOf(app.getPackageManager());
    }

    /**
     * Registers a fake activity in package pkg that answers the given intent, so resolution checks
     * and package-targeted starts find a match.
     */
    private void resolveTo(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowPm().addResolveInfoForIntent(intent, info);
    }

    /**
     * The final screen's preferences file, where the prompt's answer count is kept.
     */
    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("final_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Reports a disconnected Wi-Fi network as the active network.
     */
    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
