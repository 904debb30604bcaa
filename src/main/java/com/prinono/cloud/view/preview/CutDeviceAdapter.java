/*
 * Binds each CloudDevice to a list row, choosing the name source from the mode fixed at
 * construction. setSelectedDevice only records which device to highlight, so rows already bound
 * change only once the list is refreshed.
 */
package com.prinono.cloud.view.preview;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.room.RoomUtils;

/**
 * The device rows of the quick switch list. In the room view mode (MODE_TWO) a device shows its
 * room name, otherwise its title; the selected device is highlighted.
 */
public class CutDeviceAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {

    private final int viewMode;
    private CloudDevice selectedDevice;

    public CutDeviceAdapter(int viewMode) {
        super(R.layout.item_cut_device_list);
        this.viewMode = viewMode;
    }

    public void setSelectedDevice(CloudDevice device) {
        this.selectedDevice = device;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDevice item) {
        // Matching uses CloudDevice.equals; with no device selected (null), no row is highlighted.
        boolean selected = item.equals(selectedDevice);
        String name = viewMode == PreviewActivity.MODE_TWO ? RoomUtils.getDeviceRoomName(item) : DeviceUtils.getDeviceNameTitle(item);
        FlagTextView nameView = helper.getView(R.id.deviceName);
        // The last argument caps the name at 200 dp before it is ellipsized.
        nameView.bindFlag(item.deviceCode, name, 14, selected ? Color.parseColor("#006FFF") : Color.WHITE, 200);
        helper.getView(R.id.syncTip).setVisibility(View.GONE);
        // Both branches set a background because a recycled row would otherwise keep the previous
        // row's background.
        if (selected) {
            helper.itemView.setBackgroundResource(R.drawable.shape_item_list_selected);
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
