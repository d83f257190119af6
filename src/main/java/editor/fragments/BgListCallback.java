/*
 * Shows parsed background items in the owner fragment's two-column grid and logs how many there
 * are.
 */
package editor.fragments;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import models.BgItem;

import parsers.BgListParser;

public class BgListCallback implements BgListParser.Listener {

    public final BgSubCategoryFragment owner;

     public BgListCallback(BgSubCategoryFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onParsed(List<BgItem> list) {

        owner.subCategoryList.setLayoutManager(new
                GridLayoutManager(owner.getActivity(), 2));
        // owner.new binds the inner adapter to that fragment, whose cell size and inflater it
        // uses.
        owner.subCategoryList.setAdapter(owner.new
                BgSubCategoryAdapter(list));
        Log.e("size", String.valueOf(list.size()));
    }
}
