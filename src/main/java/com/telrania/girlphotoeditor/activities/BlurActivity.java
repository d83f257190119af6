/*
 * Lets the user blur a photo and paint or erase that blur with a finger. It also lets them pick
 * blur styles from a thumbnail strip, tune blur level and brush size, and save the result.
 * onCreate measures the screen, finds the views, loads the image named in the intent, sets up the
 * strip and the two sliders, and selects the first tab. Tab taps go through buttonClick, which may
 * start BlurTask on a background thread. BlurTask reads the shared fields mode, brushSize,
 * blurStrength, fullBlurMode and originalBitmap, and writes baseBitmap, resultBitmap and
 * blurCount. Its onPostExecute then either builds a new DrawingView or swaps the background bitmap
 * of the current one.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.R;
import com.squareup.picasso.Picasso;

import base.BaseActivity;
import app.blur.BlurLayer;
import app.blur.BlurProcessor;
import app.editor.DrawingView;
import app.listeners.ActionCallback;
import app.listeners.BlurDialogCancelListener;
import app.listeners.ContinueClickListener;
import app.listeners.DialogClickListener;
import app.listeners.OptionClickListener;
import app.listeners.PreviewClickListener;
import tasks.BgLoadTask;
import imaging.BitmapLoader;

public class BlurActivity extends BaseActivity {
    // UI Components
    public FrameLayout mainLayout;
    public RecyclerView blurTypesList;
    public LinearLayout seekBarsLayout;
    public SeekBar blurLevelBar;
    public SeekBar brushSizeBar;
    public ImageView recyclerBack;

    // Image and Drawing
    public Bitmap originalBitmap;
    /**
     * loadImage points all three bitmaps at the same loaded instance. BlurTask then resets
     * baseBitmap to originalBitmap and sets resultBitmap to its newest blurred output, so only
     * originalBitmap keeps the unblurred load across blurs.
     */
    public Bitmap baseBitmap;
    public Bitmap resultBitmap;
    /**
     * Replaced by a new instance on every setupDrawingView call; the brush slider, the erase tab
     * and BlurTask always act on whichever instance is current.
     */
    public DrawingView drawingView;

    // State
    public int brushSize = 48;
    /**
     * Derived from the blur level slider as progress divided by 100, with progress clamped to at
     * least 10, so it ranges from 0.1 to 1.0 once the slider moves.
     */
    public float blurStrength = 1.0f;
    /**
     * Chooses the branch in BlurTask: 0 uses the RenderScript blur, 1 to 8 build BlurLayer stacks,
     * and any other value makes the task produce no new result.
     */
    public int mode = 0;
    /**
     * When true, BlurTask skips incrementing blurCount, onPostExecute puts the result on both
     * layers, and moving the blur slider asks for confirmation before anything is redone.
     */
    public boolean fullBlurMode = false;
    /**
     * Only the value 2 makes onPostExecute rebuild the drawing view with base and result. Starting
     * at 2, a regular blur raises it to 3, which only swaps the background. After full blur sets
     * it to 1, the next regular blur raises it to 2 and triggers a rebuild.
     */
    public int blurCount = 2;
    /**
     * Adapter position that onBindViewHolder tints; -1 matches no row, and both blur tabs reset it
     * to 0.
     */
    public int selectedShape = -1;
    public ShapeAdapter shapeAdapter;

    // UI Elements for selection
    public ImageView[] iconViews = new ImageView[4];
    public TextView[] labelViews = new TextView[4];
    /**
     * Starts as a detached placeholder from findViews, so the first selectTab call has a previous
     * selection to reset without touching a visible view.
     */
    public ImageView selectedIcon;
    public TextView selectedLabel;

    public int primaryColor;
    public int blackColor;
    public int screenWidth;
    /**
     * Screen height minus the theme's action bar height; together with screenWidth it bounds the
     * size at which the image is loaded.
     */
    public int availableHeight;

    /**
     * Kept in a field so onDestroy can cancel a save that is still running.
     */
    public BgLoadTask saveTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this check has to come
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        setContentView(R.layout.activity_blur);

        // Any exception during setup is only printed, so the screen can be left half configured
        // if, for example, a view id is missing.
        try {
            // Calculate screen dimensions
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            int actionBarHeight = 0;
            TypedValue typedValue = new TypedValue();
            // If the theme has no actionBarSize attribute the height stays 0. Example: with a 1920
            // pixel screen and a 168 pixel bar, availableHeight is 1752.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            }
            availableHeight = screenHeight - actionBarHeight;

            // Initialize UI
            findViews();

            // Get image path from intent
            String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            // With no path extra the bitmaps and drawingView stay null.
            if (imagePath != null) {
                loadImage(imagePath);
            }

            // Setup RecyclerView
            blurTypesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            shapeAdapter = new ShapeAdapter();
            blurTypesList.setAdapter(shapeAdapter);

            // Setup colors and selection
            primaryColor = getResources().getColor(R.color.colorPrimary);
            blackColor = getResources().getColor(R.color.black);

            // Tint all tab icons black
            for (ImageView iv : iconViews) {
                iv.setColorFilter(blackColor);
            }

            // Setup blur level slider
            blurLevelBar.setMax(100);
            blurLevelBar.setProgress(100);

            // Setup brush size slider
            brushSizeBar.setMax(100);
            // This does not reach the drawing view either, so the brush stays at brushSize 48 from
            // setupDrawingView until the user moves this slider.
            brushSizeBar.setProgress(40);

            // Configure seek bars
            setupBlurLevelBar();
            setupBrushSizeBar();

            // Setup back button
            recyclerBack.setOnClickListener(new PreviewClickListener(this));

            // Default mode: regular blur
            fullBlurMode = false;
            selectedShape = 0;
            shapeAdapter.notifyDataSetChanged();
            selectTab(iconViews[0], labelViews[0],
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.black));
            mode = 0; // Regular blur mode

            blurTypesList.setVisibility(View.VISIBLE);
            recyclerBack.setVisibility(View.VISIBLE);
            blurTypesList.scrollToPosition(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the track and thumb with the primary colour and attaches the handler that drives
     * blurStrength and reblurring.
     */
    private void setupBlurLevelBar() {
        blurLevelBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        blurLevelBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        blurLevelBar.setOnSeekBarChangeListener(new BlurChangeListener());
    }

    /**
     * Updates blurStrength and brushSize live while dragging, and starts work only on release. In
     * full blur mode it asks for confirmation first, passing this handler to the dialog listeners.
     * Otherwise it starts a new BlurTask straight away.
     */
    public class BlurChangeListener implements SeekBar.OnSeekBarChangeListener {
        public final BlurActivity activity = BlurActivity.this;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 5 becomes 10, giving strength 0.1 and brushSize 10. Progress
                // 73 gives 0.73 and 73. In mode 0, brushSize is also the blur radius, which
                // applyBlur caps at 25.
                int adjustedProgress = progress <= 10 ? 10 : progress;
                blurStrength = adjustedProgress / 100.0f;
                brushSize = adjustedProgress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fullBlurMode) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BlurActivity.this);
                    builder.setTitle("Warning");
                    builder.setMessage("Changing Blur Level will lose your current drawing progress !")
                            .setCancelable(false)
                            .setPositiveButton("continue", new ContinueClickListener(this))
                            .setNegativeButton("cancel", new DialogClickListener(this));
                    builder.create();
                    builder.show();
                } else {
                    new BlurTask().execute();
                }
            }
    }

    /**
     * Feeds raw progress from 0 to 100 to the current drawing view's stroke size, with no
     * clamping, unlike the blur level slider.
     */
    private void setupBrushSizeBar() {
        brushSizeBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        brushSizeBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setstrokesize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Loads the image within the screen bounds, then sizes mainLayout to the bitmap exactly and
     * centres it. That way the drawing view and the later drawing-cache capture have the image's
     * pixel size. OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
     * failures close the activity.
     */
    public final void loadImage(String imagePath) {
        try {
            BitmapLoader bitmapLoader = new BitmapLoader();
            Bitmap bitmap = bitmapLoader.loadBitmap(imagePath, screenWidth, availableHeight);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            params.gravity = Gravity.CENTER;
            mainLayout.setLayoutParams(params);

            originalBitmap = bitmap;
            baseBitmap = bitmap;
            resultBitmap = bitmap;

            // setupDrawingView sizes the view from baseBitmap, so the field assignments above must
            // happen first.
            setupDrawingView(bitmap, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The selection placeholders are created here rather than found in the layout, so the first
     * selectTab has something to reset.
     */
    public final void findViews() {
        selectedIcon = new ImageView(this);
        selectedLabel = new TextView(this);

        iconViews[0] = (ImageView) findViewById(R.id.image_blur);
        iconViews[1] = (ImageView) findViewById(R.id.image_full_blur);
        iconViews[2] = (ImageView) findViewById(R.id.image_adjust);
        iconViews[3] = (ImageView) findViewById(R.id.image_erase);

        labelViews[0] = (TextView) findViewById(R.id.text_blur);
        labelViews[1] = (TextView) findViewById(R.id.text_full_blur);
        labelViews[2] = (TextView) findViewById(R.id.text_adjust);
        labelViews[3] = (TextView) findViewById(R.id.text_erase);

        mainLayout = (FrameLayout) findViewById(R.id.rl_main);
        blurTypesList = (RecyclerView) findViewById(R.id.rv_blurtypes);
        seekBarsLayout = (LinearLayout) findViewById(R.id.ll_seekbars);
        blurLevelBar = (SeekBar) findViewById(R.id.sb_blur_level);
        brushSizeBar = (SeekBar) findViewById(R.id.sb_brush_size);
        recyclerBack = (ImageView) findViewById(R.id.recyclerback);
    }

    /**
     * Hides the strip, the sliders and the back button first, then each case shows again only what
     * it needs; an unmatched view id leaves all three hidden.
     */
    public void buttonClick(View view) {
        blurTypesList.setVisibility(View.GONE);
        seekBarsLayout.setVisibility(View.GONE);
        recyclerBack.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.ll_blur:
                fullBlurMode = false;
                selectedShape = 0;
                shapeAdapter.notifyDataSetChanged();
                selectTab(iconViews[0], labelViews[0],
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.black));
                Toast.makeText(this, "Drag Your Finger To Apply Blur", Toast.LENGTH_SHORT).show();
                mode = 0; // regular blur
                // blurCount is not reset here, so whether the result rebuilds the view or only
                // swaps the background depends on earlier blurs.
                new BlurTask().execute();
                blurTypesList.setVisibility(View.VISIBLE);
                recyclerBack.setVisibility(View.VISIBLE);
                blurTypesList.scrollToPosition(0);
                break;
            case R.id.ll_full_blur:
                selectTab(iconViews[1], labelViews[1],
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.black));
                selectedShape = 0;
                fullBlurMode = true;
                shapeAdapter.notifyDataSetChanged();
                // With blurCount at 1, the next regular blur raises it to 2, which makes that blur
                // rebuild the drawing view.
                blurCount = 1;
                mode = 0; // regular blur
                new BlurTask().execute();
                blurTypesList.setVisibility(View.VISIBLE);
                recyclerBack.setVisibility(View.VISIBLE);
                blurTypesList.scrollToPosition(0);
                Toast.makeText(this, "Full Blur Mode ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_adjust:
                selectTab(iconViews[2], labelViews[2],
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.black));
                // Only shows the sliders; no blur runs until the blur level slider is released.
                seekBarsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_erase:
                selectTab(iconViews[3], labelViews[3],
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.black));
                Toast.makeText(this, "Drag Your Finger To Erase", Toast.LENGTH_SHORT).show();
                // Gives the drawing view baseBitmap, which BlurTask last set to originalBitmap, as
                // its background in place of the blurred result.
                drawingView.setbackgroundbitmap(baseBitmap);
                break;
            case R.id.ll_save:
                FrameLayout rootView = mainLayout;
                // The drawing cache is read only while caching is on. The bitmap from
                // Bitmap.createBitmap is what goes to the save task, and caching is turned off
                // right after.
                rootView.setDrawingCacheEnabled(true);

                saveTask = new BgLoadTask(this, new ActionCallback(this));
                Bitmap rootBitmap = rootView.getDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(rootBitmap);

                saveTask.execute(bitmap);
                rootView.setDrawingCacheEnabled(false);
                break;
        }
    }

    /**
     * Resets the previous icon and label to scale 0.8, no background and unselectedColor. It then
     * gives the new ones the focused background, the iconColor tint and the primary text colour,
     * and animates them to 0.9 over 250 ms. Finally it records them as the current selection. The
     * label always gets colorPrimary, whatever iconColor is.
     */
    public final void selectTab(ImageView icon, TextView label, int iconColor, int unselectedColor) {
        selectedIcon.setBackgroundResource(0);
        selectedIcon.setScaleX(0.8f);
        selectedIcon.setScaleY(0.8f);
        selectedLabel.setScaleX(0.8f);
        selectedLabel.setScaleY(0.8f);
        selectedIcon.setColorFilter(unselectedColor);
        selectedLabel.setTextColor(unselectedColor);
        icon.setBackgroundResource(R.drawable.focused_bg);
        icon.setColorFilter(iconColor);
        label.setTextColor(getResources().getColor(R.color.colorPrimary));
        icon.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
        label.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
        selectedIcon = icon;
        selectedLabel = label;
    }

    /**
     * Builds a fresh DrawingView each time and removes all children first, so mainLayout holds
     * exactly one. Its size comes from baseBitmap, not from the arguments, so baseBitmap must be
     * set before this runs.
     */
    public final void setupDrawingView(Bitmap base, Bitmap top) {
        drawingView = new DrawingView(BlurActivity.this);
        mainLayout.removeAllViews();
        mainLayout.addView(drawingView, new FrameLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight()));
        drawingView.setmainbitmap(base);
        drawingView.setbackgroundbitmap(top);
        drawingView.setstrokesize(brushSize);
    }

    @Override
    public void onBackPressed() {
        // Not cancelable and super is not called, so Back alone never closes the screen; leaving
        // happens only through the dialog's buttons.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", BlurDialogCancelListener.instance);
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the save's background thread if it is running.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        if (blurTypesList != null) {
            // Detaching the adapter drops the list's link to ShapeAdapter, an inner class that
            // refers to this activity.
            blurTypesList.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Main async task for blur operations
    @SuppressLint("StaticFieldLeak")
    public class BlurTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, which happens on the UI thread in every shown
         * caller.
         */
        public ProgressDialog progressDialog = new ProgressDialog(BlurActivity.this);

        @Override
        public Void doInBackground(Void... voids) {
            // mode is copied once so the chosen branch cannot change partway through, though the
            // other shared fields are read directly.
            int currentMode = mode;
            try {
                Bitmap source = originalBitmap;
                // Resets baseBitmap to the unblurred original, so each run blurs the original
                // rather than stacking on the previous result.
                baseBitmap = source;
                if (!fullBlurMode) {
                    // Only regular blurs count; see blurCount for how the value selects the branch
                    // in onPostExecute.
                    blurCount++;
                }
                Bitmap blurResult;
                switch (currentMode) {
                    case 0:
                        // brushSize doubles as the radius here; applyBlur clamps it to the range 1
                        // to 25.
                        blurResult = applyBlur(source, brushSize);
                        break;
                    case 1: {
                        BlurLayer[] layers = new BlurLayer[1];
                        BlurLayer layer = new BlurLayer(2);
                        layer.radius = 48.0f;
                        layer.spread = 50.0f;
                        layer.strength = blurStrength;
                        layers[0] = layer;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 2: {
                        BlurLayer[] layers = new BlurLayer[1];
                        BlurLayer layer = new BlurLayer(3);
                        layer.radius = 48.0f;
                        layer.spread = 50.0f;
                        layer.strength = blurStrength;
                        layers[0] = layer;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 3: {
                        BlurLayer[] layers = new BlurLayer[1];
                        BlurLayer layer = new BlurLayer(1);
                        layer.radius = 48.0f;
                        layer.spread = 50.0f;
                        layer.strength = blurStrength;
                        layers[0] = layer;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 4: {
                        // The multi-layer cases differ only in layer kind, radius, spread and
                        // offset. Every layer takes blurStrength, and BlurProcessor.apply combines
                        // the array in order.
                        BlurLayer[] layers = new BlurLayer[3];
                        BlurLayer first = new BlurLayer(3);
                        first.radius = 48.0f;
                        first.strength = blurStrength;
                        layers[0] = first;
                        BlurLayer second = new BlurLayer(2);
                        second.radius = 12.0f;
                        second.spread = 8.0f;
                        second.strength = blurStrength;
                        layers[1] = second;
                        BlurLayer third = new BlurLayer(2);
                        third.radius = 12.0f;
                        third.spread = 8.0f;
                        third.offsetX = 6.0f;
                        third.offsetY = 6.0f;
                        third.strength = blurStrength;
                        layers[2] = third;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 5: {
                        BlurLayer[] layers = new BlurLayer[3];
                        BlurLayer first = new BlurLayer(2);
                        first.radius = 48.0f;
                        first.spread = 50.0f;
                        // The chained assignment stores blurStrength in the layer and in a local
                        // that the next layer reuses.
                        float strength = first.strength = blurStrength;
                        layers[0] = first;
                        BlurLayer second = new BlurLayer(2);
                        second.radius = 48.0f;
                        second.offsetX = 24.0f;
                        second.offsetY = 24.0f;
                        second.strength = strength;
                        layers[1] = second;
                        BlurLayer third = new BlurLayer(1);
                        third.radius = 8.0f;
                        third.spread = 6.0f;
                        third.strength = blurStrength;
                        layers[2] = third;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 6: {
                        BlurLayer[] layers = new BlurLayer[5];
                        BlurLayer first = new BlurLayer(3);
                        first.radius = 32.0f;
                        float strength = first.strength = blurStrength;
                        layers[0] = first;
                        BlurLayer second = new BlurLayer(1);
                        second.radius = 32.0f;
                        second.offsetX = 15.0f;
                        second.offsetY = 15.0f;
                        second.strength = strength;
                        layers[1] = second;
                        BlurLayer third = new BlurLayer(1);
                        third.radius = 32.0f;
                        third.spread = 26.0f;
                        third.strength = blurStrength;
                        third.offsetX = 13.0f;
                        third.offsetY = 13.0f;
                        layers[2] = third;
                        BlurLayer fourth = new BlurLayer(1);
                        fourth.radius = 32.0f;
                        fourth.spread = 18.0f;
                        fourth.strength = blurStrength;
                        fourth.offsetX = 10.0f;
                        fourth.offsetY = 10.0f;
                        layers[3] = fourth;
                        BlurLayer fifth = new BlurLayer(1);
                        fifth.radius = 32.0f;
                        fifth.spread = 12.0f;
                        fifth.strength = blurStrength;
                        fifth.offsetX = 8.0f;
                        fifth.offsetY = 8.0f;
                        layers[4] = fifth;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 7: {
                        BlurLayer[] layers = new BlurLayer[2];
                        BlurLayer first = new BlurLayer(1);
                        first.radius = 24.0f;
                        first.strength = blurStrength;
                        layers[0] = first;
                        BlurLayer second = new BlurLayer(1);
                        second.radius = 24.0f;
                        second.spread = 9.0f;
                        second.offsetX = 12.0f;
                        second.offsetY = 12.0f;
                        second.strength = blurStrength;
                        layers[1] = second;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    case 8: {
                        BlurLayer[] layers = new BlurLayer[3];
                        BlurLayer first = new BlurLayer(2);
                        first.radius = 24.0f;
                        first.spread = 25.0f;
                        float strength = blurStrength;
                        first.strength = strength;
                        layers[0] = first;
                        BlurLayer second = new BlurLayer(2);
                        second.radius = 24.0f;
                        second.offsetX = 12.0f;
                        second.offsetY = 12.0f;
                        second.strength = strength;
                        layers[1] = second;
                        BlurLayer third = new BlurLayer(3);
                        third.radius = 24.0f;
                        third.strength = 0.6f;
                        third.strength = strength;
                        layers[2] = third;
                        blurResult = BlurProcessor.apply(source, layers);
                        break;
                    }
                    default:
                        // Returning here leaves resultBitmap unchanged, so onPostExecute shows the
                        // previous result again.
                        return null;
                }
                resultBitmap = blurResult;
            } catch (Exception e) {
                // Toasts must be shown on the UI thread, hence runOnUiThread. onPostExecute still
                // runs after finish().
                runOnUiThread(() -> Toast.makeText(BlurActivity.this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show());
                finish();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Blurring image...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the spinner blocks the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The isShowing check avoids dismissing a dialog that is already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Three outcomes: full blur puts the result on both layers of a fresh view; blurCount
            // 2 builds a fresh view with the original under the result; any other count only swaps
            // the current view's background, skipped when there is no result.
            if (fullBlurMode) {
                setupDrawingView(resultBitmap, resultBitmap);
            } else if (blurCount == 2) {
                setupDrawingView(baseBitmap, resultBitmap);
            } else {
                if (resultBitmap != null) {
                    drawingView.setbackgroundbitmap(resultBitmap);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    // Shape adapter for blur types list
    public class ShapeAdapter extends RecyclerView.Adapter {
        public final BlurActivity activity = BlurActivity.this;
        /**
         * Nine thumbnails shown in this order, so getItemCount is 9 and position 0 is the default
         * selection.
         */
        public final int[] shapeDrawables = {
                R.drawable.blrth9,
                R.drawable.blrth1,
                R.drawable.blrth2,
                R.drawable.blrth3,
                R.drawable.blrth4,
                R.drawable.blrth5,
                R.drawable.blrth6,
                R.drawable.blrth7,
                R.drawable.blrth8
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false uses the parent's layout parameters without attaching
            // the row; RecyclerView attaches it itself.
            View view = getLayoutInflater().inflate(R.layout.item_shape, parent, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShapeViewHolder shapeHolder = (ShapeViewHolder) holder;
            try {
                // getAdapterPosition returns -1 while a row is being removed or the data is being
                // refreshed; such rows are left as they were.
                if (shapeHolder.getAdapterPosition() >= 0) {
                    Picasso.get()
                            .load(shapeDrawables[shapeHolder.getAdapterPosition()])
                            .into(shapeHolder.shapeImage, null);

                    // A new listener is built on every bind, so it always carries the holder being
                    // bound now.
                    shapeHolder.shapeImage.setOnClickListener(new OptionClickListener(this, shapeHolder));

                    // The else branch clears the tint because recycled holders would otherwise
                    // keep a highlight from an earlier position.
                    if (selectedShape == position) {
                        shapeHolder.shapeImage.setColorFilter(
                                getResources().getColor(R.color.colorPrimary),
                                PorterDuff.Mode.OVERLAY);
                    } else {
                        shapeHolder.shapeImage.clearColorFilter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return shapeDrawables.length;
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row's thumbnail view, found once by the shapeview id when the holder is created.
             */
            public final ImageView shapeImage;

            public ShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.shapeview);
            }
        }
    }

    /**
     * Assigned in the static block rather than inline, so it is not a compile-time constant and
     * cannot be used as a switch label.
     */
    public static final int MODE_NONE;

    static {
        MODE_NONE = 0;
    }

    /**
     * Returns null for a null bitmap and the input itself for an amount of 0. Otherwise it clamps
     * the amount to 1 to 25, the range ScriptIntrinsicBlur.setRadius accepts. Example: 48 becomes
     * 25, 10 stays 10, and -5 becomes 1. A RenderScript context is created and destroyed on every
     * call.
     */
    public Bitmap applyBlur(Bitmap bitmap, int blurAmount) {
        Bitmap result = null;
        if (bitmap != null) {
            if (blurAmount == 0) {
                return bitmap;
            }
            if (blurAmount < 1) {
                blurAmount = 1;
            }

            if (blurAmount > 25) {
                blurAmount = 25;
            }

            // Scaling by 1.0 keeps the size: a 1080 by 1440 bitmap stays 1080 by 1440.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 1.0f),
                    Math.round(bitmap.getHeight() * 1.0f), false);
            result = Bitmap.createBitmap(bitmap);
            RenderScript rs = RenderScript.create(this);
            // U8_4 means four 8-bit channels per pixel, which the allocations made from the
            // bitmaps must match.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, result);
            blurScript.setRadius(blurAmount);
            blurScript.setInput(tmpIn);
            // The blur reads tmpIn and writes tmpOut; copyTo then moves the pixels back into
            // result before the context is destroyed.
            blurScript.forEach(tmpOut);
            tmpOut.copyTo(result);
            rs.destroy();
        }
        return result;
    }
}
