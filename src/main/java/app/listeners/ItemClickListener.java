/*
 * One click listener class serves three RecyclerView adapters. The constructor used sets a type
 * code and stores the adapter and the row's view holder, and onClick casts both back according to
 * that code. Background rows either open the online background panel or set a local background
 * image, effect rows load the effect image from its URL into a bitmap target, and item rows pass
 * their package name to the adapter's selection listener. Every branch drops a click on a holder
 * with a negative adapter position.
 */
package app.listeners;

import android.view.View;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.EffectBitmapTarget;
import com.telrania.girlphotoeditor.activities.EffectsActivity;
import com.squareup.picasso.Picasso;

import adapters.ItemAdapter;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * 0 background adapter, 1 effect adapter, 2 item adapter; the source and holder casts in
     * onClick depend on it.
     */
    public final int    type;
    public final Object source;
    public final Object holder;

    public ItemClickListener(BgActivity.BackgroundAdapter backgroundAdapter,
                             BgActivity.BackgroundAdapter.BackgroundViewHolder backgroundViewHolder) {
        this.type   = 0;
        this.source = backgroundAdapter;
        this.holder = backgroundViewHolder;
    }

    public ItemClickListener(EffectsActivity.EffectAdapter effectAdapter,
                             EffectsActivity.EffectViewHolder effectViewHolder) {
        this.type   = 1;
        this.source = effectAdapter;
        this.holder = effectViewHolder;
    }

    public ItemClickListener(ItemAdapter itemAdapter,
                             ItemAdapter.ItemViewHolder itemViewHolder) {
        this.type   = 2;
        this.source = itemAdapter;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // BgActivity$BackgroundAdapter
                BgActivity.BackgroundAdapter adapter =
                        (BgActivity.BackgroundAdapter) this.source;
                BgActivity.BackgroundAdapter.BackgroundViewHolder viewHolder =
                        (BgActivity.BackgroundAdapter.BackgroundViewHolder) this.holder;

                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is not
                // bound, so such clicks are ignored.
                if (viewHolder.getAdapterPosition() >= 0) {
                    int position = viewHolder.getAdapterPosition();
                    // Row 0 is the online background entry: with a network, the background panel
                    // is shown and the done button hidden; without one, only a toast appears.
                    if (position == 0) {
                        if (adapter.activity.isNetworkAvailable()) {
                            adapter.activity.bgPanel.setVisibility(View.VISIBLE);
                            adapter.activity.findViewById(R.id.image_done).setVisibility(View.GONE);
                            return;
                        }
                        adapter.activity.showToast("please enable internet for backgrounds...");
                        return;
                    }
                    // Position 1 sets a plain white background; later positions index
                    // bgResIds by the same position.
                    if (viewHolder.getAdapterPosition() == 1) {
                        adapter.activity.backgroundPreview.setImageResource(R.color.white);
                    } else {
                        // Example: a click on row 3 shows bgResIds[3], so bgResIds needs an entry
                        // for every row index, and slots 0 and 1 are never read here.
                        adapter.activity.backgroundPreview
                                .setImageResource(adapter.bgResIds[viewHolder.getAdapterPosition()]);
                    }
                    return;
                }
                return;
            }

            case 1: {
                // EffectsActivity$EffectAdapter
                EffectsActivity.EffectAdapter adapter =
                        (EffectsActivity.EffectAdapter) this.source;
                EffectsActivity.EffectViewHolder viewHolder =
                        (EffectsActivity.EffectViewHolder) this.holder;

                // The effect image is loaded asynchronously, and EffectBitmapTarget receives the
                // bitmap once it arrives; the activity keeps the target, which Picasso holds weakly.
                if (viewHolder.getAdapterPosition() >= 0) {
                    // The clicked item supplies the URL; each click replaces effectTarget, so the
                    // activity keeps a reference only to the target of the latest request.
                    Picasso.get().load(adapter.items.get(viewHolder.getAdapterPosition()).imageUrl)
                           .into(adapter.activity.effectTarget = new EffectBitmapTarget(adapter));
                }
                return;
            }

            case 2: {
                // ItemAdapter
                ItemAdapter adapter =
                        (ItemAdapter) this.source;
                ItemAdapter.ItemViewHolder viewHolder =
                        (ItemAdapter.ItemViewHolder) this.holder;

                // As in the other branches, a click on an unbound holder (negative position) is
                // dropped.
                if (viewHolder.getAdapterPosition() >= 0) {
                    // The package name goes to whichever OnItemSelectedListener the adapter holds;
                    // ActionCallback and MainSelectCallback both implement that interface.
                    String str   = adapter.items.get(viewHolder.getAdapterPosition()).packageName;
                    adapter.listener.onItemSelected(str);
                }
                return;
            }

            default:
                return;
        }
    }
}
