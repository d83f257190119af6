package listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.view.SlimView;

import app.editor.BitmapStickerView;
import app.listeners.ActionCallback;
import tasks.BgLoadTask;

/**
 * Click handler for the editor's tool buttons, picked by type: 0 help, 1 erase the sticker,
 * 2 paint the sticker, 3 save, 4 hide the sticker grid, 5 refine, 6 restore. It also receives
 * the path of the picture saved by type 3.
 */
public final class ToolClickListener implements View.OnClickListener, BgLoadTask.BitmapTaskCallback {
    public final EditImageActivity activity;
    public final int type;

    public ToolClickListener(EditImageActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        EditImageActivity activity = this.activity;
        switch (type) {
            case 0:
                new AlertDialog.Builder(activity).setTitle("Help").setMessage(R.string.editor_help)
                        .setPositiveButton("OK", null).create().show();
                return;
            case 1:
                // The sticker goes as shown, flipped or not; the result comes back as request 2.
                if (activity.overlayView != null) {
                    // The bitmap travels through a static field, not the intent, so it must be set
                    // before the activity starts.
                    EraseCropActivity.sInputBitmap = activity.overlayView.bitmap;
                    Intent intent = new Intent(activity, EraseCropActivity.class);
                    intent.putExtra("android.intent.extra.STICKER_MODE", true);
                    activity.startActivityForResult(intent, 2);
                }
                return;
            case 2:
                // ActionCallback opens the saved sticker in StickerPaintActivity as request 1.
                if (activity.overlayView != null) {
                    new BgLoadTask(activity, new ActionCallback(activity)).execute(activity.overlayView.bitmap);
                }
                return;
            case 3:
                // Borders are hidden first so they are not drawn into the saved picture.
                for (int i = 0; i < activity.stickerContainer.getChildCount(); i++) {
                    ((BitmapStickerView) activity.stickerContainer.getChildAt(i)).setBorderVisibility(false);
                }
                View container = activity.containerLayout;
                Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
                container.draw(new Canvas(bitmap));
                // The photo area the slim view last drew, as the container shows it (pinch zoom moves and scales the view).
                SlimView slim = EditImageActivity.slimView;
                // The unscaled photo rectangle is sized by scale and placed at the offsets. The
                // view's own matrix then applies the pinch zoom.
                RectF area = new RectF(slim.offsetX, slim.offsetY, slim.offsetX + slim.sourceBitmap.getWidth() * slim.scale,
                        slim.offsetY + slim.sourceBitmap.getHeight() * slim.scale);
                slim.getMatrix().mapRect(area);
                // getLeft and getTop are relative to the slim view's parent. The area is in
                // container pixels only when that parent is the container.
                area.offset(slim.getLeft(), slim.getTop());
                // The area is clamped to the capture so createBitmap gets a region inside it. For
                // example, an area from -10 to 510 on a 500-wide capture gives left 0 and width
                // 500.
                int left = Math.max(0, (int) area.left);
                int top = Math.max(0, (int) area.top);
                int width = Math.min(bitmap.getWidth(), (int) area.right) - left;
                int height = Math.min(bitmap.getHeight(), (int) area.bottom) - top;
                // The saved path comes back to onImageSaved below.
                new BgLoadTask(activity, this).execute(Bitmap.createBitmap(bitmap, left, top, width, height));
                return;
            case 4:
                activity.recyclerView.setVisibility(View.GONE);
                activity.hideButton.setVisibility(View.GONE);
                return;
            // Every type above 4 lands here, and anything other than 5 acts as restore.
            default:
                activity.resetPanels();
                activity.reshapeScroll.setVisibility(View.VISIBLE);
                activity.updateReshapeTabs(1);
                // Refine drags the body along the finger's stroke; restore moves it back.
                activity.highlightReshapeTool(type == 5 ? 1 : 3);
                EditImageActivity.slimView.setMode(type == 5 ? 2 : 3);
                Toast.makeText(activity, type == 5 ? "Drag Your Finger On Image To Refine"
                        : "Rub Your Finger On Image To Restore", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImageSaved(String path) {
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        // The broadcast stays inside this app and carries the saved path. The editor closes after
        // sending it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}
