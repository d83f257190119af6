/*
 * Lets the user fill a photo frame template. The templates in FramesActivity.frameTemplates become
 * stacked views inside one container, and photos picked from the gallery go into the slot selected
 * last. On start, and only when the device is online, TemplateBuildTask loads every layer image
 * into the Universal Image Loader memory cache in the background. It then builds the views on the
 * UI thread, scaling template coordinates so the longer side fills the screen width. Taps set
 * selectedViewId; onActivityResult decodes, resizes and rotates a picked photo, and AddImageTask
 * swaps it into the selected slot, optionally over a RenderScript-blurred copy. Each photo sits in
 * a TransformableImageView that can be dragged, pinched and rotated, and a banner ad follows the
 * activity lifecycle.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.Utils.MaskableFrameLayout;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.skydoves.elasticviews.ElasticImageView;

import geometry.Vector2D;

import helpers.ImageResizer;
import helpers.MaskContainerLayout;
import helpers.TouchTracker;

import app.listeners.ActionClickListener;
import app.listeners.ContinueClickListener;
import app.listeners.FrameEditCancelListener;
import app.listeners.FrameEditClickListener;

import models.FrameData;

import tasks.BgLoadTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import picker.ImageSource;
import picker.PickerConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Acts as the touch and click listener for the placeholders that buildFrame creates. onTouch
 * records the press point and turns short presses into clicks, and onClick uses that point to
 * decide whether the tapped placeholder becomes the selection.
 */
public class FrameEditActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Shared Universal Image Loader instance, assigned in onCreate and read through getImageLoader
     * by both tasks.
     */
    public static ImageLoader imageLoader;
    /**
     * File decoded for a template photo whose image failed to load. If it gives no bitmap either,
     * creating the TransformableImageView throws and the enclosing catch drops that slot.
     */
    public static String defaultImagePath;
    /**
     * Factors from template units to pixels, written by buildFrame for each template and read for
     * every layer's position and size; they stay 0 until buildFrame runs.
     */
    public float scaleX = 0;
    public ElasticImageView backButton;
    public ElasticImageView saveButton;
    public float scaleY = 0;
    /**
     * Taken from FramesActivity.frameTemplates in onCreate; when it is null the build task is not
     * started.
     */
    public ArrayList<FrameData> templates;
    public Context context;
    /**
     * Ids of the gray user_ placeholders; onClick can only select views listed here.
     */
    public List<Integer> touchableIds = new ArrayList<Integer>();
    public int screenWidth;
    /**
     * Last press point in the touched view's own coordinates. Both this activity's onTouch and
     * TransformableImageView.onTouch write it, and onClick reads it to check that the press fell
     * inside the view.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Set true by buildFrame when any user_blur layer is built, and reset in
     * TemplateBuildTask.onPreExecute. While it is true, AddImageTask also puts a blurred copy of
     * each picked photo behind it.
     */
    public boolean blurBackground=false;
    /**
     * Ids of coloured shape layers and full-size bg_ image backgrounds; they get click listeners,
     * but a click on them never changes the selection.
     */
    public List<Integer> colorLayoutIds = new ArrayList<Integer>();
    /**
     * Ids of every TransformableImageView created; TransformableImageView.onTouch only runs its
     * selection logic for views whose id is listed here.
     */
    public List<Integer> frameViewIds = new ArrayList<Integer>();
    /**
     * Last picked photo after resizing and rotation in onActivityResult; null when decoding
     * failed, in which case AddImageTask adds nothing.
     */
    public Bitmap image = null;
    public String selectedImage;
    /**
     * Cancelled in onDestroy when it is set and not already cancelled.
     */
    public BgLoadTask pendingTask;
    public ImageResizer imageResizer;
    /**
     * Id of the view the next picked photo goes into. Every slot built and every tapped slot
     * overwrites it, and AddImageTask then moves it to the new photo's view.
     */
    public int selectedViewId;
    /**
     * Parent of every view built from the templates. Children are drawn in the order they are
     * added, so later layers cover earlier ones.
     */
    public RelativeLayout container;
    public AdView adView;
    public RelativeLayout adContainer;
    public Dialog adDialog;
    /**
     * Sets up views, the image loader and the banner ad, then starts the template build only when
     * a network connection is active and templates exist. Any exception during setup shows a toast
     * and finishes the activity, so a failed setup closes the screen instead of leaving it half
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_edit);
        try {
            adDialog = new Dialog(FrameEditActivity.this);
            adDialog.setCancelable(false);
            adDialog.setContentView(R.layout.dialog_ad);
            // The resizer is used here for its rotation field, which onActivityResult sets from
            // EXIF and then reads back when building the matrix.
            imageResizer = new ImageResizer(this);
            container = (RelativeLayout) findViewById(R.id.container);
            backButton=findViewById(R.id.back);
            saveButton = findViewById(R.id.save);
            adContainer=findViewById(R.id.native_ad_container);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = getResources().getDisplayMetrics().density;
            // Screen width in pixels is the target for the longer side of every template and the
            // base for the size of picked photos.
            screenWidth = displayMetrics.widthPixels;
            context = FrameEditActivity.this;
            List<FrameData> templates = new ArrayList<FrameData>();
            imageLoader = ImageLoader.getInstance();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            this.templates=FramesActivity.frameTemplates;
            // Counts as online only when an active network reports connected; a missing
            // ConnectivityManager or no active network leaves this false.
            boolean isConnected = false;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    isConnected = true;
                }
            }
            // Offline, nothing is built, because every layer image is loaded through the image
            // loader from FramesActivity.imageBasePath; only a toast is shown and the screen stays
            // empty apart from its fixed views.
            if (isConnected) {
                if (this.templates != null) {
                    new TemplateBuildTask().execute();
                }
            } else {
                Toast.makeText(context, "Plz Check your internet connection", Toast.LENGTH_SHORT).show();
            }
            // Back and gallery share FrameEditClickListener and differ only in the integer passed,
            // 0 here and 1 for the gallery button below.
            backButton.setOnClickListener(new FrameEditClickListener(FrameEditActivity.this,0));
            saveButton.setOnClickListener(new ActionClickListener(FrameEditActivity.this));
            // Banner ad built in code and added to native_ad_container; pause, resume and destroy
            // are forwarded to it from the lifecycle methods below.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ad_mob_banner));
            adContainer.addView(adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
            findViewById(R.id.gallery).setOnClickListener(new FrameEditClickListener(FrameEditActivity.this,1));
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Something Went Wron,Try Again!!!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * This and the accessors below take the activity explicitly and read or write its fields
     * directly; the set variants return the value they store.
     */
    public static List<Integer> getTouchableIds(FrameEditActivity frameEditActivity) {
        return frameEditActivity.touchableIds;
    }

    public static List<Integer> getFrameViewIds(FrameEditActivity frameEditActivity) {
        return frameEditActivity.frameViewIds;
    }

    public static List<Integer> getColorLayoutIds(FrameEditActivity frameEditActivity) {
        return frameEditActivity.colorLayoutIds;
    }

    public static int getScreenWidth(FrameEditActivity frameEditActivity) {
        return frameEditActivity.screenWidth;
    }

    public static ArrayList<FrameData> getTemplates(FrameEditActivity frameEditActivity) {
        return frameEditActivity.templates;
    }

    public static float getScaleX(FrameEditActivity frameEditActivity) {
        return frameEditActivity.scaleX;
    }

    public static float getScaleY(FrameEditActivity frameEditActivity) {
        return frameEditActivity.scaleY;
    }

    public static float setScaleX(FrameEditActivity frameEditActivity, float scaleX) {
        frameEditActivity.scaleX = scaleX;
        return scaleX;
    }

    public static float setScaleY(FrameEditActivity frameEditActivity, float scaleY) {
        frameEditActivity.scaleY = scaleY;
        return scaleY;
    }

    public static int setSelectedViewId(FrameEditActivity frameEditActivity, int viewId) {
        frameEditActivity.selectedViewId = viewId;
        return viewId;
    }

    /**
     * Cancels a pending background task and releases the banner ad before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (pendingTask != null && !pendingTask.isCancelled()) {
            pendingTask.cancel(true);
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Touch listener for the gray user_ placeholders. It stores the press point and on release
     * calls performClick; for example, down at (100, 100) and up at (104, 103) gives a click,
     * while up at (106, 100) does not. Returning true keeps the whole gesture in this view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN : {
                // Stored as ints in the view's own coordinates, for the bounds test and the
                // drawing cache lookup in onClick.
                touchDownX = (int) motionEvent.getX();
                touchDownY = (int) motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_UP : {
                float currentX = motionEvent.getX();
                float currentY = motionEvent.getY();
                // A release within 5 px of the press counts as a click
                boolean hasMoved = (Math.abs(touchDownX - currentX) > 5) ||
                        (Math.abs(touchDownY - currentY) > 5);
                if (!hasMoved) {
                    // performClick runs the click listener set in buildFrame, which is this
                    // activity's onClick; user_blur placeholders have none, so their clicks go
                    // nowhere.
                    view.performClick();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Pauses the banner ad while the activity is not in front.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner ad after super.onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog. Yes goes to
     * ContinueClickListener and No to the shared FrameEditCancelListener, and because the dialog
     * is not cancelable, one of the two buttons must be used to close it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ContinueClickListener(FrameEditActivity.this))
                .setNegativeButton("No", FrameEditCancelListener.INSTANCE);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens the picker only for request code 3 with its first permission granted; an empty or
     * denied result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == 3) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openImagePicker();
            }
        }
    }
    /**
     * Turns a gallery pick into a bitmap sized from the screen width. It reads the EXIF
     * orientation, fits the longer side to screenWidth + 200, decodes with a power-of-two sample
     * size, then scales and rotates with one matrix and hands the result to AddImageTask. All
     * decoding runs here on the UI thread; the task only places the view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // A result that is not a pick clears selectedImage, so an earlier photo is not loaded
         // again and the user is asked to pick again below.
         if ((resultCode == Activity.RESULT_OK) && (requestCode == 553) && (data != null)) {
             try {
                 // Only the first selected image is used; a missing or empty list throws, and the
                 // catch returns without a toast and without changing the frame.
                 List<media.Image> selected = data != null ? data.getParcelableArrayListExtra("selectedImages") : null;
                 selectedImage = selected.get(0).path;
             }catch (Exception e){
                 return;
             }
        } else {
            selectedImage = null;
        }
        // No image has been picked, so the user is asked to pick again.
        if (selectedImage == null) {
            Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show();
        } else {
            String path = selectedImage;
            // Example: a 1080 px wide screen gives 1280, the size the longer side of the photo is
            // fitted to.
            int width = screenWidth + 200;
            // Rotation needed to show the photo upright, taken from its EXIF orientation
            float rotation = 0.0f;
            try {
                // A read failure is only logged; the photo is then used without rotation.
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90.0f;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180.0f;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270.0f;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("ResizeImage imageOrientation", "rotation :" + rotation);
            imageResizer.rotation = rotation;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Reads only the dimensions; no pixels are allocated.
            BitmapFactory.decodeFile(path, bounds);
            // Fit the longer side of the image to the target size
            float aspectRatio = (float) bounds.outWidth / bounds.outHeight;
            float targetWidth = width;
            float targetHeight;
            // Example with width 1280: a 4000x3000 photo (ratio 1.33) gets 1280x960, and a
            // 3000x4000 photo (ratio 0.75) gets 960x1280. The ratio uses the stored, unrotated
            // size; rotation is applied later to the scaled bitmap.
            if (aspectRatio > 1.0f) {
                targetHeight = targetWidth / aspectRatio;
            } else {
                targetHeight = targetWidth;
                targetWidth = aspectRatio * targetWidth;
            }
            int scaledWidth = (int) targetWidth;
            int scaledHeight = (int) targetHeight;
            Bitmap resized = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The file is opened twice, once for dimensions and once for pixels, because the
                // first decode consumes its stream.
                FileInputStream boundsStream = new FileInputStream(path);
                BitmapFactory.decodeStream(boundsStream, null, options);
                boundsStream.close();
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                // Halves the decode size while half the width still exceeds the target, so the
                // decoded width stays at most about twice the target. Example: 4000 wide with
                // target 1280 stops after one halving, giving sample size 2 and about 2000x1500.
                int sampleSize = 1;
                while (outWidth / 2 > scaledWidth) {
                    outWidth /= 2;
                    outHeight /= 2;
                    sampleSize *= 2;
                }
                // Remaining scale from the sampled size to the target, e.g. 1280 / 2000 = 0.64 and
                // 960 / 1500 = 0.64.
                float widthScale = (float) scaledWidth / outWidth;
                float heightScale = (float) scaledHeight / outHeight;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                // inScaled false turns off density scaling, so only the sample size and the matrix
                // change the size.
                options.inSampleSize = sampleSize;
                options.inScaled = false;
                // ARGB_8888 output matches the U8_4 element that blurBitmap uses with
                // RenderScript.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                FileInputStream imageStream = new FileInputStream(path);
                Bitmap decoded = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();
                if (decoded != null) {
                    // Scale is applied before rotation, so a 90 or 270 degree photo comes out with
                    // width and height swapped, e.g. 1280x960 becomes 960x1280. A null decode
                    // leaves resized null.
                    Matrix matrix = new Matrix();
                    matrix.postScale(widthScale, heightScale);
                    matrix.postRotate(imageResizer.rotation);
                    resized = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show();
                return;
            }
            image = resized;
            // Runs even when resized is null; AddImageTask then only shows and dismisses its
            // dialog.
            AddImageTask addImageTask = new AddImageTask();
            addImageTask.execute();
        }
    }


    /**
     * Starts the image picker with request code 553, which onActivityResult checks before reading
     * the result. The config travels as an extra keyed by the simple class name, "PickerConfig".
     */
    public void openImagePicker() {
        PickerConfig config = new PickerConfig();
        // Several settings are assigned twice. The later values, for mode, showCamera and
        // showVideo, are the ones that take effect.
        config.mode = 2;
        config.limit = 999;
        config.showCamera = true;
        config.showVideo = false;
        config.selectedImages = new ArrayList<>();
        config.imageSource = ImageSource.DEFAULT;
        config.folderMode = 1;
        // Picker thumbnails use the loader.ImageLoader class, not the Universal Image Loader
        // instance held by this activity.
        config.imageLoader = new loader.ImageLoader();
        config.showCamera = false;
        config.showVideo = true;
        config.mode = 1;
        config.toolbarTheme = R.style.customtoolbar;
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(PickerConfig.class.getSimpleName(), config);
        startActivityForResult(intent, 553);
    }


    /**
     * Reached through performClick from onTouch for user_ placeholders, and directly for coloured
     * shapes and bg_ backgrounds. Only ids in touchableIds can change the selection; ids in
     * colorLayoutIds do not select anything.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Integer.parseInt(v.getTag().toString());
        }
        boolean isTouchableId = false;
        // Linear searches over the id lists, whose length grows with the number of layers built.
        for (int touchId : touchableIds) {
            if (touchId == v.getId()) {
                isTouchableId = true;
                break;
            }
        }
        boolean isColorLayoutId = false;
        for (int colorId : colorLayoutIds) {
            if (colorId == v.getId()) {
                isColorLayoutId = true;
                break;
            }
        }

        if (isTouchableId) {
            // The drawing cache is a bitmap snapshot of the view; it is destroyed and recycled
            // once the check is done.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Bitmap cache = v.getDrawingCache();
            // The stored press point must lie strictly inside the view, so a press at x or y equal
            // to 0, or at or beyond the view size, leaves the selection as it was.
            if (touchDownX > 0 &&
                    touchDownY > 0 && touchDownX < v.getWidth() && touchDownY < v.getHeight()) {
                int pixel = cache.getPixel(touchDownX, touchDownY);
                // From here the next picked photo goes into this placeholder; AddImageTask finds
                // it as a FrameLayout and replaces its children.
                setSelectedViewId(FrameEditActivity.this, v.getId());
            }
            v.destroyDrawingCache();
            if (cache != null && !cache.isRecycled()) {
                cache.recycle();
            }
        }
        if (isColorLayoutId) {
            System.out.println("Jordannn Touch new Up");
        }
    }


    /**
     * Builds the views for every template. onPreExecute shows a blocking progress dialog,
     * doInBackground warms the image cache, and onPostExecute runs buildFrame on the UI thread,
     * which dismisses the dialog at the end.
     */
    @SuppressLint("StaticFieldLeak")
    public class TemplateBuildTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created with the activity context, so it relies on onCreate having set context first;
         * the task is only created after that.
         */
        public ProgressDialog progressDialog = new ProgressDialog(context);
        /**
         * Most recent plain layer image loaded in buildFrame, reused for each user_ image, bg_
         * image and non-image child.
         */
        public Bitmap layerBitmap = null;
        /**
         * Last bg_ child image loaded in buildFrame. It is not reset between groups or templates,
         * so a mask_ child shows whatever bg_ child came before it in build order, or the default
         * picture when none has loaded.
         */
        public Bitmap bitmap = null;
        /**
         * Most recent mask image, passed to the MaskableFrameLayout of the slot being built.
         */
        public Bitmap maskBitmap = null;

        @Override
        public void onPreExecute() {
            // Skips the dialog when the activity is already closing; only otherwise is
            // blurBackground reset here.
            if (!FrameEditActivity.this.isFinishing()) {
                progressDialog.setTitle("Creating...");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("please wait..!");
                progressDialog.setIcon(R.mipmap.ic_launcher);
                progressDialog.show();
                blurBackground=false;
            }
        }
        @Override
        public Void doInBackground(Void... voids) {
            // Every template image is fetched here, off the UI thread, into the memory cache, so
            // buildFrame's loads on the UI thread read it from there.
            DisplayImageOptions cached = new DisplayImageOptions.Builder().cacheInMemory(true).build();
            // Walks every layer and child source, treating a null layer or child list as empty and
            // skipping null sources. This pass only fills the cache; no views are created here.
            for (FrameData template : getTemplates(FrameEditActivity.this)) {
                for (FrameData.FrameLayer layer : template.getLayers() != null ? template.getLayers() : new ArrayList<FrameData.FrameLayer>()) {
                    if (layer.getSource() != null) {
                        getImageLoader().loadImageSync(FramesActivity.imageBasePath + layer.getSource(), cached);
                    }
                    for (FrameData.FrameLayer.FrameSubLayer child : layer.getChildren() != null ? layer.getChildren() : new ArrayList<FrameData.FrameLayer.FrameSubLayer>()) {
                        if (child.getSource() != null) {
                            getImageLoader().loadImageSync(FramesActivity.imageBasePath + child.getSource(), cached);
                        }
                    }
                }
            }
            // Keeps the progress dialog up for two seconds
            long currentTime = System.currentTimeMillis();
            long endTime = currentTime + 2000;
            while (System.currentTimeMillis() < endTime) {
            }
            return null;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onPostExecute(Void result) {
            // Runs on the UI thread once the cache is filled, since the views must be created on
            // that thread.
            buildFrame();
        }

        /**
         * Lays out every template in turn into the shared container. For each one it fits the
         * longer side to screenWidth, stores scaleX and scaleY, sizes and centres the container,
         * then walks the layers in order and adds one view per layer or child. An exception in a
         * template stops the loop for all remaining templates, and the progress dialog is
         * dismissed afterwards either way.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void buildFrame() {
            for (int i = 0; i < getTemplates(FrameEditActivity.this).size(); i++) {
                try {
                    int width = getTemplates(FrameEditActivity.this).get(i).getWidth();
                    int height = getTemplates(FrameEditActivity.this).get(i).getHeight();
                    int nHeight;
                    // Example with screenWidth 1080: a 1200x800 template gives factor 0.667,
                    // scaleX 1080/1200 = 0.9, scaleY 720/800 = 0.9 and a 1080x720 container; an
                    // 800x1200 one gives 0.9 for both and 720x1080; a 1000x1000 one gives 1.08 for
                    // both and 1080x1080.
                    if (width != height) {
                        if (width >= height) {
                            if (width > height) {
                                float factor = (float) getTemplates(FrameEditActivity.this).get(i).getHeight() / getTemplates(FrameEditActivity.this).get(i).getWidth();
                                width = getTemplates(FrameEditActivity.this).get(i).getWidth();
                                setScaleY(FrameEditActivity.this, ((getScreenWidth(FrameEditActivity.this) * factor) / height));
                                setScaleX(FrameEditActivity.this, ((float) getScreenWidth(FrameEditActivity.this) / width));
                                width = getScreenWidth(FrameEditActivity.this);
                                nHeight = (int) (getScreenWidth(FrameEditActivity.this) * factor);
                            } else {
                                nHeight = 0;
                                width = 0;
                            }
                        } else {
                            float factor = (float) getTemplates(FrameEditActivity.this).get(i).getWidth() / getTemplates(FrameEditActivity.this).get(i).getHeight();
                            height = getTemplates(FrameEditActivity.this).get(i).getHeight();
                            setScaleX(FrameEditActivity.this, ((getScreenWidth(FrameEditActivity.this) * factor) / width));
                            setScaleY(FrameEditActivity.this, ((float) getScreenWidth(FrameEditActivity.this) / height));
                            width = (int) (getScreenWidth(FrameEditActivity.this) * factor);
                            nHeight = getScreenWidth(FrameEditActivity.this);
                        }
                    } else {
                        // For a square template both scales come from the same expression and are
                        // exactly equal, which the mask_ branches test when sizing their
                        // container. For other shapes the two are computed differently and match
                        // only if their float rounding agrees.
                        setScaleX(FrameEditActivity.this, ((float) getScreenWidth(FrameEditActivity.this) / width));
                        setScaleY(FrameEditActivity.this, ((float) getScreenWidth(FrameEditActivity.this) / height));
                        width = getScreenWidth(FrameEditActivity.this);
                        nHeight = getScreenWidth(FrameEditActivity.this);
                    }
                    // Every template resizes the same container, so with several templates the
                    // last one built sets its final size while all of them add views to it.
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                            width, nHeight);
                    // The container is centred in its parent.
                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.setLayoutParams(containerParams);

                    // The container gets its own params object, leaving containerParams
                    // unattached; bg_ image layers below reuse containerParams as full-size,
                    // centred params.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, nHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.setLayoutParams(params);

                    // Only templates of type group are built; any other type shows a toast, adds
                    // nothing, and the loop moves on to the next template.
                    if (getTemplates(FrameEditActivity.this).get(i).getType().equalsIgnoreCase("group")) {
                        // Layers are handled in list order, each tested against the types shape,
                        // group and image; a layer of any other type adds nothing.
                        for (int j = 0; j < getTemplates(FrameEditActivity.this).get(i).getLayers().size(); j++) {
                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getType().equalsIgnoreCase("shape")) {
                                // Template coordinates are scaled and rounded to pixels, e.g. x =
                                // 100 with scaleX 0.9 gives a left margin of 90.
                                int layerMarginLeft = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getX() * getScaleX(FrameEditActivity.this));
                                int layerMarginTop = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getY() * getScaleY(FrameEditActivity.this));
                                int layerWidth = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getWidth() * getScaleX(FrameEditActivity.this));
                                int layerHeight = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getHeight() * getScaleY(FrameEditActivity.this));
                                // Turns the 0x prefix into # for Color.parseColor, so 0xRRGGBB
                                // becomes #RRGGBB. This runs before the name check, so every shape
                                // layer needs a colour string; a null one would throw and end the
                                // build through the outer catch.
                                String layerColorCode = getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getColor();
                                layerColorCode = layerColorCode.replace("0x", "#");
                                // Names starting with user_ become gray placeholders that the user
                                // fills with a photo; other shapes are drawn in their own colour.
                                if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getName().startsWith("user_")) {
                                    FrameLayout layoutTouch = null;
                                    // A user_blur placeholder turns on blurBackground for the
                                    // whole activity. It gets the touch listener but no click
                                    // listener, so taps on it never reach onClick and do not
                                    // select it.
                                    if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getName().startsWith("user_blur")) {
                                        blurBackground=true;
                                        layoutTouch = new FrameLayout(context);
                                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                                                layerWidth, layerHeight);
                                        layoutParams1.leftMargin = layerMarginLeft;
                                        layoutParams1.topMargin = layerMarginTop;
                                        layoutTouch.setLayoutParams(layoutParams1);
                                        layoutTouch.setOnTouchListener(FrameEditActivity.this);
                                        // Generated ids do not clash with resource ids, so
                                        // findViewById can find these views later.
                                        int layoutViewId = View.generateViewId();
                                        layoutTouch.setId(layoutViewId);
                                        getTouchableIds(FrameEditActivity.this).add(layoutViewId);
                                        layoutTouch.setBackgroundColor(Color.GRAY);
                                        container.addView(layoutTouch);
                                    } else {
                                        layoutTouch = new FrameLayout(context);
                                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                                                layerWidth, layerHeight);
                                        layoutParams1.leftMargin = layerMarginLeft;
                                        layoutParams1.topMargin = layerMarginTop;
                                        layoutTouch.setLayoutParams(layoutParams1);
                                        layoutTouch.setOnTouchListener(FrameEditActivity.this);
                                        // With both listeners, onTouch turns a short press into
                                        // performClick, which reaches onClick and selects this
                                        // placeholder.
                                        layoutTouch.setOnClickListener(FrameEditActivity.this);
                                        int layoutViewId = View.generateViewId();
                                        layoutTouch.setId(layoutViewId);
                                        getTouchableIds(FrameEditActivity.this).add(layoutViewId);
                                        layoutTouch.setBackgroundColor(Color.GRAY);
                                        container.addView(layoutTouch);
                                    }
                                } else {
                                    // Non-user shapes are plain coloured blocks registered as
                                    // colour layouts, so a click on them changes nothing.
                                    FrameLayout layoutTouch = new FrameLayout(context);
                                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                                            layerWidth, layerHeight);
                                    layoutParams1.leftMargin = layerMarginLeft;
                                    layoutParams1.topMargin = layerMarginTop;
                                    layoutTouch.setLayoutParams(layoutParams1);
                                    layoutTouch.setOnClickListener(FrameEditActivity.this);
                                    int layoutViewId = View.generateViewId();
                                    layoutTouch.setId(layoutViewId);
                                    getColorLayoutIds(FrameEditActivity.this).add(layoutViewId);
                                    layoutTouch.setBackgroundColor(android.graphics.Color.parseColor(layerColorCode));
                                    container.addView(layoutTouch);
                                }

                            }

                            // The group's own bounds place its image children. A group with
                            // exactly one child takes the first path; any other count, including
                            // none, takes the second.
                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getType().equalsIgnoreCase("group")) {
                                int marginLeft = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getX() * getScaleX(FrameEditActivity.this));
                                int marginTop = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getY() * getScaleY(FrameEditActivity.this));
                                int imageWidth = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getWidth() * getScaleX(FrameEditActivity.this));
                                int imageHeight = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getHeight() * getScaleY(FrameEditActivity.this));
                                if(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().size()==1){
                                    for (int l = 0; l < getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().size(); l++) {
                                        if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getType().equalsIgnoreCase("image")) {
                                            // A one-child group whose child is a bg_ image becomes
                                            // a movable picture slot sized to the group.
                                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getName().startsWith("bg_")) {
                                                ImageView imageView = null;
                                                String img = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getSource();
                                                Bitmap bmp = null;
                                                try {
                                                    // This policy allows disk and network access on the
                                                    // current thread. The load call below runs on the UI
                                                    // thread, since buildFrame is called from
                                                    // onPostExecute; doInBackground has already put the
                                                    // image in the memory cache.
                                                    StrictMode.setThreadPolicy(
                                                            new StrictMode.ThreadPolicy.Builder()
                                                                    .permitAll().build());
                                                    bitmap = getImageLoader().loadImageSync(img);
                                                    try {
                                                        FrameLayout slot = new FrameLayout(context);
                                                        RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(
                                                                imageWidth, imageHeight);
                                                        slotParams.leftMargin = marginLeft;
                                                        slotParams.topMargin = marginTop;
                                                        slot.setLayoutParams(slotParams);
                                                        // The template image is stretched to the slot
                                                        // without keeping its aspect ratio; when it failed
                                                        // to load, the default file is used at its own size.
                                                        if(bitmap != null){
                                                            bmp = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
                                                            imageView = new TransformableImageView(context, bmp);
                                                        }else {
                                                            bmp = BitmapFactory.decodeFile(defaultImagePath);
                                                            imageView = new TransformableImageView(context, bmp);
                                                        }
                                                        int vId = View.generateViewId();
                                                        // Every slot that is built becomes the selected one.
                                                        // After building, a picked photo goes into the last
                                                        // slot that was created, until a slot is tapped.
                                                        setSelectedViewId(FrameEditActivity.this, vId);
                                                        // Slot and image share the id. Since findViewById
                                                        // checks a parent before its children, AddImageTask
                                                        // finds the slot as a FrameLayout and replaces its
                                                        // contents.
                                                        imageView.setId(vId);
                                                        getFrameViewIds(FrameEditActivity.this).add(vId);
                                                        slot.setId(vId);
                                                        slot.removeAllViews();
                                                        slot.addView(imageView);
                                                        container.addView(slot);
                                                    } catch (Exception e) {
                                                        Log.i("TAG", "onPostExecute: 1 is null");
                                                    }
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }
                                            }
                                        }
                                        // In a one-child group this mask_ test does not check the
                                        // child type. The photo shown is the bitmap field, which
                                        // holds the bg_ image of an earlier group, or nothing, in
                                        // which case the default file is used.
                                        if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getName().startsWith("mask_")) {
                                            String maskImagePath = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getSource();
                                            StrictMode.setThreadPolicy(
                                                    new StrictMode.ThreadPolicy.Builder()
                                                            .permitAll().build());
                                            // Loaded at its own size. Any exception from setMask
                                            // below is only logged, and the slot is still added.
                                            maskBitmap = getImageLoader().loadImageSync(maskImagePath);
                                            FrameLayout maskContainer;
                                            Bitmap scaled;
                                            try {
                                                maskContainer = new MaskContainerLayout(context);
                                                // With equal scales (always the case for a square
                                                // template) the mask container is screenWidth square
                                                // and only the inner layout is offset. Otherwise the
                                                // container itself takes the group bounds and
                                                // offset, and the inner layout is offset again
                                                // inside it.
                                                if (getScaleX(FrameEditActivity.this) == (getScaleY(FrameEditActivity.this))) {
                                                    maskContainer.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth(FrameEditActivity.this), getScreenWidth(FrameEditActivity.this)));
                                                } else {
                                                    FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                                                            imageWidth, imageHeight);
                                                    maskParams.leftMargin = marginLeft;
                                                    maskParams.topMargin = marginTop;
                                                    maskContainer.setLayoutParams(maskParams);
                                                }

                                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                        imageWidth, imageHeight);
                                                lp.leftMargin = marginLeft;
                                                lp.topMargin = marginTop;
                                                // Inflating with attachToRoot false returns the view
                                                // without a parent, so it can be added to maskContainer below.
                                                MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) getLayoutInflater().inflate(R.layout.maskableframelayout,maskContainer,false).findViewById(R.id.maskimage);
                                                // The inner layout always carries the group size and
                                                // offset, whichever way the container was sized.
                                                maskableFrameLayout.setLayoutParams(lp);
                                                try {
                                                    maskableFrameLayout.setMask(new BitmapDrawable(maskBitmap));
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 5 is null");
                                                }

                                                ImageView imageView = null;
                                                if (bitmap != null) {
                                                    scaled = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
                                                    imageView = new TransformableImageView(context, scaled);
                                                } else {
                                                    Bitmap fallback = BitmapFactory.decodeFile(defaultImagePath);
                                                    imageView = new TransformableImageView(context, fallback);
                                                }
                                                // Only the image view gets the id, not its mask
                                                // layout, so AddImageTask finds a
                                                // TransformableImageView and swaps the photo inside
                                                // the mask layout that holds it.
                                                int vId = View.generateViewId();
                                                setSelectedViewId(FrameEditActivity.this, vId);
                                                imageView.setId(vId);
                                                getFrameViewIds(FrameEditActivity.this).add(vId);
                                                // Clears any children the inflated layout brought
                                                // along, so the photo is its only child.
                                                maskableFrameLayout.removeAllViews();
                                                maskableFrameLayout.addView(imageView);
                                                maskContainer.removeAllViews();
                                                maskContainer.addView(maskableFrameLayout);
                                                container.addView(maskContainer);
                                            } catch (Exception e) {
                                                Log.i("TAG", "onPostExecute: 1 is null");
                                                // Unlike the other catches, this one also shows the
                                                // exception message in a toast; the build continues
                                                // with the next child.
                                                Toast.makeText(context, "exception10" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else {
                                    // Groups with several children: bg_ children only load the
                                    // shared bitmap, and each later mask_ child becomes a masked
                                    // slot showing it, so a bg_ child has to come before its mask_
                                    // child in the list.
                                    for (int l = 0; l < getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().size(); l++) {
                                        if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getType().equalsIgnoreCase("image")) {
                                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getName().startsWith("bg_")) {
                                                String img = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getSource();
                                                try {
                                                    StrictMode.setThreadPolicy(
                                                            new StrictMode.ThreadPolicy.Builder()
                                                                    .permitAll().build());
                                                    bitmap = getImageLoader().loadImageSync(img);
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                    Toast.makeText(context, "exception10" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Here the mask_ test runs only for children of type
                                            // image.
                                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getName().startsWith("mask_")) {
                                                String maskImagePath = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getSource();
                                                StrictMode.setThreadPolicy(
                                                        new StrictMode.ThreadPolicy.Builder()
                                                                .permitAll().build());
                                                maskBitmap = getImageLoader().loadImageSync(maskImagePath);
                                                try {
                                                    FrameLayout maskContainer = new MaskContainerLayout(context);
                                                    if (getScaleX(FrameEditActivity.this) == (getScaleY(FrameEditActivity.this))) {
                                                        maskContainer.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth(FrameEditActivity.this), getScreenWidth(FrameEditActivity.this)));
                                                    } else {
                                                        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                                                                imageWidth, imageHeight);
                                                        maskParams.leftMargin = marginLeft;
                                                        maskParams.topMargin = marginTop;
                                                        maskContainer.setLayoutParams(maskParams);
                                                    }

                                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                            imageWidth, imageHeight);
                                                    lp.leftMargin = marginLeft;
                                                    lp.topMargin = marginTop;
                                                    // Here inflate attaches the inflated layout to maskContainer.
                                                    // The maskContainer.removeAllViews() below detaches it before it
                                                    // is added again; otherwise addView would throw
                                                    // because the view already has a parent.
                                                    MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) LayoutInflater.from(FrameEditActivity.this).inflate(R.layout.maskableframelayout, maskContainer).findViewById(R.id.maskimage);
                                                    maskableFrameLayout.setLayoutParams(lp);
                                                    // A failed setMask is logged, and the slot is still
                                                    // built.
                                                    try {
                                                        maskableFrameLayout.setMask(new BitmapDrawable(maskBitmap));
                                                    } catch (Exception e) {
                                                        Log.i("TAG", "onPostExecute: 5 is null");
                                                    }

                                                    ImageView imageView = null;
                                                    if (bitmap != null) {
                                                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
                                                        imageView = new TransformableImageView(context, scaled);
                                                    } else {
                                                        Bitmap fallback = BitmapFactory.decodeFile(defaultImagePath);
                                                        imageView = new TransformableImageView(context, fallback);
                                                    }
                                                    int vId = View.generateViewId();
                                                    setSelectedViewId(FrameEditActivity.this, vId);
                                                    imageView.setId(vId);
                                                    getFrameViewIds(FrameEditActivity.this).add(vId);
                                                    maskableFrameLayout.removeAllViews();
                                                    maskableFrameLayout.addView(imageView);
                                                    maskContainer.removeAllViews();
                                                    maskContainer.addView(maskableFrameLayout);
                                                    container.addView(maskContainer);
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }
                                            }
                                        } else {
                                            // Non-image children take their own bounds and become plain backgrounds
                                            marginLeft = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getX() * getScaleX(FrameEditActivity.this));
                                            marginTop = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getY() * getScaleY(FrameEditActivity.this));
                                            imageWidth = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getWidth() * getScaleX(FrameEditActivity.this));
                                            imageHeight = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getHeight() * getScaleY(FrameEditActivity.this));
                                            String img = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getChildren().get(l).getSource();
                                            StrictMode.setThreadPolicy(
                                                    new StrictMode.ThreadPolicy.Builder()
                                                            .permitAll().build());
                                            // A non-image child whose image fails to load adds
                                            // nothing; no default file is used here.
                                            layerBitmap = getImageLoader().loadImageSync(img);
                                            if (layerBitmap != null) {
                                                try {
                                                    // The image is set as the frame's background, so it
                                                    // is stretched to the child's scaled bounds.
                                                    FrameLayout frameLayout = new FrameLayout(context);
                                                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                                            imageWidth, imageHeight);
                                                    frameLayoutParams.leftMargin = marginLeft;
                                                    frameLayoutParams.topMargin = marginTop;
                                                    frameLayout.setLayoutParams(frameLayoutParams);
                                                    frameLayout.setBackground(new BitmapDrawable(layerBitmap));
                                                    container.addView(frameLayout);
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // user_ image layers become movable photos shown at the template
                            // image's own pixel size inside a frame sized to the layer; the frame
                            // and image share the id, as in the bg_ slot above.
                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getType().equalsIgnoreCase("image")) {
                                if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getName().startsWith("user_")) {
                                    int layerMarginLeft = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getX() * getScaleX(FrameEditActivity.this));
                                    int layerMarginTop = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getY() * getScaleY(FrameEditActivity.this));
                                    int layerWidth = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getWidth() * getScaleX(FrameEditActivity.this));
                                    int layerHeight = (int) Math.round(getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getHeight() * getScaleY(FrameEditActivity.this));
                                    // Top-level image sources are also paths relative to
                                    // FramesActivity.imageBasePath.
                                    String img = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getSource();
                                    StrictMode.setThreadPolicy(
                                            new StrictMode.ThreadPolicy.Builder()
                                                    .permitAll().build());
                                    layerBitmap = getImageLoader().loadImageSync(img);
                                    try {
                                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                                layerWidth, layerHeight);
                                        frameLayoutParams.leftMargin = layerMarginLeft;
                                        frameLayoutParams.topMargin = layerMarginTop;
                                        FrameLayout frameLayout = new FrameLayout(context);
                                        frameLayout.setLayoutParams(frameLayoutParams);
                                        ImageView imageView = null;
                                        if (layerBitmap != null) {
                                            imageView = new TransformableImageView(context, layerBitmap);
                                        } else {
                                            Bitmap fallback = BitmapFactory.decodeFile(defaultImagePath);
                                            imageView = new TransformableImageView(context, fallback);
                                        }
                                        int vId = View.generateViewId();
                                        setSelectedViewId(FrameEditActivity.this, vId);
                                        imageView.setId(vId);
                                        getFrameViewIds(FrameEditActivity.this).add(vId);
                                        frameLayout.setId(vId);
                                        frameLayout.removeAllViews();
                                        frameLayout.addView(imageView);
                                        container.addView(frameLayout);
                                    } catch (Exception e) {
                                        Log.i("TAG", "onPostExecute: 1 is null");
                                    }
                                }
                            }
                            // bg_ image layers cover the whole template area through
                            // containerParams and draw over the views added before them. They
                            // count as colour layouts, so clicks on them select nothing.
                            if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getType().equalsIgnoreCase("image")) {
                                if (getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getName().startsWith("bg_")) {
                                    String img = FramesActivity.imageBasePath + getTemplates(FrameEditActivity.this).get(i).getLayers().get(j).getSource();
                                    StrictMode.setThreadPolicy(
                                            new StrictMode.ThreadPolicy.Builder()
                                                    .permitAll().build());
                                    layerBitmap = getImageLoader().loadImageSync(img);
                                    try {
                                        FrameLayout frameLayout = new FrameLayout(context);
                                        frameLayout.setLayoutParams(containerParams);
                                        frameLayout.setOnClickListener(FrameEditActivity.this);
                                        int vId = View.generateViewId();
                                        frameLayout.setId(vId);
                                        getColorLayoutIds(FrameEditActivity.this).add(vId);
                                        frameLayout.setBackgroundDrawable(new BitmapDrawable(layerBitmap));
                                        container.addView(frameLayout);

                                    } catch (Exception e) {
                                        Log.i("TAG", "onPostExecute: 1 is null");
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "Unsupported Templates!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            // Reached after every exit from the loop, whether all templates were built or one
            // threw.
            if (!FrameEditActivity.this.isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Shows one bitmap that the user moves with one finger and scales and rotates with two. The
     * transform lives in pivot, scale and rotation and is rebuilt into a matrix on every draw; the
     * bitmap is drawn in onDraw, not set as the view's drawable.
     */
    public class TransformableImageView extends AppCompatImageView implements View.OnTouchListener, View.OnClickListener {
        public final Bitmap bitmap;
        public final int bitmapWidth;
        public final int bitmapHeight;
        public TouchTracker touchTracker = new TouchTracker(2);
        /**
         * Set on the first touch once this view's id is in frameViewIds, and never cleared
         * afterwards.
         */
        public boolean dragging = false;
        public Matrix matrix = new Matrix();
        public Paint paint;
        /**
         * Where the bitmap centre is drawn, in view coordinates; set to the view centre on the
         * first draw and moved by drags.
         */
        public Vector2D pivot = new Vector2D();
        /**
         * Multiplied by the ratio of finger distances on each two-finger move.
         */
        public float scale = 1.0f;
        /**
         * In radians; onDraw converts it to degrees.
         */
        public float rotation = 0.0f;
        public boolean centered = false;
        public GestureDetector gestureDetector;
        /**
         * True only for the event that completes a single tap, since onSingleTapUp is the only
         * listener method overridden to return true.
         */
        public Boolean tapDetected = false;
        /**
         * Keeps the bitmap and its size for drawing. source must not be null, or getWidth throws;
         * the build code catches that and skips the slot.
         */
        public TransformableImageView(Context context, Bitmap source)
        {
            super(context, null);
            bitmap = source;
            bitmapWidth = source.getWidth();
            bitmapHeight = source.getHeight();
            setOnTouchListener(this);
            paint = new Paint();
            // Filtering, anti-aliasing and dither smooth the bitmap when it is scaled or rotated.
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
            // Created with the activity as context and fed every event in onTouch.
            gestureDetector = new GestureDetector(FrameEditActivity.this, new TapGestureListener());
        }

        /**
         * Centres the pivot once, using the view size at the first draw, then maps the bitmap so
         * its centre lands on the pivot. Example: a 400x300 bitmap in a 600x600 view at scale 1
         * and no rotation is moved by (-200, -150) and then by (300, 300), so it covers (100, 150)
         * to (500, 450).
         */
        @Override
        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            if (!centered)
            {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                // Integer division, so a 601 px wide view puts the pivot at x = 300.
                pivot.x = viewWidth / 2;
                pivot.y = viewHeight / 2;
                centered = true;
            }
            // Rotate and scale around the bitmap centre, then move it to the pivot
            matrix.reset();
            matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
            matrix.postRotate((float)(rotation * 180.0 / Math.PI));
            matrix.postScale(scale, scale);
            matrix.postTranslate(pivot.x, pivot.y);
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        /**
         * Handles selection first, then the transform. A tap on a view listed in frameViewIds
         * selects it, except where the mask is transparent at the touch point; there it returns
         * false so the touch goes to views underneath. Returning true otherwise keeps every event
         * of the gesture here.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            tapDetected = gestureDetector.onTouchEvent(event);
            for (int touchId : getFrameViewIds(FrameEditActivity.this))
            {
                if (touchId == v.getId())
                {
                 dragging = true;
                    break;
                }
            }
            if(dragging==true) {
                // Also overwrites the activity's press point, using this view's coordinates.
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // For a masked photo, the mask bitmap's pixel at the touch point decides: black
                // and other non-transparent pixels let a tap select, and fully transparent ones
                // give the touch away. The point must lie strictly inside the view before the mask
                // is read.
                if (v.getParent() instanceof MaskableFrameLayout) {
                        MaskableFrameLayout layout = (MaskableFrameLayout) v.getParent();
                        if (touchDownX > 0 && touchDownY > 0 && touchDownX < v.getWidth() && touchDownY < v.getHeight()) {
                            Bitmap mask = layout.getMaskBitmap();
                            int pixel = mask.getPixel(touchDownX, touchDownY);
                            if (pixel == Color.BLACK) {
                                if (tapDetected == true) {
                                    setSelectedViewId(FrameEditActivity.this, v.getId());
                                }
                            } else if(pixel == Color.TRANSPARENT) {
                                // Touches outside the mask are passed on
                                return false;
                            }else{
                                if (tapDetected == true) {
                                    setSelectedViewId(FrameEditActivity.this, v.getId());
                                }
                            }
                        }
                } else if(v.getParent() instanceof FrameLayout) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        if (tapDetected == true) {
                            setSelectedViewId(FrameEditActivity.this, v.getId());
                        }
                    }
                }
            }
            try {
                // Any error from the tracker or the vector math skips the transform for this event
                // and is ignored.
                touchTracker.update(event);
                if (touchTracker.getPressCount() == 1)
                {
                    // One finger drags the image
                    touchTracker.getPoint(0);
                    touchTracker.getPreviousPoint(0);
                    Vector2D moveDelta = touchTracker.getMoveDelta(0);
                    pivot.x += moveDelta.x;
                    pivot.y += moveDelta.y;
                }
                else if (touchTracker.getPressCount() == 2)
                {
                    // Two fingers scale and rotate the image
                    touchTracker.getPoint(0);
                    touchTracker.getPreviousPoint(0);
                    touchTracker.getPoint(1);
                    touchTracker.getPreviousPoint(1);
                    // Distance and angle come from the vector between the two current points,
                    // compared with the same vector from the previous event.
                    Vector2D[] points = touchTracker.points;
                    Vector2D current = TouchTracker.getVector(points[0], points[1]);
                    Vector2D previous = touchTracker.getPreviousVector(0, 1);
                    float currentLength = current.getLength();
                    float previousLength = previous.getLength();
                    if (previousLength != 0.0)
                    {
                        // Example: fingers now 200 px apart after 100 px doubles the scale; equal
                        // distances leave it unchanged, and a zero previous distance skips
                        // scaling.
                        scale = currentLength / previousLength * scale;
                    }
                    float deltaAngle = rotation;
                    Vector2D currentNormalized = Vector2D.getNormalized(current);
                    Vector2D previousNormalized = Vector2D.getNormalized(previous);
                    // Adds the turn between the previous and current finger vectors. Example:
                    // previous along the x axis (angle 0) and current pointing down the screen
                    // (angle pi/2) add pi/2, drawn as 90 more degrees.
                    rotation = deltaAngle - (float) (Math.atan2(previousNormalized.y, previousNormalized.x) - Math.atan2(currentNormalized.y, currentNormalized.x));
                }
                // Redraws so that onDraw applies the new pivot, scale and rotation.
                invalidate();
            } catch (Throwable ignored)
            {
            }
            return true;
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Lets gestureDetector report a completed single tap; every other callback keeps its
         * default result.
         */
        public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
            public TapGestureListener() {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        }
    }

    /**
     * Places the photo decoded in onActivityResult into the selected view. doInBackground does no
     * work; onPostExecute runs on the UI thread and builds the new TransformableImageView there.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddImageTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog = new ProgressDialog(FrameEditActivity.this);

        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled; it is dismissed first thing in onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The new photo gets a fresh id in frameViewIds, so it can be dragged and selected
                // like the template photos.
                if (image != null) {
                    TransformableImageView imageView = new TransformableImageView(FrameEditActivity.this, image);
                    int id = View.generateViewId();
                    imageView.setId(id);
                    frameViewIds.add(id);
                    // A FrameLayout found here comes from buildFrame's slots and placeholders; its
                    // first child decides whether the photo goes inside a mask.
                    if (findViewById(selectedViewId) instanceof FrameLayout) {
                        FrameLayout layout = (FrameLayout) findViewById(selectedViewId);
                        if (layout.getChildAt(0) instanceof MaskableFrameLayout) {
                            MaskableFrameLayout maskLayout = (MaskableFrameLayout) layout.getChildAt(0);
                            if (maskLayout != null) {
                                maskLayout.removeAllViews();
                                maskLayout.addView(imageView);
                                // The selected layout's parent is cast to MaskContainerLayout for
                                // the blurred background. If it is another type, the cast throws
                                // after the photo is already swapped in; the outer catch logs it,
                                // so only the blur is skipped and selectedViewId stays unchanged.
                                MaskContainerLayout frameLayout = (MaskContainerLayout) layout.getParent();
                                // The copy leaves image itself untouched; blurBitmap makes its own
                                // copy to hold the result.
                                Bitmap bitmapCopy = image.copy(
                                        image.getConfig(),
                                        image.isMutable()
                                );
                                if(blurBackground){
                                    Bitmap blurred = blurBitmap(bitmapCopy);
                                    if(frameLayout!=null) {
                                        frameLayout.setBackground(new BitmapDrawable(blurred));
                                    }
                                }
                            }
                        } else {
                            // With blur on, the blurred copy becomes this layout's background.
                            // Either way, the lines after this branch leave the new photo as the
                            // layout's only child, so it sits over the blurred copy.
                            if (blurBackground) {
                                Bitmap bitmapCopy = image.copy(
                                        image.getConfig(),
                                        image.isMutable()
                                );
                                Bitmap blurred = blurBitmap(bitmapCopy);
                                layout.setBackground(new BitmapDrawable(blurred));
                            } else {
                                layout.removeAllViews();
                                layout.addView(imageView);
                            }
                            layout.removeAllViews();
                            layout.addView(imageView);
                        }
                    } else if (findViewById(selectedViewId) instanceof TransformableImageView) {
                        TransformableImageView previousView = (TransformableImageView) findViewById(selectedViewId);
                        if (previousView.getParent() instanceof FrameLayout) {
                            FrameLayout previousLayout = null;
                            try {
                                previousLayout = (FrameLayout) previousView.getParent();
                                previousLayout.removeAllViews();
                                previousLayout.addView(imageView);
                                // The grandparent is a MaskContainerLayout only for masked slots.
                                // For a photo in a plain frame the cast throws, the catch below
                                // logs it, and the photo stays swapped in without blur.
                                MaskContainerLayout frameLayout = (MaskContainerLayout) previousLayout.getParent();
                                Bitmap bitmapCopy = image.copy(
                                        image.getConfig(),
                                        image.isMutable()
                                );
                                if(blurBackground){
                                    Bitmap blurred = blurBitmap(bitmapCopy);
                                    if(frameLayout!=null) {
                                        frameLayout.setBackground(new BitmapDrawable(blurred));
                                    }
                                }
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The new photo becomes the selection, so the next pick replaces it unless a
                    // slot is tapped first.
                    selectedViewId = id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns a blurred copy of the bitmap using RenderScript's intrinsic blur at radius 25, the
     * largest ScriptIntrinsicBlur accepts. Null input gives null, and any exception returns the
     * input unblurred.
     */
    public Bitmap blurBitmap(Bitmap sourceBitmap) {
        if(sourceBitmap == null){
            return null;
        }
        Bitmap src;
        try {
            // The mutable copy receives the result, so the input bitmap is not changed.
            Bitmap mutableBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            src = mutableBitmap;
            RenderScript rs = RenderScript.create(this);
            Allocation input = Allocation.createFromBitmap(rs, sourceBitmap);
            Allocation output = Allocation.createFromBitmap(rs, src);
            // U8_4 means four 8-bit channels, matching the ARGB_8888 bitmaps decoded in
            // onActivityResult.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(25);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(src);
            // Frees the RenderScript context once the result has been copied out.
            rs.destroy();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            return sourceBitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return sourceBitmap;
        }
        return src;
    }
}
