/*
 * Binds EditMenuItem entries to the shortcut-editing row: a label, an icon from blackResId and a
 * checkbox showing isCheck.
 */
package com.prinono.cloud.view.preview.menu;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.ImageLoader;

public class MenuEditListRvAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {


    public MenuEditListRvAdapter() {
        super(R.layout.recy_item_edit_shortcut);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditMenuItem item) {
        this.bindItem(helper, item);
    }

    /**
     * Uses name when it is non-empty, otherwise des. If both are empty, the label is not set at
     * all.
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
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isCheck);
        // The checkbox takes no clicks, so its state comes only from item.isCheck. A toggle must
        // change the item and rebind the row.
        checkBox.setClickable(false);
    }
}
