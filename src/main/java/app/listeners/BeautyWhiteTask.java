/*
 * Applies skin whitening to BeautyActivity's originalBitmap on a background thread and shows the
 * result on the UI thread. doInBackground stores the bitmap in the activity's skinSmooth object
 * and runs full beauty with strength as its second argument. Smoothing runs at zero and whitening
 * at strength, and the output goes to resultBitmap. onPostExecute hides the progress view and
 * shows the bitmap or a failure toast. The stored data lives in the static field a, shared with
 * every other task using that class.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.girlphotoeditor.activities.BeautyActivity;

import java.nio.ByteBuffer;

public class BeautyWhiteTask extends AsyncTask<Void, Void, Void> {
    public final BeautyActivity activity;
    public final float strength;

    public BeautyWhiteTask(BeautyActivity beautyActivity, float strength) {
        this.activity = beautyActivity;
        this.strength = strength;
    }

    @Override // android.os.AsyncTask
    @SuppressLint({"WrongThread"})
    public Void doInBackground(Void[] params) {
        AmniXSkinSmooth amniXSkinSmooth = this.activity.skinSmooth;
        Bitmap bitmap = this.activity.originalBitmap;
        // If static a survives from a previous run, the instance's a() is called before storing
        // the new bitmap.
        if (AmniXSkinSmooth.a != null) {
            amniXSkinSmooth.a();
        }
        AmniXSkinSmooth.a = amniXSkinSmooth.jniStoreBitmapData(bitmap);
        ByteBuffer storedData = AmniXSkinSmooth.a;
        if (storedData != null) {
            this.activity.skinSmooth.jniInitBeauty(storedData);
        }
        // Each step is guarded by a non-null check, so a failed store skips all of them and
        // produces no bitmap.
        if (AmniXSkinSmooth.a != null) {
            this.activity.skinSmooth.jniStartFullBeauty(0.0f, this.strength);
        }
        if (AmniXSkinSmooth.a != null) {
            this.activity.skinSmooth.jniStartSkinSmooth(0.0f);
        }
        if (AmniXSkinSmooth.a != null) {
            this.activity.skinSmooth.jniStartWhiteSkin(this.strength);
        }
        BeautyActivity beautyActivity = this.activity;
        ByteBuffer resultData = AmniXSkinSmooth.a;
        // With no stored data resultBitmap becomes null rather than keeping an older value.
        beautyActivity.resultBitmap = resultData == null ? null : beautyActivity.skinSmooth.jniGetBitmapFromStoredBitmapData(resultData);
        // These cleanup calls run whether or not processing succeeded.
        this.activity.skinSmooth.a();
        this.activity.skinSmooth.jniUninitBeauty();
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.activity.progressView.setVisibility(View.GONE);
        BeautyActivity beautyActivity = this.activity;
        // A null result shows "Process Failed!" and leaves the displayed bitmap as it was.
        if (beautyActivity.resultBitmap != null) {
            beautyActivity.photoView.setBitmap(beautyActivity.resultBitmap);
        } else {
            Toast.makeText(beautyActivity, "Process Failed!", Toast.LENGTH_LONG).show();
        }
    }
}
