/*
 * Binds each AppItem's name and icon into rows inflated from the layout passed in. The icon is
 * fetched by Picasso, and the progspin drawable shows until it arrives. Each row's click handler
 * is an ItemClickListener built from this adapter and the row's holder. Through the adapter it can
 * reach the public items list and listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.girlphotoeditor.R;

import java.util.List;

import app.listeners.ItemClickListener;
import models.AppItem;

/**
 * Shows apps (icon and name) in the given row layout; a click on a row reports the app's package
 * to listener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(String packageName);
    }

    private final LayoutInflater inflater;
    private final int layoutRes;
    /**
     * Kept by reference, not copied. Both the count and the binding read this list directly, so it
     * must not shrink below a position the RecyclerView still asks for.
     */
    public final List<AppItem> items;
    public final OnItemSelectedListener listener;

    public ItemAdapter(LayoutInflater inflater, int layoutRes, List<AppItem> items, Context context,
                       OnItemSelectedListener listener) {
        this.inflater = inflater;
        this.layoutRes = layoutRes;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself. Passing parent
        // still lets the layout's own size attributes apply.
        return new ItemViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AppItem item = items.get(position);
        holder.name.setText(item.name);
        // The placeholder fills the ImageView while the URL loads, so a recycled row never shows
        // the previous app's icon.
        Picasso.get().load(item.iconUrl).placeholder(R.drawable.progspin).into(holder.icon);
        // A new listener is set on every bind and replaces the old one, so a recycled row reacts
        // for the holder it now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in every layout passed to this adapter. Otherwise findViewById
            // returns null and binding fails with a NullPointerException.
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
