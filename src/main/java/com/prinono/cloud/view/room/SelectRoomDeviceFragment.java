/*
 * Lets the user pick cloud phones from their own online PCs and add them to a room, then submits
 * the choice. initData gathers online personal devices, and for each one whose link version is
 * unsupported it asks whether to ignore it or upgrade it. pendingCount counts devices not yet
 * resolved; each ignore, finished or failed upgrade, and already-supported device decrements it
 * and calls refreshDeviceList, which builds the list only once the count hits zero. The list holds
 * players of supported devices minus those already in the current room. Clicks toggle entries in
 * checkeds, and the confirm button sends them with roomId and the checkbox flag.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.SelectDeviceLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.AppInfoCallback;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.preview.FlagTextView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ruffian.library.widget.RTextView;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRoomDeviceFragment extends LDFragment {

    private static final String TAG = "Room--SelectRoomDeviceFragment:";
    RecyclerView recyclerView;
    /**
     * Players already in the current room, set in refreshDeviceList before the adapter gets any
     * data; the click handler and the item binder use it to mark rows as taken.
     */
    List<CloudDevice> existingDevices ;
    /**
     * Mirrors the layout checkbox and starts true; it is passed as the second argument of
     * setRoomDevices.
     */
    private boolean checked = true;
    private DeviceSelectAdapter adapter;
    private TextView confirmButton;
    private long roomId;

    /**
     * Selected devices keyed by adapter position; values() is what the confirm button submits, and
     * its size counts toward the 20-device room limit.
     */
    private Map<Integer, CloudDevice> checkeds = new HashMap<>();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    /**
     * Inflates without attaching to the container; initViews and refreshDeviceList cast the
     * inherited binding back to SelectDeviceLayoutBinding.
     */
    protected SelectDeviceLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return SelectDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initData sets a layout manager on recyclerView and its
        // click handler toggles confirmButton.
        initViews();
        initData();
    }

    public void initViews() {
        recyclerView = ((SelectDeviceLayoutBinding) binding).recyclerView;
        confirmButton = ((SelectDeviceLayoutBinding) binding).installAllButton;
        ((SelectDeviceLayoutBinding) binding).checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
        });
        // Stays disabled until at least one device is checked; the item click handler enables or
        // disables it from checkeds.isEmpty().
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            // On a successful response the activity finishes with RESULT_OK and an empty intent; a
            // failed response or an error only shows the add_fail toast, leaving the screen open
            // so the user can try again.
            CloudApiClient.getInstance().setRoomDevices(roomId, checked, checkeds.values()).compose(SchedulerProvider.applySchedulers()).subscribe(new ResponseMessageObserver<ApiResponse>() {
                @Override
                public void onNext(ApiResponse apiResponse) {
                    if (apiResponse.isSuccess()) {
                        Intent intent = new Intent();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        //添加失败
                        ToastUtils.show(ResourceUtils.getString(R.string.add_fail));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    //添加失败
                    ToastUtils.show(ResourceUtils.getString(R.string.add_fail));
                }
            });
        });
        ((SelectDeviceLayoutBinding) binding).checkItem.setVisibility(View.VISIBLE);
    }

    public void initData() {
        // Bundle.getLong returns 0 when "roomId" is absent, and getArguments() must be non-null
        // here.
        roomId = getArguments().getLong("roomId");
        RecyclerView.LayoutManager reLayoutManager=new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(reLayoutManager);
        adapter = new DeviceSelectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            CloudDevice device = (CloudDevice) adapter1.getItem(position);
            // Devices already in the room are drawn as selected but can never be toggled.
            if ( existingDevices.contains(device)) {
                ToastUtils.show(ResourceUtils.getString(R.string.the_device_is_in_room));
                return;
            }
            if (checkeds.get(position) == null) {
                // the room limit only applies when adding a device
                if (existingDevices.size() + checkeds.size() >= 20){
                    ToastUtils.show(ResourceUtils.getString(R.string.room_device_full));
                    return;
                }
                checkeds.put(position, (CloudDevice) adapter1.getItem(position));
            } else {
                checkeds.remove(position);
            }
            if (checkeds.isEmpty()) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
            // Rebinds every row so the radio icons match checkeds.
            adapter1.notifyDataSetChanged();
        });
        List<Device> devices = LinkCoreManager.getInstance().getDeviceController().getDevices(false);
        List<Device> onlineDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device.online && device.isPersonal()) { // phones go into a room from the user's own PCs; shares and groups have no link version
                onlineDevices.add(device);
            }
        }
        // With no usable PC the screen closes at once and refreshDeviceList never runs.
        if (onlineDevices.size() < 1) {
            ToastUtils.show(ResourceUtils.getString(R.string.please_connect_win_first));
            activity.finish();
            return;
        }
        // Set to the full count before the loop so synchronous decrements can't reach zero early.
        // For example, with three devices where only the second needs an update, the count goes
        // 3→2, a dialog opens, then 2→1, and the list is built only when that dialog resolves 1→0.
        pendingCount = onlineDevices.size();
        for (Device device : onlineDevices) {
            if (!device.link.isVersionSupported()) {
                // 需要更新
                AppLog.logWithTag(TAG, "%s 需要更新: %s", device.name, device.link.protoVersionRemote);
                String msg = ResourceUtils.getString(R.string.check_win_version_low, device.name);
                // One dialog per outdated device. The cancel choice ("ignore") counts the device
                // as resolved, and the confirm choice starts an upgrade.
                CommonDialogs.showConfirmDialog(activity, "", msg,
                        ResourceUtils.getString(R.string.ignore), ResourceUtils.getString(R.string.update_now), false, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        pendingCount--;
                        refreshDeviceList();
                    }

                    @Override
                    public void onConfirm() {
                        // An errCode of 0 means the upgrade has started. The runnable then polls
                        // every 2000 ms until the device is online with a supported version,
                        // closes the loading popup and counts the device as resolved.
                        LinkCoreManager.getInstance().getDeviceController().upgradeDevice(device, new AppInfoCallback() {
                            LoadingPopupView loadingPopupView;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logWithTag(TAG, "%s 检查是否更新成功：", device.name);
                                    if (device.online && device.link.isVersionSupported()) {
                                        AppLog.logWithTag(TAG, "%s 更新成功：", device.name);
                                        if (loadingPopupView != null) {
                                            loadingPopupView.dismiss();
                                        }
                                        pendingCount--;
                                        refreshDeviceList();
                                    } else {
                                        // Reschedules itself with no attempt limit, so polling
                                        // continues until the version check passes or a failure
                                        // callback removes it.
                                        recyclerView.postDelayed(this, 2000);
                                    }
                                }
                            };

                            @Override
                            public void callback(Device device, int errCode) {
                                if (errCode == 0) {
                                    // 更新中
                                    AppLog.logWithTag(TAG, "%s 更新中：", device.name);
                                    // The dismiss listener finishes the whole activity.
                                    loadingPopupView = CommonDialogs.showLoadingDialogWithDismiss(activity, ResourceUtils.getString(R.string.updating_with_ellipsis), false, new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            activity.finish();
                                        }
                                    });
                                    recyclerView.postDelayed(runnable, 2000);
                                } else {
                                    // 更新失败
                                    AppLog.logWithTag(TAG, "%s 更新失败：", device.name);
                                    // Cancels any pending poll and closes the popup before
                                    // counting the failed device as resolved, so it can't be
                                    // decremented twice.
                                    recyclerView.removeCallbacks(runnable);
                                    if (loadingPopupView != null) {
                                        loadingPopupView.dismiss();
                                    }
                                    pendingCount--;
                                    refreshDeviceList();
                                }
                            }
                        });
                    }
                });
            } else {
                // Devices that are already supported are resolved at once.
                pendingCount--;
                refreshDeviceList();
            }
        }
    }

    /**
     * Devices still waiting for an ignore or upgrade outcome; refreshDeviceList acts only when
     * this is zero.
     */
    private int pendingCount;
    private void refreshDeviceList() {
        if (pendingCount == 0) {
            AppLog.logWithTag(TAG, "handleResult");
            // Requires a current room to be set in the room manager.
            existingDevices = LinkCoreManager.getInstance().getDeviceController().getRoomManager().getCurrentRoom().getPlayerList();
            List<Device> devices = LinkCoreManager.getInstance().getDeviceController().getDevices(false);
            List<Device> onlineDevices = new ArrayList<>();
            for (Device device : devices) {
                // Unlike initData, this filter also demands a supported version, so ignored
                // devices contribute no players while upgraded ones now do.
                if (device.online && device.isPersonal() && device.link.isVersionSupported()) {
                    onlineDevices.add(device);
                }
            }
            if (onlineDevices.size() <= 0) {
                // The empty cancel label leaves confirm as the only way out, and it closes the
                // screen.
                CommonDialogs.showConfirmDialog(activity, "", ResourceUtils.getString(R.string.no_cloud_phone_to_add),
                        "", ResourceUtils.getString(R.string.sure), false,
                        new CommonDialogs.DialogCallback() {
                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }

                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }
                        });

                return;
            }
            List<CloudDevice> list = new ArrayList<>();
            for (Device device: onlineDevices) {
                list.addAll(device.getPlayerList());
            }
            // removeAll and the contains checks on existingDevices depend on CloudDevice equality.
            list.removeAll(existingDevices);
            // When every player is already in the room, the empty layout is shown and the adapter
            // still receives the empty list.
            if (list.isEmpty()) {
                ((SelectDeviceLayoutBinding) binding).emptyLayout.setVisibility(View.VISIBLE);
            } else {
                ((SelectDeviceLayoutBinding) binding).emptyLayout.setVisibility(View.GONE);
            }
            adapter.setNewData(list);
        }
    }
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the "title" argument.
        toolbar.setTitle(getArguments().getString("title"));
    }
    /**
     * 云手机适配器*/
    private class DeviceSelectAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {
        /**
         * Rows use select_mnq_item; the row's install button is always hidden.
         */
        public DeviceSelectAdapter() {
            super(R.layout.select_mnq_item);
        }
        /**
         * A row shows one of three icons: radio_select if it is already in the room, radio_check
         * if it is in checkeds at this position, otherwise radio_unckeck.
         */
        protected void bindDeviceItem(BaseViewHolder holder, CloudDevice item) {
            ImageView img = holder.getView(R.id.select_img);
            RTextView installBtn = holder.getView(R.id.install_btn);
            installBtn.setVisibility(View.GONE);
            if (existingDevices.contains(item)) {
                img.setImageResource(R.drawable.radio_select);
            } else {
                if (checkeds.get(holder.getLayoutPosition()) == null) {
                    img.setImageResource(R.drawable.radio_unckeck);
                } else {
                    img.setImageResource(R.drawable.radio_check);
                    // Binding a checked row also re-enables confirm.
                    confirmButton.setEnabled(true);
                }
            }
            FlagTextView nameView = holder.getView(R.id.mnq_name);
            nameView.bindFlag(
                    item.deviceCode,
                    DeviceUtils.getDeviceTitle(item, true),
                    14,
                    Color.parseColor("#020614"),
                    200);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDevice item) {
            bindDeviceItem(helper, item);
        }

    }
}
