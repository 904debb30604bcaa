/*
 * Binds each shortcut-key list row: the name and description are shown only when non-empty and
 * hidden otherwise, so a row can display either, both or neither line.
 */
package com.prinono.cloud.view.preview;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

import app.util.ResourceUtils;

public class ShortcutKeyAdapter extends BaseQuickAdapter {

    public ShortcutKeyAdapter() {
        super(R.layout.item_shortcut_key);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Every item in this adapter's data must be an EditMenuItem, or this cast throws
        // ClassCastException.
        bindItem(holder, (EditMenuItem) o);
    }

    /**
     * 绑定控件
     */
    protected void bindItem(BaseViewHolder helper, EditMenuItem item) {
        // Marking the key container clickable lets it receive press feedback and click events even
        // if the layout does not declare it clickable.
        helper.getView(R.id.key).setClickable(true);
        TextView keyName = helper.getView(R.id.key_name);
        TextView keyDesc = helper.getView(R.id.key_desc);
        String name = item.name;
        String des = item.des;
        // Using GONE instead of INVISIBLE removes the empty name line's space, so the row
        // collapses to the description alone.
        if (ResourceUtils.isNotEmpty(name)) {
            keyName.setVisibility(View.VISIBLE);
            keyName.setText(item.name);
        } else {
            keyName.setVisibility(View.GONE);
        }
        if (ResourceUtils.isNotEmpty(des)) {
            keyDesc.setVisibility(View.VISIBLE);
            keyDesc.setText(item.des);
        } else {
            keyDesc.setVisibility(View.GONE);
        }
        keyName.setText(item.name);
    }
}
