/*
 * Runs an editing screen that shows the bitmap held in the static sourceBitmap over a background
 * picture, with bottom tabs for backgrounds, stickers, overlays and text. onCreate measures the
 * screen, decodes a default background, wires seek bars that change the current text sticker's
 * size, shadow and opacity, builds the recyclers and starts loaders whose callbacks are bound to
 * this activity. Each tab click goes through onBgClick, which first calls hideAllPanels and then
 * opens one panel, with highlightTab keeping the selected tab in selectedIcon and selectedLabel.
 * The inner adapters read activity state such as thumbScale, currentCategory and textIcons, so
 * onCreate sets those before any adapter binds.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.TextSticker.ResizeIconEvent;
import com.telrania.girlphotoeditor.TextSticker.StickerView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Arrays;
import java.util.List;

import base.BaseActivity;
import callbacks.ImagePicker;
import utils.ColorUtils;
import editor.fragments.BgSubCategoryFragment;
import gestures.ImageSaver;
import tasks.BgLoadTask;
import imaging.BitmapLoader;
import app.listeners.ActivityClickListener;
import app.listeners.BgCallback;
import app.listeners.BgClickListener;
import app.listeners.BgJsonCallback;
import app.listeners.BgListCallback;
import app.listeners.BgVisibilityListener;
import app.listeners.DialogClickListener;
import app.listeners.BgCancelListener;
import app.listeners.EditorClickListener;
import app.listeners.ItemClickListener;
import app.listeners.OptionClickListener;
import app.listeners.StickerTextListener;
import data.DataLoader;
import models.AssetItem;
import models.BgCategory;
import models.OverlayItem;
import stickers.DeleteIconEvent;
import stickers.FlipHorizontalEvent;
import stickers.FlipVerticalEvent;
import stickers.Sticker;
import stickers.StickerFactory;
import stickers.StickerIcon;
import stickers.TextSticker;
import app.loaders.DownloadTask;

/**
 * Implements ImagePicker through setImageUrl, which swaps the background preview for a picture
 * loaded from a URL.
 */
public class BgActivity extends BaseActivity implements ImagePicker {

    // Background task
    public BgLoadTask loadTask;
    // UI Components
    public LinearLayout bannerAdLayout;
    /**
     * Shows the background picture; both loadBackgroundImage and setImageUrl draw into it.
     */
    public ImageView backgroundPreview;
    /**
     * loadBackgroundImage sizes this frame to the decoded background, so the composed area matches
     * the preview's pixel size.
     */
    public FrameLayout saveFrame;
    public LinearLayout alphaLayout;
    /**
     * Static, so it is shared across instances and must be assigned before this activity is
     * created for the main image to show anything.
     */
    public static Bitmap sourceBitmap;
    public ViewPager viewPager;
    public StickerView stickerView;
    public TextSticker textSticker;
    public RecyclerView bgRecycler, stickersRecycler, textRecycler;
    public FrameLayout stickersFrame;
    public FrameLayout stickersOrOverlaysFrame;
    public int primaryColor;
    public ImageView imageBg, imageStickers, imageOverlays, imageText;
    public TextView textBg, textStickers, textOverlays, textText;
    /**
     * Tab icon that highlightTab treats as currently selected; onCreate starts it as a detached
     * ImageView so the first highlightTab call has something to reset.
     */
    public ImageView selectedIcon;
    public TextView selectedLabel;
    public String textContent;
    public String fontPath;
    public StickerFactory stickerFactory;
    public BgBitmapTarget stickerTarget;

    // Data
    public final int[] textIcons = new int[]{
            R.drawable.icon_text_add,
            R.drawable.icon_text_bold,
            R.drawable.icon_text_italic,
            R.drawable.icon_text_underline,
            R.drawable.icon_text_font,
            R.drawable.icon_text_color,
            R.drawable.icon_text_size,
            R.drawable.icon_text_shadow,
            R.drawable.icon_text_opacity
    };

    /**
     * onBgClick shows this list only when it is non-null and non-empty and the network is up.
     */
    public List<AssetItem> stickerItems;
    public List<AssetItem> overlayItems;

    public LinearLayout shadowLayout;
    public LinearLayout opacityLayout;
    public LinearLayout sizeLayout;
    public int blackColor;

    public LinearLayout bgPanel;
    public ProgressDialog progressDialog;
    public int categoryId;
    public int screenWidth;
    /**
     * Pixel height left for the background below the action bar and a 50dp bottom bar, computed in
     * onCreate.
     */
    public int bgHeight;
    /**
     * Divides 612x850 thumbnail sizes so thumbnails end up 70dp tall; see onCreate for the value.
     */
    public float thumbScale;
    /**
     * Read by StickerViewHolder when a holder is created to pick the label color, so it must be
     * set before showStickerItems builds a new adapter.
     */
    public String currentCategory = "overlays";
    public List<BgCategory> bgCategories;
    public FragmentStatePagerAdapter pagerAdapter;

    // ---------------------- UI Navigation & Actions ----------------------

    public TextView tabIndicatorLine;

    /**
     * Called for each bottom tab. Only the stickers and overlays branches change currentCategory;
     * the background and text branches leave the last value in place.
     */
    public void onBgClick(View view) {
        // Closing every panel first keeps only the panel for the tapped tab on screen.
        this.hideAllPanels();

        switch (view.getId()) {
            case R.id.ll_bg:
                highlightTab(this.imageBg, this.textBg, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
                this.bgRecycler.setVisibility(View.VISIBLE);
                this.tabIndicatorLine.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_stickers:
                this.highlightTab(this.imageStickers, this.textStickers, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
                this.currentCategory = "stickers";
                // currentCategory is set before showStickerItems so new view holders pick white
                // labels for overlays and black for stickers.
                this.stickersOrOverlaysFrame.setBackgroundColor(ColorUtils.getColor(this, R.color.colorStickersBackground));

                // With no network, or with an empty or missing list, the sticker frame stays
                // hidden after hideAllPanels and nothing is shown.
                if (isNetworkAvailable()) {
                    if (this.stickerItems != null && !this.stickerItems.isEmpty()) {
                        this.showStickerItems(this.stickerItems);
                    }
                } else {
                    this.showToast("please enable internet for stickers...");
                }
                break;

            case R.id.ll_overlays:
                highlightTab(this.imageOverlays, this.textOverlays, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
                this.currentCategory = "overlays";
                this.stickersOrOverlaysFrame.setBackgroundColor(ColorUtils.getColor(this, R.color.colorOverlaysBackground));

                if (isNetworkAvailable()) {
                    if (this.overlayItems != null && !this.overlayItems.isEmpty()) {
                        this.showStickerItems(this.overlayItems);
                    }
                } else {
                    this.showToast("please enable internet for overlays...");
                }
                break;

            case R.id.ll_text:
                highlightTab(this.imageText, this.textText, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
                this.textRecycler.setVisibility(View.VISIBLE);
                this.tabIndicatorLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets the bottom area to its idle state: all tab panels and seek-bar rows hidden and the
     * done button shown. bgPanel is not touched here; onBackPressed and setImageUrl close it.
     */
    public final void hideAllPanels() {
        this.bgRecycler.setVisibility(View.GONE);
        this.stickersOrOverlaysFrame.setVisibility(View.GONE);
        findViewById(R.id.image_done).setVisibility(View.VISIBLE);
        this.tabIndicatorLine.setVisibility(View.INVISIBLE);
        this.textRecycler.setVisibility(View.GONE);
        this.sizeLayout.setVisibility(View.GONE);
        this.shadowLayout.setVisibility(View.GONE);
        this.opacityLayout.setVisibility(View.GONE);
        this.alphaLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh StickerAdapter for each call, so holder label colors follow the
     * currentCategory in force at that moment.
     */
    public final void showStickerItems(List items) {
        this.stickersRecycler.setAdapter(new StickerAdapter<>(items));
        this.stickersOrOverlaysFrame.setVisibility(View.VISIBLE);
        // The done button is hidden while the sticker frame is open; hideAllPanels shows it again.
        findViewById(R.id.image_done).setVisibility(View.GONE);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // ---------------------- Image Loading ----------------------

    public final void loadBackgroundImage() {
        // BitmapLoader gets the target size before calculateInSampleSize and scaleBitmap run,
        // since both work toward screenWidth x bgHeight.
        BitmapLoader loader = new BitmapLoader();
        Resources res = getResources();
        int width = this.screenWidth;
        int height = this.bgHeight;
        loader.targetWidth = width;
        loader.targetHeight = height;

        // First pass reads only the bounds to pick a sample size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.image_background17, options);
        options.inSampleSize = loader.calculateInSampleSize(options, width, height);
        // Switching this back off makes the second decode produce pixels, using the sample size
        // chosen from the bounds.
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeResource(res, R.drawable.image_background17, options);

        Bitmap scaled = loader.scaleBitmap(decoded);
        // The save frame takes the scaled bitmap's exact size and is centered, so its edges line
        // up with the preview picture.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
        params.gravity = Gravity.CENTER;
        saveFrame.setLayoutParams(params);
        backgroundPreview.setImageBitmap(scaled);
    }

    // ---------------------- UI Utilities ----------------------

    public final void highlightTab(ImageView newIcon, TextView newLabel, int selectedColor, int normalColor) {
        // The previous tab is set back to 0.8 scale, no background and normalColor before the new
        // tab is styled, so only one tab looks selected.
        selectedIcon.setBackgroundResource(0);
        selectedIcon.setScaleX(0.8f);
        selectedIcon.setScaleY(0.8f);
        selectedLabel.setScaleX(0.8f);
        selectedLabel.setScaleY(0.8f);
        selectedIcon.setColorFilter(normalColor);
        selectedLabel.setTextColor(normalColor);

        newIcon.setBackgroundResource(R.drawable.focused_bg);
        newIcon.setColorFilter(selectedColor);
        // The label takes colorPrimary, not selectedColor; only the icon's filter uses
        // selectedColor.
        newLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Animates from the current scale to 0.9 over 250 ms, so the chosen tab grows a little
        // above the 0.8 used for the others.
        newIcon.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
        newLabel.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();

        // Stored so the next call knows which tab to reset.
        selectedIcon = newIcon;
        selectedLabel = newLabel;
    }

    // ---------------------- Network ----------------------

    public final boolean isNetworkAvailable() {
        // Returns false when the service is missing or there is no active network, so callers
        // treat both cases as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    // ---------------------- Lifecycle ----------------------

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);
        // Any exception during setup shows a toast and finishes the activity, which can leave
        // later fields null; onDestroy checks the recyclers for null for this reason.
        try {
            primaryColor = ColorUtils.getColor(this, R.color.colorPrimary);
            blackColor = ColorUtils.getColor(this, R.color.black);
            selectedIcon = new ImageView(this);
            selectedLabel = new TextView(this);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme has no actionBarSize, actionBarHeight stays 0 and the whole screen
            // height, minus 50dp, is used.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            // Height left below the action bar and the 50dp bottom bar
            this.bgHeight = metrics.heightPixels - actionBarHeight - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

            imageBg = findViewById(R.id.image_bg);
            imageStickers = findViewById(R.id.image_stickers);
            imageOverlays = findViewById(R.id.image_overlays);
            imageText = findViewById(R.id.image_text);
            textBg = findViewById(R.id.text_bg);
            textStickers = findViewById(R.id.text_stickers);
            textOverlays = findViewById(R.id.text_overlays);
            textText = findViewById(R.id.text_text);
            tabIndicatorLine = findViewById(R.id.text_line);

            // Scale that fits an 850px tall thumbnail into 70dp
            this.thumbScale = 850.0f / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());

            bannerAdLayout = findViewById(R.id.ll_banner_ad);
            // The banner row is hidden only when offline at creation; it is not shown again if the
            // network comes back later.
            if (!this.isNetworkAvailable()) {
                bannerAdLayout.setVisibility(View.GONE);
            }

            saveFrame = findViewById(R.id.fl_save);
            backgroundPreview = findViewById(R.id.image_background);
            ImageView mainImage = findViewById(R.id.image_main);

            // Must run after screenWidth, bgHeight, saveFrame and backgroundPreview are set, since
            // it reads all four.
            loadBackgroundImage();

            alphaLayout = findViewById(R.id.ll_sb_alpha);
            SeekBar alphaSeekBar = findViewById(R.id.sb_alpha);
            alphaSeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress maps straight to image alpha, so the main picture's opacity follows
                    // the slider.
                    mainImage.setImageAlpha(progress);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            findViewById(R.id.image_sb_back).setOnClickListener(new BgClickListener(this, 0));

            // sourceBitmap is static and is read here without a check. A null value gives an empty
            // image view.
            mainImage.setImageBitmap(sourceBitmap);
            // Touches on the main image go to ImageSaver with a callback bound to this activity.
            mainImage.setOnTouchListener(new ImageSaver(new BgCallback(this, 0)));

            stickersFrame = findViewById(R.id.fl_stickers);

            bgRecycler = findViewById(R.id.rv_bg_local);
            bgRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            bgRecycler.setAdapter(new BackgroundAdapter());

            stickersRecycler = findViewById(R.id.rv_stickers);
            // Stickers and overlays use a 3-column grid; its adapter is set only when a tab opens
            // in showStickerItems.
            stickersRecycler.setLayoutManager(new GridLayoutManager(this, 3));

            stickersOrOverlaysFrame = findViewById(R.id.fl_stickers_or_overlays);

            findViewById(R.id.image_hide).setOnClickListener(new BgClickListener(this, 1));
            // These loaders are created with callbacks bound to this activity and are not kept in
            // fields, so onDestroy cannot cancel them; only loadTask is cancelled there.
            new DownloadTask(new BgCallback(this, 2), 201);
            new DownloadTask(new BgListCallback(this, 0), 270);
            new DataLoader(1195, new BgJsonCallback(this));

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);

            bgPanel = findViewById(R.id.ll_background);
            viewPager = findViewById(R.id.viewpager);

            TabLayout tabLayout = findViewById(R.id.tab_bg_category);
            // The pager gets no adapter here; until one is set with bgCategories filled in, the
            // tab strip has no pages.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setSelectedTabIndicatorColor(primaryColor);
            tabLayout.setTabIndicatorFullWidth(true);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabTextColors(blackColor, primaryColor);

            textRecycler = findViewById(R.id.rv_text);
            textRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            textRecycler.setAdapter(new TextAdapter());

            stickerView = findViewById(R.id.sv_main);
            shadowLayout = findViewById(R.id.ll_shadow);
            opacityLayout = findViewById(R.id.ll_opacity);
            sizeLayout = findViewById(R.id.ll_size);

            SeekBar sizeSeekBar = findViewById(R.id.sb_size);
            sizeSeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            sizeSeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).textPaint.setTextSize(progress + 100f);
                        // Redraws the sticker view so the new paint setting shows at once.
                        stickerView.invalidate();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

            SeekBar shadowSeekBar = findViewById(R.id.sb_shadow);
            shadowSeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            shadowSeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).textPaint.setShadowLayer(progress / 8, 0, 0, Color.BLACK);
                        stickerView.invalidate();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

            SeekBar opacitySeekBar = findViewById(R.id.sb_opacity);
            opacitySeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            opacitySeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            // Starting at 255 makes the bar begin at full opacity; with the 1.2 divisor below, 255
            // maps to alpha 212.
            opacitySeekBar.setProgress(255);
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        // Example: progress 120 gives 100.0, cast to alpha 100.
                        double scaled = progress / 1.2d;
                        sticker.textPaint.setAlpha((int) scaled);
                        stickerView.invalidate();
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

            findViewById(R.id.button_size_ok).setOnClickListener(new BgVisibilityListener(this, 0));
            findViewById(R.id.button_shadow_ok).setOnClickListener(new BgClickListener(this, 2));
            findViewById(R.id.button_opacity_ok).setOnClickListener(new BgVisibilityListener(this, 1));

            // Sticker icons setup
            StickerIcon deleteIcon = new StickerIcon(ColorUtils.getDrawable(this, R.drawable.icon_sticker_delete), 1);
            deleteIcon.iconEvent = new DeleteIconEvent(0);

            StickerIcon resizeIcon = new StickerIcon(ColorUtils.getDrawable(this, R.drawable.icon_resize), 3);
            resizeIcon.iconEvent = new ResizeIconEvent();

            StickerIcon flipHorizontalIcon = new StickerIcon(ColorUtils.getDrawable(this, R.drawable.icon_flip_horizontal), 0);
            flipHorizontalIcon.iconEvent = new FlipHorizontalEvent();

            StickerIcon flipVerticalIcon = new StickerIcon(ColorUtils.getDrawable(this, R.drawable.icon_flip_vertical), 2);
            flipVerticalIcon.iconEvent = new FlipVerticalEvent();
            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipHorizontalIcon, flipVerticalIcon));
            // The border flag is changed with a synchronous invalidate, and the icon flag with
            // postInvalidate, which queues a redraw on the UI thread.
            stickerView.showBorder = false;
            stickerView.invalidate();
            stickerView.showIcons = true;
            stickerView.postInvalidate();

            // The default text sticker is built with placeholder text, black paint and centered
            // alignment, but it is not added to the sticker view here.
            textSticker = new TextSticker(this);
            stickerFactory = new StickerFactory(getResources());
            Drawable bgDrawable = ColorUtils.getDrawable(this, R.drawable.sticker_transparent_background);
            if (bgDrawable != null) {
                textSticker.setDrawable(bgDrawable);
            }
            textSticker.text = "Hello, world!";
            textSticker.textPaint.setColor(Color.BLACK);
            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
            // Called after the text and paint are set, so the size is worked out from the final
            // text.
            textSticker.resizeText();

            // Double taps on stickers go to TextStickerHandler, which opens the edit dialog for
            // text stickers only.
            stickerView.onStickerOperationListener = new TextStickerHandler();
            findViewById(R.id.image_done).setOnClickListener(new BgClickListener(this, 3));

        } catch (Exception e) {
            Toast.makeText(this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A running loadTask is cancelled with interruption allowed so it stops working for a
        // destroyed activity.
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
        if (this.textRecycler != null) {
            // Detaching the adapters drops the recyclers' links to inner-class adapters, each of
            // which holds this activity.
            this.textRecycler.setAdapter(null);
        }
        if (this.stickersRecycler != null) {
            this.stickersRecycler.setAdapter(null);
        }
        if (this.bgRecycler != null) {
            this.bgRecycler.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the background panel and shows the done button again; only
        // when the panel is already hidden does back ask to exit.
        if (bgPanel.getVisibility() == View.VISIBLE) {
            bgPanel.setVisibility(View.GONE);
            findViewById(R.id.image_done).setVisibility(View.VISIBLE);
        } else {
            new AlertDialog.Builder(this).setCancelable(false).setIcon(R.mipmap.ic_launcher).setTitle("Exit!").setMessage("Do you really want to exit?").setPositiveButton("Exit", new DialogClickListener(this)).setNegativeButton("Cancel", BgCancelListener.INSTANCE).create().show();
        }
    }


    // ---------------------- Adapters ----------------------

    // Background adapter
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        /**
         * Each adapter position indexes bgResIds directly, so the list shows exactly these ten
         * drawables in this order.
         */
        public final BgActivity activity = BgActivity.this;

        public final int[] bgResIds = new int[]{
                R.drawable.image_more, R.drawable.image_none, R.drawable.bg01,
                R.drawable.bg02, R.drawable.bg03, R.drawable.bg04,
                R.drawable.bg05, R.drawable.bg06,
                R.drawable.bg07, R.drawable.bg08
        };

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView;
                // Each cell is a bare ImageView sized 612/thumbScale by 850/thumbScale; on a 3x
                // screen that is about 151x210 px.
                image.setLayoutParams(new ViewGroup.LayoutParams((int) (612 / thumbScale), (int) (850 / thumbScale)));
                image.setPadding(5, 5, 5, 5);
            }
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(new ImageView(BgActivity.this));
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, int position) {
            RequestCreator request = Picasso.get().load(bgResIds[position]);
            request.placeholder(R.drawable.progspin);
            // Picasso resizes to the same size as the cell, so the decoded bitmap is no bigger
            // than what is drawn.
            request.resize((int) (612 / thumbScale), (int) (850 / thumbScale));
            request.into(holder.image, null);
            // The click listener gets the holder, so it can read the holder's position when
            // tapped.
            holder.image.setOnClickListener(new ItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return bgResIds.length;
        }
    }

    // Text icon adapter
    public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
        public final BgActivity activity = BgActivity.this;

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public TextViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image_rv_text);
            }
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unlike BackgroundAdapter, each cell comes from a layout, and the image is looked up
            // by id inside it.
            return new TextViewHolder(getLayoutInflater().inflate(R.layout.item_rv_text, parent, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            RequestCreator request = Picasso.get().load(textIcons[position]);
            request.placeholder(R.drawable.progspin);
            request.into(holder.image, null);
            holder.image.setOnClickListener(new EditorClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return textIcons.length;
        }
    }

    // Generic adapter for stickers and overlays
    public abstract class BaseStickerAdapter<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<E> items;

        public BaseStickerAdapter(List<E> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This cast holds only when the runtime object is a StickerAdapter, which is the only
            // subclass here; the inner holder class needs that outer instance.
            StickerAdapter<E> adapter = (StickerAdapter<E>) this;
            return adapter.new StickerViewHolder(getLayoutInflater().inflate(R.layout.item_rv_stickers, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The list is used as given; each bind reads the current element at that position.
            E item = items.get(position);
            StickerAdapter<E> adapter = (StickerAdapter<E>) this;
            StickerAdapter.StickerViewHolder vh = (StickerAdapter.StickerViewHolder) holder;
            // Asset items show their picture and name; overlay items show only the picture; an
            // element of any other type binds nothing and the holder keeps whatever it showed
            // before.
            if (item instanceof AssetItem) {
                AssetItem asset = (AssetItem) item;
                RequestCreator request = Picasso.get().load(asset.path);
                request.placeholder(R.drawable.progspin);
                request.into(vh.image, null);
                vh.label.setText(asset.name);
                // Asset and overlay taps go to different listeners, each given the adapter and the
                // tapped item.
                vh.container.setOnClickListener(new OptionClickListener(adapter, item));
            } else if (item instanceof OverlayItem) {
                OverlayItem overlay = (OverlayItem) item;
                RequestCreator request = Picasso.get().load(overlay.path);
                request.placeholder(R.drawable.progspin);
                request.into(vh.image, null);
                vh.container.setOnClickListener(new ActivityClickListener(adapter, item));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    // Concrete adapter (reused for both stickers and overlays)
    public class StickerAdapter<E> extends BaseStickerAdapter<E> {
        public final BgActivity activity = BgActivity.this;
        public StickerAdapter(List<E> items) {
            super(items);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final TextView label;
            public final LinearLayout container;

            public StickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image_rv_stickers);
                label = itemView.findViewById(R.id.text_rv_stickers);
                container = itemView.findViewById(R.id.ll_rv_stickers);
                // The label color is fixed when the holder is created, from currentCategory at
                // that time: white for "overlays" (any case), black otherwise.
                boolean isOverlay = currentCategory.equalsIgnoreCase("overlays");
                label.setTextColor(isOverlay ? ColorUtils.getColor(BgActivity.this, R.color.white) : blackColor);
            }
        }
    }

    // ---------------------- Fragment Pager Adapter ----------------------

    public class BgPagerAdapter extends FragmentStatePagerAdapter {
        public BgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each category's refCode is parsed as an int on every page creation; a non-numeric
            // code throws NumberFormatException here.
            int ref = Integer.parseInt(bgCategories.get(position).refCode);
            Fragment fragment = new BgSubCategoryFragment();
            Bundle args = new Bundle();
            // The fragment gets the category code and screen width through its arguments bundle
            // under these two keys.
            args.putInt("com.android.bundle.BG_REF_CODE", ref);
            args.putInt("com.android.bundle.BG_IMAGE_WIDTH", screenWidth);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // bgCategories must be non-null before the pager asks for its count.
            return bgCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bgCategories.get(position).title;
        }
    }

    @Override
    public void setImageUrl(String url) {
        // Closes the background panel and restores the done button before loading, like the first
        // back press in onBackPressed.
        bgPanel.setVisibility(View.GONE);
        findViewById(R.id.image_done).setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.get().load(url);
        request.placeholder(R.drawable.progspin);
        // The picture is loaded without resizing, and saveFrame keeps the size set by
        // loadBackgroundImage.
        request.into(backgroundPreview, null);
    }

    // A double tap on a text sticker asks for its new text.
    public class TextStickerHandler implements StickerView.StickerEventListener {
        public final BgActivity activity = BgActivity.this;

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
            // Other sticker types ignore a double tap.
            if (sticker instanceof TextSticker) {
                EditText editText = new EditText(activity);
                // The edit box starts with the sticker's current text; the OK listener gets the
                // same EditText to read the new text.
                editText.setText(((TextSticker) sticker).text);
                new AlertDialog.Builder(activity).setTitle("Edit text").setView(editText).setPositiveButton("OK", new StickerTextListener(this, editText)).setNegativeButton("Cancel", BgCancelListener.INSTANCE).create().show();
            }
        }
    }
}
