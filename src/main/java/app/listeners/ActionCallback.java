/*
 * Routes callbacks from several screens through one listener object. Each constructor records a
 * type code and the object to act on, and each interface method casts that stored target back to
 * the class it expects. A saved image either closes the blur or filters screen after a local
 * broadcast of its path, or moves the editor on to the sticker screen. A selected item opens a
 * Play Store page, a picked colour recolours the current text sticker, and a JSON response goes to
 * the loader's own callback.
 */
package app.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;
import com.telrania.girlphotoeditor.activities.FinalActivity;
import com.telrania.girlphotoeditor.activities.StickerPaintActivity;

import adapters.ItemAdapter;
import data.DataLoader;
import editor.fragments.BgSubCategoryFragment;
import app.colordialog.ColorPickerClickListener;
import stickers.TextSticker;
import tasks.BgLoadTask;
import com.android.volley.Response;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public final class ActionCallback
        implements BgLoadTask.BitmapTaskCallback,
                   ItemAdapter.OnItemSelectedListener,
                   ColorPickerClickListener,
                   Response.Listener<JSONObject> {

    /**
     * Type code set by the constructor: 0 text adapter, 1 blur, 2 image editor, 3 filters, 4 final
     * screen, 5 background sub-category fragment, 6 data loader; only onImageSaved reads it.
     */
    public final int    type;
    /**
     * Every method casts this to a single class, so the constructor used must match the interface
     * method that is later called.
     */
    public final Object target;

    public ActionCallback(BgSubCategoryFragment exportTask) {
        this.type   = 5;
        this.target = exportTask;
    }

    public ActionCallback(BgActivity.TextAdapter textAdapter) {
        this.type   = 0;
        this.target = textAdapter;
    }

    public ActionCallback(BlurActivity blurActivity) {
        this.type   = 1;
        this.target = blurActivity;
    }

    public ActionCallback(EditImageActivity editImageActivity) {
        this.type   = 2;
        this.target = editImageActivity;
    }

    public ActionCallback(FiltersActivity filtersActivity) {
        this.type   = 3;
        this.target = filtersActivity;
    }

    public ActionCallback(FinalActivity finalActivity) {
        this.type   = 4;
        this.target = finalActivity;
    }

    public ActionCallback(DataLoader dataLoader) {
        this.type   = 6;
        this.target = dataLoader;
    }

    @Override
    public void onItemSelected(String packageName) {
        // The target is read as a FinalActivity, so this method expects an instance built with the
        // type 4 constructor.
        Activity activity = (FinalActivity) this.target;
        activity.getClass();

            try {
                // A VIEW intent restricted to the Play Store package opens the store details page
                // for packageName.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // Without the store app, startActivity throws ActivityNotFoundException, and a
                // short toast is shown instead.
                Toast.makeText(activity, "Unable to find play store app", Toast.LENGTH_SHORT).show();
            }
        



    }
    @Override
    public void onImageSaved(String imagePath) {
        // Only types 1 and 2 have their own branch; every other type falls into the filters
        // branch.
        switch (this.type) {
            case 1: {
                BlurActivity blurActivity = (BlurActivity) this.target;
                blurActivity.getClass();
                // The local broadcast hands the saved path to receivers inside this app, since the
                // activity is finished right after sending it.
                Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
                intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
                LocalBroadcastManager.getInstance(blurActivity).sendBroadcast(intent);
                // finishAfterTransition exists from API 21 (Lollipop), so older devices fall back
                // to a plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    blurActivity.finishAfterTransition();
                    return;
                } else {
                    blurActivity.finish();
                    return;
                }
            }

            case 2: {
                EditImageActivity editImageActivity = (EditImageActivity) this.target;
                editImageActivity.getClass();
                // Instead of closing, the editor opens the sticker screen in sticker mode with the
                // saved image; the result returns to the editor under request code 1.
                Intent intent = new Intent(editImageActivity, StickerPaintActivity.class);
                intent.putExtra("android.intent.extra.STICKER_MODE", true);
                intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
                editImageActivity.startActivityForResult(intent, 1);
                return;
            }

            default: {
                // Same broadcast as the blur branch, followed by a plain finish with no API check.
                FiltersActivity filtersActivity = (FiltersActivity) this.target;
                filtersActivity.getClass();
                Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
                intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
                LocalBroadcastManager.getInstance(filtersActivity).sendBroadcast(intent);
                filtersActivity.finish();
                return;
            }
        }
    }

    @Override
    public void onColorSelected(int color) {
        // Type 0: the picked colour goes to the selected text sticker.
        BgActivity.TextAdapter textAdapter = (BgActivity.TextAdapter) this.target;
        ((TextSticker) textAdapter.activity.stickerView.getCurrentSticker()).textPaint.setColor(color);
        // Setting the paint colour does not redraw by itself; invalidate makes the sticker view
        // repaint.
        textAdapter.activity.stickerView.invalidate();
    }

    @Override
    public void onResponse(JSONObject json) {
        // The loader's key goes along with the JSON so the receiving callback can tell which
        // request it answers.
        DataLoader dataLoader = (DataLoader) this.target;
        dataLoader.callback.onDataLoaded(json, dataLoader.key);
    }
}
