/*
 * Routes a click to one of four activity actions. Each constructor fixes a type code and stores
 * its activity as an untyped target, and onClick switches on that code and casts the target back.
 * On the beauty and frame-edit screens a click builds a BgLoadTask with a StickerSaveCallback,
 * records it on the activity, then runs it on a bitmap of the current image. On the categories
 * screen it acts as back. On the preview screen it opens the camera, or first asks for camera
 * permission.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;

import checks.NullChecks;
import helpers.PermissionHelper;
import tasks.BgLoadTask;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 3 follow constructor order (beauty, categories, frame edit, preview); the code
     * must match the class of target or the cast in onClick throws.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(BeautyActivity beautyActivity) {
        this.type = 0;
        this.target = beautyActivity;
    }

    public ActionClickListener(CategoriesActivity categoriesActivity) {
        this.type = 1;
        this.target = categoriesActivity;
    }

    public ActionClickListener(FrameEditActivity frameEditActivity) {
        this.type = 2;
        this.target = frameEditActivity;
    }

    public ActionClickListener(PreviewActivity previewActivity) {
        this.type = 3;
        this.target = previewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                BeautyActivity beautyActivity = (BeautyActivity) obj;
                BgLoadTask bgLoadTask = new BgLoadTask(beautyActivity, new StickerSaveCallback(beautyActivity));
                // The task is stored on the activity before execute, so the activity holds the
                // running save from the moment it starts.
                beautyActivity.task = bgLoadTask;
                bgLoadTask.execute(beautyActivity.photoView.getBitmap());
                return;
            case 1:
                ((CategoriesActivity) obj).onBackPressed();
                return;
            case 2:
                FrameEditActivity frameEditActivity = (FrameEditActivity) obj;
                BgLoadTask saveTask = new BgLoadTask(frameEditActivity, new StickerSaveCallback(frameEditActivity));
                frameEditActivity.pendingTask = saveTask;
                try {
                    // The drawing cache is switched on only for the snapshot; createBitmap builds
                    // the bitmap handed to the task from that cache.
                    frameEditActivity.container.setDrawingCacheEnabled(true);
                    saveTask.execute(Bitmap.createBitmap(frameEditActivity.container.getDrawingCache()));
                    frameEditActivity.container.setDrawingCacheEnabled(false);
                    return;
                } catch (NullPointerException e) {
                    // A null cache makes createBitmap throw here; the error is printed and no task
                    // runs, but pendingTask has already been set.
                    e.printStackTrace();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Type 3 and any other code land here, so target is treated as a PreviewActivity.
            default:
                PreviewActivity previewActivity = (PreviewActivity) obj;
                NullChecks.checkNotNull(previewActivity, "this$0");
                // The camera opens at once only when the permission is already held; otherwise the
                // request carries cameraPermissionCode, which the activity's result handling must
                // match.
                if (previewActivity.hasPermissions(new String[]{"android.permission.CAMERA"})) {
                    previewActivity.openCamera();
                    return;
                } else {
                    PermissionHelper.requestPermissions(previewActivity, new String[]{"android.permission.CAMERA"}, previewActivity.cameraPermissionCode);
                    return;
                }
        }
    }
}
