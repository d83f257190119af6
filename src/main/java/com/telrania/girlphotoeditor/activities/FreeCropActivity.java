/*
 * Runs a crop screen: onCreate loads the image path from the launching intent into a FreeCropView
 * and wires five bottom-bar categories (reset, rotate, flip, blur, crop). Each category handler
 * works directly on the view's shared state: cropPath, originalBitmap, currentBitmap, blurApplied,
 * drawingEnabled and rotation. highlightCategory tints the chosen category in the primary color
 * and turns every other category black. The blur seek bar is hidden on every category click and
 * shown again only by blur when a path exists. onCreate must finish first, because it fills the
 * view references and colors that every handler reads.
 */
package com.telrania.girlphotoeditor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.FreeCropView;

import app.listeners.ContinueClickListener;
import app.listeners.CropCancelListener;
import app.listeners.PreviewClickListener;

public final class FreeCropActivity extends Activity implements FreeCropView.CropListener {

    public static final int defaultCode = 0;

    public FreeCropView cropView;
    public SeekBar blurSeekBar;
    public ImageView resetImage;
    public ImageView rotateImage;
    public ImageView flipImage;
    public ImageView blurImage;
    public ImageView cropImage;
    public TextView resetText;
    public TextView rotateText;
    public TextView flipText;
    public TextView blurText;
    public TextView cropText;
    public ImageView instructionImage;


    /**
     * Resolved once in onCreate, then used by highlightCategory and to tint the blur seek bar.
     */
    public int primaryColor;
    public int blackColor;


    /**
     * Back asks for confirmation instead of leaving at once; the Exit listener is given this
     * activity, while Cancel uses a shared singleton listener.
     */
    @Override
    public void onBackPressed() {
        // Creating alert Dialog with two Buttons

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit!");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("Do you really want to exit?");
        // Not cancelable, so a back press or an outside touch cannot dismiss the dialog; the user
        // must pick one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Exit", new ContinueClickListener(this));

        alertDialogBuilder.setNegativeButton("Cancel", CropCancelListener.INSTANCE);

        //Showing the alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }


    /**
     * Dispatches on the clicked view's id. Because the seek bar is hidden first, it stays visible
     * only while blur is the last category chosen with a path drawn.
     */
    public void onCropMainCategoryClick(View view) {

        blurSeekBar.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.ll_reset:
                highlightCategory(1);
                // Reset discards the drawn path and the crop state and shows the original bitmap
                // again. Rotation is not undone, because only rotation is read elsewhere.
                cropView.blurApplied = false;
                cropView.drawingEnabled = true;
                cropView.cropPath.reset();
                cropView.currentBitmap = cropView.originalBitmap;
                cropView.invalidate();
                break;

            case R.id.ll_rotate:
                highlightCategory(2);
                cropView.rotateImage();
                break;

            // Flip discards the path and the blur state like reset does, then replaces
            // originalBitmap with a mirrored copy, so a later reset shows the flipped image rather
            // than the unflipped one.
            case R.id.ll_flip: {
                highlightCategory(3);
                cropView.blurApplied = false;
                cropView.drawingEnabled = true;
                cropView.cropPath.reset();
                Matrix matrix = new Matrix();
                int rotation = cropView.rotation;
                // Mirror horizontally, or vertically when the image is turned sideways
                matrix.postScale(rotation != 90 && rotation != 270 ? -1.0F : 1.0F,
                        rotation != 90 && rotation != 270 ? 1.0F : -1.0F,
                        cropView.originalBitmap.getWidth() / 2.0F, cropView.originalBitmap.getHeight() / 2.0F);
                Bitmap original = cropView.originalBitmap;
                // A pure mirror keeps the size, so the copy has the original's width and height;
                // the true flag filters while the matrix is applied.
                cropView.originalBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                        cropView.originalBitmap.getHeight(), matrix, true);
                cropView.currentBitmap = cropView.originalBitmap;
                cropView.invalidate();
                break;
            }

            case R.id.ll_blur:
                highlightCategory(4);
                // Blur needs a drawn path; with one, the slider and the image both start at 40, so
                // they agree before the user drags.
                if (cropView.cropPath.isEmpty()) {
                    showCropMessage();
                } else {
                    blurSeekBar.setVisibility(View.VISIBLE);
                    blurSeekBar.setProgress(40);
                    cropView.setBlur(40);
                }
                break;

            case R.id.ll_crop:
                // If hasChanges() fails, the partial path is thrown away and drawing is re-enabled,
                // so the user starts the selection over.
                if (cropView.hasChanges()) {
                    // The crop category is highlighted only when hasChanges() succeeds and the
                    // view moves on to goToEraseCrop.
                    highlightCategory(5);
                    cropView.goToEraseCrop();
                } else {
                    cropView.blurApplied = false;
                    cropView.drawingEnabled = true;
                    cropView.cropPath.reset();
                    cropView.currentBitmap = cropView.originalBitmap;
                    cropView.invalidate();
                    showCropMessage();
                }
                break;
        }
    }


    /**
     * Sets all ten icons and labels to black, then tints the pair for categoryId 1 to 5 (reset,
     * rotate, flip, blur, crop); any other id, such as the -1 sent from onCreate, leaves
     * everything black.
     */
    public final void highlightCategory(int categoryId) {
        resetImage.setColorFilter(blackColor);
        rotateImage.setColorFilter(blackColor);
        flipImage.setColorFilter(blackColor);
        blurImage.setColorFilter(blackColor);
        cropImage.setColorFilter(blackColor);

        resetText.setTextColor(blackColor);
        rotateText.setTextColor(blackColor);
        flipText.setTextColor(blackColor);
        blurText.setTextColor(blackColor);
        cropText.setTextColor(blackColor);

        switch (categoryId) {
            case 1:
                resetImage.setColorFilter(primaryColor);
                resetText.setTextColor(primaryColor);
                break;
            case 2:
                rotateImage.setColorFilter(primaryColor);
                rotateText.setTextColor(primaryColor);
                break;
            case 3:
                flipImage.setColorFilter(primaryColor);
                flipText.setTextColor(primaryColor);
                break;
            case 4:
                blurImage.setColorFilter(primaryColor);
                blurText.setTextColor(primaryColor);
                break;
            case 5:
                cropImage.setColorFilter(primaryColor);
                cropText.setTextColor(primaryColor);
                break;
        }
    }


    public final void showCropMessage() {
        Toast.makeText(this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature only works before setContentView, which is why it runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        setContentView(R.layout.activity_free_crop);

        try {

            primaryColor = getResources().getColor(R.color.colorPrimary);
            blackColor = getResources().getColor(R.color.black);

            resetImage = findViewById(R.id.image_reset);
            rotateImage = findViewById(R.id.image_rotate);
            flipImage = findViewById(R.id.image_flip);
            blurImage = findViewById(R.id.image_blur);
            cropImage = findViewById(R.id.image_crop);

            resetText = findViewById(R.id.text_reset);
            rotateText = findViewById(R.id.text_rotate);
            flipText = findViewById(R.id.text_flip);
            blurText = findViewById(R.id.text_blur);
            cropText = findViewById(R.id.text_crop);


            // Must come after the colors and all ten views are assigned, because highlightCategory
            // reads every one of them.
            highlightCategory(-1);

            instructionImage = findViewById(R.id.image_instruction);
            instructionImage.setOnClickListener(new PreviewClickListener(this));

            cropView = findViewById(R.id.fcv);
            // The listener is set before setOriginalBitmap, so callbacks from loading the bitmap
            // can reach this activity.
            cropView.setListener(this);

            String path = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");


            if (path != null) {
                cropView.setOriginalBitmap(path);

            } else {
                // finish() does not return from onCreate; the seek bar setup below still runs
                // before the activity closes.
                finish();
            }


            blurSeekBar = findViewById(R.id.sb_blur);
            // Tints both the track and the thumb so the slider matches the highlighted category.
            blurSeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            blurSeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for user drags and for setProgress(40) in the blur case. Without a
                    // path it only shows the toast; progress 0 is skipped, so setBlur never
                    // receives zero.
                    if (cropView.cropPath.isEmpty()) {
                        showCropMessage();
                    } else {
                        if (progress > 0) cropView.setBlur(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            // Any failure while the screen is being built ends the activity after the toast rather
            // than leaving it half set up.
            Toast.makeText(FreeCropActivity.this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
