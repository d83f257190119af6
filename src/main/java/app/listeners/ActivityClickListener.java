/*
 * Routes clicks from several list adapters to their host screens through one listener class. Each
 * constructor stores a branch number together with the adapter and either the row's view holder or
 * its data item, and onClick switches on that number to cast them back. Branch 0 paints with or
 * clears a brush colour, 1 fetches an overlay image by URL, and 2 opens an editing screen or a
 * share chooser for a category row. Branch 3 sets a hair brush colour, and the remaining branch
 * hands a background's path to the hosting activity. Adapters that highlight a choice store the
 * clicked position and then rebind all rows.
 */
package app.listeners;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.BeautyActivity;
import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BgBitmapTarget;
import com.telrania.girlphotoeditor.activities.BlurActivity;
import com.telrania.girlphotoeditor.activities.CategoriesActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EffectsActivity;
import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.activities.FiltersActivity;
import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.FramesActivity;
import com.telrania.girlphotoeditor.activities.FreeCropActivity;
import com.telrania.girlphotoeditor.activities.StickerPaintActivity;
import com.telrania.girlphotoeditor.view.BeautyView;
import com.squareup.picasso.Picasso;

import callbacks.ImagePicker;
import editor.fragments.BgSubCategoryFragment;
import models.OverlayItem;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Branch selector fixed by the constructor; any value other than 0 to 3 takes the default
     * branch, so it must agree with the runtime classes of target and item, or the casts in
     * onClick throw ClassCastException.
     */
    public final int type;
    /**
     * The adapter whose activity or fragment receives the action; it is typed Object so one field
     * serves every branch.
     */
    public final Object target;
    /**
     * The row view holder, whose current adapter position is read at click time, or for branch 1
     * the data item itself.
     */
    public final Object item;

    public ActivityClickListener(BeautyActivity.ColorAdapter colorAdapter, BeautyActivity.ColorAdapter.ColorViewHolder colorViewHolder) {
        this.type = 0;
        this.target = colorAdapter;
        this.item = colorViewHolder;
    }

    /**
     * The item is accepted as Object but cast to OverlayItem on click, so passing anything else
     * fails only when the row is tapped.
     */
    public ActivityClickListener(BgActivity.StickerAdapter stickerAdapter, Object item) {
        this.type = 1;
        this.target = stickerAdapter;
        this.item = item;
    }

    public ActivityClickListener(CategoriesActivity.CategoryAdapter categoryAdapter, CategoriesActivity.CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.type = 2;
        this.target = categoryAdapter;
        this.item = categoryViewHolder;
    }

    public ActivityClickListener(StickerPaintActivity.HairColorAdapter hairColorAdapter, StickerPaintActivity.HairColorAdapter.HairColorViewHolder hairColorViewHolder) {
        this.type = 3;
        this.target = hairColorAdapter;
        this.item = hairColorViewHolder;
    }

    /**
     * Type 4: item in an online background grid; falls through to the default branch.
     */
    public ActivityClickListener(BgSubCategoryFragment.BgSubCategoryAdapter itemAdapter, BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder itemViewHolder) {
        this.type = 4;
        this.target = itemAdapter;
        this.item = itemViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case casts target and item back to the types its constructor accepted, and every
        // path returns.
        switch (this.type) {
            case 0: {
                BeautyActivity.ColorAdapter colorAdapter = (BeautyActivity.ColorAdapter) this.target;
                BeautyActivity.ColorAdapter.ColorViewHolder colorViewHolder = (BeautyActivity.ColorAdapter.ColorViewHolder) this.item;
                colorAdapter.getClass();
                // The position is read at click time rather than at bind time, so it follows rows
                // that have moved. Only positions above 0 index the colour array; position 0, and
                // -1 for a holder no longer bound, take the clearing branch.
                if (colorViewHolder.getAdapterPosition() > 0) {
                    colorAdapter.activity.photoView.setColor(colorAdapter.colors[colorViewHolder.getAdapterPosition()]);
                } else {
                    // First entry clears the painting
                    BeautyView beautyView = colorAdapter.activity.photoView;
                    // Both drawing and erasing are switched off and both paths are emptied before
                    // invalidate, so the next draw starts from empty paths with no mode active.
                    beautyView.drawEnabled = false;
                    beautyView.erasing = false;
                    beautyView.brushPath.reset();
                    beautyView.erasePath.reset();
                    beautyView.invalidate();
                }
                // Stored even for the clearing entry, then every row is rebound so the highlight
                // moves to the tapped one.
                colorAdapter.selectedPosition = colorViewHolder.getAdapterPosition();
                colorAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                BgActivity.StickerAdapter stickerAdapter = (BgActivity.StickerAdapter) this.target;
                Object overlay = this.item;
                stickerAdapter.getClass();
                // The overlay image is fetched by URL and delivered asynchronously to a target
                // bound to this adapter; the activity keeps the target, which Picasso holds weakly.
                Picasso.get().load(((OverlayItem) overlay).imageUrl).into(stickerAdapter.activity.stickerTarget = new BgBitmapTarget(stickerAdapter));
                return;
            }
            case 2: {
                CategoriesActivity.CategoryAdapter categoryAdapter = (CategoriesActivity.CategoryAdapter) this.target;
                CategoriesActivity.CategoryAdapter.CategoryViewHolder categoryViewHolder = (CategoriesActivity.CategoryAdapter.CategoryViewHolder) this.item;
                categoryAdapter.getClass();
                // An unbound holder (-1) is ignored. The index is stored on the activity before
                // dispatch, and position 8 skips the screen chain to reach the share intent below.
                // For example, position 5 opens the blur screen, while 9 passes every test and
                // opens nothing.
                if (categoryViewHolder.getAdapterPosition() >= 0) {
                    categoryAdapter.activity.selectedIndex = categoryViewHolder.getAdapterPosition();
                    if (categoryViewHolder.getAdapterPosition() != 8) {
                        int selected = categoryAdapter.activity.selectedIndex;
                        CategoriesActivity categoriesActivity = categoryAdapter.activity;
                        // Positions 0 and 1 open the same editor and differ only in the boolean
                        // extra. Both clear the static bgPending flag, position 3 sets it, and
                        // every other position leaves its previous value.
                        if (selected == 0) {
                            EraseCropActivity.bgPending = false;
                            Intent intent = new Intent(categoriesActivity, EditImageActivity.class);
                            intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                            intent.putExtra("android.intent.extra.GIRL_OR_WOMEN", true);
                            // The options tie the activity's shared view to the editor under the
                            // shared-element name. They are built on every version but passed only
                            // from Lollipop on, where scene transitions exist.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(categoriesActivity, categoriesActivity.sharedView, categoriesActivity.getResources().getString(R.string.shared_element_name));
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                categoriesActivity.startActivity(intent);
                            } else {
                                categoriesActivity.startActivity(intent, options.toBundle());
                            }
                        } else {
                            if (selected == 1) {
                                EraseCropActivity.bgPending = false;
                                Intent intent = new Intent(categoriesActivity, EditImageActivity.class);
                                intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                intent.putExtra("android.intent.extra.GIRL_OR_WOMEN", false);
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(categoriesActivity, categoriesActivity.sharedView, categoriesActivity.getResources().getString(R.string.shared_element_name));
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    categoriesActivity.startActivity(intent);
                                } else {
                                    categoriesActivity.startActivity(intent, options.toBundle());
                                }
                            } else if (selected == 2) {
                                // Position 2 starts without a transition animation, as do
                                // positions 6 and 7.
                                Intent intent = new Intent(categoriesActivity, BeautyActivity.class);
                                intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                categoriesActivity.startActivity(intent);
                            } else {
                                if (selected == 3) {
                                    EraseCropActivity.bgPending = true;
                                    Intent intent = new Intent(categoriesActivity, FreeCropActivity.class);
                                    intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(categoriesActivity, categoriesActivity.sharedView, categoriesActivity.getResources().getString(R.string.shared_element_name));
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        categoriesActivity.startActivity(intent);
                                    } else {
                                        categoriesActivity.startActivity(intent, options.toBundle());
                                    }
                                } else if (selected != 4) {
                                    if (selected == 5) {
                                        Intent intent = new Intent(categoriesActivity, BlurActivity.class);
                                        intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(categoriesActivity, categoriesActivity.sharedView, categoriesActivity.getResources().getString(R.string.shared_element_name));
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                            categoriesActivity.startActivity(intent);
                                        } else {
                                            categoriesActivity.startActivity(intent, options.toBundle());
                                        }
                                    } else if (selected == 6) {
                                        Intent intent = new Intent(categoriesActivity, FiltersActivity.class);
                                        intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                        categoriesActivity.startActivity(intent);
                                    } else if (selected == 7) {
                                        Intent intent = new Intent(categoriesActivity, EffectsActivity.class);
                                        intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                        categoriesActivity.startActivity(intent);
                                    }
                                } else {
                                    // Frames are downloaded, so a connection is required
                                    ConnectivityManager connectivityManager = (ConnectivityManager) categoriesActivity.getSystemService("connectivity");
                                    NetworkInfo activeNetworkInfo;
                                    // A missing service, no active network, or a network not yet
                                    // connected each show the toast and start nothing.
                                    if (connectivityManager == null
                                            || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null
                                            || !activeNetworkInfo.isConnected()) {
                                        Toast.makeText(categoriesActivity, "Please enable internet for frames", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The path is stored in a static field before the frames
                                        // screen starts, in addition to being passed as the intent
                                        // extra.
                                        FrameEditActivity.defaultImagePath = categoriesActivity.imagePath;
                                        Intent intent = new Intent(categoriesActivity, FramesActivity.class);
                                        intent.putExtra("android.intent.extra.IMAGE_PATH", categoriesActivity.imagePath);
                                        categoriesActivity.startActivity(intent);
                                    }
                                }
                            }
                        }
                        return;
                    }
                    // Position 8 builds a plain-text share whose body is a store link made from
                    // this package name. It is offered through a chooser so the user picks the
                    // target app.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", categoryAdapter.activity.getResources().getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + categoryAdapter.activity.getPackageName());
                    categoryAdapter.activity.startActivity(Intent.createChooser(shareIntent, "Share using..."));
                    return;
                }
                return;
            }
            case 3: {
                StickerPaintActivity.HairColorAdapter hairColorAdapter = (StickerPaintActivity.HairColorAdapter) this.target;
                StickerPaintActivity.HairColorAdapter.HairColorViewHolder hairColorViewHolder = (StickerPaintActivity.HairColorAdapter.HairColorViewHolder) this.item;
                hairColorAdapter.getClass();
                // Clicks on an unbound holder (position -1) are ignored.
                if (hairColorViewHolder.getAdapterPosition() >= 0) {
                    StickerPaintActivity stickerPaintActivity = hairColorAdapter.activity;
                    // The position indexes the activity's hairColorResIds, and ContextCompat turns
                    // that resource id into a colour int for the brush.
                    stickerPaintActivity.stickerPaintView.setBrushColor(androidx.core.content.ContextCompat.getColor(stickerPaintActivity, stickerPaintActivity.hairColorResIds[hairColorViewHolder.getAdapterPosition()]));
                    // The chosen position is saved and all rows are rebound so the selection
                    // highlight follows.
                    hairColorAdapter.selectedPosition = hairColorViewHolder.getAdapterPosition();
                    hairColorAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                BgSubCategoryFragment.BgSubCategoryAdapter itemAdapter = (BgSubCategoryFragment.BgSubCategoryAdapter) this.target;
                BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder itemViewHolder = (BgSubCategoryFragment.BgSubCategoryAdapter.BgViewHolder) this.item;
                // The host is cast to ImagePicker and may be null, for instance when the fragment
                // is not attached; the click is then dropped, as it is when the holder is unbound.
                ImagePicker imagePicker = (ImagePicker) itemAdapter.fragment.getActivity();
                if (imagePicker != null && itemViewHolder.getAdapterPosition() >= 0) {
                    // The position indexes the adapter's items list at click time, and only that
                    // item's path string is passed on.
                    imagePicker.setImageUrl(itemAdapter.items.get(itemViewHolder.getAdapterPosition()).path);
                    return;
                }
                return;
            }
        }
    }
}
