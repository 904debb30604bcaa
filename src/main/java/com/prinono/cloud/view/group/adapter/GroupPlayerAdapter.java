/*
 * Binds each CloudDevice to a group list row: the name view shows the device code flag beside the
 * device title in 14-size dark text, taps on the delete button go to the adapter's item-child
 * click listener, and the divider line is hidden only on the last row.
 */
package com.prinono.cloud.view.group.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.preview.FlagTextView;

/**
 * 分组列表
 */
public class GroupPlayerAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CloudDevice cloudDevice) {
        bindPlayer(baseViewHolder, cloudDevice);
    }

    public GroupPlayerAdapter() {
        super(R.layout.group_list_layout);
    }

    protected void bindPlayer(BaseViewHolder baseViewHolder, CloudDevice p) {
        baseViewHolder.addOnClickListener(R.id.delete_player);
        FlagTextView tv = baseViewHolder.getView(R.id.group_player_name);
        tv.bindFlag(p.deviceCode, DeviceUtils.getDeviceTitle(p, true), 14, Color.parseColor("#020614"), 0);
        // Layout position equals size minus one only for the final row; with 3 devices, position 2
        // hides the line and positions 0 and 1 show it. setGone with false hides the view, and
        // true shows it.
        if (mData.size() - 1 == baseViewHolder.getLayoutPosition()) {
            baseViewHolder.setGone(R.id.line, false);
        } else {
            baseViewHolder.setGone(R.id.line, true);
        }

    }
}
