/*
 * Shows a list of strings in a classic AdapterView, one string per cell, and highlights cells
 * according to a single shared index. updateItems swaps the list and the index together and then
 * triggers a redraw, so getView always reads a matching pair.
 */
package com.ld.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.mine.R;

import java.util.List;

public class VerifyCodeAdapter extends BaseAdapter {

    /**
     * DEFAULT matches no position, so no cell is highlighted; VERIFY_ERROR highlights every cell.
     */
    public static final int DEFAULT = -2;
    public static final int VERIFY_ERROR = -1;

    private Context context;

    private List<String> list;

    /**
     * Holds either the position of the highlighted cell or one of the two negative flags; it
     * starts with no cell highlighted.
     */
    private int mIndex = DEFAULT;

    public VerifyCodeAdapter(Context context2, List<String> strList) {
        list = strList;
        context = context2;
    }

    public void updateItems(List<String> strList, int index) {
        list = strList;
        mIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A newly inflated cell stores its ViewHolder in the tag, so a recycled cell skips
        // findViewById.
        if ((convertView == null)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.verify_code_dialog_item_layout, null);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.verify_code_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With mIndex 2 only position 2 gets the selected background; with -1 every cell does, and
        // with -2 none does. The background is set on every pass because a reused cell may still
        // carry its previous look.
        if (VERIFY_ERROR == mIndex) {
            holder.textView.setBackgroundResource(R.drawable.verify_code_select_layout_bg);
        } else if (position == mIndex) {
            holder.textView.setBackgroundResource(R.drawable.verify_code_select_layout_bg);
        } else {
            holder.textView.setBackgroundResource(R.drawable.verify_code_layout_bg);
        }
        holder.textView.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
