/*
 * Lets the user pick a photo either from a gallery picker (request 553) or from the camera
 * (cameraRequestCode). Both paths start CategoriesActivity with the file path under the IMAGE_PATH
 * extra and then finish. For the camera, createImageFile makes a temporary JPEG and records its
 * path in imagePath; onSaveInstanceState and onCreate carry that path across process death so the
 * result handler can still use it. Results for permission codes 2 and 3 reopen the camera or the
 * picker once the first permission is granted.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telrania.girlphotoeditor.R;
import com.esafirm.imagepicker.features.ImagePickerActivity;

import base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import picker.ImageSource;
import picker.PickerConfig;

import app.listeners.ActionClickListener;
import app.listeners.FinalCancelListener;
import app.listeners.DialogClickListener;
import app.listeners.PreviewClickListener;

import loader.ImageLoader;
import media.Image;

public final class PreviewActivity extends BaseActivity {

    public static final int defaultCode = 0;
    /**
     * Distinct from the picker's 553, so onActivityResult can tell the two sources apart.
     */
    public final int cameraRequestCode = 1;

    public final int cameraPermissionCode = 2;
    public final int pickerPermissionCode = 3;
    public String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker and camera checks are separate ifs, not else-if; a result can match at most
        // one of them because the request codes differ.
        if (resultCode == RESULT_OK && requestCode == 553 && data != null) {

            try {
                // Only the first selected image is used; an empty list throws, and the catch below
                // turns that into the unsupported-image toast.
                ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
                String path = images.get(0).path;

                // Takes the last three characters as the extension: "a.gif" gives "gif" and is
                // rejected, while "a.jpeg" gives "peg" and goes on to the decode check. A path
                // shorter than three characters throws and is caught.
                String fileExtension = path.substring(path.length() - 3);

                boolean valid = false;

                if (!fileExtension.equalsIgnoreCase("gif")) {
                    // With inJustDecodeBounds, decodeFile returns no bitmap here. The dimension check
                    // is what decides validity: a file that cannot be decoded leaves outWidth and
                    // outHeight at or below zero.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        valid = true;
                    }
                }

                if (valid) {
                    String imagePath = images.get(0).path;
                    startActivity(new Intent(this, CategoriesActivity.class).putExtra("android.intent.extra.IMAGE_PATH", imagePath));
                    finish();
                } else {
                    Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
            }
        }

        // imagePath here is the file createImageFile made before launching the camera, or the
        // value restored in onCreate.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            startActivity(new Intent(this, CategoriesActivity.class).putExtra("android.intent.extra.IMAGE_PATH", imagePath));
            finish();
        }
    }

    /**
     * Several config fields are set twice, and the later value is the one sent: mode ends as 1,
     * showVideo as true and showCamera as false. limit is 999, and the config travels under its
     * class's simple name.
     */
    public final void openImagePicker() {
        PickerConfig config = new PickerConfig();
        config.mode = 2;

        config.limit = 999;

        config.showCamera = true;

        config.showVideo = false;

        config.selectedImages = new ArrayList<Image>();

        config.imageSource = ImageSource.DEFAULT;

        config.folderMode = 1;

        config.imageLoader = new ImageLoader();

        config.showVideo = true;

        config.showCamera = false;

        config.toolbarTheme = R.style.customtoolbar;

        config.mode = 1;

        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(PickerConfig.class.getSimpleName(), config);
        startActivityForResult(intent, 553);

    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialogBuilder.setTitle("Exit!");
        // Setting Icon to Dialog
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // Setting Dialog Message
        alertDialogBuilder.setMessage("Do you really want to exit?");
        // The dialog cannot be dismissed with back or an outside touch; one of the two buttons
        // must be pressed.
        alertDialogBuilder.setCancelable(false);

        // Setting Positive "Exit" Button

        alertDialogBuilder.setPositiveButton("Exit", new DialogClickListener(this));

        // Setting Negative "Cancel" Button
        alertDialogBuilder.setNegativeButton("Cancel", FinalCancelListener.INSTANCE);

        // Showing Alert Message
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file path outlives the process, which may be killed while the camera app
        // is in front.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        setContentView(R.layout.activity_preview);
        // On failure this screen only shows the toast and stays open, unlike the others, which
        // finish.
        try {

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
            ImageView imageView = findViewById(R.id.image_couple_selfie);
            imageView.startAnimation(animation);
            imageView.setOnClickListener(new ActionClickListener(this));

            ImageView image = findViewById(R.id.image_effects_start);
            image.startAnimation(animation);
            image.setOnClickListener(new PreviewClickListener(this));
        } catch (Exception e) {
            Toast.makeText(PreviewActivity.this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes null if the camera was never opened, which onCreate then restores as null.
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == cameraPermissionCode) {
            Log.e("len",grantResults.length+"");
            // Only the first result is checked; an empty array, as with a cancelled request, does
            // nothing.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == pickerPermissionCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }
        }

    }

    /**
     * Returns true only when every listed permission is granted; an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission: permissions ) {
            if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Does nothing if no app handles image capture. The FileProvider authority is the package name
     * plus ".provider", which must match the provider declared for the app. Failures are only
     * printed, and imagePath may already point at the new file even when the launch fails.
     */
    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = createImageFile();
                Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                try {
                    startActivityForResult(takePictureIntent, cameraRequestCode);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(this, "Camera not found", Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The name is "IMG_" plus the timestamp and "_", then the random part createTempFile adds,
     * then ".jpg". If getExternalFilesDir returns null, createTempFile falls back to the default
     * temp directory.
     */
    public final File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = imageFile.getAbsolutePath();

        return imageFile;
    }


}
