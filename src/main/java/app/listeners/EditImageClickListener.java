package app.listeners;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

/**
 * One click handler for several editor buttons; the int passed at construction picks which action
 * runs, and any value above 6 falls to the save-and-adjust-height branch.
 */
public final class EditImageClickListener implements View.OnClickListener {
    public final int type;
    public final EditImageActivity activity;

    public EditImageClickListener(EditImageActivity editImageActivity, int type) {
        this.type = type;
        this.activity = editImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FileOutputStream fileOutputStream;
        String str = "wrapImage.jpg";
        switch (this.type) {
            case 0:
                EditImageActivity editImageActivity = this.activity;
                // Panels are reset before the reshape tab is shown so only one tool panel is
                // visible at a time.
                editImageActivity.resetPanels();
                editImageActivity.updateReshapeTabs(1);
                editImageActivity.reshapeScroll.setVisibility(View.VISIBLE);
                return;
            case 1:
                EditImageActivity editImageActivity2 = this.activity;
                BitmapStickerView stickerView2 = editImageActivity2.overlayView;
                if (stickerView2 != null) {
                    // Removing the current sticker promotes the topmost remaining child, so the
                    // container must hold only BitmapStickerView children or the cast below fails.
                    editImageActivity2.stickerContainer.removeView(stickerView2);
                    if (editImageActivity2.stickerContainer.getChildCount() > 0) {
                        FrameLayout frameLayout = editImageActivity2.stickerContainer;
                        BitmapStickerView stickerView22 = (BitmapStickerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                        editImageActivity2.overlayView = stickerView22;
                        stickerView22.setBorderVisibility(true);
                        if (editImageActivity2.seekBarLayout.getVisibility() == View.GONE) {
                            editImageActivity2.seekBarLayout.setVisibility(View.VISIBLE);
                        }
                        if (editImageActivity2.stickerBar.getVisibility() == View.GONE) {
                            editImageActivity2.stickerBar.setVisibility(View.VISIBLE);
                        }
                        editImageActivity2.alphaSeekBar.setProgress(stickerView22.getBitmapAlpha());
                    } else {
                        editImageActivity2.overlayView = null;
                        if (editImageActivity2.seekBarLayout.getVisibility() == View.VISIBLE) {
                            editImageActivity2.seekBarLayout.setVisibility(View.GONE);
                        }
                        if (editImageActivity2.stickerBar.getVisibility() == View.VISIBLE) {
                            editImageActivity2.stickerBar.setVisibility(View.GONE);
                        }
                        editImageActivity2.showPinchHint();
                    }
                    return;
                }
                return;
            case 2:
                EditImageActivity editImageActivity3 = this.activity;
                BitmapStickerView stickerView24 = editImageActivity3.overlayView;
                if (stickerView24 != null) {
                    Matrix matrix = new Matrix();
                    // A scale of -1 on x mirrors the sticker horizontally; the bitmap is replaced,
                    // not edited in place, so invalidate is needed to redraw it.
                    matrix.postScale(-1.0f, 1.0f);
                    Bitmap bitmap2 = stickerView24.bitmap;
                    stickerView24.bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), stickerView24.bitmap.getHeight(), matrix, true);
                    editImageActivity3.overlayView.invalidate();
                    return;
                }
                return;
            case 3:
                EditImageActivity editImageActivity4 = this.activity;
                editImageActivity4.resetPanels();
                editImageActivity4.updateReshapeTabs(2);
                editImageActivity4.stylesScroll.setVisibility(View.VISIBLE);
                return;
            case 4:
                EditImageActivity editImageActivity5 = this.activity;
                int i3 = editImageActivity5.zoomMode;
                int visibility = View.VISIBLE;
                // zoomMode 0 switches to sticker mode only when at least one sticker exists; mode
                // 1 switches back and hides the seek bar; any other mode does nothing.
                if (i3 == 0) {
                    if (editImageActivity5.stickerContainer.getChildCount() <= 0) {
                        return;
                    }
                    editImageActivity5.stickerBar.setVisibility(View.GONE);
                    editImageActivity5.zoomButton.setImageResource(R.drawable.ic_sticker);
                    BitmapStickerView stickerView25 = editImageActivity5.overlayView;
                    if (stickerView25 != null) {
                        stickerView25.setBorderVisibility(false);
                    }
                    // Clearing the touch listener on slimView stops slim editing from taking
                    // touches while stickers are active.
                    EditImageActivity.slimView.setOnTouchListener(null);
                    editImageActivity5.zoomMode = 1;
                    Snackbar.make(editImageActivity5.findViewById(android.R.id.content), "Sticker Is Active!", Snackbar.LENGTH_LONG).show();
                } else if (i3 == 1) {
                    editImageActivity5.showPinchHint();
                    visibility = View.GONE;
                } else {
                    return;
                }
                editImageActivity5.seekBarLayout.setVisibility(visibility);
                return;
            case 5:
                this.activity.seekBarLayout.setVisibility(View.GONE);
                return;
            case 6:
                EditImageActivity editImageActivity6 = this.activity;
                editImageActivity6.resetPanels();
                editImageActivity6.reshapeScroll.setVisibility(View.VISIBLE);
                editImageActivity6.updateReshapeTabs(1);
                // Tool 2 is highlighted and slimView set to mode 0 together, so the highlighted
                // tool matches the drawing mode.
                editImageActivity6.highlightReshapeTool(2);
                EditImageActivity.slimView.setMode(0);
                Toast.makeText(editImageActivity6, "Drag Your Finger On Image To Slim", Toast.LENGTH_SHORT).show();
                return;
            default:
                EditImageActivity editImageActivity7 = this.activity;
                editImageActivity7.saveButton.setVisibility(View.GONE);
                editImageActivity7.zoomButton.setVisibility(View.GONE);
                editImageActivity7.highlightReshapeTool(4);
                // The view is put in mode 4 and stripped of touch handling before its drawing is
                // captured, so the saved image reflects that mode.
                EditImageActivity.slimView.setMode(4);
                EditImageActivity.slimView.setOnTouchListener(null);
                EditImageActivity.slimView.postInvalidate();
                EditImageActivity.slimView.setDrawingCacheEnabled(true);
                EditImageActivity.slimView.buildDrawingCache();
                EditImageActivity.slimView.destroyDrawingCache();
                Bitmap drawingCache = EditImageActivity.slimView.getDrawingCache();
                Bitmap createBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
                // Falls back to the source bitmap when no capture is produced.
                if (createBitmap == null) {
                    createBitmap = EditImageActivity.sourceBitmap;
                }
                // The image is written as JPEG at quality 100 to a fixed name, so each save
                // overwrites the previous one.
                File dir = new ContextWrapper(editImageActivity7).getDir("imageDir", 0);
                File file = new File(dir, str);
                fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // If opening the stream failed, fileOutputStream is still null here and
                        // close throws NullPointerException, which this catch does not handle.
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                String absolutePath = dir.getAbsolutePath();
                StringBuilder sb = new StringBuilder();
                sb.append(absolutePath);
                sb.append("/");
                sb.append(str);
                String imagePath = sb.toString();
                FragmentManager fragmentManager = editImageActivity7.getFragmentManager();
                Bundle bundle = new Bundle();
                Fragment fragment = fragmentManager.findFragmentById(R.layout.adjust_hieght);
                // Arguments are set only on a newly created fragment; a fragment found by id is
                // added again with its existing arguments.
                if (fragment == null) {
                    fragment = new HeightAdjustFragment();
                    bundle.putString("srcPath", imagePath);
                    bundle.putString("srcUri", Uri.fromFile(new File(imagePath)).toString());
                    bundle.putString("bodyType", "Height");
                    fragment.setArguments(bundle);
                }
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.add(R.id.editImage, fragment);
                beginTransaction.commit();
                return;
        }
    }
}
