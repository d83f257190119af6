/*
 * Hub screen shown after a photo is chosen: it displays the photo from the intent's path and a
 * three-column grid of tools. The grid adapter is set only by loadCategories, which runs once
 * permission request 10 comes back granted. The done receiver is registered in onCreate and
 * unregistered in onDestroy. While the activity exists, each NOTIFY_DONE broadcast starts
 * FinalActivity with the image path that the broadcast carries.
 */
package com.telrania.girlphotoeditor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.girlphotoeditor.R;

import java.io.File;

import app.listeners.ActionClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.CategoriesDialogCancelListener;
import app.listeners.PreviewClickListener;
import base.BaseActivity;

/**
 * The tool hub: shows the chosen photo and nine tiles (ActivityClickListener type 2). A saved
 * result, reported by an editor with the NOTIFY_DONE local broadcast, opens FinalActivity.
 */
public class CategoriesActivity extends BaseActivity {

    public static int requestCode;
    public static int categoryCode;

    /**
     * Starts at -1, outside the tile range 0..8.
     */
    public int selectedIndex = -1;
    public String imagePath;
    public View sharedView;
    public RecyclerView categoryRecycler;

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach it.
     * It keeps firing while another activity is in front of this one.
     */
    private final BroadcastReceiver doneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent finalIntent = new Intent(CategoriesActivity.this, FinalActivity.class);
            // Forwards the saved result's path, not the path this screen was opened with.
            finalIntent.putExtra("android.intent.extra.IMAGE_PATH", intent.getStringExtra("android.intent.extra.IMAGE_PATH"));
            startActivity(finalIntent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");

        sharedView = findViewById(R.id.sharedView);
        // Picasso's fit() waits until the view has been measured before loading. centerInside
        // keeps the whole photo visible without cropping.
        Picasso.get().load(new File(imagePath)).fit().centerInside().into((ImageView) sharedView);
        findViewById(R.id.back).setOnClickListener(new ActionClickListener(this));
        categoryRecycler = findViewById(R.id.categoryRecycler);
        // Three columns, so the nine tiles form three rows.
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        LocalBroadcastManager.getInstance(this).registerReceiver(doneReceiver, new IntentFilter("android.intent.action.NOTIFY_DONE"));

        // The tiles are shown once storage access is held; a tap on the photo asks again.
        PreviewClickListener storageCheck = new PreviewClickListener(this);
        sharedView.setOnClickListener(storageCheck);
        // Called once directly so the check runs on opening, not only on the first tap.
        storageCheck.onClick(sharedView);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(doneReceiver);
        super.onDestroy();
    }

    public void loadCategories() {
        // A new adapter on each call, so every granted result rebuilds the grid.
        categoryRecycler.setAdapter(new CategoryAdapter(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 with a granted first result loads the tiles. An empty result array,
        // which an interrupted request returns, or a denial leaves the grid empty.
        if (requestCode == 10 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCategories();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit prompt as the other screens: it is non-cancelable, so only Exit or Cancel
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", (dialog, which) -> finish());
        builder.setNegativeButton("Cancel", CategoriesDialogCancelListener.instance);
        builder.create().show();
    }

    /**
     * The nine tiles; positions 0..8 keep the order ActivityClickListener opens them in.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        public final CategoriesActivity activity;
        private final String[] names;
        /**
         * Parallel to names by index. getItemCount uses this array, so the string array must hold
         * at least nine names or binding throws.
         */
        private final int[] icons = {R.drawable.hub_cat_girl, R.drawable.hub_cat_woman, R.drawable.hub_cat_beauty,
                R.drawable.hub_cat_cutout, R.drawable.hub_cat_frames, R.drawable.hub_cat_blur,
                R.drawable.hub_cat_filters, R.drawable.hub_cat_effects, R.drawable.hub_cat_share};

        public CategoryAdapter(CategoriesActivity activity) {
            this.activity = activity;
            this.names = activity.getResources().getStringArray(R.array.hub_category_names);
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.icon.setImageResource(icons[position]);
            holder.name.setText(names[position]);
            // A new listener on every bind, paired with the holder being bound.
            holder.itemView.setOnClickListener(new ActivityClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return icons.length;
        }

        public static class CategoryViewHolder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView name;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.categoryIcon);
                name = itemView.findViewById(R.id.categoryName);
            }
        }
    }
}
