/*
 * Runs the effects screen for the photo named by the IMAGE_PATH extra. The photo is scaled into
 * the screen, and borders, overlays or paint are layered over it inside a preview frame. Views and
 * state sit in public fields, and each click listener is given the activity plus an int that picks
 * its action. Effect lists arrive in two network hops: a Parse query keyed by selectedType, then a
 * Volley JSON request whose reply goes to EffectsTaskCallback. highlightTab keeps one tab styled
 * as selected by remembering the last one it styled.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.telrania.girlphotoeditor.MyApplication;
import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.BeautyView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DialogClickListener;
import app.listeners.EffectsDismissListener;
import app.listeners.EffectsClickListener;
import app.listeners.EffectsEditorClickListener;
import app.listeners.EffectsTaskCallback;
import app.listeners.ItemClickListener;
import app.listeners.JsonResponseListener;
import gestures.ImageSaver;
import imaging.BitmapLoader;
import models.EffectItem;
import tasks.BgLoadTask;

/**
 * Puts a border, a lighting overlay or a bokeh overlay loaded from the content server on the photo
 * (content ids 294, 296 and 295), or paints on it in the edit tab, then saves the preview.
 */
@SuppressLint("ClickableViewAccessibility")
public class EffectsActivity extends AppCompatActivity {
    public static int requestCode;
    public static int effectIndex;

    public String categoryKey;
    /**
     * Read by loadEffects as the contentId to match, so it must hold the wanted id before that
     * call.
     */
    public int selectedType;
    /**
     * selectedTabIcon and selectedTabText always name the tab styled as selected, so highlightTab
     * can reset it before styling the next one.
     */
    public ImageView bordersTab, lightingTab, bokehTabIcon, firstTabIcon, selectedTabIcon;
    public TextView bordersText, lightingText, bokehTabText, firstTabText, selectedTabText;
    public View.OnTouchListener touchListener = new ImageSaver();
    public FrameLayout previewLayout, borderLayout, editorLayout;
    public ImageView mainImageView, lightingImage;
    public View loadingView, effectControls, selectPanel, editPanel, doneButton;
    public View editorToolbar, editorControls, optionsLayout, hintLayout;
    public BeautyView editorView;
    /**
     * Null when BitmapLoader returns no bitmap; the preview sizing below is skipped in that case.
     */
    public Bitmap editedBitmap;
    public RecyclerView recyclerView;
    public ArrayList<EffectItem> items;
    public EffectAdapter adapter;
    public EffectBitmapTarget effectTarget;
    /**
     * Not cancellable, so it stays up until code dismisses it; loadEffects shows it and a failed
     * download dismisses it.
     */
    public ProgressDialog progressDialog;
    public BgLoadTask saveTask;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_effects);
        previewLayout = findViewById(R.id.effects_preview);
        mainImageView = findViewById(R.id.effects_image);
        borderLayout = findViewById(R.id.effects_border);
        lightingImage = findViewById(R.id.effects_overlay);
        editorLayout = findViewById(R.id.effects_editor_layout);
        editorView = findViewById(R.id.effects_editor_view);
        loadingView = findViewById(R.id.effects_loading);
        hintLayout = findViewById(R.id.effects_hint);
        selectPanel = findViewById(R.id.effects_select_panel);
        editPanel = findViewById(R.id.effects_edit_panel);
        doneButton = findViewById(R.id.effects_done);
        effectControls = findViewById(R.id.effects_controls);
        editorToolbar = findViewById(R.id.effects_editor_toolbar);
        editorControls = findViewById(R.id.effects_editor_controls);
        optionsLayout = findViewById(R.id.effects_editor_options);
        recyclerView = findViewById(R.id.effects_recycler);
        // Effect thumbnails scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        firstTabIcon = findViewById(R.id.effects_edit_img);
        firstTabText = findViewById(R.id.effects_edit_text);
        bordersTab = findViewById(R.id.effects_borders_img);
        bordersText = findViewById(R.id.effects_borders_text);
        lightingTab = findViewById(R.id.effects_lighting_img);
        lightingText = findViewById(R.id.effects_lighting_text);
        bokehTabIcon = findViewById(R.id.effects_bokeh_img);
        bokehTabText = findViewById(R.id.effects_bokeh_text);
        // The edit tab starts as the selected one, so the first highlightTab call clears its
        // styling; both fields must be non-null before any call.
        selectedTabIcon = firstTabIcon;
        selectedTabText = firstTabText;

        // Built once here and reused by every loadEffects call.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading effects...");
        progressDialog.setCancelable(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The requested bounds are the screen width and three fifths of its height, with the
        // multiply done before the integer divide; on a 1080x2400 screen that is 1080 by 2400*3/5
        // = 1440.
        editedBitmap = new BitmapLoader().loadBitmap(getIntent().getStringExtra("android.intent.extra.IMAGE_PATH"),
                metrics.widthPixels, metrics.heightPixels * 3 / 5);
        // Runs even when editedBitmap is null, which leaves the image view empty.
        mainImageView.setImageBitmap(editedBitmap);
        if (editedBitmap != null) {
            // The preview takes the photo's size, so a border covers the photo and the saved
            // snapshot holds nothing else.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(editedBitmap.getWidth(), editedBitmap.getHeight());
            // Centres the fitted preview inside its parent frame.
            params.gravity = Gravity.CENTER;
            previewLayout.setLayoutParams(params);
        }

        // The int passed to each listener picks the action it runs; the edit and bokeh tabs share
        // EffectsEditorClickListener, while borders, lighting, clear and the select panel use
        // EffectsClickListener.
        findViewById(R.id.effects_edit_tab).setOnClickListener(new EffectsEditorClickListener(this, 0));
        findViewById(R.id.effects_borders_tab).setOnClickListener(new EffectsClickListener(this, 0));
        findViewById(R.id.effects_lighting_tab).setOnClickListener(new EffectsClickListener(this, 1));
        findViewById(R.id.effects_bokeh_tab).setOnClickListener(new EffectsEditorClickListener(this, 1));
        findViewById(R.id.effects_clear).setOnClickListener(new EffectsClickListener(this, 2));
        selectPanel.setOnClickListener(new EffectsClickListener(this, 3));
        doneButton.setOnClickListener(new EffectsEditorClickListener(this, 2));
        findViewById(R.id.effects_hint_close).setOnClickListener(new EffectsEditorClickListener(this, 3));
        findViewById(R.id.effects_editor_close).setOnClickListener(new EffectsEditorClickListener(this, 4));
        findViewById(R.id.effects_paint1).setOnClickListener(v -> editorView.setColor(R.color.effects_paint1));
        findViewById(R.id.effects_paint2).setOnClickListener(v -> editorView.setColor(R.color.effects_paint2));
        findViewById(R.id.effects_paint3).setOnClickListener(v -> editorView.setColor(R.color.effects_paint3));
    }

    /**
     * Styles the given tab as selected and the previously selected one as normal.
     */
    public final void highlightTab(ImageView icon, TextView label, int selectedColor, int normalColor) {
        // A resource id of 0 removes the background, undoing the focused_bg set when this tab was
        // chosen.
        selectedTabIcon.setBackgroundResource(0);
        selectedTabIcon.setColorFilter(normalColor);
        selectedTabText.setTextColor(normalColor);
        icon.setBackgroundResource(R.drawable.focused_bg);
        icon.setColorFilter(selectedColor);
        // The label of the new tab takes colorPrimary and not the selectedColor argument.
        label.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Passing the tab that is already selected still works: it is reset and then restyled, so
        // it ends up selected.
        selectedTabIcon = icon;
        selectedTabText = label;
    }

    /**
     * Hides the effect list and the editor, leaving the preview as it is.
     */
    public final void hidePanels() {
        recyclerView.setVisibility(View.GONE);
        editorToolbar.setVisibility(View.GONE);
        editorLayout.setVisibility(View.GONE);
        editorControls.setVisibility(View.GONE);
    }

    /**
     * Looks up the content document of selectedType; JsonResponseListener passes its file on to
     * downloadEffects.
     */
    public final void loadEffects() {
        // The list is shown at once, empty or with old items, before any data arrives.
        recyclerView.setVisibility(View.VISIBLE);
        // Stays up across both network hops; only the Volley error branch in downloadEffects
        // dismisses it here.
        progressDialog.show();
        ParseQuery.getQuery("Content").whereEqualTo("contentId", selectedType)
                .getFirstInBackground(new JsonResponseListener(this));
    }

    /**
     * Queues a GET for the JSON document at url on the app-wide Volley queue. A success goes to
     * EffectsTaskCallback with mode 1. A failure only dismisses the progress dialog, so the screen
     * is usable again, and no message is shown.
     */
    public final void downloadEffects(String url) {
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new EffectsTaskCallback(this, 1), error -> progressDialog.dismiss()));
    }

    @Override
    public void onBackPressed() {
        // Non-cancellable confirmation, so the user must pick Yes or No; DialogClickListener gets
        // the activity for the Yes case.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogClickListener(this));
        builder.setNegativeButton("No", EffectsDismissListener.instance);
        builder.create().show();
    }

    /**
     * Holds the one thumbnail view of an item_effect row.
     */
    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public EffectViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.effect_item_image);
        }
    }

    /**
     * Binds EffectItem thumbnails; its items list starts empty, so it shows nothing until filled,
     * and it is a separate list from the activity's items field.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
        /**
         * The enclosing activity, kept in a public field.
         */
        public final EffectsActivity activity = EffectsActivity.this;
        public List<EffectItem> items = new ArrayList<>();

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EffectViewHolder(getLayoutInflater().inflate(R.layout.item_effect, parent, false));
        }

        @Override
        public void onBindViewHolder(EffectViewHolder holder, int position) {
            // fit() waits until the view is measured and then resizes to it; centerCrop fills the
            // square and crops the overflow.
            Picasso.get().load(items.get(position).imageUrl).fit().centerCrop().into(holder.image);
            // A new listener is set on each bind and given this adapter and the holder.
            holder.image.setOnClickListener(new ItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
