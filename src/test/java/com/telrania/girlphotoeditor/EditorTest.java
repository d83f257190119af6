/*
 * Robolectric tests with native graphics drive the photo editor through real clicks and synthetic
 * touch events, then check view state and the pixels of drawn or saved bitmaps. Each test writes a
 * striped JPEG tagged with EXIF orientation 6 through photo() and opens it either from the hub or
 * straight in EditImageActivity. The click and touch helpers idle the main looper after each step
 * so queued work has run before the assertions. Static fields such as EditImageActivity.slimView,
 * EditImageActivity.sourceBitmap and EraseCropActivity.sInputBitmap are read directly. The erase
 * and paint round trips take the started intent, build the target activity from it, and hand its
 * result intent back through receiveResult.
 */
package com.telrania.girlphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import android.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;
import com.telrania.girlphotoeditor.activities.StickerPaintActivity;
import com.telrania.girlphotoeditor.view.KtStickerPaintView;
import com.telrania.girlphotoeditor.view.SlimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.editor.BitmapStickerView;
import editor.fragments.HeightAdjustFragment;

import static com.telrania.girlphotoeditor.TestSupport.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The body and style editor (hub tiles 0 and 1), its stickers, the sticker erase and hair-paint round trips, and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Extra key that hands the photo path to every activity opened here, and that the save test
     * reads back from the FinalActivity intent to find the written file.
     */
    private static final String PATH = "android.intent.extra.IMAGE_PATH";
    /**
     * Stripe colours in left-to-right order, each 100 px wide on the 600 px photo. None of them
     * has all three channels above 230, which the save test relies on when it counts white pixels.
     */
    private static final int[] STRIPES = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    /**
     * The Robolectric application; its files directory holds the generated photo and the grey
     * paint input.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.createProviders();
    }

    @Test
    public void hubTilesOpenThePhotoTurnedAndFittedWithTheirSets_pinchZooms_backAsks() throws Exception {
        // The hub is built with the photo path and storage permission granted, and both tiles are
        // then opened from this one hub.
        CategoriesActivity hub = hub();
        // Tile 0 is expected to open girl mode and tile 1 the other mode. Each pass checks the
        // opened editor and finishes it, so the next tile starts a fresh editor.
        for (int tile = 0; tile < 2; tile++) {
            hub.categoryRecycler.findViewHolderForAdapterPosition(tile).itemView.performClick();
            EditImageActivity editor = (EditImageActivity) TestSupport.follow(hub);
            boolean girl = tile == 0;
            assertEquals(girl, editor.girlMode);
            // 600x300 stored turned (EXIF 6): shown 200x400, its left stripe on top
            Bitmap shown = EditImageActivity.slimView.sourceBitmap;
            // The stored 600x300 turned by orientation 6 is 300x600. The expected 200x400 keeps
            // that 1:2 ratio at two thirds of the size.
            assertEquals(200, shown.getWidth());
            assertEquals(400, shown.getHeight());
            // Six stripes over 400 rows are about 67 rows each, so row 20 lies in the first stripe
            // and row 380 in the last one (rows 334 to 399).
            assertColor(Color.RED, shown.getPixel(100, 20));
            assertColor(Color.MAGENTA, shown.getPixel(100, 380));
            // two fingers spread from 50 to 100 px: the photo doubles, unwarped
            SlimView slim = EditImageActivity.slimView;
            // Cloned so the later comparison sees the vertices from before the pinch, not the same
            // live array.
            float[] mesh = slim.meshVertices.clone();
            // Fingers at x 100 and 150 are 50 px apart and end at 100 and 200, 100 px apart, so
            // the expected scale is 100 / 50 = 2.
            twoFingers(slim, new float[]{100, 200, 150, 200}, new float[]{100, 200, 200, 200});
            assertEquals(2f, slim.getScaleX(), 0.01f);
            // A delta of zero means the pinch may only scale the view, never move a mesh vertex.
            assertArrayEquals(mesh, slim.meshVertices, 0f);


            // Packs sit under the reshape tab and tattoos under the styles tab, as in the grouping
            // used by addSticker.
            click(editor, R.id.reshapebtn);
            click(editor, R.id.packsbtn);
            // assertSame checks that the adapter holds the mode's own array, not a copy with equal
            // contents.
            assertSame(girl ? editor.girlPackRes : editor.womanPackRes, editor.imageAdapter.items);
            click(editor, R.id.stylesbtn);
            click(editor, R.id.tattoobtn);
            assertSame(girl ? editor.girlTattooRes : editor.womanTattooRes, editor.imageAdapter.items);
            // The tattoo button icon depends on the mode. Its centre pixel at (48, 48) is compared
            // with the decoded drawable of that mode.
            Bitmap icon = ((BitmapDrawable) editor.tattooImage.getDrawable()).getBitmap();
            int iconColor = BitmapFactory.decodeResource(editor.getResources(), girl ? R.drawable.gtattoobtn : R.drawable.wotattoobtn).getPixel(48, 48);
            assertColor(iconColor, icon.getPixel(48, 48));

            // The first back press must only ask. The negative button closes the dialog and keeps
            // the editor open, and idle() lets the dismissal run before the checks.
            editor.onBackPressed();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Do you really want to exit?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(ask.isShowing());
            assertFalse(editor.isFinishing());
            editor.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void reshapeTabsShowTheirPanels_slimRefineRestoreWarpThePhotoAndPutItBack() throws Exception {
        // Opens girl mode directly, without the hub.
        EditImageActivity editor = editor(true);
        click(editor, R.id.reshapebtn);
        assertEquals(View.VISIBLE, editor.reshapeScroll.getVisibility());
        assertEquals(View.GONE, editor.stylesScroll.getVisibility());
        click(editor, R.id.stylesbtn);
        assertEquals(View.VISIBLE, editor.stylesScroll.getVisibility());
        assertEquals(View.GONE, editor.reshapeScroll.getVisibility());

        SlimView slim = EditImageActivity.slimView;
        // Reference rendering taken before any warp, compared after the slim touches.
        Bitmap plain = draw(slim);
        click(editor, R.id.slimbtn);
        assertEquals(View.VISIBLE, editor.reshapeScroll.getVisibility());
        // The vertex found nearest photo point (120, 200) lies to the right of the slim touch at
        // (100, 200). The one near (0, 100) lies on the left border, next to the second touch at x
        // = 2.
        int right = vertexNear(slim, 120, 200);
        int edge = vertexNear(slim, 0, 100);
        // Three moves at the same spot mean a held finger, not a drag. Slim must still warp, since
        // the vertex's x has to drop by more than 1 px toward x = 100.
        hold(slim, 100, 200, 3);
        hold(slim, 2, 100, 3);
        assertTrue("slim pulls the photo toward the finger", slim.meshVertices[right] < slim.originalPoints[right] - 1);
        // The border vertex has to keep its exact position (delta 0), even with a touch 2 px away
        // from it.
        assertEquals("the photo's edge stays put", slim.originalPoints[edge], slim.meshVertices[edge], 0f);
        assertFalse(plain.sameAs(draw(slim)));

        click(editor, R.id.refinebtn);
        // Refine is driven by a horizontal drag from photo x 100 to 130 on row 300, converted to
        // view coordinates. The vertex nearest the stroke's end must move right by more than 1 px,
        // while its y entry (index + 1) stays within 0.5 px.
        int ahead = vertexNear(slim, 130, 300);
        float[] at = viewPoint(slim, 100, 300);
        float[] to = viewPoint(slim, 130, 300);
        stroke(slim, at[0], at[1], to[0], to[1], 6);
        assertTrue("refine drags the photo along the stroke", slim.meshVertices[ahead] > slim.originalPoints[ahead] + 1);
        assertEquals(slim.originalPoints[ahead + 1], slim.meshVertices[ahead + 1], 0.5f);

        // Restore is held at every spot touched so far, including the middle of the refine stroke,
        // for 20 rounds with zero moves, each hold being a plain down and up.
        click(editor, R.id.restorebtn);
        for (int i = 0; i < 20; i++) {
            for (float[] p : new float[][]{{100, 200}, {2, 100}, {100, 300}, {115, 300}, {130, 300}}) {
                hold(slim, p[0], p[1], 0);
            }
        }
        // Largest absolute difference over all x and y entries, so a single vertex left out of
        // place fails the check.
        float worst = 0;
        for (int i = 0; i < slim.meshVertices.length; i++) {
            worst = Math.max(worst, Math.abs(slim.meshVertices[i] - slim.originalPoints[i]));
        }
        assertTrue("restore puts the photo back, off by " + worst, worst < 0.5f);
    }

    @Test
    public void heightHandlesPickTheBand_theBarStretchesOnlyIt_doneKeepsIt_clearLeavesIt() throws Exception {
        EditImageActivity editor = editor(true);
        // A status bar's height above the content.
        editor.getWindow().getDecorView().setPadding(0, 48, 0, 0);
        click(editor, R.id.reshapebtn);
        click(editor, R.id.heightbtn);
        // 300 ms lets the fragment transaction and layout run. The handle views are expected only
        // after layout.
        TestSupport.idleFor(Duration.ofMillis(300));
        // The height screen is a platform fragment, looked up through getFragmentManager in the
        // R.id.editImage container.
        HeightAdjustFragment height = (HeightAdjustFragment) editor.getFragmentManager().findFragmentById(R.id.editImage);
        assertNotNull(height);
        assertNotNull("handles are placed after layout", height.topHandleView);
        assertEquals(View.GONE, editor.saveButton.getVisibility());

        // Touching and releasing the bar where it stands, before any stretch, changes nothing.
        SeekBar bar = height.progressSeekBar;
        int rows = height.originalBitmap.getHeight();
        // Screen x of the thumb: left padding plus progress / max of the track width. At progress
        // 0 this is just the left padding, so the touch lands where the thumb already is.
        float at = bar.getPaddingLeft() + bar.getProgress() / (float) bar.getMax() * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, at, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, at, bar.getHeight() / 2f);
        assertEquals(rows, height.originalBitmap.getHeight());

        // drag the top handle from a third of the way up to a sixth
        View top = height.topHandleView;
        // Screen position of the overlay. Adding its y to a handle's overlay y gives the raw y
        // that the handle's touch handling is fed.
        int[] overlay = new int[2];
        height.overlayLayout.getLocationOnScreen(overlay);
        float from = top.getY();
        float target = height.overlayHeight / 6f;
        touch(top, MotionEvent.ACTION_DOWN, 5, overlay[1] + from);
        // The move goes halfway first, then to the target, so the drag passes through an
        // intermediate position before the lift.
        touch(top, MotionEvent.ACTION_MOVE, 5, overlay[1] + (from + target) / 2);
        touch(top, MotionEvent.ACTION_MOVE, 5, overlay[1] + target);
        touch(top, MotionEvent.ACTION_UP, 5, overlay[1] + target);
        assertEquals(target, top.getY(), 1f);
        // Offset and gap are used below as bitmap rows, while they are checked here against
        // overlay positions within 1 px. The row checks therefore rely on the two scales matching.
        int offset = height.stretchOffset;
        int gap = height.stretchGap;
        assertEquals("the band starts at the handle", target, offset, 1f);
        assertEquals(height.bottomHandleView.getY() - target, gap, 1f);

        // Copy of the rows before any stretch, kept apart from originalBitmap, which is read again
        // after the bar changes it.
        Bitmap before = height.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Touch at 30% of the track. The progress it sets is read back as the number of rows
        // added, and it must be more than 20.
        float x = bar.getPaddingLeft() + 0.3f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        int added = bar.getProgress();
        assertTrue(added > 20);
        Bitmap stretched = height.originalBitmap;
        assertEquals(before.getHeight() + added, stretched.getHeight());
        // Rows are sampled every 7th one. Rows above the band must match at the same y. Rows below
        // the band must match shifted down by exactly the added count.
        for (int y = 0; y < offset; y += 7) {
            assertTrue("row " + y + " above the band is kept", sameRow(before, y, stretched, y));
        }
        for (int y = offset + gap; y < before.getHeight(); y += 7) {
            assertTrue("row " + y + " below the band moves down", sameRow(before, y, stretched, y + added));
        }
        // Two rows above the band's old bottom, the stretched image holds band content spread over
        // more rows, so that row must differ.
        assertFalse("the band itself is stretched", sameRow(before, offset + gap - 2, stretched, offset + gap - 2));

        height.getView().findViewById(R.id.img_height_increment_done).performClick();
        // Done is followed by polling up to 5 s until the fragment is gone. Both the static source
        // bitmap and the slim view's bitmap must then carry the new height.
        assertTrue(TestSupport.idleUntil(() -> editor.getFragmentManager().findFragmentById(R.id.editImage) == null, 5000));
        assertEquals(before.getHeight() + added, EditImageActivity.sourceBitmap.getHeight());
        assertEquals(before.getHeight() + added, EditImageActivity.slimView.sourceBitmap.getHeight());
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        assertEquals(View.VISIBLE, editor.zoomButton.getVisibility());

        // Kept so that clear can be checked to leave the very same bitmap object in place.
        Bitmap kept = EditImageActivity.sourceBitmap;
        click(editor, R.id.heightbtn);
        TestSupport.idleFor(Duration.ofMillis(300));
        HeightAdjustFragment again = (HeightAdjustFragment) editor.getFragmentManager().findFragmentById(R.id.editImage);
        again.getView().findViewById(R.id.img_height_increment_clear).performClick();
        idle();
        assertNull(editor.getFragmentManager().findFragmentById(R.id.editImage));
        assertSame(kept, EditImageActivity.sourceBitmap);
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
    }

    @Test
    public void eachCategoryShowsItsGridOfDrawables_aTapAddsItsSticker_hideHidesTheGrid() throws Exception {
        EditImageActivity editor = editor(true);
        // The first four buttons sit under the reshape tab (i < 4) and the rest under styles. sets
        // and kinds line up index by index with buttons.
        int[] buttons = {R.id.packsbtn, R.id.lipsbtn, R.id.eyesbtn, R.id.lensbtn, R.id.hairstylesbtn, R.id.jewellerybtn,
                R.id.suitsbtn, R.id.sunglassbtn, R.id.tattoobtn};
        int[][] sets = {editor.girlPackRes, editor.girlLipsRes, editor.girlEyesRes, editor.lensRes, editor.girlHairRes,
                editor.girlJewelleryRes, editor.girlSuitRes, editor.girlSunglassRes, editor.girlTattooRes};
        String[] kinds = {"packs", "lips", "eyes", "lens", "hairs", "jewellery", "suits", "sunglass", "tattoo"};
        for (int i = 0; i < buttons.length; i++) {
            click(editor, i < 4 ? R.id.reshapebtn : R.id.stylesbtn);
            click(editor, buttons[i]);
            assertSame(sets[i], editor.imageAdapter.items);
            assertEquals(View.VISIBLE, editor.recyclerView.getVisibility());
            // The first drawable is decoded so cell() can wait until the grid actually shows it
            // before the tap.
            Bitmap art = BitmapFactory.decodeResource(editor.getResources(), sets[i][0]);
            ImageView cell = cell(editor, 0, art);
            cell.performClick();
            BitmapStickerView sticker = editor.overlayView;
            assertEquals(kinds[i], sticker.getKeyValue());
            // Every kind here differs from the ones before, so each tap adds a child and none is
            // replaced, giving i + 1.
            assertEquals(i + 1, editor.stickerContainer.getChildCount());
            // Suits are expected at a fixed width of 612. Every other kind is expected at half the
            // art's width, for example 200 for a 400 px drawable.
            assertEquals(kinds[i].equals("suits") ? 612 : art.getWidth() / 2, sticker.bitmap.getWidth());
            assertEquals(View.GONE, editor.recyclerView.getVisibility());
            assertEquals(View.VISIBLE, editor.stickerBar.getVisibility());
            assertEquals(View.VISIBLE, editor.seekBarLayout.getVisibility());
        }
        // Reopens the lens grid to check that the hide button closes it and then hides itself.
        click(editor, R.id.reshapebtn);
        click(editor, R.id.lensbtn);
        assertEquals(View.VISIBLE, editor.hideButton.getVisibility());
        editor.hideButton.performClick();
        assertEquals(View.GONE, editor.recyclerView.getVisibility());
        assertEquals(View.GONE, editor.hideButton.getVisibility());
    }

    @Test
    public void aStickerIsMovedTurnedSelectedFadedFlippedDeleted_andZoomSwitchesPhotoAndStickerMode() throws Exception {
        EditImageActivity editor = editor(true);
        BitmapStickerView first = addSticker(editor, R.id.eyesbtn, 0);
        View stickers = editor.stickerContainer;
        float cx = stickers.getWidth() / 2f;
        float cy = stickers.getHeight() / 2f;
        // Drag from the container's centre by (+30, -100) in five steps. The sticker's translation
        // must equal that finger displacement.
        stroke(stickers, cx, cy, cx + 30, cy - 100, 5);
        assertEquals(30, first.getTranslationX(), 0.5f);
        assertEquals(-100, first.getTranslationY(), 0.5f);
        // The sticker's centre has moved with it, so the following pinches are centred on the new
        // spot.
        cy -= 100;
        cx += 30;
        // A span going from 50 px to 100 px doubles the scale.
        twoFingers(stickers, new float[]{cx - 25, cy, cx + 25, cy}, new float[]{cx - 50, cy, cx + 50, cy});
        assertEquals(2f, first.getScaleX(), 0.01f);
        // Same 50 px span turned from horizontal to vertical: the rotation becomes 90 degrees,
        // while the scale and the x translation must stay as they were.
        twoFingers(stickers, new float[]{cx - 25, cy, cx + 25, cy}, new float[]{cx, cy - 25, cx, cy + 25});
        assertEquals(90f, first.getRotation(), 0.5f);
        assertEquals(2f, first.getScaleX(), 0.01f);
        assertEquals(30, first.getTranslationX(), 1f);

        editor.alphaSeekBar.setProgress(200);
        assertEquals(200, first.getBitmapAlpha());
        // Adding a second sticker deselects the first and resets the alpha bar to 255 for the new
        // one.
        BitmapStickerView second = addSticker(editor, R.id.eyesbtn, 1);
        assertFalse(first.getBorderVisibility());
        assertEquals(255, editor.alphaSeekBar.getProgress());
        // The tap is at the first sticker's moved centre, and it must select that sticker and show
        // its alpha of 200 on the bar.
        tap(stickers, cx, cy);
        assertSame("a tap selects the sticker", first, editor.overlayView);
        assertTrue(first.getBorderVisibility());
        assertFalse(second.getBorderVisibility());
        assertEquals(200, editor.alphaSeekBar.getProgress());
        editor.alphaSeekBar.setProgress(90);
        assertEquals(90, first.getBitmapAlpha());

        // Kept before the flip. The check expects flip to leave this reference as it was and put a
        // mirrored bitmap in first.bitmap.
        Bitmap unflipped = first.bitmap;
        click(editor, R.id.ll_sflip);
        int w = unflipped.getWidth();
        // Pixels are sampled every 3rd column and row. Column x must equal column w - 1 - x of the
        // unflipped bitmap.
        for (int x = 0; x < w; x += 3) {
            for (int y = 0; y < unflipped.getHeight(); y += 3) {
                assertEquals(unflipped.getPixel(w - 1 - x, y), first.bitmap.getPixel(x, y));
            }
        }

        // Deleting the selected first sticker must leave one child and select the remaining second
        // one.
        click(editor, R.id.ll_sdelete);
        assertEquals(1, editor.stickerContainer.getChildCount());
        assertSame(second, editor.overlayView);
        assertTrue(second.getBorderVisibility());

        // The first zoom press sets mode 0 (photo zoom). It hides borders and the seek bar, and a
        // tap then must not select a sticker.
        click(editor, R.id.zoombtn);
        assertEquals("photo zoom", 0, editor.zoomMode);
        assertFalse(second.getBorderVisibility());
        assertEquals(View.GONE, editor.seekBarLayout.getVisibility());
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertFalse("no sticker is picked in photo zoom", second.getBorderVisibility());
        // The second press sets mode 1 (sticker mode). The slim view's touch listener is cleared
        // and a tap at the centre selects the sticker again.
        click(editor, R.id.zoombtn);
        assertEquals("sticker mode", 1, editor.zoomMode);
        assertNull(shadowOf(EditImageActivity.slimView).getOnTouchListener());
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertTrue(second.getBorderVisibility());

        // Deleting the last sticker clears the selection, hides the sticker bar and returns zoom
        // to mode 0.
        click(editor, R.id.ll_sdelete);
        assertEquals(0, editor.stickerContainer.getChildCount());
        assertNull(editor.overlayView);
        assertEquals(View.GONE, editor.stickerBar.getVisibility());
        assertEquals(0, editor.zoomMode);
    }

    @Test
    public void oneStickerOfAReplacingKindIsSwapped_otherKindsAdd_suitsComeFullSizeAndOpaque() throws Exception {
        // The other mode, whose arrays are read through the woman fields.
        EditImageActivity editor = editor(false);
        addSticker(editor, R.id.lipsbtn, 0);
        // A second lips sticker replaces the first, so the count stays 1. Art row 10 is compared
        // with sticker row 5 because stickers of this kind come at half size.
        BitmapStickerView lips = addSticker(editor, R.id.lipsbtn, 1);
        assertEquals(1, editor.stickerContainer.getChildCount());
        Bitmap second = BitmapFactory.decodeResource(editor.getResources(), editor.womanLipsRes[1]);
        assertColor(second.getPixel(second.getWidth() / 2, 10), lips.bitmap.getPixel(lips.bitmap.getWidth() / 2, 5));

        // Eyes add instead: after two taps the count is one lips plus two eyes, 3.
        addSticker(editor, R.id.eyesbtn, 0);
        addSticker(editor, R.id.eyesbtn, 0);
        assertEquals(3, editor.stickerContainer.getChildCount());

        BitmapStickerView suit = addSticker(editor, R.id.suitsbtn, 0);
        // Alpha 40 is set on the first suit. Swapping in another suit must keep the same view and
        // count, use the fixed 612x850 size, and reset alpha to 255.
        editor.alphaSeekBar.setProgress(40);
        BitmapStickerView swapped = addSticker(editor, R.id.suitsbtn, 2);
        assertSame(suit, swapped);
        assertEquals(4, editor.stickerContainer.getChildCount());
        assertEquals(612, suit.bitmap.getWidth());
        assertEquals(850, suit.bitmap.getHeight());
        assertEquals(255, suit.getBitmapAlpha());
    }

    @Test
    public void aStickerScalesBetweenAFifthAndThreeTimesAndTurnsWithinHalfATurn() throws Exception {
        EditImageActivity editor = editor(true);
        BitmapStickerView sticker = addSticker(editor, R.id.lensbtn, 0);
        // A 10 px span stretched to 400 px would scale 40 times. The sticker must stop at 3.
        twoFingers(sticker, new float[]{100, 100, 110, 100}, new float[]{0, 100, 400, 100});
        assertEquals(3f, sticker.getScaleX(), 0f);
        // A 400 px span pinched to 1 px would scale 1/400. Both axes must stop at 0.2.
        twoFingers(sticker, new float[]{0, 100, 400, 100}, new float[]{100, 100, 101, 100});
        assertEquals(0.2f, sticker.getScaleX(), 0f);
        assertEquals(0.2f, sticker.getScaleY(), 0f);
        // Each pinch turns the fingers from horizontal to vertical, 90 degrees. Three make 270,
        // which is expected as -90, the same angle within half a turn either way.
        for (int i = 0; i < 3; i++) {
            twoFingers(sticker, new float[]{90, 100, 110, 100}, new float[]{100, 90, 100, 110});
        }
        assertEquals(-90f, sticker.getRotation(), 0.5f);
    }

    @Test
    public void stickerEraseComesBackErasedAndStillTransparentAround() throws Exception {
        EditImageActivity editor = editor(true);
        BitmapStickerView hair = addSticker(editor, R.id.hairstylesbtn, 0);
        int w = hair.bitmap.getWidth();
        int h = hair.bitmap.getHeight();
        // Hair colour at the sticker's centre, before anything is erased.
        int hairColor = hair.bitmap.getPixel(w / 2, h / 2);
        click(editor, R.id.ll_serase);
        // Erase is requested with code 2 and the sticker-mode flag. Its input travels through the
        // static field, which must be the very sticker bitmap.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        assertEquals(EraseCropActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertTrue(asked.intent.getBooleanExtra("android.intent.extra.STICKER_MODE", false));
        assertSame(hair.bitmap, EraseCropActivity.sInputBitmap);

        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class, asked.intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        // Sticker pixel p is drawn at shift + zoom * p. The finger's y adds brushOffset so that
        // the erased row is h / 2, as checked below.
        float zoom = erase.getZoom();
        android.graphics.PointF shift = erase.getTransformOffset();
        float y = shift.y + zoom * h / 2f + erase.brushOffset;
        // Horizontal stroke in 25 steps from 5 px inside the left edge to 5 px inside the right
        // edge, at mid height.
        stroke(erase.imageView, shift.x + zoom * 5, y, shift.x + zoom * (w - 5), y, 25);
        erase.findViewById(R.id.donebtn).performClick();
        // Done may finish the activity after queued work, so the check polls up to 5 s.
        assertTrue(TestSupport.idleUntil(erase::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());

        // Hands the erase result back to the editor as if the platform delivered it.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(erase).getResultIntent());
        Bitmap back = editor.overlayView.bitmap;
        assertEquals(w, back.getWidth());
        // The centre must now be transparent, row 12 must keep the hair colour, and the corner
        // must stay transparent.
        assertEquals("erased across the middle", 0, Color.alpha(back.getPixel(w / 2, h / 2)));
        assertColor(hairColor, back.getPixel(w / 2, 12));
        assertEquals("transparent corner stays transparent", 0, Color.alpha(back.getPixel(0, 0)));
    }

    @Test
    public void stickerPaintOpensTheSticker_aHairColourPaintsIt_undoRedo_doneShowsItInTheEditor() throws Exception {
        EditImageActivity editor = editor(true);
        BitmapStickerView hair = addSticker(editor, R.id.hairstylesbtn, 0);
        int w = hair.bitmap.getWidth();
        int h = hair.bitmap.getHeight();
        int hairColor = hair.bitmap.getPixel(w / 2, 12);
        click(editor, R.id.ll_spaint);
        // Paint may be started after queued work, so the check polls for the start up to 5 s. It
        // is requested with code 1.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        assertEquals(StickerPaintActivity.class.getName(), asked.intent.getComponent().getClassName());

        StickerPaintActivity paint = Robolectric.buildActivity(StickerPaintActivity.class, asked.intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        KtStickerPaintView view = paint.stickerPaintView;
        draw(view);
        assertEquals(w, view.bitmap.getWidth());
        assertEquals("the sticker arrives with its transparency", 0, Color.alpha(view.bitmap.getPixel(0, 0)));
        // Palette entry 15 sets the brush to that resource colour, and the entry's label turns to
        // the active colour.
        pickColour(paint, 15);
        int brush = ContextCompat.getColor(paint, paint.hairColorResIds[15]);
        assertEquals(brush, view.getBrushColor());
        assertEquals(paint.activeColor, ((TextView) paint.hairColorList.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.text_name)).getCurrentTextColor());
        // Expected look of the brush blended over the opaque hair pixel.
        int painted = over(brush, hairColor);

        // Stroke along the middle row. A point a quarter of the way in shows the blended colour,
        // undo returns the hair colour and redo brings the stroke back.
        stroke(view, 5, h / 2f, w - 5, h / 2f, 10);
        assertColor(painted, draw(view).getPixel(w / 4, h / 2));
        click(paint, R.id.ll_undo);
        assertColor(hairColor, draw(view).getPixel(w / 4, h / 2));
        click(paint, R.id.ll_redo);
        assertColor(painted, draw(view).getPixel(w / 4, h / 2));

        // The result handed back must keep the width, the painted pixel, the untouched row 12 and
        // the transparent corner.
        click(paint, R.id.ll_done);
        assertTrue(TestSupport.idleUntil(paint::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(paint).getResultIntent());
        Bitmap back = editor.overlayView.bitmap;
        assertEquals(w, back.getWidth());
        assertColor(painted, back.getPixel(w / 4, h / 2));
        assertColor(hairColor, back.getPixel(w / 2, 12));
        assertEquals("painted only on the hair", 0, Color.alpha(back.getPixel(0, 0)));
    }

    @Test
    public void singleModeStrokesFollowTheBrush_multiModeStrokesKeepTheirColours_undoRedoMoveTheLastStroke() throws Exception {
        // A lossless grey PNG gives exact base pixels for the blend checks, and it is opened by
        // path without any sticker.
        Bitmap grey = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        File file = new File(app.getFilesDir(), "editor_paint.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StickerPaintActivity.class).putExtra(PATH, file.getPath());
        StickerPaintActivity paint = Robolectric.buildActivity(StickerPaintActivity.class, intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        KtStickerPaintView view = paint.stickerPaintView;
        draw(view);
        // Palette indices used in order. colour[i] is each one blended over grey.
        int[] pick = {0, 4, 9, 15};
        int[] colour = new int[4];
        for (int i = 0; i < 4; i++) {
            colour[i] = over(ContextCompat.getColor(paint, paint.hairColorResIds[pick[i]]), Color.GRAY);
        }
        // The first stroke is drawn before any pick and must show colour[0], so the brush starts
        // at palette entry 0.
        stroke(view, 10, 40, 190, 40, 6);
        assertColor(colour[0], draw(view).getPixel(60, 40));
        // In single mode, picking a new colour recolours the stroke already drawn on row 40.
        pickColour(paint, pick[1]);
        assertColor("a single-mode stroke takes the brush colour", colour[1], draw(view).getPixel(60, 40));

        // After switching to multi mode, each stroke keeps the colour chosen before it was drawn,
        // and row 40 keeps the colour in force at the switch.
        click(paint, R.id.ll_multi_mode);
        pickColour(paint, pick[2]);
        stroke(view, 10, 100, 190, 100, 6);
        pickColour(paint, pick[3]);
        stroke(view, 10, 160, 190, 160, 6);
        Bitmap shown = draw(view);
        assertColor("earlier strokes keep the colour of the switch", colour[1], shown.getPixel(60, 40));
        assertColor(colour[2], shown.getPixel(60, 100));
        assertColor(colour[3], shown.getPixel(60, 160));

        // Three strokes exist here. Undo leaves 2 and clears row 160. A second undo leaves 1 and a
        // redo brings back 2. Of the next two redos only one has a stroke to restore, so the count
        // ends at 3.
        click(paint, R.id.ll_undo);
        assertEquals(2, view.completedStrokes.size());
        assertColor(Color.GRAY, draw(view).getPixel(60, 160));
        click(paint, R.id.ll_undo);
        click(paint, R.id.ll_redo);
        assertEquals(2, view.completedStrokes.size());
        assertColor(colour[2], draw(view).getPixel(60, 100));
        assertColor(Color.GRAY, draw(view).getPixel(60, 160));
        click(paint, R.id.ll_redo);
        click(paint, R.id.ll_redo);
        assertEquals(3, view.completedStrokes.size());
        assertColor(colour[3], draw(view).getPixel(60, 160));

        // A pinch, then one finger lifts and the other moves on: the stroke starts where that finger is.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes from (20, 20) to (30, 30) while the second is down. After the
        // second lifts, the new stroke (index 3) must start at (30, 30), not at the first touch.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 20, 20, 120, 120);
        touch(view, MotionEvent.ACTION_MOVE, 30, 30, 150, 150);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 30, 30, 150, 150);
        touch(view, MotionEvent.ACTION_MOVE, 60, 30);
        touch(view, MotionEvent.ACTION_UP, 60, 30);
        android.graphics.RectF bounds = new android.graphics.RectF();
        view.completedStrokes.get(3).path.computeBounds(bounds, true);
        assertEquals(30f, bounds.left, 0.5f);
        assertEquals(30f, bounds.top, 0.5f);
    }

    @Test
    public void saveDrawsThePhotoWithItsStickersAndTheHubOpensTheFinalScreenWithIt() throws Exception {
        CategoriesActivity hub = hub();
        // Same flow as a user: tile 0 of the hub, so the save result comes back to this hub.
        hub.categoryRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditImageActivity editor = (EditImageActivity) TestSupport.follow(hub);
        draw(editor.getWindow().getDecorView());
        BitmapStickerView pack = addSticker(editor, R.id.packsbtn, 0);
        // The pack's colour near its top centre, expected later at the centre of the saved image.
        int packColor = pack.bitmap.getPixel(pack.bitmap.getWidth() / 2, 8);
        click(editor, R.id.savebtn);
        // The final screen is started from the hub, not the editor, and the editor must be
        // finishing by then.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null, 5000));
        Intent shown = shadowOf(hub).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        Bitmap saved = BitmapFactory.decodeFile(shown.getStringExtra(PATH));
        // Ratio 0.5 within 0.02 matches the 200x400 photo as shown.
        assertEquals(0.5f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
        int sw = saved.getWidth();
        int sh = saved.getHeight();
        // Red near the top and magenta near the bottom confirm that the turn is kept in the saved
        // file.
        assertColor(Color.RED, saved.getPixel(sw / 2, 3));
        assertColor(Color.MAGENTA, saved.getPixel(sw / 2, sh - 4));
        assertColor("the sticker is drawn on the photo", packColor, saved.getPixel(sw / 2, sh / 2));
        // Counts near-white pixels. The stripes have none, so any white found would come from the
        // sticker's selection border or other overlay.
        int white = 0;
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int p = saved.getPixel(x, y);
                if (Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230) {
                    white++;
                }
            }
        }
        assertEquals("no selection border is saved", 0, white);
    }

    // ---- helpers

    /** 600x300, six vertical stripes (red first), stored turned: EXIF orientation 6 shows it turned 90 degrees clockwise. */
    private File photo() throws Exception {
        // Written as JPEG at quality 95, so colours come back slightly off, within the tolerance
        // of close().
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < STRIPES.length; i++) {
            paint.setColor(STRIPES[i]);
            canvas.drawRect(i * 100, 0, i * 100 + 100, 300, paint);
        }
        // The same file name is reused, so each call overwrites the previous photo.
        File file = new File(app.getFilesDir(), "editor_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Orientation 6 is written into the saved JPEG afterwards, so the pixels stay unturned and
        // only the tag asks for the turn.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return file;
    }

    private CategoriesActivity hub() throws Exception {
        // Granted before the hub is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, CategoriesActivity.class).putExtra(PATH, photo().getPath());
        CategoriesActivity hub = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        return hub;
    }

    private EditImageActivity editor(boolean girl) throws Exception {
        // The mode extra chooses girl or woman arrays without going through the hub.
        Intent intent = new Intent(app, EditImageActivity.class).putExtra(PATH, photo().getPath())
                .putExtra("android.intent.extra.GIRL_OR_WOMEN", girl);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        TestSupport.idleFor(Duration.ofMillis(100));
        // One full draw of the window after setup, before the test touches anything.
        draw(editor.getWindow().getDecorView());
        return editor;
    }

    /** Opens the category and taps the cell at position, once Picasso shows its drawable. */
    private BitmapStickerView addSticker(EditImageActivity editor, int button, int position) {
        // These kinds sit under the styles tab and the rest under reshape, so the right tab is
        // opened before the kind's button.
        boolean styles = button == R.id.hairstylesbtn || button == R.id.jewellerybtn || button == R.id.suitsbtn
                || button == R.id.sunglassbtn || button == R.id.tattoobtn;
        click(editor, styles ? R.id.stylesbtn : R.id.reshapebtn);
        click(editor, button);
        // The cell is tapped only once it shows its own drawable. The short idle after the tap
        // lets the new sticker settle into overlayView.
        cell(editor, position, BitmapFactory.decodeResource(editor.getResources(), editor.imageAdapter.items[position])).performClick();
        TestSupport.idleFor(Duration.ofMillis(50));
        return editor.overlayView;
    }

    private static ImageView cell(EditImageActivity editor, int position, Bitmap art) {
        RecyclerView grid = editor.recyclerView;
        // Reference colour from the art's centre column at row 10.
        int expected = art.getPixel(art.getWidth() / 2, 10);
        // Polls up to 5 s until the holder is bound, holds a BitmapDrawable and shows the
        // reference colour at the matching row. An art 400 high shown 100 high gives row 100 * 10
        // / 400 = 2. Math.max keeps at least row 1 for tiny thumbnails.
        assertTrue("cell " + position + " shows its drawable", TestSupport.idleUntil(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder == null || !(((ImageView) holder.itemView).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) ((ImageView) holder.itemView).getDrawable()).getBitmap();
            return close(expected, shown.getPixel(shown.getWidth() / 2, Math.max(1, shown.getHeight() * 10 / art.getHeight())));
        }, 5000));
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickColour(StickerPaintActivity paint, int position) {
        // Scrolling first binds the holder. findViewHolderForAdapterPosition returns null for a
        // position with no bound view.
        paint.hairColorList.scrollToPosition(position);
        TestSupport.idleFor(Duration.ofMillis(50));
        paint.hairColorList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll).performClick();
        TestSupport.idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity activity, int id) {
        // The 50 ms idle lets the click's posted work run before the next step.
        activity.findViewById(id).performClick();
        TestSupport.idleFor(Duration.ofMillis(50));
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap draw(View view) {
        // Off-screen snapshot at the view's current size. Bitmap.createBitmap throws for a zero
        // width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Index (of x) of the mesh vertex nearest to the photo point (px, py). */
    private static int vertexNear(SlimView slim, float px, float py) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        // originalPoints holds x and y in turns, so the loop steps by two and returns an even
        // index. The y is at index + 1. On a tie the earlier vertex is kept.
        for (int i = 0; i < slim.originalPoints.length; i += 2) {
            double d = Math.hypot(slim.originalPoints[i] - px, slim.originalPoints[i + 1] - py);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** Where the photo point (px, py) is drawn in the slim view. */
    private static float[] viewPoint(SlimView slim, float px, float py) {
        // Photo to view mapping, offset plus point times scale. With offset 10 and scale 2, photo
        // x 100 is drawn at 210.
        return new float[]{slim.offsetX + px * slim.scale, slim.offsetY + py * slim.scale};
    }

    /** A finger pressed on the photo point, still for a few moves, then lifted. */
    private static void hold(SlimView slim, float px, float py, int moves) {
        float[] p = viewPoint(slim, px, py);
        touch(slim, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // With zero moves this is a plain down and up at the point.
        for (int i = 0; i < moves; i++) {
            touch(slim, MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        touch(slim, MotionEvent.ACTION_UP, p[0], p[1]);
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1, int steps) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Moves land at equal fractions, the last one on the end point. From 0 to 30 in 5 steps
        // gives 6, 12, 18, 24, 30, and the lift follows there.
        for (int i = 1; i <= steps; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers down at start (x0, y0, x1, y1), one move to end, then lifted. */
    private static void twoFingers(View view, float[] start, float[] end) {
        // Start and end hold x0, y0, x1, y1. The single move takes both fingers straight to the
        // end, so a pinch or turn is measured from start to end in one event.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, start);
        touch(view, MotionEvent.ACTION_MOVE, end);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, end);
        touch(view, MotionEvent.ACTION_UP, end[0], end[1]);
    }

    /** What a translucent hair colour painted over an opaque pixel shows. */
    private static int over(int paint, int base) {
        // Source-over blend with an opaque base. At alpha 128 (a ≈ 0.502), red 255 over red 0
        // gives 128.
        float a = Color.alpha(paint) / 255f;
        return Color.rgb(Math.round(Color.red(paint) * a + Color.red(base) * (1 - a)),
                Math.round(Color.green(paint) * a + Color.green(base) * (1 - a)),
                Math.round(Color.blue(paint) * a + Color.blue(base) * (1 - a)));
    }

    private static boolean sameRow(Bitmap a, int ya, Bitmap b, int yb) {
        // Every 5th column is compared. The first pixel that is not close makes the row count as
        // different.
        for (int x = 0; x < a.getWidth(); x += 5) {
            if (!close(a.getPixel(x, ya), b.getPixel(x, yb))) {
                return false;
            }
        }
        return true;
    }

    private static boolean close(int expected, int actual) {
        // The actual pixel must be nearly opaque (alpha above 200), so a transparent pixel never
        // matches. Each colour channel may differ by up to 12, and the expected alpha is not
        // checked.
        return Color.alpha(actual) > 200 && Math.abs(Color.red(expected) - Color.red(actual)) <= 12
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
    }

    private static void assertColor(int expected, int actual) {
        assertColor("colour", expected, actual);
    }

    private static void assertColor(String what, int expected, int actual) {
        // On failure the message shows both colours in hex.
        assertTrue(what + ": expected #" + Integer.toHexString(expected) + " got #" + Integer.toHexString(actual), close(expected, actual));
    }
}
