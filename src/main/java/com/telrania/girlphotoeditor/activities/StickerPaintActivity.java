/*
 * Hosts a paint view for coloring over a loaded image, a horizontal list of hair color swatches,
 * and a bar of undo, redo, single-color, multi-color and done tabs. onCreate finds the views,
 * highlights single mode, fills the swatch list and loads the image named in the intent's
 * IMAGE_PATH extra. Each tab click highlights that tab through updateTabHighlight and then acts on
 * the paint view. Done snapshots the view and hands the bitmap to a BgLoadTask, which onDestroy
 * cancels if it is still running.
 */
package com.telrania.girlphotoeditor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.BgLoadTask;
import app.listeners.ActivityClickListener;
import app.listeners.StickerSaveCallback;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.CircleImageView;
import com.telrania.girlphotoeditor.view.KtStickerPaintView;

public class StickerPaintActivity extends Activity {
    /**
     * Initial swatch selection; because it equals 0, the first color in the list starts
     * highlighted.
     */
    public static final int NONE = 0;

    public KtStickerPaintView stickerPaintView;
    public RecyclerView hairColorList;
    /**
     * Highlight color for the selected tab and swatch, read from colorPrimary in onCreate;
     * inactiveColor is read from black.
     */
    public int activeColor;
    public int inactiveColor;
    /**
     * Kept so onDestroy can cancel a save that is still in progress when the screen closes.
     */
    public BgLoadTask saveTask;
    public ImageView undoImage;
    public ImageView redoImage;
    public ImageView singleModeImage;
    public ImageView multiModeImage;
    public ImageView doneImage;
    public TextView undoText;
    public TextView redoText;
    public TextView singleModeText;
    public TextView multiModeText;
    public TextView doneText;
    /**
     * Parallel to hairColorResIds: index i of both arrays refers to the same color, and the
     * thumbnail shade is what tints the swatch.
     */
    public final int[] thumbnailColorResIds;
    public final int[] hairColorResIds;

    /**
     * Click handler shared by the five tab containers; a view with any other id does nothing.
     */
    public void onStickerPaintActivityClick(View view) {
        switch (view.getId()) {
            case R.id.ll_done:
                updateTabHighlight(R.id.ll_done);
                // Brush visibility is switched off before the drawing cache is enabled, so the
                // snapshot is taken with it off.
                stickerPaintView.setBrushVisibility(false);
                stickerPaintView.setDrawingCacheEnabled(true);
                // The cached pixels are copied into a new bitmap before caching is disabled below,
                // because turning the cache off releases the cache bitmap.
                Bitmap finalImage = Bitmap.createBitmap(stickerPaintView.getDrawingCache());
                // Its result goes to a StickerSaveCallback bound to this activity.
                saveTask = new BgLoadTask(this, new StickerSaveCallback(this));
                saveTask.execute(finalImage);
                stickerPaintView.setDrawingCacheEnabled(false);
                break;
            // The single and multi tabs only switch the paint view's color mode; no strokes are
            // changed.
            case R.id.ll_multi_mode:
                updateTabHighlight(R.id.ll_multi_mode);
                stickerPaintView.setMultiColorMode(true);
                break;
            case R.id.ll_redo:
                updateTabHighlight(R.id.ll_redo);
                // move the last undone path back onto the drawn paths
                if (!stickerPaintView.redoStrokes.isEmpty()) {
                    // The lists act as two stacks: undo moves the top of completedStrokes to
                    // redoStrokes and redo moves it back, so undo then redo restores the order.
                    stickerPaintView.completedStrokes.add(stickerPaintView.redoStrokes.remove(stickerPaintView.redoStrokes.size() - 1));
                    stickerPaintView.invalidate();
                }
                break;
            case R.id.ll_single_mode:
                updateTabHighlight(R.id.ll_single_mode);
                stickerPaintView.setMultiColorMode(false);
                break;
            case R.id.ll_undo:
                // Undo on an empty stroke list changes nothing but still highlights the undo tab;
                // redo with no undone strokes behaves the same way.
                updateTabHighlight(R.id.ll_undo);
                // move the last drawn path onto the undone paths
                if (!stickerPaintView.completedStrokes.isEmpty()) {
                    // Removing the last index takes the most recent stroke. For example, with
                    // strokes [a, b, c], undo leaves [a, b] and pushes c onto redoStrokes, from
                    // which redo would move it back.
                    stickerPaintView.redoStrokes.add(stickerPaintView.completedStrokes.remove(stickerPaintView.completedStrokes.size() - 1));
                    stickerPaintView.invalidate();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // A save still running when the activity is torn down is cancelled with interruption; a
        // task that is already cancelled is left alone.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        // Detaching the adapter lets the list release its bound rows and their click listeners.
        hairColorList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Paints all five tab icons and labels inactive, then colors only the pair matching id. An id
     * outside the five leaves every tab inactive.
     */
    public final void updateTabHighlight(int id) {
        undoImage.setColorFilter(inactiveColor);
        redoImage.setColorFilter(inactiveColor);
        singleModeImage.setColorFilter(inactiveColor);
        multiModeImage.setColorFilter(inactiveColor);
        doneImage.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        redoText.setTextColor(inactiveColor);
        singleModeText.setTextColor(inactiveColor);
        multiModeText.setTextColor(inactiveColor);
        doneText.setTextColor(inactiveColor);
        switch (id) {
            case R.id.ll_undo:
                undoImage.setColorFilter(activeColor);
                undoText.setTextColor(activeColor);
                break;
            case R.id.ll_redo:
                redoImage.setColorFilter(activeColor);
                redoText.setTextColor(activeColor);
                break;
            case R.id.ll_single_mode:
                singleModeImage.setColorFilter(activeColor);
                singleModeText.setTextColor(activeColor);
                break;
            case R.id.ll_multi_mode:
                multiModeImage.setColorFilter(activeColor);
                multiModeText.setTextColor(activeColor);
                break;
            case R.id.ll_done:
                doneImage.setColorFilter(activeColor);
                doneText.setTextColor(activeColor);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);
        // Any exception while setting up the views or loading the image shows a toast and finishes
        // the activity instead of leaving a half-built screen.
        try {
            activeColor = ContextCompat.getColor(this, R.color.colorPrimary);
            inactiveColor = ContextCompat.getColor(this, R.color.black);
            undoImage = (ImageView) findViewById(R.id.image_undo);
            redoImage = (ImageView) findViewById(R.id.image_redo);
            singleModeImage = (ImageView) findViewById(R.id.image_single_mode);
            multiModeImage = (ImageView) findViewById(R.id.image_multi_mode);
            doneImage = (ImageView) findViewById(R.id.image_done);
            undoText = (TextView) findViewById(R.id.text_undo);
            redoText = (TextView) findViewById(R.id.text_redo);
            singleModeText = (TextView) findViewById(R.id.text_single_mode);
            multiModeText = (TextView) findViewById(R.id.text_multi_mode);
            doneText = (TextView) findViewById(R.id.text_done);
            // Single-color mode is the highlighted tab on entry.
            updateTabHighlight(R.id.ll_single_mode);
            hairColorList = (RecyclerView) findViewById(R.id.rv_hair_colors);
            hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            hairColorList.setAdapter(new HairColorAdapter());
            stickerPaintView = (KtStickerPaintView) findViewById(R.id.sticker_paint_view);
            // Without this extra, the paint view gets no bitmap from here.
            String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            if (imagePath != null) {
                stickerPaintView.setBitmap(BitmapFactory.decodeFile(imagePath));
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public StickerPaintActivity() {
        // The two arrays hold twenty resource ids each, in matching order.
        thumbnailColorResIds = new int[]{R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail, R.color.colorMochaThumbnail, R.color.colorPeanutThumbnail, R.color.colorCarobThumbnail, R.color.colorHickoryThumbnail, R.color.colorWoodThumbnail, R.color.colorPecanThumbnail, R.color.colorWalnutThumbnail, R.color.colorCaramelThumbnail, R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail, R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail, R.color.colorUmberThumbnail, R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail, R.color.colorCinnamonThumbnail, R.color.colorPennyThumbnail, R.color.colorCedarThumbnail};
        hairColorResIds = new int[]{R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha, R.color.colorPeanut, R.color.colorCarob, R.color.colorHickory, R.color.colorWood, R.color.colorPecan, R.color.colorWalnut, R.color.colorCaramel, R.color.colorGingerBread, R.color.colorSyrup, R.color.colorChocolate, R.color.colorTortilla, R.color.colorUmber, R.color.colorTawny, R.color.colorBrunette, R.color.colorCinnamon, R.color.colorPenny, R.color.colorCedar};
    }

    /**
     * Binds one row per name in the hair_color_names array. Each row shows a swatch tinted with
     * the thumbnail color at the same index, and its name uses the active color only at
     * selectedPosition. The array must hold no more names than thumbnailColorResIds has entries
     * (20), or binding would index past its end.
     */
    public class HairColorAdapter extends RecyclerView.Adapter<HairColorAdapter.HairColorViewHolder> {
        public final StickerPaintActivity activity = StickerPaintActivity.this;
        public final String[] colorNames;
        public int selectedPosition;

        public class HairColorViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout container;
            public final CircleImageView swatch;
            public final TextView nameView;

            public HairColorViewHolder(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(R.id.ll);
                swatch = (CircleImageView) view.findViewById(R.id.civ_hair_color);
                nameView = (TextView) view.findViewById(R.id.text_name);
            }
        }

        public HairColorAdapter() {
            selectedPosition = NONE;
            colorNames = getResources().getStringArray(R.array.hair_color_names);
        }

        @Override
        public HairColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated from item_rv_hair_colors without being attached to the parent;
            // RecyclerView attaches them itself.
            return new HairColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HairColorViewHolder holder, int pos) {
            // SCREEN blending lightens the swatch image toward the thumbnail color rather than
            // replacing its pixels.
            holder.swatch.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, thumbnailColorResIds[pos]), PorterDuff.Mode.SCREEN);
            holder.nameView.setText(colorNames[pos]);
            // A new listener is set on each bind, so it captures the holder that is currently
            // showing this position.
            holder.container.setOnClickListener(new ActivityClickListener(this, holder));
            holder.nameView.setTextColor(selectedPosition == pos ? activeColor : inactiveColor);
        }

        @Override
        public int getItemCount() {
            return colorNames.length;
        }
    }
}
