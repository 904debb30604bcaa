/*
 * Pops up a list of cloud devices for switching between them. The title shows the current room
 * name in MODE_TWO when a room is set, and the current device name otherwise. Each time the popup
 * is about to show, it reloads the device list and the selected entry from the
 * DeviceSwitchCallback. Tapping a row moves the highlight and reports the chosen device back.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.lxj.xpopup.core.PositionPopupView;

import java.util.List;

public class QuickSwitchDevicePopupWindow extends PositionPopupView {

    public QuickSwitchDevicePopupWindow(Context context, int viewMode, DeviceSwitchCallback listener) {
        super(context);
        this.listener = listener;
        this.viewMode = viewMode;
    }

    private DeviceSwitchCallback listener;
    private RecyclerView deviceList;
    private CutDeviceAdapter deviceAdapter;
    private int viewMode;

    @Override
    protected void onCreate() {
        super.onCreate();
        deviceList = findViewById(R.id.rcy_device_list_item);
        TextView title = findViewById(R.id.title);
        Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        // With no current device the title keeps whatever the layout provides.
        if (device != null){
            if (viewMode == PreviewActivity.MODE_TWO
                    && LinkCoreManager.getInstance().getDeviceController().getRoomController().getCurrentRoom() != null){
                title.setText(LinkCoreManager.getInstance().getDeviceController().getRoomController().getCurrentRoom().roomName);
            } else {
                title.setText(device.name);
            }
        }

        //数据
        deviceAdapter = new CutDeviceAdapter(viewMode);
        // Seeds the highlight at creation; beforeShow refreshes both the highlight and the data on
        // each later show.
        deviceAdapter.setSelectedDevice(listener.getCurrentPlayerInfo());

        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int i) -> onItemClick(adapter, view, i));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The row index comes from the adapter's current data, which beforeShow replaced with the
        // callback's device list.
        CloudDevice item = (CloudDevice) deviceAdapter.getData().get(i);
        //选中逻辑
        deviceAdapter.setSelectedDevice(item);
        // The whole list is redrawn so the old highlight is cleared as well as the new one drawn.
        deviceAdapter.notifyDataSetChanged(); // 数据变动，更新列表
        //回调
        listener.onDeviceSelected(item);
    }

    public interface DeviceSwitchCallback {
        void onDeviceSelected(CloudDevice item);
        List<CloudDevice> getVideoPlayers();
        CloudDevice getCurrentPlayerInfo();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_device_list_pop;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // Guarded because the list and selection come only from the callback; without one the
        // adapter keeps its previous data.
        if (listener != null) {
            deviceAdapter.setSelectedDevice(listener.getCurrentPlayerInfo());
            deviceAdapter.setNewData(listener.getVideoPlayers());
        }
    }
}
