/*
 * Shows a two-column grid of background images for one category. When arguments are present,
 * onCreateView sizes each cell from the passed width and starts a DataLoader for the passed
 * reference code. BgLoadCallback and BgListCallback later parse the response and install
 * BgSubCategoryAdapter, which loads each image URL with Picasso and attaches an
 * OptionClickListener to it.
 */
package editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.listeners.OptionClickListener;

import data.DataLoader;

import models.BgItem;

public class BgSubCategoryFragment extends Fragment {

    /**
     * Public so BgListCallback can set its layout manager and adapter once data arrives.
     */
    public RecyclerView subCategoryList;
    /**
     * Cell size in pixels, set before loading starts and read by every BgViewHolder; both stay 0
     * without arguments.
     */
    public int imageHeight,imageWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view=getLayoutInflater().inflate(R.layout.fragment_bg, container,
                false);
        subCategoryList=view.
                findViewById(R.id.rv_bg_sub_category);
        subCategoryList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Without arguments nothing is loaded and the grid stays empty.
        if (getArguments()!=null){
            // Each cell is half the passed width, matching two columns, and its height is that
            // times 1.3888888: a width of 1000 gives 500 by 694. The integer division runs before
            // the multiply.
            imageWidth=getArguments().
                    getInt("com.android.bundle.BG_IMAGE_WIDTH")/2;
            imageHeight=(int)
                    (1.3888888f*(getArguments().
                            getInt("com.android.bundle.BG_IMAGE_WIDTH")/2));
            int dataRefCode=getArguments().
                    getInt("com.android.bundle.BG_REF_CODE");
            new DataLoader(dataRefCode, new BgLoadCallback(this,dataRefCode));
        }
        return view;
    }

    /**
     * Inner class so it can use the fragment's inflater and cell size; it keeps the list it is
     * given.
     */
    public class BgSubCategoryAdapter extends
            RecyclerView.Adapter {

        public final BgSubCategoryFragment fragment = BgSubCategoryFragment.this;
        public final List<BgItem> items;

        public BgSubCategoryAdapter(List<BgItem> list) {
            items=list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new
                    BgViewHolder(getLayoutInflater().inflate(R.layout.
                            item_rv_new_bg_sub_category,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int
                position) {
            // The cast is needed because the adapter uses the raw ViewHolder type; Picasso shows
            // the placeholder until the image at the item's URL arrives.
            BgViewHolder viewHolder=(BgViewHolder) holder;
            RequestCreator request=
                    Picasso.get().
                            load(items.get(position).imageUrl);
            request.placeholder(R.drawable.image_place_holder);
            request.into(viewHolder.image, null);
            // A new listener is made on each bind and is given this adapter and the holder.
            viewHolder.image.setOnClickListener(new
                    OptionClickListener(this, viewHolder));
        }

        public class BgViewHolder extends
                RecyclerView.ViewHolder {

            public final ImageView image;
            public BgViewHolder(View itemView) {
                super(itemView);
                image= itemView.
                        findViewById(R.id.image);
                // Every cell gets the same fixed size plus a 5-pixel margin on each side.
                FrameLayout.LayoutParams layoutParams=
                        new FrameLayout.LayoutParams(imageWidth,
                                imageHeight);
                layoutParams.setMargins(5,5,
                        5,5);
                image.setLayoutParams(layoutParams);
            }
        }
    }
}
