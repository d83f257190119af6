/*
 * One object serves three callback interfaces. Each method expects a particular kind of target:
 * onErrorResponse expects a DataLoader, onLoaded expects a MainActivity, and onImageSaved expects
 * an Activity. The wrong pairing fails with a ClassCastException. The constructor overload picks
 * the target, and type is read only to choose how a saved image path is returned.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.MainActivity;
import com.telrania.girlphotoeditor.activities.StickerPaintActivity;

import java.util.List;

import adapters.ItemAdapter;
import data.DataLoader;
import models.AppItem;
import network.RequestLoader;
import tasks.BgLoadTask;

public final class StickerSaveCallback
        implements Response.ErrorListener, RequestLoader.Callback, BgLoadTask.BitmapTaskCallback {

    /**
     * Only onImageSaved checks this value. The other methods rely on the cast alone.
     */
    public final int type;
    public final Object target;

    public StickerSaveCallback(DataLoader dataLoader) {
        this.type = 0;
        this.target = dataLoader;
    }

    public StickerSaveCallback(MainActivity mainActivity) {
        this.type = 1;
        this.target = mainActivity;
    }

    public StickerSaveCallback(BeautyActivity beautyActivity) {
        this.type = 2;
        this.target = beautyActivity;
    }

    public StickerSaveCallback(FrameEditActivity frameEditActivity) {
        this.type = 3;
        this.target = frameEditActivity;
    }

    public StickerSaveCallback(StickerPaintActivity stickerPaintActivity) {
        this.type = 4;
        this.target = stickerPaintActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DataLoader dataLoader = (DataLoader) this.target;
        // String.valueOf turns the error into text, and a null error becomes "null". The text goes
        // to the callback held by the loader.
        dataLoader.callback.onFailed(String.valueOf(error));
    }

    /**
     * The loaded apps become the exit dialog's list and fill the banner grid.
     */
    @Override
    public void onLoaded(List<AppItem> items) {
        MainActivity activity = (MainActivity) this.target;
        // The same list object backs both the exit dialog and the grid adapter, so neither holds a
        // copy.
        activity.moreAppsExit = items;
        // A selection in the grid goes to a MainSelectCallback built with
        // MainActivity.defaultCode.
        activity.bannerRecycler.setAdapter(new ItemAdapter(activity.getLayoutInflater(),
                R.layout.item_more_apps_exit, items, activity, new MainSelectCallback(activity, MainActivity.defaultCode)));
    }

    @Override
    public void onImageSaved(String path) {
        Activity activity = (Activity) this.target;
        // Type 4 returns the path to whoever started the sticker screen. Every other type
        // announces it with a local broadcast, which only receivers inside this app can get.
        if (this.type == 4) {
            Intent result = new Intent();
            result.putExtra("android.intent.extra.IMAGE_PATH", path);
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
            intent.putExtra("android.intent.extra.IMAGE_PATH", path);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        // The result has to be set before this call for the caller to receive it.
        activity.finish();
    }
}
