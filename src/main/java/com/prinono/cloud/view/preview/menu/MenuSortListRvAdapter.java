/*
 * Binds EditMenuItem entries to the draggable sort row, showing the same label and icon rules as
 * the edit list but without a checkbox.
 */
package com.prinono.cloud.view.preview.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.ImageLoader;

import java.util.List;

public class MenuSortListRvAdapter extends BaseItemDraggableAdapter<EditMenuItem, BaseViewHolder> {


    /**
     * The raw list is passed straight to the draggable base adapter, which works on that list.
     */
    public MenuSortListRvAdapter(List data) {
        super(R.layout.recy_item_sort_shortcut,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditMenuItem item) {
        this.bindItem(helper, item);
    }

    /**
     * Uses name when it is non-empty, otherwise des, and loads blackResId as the icon.
     */
    protected void bindItem(BaseViewHolder helper, EditMenuItem item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        //优先显示name，name为空时显示des
        if (!StringUtils.isEmpty(item.name)) {
            tvName.setText(item.name);
        } else if (!StringUtils.isEmpty(item.des)) {
            tvName.setText(item.des);
        }
        ImageLoader.loadResId(mContext, ivIcon, item.blackResId);
    }
}
