/*
 * Adapter over a list of font names. Each row reuses or inflates the platform's one-line list item
 * and shows the name in the typeface that StickerFactory returns for it.
 */
package app.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import stickers.StickerFactory;

/**
 * Rows of the font dialog: each font's name, written in that font.
 */
public class FontListAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> fonts;
    public final StickerFactory factory;

    public FontListAdapter(Context context, List<String> fonts, StickerFactory factory) {
        this.context = context;
        this.fonts = fonts;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, since names have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root view of simple_list_item_1 is a TextView. convertView is
        // reused whenever the list offers one.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(fonts.get(position));
        // The typeface is set on every call because a reused row still carries the previous font.
        row.setTypeface(factory.getTypeface(fonts.get(position)));
        return row;
    }
}
