package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a bitmap as a JPEG file (PNG when the bitmap has alpha, so transparency survives) in the
 * app's pictures folder and reports the file's path on the main thread. Nothing is reported when
 * the save fails or the task is cancelled.
 */
public class BgLoadTask extends AsyncTask<Bitmap, Void, String> {

    public interface BitmapTaskCallback {
        void onImageSaved(String path);
    }

    public final Activity activity;
    public final BitmapTaskCallback callback;

    public BgLoadTask(Activity activity, BitmapTaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used then.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The result is ignored. A missing folder shows up as an IOException when the file is
        // opened.
        dir.mkdirs();
        // Only the first bitmap passed is saved.
        boolean png = bitmaps[0].hasAlpha();
        // Milliseconds keep two saves in one second apart, and Locale.US keeps the digits ASCII.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + (png ? ".png" : ".jpg");
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 affects JPEG only, since PNG ignores it.
            if (!bitmaps[0].compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        // A null path means the save failed.
        if (path != null) {
            callback.onImageSaved(path);
        }
    }
}
