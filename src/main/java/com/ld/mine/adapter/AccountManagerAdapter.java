/*
 * Binds rows of an account-management list from BaseItem values into the
 * account_manager_item_layout row, relying on BaseQuickAdapter to create and recycle holders.
 * convert hands each item to bindItem, which uses the item id to decide three things: whether the
 * row is a spacer, whether the avatar shows, and whether the trailing arrow shows.
 */
package com.ld.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.projectcore.entity.BaseItem;

import app.util.ImageLoader;

public class AccountManagerAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {

    public AccountManagerAdapter() {
        // The one layout resource goes to the base adapter, which inflates it for every row; no
        // separate view types are used.
        super(R.layout.account_manager_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseItem bean) {
        bindItem(helper, bean);
    }

    /**
     * Every visibility is set in both branches because holders are reused; otherwise a row that
     * once showed the avatar or the spacer would keep showing it.
     */
    protected void bindItem(BaseViewHolder helper, BaseItem item) {
        View spacer = helper.getView(R.id.spacer);
        View layout = helper.getView(R.id.itemLayout);
        // id -1 marks a spacer row
        if (item.id == -1) {
            spacer.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            spacer.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.menu_name, item.name);
        helper.setText(R.id.menu_desc, item.desc);
        ImageView headPortraitImg = helper.getView(R.id.head_portrait_img);
        ImageView next = helper.getView(R.id.next);

        // only the item with id 19 shows the head portrait
        if (item.id == 19) {
            headPortraitImg.setVisibility(View.VISIBLE);
            // An item with id 19 and a null or empty icon gets the bundled default picture instead
            // of a loaded avatar.
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoader.loadAvatar(item.icon, headPortraitImg);
            } else {
                headPortraitImg.setImageResource(R.drawable.default_head_portrait);
            }
        } else {
            headPortraitImg.setVisibility(View.GONE);
        }

        // the item with id 32 has no arrow
        if (item.id == 32) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
    }

}
