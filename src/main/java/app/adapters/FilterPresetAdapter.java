/*
 * Shows one text row for each entry of FilterEffect.PRESET_NAMES. The row at selectedPosition is
 * drawn in the selected state. Taps go to an EditorClickListener, which is given this adapter and
 * the tapped holder.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.girlphotoeditor.R;

import app.listeners.EditorClickListener;
import filters.FilterEffect;

/**
 * The list of preset filters; a tap reports the position to the listener and marks the row.
 */
public class FilterPresetAdapter extends RecyclerView.Adapter<FilterPresetAdapter.ItemHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public final LayoutInflater inflater;
    public final OnItemSelectedListener listener;
    /**
     * Starts at 0, so the first preset appears selected until this is changed. A new value only
     * shows on rows that are bound again afterwards.
     */
    public int selectedPosition;

    public FilterPresetAdapter(LayoutInflater inflater, OnItemSelectedListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.name.setText(FilterEffect.PRESET_NAMES[position]);
        // Selection is set on every bind, both true and false. A recycled row therefore never
        // keeps a stale mark.
        holder.name.setSelected(position == selectedPosition);
        holder.name.setOnClickListener(new EditorClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the name array. Adding a preset name adds a row, and position
        // always stays a valid index into it.
        return FilterEffect.PRESET_NAMES.length;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.filter_item_name);
        }
    }
}
