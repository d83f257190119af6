/*
 * Click dispatcher for six activities. Each constructor fixes a type code and stores its activity,
 * and onClick casts it back and runs that screen's action. On Beauty it shows the original image.
 * On Blur it resets the tool panels and icon colors. On Categories it checks storage permission
 * before loading. On Filters it starts a BgLoadTask save, and on FreeCrop it hides the instruction
 * image. On Preview it opens the image picker once read permission is held.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;
import com.telrania.girlphotoeditor.activities.PreviewActivity;

import checks.NullChecks;
import helpers.PermissionHelper;
import tasks.BgLoadTask;
import utils.ColorUtils;

public final class PreviewClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 5 follow constructor order, and the cast in onClick relies on target matching its
     * code.
     */
    public final int type;
    public final Object target;

    public PreviewClickListener(BeautyActivity beautyActivity) {
        this.type = 0;
        this.target = beautyActivity;
    }

    public PreviewClickListener(BlurActivity blurActivity) {
        this.type = 1;
        this.target = blurActivity;
    }

    public PreviewClickListener(CategoriesActivity categoriesActivity) {
        this.type = 2;
        this.target = categoriesActivity;
    }

    public PreviewClickListener(FiltersActivity filtersActivity) {
        this.type = 3;
        this.target = filtersActivity;
    }

    public PreviewClickListener(FreeCropActivity freeCropActivity) {
        this.type = 4;
        this.target = freeCropActivity;
    }

    public PreviewClickListener(PreviewActivity previewActivity) {
        this.type = 5;
        this.target = previewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            // Hides the compare button and displays the unedited originalBitmap.
            case 0:
                ((BeautyActivity) obj).compareButton.setVisibility(View.GONE);
                ((BeautyActivity) obj).photoView.setBitmap(((BeautyActivity) obj).originalBitmap);
                return;
            case 1:
                BlurActivity blurActivity = (BlurActivity) obj;
                blurActivity.blurTypesList.setVisibility(View.GONE);
                blurActivity.seekBarsLayout.setVisibility(View.GONE);
                blurActivity.recyclerBack.setVisibility(View.GONE);
                // An array that is null or holds a null view throws here; the error is printed,
                // and views already recolored keep black.
                try {
                    for (ImageView imageView : blurActivity.iconViews) {
                        imageView.setColorFilter(blurActivity.blackColor);
                    }
                    for (TextView textView : blurActivity.labelViews) {
                        textView.setTextColor(blurActivity.blackColor);
                    }
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                CategoriesActivity categoriesActivity = (CategoriesActivity) obj;
                // selectedIndex is reset before the permission check, so it is cleared whether
                // categories load now or wait for the request.
                categoriesActivity.selectedIndex = -1;
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                int index = 0;
                int granted;
                // Loops over the one-entry permission array: if index 0 is granted, index reaches
                // 1 and granted becomes 1, giving loadCategories; a denial sets 0 and requests.
                while (true) {
                    if (index >= 1) {
                        granted = 1;
                        break;
                    }
                    if (ColorUtils.checkPermission(categoriesActivity, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                        granted = 0;
                        break;
                    }
                    index++;
                }
                if (granted != 0) {
                    categoriesActivity.loadCategories();
                    return;
                } else {
                    // Request code 10 is fixed here, so the activity's permission result handling
                    // must use the same code.
                    PermissionHelper.requestPermissions(categoriesActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
                    return;
                }
            case 3:
                FiltersActivity filtersActivity = (FiltersActivity) obj;
                // The task is stored in filterTask and run on the current imageHolder bitmap;
                // ActionCallback handles its result.
                BgLoadTask bgLoadTask = new BgLoadTask(filtersActivity, new ActionCallback(filtersActivity));
                filtersActivity.filterTask = bgLoadTask;
                bgLoadTask.execute(filtersActivity.imageHolder.getBitmap());
                return;
            case 4:
                ((FreeCropActivity) obj).instructionImage.setVisibility(View.GONE);
                return;
            default:
                PreviewActivity previewActivity = (PreviewActivity) obj;
                NullChecks.checkNotNull(previewActivity, "this$0");
                // Type 5 and any other code arrive here; the picker opens only with read
                // permission held, otherwise the request uses pickerPermissionCode.
                if (previewActivity.hasPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                    previewActivity.openImagePicker();
                    return;
                } else {
                    PermissionHelper.requestPermissions(previewActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, previewActivity.pickerPermissionCode);
                    return;
                }
        }
    }
}
