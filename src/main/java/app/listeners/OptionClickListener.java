/*
 * Shared click handler for four option lists, chosen by the constructor's type code, with onClick
 * casting the stored owner and holder back to match. Sticker categories load remote assets for
 * BgActivity behind a progress dialog, and blur shapes rerun the blur task with the new shape.
 * Filter options show one adjust bar or the preset list and rebuild the preview filter. Background
 * sub-category rows hand an image path to the hosting activity.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;

import app.adapters.FilterPresetAdapter;
import callbacks.ImagePicker;
import editor.fragments.BgSubCategoryFragment;
import filters.FilterEffect;
import models.AssetItem;
import app.loaders.AssetLoadTask;

public final class OptionClickListener implements View.OnClickListener {

    public final int    type;
    /**
     * The adapter the click belongs to; its activity or fragment is reached through it.
     */
    public final Object owner;
    /**
     * A view holder for types 1 to 3, but the AssetItem itself for type 0.
     */
    public final Object holder;

    public OptionClickListener(BgActivity.StickerAdapter stickerAdapter, Object item) {
        this.type   = 0;
        this.owner  = stickerAdapter;
        this.holder = item;
    }

    public OptionClickListener(BlurActivity.ShapeAdapter shapeAdapter,
                               BlurActivity.ShapeAdapter.ShapeViewHolder shapeViewHolder) {
        this.type   = 1;
        this.owner  = shapeAdapter;
        this.holder = shapeViewHolder;
    }

    public OptionClickListener(FiltersActivity.FilterAdapter filterAdapter,
                               FiltersActivity.FilterAdapter.FilterViewHolder filterViewHolder) {
        this.type   = 2;
        this.owner  = filterAdapter;
        this.holder = filterViewHolder;
    }

    public OptionClickListener(BgSubCategoryFragment.BgSubCategoryAdapter subCategoryAdapter,
                               BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder bgViewHolder) {
        this.type   = 3;
        this.owner  = subCategoryAdapter;
        this.holder = bgViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // BgActivity$StickerAdapter
                BgActivity.StickerAdapter adapter =
                        (BgActivity.StickerAdapter) this.owner;
                AssetItem assetItem = (AssetItem) this.holder;

                // This is set before the network check, so the category id changes even when
                // offline; an id that is not an integer makes parseInt throw
                // NumberFormatException.
                adapter.activity.categoryId = Integer.parseInt(assetItem.id);
                if (adapter.activity.isNetworkAvailable()) {
                    BgActivity bgActivity = adapter.activity;
                    // A category named overlays, in any letter case, gets the overlays message;
                    // every other category is treated as stickers.
                    bgActivity.progressDialog.setMessage(
                            bgActivity.currentCategory.equalsIgnoreCase("overlays")
                                    ? "loading overlays..."
                                    : "loading stickers");
                    adapter.activity.progressDialog.show();
                    // The loaded assets go to a BgListCallback of type 1 for this activity, with
                    // the category id and name just chosen.
                    new AssetLoadTask(new BgListCallback(bgActivity, 1), bgActivity.categoryId,
                            bgActivity.currentCategory);
                    return;
                }
                adapter.activity.showToast("Please enable internet...");
                return;
            }

            case 1: {
                // BlurActivity$ShapeAdapter
                BlurActivity.ShapeAdapter adapter =
                        (BlurActivity.ShapeAdapter) this.owner;
                BlurActivity.ShapeAdapter.ShapeViewHolder viewHolder =
                        (BlurActivity.ShapeAdapter.ShapeViewHolder) this.holder;

                // mode is set before the BlurTask starts so the task blurs with the newly clicked
                // shape; selectedShape and the refresh then move the highlight.
                adapter.activity.mode = viewHolder.getAdapterPosition();
                adapter.activity.new BlurTask().execute(new Void[0]);
                adapter.activity.selectedShape = viewHolder.getAdapterPosition();
                adapter.notifyDataSetChanged();
                return;
            }

            case 2: {
                // FiltersActivity$FilterAdapter
                FiltersActivity.FilterAdapter adapter =
                        (FiltersActivity.FilterAdapter) this.owner;
                FiltersActivity.FilterAdapter.FilterViewHolder viewHolder =
                        (FiltersActivity.FilterAdapter.FilterViewHolder) this.holder;

                adapter.getClass();
                // Unbound rows (position -1) are ignored before any control is hidden.
                if (viewHolder.getAdapterPosition() < 0) {
                    return;
                }

                // Every bar and the preset list are hidden first, so at most one control is
                // visible after the switch shows its own.
                adapter.activity.firstAdjustBar.setVisibility(View.GONE);
                adapter.activity.secondAdjustBar.setVisibility(View.GONE);
                adapter.activity.thirdAdjustBar.setVisibility(View.GONE);
                adapter.activity.fourthAdjustBar.setVisibility(View.GONE);
                adapter.activity.optionsRecycler.setVisibility(View.GONE);

                switch (viewHolder.getAdapterPosition()) {
                    case 0:
                        adapter.activity.firstAdjustBar.setVisibility(View.VISIBLE);
                        // The first bar's progress is offset by 50, so a bar at 10 gives 60, while
                        // the other three bars use their progress unchanged.
                        adapter.progress = adapter.activity.firstAdjustBar.getProgress() + 50;
                        adapter.activity.filterType = 26;
                        break;
                    case 1:
                        adapter.activity.secondAdjustBar.setVisibility(View.VISIBLE);
                        adapter.progress = adapter.activity.secondAdjustBar.getProgress();
                        adapter.activity.filterType = 16;
                        break;
                    case 2:
                        adapter.activity.thirdAdjustBar.setVisibility(View.VISIBLE);
                        adapter.progress = adapter.activity.thirdAdjustBar.getProgress();
                        adapter.activity.filterType = 30;
                        break;
                    case 3:
                        adapter.activity.fourthAdjustBar.setVisibility(View.VISIBLE);
                        adapter.progress = adapter.activity.fourthAdjustBar.getProgress();
                        adapter.activity.filterType = 37;
                        break;
                    // Position 4 swaps the bars for a horizontal list of filter presets and sets
                    // selectionMode to 1; no filter is built in this case.
                    case 4: {
                        RecyclerView recyclerView = adapter.activity.optionsRecycler;
                        recyclerView.setLayoutManager(
                                new LinearLayoutManager(adapter.activity, RecyclerView.HORIZONTAL, false));
                        FiltersActivity filtersActivity = adapter.activity;
                        filtersActivity.optionsRecycler.setAdapter(new FilterPresetAdapter(
                                filtersActivity.getLayoutInflater(),
                                adapter.activity));
                        adapter.activity.optionsRecycler.setVisibility(View.VISIBLE);
                        filtersActivity.selectionMode = 1;
                        FiltersActivity.refreshPreview(filtersActivity);
                        break;
                    }
                }

                // The first four options are adjustable filters applied right away.
                if (viewHolder.getAdapterPosition() <= 3) {
                    // The filter is rebuilt from filterType and installed in filterView. A new
                    // applier is made from it before adjust, so the stored progress acts on the
                    // current filter, and requestRender then draws the result.
                    FiltersActivity.refreshPreview(adapter.activity);
                    FiltersActivity filtersActivity = adapter.activity;
                    filtersActivity.filter = FilterEffect.createFilter(
                            filtersActivity,
                            filtersActivity.filterType);
                    filtersActivity.filterView.setFilter(filtersActivity.filter);
                    filtersActivity.filterAdjuster = new FilterEffect.FilterApplier(
                            filtersActivity.filter);
                    adapter.activity.filterAdjuster.adjust(adapter.progress);
                    adapter.activity.filterView.requestRender();
                }

                // Any position, including those past 4 that only hide the controls, becomes the
                // selection, and the list is redrawn to show it.
                adapter.selectedPosition = viewHolder.getAdapterPosition();
                adapter.notifyDataSetChanged();
                return;
            }

            case 3: {
                // BgSubCategoryFragment$BgSubCategoryAdapter
                BgSubCategoryFragment.BgSubCategoryAdapter adapter =
                        (BgSubCategoryFragment.BgSubCategoryAdapter) this.owner;
                BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder viewHolder =
                        (BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder) this.holder;

                // When the fragment's getActivity() gives null, the click does nothing.
                ImagePicker imagePicker = (ImagePicker) adapter.fragment.getActivity();
                if (imagePicker != null) {
                    // The hosting activity must implement ImagePicker, or the cast above throws
                    // ClassCastException; it receives the path of the clicked row's item.
                    imagePicker.setImageUrl(adapter.items.get(viewHolder.getAdapterPosition()).path);
                    return;
                }
                return;
            }

            default:
                return;
        }
    }
}
