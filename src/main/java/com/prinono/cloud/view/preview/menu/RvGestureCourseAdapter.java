package com.prinono.cloud.view.preview.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.ImageLoader;

import java.util.List;

/**
 * Maps TYPE_TITLE to the title layout and TYPE_CONTENT to the landscape content layout or the
 * portrait game layout. bindItem then fills the views that the row's view type provides.
 */
public class RvGestureCourseAdapter extends BaseMultiItemQuickAdapter<GestureCourseItem, BaseViewHolder> {
    public RvGestureCourseAdapter(List<GestureCourseItem> data, boolean isLandscape) {
        super(data);
        addItemType(GestureCourseItem.TYPE_TITLE, R.layout.item_rv_gesture_title);
        addItemType(GestureCourseItem.TYPE_CONTENT, isLandscape ? R.layout.item_rv_gesture_content : R.layout.item_rv_gesture_game_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, GestureCourseItem item) {
        this.bindItem(helper, item);
    }

    /**
     * Branches on the holder's view type. Any type other than title is bound as content, setting
     * the icon, title and description from their resource IDs.
     */
    protected void bindItem(BaseViewHolder helper, GestureCourseItem item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == GestureCourseItem.TYPE_TITLE) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(item.getTitle());
        } else {
            ImageView ivDes = helper.getView(R.id.iv_des);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvDes = helper.getView(R.id.tv_des);
            ImageLoader.loadResId(mContext, ivDes, item.getIconResId());
            tvTitle.setText(item.getTitle());
            tvDes.setText(item.getDescResId());
        }
    }
}
