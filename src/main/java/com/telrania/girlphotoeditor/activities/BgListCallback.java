/*
 * Receives the parsed background categories from JsonParser, stores them on the BgActivity and
 * rebuilds its pager over the new list. The stored position is used only in the log line.
 */
package com.telrania.girlphotoeditor.activities;

import android.util.Log;

import json.JsonParser;
import models.BgCategory;

import java.util.List;

public class BgListCallback implements JsonParser.Callback {
    public final BgActivity activity;
    public final int position;

    public BgListCallback(BgActivity ctx, int pos) {
        this.activity = ctx;
        this.position = pos;
    }

    @Override
    public void onLoaded(List<BgCategory> cats) {
        Log.e("loaded", position+ "");
        activity.bgCategories = cats;
        // A fresh adapter is built on each load rather than reusing the old one, so the pager
        // pages over the list just stored.
        activity.pagerAdapter = activity.new BgPagerAdapter(activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
