/*
 * Drives the blur and beauty screens under Robolectric's native graphics the way a user would. It
 * writes a synthetic PNG to the app's files directory, opens the screen with that path in an
 * intent extra, clicks views, slides seek bars and drags touch events across the drawing views. It
 * then checks what those views draw. Striped rows are judged sharp or blurred by their brightness
 * range, and whitening and smoothing by mean luma and its spread. Blur work is awaited until no
 * ProgressDialog shows, and beauty work until resultBitmap is replaced and the progress view is
 * gone. The save tests start from CategoriesActivity so they can follow the started FinalActivity
 * to the saved file.
 */
package com.telrania.girlphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blur (category tile 5) and beauty (tile 2), run as a user runs them. RenderScript has no engine under Robolectric:
 * ShadowBlurScript stands in for the platform's ScriptIntrinsicBlur, records the radius and the bitmap it is given,
 * and writes a box blur of that radius into the output allocation's bitmap, as the platform writes into shared memory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BlurBeautyTest.ShadowBlurScript.class)
public class BlurBeautyTest {
    /**
     * Intent extra key that open fills with the photo path for every screen, the categories screen
     * included.
     */
    private static final String IMAGE_PATH = "android.intent.extra.IMAGE_PATH";
    /** Two skin tones in 8 px blocks: the skin test of the smoothing marks all of it, and the blocks give it texture. */
    private static final int SKIN_LIGHT = Color.rgb(224, 172, 150);
    private static final int SKIN_DARK = Color.rgb(200, 150, 130);

    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowBlurScript {
        /**
         * The static fields are shared by every instance and reset in setUp. runs lets a test
         * prove that a pending warning dialog started no blur.
         */
        static float radius;
        static Bitmap input;
        static int runs;
        /**
         * Per-instance bitmap set by setInput. forEach reads its size and pixels, so setInput has
         * to run first on the same script.
         */
        private Bitmap in;

        @Implementation
        protected void setRadius(float value) {
            radius = value;
        }

        @Implementation
        protected void setInput(Allocation allocation) {
            in = ReflectionHelpers.getField(allocation, "mBitmap");
            input = in;
        }

        @Implementation
        protected void forEach(Allocation out) {
            // Counted on entry, so a run is recorded even if the work below throws.
            runs++;
            int w = in.getWidth();
            int h = in.getHeight();
            int[] pixels = new int[w * h];
            in.getPixels(pixels, 0, w, 0, 0, w, h);
            // The blur is separable: a horizontal pass (dx 1, dy 0), then a vertical pass over
            // that result. The float radius is rounded, so 25f gives r 25 and each pass averages
            // 51 pixels.
            pixels = box(box(pixels, w, h, Math.round(radius), 1, 0), w, h, Math.round(radius), 0, 1);
            // Written as raw memory, as the platform writes a shared allocation: an immutable bitmap is not spared.
            Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            // Sized from the blurred bitmap's byte count, 4 bytes per ARGB_8888 pixel: 320x320
            // gives 409600.
            ByteBuffer memory = ByteBuffer.allocate(blurred.getByteCount());
            blurred.copyPixelsToBuffer(memory);
            // copyPixelsToBuffer leaves the position at the end. Without the rewind, the copy into
            // the output would find no bytes remaining and throw.
            memory.rewind();
            ((Bitmap) ReflectionHelpers.getField(out, "mBitmap")).copyPixelsFromBuffer(memory);
        }

        /**
         * One-dimensional moving average along (dx, dy). Each of the four 8-bit channels is
         * averaged on its own over 2r+1 samples. Coordinates past an edge are clamped, so the edge
         * pixel repeats. With r 0 the window is one pixel and the result equals the input.
         */
        private static int[] box(int[] pixels, int w, int h, int r, int dx, int dy) {
            int[] out = new int[pixels.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Fresh per pixel. An int holds at most 255 times (2r+1), far from overflow.
                    int[] sum = new int[4];
                    for (int d = -r; d <= r; d++) {
                        // Clamped index: with r 1 at x 0, horizontally, it reads x 0 twice and x 1
                        // once.
                        int c = pixels[Math.max(0, Math.min(h - 1, y + d * dy)) * w + Math.max(0, Math.min(w - 1, x + d * dx))];
                        for (int s = 0; s < 4; s++) {
                            // Shift by 0, 8, 16, 24 picks blue, green, red, then alpha, and the
                            // mask keeps one byte.
                            sum[s] += (c >>> (8 * s)) & 0xFF;
                        }
                    }
                    for (int s = 0; s < 4; s++) {
                        // Java zeroes the new array, so OR-ing assembles the pixel. Integer
                        // division truncates: black, grey 128 and grey 128 at r 1 give 256 / 3 =
                        // 85.
                        out[y * w + x] |= sum[s] / (2 * r + 1) << (8 * s);
                    }
                }
            }
            return out;
        }
    }

    @Before
    public void setUp() {
        TestSupport.createProviders();
        // The shadow's statics live beyond one test, so they are cleared to keep an earlier test's
        // values from passing an assertion.
        ShadowBlurScript.radius = 0;
        ShadowBlurScript.input = null;
        ShadowBlurScript.runs = 0;
    }

    // ---------------------------------------------------------------- blur

    @Test
    public void regularBlurIsPaintedWhereTheFingerGoes() throws Exception {
        // stripes() gives 8 px black and grey columns, so any unblurred row has a luma range of
        // 128.
        BlurActivity blur = open(BlurActivity.class, stripes());
        Bitmap original = blur.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertEquals(320, original.getWidth());
        assertTrue(sharp(shown(blur.drawingView), 100));

        click(blur, R.id.ll_blur);
        awaitBlur();
        assertEquals("Drag Your Finger To Apply Blur", ShadowToast.getTextOfLatestToast());
        assertTrue(blur.blurTypesList.isShown());
        // The first blur runs at the clamped radius and is given the untouched original, which it leaves as it was.
        assertEquals(25f, ShadowBlurScript.radius, 0f);
        // sameAs compares pixels, so the blur's input is the original's content even if not the
        // same object.
        assertTrue(ShadowBlurScript.input.sameAs(original));
        assertTrue(blur.originalBitmap.sameAs(original));
        assertTrue("nothing is blurred before a finger moves", sharp(shown(blur.drawingView), 100));

        // The stroke runs along row 100 from x 10 to the width minus 10, at the default brush
        // size.
        drag(blur.drawingView, 100);
        Bitmap shown = shown(blur.drawingView);
        assertTrue(blurred(shown, 100));
        // Row 250 is 150 px from the stroke, outside the brush, so it keeps its stripes.
        assertTrue(sharp(shown, 250));
    }

    @Test
    public void fullBlurBlursAllAndEraseBringsTheOriginalBack() throws Exception {
        BlurActivity blur = open(BlurActivity.class, stripes());

        click(blur, R.id.ll_full_blur);
        awaitBlur();
        assertEquals("Full Blur Mode ", ShadowToast.getTextOfLatestToast());
        Bitmap shown = shown(blur.drawingView);
        // Full blur needs no finger: rows near the top, middle and bottom are all blurred at once.
        assertTrue(blurred(shown, 20) && blurred(shown, 160) && blurred(shown, 300));

        click(blur, R.id.ll_erase);
        assertEquals("Drag Your Finger To Erase", ShadowToast.getTextOfLatestToast());
        drag(blur.drawingView, 100);
        shown = shown(blur.drawingView);
        // Erasing along row 100 restores the original only under the stroke, and row 250 stays
        // blurred.
        assertTrue(sharp(shown, 100));
        assertTrue(blurred(shown, 250));

        // Back in regular mode the photo starts over sharp, and the finger blurs it again.
        click(blur, R.id.ll_blur);
        awaitBlur();
        assertTrue(sharp(shown(blur.drawingView), 250));
        drag(blur.drawingView, 250);
        assertTrue(blurred(shown(blur.drawingView), 250));
    }

    @Test
    public void levelBarSetsTheBlurRadiusAndBrushBarTheStrokeWidth() throws Exception {
        BlurActivity blur = open(BlurActivity.class, stripes());
        click(blur, R.id.ll_blur);
        awaitBlur();
        click(blur, R.id.ll_adjust);
        assertTrue(blur.seekBarsLayout.isShown());
        assertFalse(blur.blurTypesList.isShown());

        // Outside full mode the blur runs when the bar is let go; levels under 10 count as 10.
        slide(blur.blurLevelBar, 20);
        awaitBlur();
        // Level 20 becomes radius 20, and blurStrength is the level over 100.
        assertEquals(20f, ShadowBlurScript.radius, 0f);
        assertEquals(0.2f, blur.blurStrength, 0f);
        slide(blur.blurLevelBar, 4);
        awaitBlur();
        // Level 4 is raised to 10, and blurStrength follows the raised value, 0.1 rather than
        // 0.04.
        assertEquals(10f, ShadowBlurScript.radius, 0f);
        assertEquals(0.1f, blur.blurStrength, 0f);

        // A brush of 80 paints 40 px either side of the finger.
        slide(blur.brushSizeBar, 80);
        drag(blur.drawingView, 100);
        Bitmap shown = shown(blur.drawingView);
        // Row 135 is 35 px from the stroke, inside the 40 px half-width. Row 150 is 50 px away,
        // outside it.
        assertTrue(blurred(shown, 135));
        assertTrue(sharp(shown, 150));
    }

    @Test
    public void inFullModeTheLevelBarWarnsFirstContinueReblursCancelRestores() throws Exception {
        BlurActivity blur = open(BlurActivity.class, stripes());
        click(blur, R.id.ll_full_blur);
        awaitBlur();
        click(blur, R.id.ll_adjust);
        // Taken after the full blur, so the checks below count only runs started from the level
        // bar.
        int runs = ShadowBlurScript.runs;

        slide(blur.blurLevelBar, 15);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        assertEquals("Changing Blur Level will lose your current drawing progress !", shadowOf(warning).getMessage().toString());
        // The warning shows before anything runs: the count is unchanged until a button is
        // pressed.
        assertEquals(runs, ShadowBlurScript.runs);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitBlur();
        // Continue starts exactly one blur, at the new level.
        assertEquals(runs + 1, ShadowBlurScript.runs);
        assertEquals(15f, ShadowBlurScript.radius, 0f);
        assertTrue(blurred(shown(blur.drawingView), 160));

        slide(blur.blurLevelBar, 40);
        warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(Duration.ofMillis(100));
        assertFalse(warning.isShowing());
        // Cancel puts the bar back at 100 and starts no blur.
        assertEquals(100, blur.blurLevelBar.getProgress());
        assertEquals(runs + 1, ShadowBlurScript.runs);
    }

    @Test
    public void eachShapeBlursThroughItsLayersAndIsTinted() throws Exception {
        BlurActivity blur = open(BlurActivity.class, stripes());
        Bitmap original = blur.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        click(blur, R.id.ll_blur);
        awaitBlur();
        RecyclerView list = blur.blurTypesList;
        // Nine shapes at positions 0 to 8. The loop clicks 1 to 8 after the regular blur has set
        // up the list.
        assertEquals(9, list.getAdapter().getItemCount());
        float[] brightness = new float[9];
        for (int shape = 1; shape < 9; shape++) {
            // Scrolled first, because findViewHolderForAdapterPosition gives null for a position
            // with no bound holder, and thumb would then fail.
            list.scrollToPosition(shape);
            TestSupport.idleFor(Duration.ofMillis(100));
            thumb(list, shape).performClick();
            awaitBlur();
            assertEquals(shape, blur.mode);
            Bitmap result = blur.resultBitmap;
            assertEquals(320, result.getWidth());
            assertEquals(320, result.getHeight());
            // Each shape writes into resultBitmap and leaves originalBitmap's pixels as loaded.
            assertTrue(blur.originalBitmap.sameAs(original));
            assertFalse("shape " + shape + " changed nothing", result.sameAs(original));
            brightness[shape] = brightness(result);
            // Only the picked thumbnail carries the tint.
            for (int i = 0; i < 9; i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // Holders scrolled out of the list are null and are skipped.
                if (holder != null) {
                    assertEquals("shape " + i + " tinted", i == shape, ((ImageView) holder.itemView.findViewById(R.id.shapeview)).getColorFilter() != null);
                }
            }
        }
        // Shape 1 screens its blur over the photo (lighter), shape 2 multiplies it (darker).
        float plain = brightness(original);
        // A margin of 20 on the 0 to 255 luma scale, set against the unprocessed photo's mean.
        assertTrue(brightness[1] > plain + 20);
        assertTrue(brightness[2] < plain - 20);
        // The finger paints the picked shape's blur.
        drag(blur.drawingView, 100);
        assertTrue(blurred(shown(blur.drawingView), 100));
    }

    @Test
    public void backArrowHidesThePanels() throws Exception {
        BlurActivity blur = open(BlurActivity.class, stripes());
        click(blur, R.id.ll_blur);
        awaitBlur();
        assertTrue(blur.recyclerBack.isShown());
        int primary = blur.getResources().getColor(R.color.colorPrimary);
        // While a panel is open, the blur label is drawn in the primary colour.
        assertEquals(primary, ((TextView) blur.findViewById(R.id.text_blur)).getCurrentTextColor());

        blur.recyclerBack.performClick();
        assertEquals(View.GONE, blur.blurTypesList.getVisibility());
        assertEquals(View.GONE, blur.seekBarsLayout.getVisibility());
        assertEquals(View.GONE, blur.recyclerBack.getVisibility());
        // Closing the panels turns the label back to black.
        assertEquals(Color.BLACK, ((TextView) blur.findViewById(R.id.text_blur)).getCurrentTextColor());
    }

    @Test
    public void blurSaveReachesTheFinalScreen() throws Exception {
        CategoriesActivity categories = categories(stripes());
        // Tile 5 opens the blur screen from categories, so the save can lead to the final screen.
        BlurActivity blur = (BlurActivity) openTile(categories, 5);
        click(blur, R.id.ll_blur);
        awaitBlur();
        drag(blur.drawingView, 100);

        click(blur, R.id.ll_save);
        // The blur screen finishes itself after saving; finalPath then waits for the final screen.
        await(blur::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(finalPath(categories));
        assertEquals(320, saved.getWidth());
        assertTrue(blurred(saved, 100));
        assertTrue(sharp(saved, 250));
    }

    // ---------------------------------------------------------------- beauty

    @Test
    public void smoothingFollowsThePickedLevelAndCompareShowsTheOriginal() throws Exception {
        BeautyActivity beauty = openBeauty(skin());
        // Compare stays hidden until a level has produced a result.
        assertEquals(View.GONE, beauty.compareButton.getVisibility());
        Bitmap original = beauty.originalBitmap;
        // Until a level is picked, the photo view holds the very object the screen loaded.
        assertSame(original, beauty.photoView.bitmap);

        level(beauty, 30);
        assertSame(beauty.resultBitmap, beauty.photoView.bitmap);
        float smoothedAt30 = texture(shown(beauty.photoView));
        level(beauty, 90);
        float smoothedAt90 = texture(shown(beauty.photoView));
        // Smoothing lowers the luma spread by more than 1 at level 30, and by more than 2 further
        // at level 90.
        assertTrue(smoothedAt30 < texture(original) - 1);
        assertTrue(smoothedAt90 < smoothedAt30 - 2);
        level(beauty, 0);
        // Level 0 gives a result pixel-identical to the original.
        assertTrue("level 0 changes nothing", beauty.resultBitmap.sameAs(original));

        level(beauty, 90);
        assertEquals(View.VISIBLE, beauty.compareButton.getVisibility());
        // Compare hides its own button and puts the original back in the view.
        beauty.compareButton.performClick();
        assertEquals(View.GONE, beauty.compareButton.getVisibility());
        assertTrue(shown(beauty.photoView).sameAs(original));
    }

    @Test
    public void whiteningFollowsThePickedLevel() throws Exception {
        BeautyActivity beauty = openBeauty(skin());
        Bitmap original = beauty.originalBitmap;
        beauty.findViewById(R.id.text_white).performClick();
        // Picking the whitening tab paints its label in the primary colour.
        assertEquals(beauty.getResources().getColor(R.color.colorPrimary), beauty.whiteTab.getCurrentTextColor());

        level(beauty, 30);
        float at30 = brightness(shown(beauty.photoView));
        level(beauty, 90);
        float at90 = brightness(shown(beauty.photoView));
        assertTrue(at30 > brightness(original) + 10);
        assertTrue(at90 > at30 + 10);
        // Whitening lifts brightness while keeping at least half of the block texture, so it is
        // not a flat fill.
        assertTrue("whitening leaves the texture", texture(beauty.resultBitmap) > texture(original) * 0.5f);
        level(beauty, 0);
        assertTrue("level 0 changes nothing", beauty.resultBitmap.sameAs(original));
    }

    @Test
    public void swatchesTintByFingerAndSwatchZeroTurnsTheBrushOff() throws Exception {
        BeautyActivity beauty = openBeauty(skin());
        Bitmap original = beauty.originalBitmap;
        // The middle row of the 240 px skin photo, 120.
        int y = original.getHeight() / 2;

        swatch(beauty, 3);
        drag(beauty.photoView, y);
        Bitmap shown = shown(beauty.photoView);
        int coral = beauty.getResources().getColor(R.color.colorBeautyCoral);
        // Distance is summed over RGB, so the stroked pixel must come at least 20 closer to coral
        // than it was.
        assertTrue(distance(shown.getPixel(40, y), coral) < distance(original.getPixel(40, y), coral) - 20);
        // A pixel 40 rows above the stroke keeps its exact value.
        assertEquals(original.getPixel(40, y - 40), shown.getPixel(40, y - 40));

        swatch(beauty, 0);
        // Picking swatch 0 clears every stroke painted so far.
        assertTrue("the strokes are gone", shown(beauty.photoView).sameAs(original));
        drag(beauty.photoView, y);
        assertTrue("the brush is off", shown(beauty.photoView).sameAs(original));
    }

    @Test
    public void beautySaveReachesTheFinalScreen() throws Exception {
        CategoriesActivity categories = categories(skin());
        BeautyActivity beauty = (BeautyActivity) openTile(categories, 2);
        // Loading is asynchronous: the bitmap appears only after the screen is up, then posted
        // work gets 100 ms.
        await(() -> beauty.originalBitmap != null);
        TestSupport.idleFor(Duration.ofMillis(100));
        level(beauty, 90);
        swatch(beauty, 3);
        int y = beauty.resultBitmap.getHeight() / 2;
        drag(beauty.photoView, y);
        Bitmap shown = shown(beauty.photoView);

        beauty.findViewById(R.id.save).performClick();
        await(beauty::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(finalPath(categories));
        assertEquals(shown.getWidth(), saved.getWidth());
        // The saved stroke pixel is within 12 of what the view showed before saving.
        assertTrue("the save holds the tinted stroke", distance(saved.getPixel(40, y), shown.getPixel(40, y)) < 12);
        // The stroke pixel differs from resultBitmap by more than 30, so the save holds the
        // painted stroke on top of the smoothed result.
        assertTrue(distance(saved.getPixel(40, y), beauty.resultBitmap.getPixel(40, y)) > 30);
    }

    @Test
    public void backAsksBeforeLeavingBlurAndBeauty() throws Exception {
        // Both screens are opened before the loop, and each is asked to leave twice.
        for (Activity screen : new Activity[]{open(BlurActivity.class, stripes()), openBeauty(skin())}) {
            screen.onBackPressed();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Do you really want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The negative button closes the dialog and keeps the screen open.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.idleFor(Duration.ofMillis(100));
            assertFalse(dialog.isShowing());
            assertFalse(screen.isFinishing());

            screen.onBackPressed();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(Duration.ofMillis(100));
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void aPhotoThatCannotBeReadClosesBothScreens() {
        // Points to a file that is never written.
        String missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.jpg").getAbsolutePath();
        // The blur screen is already finishing when setup returns. The beauty screen needs a wait,
        // since its load is asynchronous.
        assertTrue(open(BlurActivity.class, missing).isFinishing());
        BeautyActivity beauty = open(BeautyActivity.class, missing);
        await(beauty::isFinishing);
        assertEquals("Something Went Wrong,Try Again!!!", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** 320x320 photo of 8 px black and grey vertical stripes: sharp rows have full contrast, blurred ones little. */
    private static String stripes() throws Exception {
        // 320x320 grey canvas with a black rectangle covering the first 8 px of each 16 px period:
        // lumas 128 and 0, 20 stripes.
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(128, 128, 128));
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int x = 0; x < 320; x += 16) {
            canvas.drawRect(x, 0, x + 8, 320, paint);
        }
        return save(photo, "stripes.png");
    }

    private static String skin() throws Exception {
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Alternates every 8 px on both axes by the parity of x/8 + y/8, giving a
                // checkerboard of the two tones.
                photo.setPixel(x, y, ((x / 8 + y / 8) % 2 == 0) ? SKIN_LIGHT : SKIN_DARK);
            }
        }
        return save(photo, "skin.png");
    }

    private static String save(Bitmap photo, String name) throws Exception {
        // A fixed name in the files directory, so each call overwrites the previous photo of that
        // kind.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo matches these pixels and the quality argument
            // is ignored.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static <T extends Activity> T open(Class<T> type, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(IMAGE_PATH, path);
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static BeautyActivity openBeauty(String path) {
        BeautyActivity beauty = open(BeautyActivity.class, path);
        // The bitmap is loaded off the main thread, so it is polled, then 100 ms let queued work
        // finish.
        await(() -> beauty.originalBitmap != null);
        TestSupport.idleFor(Duration.ofMillis(100));
        return beauty;
    }

    private static CategoriesActivity categories(String path) {
        // Storage write permission is granted to the application before the categories screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CategoriesActivity categories = open(CategoriesActivity.class, path);
        TestSupport.idleFor(Duration.ofMillis(100));
        return categories;
    }

    private static Activity openTile(CategoriesActivity categories, int tile) {
        // The tile is clicked by adapter position, so its holder has to be bound already.
        categories.categoryRecycler.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Activity screen = TestSupport.follow(categories);
        TestSupport.idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** The path the NOTIFY_DONE broadcast brought to the final screen; the file is there. */
    private static String finalPath(CategoriesActivity categories) {
        await(() -> {
            Intent next = shadowOf(categories).peekNextStartedActivity();
            // Waits until the next started activity recorded on the categories screen is
            // FinalActivity.
            return next != null && FinalActivity.class.getName().equals(next.getComponent().getClassName());
        });
        String path = ((FinalActivity) TestSupport.follow(categories)).imagePath;
        assertTrue(new File(path).isFile());
        return path;
    }

    private static void await(BooleanSupplier condition) {
        // The wait is capped at 30000 ms, and the test fails if the condition never holds.
        assertTrue(TestSupport.idleUntil(condition, 30000));
    }

    private static void awaitBlur() {
        // A blur counts as finished when no ProgressDialog is showing. The extra idle lets the
        // work posted after dismissal land in the view.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    private static View thumb(RecyclerView list, int position) {
        // Needs a bound holder; callers scroll to the position first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shapeview);
    }

    private static void swatch(BeautyActivity beauty, int position) {
        RecyclerView colors = beauty.findViewById(R.id.rv_colors);
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idleFor(Duration.ofMillis(100));
        // Exactly the picked swatch among the first five has a background, which marks the
        // highlight.
        for (int i = 0; i < 5; i++) {
            assertEquals("swatch " + i + " highlighted", i == position, colors.findViewHolderForAdapterPosition(i).itemView.getBackground() != null);
        }
    }

    /** Lets the beauty level bar go at the level and waits for the task's result. */
    private static void level(BeautyActivity beauty, int level) {
        // The old result is kept, so a new object marks a finished task. Also waiting for the
        // progress view to go GONE avoids reading a half-finished state.
        Bitmap before = beauty.resultBitmap;
        slide(beauty.findViewById(R.id.sb_level), level);
        await(() -> beauty.resultBitmap != before && beauty.progressView.getVisibility() == View.GONE);
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    /** A finger put down on the bar where the level is, and lifted. */
    private static void slide(SeekBar bar, int progress) {
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        // Maps the level onto the track between the paddings: with no padding, width 200 and max
        // 100, level 20 gives x 40.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // Checks that the touch landed on exactly this level before anything waits on it.
        assertEquals(progress, bar.getProgress());
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    /** The view is seen, then a finger is drawn across it at row y. */
    private static void drag(View view, int y) {
        shown(view);
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        // Move events every 10 px, from x 20 to the width minus 10, along one row.
        for (int x = 20; x <= view.getWidth() - 10; x += 10) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, view.getWidth() - 10, y);
        TestSupport.idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0: no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the view shows. */
    private static Bitmap shown(View view) {
        // The bitmap is sized from the view, so the view must be laid out; createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int contrast(Bitmap bitmap, int y) {
        int min = 255;
        int max = 0;
        // Only columns 40 to 279 are measured: 240 columns, the outer 40 on each side ignored.
        for (int x = 40; x < 280; x++) {
            int luma = luma(bitmap.getPixel(x, y));
            min = Math.min(min, luma);
            max = Math.max(max, luma);
        }
        return max - min;
    }

    private static boolean sharp(Bitmap bitmap, int y) {
        // Above 100 counts as sharp and below 40 as blurred. A row between the two is neither, so
        // both checks can fail.
        return contrast(bitmap, y) > 100;
    }

    private static boolean blurred(Bitmap bitmap, int y) {
        return contrast(bitmap, y) < 40;
    }

    private static int luma(int c) {
        // Weights 299, 587 and 114 sum to 1000, so grey 128 stays 128. SKIN_LIGHT gives 185040 /
        // 1000 = 185.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static float brightness(Bitmap bitmap) {
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                sum += luma(bitmap.getPixel(x, y));
            }
        }
        // Every second pixel on both axes is sampled, so the sum times 4 over the full area is the
        // mean. For 320x320: 25600 samples.
        return sum * 4f / (bitmap.getWidth() * bitmap.getHeight());
    }

    /** Spread of the brightness (standard deviation): the blocks' texture. */
    private static float texture(Bitmap bitmap) {
        float mean = brightness(bitmap);
        double sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                float d = luma(bitmap.getPixel(x, y)) - mean;
                sum += d * d;
            }
        }
        // Uses the same sampling as brightness, so the square root of the mean squared deviation
        // is the standard deviation of luma.
        return (float) Math.sqrt(sum * 4 / (bitmap.getWidth() * bitmap.getHeight()));
    }

    private static int distance(int a, int b) {
        // City-block distance over red, green and blue: 0 to 765, with alpha ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }
}
