/*
 * Bridges DataLoader to BgListParser: a loaded JSON response goes to a new parser that reports to
 * a BgListCallback for the same fragment, while a failure is only logged.
 */
package editor.fragments;

import android.util.Log;

import org.json.JSONObject;

import data.DataLoader;

import parsers.BgListParser;

public class BgLoadCallback implements DataLoader.JsonCallback {
    public final BgSubCategoryFragment owner;
    public final int refCode;

    public BgLoadCallback(BgSubCategoryFragment owner, int refCode) {

        this.owner = owner;
        this.refCode = refCode;
    }

    @Override
    public void onDataLoaded(JSONObject response, int refCode) {


        new BgListParser(response, new BgListCallback(owner));
        Log.e("loaded",refCode+"");
    }

    @Override
    public void onFailed(String message) {

        Log.e("failed",refCode+"");
    }
}
