/*
 * Robolectric tests that drive the photo editor's effects and filters screens with a solid-colour
 * 300x200 JPEG and check views, bitmaps and saved output. Each test builds the category hub or a
 * screen from that photo, then clicks tiles, tabs and list items through helpers that scroll lists
 * and idle the main looper until asynchronous loads finish. Bitmaps are checked by sampling
 * pixels, and saved photos by reading the file passed to the final screen. setUp must run first:
 * it fakes OpenGL ES 2.0 support and grants storage permission. The GPUImage shadow's list of
 * applied filters is the state tests read to see what was baked into the photo.
 */
package com.telrania.girlphotoeditor;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.EffectsActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;

import org.json.JSONObject;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.listeners.EffectsTaskCallback;
import filters.FilterEffect;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import models.EffectItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Effects (tile 7: borders, lighting, bokeh from the content server) and filters (tile 6: GPUImage). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = EffectsFiltersTest.ShadowGPUImage.class)
public class EffectsFiltersTest {
    /**
     * Prefix every effect item's image URL must carry; the tab's file stem and a two-digit index
     * follow, so the first border is expected as effects_border01.png.
     */
    private static final String FILES = "http://127.0.0.1:1337/parse/files/girlphotoeditor/";
    /**
     * Fill colour of the test photo; pixel checks compare against it with a tolerance because the
     * photo passes through JPEG.
     */
    private static final int PHOTO = Color.rgb(40, 120, 200);

    /**
     * Robolectric has no OpenGL: GPUImage renders nothing and getBitmapWithFilterApplied would wait for a GL
     * thread forever. Here it returns the photo unfiltered and records the filter it was asked to apply.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * GPUImage instance this shadow stands behind; its private filter field is read through
         * it.
         */
        @RealObject GPUImage real;
        /**
         * One entry per render call, in call order, so the last entry is the most recently baked
         * filter.
         */
        final List<GPUImageFilter> applied = new ArrayList<>();

        /**
         * The filter is captured before returning, so tests can tell which filter object the
         * screen asked to render. The copy is mutable ARGB_8888, so callers may draw on or recycle
         * it without touching the input.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            // Reads the private field by reflection, because the shadow is handed only the bitmap
            // and not the filter.
            applied.add(ReflectionHelpers.getField(real, "filter"));
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Application shared by setUp and the helpers that write the photo file and build intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before any screen is built, so the content lookups the effects tabs make have
        // something to answer them.
        TestSupport.createProviders();
        app = RuntimeEnvironment.getApplication();
        // GPUImage refuses devices without OpenGL ES 2.0.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // Without this, GPUImage would see no GL ES 2.0 support and refuse to work, and both
        // filter tests would fail before any click.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        // Write-storage permission is granted up front, so screens that check it at runtime find
        // it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- effects -------------------------------------------------------------------------------------------

    @Test
    public void effectsTabsLoadBordersLightingAndBokehFromServer() throws Exception {
        // Tile 7 of the hub opens the effects screen; the cast fails if a click on that tile
        // starts another screen.
        EffectsActivity effects = (EffectsActivity) openTile(hub(), 7);
        // The view must show the very bitmap the screen edits, not a copy, so later drawing shows
        // up on screen.
        assertSame(effects.editedBitmap, ((BitmapDrawable) effects.mainImageView.getDrawable()).getBitmap());
        // A tolerance of 12 absorbs the JPEG round trip of the red channel, which is 40 in the
        // source.
        assertEquals(Color.red(PHOTO), Color.red(effects.editedBitmap.getPixel(10, 10)), 12);
        effects.selectPanel.performClick();
        assertEquals(View.VISIBLE, effects.editPanel.getVisibility());

        // Each row pairs the key the screen stores for a tab with the stem used in that tab's file
        // names.
        String[][] tabs = {{"borders", "border"}, {"lighting", "light"}, {"bokeh", "bokeh"}};
        int[] tabIds = {R.id.effects_borders_tab, R.id.effects_lighting_tab, R.id.effects_bokeh_tab};
        // Each pass clicks a tab, waits until a new adapter is in place and the dialog has closed,
        // then checks the list it shows.
        for (int t = 0; t < 3; t++) {
            EffectsActivity.EffectAdapter before = effects.adapter;
            effects.findViewById(tabIds[t]).performClick();
            // The dialog must be showing right after the click, before any idling, so the load is
            // known to start synchronously.
            assertTrue(effects.progressDialog.isShowing());
            assertTrue(tabs[t][0], TestSupport.idleUntil(() -> effects.adapter != before && !effects.progressDialog.isShowing(), 20000));
            assertEquals(tabs[t][0], effects.categoryKey);
            assertSame(effects.adapter, effects.recyclerView.getAdapter());
            assertEquals(View.VISIBLE, effects.recyclerView.getVisibility());
            // The server is expected to hold three items per tab, numbered 01 to 03.
            assertEquals(3, effects.adapter.items.size());
            for (int i = 0; i < 3; i++) {
                assertEquals(FILES + "effects_" + tabs[t][1] + "0" + (i + 1) + ".png", effects.adapter.items.get(i).imageUrl);
            }
            // Scrolling to position 2 makes sure the last item binds, not just the first ones on
            // screen.
            assertTrue(holder(effects.recyclerView, 2) instanceof EffectsActivity.EffectViewHolder);
        }
    }

    /**
     * One screen walks through all three tabs in turn, so the overlays pile up: the border stays
     * while lighting and then bokeh change.
     */
    @Test
    public void tappedEffectFramesOrOverliesThePhotoAndEditTabOpensEditor() throws Exception {
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, photoIntent(EffectsActivity.class)).setup().get();
        effects.selectPanel.performClick();

        loadTab(effects, R.id.effects_borders_tab);
        tapEffect(effects, 0);
        assertTrue(TestSupport.idleUntil(() -> effects.borderLayout.getBackground() != null, 20000));
        Bitmap border = ((BitmapDrawable) effects.borderLayout.getBackground()).getBitmap();
        // The border image is expected to be opaque near the corner and transparent at the centre,
        // so it frames the photo rather than covering it.
        assertColor(Color.rgb(229, 57, 53), border.getPixel(5, 5));
        assertEquals(0, Color.alpha(border.getPixel(150, 150)));
        assertEquals(View.GONE, effects.loadingView.getVisibility());
        // With only a border applied, dragging the photo moves it: a 30,20 drag leaves
        // translationX at 30.
        drag(effects.mainImageView, 30, 20);
        assertEquals(30f, effects.mainImageView.getTranslationX(), 0.01f);

        loadTab(effects, R.id.effects_lighting_tab);
        tapEffect(effects, 1);
        assertTrue(TestSupport.idleUntil(() -> effects.lightingImage.getDrawable() != null, 20000));
        assertEquals(View.VISIBLE, effects.lightingImage.getVisibility());
        assertEquals(View.VISIBLE, effects.effectControls.getVisibility());
        // Point 40,150 is sampled to check the overlay's orange tint and its half alpha of about
        // 128.
        int light = ((BitmapDrawable) effects.lightingImage.getDrawable()).getBitmap().getPixel(40, 150);
        assertColor(Color.rgb(255, 152, 0), light);
        assertEquals(128, Color.alpha(light), 2);
        // The overlay follows its own drag: -15,25 leaves its translationY at 25.
        drag(effects.lightingImage, -15, 25);
        assertEquals(25f, effects.lightingImage.getTranslationY(), 0.01f);
        // Once lighting is shown, a 40 px drag on the photo must leave its translationX at the
        // earlier 30.
        drag(effects.mainImageView, 40, 0);
        assertEquals(30f, effects.mainImageView.getTranslationX(), 0.01f);

        loadTab(effects, R.id.effects_bokeh_tab);
        tapEffect(effects, 2);
        // Bokeh replaces the drawable in the lighting view, so the test waits for that pixel's
        // blue channel to reach the expected value instead of waiting for a non-null drawable.
        assertTrue(TestSupport.idleUntil(() -> Math.abs(Color.blue(((BitmapDrawable) effects.lightingImage.getDrawable())
                .getBitmap().getPixel(150, 60)) - 129) < 8, 20000));

        // The edit tab swaps the effect list for the editor and hands the editor the same bitmap
        // the screen is editing.
        effects.findViewById(R.id.effects_edit_tab).performClick();
        assertEquals(View.VISIBLE, effects.editorToolbar.getVisibility());
        assertEquals(View.VISIBLE, effects.editorLayout.getVisibility());
        assertEquals(View.VISIBLE, effects.editorControls.getVisibility());
        assertEquals(View.GONE, effects.recyclerView.getVisibility());
        assertSame(effects.editedBitmap, effects.editorView.bitmap);
        effects.findViewById(R.id.effects_hint_close).performClick();
        assertEquals(View.GONE, effects.hintLayout.getVisibility());
        // Closing the editor hides both its options and its controls.
        effects.findViewById(R.id.effects_editor_close).performClick();
        assertEquals(View.GONE, effects.optionsLayout.getVisibility());
        assertEquals(View.GONE, effects.editorControls.getVisibility());
    }

    /**
     * Opened from the hub, so the final screen's launch can be seen from the hub.
     */
    @Test
    public void effectsSaveSendsFramedPhotoToFinalScreenAndBackAsksBeforeLeaving() throws Exception {
        CategoriesActivity hub = hub();
        EffectsActivity effects = (EffectsActivity) openTile(hub, 7);
        effects.selectPanel.performClick();
        loadTab(effects, R.id.effects_borders_tab);
        tapEffect(effects, 0);
        assertTrue(TestSupport.idleUntil(() -> effects.borderLayout.getBackground() != null, 20000));

        // Done saves and finishes. The saved JPEG must keep the edited bitmap's size, with the red
        // border at 3,3 and the photo colour at the centre.
        effects.doneButton.performClick();
        File saved = finalImage(hub);
        assertTrue(effects.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(effects.editedBitmap.getWidth(), out.getWidth());
        assertEquals(effects.editedBitmap.getHeight(), out.getHeight());
        assertColor(Color.rgb(229, 57, 53), out.getPixel(3, 3));
        assertColor(PHOTO, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        // A fresh effects screen is built for the back-button check, because the one above is
        // already finishing.
        assertBackAsksBeforeLeaving(EffectsActivity.class);
    }

    /**
     * Feeds the callback by hand, so no server is involved. The callback reads the array named by
     * categoryKey and prefixes each item's image with imageUrl.
     */
    @Test
    public void effectsJsonReaderTakesTheArrayOfTheOpenTab_failuresCloseTheDialog() throws Exception {
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, photoIntent(EffectsActivity.class)).setup().get();
        // In bokeh, the first entry has no image and the second has an extra field, to show how
        // incomplete and extra data are read.
        JSONObject json = new JSONObject("{\"imageUrl\":\"http://h/e/\",\"borders\":[{\"image\":\"b1.png\"}],"
                + "\"lighting\":[{\"image\":\"l1.png\",\"name\":\"L\"},{\"image\":\"l2.png\"}],"
                + "\"bokeh\":[{\"name\":\"no image\"},{\"image\":\"k2.png\",\"productId\":\"p\"}]}");
        // Each row is the tab key followed by the URLs expected in order. A null marks an item
        // kept in the list but with no URL, so the bokeh list still has two items.
        String[][] expected = {{"borders", "http://h/e/b1.png"}, {"lighting", "http://h/e/l1.png", "http://h/e/l2.png"},
                {"bokeh", null, "http://h/e/k2.png"}};
        for (String[] tab : expected) {
            effects.categoryKey = tab[0];
            // Shown before each response, so the assertion after it proves the callback closed it.
            effects.progressDialog.show();
            new EffectsTaskCallback(effects, 1).onResponse(json);
            assertFalse(effects.progressDialog.isShowing());
            assertSame(effects.adapter, effects.recyclerView.getAdapter());
            List<EffectItem> items = effects.adapter.items;
            // The row length minus the key gives the expected count: 1, 2 and 2.
            assertEquals(tab[0], tab.length - 1, items.size());
            for (int i = 1; i < tab.length; i++) {
                assertEquals(tab[i], items.get(i - 1).imageUrl);
            }
        }

        // A document without the tab's array leaves the shown list and closes the dialog.
        EffectsActivity.EffectAdapter shown = effects.adapter;
        effects.categoryKey = "borders";
        effects.progressDialog.show();
        new EffectsTaskCallback(effects, 1).onResponse(new JSONObject("{\"imageUrl\":\"http://h/e/\",\"bokeh\":[]}"));
        assertFalse(effects.progressDialog.isShowing());
        assertSame(shown, effects.recyclerView.getAdapter());

        // A content id the server lacks: the lookup's error closes the dialog too.
        effects.selectedType = 1;
        effects.loadEffects();
        assertTrue(effects.progressDialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> !effects.progressDialog.isShowing(), 10000));
    }

    // ---- filters -------------------------------------------------------------------------------------------

    @Test
    public void filtersBarsApplyTheirFilterAndLevelAndPresetsApplyByPosition() throws Exception {
        // Tile 6 opens the filters screen.
        FiltersActivity filters = (FiltersActivity) openTile(hub(), 6);
        GPUImage gpuImage = filters.filterView.getGPUImage();
        // GPUImage must be rendering the screen's own bitmap object.
        assertSame(filters.imageHolder.bitmap, ReflectionHelpers.getField(gpuImage, "currentBitmap"));
        assertEquals(Color.blue(PHOTO), Color.blue(filters.imageHolder.bitmap.getPixel(10, 10)), 12);
        RecyclerView options = filters.findViewById(R.id.filters_options);
        SeekBar[] bars = {filters.firstAdjustBar, filters.secondAdjustBar, filters.thirdAdjustBar, filters.fourthAdjustBar};
        Class<?>[] types = {GPUImageBrightnessFilter.class, GPUImageContrastFilter.class, GPUImageSaturationFilter.class,
                GPUImageSharpenFilter.class};
        String[] fields = {"brightness", "contrast", "saturation", "sharpness"};
        // Each bar opens at the neutral level; moving it to 3/4 of its range sets the level 3/4 along.
        float[] neutral = {0f, 1f, 1f, 0f};
        float[] threeQuarters = {0.25f, 1.5f, 1.5f, 2f};
        // Taken once before the loop; later render calls add to this same list.
        List<GPUImageFilter> baked = ((ShadowGPUImage) Shadow.extract(gpuImage)).applied;

        // The first four options map in order to brightness, contrast, saturation and sharpness.
        // Each click shows only its own bar.
        for (int i = 0; i < 4; i++) {
            GPUImageFilter previous = filters.filterView.getFilter();
            holder(options, i).itemView.performClick();
            for (int b = 0; b < 4; b++) {
                assertEquals(b == i ? View.VISIBLE : View.GONE, bars[b].getVisibility());
            }
            GPUImageFilter filter = filters.filterView.getFilter();
            assertSame(types[i], filter.getClass());
            assertEquals(fields[i], neutral[i], (float) ReflectionHelpers.getField(filter, fields[i]), 0.001f);
            // Sets progress to min plus three quarters of the span; on 0..100 that is 75, which
            // gives brightness 0.25 and sharpness 2.
            bars[i].setProgress(bars[i].getMin() + (bars[i].getMax() - bars[i].getMin()) * 3 / 4);
            // Moving a bar changes the shown filter's level in place and does not build a new
            // filter.
            assertSame(filter, filters.filterView.getFilter());
            assertEquals(fields[i], threeQuarters[i], (float) ReflectionHelpers.getField(filter, fields[i]), 0.001f);
            // Choosing the next option bakes the one on show into the photo first.
            if (previous != null) {
                // On the first pass there is no earlier filter, so nothing is checked.
                assertSame(previous, baked.get(baked.size() - 1));
            }
        }

        // Option 4 opens the preset list instead of a bar. Presets are chosen by position: 2 gives
        // sepia and 1 gives grayscale.
        holder(options, 4).itemView.performClick();
        assertEquals(View.VISIBLE, filters.optionsRecycler.getVisibility());
        assertEquals(View.GONE, filters.fourthAdjustBar.getVisibility());
        holder(filters.optionsRecycler, 2).itemView.performClick();
        assertSame(GPUImageSepiaToneFilter.class, filters.filterView.getFilter().getClass());
        holder(filters.optionsRecycler, 1).itemView.performClick();
        assertSame(GPUImageGrayscaleFilter.class, filters.filterView.getFilter().getClass());
    }

    @Test
    public void filtersDoneSendsFilteredPhotoToFinalScreenAndBackAsksBeforeLeaving() throws Exception {
        CategoriesActivity hub = hub();
        FiltersActivity filters = (FiltersActivity) openTile(hub, 6);
        // Option 1 is contrast. Progress 80 on a scale where 50 is neutral 1.0 and 100 is 2.0
        // gives 80/50 = 1.6, which is checked below.
        holder(filters.findViewById(R.id.filters_options), 1).itemView.performClick();
        filters.secondAdjustBar.setProgress(80);
        GPUImageFilter contrast = filters.filterView.getFilter();

        filters.findViewById(R.id.filters_done).performClick();
        File saved = finalImage(hub);
        assertTrue(filters.isFinishing());
        // The last render before saving must be the contrast filter on show, so Done bakes in the
        // current filter.
        List<GPUImageFilter> applied = ((ShadowGPUImage) Shadow.extract(filters.filterView.getGPUImage())).applied;
        assertSame(contrast, applied.get(applied.size() - 1));
        assertEquals(1.6f, (float) ReflectionHelpers.getField(contrast, "contrast"), 0.001f);
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(filters.imageHolder.bitmap.getWidth(), out.getWidth());
        assertEquals(filters.imageHolder.bitmap.getHeight(), out.getHeight());
        assertBackAsksBeforeLeaving(FiltersActivity.class);
    }

    @Test
    public void filterAdjustSpansEachTypesRangeWithFiftyNeutral() {
        // The test pairs each id with the filter class it expects createFilter to return.
        int[] types = {26, 16, 30, 37};
        Class<?>[] classes = {GPUImageBrightnessFilter.class, GPUImageContrastFilter.class, GPUImageSaturationFilter.class,
                GPUImageSharpenFilter.class};
        String[] fields = {"brightness", "contrast", "saturation", "sharpness"};
        // Each row holds the levels at progress 0, 50 and 100, so 50 is always the neutral level.
        // Brightness spans -0.5..0.5, contrast and saturation 0..2, and sharpness -4..4.
        float[][] levels = {{-0.5f, 0f, 0.5f}, {0f, 1f, 2f}, {0f, 1f, 2f}, {-4f, 0f, 4f}};
        for (int t = 0; t < types.length; t++) {
            GPUImageFilter filter = FilterEffect.createFilter(app, types[t]);
            assertSame(classes[t], filter.getClass());
            // The applier is used without any screen, so the mapping from progress to level is
            // checked on its own.
            FilterEffect.FilterApplier applier = new FilterEffect.FilterApplier(filter);
            for (int p = 0; p <= 2; p++) {
                applier.adjust(p * 50);
                assertEquals(types[t] + "@" + p * 50, levels[t][p], (float) ReflectionHelpers.getField(filter, fields[t]), 0.0001f);
            }
        }
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private Intent photoIntent(Class<?> screen) throws Exception {
        // The photo is a single colour, so any pixel not covered by an overlay should read as
        // PHOTO, apart from JPEG noise.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(PHOTO);
        File file = new File(app.getFilesDir(), "effects_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colour close enough for the tolerances used in the tests.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The screens read the photo path from this extra, and the final screen is checked for the
        // same key.
        return new Intent(app, screen).putExtra("android.intent.extra.IMAGE_PATH", file.getPath());
    }

    private CategoriesActivity hub() throws Exception {
        return Robolectric.buildActivity(CategoriesActivity.class, photoIntent(CategoriesActivity.class)).setup().get();
    }

    /**
     * Clicks the tile, then returns the screen that click started, already built, for the caller
     * to cast.
     */
    private static android.app.Activity openTile(CategoriesActivity hub, int tile) {
        holder(hub.categoryRecycler, tile).itemView.performClick();
        return TestSupport.follow(hub);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView binds only positions that are laid out, so the list is scrolled and idled
        // first. findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.scrollToPosition(position);
        TestSupport.idleFor(java.time.Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void loadTab(EffectsActivity effects, int tab) {
        // The adapter is noted before the click, so the wait ends only when a new one replaces it
        // and the dialog has closed.
        EffectsActivity.EffectAdapter before = effects.adapter;
        effects.findViewById(tab).performClick();
        assertTrue(TestSupport.idleUntil(() -> effects.adapter != before && !effects.progressDialog.isShowing(), 20000));
    }

    private static void tapEffect(EffectsActivity effects, int position) {
        ((EffectsActivity.EffectViewHolder) holder(effects.recyclerView, position)).image.performClick();
    }

    /**
     * Sends a down at 50,50 and then a move and an up at the offset point, 20 ms apart, so a view
     * that tracks the change between events moves by exactly dx,dy.
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    /** Back shows the exit dialog: No keeps the screen, Yes leaves it. */
    private void assertBackAsksBeforeLeaving(Class<? extends android.app.Activity> type) throws Exception {
        android.app.Activity screen = Robolectric.buildActivity(type, photoIntent(type)).setup().get();
        // The negative button goes first. If it left, the screen would already be finishing and
        // the second round could not tell the buttons apart.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            screen.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            // Idles so the dialog's dismissal and any finish call are processed before the checks.
            TestSupport.idleFor(java.time.Duration.ofMillis(50));
            assertFalse(dialog.isShowing());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, screen.isFinishing());
        }
    }

    /** Waits for the hub to open the final screen and returns the image file it was given. */
    private static File finalImage(CategoriesActivity hub) {
        // A one-slot array lets the polling lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(hub).getNextStartedActivity()) != null, 20000));
        assertEquals(FinalActivity.class.getName(), next[0].getComponent().getClassName());
        File saved = new File(next[0].getStringExtra("android.intent.extra.IMAGE_PATH"));
        // A non-empty file shows the screen finished writing before it started the final screen.
        assertTrue(saved.getPath(), saved.length() > 0);
        return saved;
    }

    /** Compares the colour channels, leaving alpha and JPEG noise aside. */
    private static void assertColor(int expected, int actual) {
        // A tolerance of 30 per channel covers JPEG error and blending at the sampled edges.
        assertEquals(Color.red(expected), Color.red(actual), 30);
        assertEquals(Color.green(expected), Color.green(actual), 30);
        assertEquals(Color.blue(expected), Color.blue(actual), 30);
    }
}
