// Stand-in for the image picker library's ImagePickerActivity (not served by any registry here): a grid of the device's
// pictures, newest first; returns the chosen ones with RESULT_OK as the parcelable list extra "selectedImages".
// Its settings come from the extra named PickerConfig (see picker.PickerConfig).
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.Image;
import picker.PickerConfig;

/**
 * Reads its settings from the intent extra, queries MediaStore for every picture path (newest
 * first) and shows them under a toolbar in a three-column grid of square cells a third of the
 * screen wide. In single mode (mode 1), one tap returns that picture at once. In any other mode,
 * taps toggle pictures in and out of the selection, up to limit, and selected cells are drawn at
 * half alpha. The Done item then returns them. The selection starts from the config's
 * selectedImages and is matched by path.
 */
public class ImagePickerActivity extends AppCompatActivity {

    private PickerConfig config;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(PickerConfig.class.getSimpleName());
        if (config.selectedImages != null) {
            selected.addAll(config.selectedImages);
        }

        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(this, config.toolbarTheme));
        TypedValue primary = new TypedValue();
        if (toolbar.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)) {
            toolbar.setBackgroundColor(primary.data);
        }
        toolbar.setTitle(config.mode == 1 ? "Tap an image to select" : "Select images");
        if (config.mode != 1) {
            toolbar.getMenu().add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(item -> {
                returnSelection();
                return true;
            });
        }

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PictureAdapter(getResources().getDisplayMetrics().widthPixels / 3));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private int indexOfSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    private void onPictureClicked(String path, int position, RecyclerView.Adapter<?> adapter) {
        if (config.mode == 1) {
            selected.clear();
            selected.add(new Image(path));
            returnSelection();
            return;
        }
        int index = indexOfSelected(path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < config.limit) {
            selected.add(new Image(path));
        }
        adapter.notifyItemChanged(position);
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedImages", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
        private final int size;

        PictureAdapter(int size) {
            this.size = size;
        }

        class PictureHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            PictureHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PictureHolder holder = new PictureHolder(imageView);
            imageView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onPictureClicked(paths.get(position), position, this);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            String path = paths.get(position);
            config.imageLoader.loadImage(path, holder.imageView);
            holder.imageView.setAlpha(indexOfSelected(path) >= 0 ? 0.5f : 1f);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
