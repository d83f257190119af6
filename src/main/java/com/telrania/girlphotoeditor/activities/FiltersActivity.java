/*
 * Filters the photo named by IMAGE_PATH, loaded within the screen size, on a GPUImageView. Preset
 * choices arrive through onItemSelected and replace the filter on show. The four seek bars all
 * report to onProgressChanged, which acts only once filterAdjuster is set. refreshPreview renders
 * the current filter into imageHolder.bitmap and then shows that bitmap through a plain
 * GPUImageFilter, so later filters start from the changed pixels. The done button goes to
 * PreviewClickListener, and option rows go to OptionClickListener.
 */
package com.telrania.girlphotoeditor.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.R;

import app.adapters.FilterPresetAdapter;
import app.listeners.FiltersDismissListener;
import app.listeners.OptionClickListener;
import app.listeners.PreviewClickListener;
import filters.FilterEffect;
import imaging.BitmapLoader;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import tasks.BgLoadTask;

/**
 * Filters the photo with GPUImage: four adjustment bars and a list of presets. Choosing another
 * option first bakes the current filter into the photo, so the changes add up.
 */
public class FiltersActivity extends AppCompatActivity
        implements FilterPresetAdapter.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    public static int requestCode;
    public static int defaultCode;

    public GPUImageView filterView;
    /**
     * The filter on show; null until a preset is chosen, and refreshPreview does nothing while it
     * is null.
     */
    public GPUImageFilter filter;
    /**
     * Seek bar moves are ignored while this is null; nothing in onCreate sets it.
     */
    public FilterEffect.FilterApplier filterAdjuster;
    public int filterType;
    public int selectionMode;
    public SeekBar firstAdjustBar, secondAdjustBar, thirdAdjustBar, fourthAdjustBar;
    public RecyclerView optionsRecycler;
    /**
     * One holder per activity; its bitmap is the photo that every later filter starts from.
     */
    public final ImageHolder imageHolder = new ImageHolder();
    public BgLoadTask filterTask;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filters);
        filterView = findViewById(R.id.filters_view);
        firstAdjustBar = findViewById(R.id.filters_bar1);
        secondAdjustBar = findViewById(R.id.filters_bar2);
        thirdAdjustBar = findViewById(R.id.filters_bar3);
        fourthAdjustBar = findViewById(R.id.filters_bar4);
        optionsRecycler = findViewById(R.id.filters_presets);
        firstAdjustBar.setOnSeekBarChangeListener(this);
        secondAdjustBar.setOnSeekBarChangeListener(this);
        thirdAdjustBar.setOnSeekBarChangeListener(this);
        fourthAdjustBar.setOnSeekBarChangeListener(this);

        RecyclerView options = findViewById(R.id.filters_options);
        options.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The option row shows the names from R.array.filter_options.
        options.setAdapter(new FilterAdapter());
        findViewById(R.id.filters_done).setOnClickListener(new PreviewClickListener(this));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Bounded by the full screen width and height, unlike the three-fifths height used on the
        // effects screen.
        imageHolder.bitmap = new BitmapLoader().loadBitmap(getIntent().getStringExtra("android.intent.extra.IMAGE_PATH"),
                metrics.widthPixels, metrics.heightPixels);
        filterView.setImage(imageHolder.bitmap);
    }

    /**
     * Bakes the filter on show into the photo and shows the result unfiltered.
     */
    public static void refreshPreview(FiltersActivity activity) {
        // With no filter chosen there is nothing to render into the photo.
        if (activity.filter != null) {
            // Replaces the photo with its filtered render, so each call compounds on the last one.
            activity.imageHolder.bitmap = activity.imageHolder.getBitmap();
            // GPUImageFilter itself passes pixels through unchanged, so the photo just rendered is
            // not filtered a second time.
            activity.filter = new GPUImageFilter();
            activity.filterView.setFilter(activity.filter);
            activity.filterView.setImage(activity.imageHolder.bitmap);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The new preset replaces the old filter rather than stacking on it; a later
        // refreshPreview renders only this one.
        filter = FilterEffect.createPreset(position);
        filterView.setFilter(filter);
        // Redraws the view with the new filter.
        filterView.requestRender();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The first bar's progress is shifted up by 50 before it reaches the adjuster, so a
        // progress of 10 is sent as 60; the other bars pass their value through unchanged.
        if (filterAdjuster != null) {
            // The first bar runs from -50 to 50, the others from 0 to 100.
            filterAdjuster.adjust(seekBar == firstAdjustBar ? progress + 50 : progress);
            filterView.requestRender();
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; only value changes matter here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        // Yes closes the screen at once, with no save.
        builder.setPositiveButton("Yes", (dialog, which) -> finish());
        builder.setNegativeButton("No", FiltersDismissListener.instance);
        builder.create().show();
    }

    /**
     * The photo being filtered; getBitmap() returns it with the filter on show applied.
     */
    public final class ImageHolder {
        public Bitmap bitmap;

        /**
         * Renders bitmap through the view's GPUImage with the filter on show and returns the
         * result; the field itself is left as it was.
         */
        public Bitmap getBitmap() {
            return filterView.getGPUImage().getBitmapWithFilterApplied(bitmap);
        }
    }

    /**
     * One row per string in filter_options; rows only show names and selection, and clicks go to
     * OptionClickListener.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        public final FiltersActivity activity = FiltersActivity.this;
        /**
         * Filled when the adapter is built in onCreate, after the activity has its resources.
         */
        public final String[] names = getResources().getStringArray(R.array.filter_options);
        public int progress;
        /**
         * -1 matches no position, so no row is highlighted at first.
         */
        public int selectedPosition = -1;

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(getLayoutInflater().inflate(R.layout.item_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            holder.name.setText(names[position]);
            // Selected state lets the row's selector styling mark the current option.
            holder.name.setSelected(position == selectedPosition);
            // A new listener is set on each bind and given this adapter and the holder.
            holder.name.setOnClickListener(new OptionClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;

            public FilterViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.filter_item_name);
            }
        }
    }
}
