/*
 * Shows a saved image, if the IMAGE_PATH extra is present, with buttons for sharing and links.
 * Clicks go to FinalActionListener or FinalAppLinkListener, each told by an int which action to
 * run. A RequestLoader fetches the more-apps list, which arrives in onLoaded and is shown four per
 * row. Back press either leaves at once or shows the rating dialog, depending on the stored count.
 * Public helpers report network state, whether a package is installed, show a toast, and grant
 * share read access.
 */
package com.telrania.girlphotoeditor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.girlphotoeditor.R;

import java.io.File;
import java.util.List;

import adapters.ItemAdapter;
import app.listeners.ActionCallback;
import app.listeners.FinalActionListener;
import app.listeners.FinalAppLinkListener;
import app.listeners.FinalCancelListener;
import base.BaseActivity;
import models.AppItem;
import network.RequestLoader;

/**
 * Shows a saved result (extra IMAGE_PATH) with share buttons and a list of more apps. Leaving the
 * screen asks for a rating or feedback until one of them has been given (pref count 1).
 */
public class FinalActivity extends BaseActivity implements RequestLoader.Callback {

    public static int defaultCode;

    /**
     * Private preferences file final_prefs; onBackPressed reads its count key.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * The rating dialog most recently shown.
     */
    public Dialog dialog;
    public String imagePath;
    public RecyclerView moreAppsRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        prefs = getSharedPreferences("final_prefs", MODE_PRIVATE);

        // Without the extra, no image is loaded and the view stays empty.
        if (imagePath != null) {
            Picasso.get().load(new File(imagePath)).fit().centerInside().into((ImageView) findViewById(R.id.finalImage));
        }
        findViewById(R.id.share).setOnClickListener(new FinalActionListener(this, 2));
        findViewById(R.id.facebook).setOnClickListener(new FinalActionListener(this, 1));
        findViewById(R.id.instagram).setOnClickListener(new FinalAppLinkListener(this, 1));
        findViewById(R.id.developer).setOnClickListener(new FinalAppLinkListener(this, 2));
        findViewById(R.id.saved).setOnClickListener(new FinalActionListener(this, 3));

        moreAppsRecycler = findViewById(R.id.rvMoreApps);
        moreAppsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The result comes back through onLoaded, since this activity is the
        // RequestLoader.Callback.
        new RequestLoader(this, 1595);
    }

    @Override
    public void onLoaded(List<AppItem> items) {
        // Each call replaces the adapter, so a second result replaces the grid rather than adding
        // to it.
        moreAppsRecycler.setAdapter(new ItemAdapter(getLayoutInflater(), R.layout.item_more_apps_exit, items, this, new ActionCallback(this)));
    }

    @Override
    public void onBackPressed() {
        // A missing count reads as 0, so the dialog appears; any value other than exactly 1,
        // including 2, also shows it.
        if (prefs.getInt("count", 0) == 1) {
            super.onBackPressed();
            return;
        }
        // Inflated with no parent because the dialog supplies the container.
        View view = getLayoutInflater().inflate(R.layout.dialog_rate, null);
        view.findViewById(R.id.rate).setOnClickListener(new FinalAppLinkListener(this, 0));
        view.findViewById(R.id.feedback).setOnClickListener(new FinalActionListener(this, 0));
        dialog = new AlertDialog.Builder(this)
                .setTitle("Rate us")
                .setMessage("If you like the app, please rate it or send us your feedback.")
                .setView(view)
                .setNegativeButton("Later", FinalCancelListener.INSTANCE)
                .create();
        // Cancelling (Later, or back) leaves the screen; rate and feedback only dismiss it.
        dialog.setOnCancelListener(d -> finish());
        // Shown again on every back press until count becomes 1.
        dialog.show();
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // An active network that is not yet connected counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // Throws NameNotFoundException when the package is not found, which is turned into
            // false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Short toast on this activity.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the Facebook app read the saved image through the file provider.
     */
    public void prepareShare() {
        // The authority is the app's package name plus .provider, which must match a declared
        // FileProvider, or getUriForFile throws IllegalArgumentException; imagePath must be
        // non-null for the File to be built.
        grantUriPermission("com.facebook.katana", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath)),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
