/*
 * Keeps the beauty screen's state in public fields, and passes the activity itself to the listener
 * and task classes it creates. onCreate wires up the tabs, the level bar, the colour list and the
 * buttons. It then loads the photo once the container has been laid out. Releasing the level bar
 * starts either a whitening task or a smoothing task, depending on the whitening flag. The task
 * field, when set, is cancelled as the screen is destroyed.
 */
package com.telrania.girlphotoeditor.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.BeautyView;

import app.listeners.ActionClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.BeautyFilterTask;
import app.listeners.BeautyWhiteTask;
import app.listeners.BeautyCancelListener;
import app.listeners.PreviewClickListener;
import base.BaseActivity;
import imaging.BitmapLoader;
import tasks.BgLoadTask;

/**
 * Beauty screen: skin smoothing or whitening at the level picked on the bar (the tab picks which),
 * a colour brush painted by finger, compare with the original, and save.
 */
public class BeautyActivity extends BaseActivity {
    public static int requestId;

    public AmniXSkinSmooth skinSmooth = new AmniXSkinSmooth();
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public View progressView;
    public BeautyView photoView;
    public View compareButton;
    /**
     * Cancelled in onDestroy if it is set and not already cancelled.
     */
    public BgLoadTask task;

    public TextView smoothTab;
    public TextView whiteTab;
    /**
     * True while the whitening tab is selected; applyLevel reads it to pick the task.
     */
    public boolean whitening;
    public int activeColor;
    public int inactiveColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        // Tab text colours: the selected tab uses the primary colour and the other is black.
        activeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        inactiveColor = ContextCompat.getColor(this, R.color.black);
        // One view shows the photo and takes the colour strokes, so a save includes both.
        photoView = findViewById(R.id.beauty_view);
        progressView = findViewById(R.id.progress);
        compareButton = findViewById(R.id.compare);
        compareButton.setOnClickListener(new PreviewClickListener(this));
        findViewById(R.id.save).setOnClickListener(new ActionClickListener(this));
        smoothTab = findViewById(R.id.text_smooth);
        whiteTab = findViewById(R.id.text_white);
        // Starts on the smoothing tab, since any view other than the whitening tab selects
        // smoothing.
        onBeautyTabClick(smoothTab);
        ((SeekBar) findViewById(R.id.sb_level)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The effect runs only when the finger leaves the bar; onProgressChanged does nothing,
            // so dragging alone starts no task.
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyLevel(seekBar.getProgress());
            }
        });
        RecyclerView colorList = findViewById(R.id.rv_colors);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new ColorAdapter());

        // The photo path arrives under this intent extra key.
        final String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        final FrameLayout container = findViewById(R.id.beauty_container);
        // The photo is fitted into the container, whose size is known only after layout.
        container.post(() -> {
            // A missing path and a failed load both end the screen with a message.
            originalBitmap = imagePath == null ? null
                    : new BitmapLoader().loadBitmap(imagePath, container.getWidth(), container.getHeight());
            if (originalBitmap == null) {
                Toast.makeText(this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Shows the loaded photo in the beauty view.
            photoView.setBitmap(originalBitmap);
        });
    }

    /**
     * Tab handler (android:onClick in the layout): picks whether the level bar smooths or whitens.
     */
    public void onBeautyTabClick(View view) {
        // Any view whose id is not the whitening tab counts as smoothing. Both tab colours are set
        // together, so exactly one tab is highlighted.
        whitening = view.getId() == R.id.text_white;
        smoothTab.setTextColor(whitening ? inactiveColor : activeColor);
        whiteTab.setTextColor(whitening ? activeColor : inactiveColor);
    }

    /**
     * Runs the chosen effect on the original at the bar's level (0..100); the tasks run one after
     * another, as their shared buffer needs.
     */
    public void applyLevel(int level) {
        // Ignored until the photo has loaded, since both tasks work from the original.
        if (originalBitmap == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        // The compare button appears once an effect has been requested.
        compareButton.setVisibility(View.VISIBLE);
        if (whitening) {
            new BeautyWhiteTask(this, level).execute();
        } else {
            new BeautyFilterTask(this, level).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) means the back key and outside taps do not close the dialog; only
        // its two buttons do.
        new AlertDialog.Builder(this)
                .setTitle("Exit!")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> finish())
                .setNegativeButton("Cancel", BeautyCancelListener.instance)
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        // cancel(true) also allows the running background work to be interrupted.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Colour swatches for the brush; entry 0 turns the brush off, the others hold colour resource ids.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        /**
         * Gives the click listener, which receives this adapter, a reference to the outer
         * activity.
         */
        public final BeautyActivity activity = BeautyActivity.this;
        /**
         * Nine swatches. Entry 0 uses white as its background behind the off icon.
         */
        public final int[] colors = {R.color.white, R.color.colorBeautyBlush, R.color.colorBeautyRose,
                R.color.colorBeautyCoral, R.color.colorBeautyPeach, R.color.colorBeautyBerry,
                R.color.colorBeautyPlum, R.color.colorBeautyLilac, R.color.colorBeautyBronze};
        /**
         * Index of the highlighted swatch; it starts at 0, the off entry.
         */
        public int selectedPosition;

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView swatch;

            public ColorViewHolder(View view) {
                super(view);
                swatch = view.findViewById(R.id.color_swatch);
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ColorViewHolder holder = new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_beauty_color, parent, false));
            // Attached once when the holder is created rather than on every bind; the listener
            // receives this adapter and the holder.
            holder.itemView.setOnClickListener(new ActivityClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            holder.swatch.setBackgroundColor(ContextCompat.getColor(BeautyActivity.this, colors[position]));
            // Only the off swatch gets an overlay icon. Resource 0 clears the image on recycled
            // holders.
            holder.swatch.setImageResource(position == 0 ? R.drawable.beauty_color_off : 0);
            // Resource 0 removes the focus background from holders recycled away from the selected
            // position.
            holder.itemView.setBackgroundResource(position == selectedPosition ? R.drawable.focused_bg : 0);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }
}
