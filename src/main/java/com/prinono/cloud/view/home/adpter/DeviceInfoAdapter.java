/*
 * Shows a list of hardware option strings, turning each into display text with
 * DeviceUtils.getHardwareInfo and the type given at construction. The row at recommendPosition
 * gets a recommend suffix, and the row whose text equals currentValue gets the select marker.
 */
package com.prinono.cloud.view.home.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.AppContext;
import app.util.DeviceUtils;

public class DeviceInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int recommendPosition;
    private String currentValue;
    private String mType;

    /**
     * Rows are not refreshed here, so the marker moves only when rows are rebound.
     */
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public DeviceInfoAdapter(int recommendPosition, String type) {
        super(R.layout.device_info_item);
        this.recommendPosition = recommendPosition;
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindDeviceInfo(helper, item);
    }

    protected void bindDeviceInfo(BaseViewHolder helper, String item) {
        int adapterPosition = helper.getAdapterPosition();
        String strRecommend = "";
        // Matched by adapter position, so the suffix follows the row index, not the string in it.
        if (recommendPosition == adapterPosition) {
            strRecommend = AppContext.context.getString(R.string.recommend_with_bracket);
        }
        helper.setText(R.id.device_info_desc, DeviceUtils.getHardwareInfo(item, mType) + " " + strRecommend);
        // The select view gets true only for the row whose text equals currentValue, so at most
        // rows with that exact text are marked.
        if (DeviceUtils.getHardwareInfo(item, mType).equals(currentValue)) {
            helper.setGone(R.id.select, true);
        } else {
            helper.setGone(R.id.select, false);
        }
    }
}
