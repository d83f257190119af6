/*
 * Drives the photo cut-out flow under Robolectric with native graphics. The free-crop screen
 * traces and cuts an outline, the erase screen edits the cut-out, and the background composer
 * places it over backgrounds, stickers and text before saving. Tests hand pictures between screens
 * through static fields on EraseCropActivity and BgActivity, which setUp clears. Each screen is
 * built with a small synthetic picture of known colours, so results are checked pixel by pixel.
 * Touches are built as MotionEvents and dispatched straight to views, and asynchronous work such
 * as server loads, dialogs and saves is awaited with TestSupport.idleFor or idleUntil.
 */
package com.telrania.girlphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.tabs.TabLayout;
import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;
import com.telrania.girlphotoeditor.view.FreeCropView;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.stickers.StickerItem;
import editor.fragments.BgSubCategoryFragment;
import json.JsonParser;
import models.BgCategory;
import models.BgItem;
import models.OverlayItem;
import parsers.BgListParser;
import stickers.Sticker;
import stickers.TextSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cut-out and new background: free crop, erase, and the background composer (issue 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgTest {
    /**
     * These are the colours of the startErase picture. DARK_RED differs from RED only by 40 in the
     * red channel, so it is the colour the magic-erase tolerance must separate from RED: it is
     * left standing at the starting tolerance and cleared at 100, while GREEN survives both.
     */
    private static final int RED = Color.rgb(255, 0, 0), DARK_RED = Color.rgb(215, 0, 0), GREEN = Color.rgb(0, 200, 0);

    @Before
    public void setUp() {
        TestSupport.createProviders();
        // These statics outlive a test, so a bitmap or pending flag left by one test would be
        // picked up by the next screen built. They are cleared before each test, and the tests
        // that need them set them again.
        EraseCropActivity.bgPending = false;
        EraseCropActivity.sInputBitmap = null;
        BgActivity.sourceBitmap = null;
    }


    /**
     * Traces a closed square from (w/4, h/4) through the other three corners. The crop must hand
     * EraseCropActivity a bitmap as wide as the view that is opaque inside, transparent outside
     * and softened on the outline.
     */
    @Test
    public void freeCropTracesOutlineWithMagnifierAndCropsToEraseScreen() throws Exception {
        FreeCropActivity crop = startFreeCrop();
        FreeCropView view = crop.cropView;
        int w = view.getWidth(), h = view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, w / 4f, h / 4f);
        touch(view, MotionEvent.ACTION_MOVE, 3 * w / 4f, h / 4f);
        // While the finger moves, a 200-pixel-wide magnifier bitmap exists; lifting the finger
        // must clear it.
        assertEquals(200, view.magnifierBitmap.getWidth());
        touch(view, MotionEvent.ACTION_MOVE, 3 * w / 4f, 3 * h / 4f);
        touch(view, MotionEvent.ACTION_MOVE, w / 4f, 3 * h / 4f);
        touch(view, MotionEvent.ACTION_UP, w / 4f, 3 * h / 4f);
        assertNull(view.magnifierBitmap);
        assertEquals("Click on Crop Button...", ShadowToast.getTextOfLatestToast());
        crop.instructionImage.performClick();
        assertEquals(View.GONE, crop.instructionImage.getVisibility());
        // The outline is closed: a new touch does not start another one.
        tap(view, 5, 5);

        // With the outline closed, the crop button starts the erase screen, finishes this one and
        // leaves the cut-out in EraseCropActivity.sInputBitmap.
        crop.findViewById(R.id.ll_crop).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        Bitmap cut = EraseCropActivity.sInputBitmap;
        // The cut-out takes the view's width, not the 200-pixel photo's, so the pixel checks below
        // use view coordinates.
        assertEquals(w, cut.getWidth());
        assertEquals(255, Color.alpha(cut.getPixel(w / 2, h / 2)));
        // (w/2, 2) is above the outline's top at h/4, and (2, 2) is outside it on both axes, so
        // both must be fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(w / 2, 2)));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        // (w/4, h/2) lies on the outline's left side, where the softened edge leaves partial alpha
        // rather than full opacity.
        assertTrue(Color.alpha(cut.getPixel(w / 4, h / 2)) < 255);
    }

    /**
     * Checks feather, reset, rotate and flip on the free-crop screen. Before any outline exists,
     * the blur button only shows a toast and its bar stays hidden.
     */
    @Test
    public void freeCropToolsFeatherResetFlipRotate() throws Exception {
        FreeCropActivity crop = startFreeCrop();
        FreeCropView view = crop.cropView;
        SeekBar blur = crop.findViewById(R.id.sb_blur);
        int w = view.getWidth(), h = view.getHeight();

        crop.findViewById(R.id.ll_blur).performClick();
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, blur.getVisibility());

        traceRect(view, w / 4f, h / 4f, 3 * w / 4f, 3 * h / 4f);
        crop.findViewById(R.id.ll_blur).performClick();
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(40, blur.getProgress());
        // The pixel six columns inside the outline's left edge has less alpha at the default 40
        // than after setProgress(4), so the assert checks that a smaller bar value gives a harder
        // edge.
        int soft = Color.alpha(view.currentBitmap.getPixel(w / 4 + 6, h / 2));
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(2, 2)));
        blur.setProgress(4);
        int sharp = Color.alpha(view.currentBitmap.getPixel(w / 4 + 6, h / 2));
        assertTrue(soft + " < " + sharp, soft < sharp);

        // Reset must empty the outline and restore the very original bitmap object (assertSame).
        // The red left edge at x 5 is then visible again, and the crop button refuses with a toast
        // and starts nothing.
        crop.findViewById(R.id.ll_reset).performClick();
        assertTrue(view.cropPath.isEmpty());
        assertSame(view.originalBitmap, view.currentBitmap);
        assertTrue(isRed(view.currentBitmap.getPixel(5, h / 2)));
        crop.findViewById(R.id.ll_crop).performClick();
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());

        // The source photo is 200x300 with its red half on the left; after the rotate button the
        // bitmap must be wider than tall.
        crop.findViewById(R.id.ll_rotate).performClick();
        Bitmap turned = view.currentBitmap;
        assertTrue(turned.getWidth() > turned.getHeight());
        // Turned a quarter clockwise, the photo's left (red) side is on top.
        assertTrue(isRed(turned.getPixel(turned.getWidth() / 2, 5)));
        assertTrue(isBlue(turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 5)));
        // Turned sideways, the flip mirrors top to bottom.
        crop.findViewById(R.id.ll_flip).performClick();
        assertTrue(isBlue(view.currentBitmap.getPixel(turned.getWidth() / 2, 5)));
        assertTrue(isRed(view.currentBitmap.getPixel(turned.getWidth() / 2, turned.getHeight() - 5)));
    }


    /**
     * Brush tests on the 60x80 startErase picture; stroke(erase, y, 5, 55) drags across nearly its
     * whole width on row y.
     */
    @Test
    public void eraseBrushSizeOffsetUndoRedoAndRestore() {
        EraseCropActivity erase = startErase(false);
        stroke(erase, 20, 5, 55);
        // Row 20 is cleared at x 30, inside the stroke, while (10, 40), twenty rows below, keeps
        // RED, so the default brush does not reach that far.
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(30, 20)));
        assertEquals(RED, erase.editBitmap.getPixel(10, 40));

        // A thin brush set from the size bar, and the offset bar moving the brush above the finger.
        ((SeekBar) erase.findViewById(R.id.sizeseekbar)).setProgress(0);
        ((SeekBar) erase.findViewById(R.id.offsetseekbar)).setProgress(60);
        // The offset bar value becomes brushOffset unchanged. eraseTouch adds it to the finger's
        // y, so the brush still lands on bitmap row 60.
        assertEquals(60, erase.brushOffset);
        stroke(erase, 60, 5, 55);
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 60)));
        // With the size bar at 0 the brush clears row 60 but not row 66, six rows below, and row
        // 40 stays untouched.
        assertEquals(RED, erase.editBitmap.getPixel(10, 66));
        assertEquals(RED, erase.editBitmap.getPixel(10, 40));

        // Undo removes only the last stroke: row 60 goes back to RED while row 20 stays cleared.
        // Redo then clears row 60 again.
        erase.undoBtn.performClick();
        assertEquals(RED, erase.editBitmap.getPixel(10, 60));
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 20)));
        erase.redoBtn.performClick();
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 60)));

        // Restore (its button is hidden by the screen, but the tool stays wired) paints the photo back.
        erase.restoreBtn.performClick();
        ((SeekBar) erase.findViewById(R.id.sizeseekbar)).setProgress(50);
        // After restoreBtn with size 50, the same row-20 stroke paints the original back: red at x
        // 10 and green at x 45. eraseBtn is pressed afterwards, and row 60 stays cleared.
        stroke(erase, 20, 5, 55);
        erase.eraseBtn.performClick();
        assertEquals(RED, erase.editBitmap.getPixel(10, 20));
        assertEquals(GREEN, erase.editBitmap.getPixel(45, 20));
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 60)));
    }

    /**
     * Lasso first, then magic erase with its threshold bar.
     */
    @Test
    public void eraseLassoKeepsInsideAndMagicEraseFollowsThreshold() {
        EraseCropActivity erase = startErase(false);
        erase.lassoBtn.performClick();
        // The lasso runs from bitmap (2, 2) to (40, 2), (40, 50) and (2, 50). brush is true, so
        // each finger point sits brushOffset lower, as for the brush.
        eraseTouch(erase, MotionEvent.ACTION_DOWN, 2, 2, true);
        eraseTouch(erase, MotionEvent.ACTION_MOVE, 40, 2, true);
        eraseTouch(erase, MotionEvent.ACTION_MOVE, 40, 50, true);
        eraseTouch(erase, MotionEvent.ACTION_MOVE, 2, 50, true);
        eraseTouch(erase, MotionEvent.ACTION_UP, 2, 50, true);
        // Inside the lasso, (10, 20) keeps RED, while (50, 70) outside it is cleared. Undo must
        // bring the green back.
        assertEquals(RED, erase.editBitmap.getPixel(10, 20));
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(50, 70)));
        erase.undoBtn.performClick();
        assertEquals(GREEN, erase.editBitmap.getPixel(50, 70));

        erase.magicEraseBtn.performClick();
        assertEquals(View.VISIBLE, erase.findViewById(R.id.thresholdseeklayout).getVisibility());
        // Magic erase is touched at (5, 40) in the plain red band with no offset. After the looper
        // runs, x 10 is cleared but the DARK_RED stripe at x 25 and GREEN at x 45 survive.
        eraseTouch(erase, MotionEvent.ACTION_DOWN, 5, 40, false);
        eraseTouch(erase, MotionEvent.ACTION_UP, 5, 40, false);
        TestSupport.idleFor(Duration.ofMillis(300));
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 40)));
        assertEquals(DARK_RED, erase.editBitmap.getPixel(25, 40));
        assertEquals(GREEN, erase.editBitmap.getPixel(45, 40));

        // Dragging the threshold bar to its end redoes the fill with the wider tolerance.
        SeekBar threshold = erase.findViewById(R.id.thresholdseekbar);
        // A down and up on the bar's last pixel set it to its maximum; colorTolerance is then 100.
        // At that tolerance the dark red stripe is cleared too, while green still stays.
        touch(threshold, MotionEvent.ACTION_DOWN, threshold.getWidth() - 1, threshold.getHeight() / 2f);
        touch(threshold, MotionEvent.ACTION_UP, threshold.getWidth() - 1, threshold.getHeight() / 2f);
        TestSupport.idleFor(Duration.ofMillis(300));
        assertEquals("the bar shows half the tolerance", 100, erase.colorTolerance);
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(25, 40)));
        assertEquals(GREEN, erase.editBitmap.getPixel(45, 40));
    }

    /**
     * Covers pinch zoom, move mode and the reset warning.
     */
    @Test
    public void eraseMoveZoomAndResetWithWarning() {
        EraseCropActivity erase = startErase(false);
        float zoom = erase.getZoom();
        // pinch spreads two fingers from 180 to 360 pixels apart, and zoom must grow by more than
        // 1.4 times.
        pinch(erase.imageView, 180, 360);
        assertTrue(erase.getZoom() > zoom * 1.4f);

        erase.moveBtn.performClick();
        // In move mode, a 30-pixel drag to the right shifts the view's translationX by 30 (within
        // 0.5). eraseBtn then switches tools, and the translation is put back to 0 before the
        // stroke.
        touch(erase.imageView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(erase.imageView, MotionEvent.ACTION_MOVE, 130, 100);
        touch(erase.imageView, MotionEvent.ACTION_UP, 130, 100);
        assertEquals(30f, erase.imageView.getTranslationX(), 0.5f);
        erase.eraseBtn.performClick();
        erase.imageView.setTranslationX(0);

        stroke(erase, 20, 5, 55);
        erase.resetBtn.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Progress will be lost. Are you sure?", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // In the reset warning the neutral button keeps the work, so row 20 stays cleared. The
        // negative button performs the reset: the picture returns to RED, paths empties and undo
        // is disabled.
        press(warning, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, Color.alpha(erase.editBitmap.getPixel(10, 20)));

        erase.resetBtn.performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RED, erase.editBitmap.getPixel(10, 20));
        assertTrue(erase.paths.isEmpty());
        assertFalse(erase.undoBtn.isEnabled());

        // Without a picture the screen says so and closes; its destroy has nothing to write.
        EraseCropActivity.sInputBitmap = null;
        // Built from an empty intent with sInputBitmap null, the screen must toast and finish.
        // destroy() then runs its teardown with no picture.
        ActivityController<EraseCropActivity> empty = Robolectric.buildActivity(EraseCropActivity.class, new Intent()).setup();
        assertEquals("Something Went Wrong,Try Again!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.get().isFinishing());
        empty.destroy();
    }

    @Test
    public void eraseDoneOpensComposerWithCutOutOrReturnsItInStickerMode() throws Exception {
        // With bgPending set, done is expected to open BgActivity rather than return a result.
        // Done finishes asynchronously, so the test waits up to 10 s.
        EraseCropActivity.bgPending = true;
        EraseCropActivity erase = startErase(false);
        stroke(erase, 20, 5, 55);
        erase.doneBtn.performClick();
        assertTrue(TestSupport.idleUntil(erase::isFinishing, 10000));
        Intent next = shadowOf(erase).getNextStartedActivity();
        assertEquals(BgActivity.class.getName(), next.getComponent().getClassName());
        BgActivity bg = (BgActivity) Robolectric.buildActivity(BgActivity.class, next).setup().get();
        // The composer, built from the started intent, shows the cut-out with row 20 cleared and
        // (10, 40) still red.
        Bitmap shown = ((BitmapDrawable) ((ImageView) bg.findViewById(R.id.image_main)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(30, 20)));
        assertEquals(RED, shown.getPixel(10, 40));

        // In sticker mode, done instead sets RESULT_OK with the saved file's path under IMAGE_PATH
        // and starts no screen. The file decodes to the 60-pixel-wide input with row 20 cleared.
        EraseCropActivity sticker = startErase(true);
        stroke(sticker, 20, 5, 55);
        sticker.doneBtn.performClick();
        assertTrue(TestSupport.idleUntil(sticker::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(sticker).getResultCode());
        String path = shadowOf(sticker).getResultIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        Bitmap returned = decode(path);
        assertEquals(60, returned.getWidth());
        assertEquals(0, Color.alpha(returned.getPixel(30, 20)));
        assertNull(shadowOf(sticker).getNextStartedActivity());
    }


    @Test
    public void composerShowsCutOutOverBuiltInAndWhiteBackgroundsWithItsOpacity() {
        BgActivity bg = startBg();
        ImageView main = bg.findViewById(R.id.image_main);
        // assertSame: the composer shows the very bitmap set in BgActivity.sourceBitmap, not a
        // copy.
        assertSame(BgActivity.sourceBitmap, ((BitmapDrawable) main.getDrawable()).getBitmap());

        bg.findViewById(R.id.ll_bg).performClick();
        RecyclerView local = bg.findViewById(R.id.rv_bg_local);
        assertEquals(View.VISIBLE, local.getVisibility());
        // The built-in list has ten entries. Entry 2 is a bitmap whose pixel (20, 20) is the pink
        // rgb(244, 143, 177), and entry 1 is a plain white ColorDrawable.
        assertEquals(10, local.getAdapter().getItemCount());
        clickItem(local, 2);
        assertEquals(Color.rgb(244, 143, 177), ((BitmapDrawable) bg.backgroundPreview.getDrawable()).getBitmap().getPixel(20, 20));
        clickItem(local, 1);
        assertEquals(Color.WHITE, ((ColorDrawable) bg.backgroundPreview.getDrawable()).getColor());

        // Touching the cut-out opens its opacity bar.
        tap(main, 10, 10);
        assertEquals(View.VISIBLE, bg.findViewById(R.id.ll_sb_alpha).getVisibility());
        ((SeekBar) bg.findViewById(R.id.sb_alpha)).setProgress(100);
        // The opacity bar's value becomes the image alpha unchanged: 100 gives 100. image_sb_back
        // then hides the bar again.
        assertEquals(100, main.getImageAlpha());
        bg.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, bg.findViewById(R.id.ll_sb_alpha).getVisibility());
    }

    @Test
    public void composerOnlineBackgroundsInTabsFromTheServer() {
        BgActivity bg = startBg();
        bg.findViewById(R.id.ll_bg).performClick();
        // Local entry 0 opens the online panel and hides the done button until a background is
        // chosen.
        clickItem(bg.findViewById(R.id.rv_bg_local), 0);
        assertEquals(View.VISIBLE, bg.bgPanel.getVisibility());
        assertEquals(View.GONE, bg.findViewById(R.id.image_done).getVisibility());

        TabLayout tabs = bg.findViewById(R.id.tab_bg_category);
        // Category tabs arrive from the server, so the test waits up to 15 s for exactly two.
        assertTrue(TestSupport.idleUntil(() -> tabs.getTabCount() == 2, 15000));
        assertEquals("Nature", tabs.getTabAt(0).getText().toString());
        assertEquals("City", tabs.getTabAt(1).getText().toString());

        // loadedList finds the page whose refCode argument is 1196 (Nature) once its list has an
        // adapter. Nature's first path ends in /bg_nature1.png, and City (1197) has two items.
        RecyclerView nature = loadedList(bg, 1196);
        assertTrue(((BgSubCategoryFragment.BgSubCategoryAdapter) nature.getAdapter()).items.get(0).path.endsWith("/bg_nature1.png"));
        tabs.getTabAt(1).select();
        RecyclerView city = loadedList(bg, 1197);
        assertEquals(2, city.getAdapter().getItemCount());

        tabs.getTabAt(0).select();
        TestSupport.idleUntil(() -> nature.findViewHolderForAdapterPosition(0) != null, 5000);
        ((BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder) nature.findViewHolderForAdapterPosition(0)).image.performClick();
        // Tapping Nature's first image closes the panel and shows done. The preview later holds a
        // bitmap 306 pixels wide.
        assertEquals(View.GONE, bg.bgPanel.getVisibility());
        assertEquals(View.VISIBLE, bg.findViewById(R.id.image_done).getVisibility());
        assertTrue(TestSupport.idleUntil(() -> loadedWidth(bg.backgroundPreview.getDrawable()) == 306, 15000));
    }

    @Test
    public void backgroundDocumentParsers() throws Exception {
        List<BgCategory> categories = new ArrayList<>();
        // Both parsers deliver through a listener, here addAll on a local list, and they call it
        // from inside the constructor, so the lists are filled once the constructor returns.
        new JsonParser(new JSONObject("{\"categories\":[{\"title\":\"Nature\",\"refCode\":\"1196\"},{\"title\":\"City\",\"refCode\":\"1197\"}]}"), categories::addAll);
        assertEquals(2, categories.size());
        assertEquals("City", categories.get(1).title);
        assertEquals("1197", categories.get(1).refCode);
        List<BgItem> items = new ArrayList<>();
        new BgListParser(new JSONObject("{\"backgrounds\":[{\"imageUrl\":\"t.png\",\"path\":\"f.png\"}]}"), items::addAll);
        assertEquals("t.png", items.get(0).imageUrl);
        assertEquals("f.png", items.get(0).path);

        // A document without its array reaches no one.
        new JsonParser(new JSONObject("{\"backgrounds\":[]}"), list -> categories.clear());
        // Each document lacks the array its parser reads, so getJSONArray throws and the parser
        // returns before calling the clearing listener. The lists therefore keep 2 categories and
        // 1 item.
        new BgListParser(new JSONObject("{\"categories\":[]}"), list -> items.clear());
        assertEquals(2, categories.size());
        assertEquals(1, items.size());
    }

    @Test
    public void stickersAndOverlaysFromTheServerAreAddedMovedScaledRotatedAndDeleted() {
        BgActivity bg = startBg();
        // Both lists come from the server, so the test waits until stickerItems and overlayItems
        // are set.
        assertTrue(TestSupport.idleUntil(() -> bg.stickerItems != null && bg.overlayItems != null, 15000));
        ViewGroup layer = bg.findViewById(R.id.fl_stickers);

        bg.findViewById(R.id.ll_stickers).performClick();
        RecyclerView grid = bg.findViewById(R.id.rv_stickers);
        assertEquals(View.VISIBLE, bg.stickersOrOverlaysFrame.getVisibility());
        assertEquals("Hearts", ((TextView) holderView(grid, 0).findViewById(R.id.text_rv_stickers)).getText().toString());
        // Tapping the Hearts category shows the progress dialog while it loads. Afterwards the
        // grid's adapter holds that category's OverlayItems.
        holderView(grid, 0).findViewById(R.id.ll_rv_stickers).performClick();
        assertTrue(bg.progressDialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> !bg.progressDialog.isShowing(), 15000));
        assertTrue(((BgActivity.StickerAdapter<?>) grid.getAdapter()).items.get(0) instanceof OverlayItem);
        // An image the server does not have: a message, no sticker, and the grid stays open for another tap.
        OverlayItem first = (OverlayItem) ((BgActivity.StickerAdapter<?>) grid.getAdapter()).items.get(0);
        String url = first.imageUrl;
        // Appending ".missing" points the first image at a URL that cannot load. The original URL
        // is put back before the next tap.
        first.imageUrl = url + ".missing";
        holderView(grid, 0).findViewById(R.id.ll_rv_stickers).performClick();
        assertTrue(TestSupport.idleUntil(() -> "Image not loaded, please try again".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(0, layer.getChildCount());
        assertEquals(View.VISIBLE, bg.stickersOrOverlaysFrame.getVisibility());
        first.imageUrl = url;
        holderView(grid, 0).findViewById(R.id.ll_rv_stickers).performClick();
        assertTrue(TestSupport.idleUntil(() -> layer.getChildCount() == 1, 15000));
        assertEquals(View.GONE, bg.stickersOrOverlaysFrame.getVisibility());
        assertEquals(View.VISIBLE, bg.findViewById(R.id.image_done).getVisibility());

        bg.findViewById(R.id.ll_overlays).performClick();
        holderView(grid, 0).findViewById(R.id.ll_rv_stickers).performClick();
        assertTrue(TestSupport.idleUntil(() -> !bg.progressDialog.isShowing(), 15000));
        // After the first tap opens the overlays category and its progress dialog closes, a second
        // tap adds its first image as the layer's second child. The first sticker then leaves edit
        // mode.
        holderView(grid, 0).findViewById(R.id.ll_rv_stickers).performClick();
        assertTrue(TestSupport.idleUntil(() -> layer.getChildCount() == 2, 15000));
        StickerItem overlay = (StickerItem) layer.getChildAt(1);
        assertFalse(((StickerItem) layer.getChildAt(0)).inEdit);
        TestSupport.idleFor(Duration.ofMillis(100));

        int amber = Color.rgb(0xFF, 0xCA, 0x28);
        // bounds finds the overlay by its exact amber pixels, and the picture must be twice as
        // wide as tall (2 ± 0.1).
        Rect start = bounds(overlay, amber);
        assertEquals(2f, start.width() / (float) start.height(), 0.1f);
        ViewGroup frame = bg.saveFrame;
        // drag moves 20 right and 15 down in four steps, and the amber box centre must follow
        // within 2 pixels.
        drag(frame, start.centerX(), start.centerY(), start.centerX() + 20, start.centerY() + 15);
        Rect moved = bounds(overlay, amber);
        assertEquals(start.centerX() + 20, moved.centerX(), 2);
        assertEquals(start.centerY() + 15, moved.centerY(), 2);

        // The resize handle (right-bottom corner) dragged a quarter turn round and 1.5 times as far out.
        float cx = moved.exactCenterX(), cy = moved.exactCenterY();
        float hx = moved.right - cx, hy = moved.bottom - cy;
        // (hx, hy) is the vector from the centre to the corner. The target (cx - 1.5hy, cy +
        // 1.5hx) turns it a quarter clockwise on screen, where y grows downwards, and makes it 1.5
        // times as long. For a box 80 wide and 40 high, the new box is about 60 wide and 120 high,
        // which the asserts check within 4 pixels.
        drag(frame, moved.right, moved.bottom, cx - 1.5f * hy, cy + 1.5f * hx);
        Rect turned = bounds(overlay, amber);
        assertEquals(1.5f * moved.height(), turned.width(), 4);
        assertEquals(1.5f * moved.width(), turned.height(), 4);

        // The delete handle sits on the picture's left-top corner, now turned to the right-top.
        tap(frame, turned.right, turned.top);
        assertEquals(1, layer.getChildCount());
        // The tap removes the overlay: one child is left in the layer, and the overlay has no
        // parent.
        assertNull(overlay.getParent());
    }

    @Test
    public void textIsAddedStyledAndEditedByDoubleTap() {
        BgActivity bg = startBg();
        bg.findViewById(R.id.ll_text).performClick();
        RecyclerView tools = bg.findViewById(R.id.rv_text);
        assertEquals(View.VISIBLE, tools.getVisibility());
        // Tools by position: 0 adds text, 1 to 3 set fake bold, the -0.25 skew and underline, 4 is
        // font, 5 colour, 6 size, 7 shadow and 8 opacity. Before any text exists, tool 1 only
        // shows a toast.
        clickItem(tools, 1);
        assertEquals("please add text ", ShadowToast.getTextOfLatestToast());

        clickItem(tools, 0);
        TestSupport.idleFor(Duration.ofMillis(100));
        TextSticker text = (TextSticker) bg.stickerView.getCurrentSticker();
        assertNotNull(text);
        clickItem(tools, 1);
        clickItem(tools, 2);
        clickItem(tools, 3);
        assertTrue(text.textPaint.isFakeBoldText());
        assertEquals(-0.25f, text.textPaint.getTextSkewX(), 0f);
        assertTrue(text.textPaint.isUnderlineText());

        clickItem(tools, 4);
        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) fonts).getListView();
        // The font dialog lists exactly stickerFactory.fonts. Picking DejaVuSerif, which must be
        // among the asset fonts, gives the paint a different Typeface object.
        assertEquals(bg.stickerFactory.fonts.size(), list.getAdapter().getCount());
        assertTrue(bg.stickerFactory.fonts.contains("DejaVuSerif"));
        Typeface before = text.textPaint.getTypeface();
        shadowOf(list).performItemClick(bg.stickerFactory.fonts.indexOf("DejaVuSerif"));
        assertNotNull(text.textPaint.getTypeface());
        assertNotSame(before, text.textPaint.getTypeface());

        clickItem(tools, 5);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.idleFor(Duration.ofMillis(100));
        View wheel = firstOfType(colours.getWindow().getDecorView(), app.colorwheel.ColorPickerView.class);
        // The wheel must have a laid-out width before it is touched, hence the 100 ms idle after
        // the dialog opens.
        assertTrue(wheel.getWidth() > 0);
        // Right of the centre on the wheel's rim is pure red.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        press(colours, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, text.textPaint.getColor());

        clickItem(tools, 6);
        assertEquals(View.VISIBLE, bg.sizeLayout.getVisibility());
        ((SeekBar) bg.findViewById(R.id.sb_size)).setProgress(20);
        // Each bar's asserted mapping: size progress 20 gives text size 120, shadow 80 gives
        // radius 10, and opacity 120 gives alpha 100. The size ok button returns to the tool list,
        // and the opacity ok button hides its panel.
        assertEquals(120f, text.textPaint.getTextSize(), 0f);
        bg.findViewById(R.id.button_size_ok).performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());
        clickItem(tools, 7);
        ((SeekBar) bg.findViewById(R.id.sb_shadow)).setProgress(80);
        assertEquals(10f, text.textPaint.getShadowLayerRadius(), 0f);
        bg.findViewById(R.id.button_shadow_ok).performClick();
        clickItem(tools, 8);
        ((SeekBar) bg.findViewById(R.id.sb_opacity)).setProgress(120);
        assertEquals(100, text.textPaint.getAlpha());
        bg.findViewById(R.id.button_opacity_ok).performClick();
        assertEquals(View.GONE, bg.opacityLayout.getVisibility());

        TestSupport.idleFor(Duration.ofMillis(1000));
        float[] c = text.getMappedCenter();
        // Two taps on the sticker's mapped centre form a double tap, opening an edit dialog. Text
        // typed into its EditText and confirmed with the positive button becomes the sticker's
        // text.
        tap(bg.stickerView, c[0], c[1]);
        tap(bg.stickerView, c[0], c[1]);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) firstOfType(edit.getWindow().getDecorView(), EditText.class);
        field.setText("Summer");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Summer", text.text);
    }

    @Test
    public void textStickerIconsFlipScaleAndDelete() {
        BgActivity bg = startBg();
        bg.findViewById(R.id.ll_text).performClick();
        clickItem(bg.findViewById(R.id.rv_text), 0);
        TestSupport.idleFor(Duration.ofMillis(100));
        Sticker text = bg.stickerView.getCurrentSticker();
        // drawnCorners draws first because StickerIcon.draw records the x and y that
        // StickerIcon.contains hit-tests, so the icons only answer taps after a draw.
        float[] c = drawnCorners(bg, text);
        float width = c[2] - c[0];

        // Icons: flip left-right on corner 0, delete on 1, flip top-bottom on 2, resize on 3.
        tap(bg.stickerView, c[0], c[1]);
        // After the flip on corner 0, the new left-top x (c1[0]) equals the old right-top x
        // (c[2]).
        float[] c1 = drawnCorners(bg, text);
        assertEquals(c[2], c1[0], 0.5f);
        // (c1[4], c1[5]) is corner 2, left-bottom. Flipping top to bottom moves the left-top y
        // (c2[1]) to the old left-bottom y (c[5]).
        tap(bg.stickerView, c1[4], c1[5]);
        float[] c2 = drawnCorners(bg, text);
        assertEquals(c[5], c2[1], 0.5f);

        float[] m = text.getMappedCenter();
        // The resize icon at corner 3 is dragged to twice its distance from the centre m, so the
        // width must double within 1 pixel: a corner 50 pixels right of the centre ends 100 pixels
        // right.
        drag(bg.stickerView, c2[6], c2[7], m[0] + 2 * (c2[6] - m[0]), m[1] + 2 * (c2[7] - m[1]));
        float[] big = drawnCorners(bg, text);
        assertEquals(2 * width, Math.abs(big[2] - big[0]), 1f);

        // (big[2], big[3]) is corner 1, right-top, the delete icon; afterwards there is no current
        // sticker.
        tap(bg.stickerView, big[2], big[3]);
        assertNull(bg.stickerView.getCurrentSticker());
    }

    @Test
    public void composerDoneSavesThePictureAndTheFinalScreenGetsItsPath() throws Exception {
        String photo = writePhoto();
        // FinalActivity is started from the hub screen, not from the composer, so the hub is built
        // first with a photo path and its next started intent is read later.
        CategoriesActivity hub = (CategoriesActivity) Robolectric.buildActivity(CategoriesActivity.class,
                new Intent().putExtra("android.intent.extra.IMAGE_PATH", photo)).setup().get();
        BgActivity bg = startBg();
        bg.findViewById(R.id.ll_bg).performClick();
        clickItem(bg.findViewById(R.id.rv_bg_local), 1);
        TestSupport.idleFor(Duration.ofMillis(100));
        View frame = bg.saveFrame;
        // plain is the frame drawn before any text exists, the reference for the corner check
        // below.
        Bitmap plain = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(plain));
        bg.findViewById(R.id.ll_text).performClick();
        clickItem(bg.findViewById(R.id.rv_text), 0);
        TestSupport.idleFor(Duration.ofMillis(100));
        float[] c = drawnCorners(bg, bg.stickerView.getCurrentSticker());
        // at and base are the window positions of the sticker view and the frame. Adding at minus
        // base moves sticker-view coordinates into frame coordinates, which are also the saved
        // picture's coordinates.
        int[] at = new int[2], base = new int[2];
        bg.stickerView.getLocationInWindow(at);
        frame.getLocationInWindow(base);

        bg.findViewById(R.id.image_done).performClick();
        assertTrue(TestSupport.idleUntil(bg::isFinishing, 10000));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = decode(next.getStringExtra("android.intent.extra.IMAGE_PATH"));
        assertEquals(bg.saveFrame.getWidth(), saved.getWidth());
        // The saved picture matches the frame's width. Its centre is the red cut-out and its
        // corner the white background, where the >245 checks leave room for small colour error.
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        int corner = saved.getPixel(3, 3);
        assertTrue(Color.red(corner) > 245 && Color.green(corner) > 245 && Color.blue(corner) > 245);
        // The text is in the picture, but not its box, border or icons: at its corners the
        // picture is as it was before the text came.
        int dark = 0;
        // Counts pixels inside the text box whose red is below 60; the text must leave at least
        // one.
        for (int x = (int) c[0]; x < c[6]; x++) {
            for (int y = (int) c[1]; y < c[7]; y++) {
                dark += Color.red(saved.getPixel(x + at[0] - base[0], y + at[1] - base[1])) < 60 ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
        // Each of the four corners, rounded, must match plain exactly.
        for (int i = 0; i < 8; i += 2) {
            int x = Math.round(c[i]) + at[0] - base[0], y = Math.round(c[i + 1]) + at[1] - base[1];
            assertEquals(plain.getPixel(x, y), saved.getPixel(x, y));
        }
    }

    @Test
    public void backAsksBeforeLeavingEachScreen() throws Exception {
        FreeCropActivity crop = startFreeCrop();
        crop.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and keeps the screen; the positive one finishes
        // it.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(crop.isFinishing());
        crop.onBackPressed();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(crop.isFinishing());

        EraseCropActivity erase = startErase(false);
        erase.onBackPressed();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(erase.isFinishing());

        BgActivity bg = startBg();
        bg.findViewById(R.id.ll_bg).performClick();
        clickItem(bg.findViewById(R.id.rv_bg_local), 0);
        Dialog before = ShadowDialog.getLatestDialog();
        // With the online panel open, back only closes the panel. The latest dialog is still the
        // earlier one, so no exit question was shown; only the second back asks.
        bg.onBackPressed();
        assertEquals(View.GONE, bg.bgPanel.getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
        bg.onBackPressed();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(bg.isFinishing());
    }


    /**
     * Writes a 200x300 JPEG into the app's files dir, with the left 100 columns red and the rest
     * blue. isRed and isBlue tolerate the JPEG colour error.
     */
    private static String writePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        new Canvas(photo).drawRect(0, 0, 100, 300, paint(Color.RED));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    private static Bitmap decode(String path) throws Exception {
        // BitmapFactory.decodeStream returns null for data it cannot decode, so a bad path shows
        // up as a null bitmap in the caller's assert.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static FreeCropActivity startFreeCrop() throws Exception {
        // The photo reaches the free-crop screen as a file path under IMAGE_PATH. The 100 ms idle
        // runs queued main-looper work before the test touches the view.
        Intent intent = new Intent().putExtra("android.intent.extra.IMAGE_PATH", writePhoto());
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        return crop;
    }

    /** The erase screen over a 60x80 picture: red left half with a darker red stripe at x 20-29, green right half. */
    private static EraseCropActivity startErase(boolean stickerMode) {
        Bitmap input = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        input.eraseColor(GREEN);
        Canvas canvas = new Canvas(input);
        canvas.drawRect(0, 0, 30, 80, paint(RED));
        canvas.drawRect(20, 0, 30, 80, paint(DARK_RED));
        EraseCropActivity.sInputBitmap = input;
        // STICKER_MODE decides what done does: return the cut-out as an activity result when true,
        // or open the composer as the done test expects.
        Intent intent = new Intent().putExtra("android.intent.extra.STICKER_MODE", stickerMode);
        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class, intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        return erase;
    }

    private static BgActivity startBg() {
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.RED);
        // The composer reads its cut-out from this static, a solid red 100x100 square, so it is
        // built with no intent.
        BgActivity.sourceBitmap = cutOut;
        BgActivity bg = Robolectric.buildActivity(BgActivity.class).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        return bg;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a one-pointer event whose down time equals its event time, with no meta state. It
        // is dispatched to the view itself, so x and y are in that view's coordinates, and it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The sticker's corners once the sticker view has drawn it (and so placed its icons). */
    private static float[] drawnCorners(BgActivity bg, Sticker sticker) {
        bg.stickerView.draw(new Canvas(Bitmap.createBitmap(bg.stickerView.getWidth(), bg.stickerView.getHeight(), Bitmap.Config.ARGB_8888)));
        return sticker.getMappedCorners();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four equal moves, then an up: from (0, 0) to (20, 15) the moves land at (5, 3.75), (10,
        // 7.5), (15, 11.25) and (20, 15).
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void traceRect(View view, float left, float top, float right, float bottom) {
        // Visits the four corners clockwise and lifts at left-bottom, a side short of the start.
        // The free-crop tests expect the screen to treat this as a closed outline.
        touch(view, MotionEvent.ACTION_DOWN, left, top);
        touch(view, MotionEvent.ACTION_MOVE, right, top);
        touch(view, MotionEvent.ACTION_MOVE, right, bottom);
        touch(view, MotionEvent.ACTION_MOVE, left, bottom);
        touch(view, MotionEvent.ACTION_UP, left, bottom);
    }

    /** A touch on the erase screen at a bitmap point; the brush works brushOffset above the finger. */
    private static void eraseTouch(EraseCropActivity erase, int action, float bx, float by, boolean brush) {
        PointF t = erase.imageView.getTransForm();
        float zoom = erase.imageView.getCurrentZoom();
        // Maps a bitmap point to view coordinates as b * zoom + t. With zoom 2 and t at (10, 30),
        // bitmap (5, 20) is touched at (20, 70), plus brushOffset on y when brush is true, so the
        // brush rather than the finger lands on the point.
        touch(erase.imageView, action, bx * zoom + t.x, by * zoom + t.y + (brush ? erase.brushOffset : 0));
    }

    private static void stroke(EraseCropActivity erase, float y, float x0, float x1) {
        eraseTouch(erase, MotionEvent.ACTION_DOWN, x0, y, true);
        // Five equal moves: from x 5 to 55 they land at 15, 25, 35, 45 and 55, all on row y.
        for (int i = 1; i <= 5; i++) {
            eraseTouch(erase, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, true);
        }
        eraseTouch(erase, MotionEvent.ACTION_UP, x1, y, true);
    }

    private static void pinch(View view, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        long down = SystemClock.uptimeMillis();
        float cx = 150, cy = 200;
        // Pointer 0 goes down alone at 150 - fromSpan / 2; each two-pointer event then spreads
        // both fingers evenly about (150, 200). For 180 to 360 the span grows by 36 per step,
        // ending with the fingers at -30 and 330. No up event is sent.
        touch(view, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy);
        for (int i = 0; i <= 5; i++) {
            float span = fromSpan + (toSpan - fromSpan) * i / 5;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - span / 2;
            coords[0].y = cy;
            coords[1].x = cx + span / 2;
            coords[1].y = cy;
            // The first two-pointer event is POINTER_DOWN, with pointer index 1 shifted into the
            // action's upper bits to mark the second finger as the one going down; the remaining
            // events are plain moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void clickItem(RecyclerView list, int position) {
        View item = holderView(list, position);
        // Text-tool rows take their click on image_rv_text; in other lists the whole row view is
        // clicked.
        View image = item.findViewById(R.id.image_rv_text);
        (image != null ? image : item).performClick();
    }

    /** Presses a dialog button; the dialog hands the press to its listener through the main looper. */
    private static void press(Dialog dialog, int which) {
        // Dialogs may be AndroidX or platform AlertDialogs, which are separate classes but both
        // expose getButton. The 50 ms idle lets the posted button listener run.
        View button = dialog instanceof AlertDialog
                ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        TestSupport.idleFor(Duration.ofMillis(50));
    }

    private static View holderView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling first gets the row bound; the test then waits up to 5 s for its view holder.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView loadedList(BgActivity bg, int refCode) {
        // A one-element array lets the lambda hand back the list it found.
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(TestSupport.idleUntil(() -> {
            for (Fragment f : bg.getSupportFragmentManager().getFragments()) {
                BgSubCategoryFragment page = f instanceof BgSubCategoryFragment ? (BgSubCategoryFragment) f : null;
                // A page counts only once it has both a list and an adapter; until then the 15 s
                // wait keeps polling.
                if (page != null && page.getArguments().getInt("com.android.bundle.BG_REF_CODE") == refCode && page.subCategoryList != null
                        && page.subCategoryList.getAdapter() != null) {
                    found[0] = page.subCategoryList;
                    return true;
                }
            }
            return false;
        }, 15000));
        return found[0];
    }

    private static int loadedWidth(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    private static View firstOfType(View root, Class<?> type) {
        // Searches depth first, visiting children in order, and the first match wins; it returns
        // null when nothing in the tree matches.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstOfType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where the view draws pixels of the given colour. */
    private static Rect bounds(View view, int color) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Starts as an empty, inverted rect, so the first union takes that pixel's bounds. Only
        // exact colour matches count, which leaves out antialiased edge pixels; if the colour
        // never appears, the rect stays inverted.
        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) {
                    rect.union(x, y, x + 1, y + 1);
                }
            }
        }
        return rect;
    }

    private static boolean isRed(int c) {
        // Thresholds rather than exact values let compressed or filtered pixels still count, but
        // alpha must be fully opaque.
        return Color.red(c) > 200 && Color.blue(c) < 60 && Color.alpha(c) == 255;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.alpha(c) == 255;
    }
}
