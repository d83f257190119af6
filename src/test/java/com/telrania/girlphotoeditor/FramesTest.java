/*
 * Drives the frame feature end to end under Robolectric with native graphics. frameList opens the
 * list and waits for its two rows, pick clicks one and captures the single for-result intent aimed
 * at the editor, and editor starts that intent and waits until the frame's views exist. The tests
 * then measure the built views against the template's 1000-unit coordinates scaled to the screen,
 * send touches through TestSupport.touch, and draw the container to read pixels. Shared static
 * state is part of what is checked: FramesActivity.frameTemplates,
 * FrameEditActivity.defaultImagePath and the ImageLoader singleton.
 */
package com.telrania.girlphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telrania.girlphotoeditor.Utils.MaskableFrameLayout;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.FramesActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listeners.FrameLayersCallback;
import helpers.MaskContainerLayout;
import media.Image;
import models.FrameData;
import picker.PickerConfig;

import static com.telrania.girlphotoeditor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame list (FramesActivity, content 1401) and the frame editor (FrameEditActivity) with the server's frame1/frame2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    /**
     * Solid colours that identify pixels. PHOTO marks the user's photo, and SAMPLE1 and SAMPLE2
     * are the colours the assertions expect from the template's sample pictures, so a centre pixel
     * tells which picture a slot holds.
     */
    private static final int PHOTO = 0xFF2196F3;
    private static final int SAMPLE1 = 0xFF4CAF50;
    private static final int SAMPLE2 = 0xFFFF9800;

    @Before
    public void setUp() throws Exception {
        TestSupport.createProviders();
        // The editor reads this static path as the user's photo, so it is set before any activity
        // is built; every test therefore starts with a 400x400 PHOTO-coloured image.
        FrameEditActivity.defaultImagePath = photo("user.png", 400, 400, PHOTO, 0);
    }

    /**
     * Writes a w-by-h bitmap of one colour into the app's files folder and returns its absolute
     * path. An exifOrientation of 0 means no tag and the image is written as PNG. Any other value
     * produces a JPEG at quality 100 whose EXIF orientation tag is then set, which lets a test
     * feed a photo that must be turned upright.
     */
    static String photo(String name, int w, int h, int color, int exifOrientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(exifOrientation == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The tag is added only after the stream is closed, by reopening the file through
        // ExifInterface and saving the attributes in place.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return f.getAbsolutePath();
    }

    /**
     * Builds and resumes FramesActivity, then idles the main looper until the RecyclerView shows
     * exactly two rows, failing after 20 seconds; every list-based test relies on these two rows.
     */
    static FramesActivity frameList() {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.frames_list);
        assertTrue("frame list not loaded", TestSupport.idleUntil(() -> list.getChildCount() == 2, 20000));
        return frames;
    }

    /**
     * Clicks the row at position and waits up to 10 seconds for any started activity. The plain
     * started-activity queue is drained once, then the for-result queue is read: the editor must
     * be started for result with request code 1, and only once, so a double start fails here.
     */
    static Intent pick(FramesActivity frames, int position) {
        RecyclerView list = frames.findViewById(R.id.frames_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue("editor not started", TestSupport.idleUntil(() -> shadowOf(frames).peekNextStartedActivity() != null, 10000));
        // Removes the intent just peeked so that later peeks in the same test do not see it again.
        shadowOf(frames).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(FrameEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertNull("editor started more than once", shadowOf(frames).getNextStartedActivityForResult());
        return started.intent;
    }

    /** Opens the editor as the user does (list, pick) and waits until the frame is built and laid out. */
    static FrameEditActivity editor(Intent intent) {
        // setup() runs create, start and resume, but the frame's views are added later. The wait
        // therefore polls for container children, and the extra 100 ms lets pending layout and
        // posted work run before tests measure sizes.
        FrameEditActivity editor = Robolectric.buildActivity(FrameEditActivity.class, intent).setup().get();
        assertTrue("frame not built", TestSupport.idleUntil(() -> editor.container.getChildCount() > 0, 20000));
        TestSupport.idleFor(Duration.ofMillis(100));
        return editor;
    }

    static FrameEditActivity openFrame(int position) {
        return editor(pick(frameList(), position));
    }

    /**
     * Renders the view into a bitmap of its current laid-out size, so it must be called after
     * layout; a zero width or height would make createBitmap throw.
     */
    static Bitmap draw(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Each slot layout holds its photo view as child 0; the cast fails if a slot is built
     * differently.
     */
    static FrameEditActivity.TransformableImageView photoIn(ViewGroup slot) {
        return (FrameEditActivity.TransformableImageView) slot.getChildAt(0);
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Sends a down and then an up at the same point, and returns whether the down was consumed.
     * Tests use this to tell a touch that passes through from one the view takes.
     */
    static boolean tap(View v, float x, float y) {
        boolean down = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return down;
    }

    static List<String> names(List<FrameData.FrameLayer> layers) {
        List<String> names = new ArrayList<>();
        for (FrameData.FrameLayer layer : layers) {
            names.add(layer.getName());
        }
        return names;
    }

    /**
     * Picking fills FramesActivity.frameTemplates with exactly the picked frame. After row 1 it
     * holds the group frame with four layers, and after row 0 it again holds a single entry, so
     * entries do not pile up across picks.
     */
    @Test
    public void listShowsThumbnailsAndAPickOpensTheEditorOnceWithThatFrame() {
        FramesActivity frames = frameList();
        RecyclerView list = frames.findViewById(R.id.frames_list);
        // A row counts as showing its thumbnail only once its ImageView holds a BitmapDrawable;
        // both rows are polled for up to 10 seconds.
        assertTrue("thumbnails not shown", TestSupport.idleUntil(() ->
                ((ImageView) list.getChildAt(0).findViewById(R.id.frame_thumb)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) list.getChildAt(1).findViewById(R.id.frame_thumb)).getDrawable() instanceof BitmapDrawable, 10000));

        pick(frames, 1);
        assertEquals(1, FramesActivity.frameTemplates.size());
        FrameData frame = FramesActivity.frameTemplates.get(0);
        assertEquals("group", frame.getType());
        assertEquals(1000, frame.getWidth());
        assertEquals(List.of("user_blur", "slot_center", "band", "user_corner"), names(frame.getLayers()));
        // The slot layer's first child is its mask layer, and the last layer carries an image
        // source file name.
        assertEquals("mask_center", frame.getLayers().get(1).getChildren().get(0).getName());
        assertEquals("frame2_sample.png", frame.getLayers().get(3).getSource());

        pick(frames, 0);
        assertEquals("the list is filled afresh for each pick", 1, FramesActivity.frameTemplates.size());
        assertEquals(List.of("bg_frame1", "border", "slot_left", "user_right"), names(FramesActivity.frameTemplates.get(0).getLayers()));
    }

    @Test
    public void editorBuildsTheFrameWithTheUsersPhotoInTheMaskedSlot() {
        // The template images are fetched off the UI thread: this downloader notes each fetch's thread.
        List<String> fetches = new ArrayList<>();
        // The ImageLoader singleton is reset and reconfigured with a downloader that logs every
        // URI it fetches, prefixed when the fetch runs on the main looper. After the editor opens
        // the singleton is destroyed again, so later tests do not keep this recording downloader.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
                .imageDownloader(new BaseImageDownloader(RuntimeEnvironment.getApplication()) {
                    @Override
                    public InputStream getStream(String imageUri, Object extra) throws IOException {
                        fetches.add((Looper.myLooper() == Looper.getMainLooper() ? "on the UI thread: " : "") + imageUri);
                        return super.getStream(imageUri, extra);
                    }
                }).build());
        FrameEditActivity editor = openFrame(0);
        ImageLoader.getInstance().destroy();
        // An empty log would let the loop below pass without checking anything, so at least one
        // fetch must have happened.
        assertFalse(fetches.isEmpty());
        for (String fetch : fetches) {
            assertFalse(fetch, fetch.startsWith("on the UI thread"));
        }
        // Template coordinates are in units of a 1000-wide frame, scaled by s = screenWidth /
        // 1000. For example, with screenWidth 320 s is 0.32, the border's top of 960 units becomes
        // round(307.2) = 307, and its height of 40 units becomes round(12.8) = 13.
        int sw = editor.screenWidth;
        float s = sw / 1000f;
        RelativeLayout container = editor.container;
        assertEquals(sw, container.getWidth());
        assertEquals(sw, container.getHeight());
        // The container is square at the screen width and holds one child per top-level layer of
        // frame1, in order: background, border, masked slot, plain slot.
        assertEquals(4, container.getChildCount());

        View bg = container.getChildAt(0);
        assertEquals(sw, bg.getWidth());
        assertTrue(bg.getBackground() instanceof BitmapDrawable);

        View border = container.getChildAt(1);
        assertEquals(0xFFE91E63, ((ColorDrawable) border.getBackground()).getColor());
        assertEquals(Math.round(960 * s), border.getTop());
        assertEquals(Math.round(40 * s), border.getHeight());

        MaskContainerLayout maskSlot = (MaskContainerLayout) container.getChildAt(2);
        MaskableFrameLayout masked = (MaskableFrameLayout) maskSlot.getChildAt(0);
        assertEquals(Math.round(60 * s), masked.getLeft());
        assertEquals(Math.round(100 * s), masked.getTop());
        assertEquals(Math.round(420 * s), masked.getWidth());
        assertEquals(Math.round(800 * s), masked.getHeight());
        // The colour is read from the photo view's own bitmap, so this checks what was loaded into
        // the slot, not what is drawn on screen.
        assertEquals(PHOTO, centre(photoIn(masked).bitmap));
        // The mask shows the photo inside the ellipse only; the corner shows the background.
        Bitmap shot = draw(container);
        assertEquals(PHOTO, shot.getPixel(masked.getLeft() + masked.getWidth() / 2, masked.getTop() + masked.getHeight() / 2));
        // A point two pixels inside the slot's top-left corner must show something other than the
        // photo, which confirms that the mask cuts the corners.
        assertNotEquals(PHOTO, shot.getPixel(masked.getLeft() + 2, masked.getTop() + 2));

        FrameLayout plain = (FrameLayout) container.getChildAt(3);
        assertEquals(Math.round(520 * s), plain.getLeft());
        assertEquals(Math.round(420 * s), plain.getWidth());
        // The plain slot starts with SAMPLE1, the frame's sample picture, rather than the user's
        // photo.
        assertEquals(SAMPLE1, centre(photoIn(plain).bitmap));
        assertEquals("the last slot built is selected", plain.getId(), editor.selectedViewId);
    }

    @Test
    public void slotPhotoMovesWithOneFingerScalesAndRotatesWithTwoAndATapSelectsIt() {
        FrameEditActivity editor = openFrame(0);
        // Child 3 is frame1's plain slot; the drag and pinch below act on its photo view.
        FrameEditActivity.TransformableImageView right = photoIn((FrameLayout) editor.container.getChildAt(3));
        draw(editor.container);
        // The starting pivot is read after a draw, so the test measures movement from the state
        // the view has once it has been drawn.
        float x0 = right.pivot.x, y0 = right.pivot.y;

        // A one-finger drag from (50,50) to (80,90) must move the pivot by the finger's delta,
        // (30,40).
        touch(right, MotionEvent.ACTION_DOWN, 50, 50);
        touch(right, MotionEvent.ACTION_MOVE, 80, 90);
        touch(right, MotionEvent.ACTION_UP, 80, 90);
        assertEquals(x0 + 30, right.pivot.x, 0.01);
        assertEquals(y0 + 40, right.pivot.y, 0.01);

        // Two-finger gesture: the pointers start at (40,100) and (80,100), 40 apart along x, and
        // the second moves to (40,180), 80 away straight down. The distance ratio 80/40 gives
        // scale 2, and the angle of the pointer vector goes from 0 to atan2(80,0) = π/2. The first
        // finger stays put, so pivot x keeps the value from the drag.
        touch(right, MotionEvent.ACTION_DOWN, 40, 100);
        touch(right, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 80, 100);
        touch(right, MotionEvent.ACTION_MOVE, 40, 100, 40, 180);
        touch(right, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 40, 180);
        touch(right, MotionEvent.ACTION_UP, 40, 100);
        assertEquals(2f, right.scale, 0.001);
        assertEquals(Math.PI / 2, right.rotation, 0.001);
        assertEquals(x0 + 30, right.pivot.x, 0.01);

        MaskableFrameLayout masked = (MaskableFrameLayout) ((ViewGroup) editor.container.getChildAt(2)).getChildAt(0);
        FrameEditActivity.TransformableImageView left = photoIn(masked);
        // The false return shows that the masked photo view declines a down event at a transparent
        // corner, and the selection stays on the right slot.
        assertFalse("a touch on the mask's transparent corner passes through", tap(left, 2, 2));
        assertEquals(right.getId(), editor.selectedViewId);
        assertTrue(tap(left, masked.getWidth() / 2f, masked.getHeight() / 2f));
        assertEquals(left.getId(), editor.selectedViewId);
    }

    @Test
    @Config(shadows = BlurBeautyTest.ShadowBlurScript.class)
    public void galleryAsksPermissionThenPickedPhotoReplacesTheSelectedSlotOverItsBlurredCopy() throws Exception {
        // Row 1 (frame2) puts the gray background at child 0, the mask slot at 1, the translucent
        // band at 2 and the corner slot at 3, and turns on the blurred background. The blur script
        // is replaced by BlurBeautyTest's shadow so that its input bitmap can be compared below.
        FrameEditActivity editor = openFrame(1);
        MaskContainerLayout maskSlot = (MaskContainerLayout) editor.container.getChildAt(1);
        MaskableFrameLayout masked = (MaskableFrameLayout) maskSlot.getChildAt(0);
        FrameLayout corner = (FrameLayout) editor.container.getChildAt(3);
        assertEquals(Color.GRAY, ((ColorDrawable) editor.container.getChildAt(0).getBackground()).getColor());
        assertEquals(0xCC3F51B5, ((ColorDrawable) editor.container.getChildAt(2).getBackground()).getColor());
        assertTrue(editor.blurBackground);

        editor.findViewById(R.id.gallery).performClick();
        // Before the grant, the next started activity is the permission request, which has no
        // component, so no picker has been launched.
        assertNull("no picker before the permission is held", shadowOf(editor).getNextStartedActivity().getComponent());
        assertEquals(3, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is recorded on the shadow application and the callback is invoked by hand with
        // the same request code 3. After that the picker must be started for result with code 553
        // and a PickerConfig extra.
        editor.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(553, picker.requestCode);
        assertNotNull(picker.intent.getParcelableExtra(PickerConfig.class.getSimpleName()));

        // Tapping the masked photo's centre selects that slot, so the picked photo is routed into
        // it and not into the corner slot.
        tap(photoIn(masked), masked.getWidth() / 2f, masked.getHeight() / 2f);
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(photo("picked.jpg", 300, 200, Color.RED, ExifInterface.ORIENTATION_ROTATE_90)));
        // The picker's result is delivered the way the image picker returns it: an ArrayList of
        // Image under "selectedImages".
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", picked));
        // The picked photo is loaded asynchronously, so the test polls until the slot's centre
        // turns red.
        assertTrue(TestSupport.idleUntil(() -> Color.red(centre(photoIn(masked).bitmap)) > 200, 10000));

        // Scaled to the screen width + 200 and turned upright: 300x200 rotated by 90 -> 346x520.
        Bitmap placed = photoIn(masked).bitmap;
        int target = editor.screenWidth + 200;
        // With a screen width of 320 the target is 520. Turned upright, the photo is 200x300, so
        // it scales to a height of 520 and a width of 520*200/300 = 346 by integer division; the
        // tolerance of 1 allows for rounding.
        assertEquals(target * 200 / 300, placed.getWidth(), 1);
        assertEquals(target, placed.getHeight(), 1);
        // The mask slot's background is a bitmap as wide as the placed photo, the blurred copy
        // shown behind it.
        Bitmap backdrop = ((BitmapDrawable) maskSlot.getBackground()).getBitmap();
        assertEquals(placed.getWidth(), backdrop.getWidth());

        // A photo already at the target size is placed as decoded, immutable: its blur too writes into a copy.
        picked.set(0, new Image(photo("picked_exact.png", target, target / 2, Color.BLUE, 0)));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", picked));
        assertTrue(TestSupport.idleUntil(() -> Color.blue(centre(photoIn(masked).bitmap)) > 200, 10000));
        assertFalse(photoIn(masked).bitmap.isMutable());
        assertNotSame("the blur writes into a copy of what it reads", BlurBeautyTest.ShadowBlurScript.input,
                ((BitmapDrawable) maskSlot.getBackground()).getBitmap());
        // The corner slot still shows SAMPLE2 after both picks, so each pick changed only the
        // selected slot.
        assertEquals(SAMPLE2, centre(photoIn(corner).bitmap));
    }

    @Test
    public void saveWritesTheFrameAndNotifyDoneCarriesItsPath() throws Exception {
        FrameEditActivity editor = openFrame(0);
        // A one-element array lets the anonymous receiver store the path while the local variable
        // stays effectively final.
        final String[] saved = new String[1];
        LocalBroadcastManager.getInstance(editor).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved[0] = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
            }
        }, new IntentFilter("android.intent.action.NOTIFY_DONE"));

        editor.findViewById(R.id.save).performClick();
        // A fixed idle first lets the save run, then a poll of up to 10 seconds waits for the
        // broadcast.
        TestSupport.idleFor(Duration.ofMillis(300));
        assertTrue("nothing saved", TestSupport.idleUntil(() -> saved[0] != null, 10000));
        Bitmap file;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            file = BitmapFactory.decodeStream(in);
        }
        assertEquals(editor.container.getWidth(), file.getWidth());
        assertEquals(editor.container.getHeight(), file.getHeight());
        // Three pixels above the bottom lies in the border band, which covers template rows 960 to
        // 1000. Channel bounds, not an exact colour, absorb any shift from encoding the saved
        // file.
        int border = file.getPixel(file.getWidth() / 2, file.getHeight() - 3);
        assertTrue(Integer.toHexString(border), Color.red(border) > 200 && Color.green(border) < 60);
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backButtonCancelsAndSystemBackAsksBeforeLeaving() {
        // The static template list is emptied so the editor does not start with a frame left in it
        // by an earlier test.
        FramesActivity.frameTemplates.clear();
        FrameEditActivity editor = Robolectric.buildActivity(FrameEditActivity.class).setup().get();
        editor.findViewById(R.id.back).performClick();
        TestSupport.idleFor(Duration.ofMillis(300));
        assertTrue(editor.isFinishing());
        // The back button reports RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        editor = Robolectric.buildActivity(FrameEditActivity.class).setup().get();
        // System back does not leave at once; it shows a confirmation dialog. The negative button
        // keeps the editor open and the positive button finishes it, and the short idles let the
        // posted button handlers run.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(Duration.ofMillis(10));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(Duration.ofMillis(10));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void bannerSlotHoldsTheAdThroughPauseResumeAndDestroy() {
        FramesActivity.frameTemplates.clear();
        // The controller is kept so the test can drive the editor through repeated pause and
        // resume, then stop and destroy. The view in the banner slot is the editor's adView field,
        // and the whole cycle must complete without error.
        ActivityController<FrameEditActivity> controller = Robolectric.buildActivity(FrameEditActivity.class).setup();
        RelativeLayout slot = controller.get().findViewById(R.id.native_ad_container);
        assertSame(controller.get().adView, slot.getChildAt(0));
        assertTrue(slot.getChildAt(0) instanceof AdView);
        controller.pause().resume().pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void layerRulesEachTypeAndNamePrefix() throws Exception {
        FramesActivity frames = frameList();
        // The callback is fed a template directly instead of a server reply. At index 0 is a
        // top-level "text" layer, which must raise the "Unsupported Templates!" toast. Next is a
        // "group" whose layers cover each rule: a plain shape, a user_ shape, a group with a bg_
        // image, a group with a bg_ image plus a mask_ image, and a shape that carries a src.
        new FrameLayersCallback(frames, 0).onResponse(new JSONObject("{\"layers\":["
                + "{\"type\":\"text\",\"width\":1000,\"height\":1000,\"layers\":[]},"
                + "{\"type\":\"group\",\"width\":1000,\"height\":1000,\"layers\":["
                + "{\"type\":\"shape\",\"name\":\"tint\",\"color\":\"0x803F51B5\",\"x\":0,\"y\":0,\"width\":1000,\"height\":100},"
                + "{\"type\":\"shape\",\"name\":\"user_box\",\"color\":\"0x000000\",\"x\":0,\"y\":100,\"width\":500,\"height\":400},"
                + "{\"type\":\"group\",\"x\":500,\"y\":100,\"width\":500,\"height\":400,\"layers\":["
                + "{\"type\":\"image\",\"name\":\"bg_one\",\"src\":\"frame2_sample.png\",\"x\":500,\"y\":100,\"width\":500,\"height\":400}]},"
                + "{\"type\":\"group\",\"x\":0,\"y\":500,\"width\":1000,\"height\":500,\"layers\":["
                + "{\"type\":\"image\",\"name\":\"bg_two\",\"src\":\"frame1_sample.png\",\"x\":0,\"y\":500,\"width\":1000,\"height\":500},"
                + "{\"type\":\"image\",\"name\":\"mask_two\",\"src\":\"frame1_mask.png\",\"x\":0,\"y\":500,\"width\":1000,\"height\":500},"
                + "{\"type\":\"shape\",\"name\":\"deco\",\"src\":\"frame2_sample.png\",\"x\":0,\"y\":900,\"width\":100,\"height\":100}]}"
                + "]}]}"));
        // The callback starts the editor itself, so pick0 takes the intent straight from the
        // for-result queue without a click.
        FrameEditActivity editor = editor(pick0(frames));
        assertEquals("Unsupported Templates!", ShadowToast.getTextOfLatestToast());
        float s = editor.screenWidth / 1000f;
        RelativeLayout c = editor.container;
        // Five children, one for each layer of the group in order; the text layer adds none.
        assertEquals(5, c.getChildCount());

        // The tint shape's colour is parsed from its hex string, including the leading alpha byte.
        assertEquals(0x803F51B5, ((ColorDrawable) c.getChildAt(0).getBackground()).getColor());

        View box = c.getChildAt(1);
        // The user_box shape is drawn gray whatever its colour string says, and a tap on it makes
        // it the selected view.
        assertEquals(Color.GRAY, ((ColorDrawable) box.getBackground()).getColor());
        tap(box, 20, 20);
        assertEquals("a tap on a user_ shape selects it", box.getId(), editor.selectedViewId);

        // A group with only a bg_ image becomes a plain slot placed at the group's x. Its photo is
        // the image scaled to the group's 500x400 units.
        FrameLayout one = (FrameLayout) c.getChildAt(2);
        assertEquals(Math.round(500 * s), one.getLeft());
        Bitmap bgOne = photoIn(one).bitmap;
        assertEquals(Math.round(500 * s), bgOne.getWidth());
        assertEquals(Math.round(400 * s), bgOne.getHeight());
        assertEquals(SAMPLE2, centre(bgOne));

        // A group with a mask_ image becomes a masked slot inside a wrapper layout. Its photo is
        // the bg_ image scaled to the full 1000-unit width.
        MaskableFrameLayout two = (MaskableFrameLayout) ((ViewGroup) c.getChildAt(3)).getChildAt(0);
        assertEquals(Math.round(500 * s), two.getTop());
        assertEquals("a group's bg_ picture fills its masked slot", SAMPLE1, centre(photoIn(two).bitmap));
        assertEquals(Math.round(1000 * s), photoIn(two).bitmap.getWidth());

        // A shape with a src gets that image as its background bitmap, at the shape's own position
        // and size.
        View deco = c.getChildAt(4);
        assertEquals(Math.round(900 * s), deco.getTop());
        assertEquals(Math.round(100 * s), deco.getWidth());
        assertEquals(SAMPLE2, centre(((BitmapDrawable) deco.getBackground()).getBitmap()));
    }

    /**
     * Reads the single for-result start without clicking a row, and checks request code 1 and that
     * no second start is queued.
     */
    static Intent pick0(FramesActivity frames) {
        ShadowActivity.IntentForResult started = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertNull(shadowOf(frames).getNextStartedActivityForResult());
        return started.intent;
    }
}
