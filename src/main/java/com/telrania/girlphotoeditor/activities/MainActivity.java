/*
 * Runs the home screen. onCreate animates the start and ad images, sets up a four-column banner
 * grid, creates the exit dialog and starts two loaders whose callbacks receive this activity.
 * slideRunnable cycles adImage through slideItems every 3000 ms while it is posted on handler, and
 * onDestroy removes it. Back shows an exit dialog with a grid of moreAppsExit entries when the
 * device is online and the list is non-empty; otherwise the activity closes normally.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MainJsonCallback;
import app.listeners.MainMenuClickListener;
import app.listeners.MainSelectCallback;
import app.listeners.MainSlideClickListener;
import app.listeners.StickerSaveCallback;

import com.telrania.girlphotoeditor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import data.DataLoader;
import network.RequestLoader;
import models.AppItem;
import models.MainItem;
import ads.AdManager;
import adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {


    public ImageView adImage;
    public NestedScrollView parentScroll;

    public Dialog exitDialog;
    public RecyclerView bannerRecycler, exitRecycler;

    public Handler handler;

    public static final int defaultCode = 0;

    /**
     * slideIndex is the next slide to show, and previousSlideIndex is the one just loaded; both
     * run from 0 to slideItems.size() - 1.
     */
    public int slideIndex = 0;
    public int previousSlideIndex = 0;

    /**
     * Loads the current slide into adImage with a spinner placeholder, advances the index and
     * reposts itself. With 3 items it shows 0, 1, 2, then slideIndex reaches 3 and wraps to 0.
     * With an empty list nothing is reposted, so the cycle stops.
     */
    public final Runnable slideRunnable = new Runnable() {
        @SuppressLint("CheckResult")
        public void run() {
            if (slideItems.size() > 0) {
                RequestCreator requestCreator = Picasso.get().load(slideItems.get(slideIndex).imageUrl);
                requestCreator.placeholder(R.drawable.progspin);
                requestCreator.into(adImage, null);

                previousSlideIndex = slideIndex;
                slideIndex += 1;

                if (slideIndex == slideItems.size())
                    slideIndex = 0;

                handler.postDelayed(slideRunnable, 3000);
            }
        }
    };


    /**
     * Starts empty, so back exits directly until the list has entries.
     */
    public List<AppItem> moreAppsExit = new ArrayList<>();
    public List<MainItem> slideItems;



    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed() {
        if (isOnline() && moreAppsExit!= null && moreAppsExit.size() > 0) {
            // The content, buttons, adapter and grid are rebuilt on every back press, so the
            // dialog always reflects the current moreAppsExit.
            exitDialog.setContentView(R.layout.dialog_exit);

            exitDialog.setCancelable(false);

            exitRecycler = exitDialog.findViewById(R.id.rvExit);

            Button cancelBtn = exitDialog.findViewById(R.id.bt_cancel);

            Button yesBtn = exitDialog.findViewById(R.id.bt_ok);

            // Reuses the listener classes wired in onCreate, passing 1 instead of defaultCode as
            // the second argument.
            yesBtn.setOnClickListener(new MainMenuClickListener(this,1));
            cancelBtn.setOnClickListener(new MainSlideClickListener(this,1));

            ItemAdapter itemAdapter = new ItemAdapter(getLayoutInflater(),
                    R.layout.item_more_apps_exit, moreAppsExit, this, new MainSelectCallback(this, defaultCode));

            // Three columns for the exit list, against four for the banner grid.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
            exitRecycler.setAdapter(itemAdapter);
            exitRecycler.setLayoutManager(manager);
            itemAdapter.notifyDataSetChanged();

            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            AdManager.init(this);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
            findViewById(R.id.ivstart).setAnimation(animation);
            findViewById(R.id.ivstart).setOnClickListener(new MainMenuClickListener(this, defaultCode));
            // Being offline only raises a warning; setup continues, and the loaders are still
            // started.
            if (!isOnline())
                Toast.makeText(this, "please enable Internet", Toast.LENGTH_SHORT).show();


            parentScroll = findViewById(R.id.parent);
            adImage = findViewById(R.id.image_ad);
            adImage.startAnimation(animation);
            adImage.setOnClickListener(new MainSlideClickListener(this, defaultCode));

            Animation animationMarquee = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.marquee);
            TextView textViewSlideRight = findViewById(R.id.slide_right);
            textViewSlideRight.startAnimation(animationMarquee);

            bannerRecycler = findViewById(R.id.rv_banner);
            // With nested scrolling off, the grid moves with the enclosing NestedScrollView
            // instead of scrolling on its own.
            bannerRecycler.setNestedScrollingEnabled(false);
            bannerRecycler.setLayoutManager(new GridLayoutManager(this, 4));

            exitDialog = new Dialog(this);

            new DataLoader(1597, new MainJsonCallback(this));

            new RequestLoader(new StickerSaveCallback(this), 1595);

        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when that network is not connected.
     */
    public final boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } else {
            return false;
        }
    }


    /**
     * The intent is pinned to the Play Store package; if that app is absent,
     * ActivityNotFoundException leads to a toast, with no browser fallback.
     */
    public final void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "Unable to find play store app", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapters and removes pending slides so the runnable cannot touch views
        // after destroy; the null checks cover fields never assigned, for example when onCreate
        // threw.
        if (bannerRecycler != null) bannerRecycler.setAdapter(null);
        if (exitRecycler != null) exitRecycler.setAdapter(null);
        if (handler != null) handler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }




    @Override
    public void onStart() {
        super.onStart();

        // Posting defers the scroll until after layout, so fullScroll sees measured content and
        // brings the page back to the top on every start.
        parentScroll.post(new Runnable() {
            @Override
            public void run() {
                parentScroll.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });

    }
}
