/*
 * Serves several EditImageActivity buttons, with the integer type choosing the action. It can open
 * the reshape or styles panel, delete or mirror the selected sticker, or switch sticker mode. It
 * can also hide the seek bar or start slim mode. Any other type snapshots the static slimView to a
 * private JPEG and opens a HeightAdjustFragment on it. The cases share overlayView,
 * stickerContainer, zoomMode and the seek bar and sticker bar visibility with
 * StickerSelectListener, so the two must be changed together.
 */
package app.listeners;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.google.android.material.snackbar.Snackbar;

import app.editor.BitmapStickerView;
import editor.fragments.HeightAdjustFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EditImageClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 6 each name one button; every other value runs the save-and-adjust branch.
     */
    public final int type;
    public final EditImageActivity activity;

    public EditImageClickListener(EditImageActivity editImageActivity, int type) {
        this.type = type;
        this.activity = editImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FileOutputStream fileOutputStream;
        // A fixed name means every save overwrites the previous snapshot in imageDir.
        String fileName = "wrapImage.jpg";
        switch (this.type) {
            case 0:
                activity.resetPanels();
                activity.updateReshapeTabs(1);
                activity.reshapeScroll.setVisibility(View.VISIBLE);
                return;
            case 1:
                BitmapStickerView current = activity.overlayView;
                if (current != null) {
                    // Removing the current sticker promotes the topmost remaining child, so the
                    // container must hold only BitmapStickerView children or the cast below fails.
                    activity.stickerContainer.removeView(current);
                    if (activity.stickerContainer.getChildCount() > 0) {
                        FrameLayout frameLayout = activity.stickerContainer;
                        // The last child draws on top and becomes the new selection; its border is
                        // shown and the alpha seek bar is set to its alpha.
                        BitmapStickerView next = (BitmapStickerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                        activity.overlayView = next;
                        next.setBorderVisibility(true);
                        if (activity.seekBarLayout.getVisibility() == View.GONE) {
                            activity.seekBarLayout.setVisibility(View.VISIBLE);
                        }
                        if (activity.stickerBar.getVisibility() == View.GONE) {
                            activity.stickerBar.setVisibility(View.VISIBLE);
                        }
                        activity.alphaSeekBar.setProgress(next.getBitmapAlpha());
                    } else {
                        // With no stickers left the selection clears, the sticker controls hide
                        // and the pinch hint is shown.
                        activity.overlayView = null;
                        if (activity.seekBarLayout.getVisibility() == View.VISIBLE) {
                            activity.seekBarLayout.setVisibility(View.GONE);
                        }
                        if (activity.stickerBar.getVisibility() == View.VISIBLE) {
                            activity.stickerBar.setVisibility(View.GONE);
                        }
                        activity.showPinchHint();
                    }
                    return;
                }
                return;
            case 2:
                BitmapStickerView sticker = activity.overlayView;
                if (sticker != null) {
                    Matrix matrix = new Matrix();
                    // Scaling x by -1 mirrors horizontally; createBitmap applies it over the full
                    // bitmap, so a 200x100 sticker stays 200x100 with filtering on, and invalidate
                    // redraws it.
                    matrix.postScale(-1.0f, 1.0f);
                    Bitmap bitmap = sticker.bitmap;
                    sticker.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), sticker.bitmap.getHeight(), matrix, true);
                    activity.overlayView.invalidate();
                    return;
                }
                return;
            case 3:
                activity.resetPanels();
                activity.updateReshapeTabs(2);
                activity.stylesScroll.setVisibility(View.VISIBLE);
                return;
            case 4:
                int zoomMode = activity.zoomMode;
                int visibility = View.VISIBLE;
                // Mode 0 switches to mode 1 only when at least one sticker exists. It hides the
                // sticker bar, clears the border, removes slimView's touch listener and then shows
                // seekBarLayout, since visibility stays VISIBLE.
                if (zoomMode == 0) {
                    if (activity.stickerContainer.getChildCount() <= 0) {
                        return;
                    }
                    activity.stickerBar.setVisibility(View.GONE);
                    activity.zoomButton.setImageResource(R.drawable.ic_sticker);
                    BitmapStickerView overlay = activity.overlayView;
                    if (overlay != null) {
                        overlay.setBorderVisibility(false);
                    }
                    EditImageActivity.slimView.setOnTouchListener(null);
                    activity.zoomMode = 1;
                    Snackbar.make(activity.findViewById(android.R.id.content), "Sticker Is Active!", Snackbar.LENGTH_LONG).show();
                } else if (zoomMode == 1) {
                    // In mode 1 only the hint is shown and the seek bar hidden; zoomMode is left
                    // at 1, and any other mode does nothing.
                    activity.showPinchHint();
                    visibility = View.GONE;
                } else {
                    return;
                }
                activity.seekBarLayout.setVisibility(visibility);
                return;
            case 5:
                this.activity.seekBarLayout.setVisibility(View.GONE);
                return;
            case 6:
                activity.resetPanels();
                activity.reshapeScroll.setVisibility(View.VISIBLE);
                activity.updateReshapeTabs(1);
                activity.highlightReshapeTool(2);
                // slimView is static on EditImageActivity, so this mode change reaches the one
                // shared instance.
                EditImageActivity.slimView.setMode(0);
                Toast.makeText(activity, "Drag Your Finger On Image To Slim", Toast.LENGTH_SHORT).show();
                return;
            default:
                // The save and zoom buttons hide first; slimView is switched to mode 4 with touch
                // disabled before its cache is read.
                activity.saveButton.setVisibility(View.GONE);
                activity.zoomButton.setVisibility(View.GONE);
                activity.highlightReshapeTool(4);
                EditImageActivity.slimView.setMode(4);
                EditImageActivity.slimView.setOnTouchListener(null);
                EditImageActivity.slimView.postInvalidate();
                EditImageActivity.slimView.setDrawingCacheEnabled(true);
                EditImageActivity.slimView.buildDrawingCache();
                EditImageActivity.slimView.destroyDrawingCache();
                Bitmap drawingCache = EditImageActivity.slimView.getDrawingCache();
                // When no cache bitmap is available, the static sourceBitmap is saved instead.
                Bitmap snapshot = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
                if (snapshot == null) {
                    snapshot = EditImageActivity.sourceBitmap;
                }
                File dir = new ContextWrapper(activity).getDir("imageDir", Context.MODE_PRIVATE);
                File file = new File(dir, fileName);
                fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // JPEG at quality 100; any failure is only printed, and the fragment below
                    // still opens on whatever file exists.
                    snapshot.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                String absolutePath = dir.getAbsolutePath();
                StringBuilder sb = new StringBuilder();
                sb.append(absolutePath);
                sb.append("/");
                sb.append(fileName);
                // The path is the private directory plus "/" plus the file name, e.g.
                // <dir>/wrapImage.jpg, which is passed to the fragment.
                String imagePath = sb.toString();
                FragmentManager fragmentManager = activity.getFragmentManager();
                Bundle bundle = new Bundle();
                Fragment fragment = fragmentManager.findFragmentById(R.layout.adjust_hieght);
                // Arguments are set only on a newly built fragment: srcPath, srcUri as a file URI
                // of the same path, and bodyType "Height".
                if (fragment == null) {
                    fragment = new HeightAdjustFragment();
                    bundle.putString("srcPath", imagePath);
                    bundle.putString("srcUri", Uri.fromFile(new File(imagePath)).toString());
                    bundle.putString("bodyType", "Height");
                    fragment.setArguments(bundle);
                }
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                // add rather than replace places the fragment over the existing content of the
                // editImage container.
                beginTransaction.add(R.id.editImage, fragment);
                beginTransaction.commit();
                return;
        }
    }
}
