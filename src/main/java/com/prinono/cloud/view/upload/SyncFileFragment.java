/*
 * Shows the players of the current device for one uploaded server file and pushes that file to the
 * ones the user picks. The file comes from the "fileMd5" argument. Only players with status 1 and
 * no valid code are listed. The row click handler, the toolbar select-all toggle, the install
 * button and the adapter's row drawing all share selectedDevices, and each row's look also depends
 * on the FilePushTracker task for that file and player. The tracker's callback redraws single rows
 * as transfers move on, and onDestroy removes that callback. initViews must run before initData,
 * because initData uses the button and list it stores.
 */
package com.prinono.cloud.view.upload;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceResultCallback;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.FilePushTracker;
import com.prinono.cloud.core.device.TransferState;
import com.prinono.cloud.core.file.UploadedFile;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncFileFragment extends LDFragment implements View.OnClickListener {

    // 列表
    private RecyclerView recyclerView;
    // 选中设备集合
    private Set<CloudDevice> selectedDevices = new HashSet<>();
    private SelectDeviceAdapter adapter;
    // 设备列表
    private List<CloudDevice> deviceList = new ArrayList<>();
    // 一键安装按钮
    private TextView installAllButton;

    /**
     * Null when no server file matches the md5, in which case initData returns before installing
     * any listener.
     */
    private UploadedFile fileInfo;
    /**
     * This fragment sets itself as the tracker's listener in initData and clears it in onDestroy.
     */
    private FilePushTracker deviceController;
    private TextView selectAllText;

    @Override
    protected ViewBinding  onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater,container);
    }

    /**
     * initViews casts binding to SelectDeviceLayoutBinding, so an override must return that type.
     */
    protected SelectDeviceLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return SelectDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs recyclerView and installAllButton, so initViews has to run first.
        initViews();
        initData();
    }

    public void initViews() {
        recyclerView = ((SelectDeviceLayoutBinding) binding).recyclerView;
        installAllButton = ((SelectDeviceLayoutBinding) binding).installAllButton;
        // Stays disabled while nothing is selected; every path that changes the selection
        // recomputes it.
        installAllButton.setEnabled(false);
        installAllButton.setOnClickListener(this);

    }

    public void initData() {
        deviceController = LinkCoreManager.getInstance().getDeviceController().getFilePushTracker();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SelectDeviceAdapter();
        recyclerView.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key matches the one UploadFileFragment puts in the bundle when a file row is
            // tapped.
            String fileMd5 = bundle.getString("fileMd5");
            fileInfo = LinkCoreManager.getInstance().getFileManager().findServerFile(fileMd5);
            if (fileInfo == null) {
                // Leaves the list empty and installs no click or tracker listener.
                return;
            }
            Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
            if (device != null) {
                // This local list shadows the field; the rows go into this.deviceList.
                List<CloudDevice> deviceList = device.getPlayerList();
                for (CloudDevice player : deviceList) {
                    // A player with status 1 and isValidCode() false is listed; a player with
                    // status 0, or one whose code is valid, is skipped.
                    if (player.status == 1 && !player.isValidCode()) {
                        this.deviceList.add(player);
                    }
                }
                adapter.setNewData(this.deviceList);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        CloudDevice model = (CloudDevice) adapter.getData().get(position);

                        // A player whose push for this file is still active cannot be toggled, so
                        // it cannot be sent the same file again while it is busy.
                        TransferState _item = deviceController.getTask(fileInfo.serverId, model);
                        if (_item != null && _item.isActive()) return;

                        if (!selectedDevices.contains(model)) {
                            selectedDevices.add(model);
                        } else {
                            selectedDevices.remove(model);
                        }
                        // Only the tapped row is redrawn, and its radio image comes from
                        // selectedDevices in convert.
                        adapter.notifyItemChanged(position);

                        // For example, toggling one row on enables the button, and toggling it off
                        // again disables it.
                        installAllButton.setEnabled(selectedDevices.size() > 0);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
            deviceController.setListener(new DeviceResultCallback() {
                @Override
                public void callback(CloudDevice player, int action) {
                    // This relies on CloudDevice equality. Callbacks for players not in the list
                    // redraw nothing.
                    int index = deviceList.indexOf(player);
                    if (index != -1) {
                        adapter.notifyItemChanged(index);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.install_all_btn) {
            // The Handler is built on the UI thread that runs onClick. The tracker gets the live
            // selection set, which is cleared on the next line.
            deviceController.pushFile(new Handler(), selectedDevices, fileInfo);
            selectedDevices.clear();
            installAllButton.setEnabled(false);
            // A full redraw lets every pushed row switch from the radio state to the tracker's
            // task state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the toolbar handler changes this. Row clicks and the install button leave it as it is,
     * so the next toolbar tap may not match what is on screen.
     */
    private boolean allSelected = false;

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.select_cloud_phone));
        // 右侧
        selectAllText = toolbar.getRightText();
        toolbar.getRightText().setVisibility(View.VISIBLE);
        toolbar.getRightText().setText(R.string.select_all);
        // Each tap flips allSelected and the label, then applies the new state to the selection.
        toolbar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllText!=null){
                    if (!allSelected){
                        allSelected=true;
                        selectAllText.setText(R.string.unselect_all);
                    }else {
                        allSelected=false;
                        selectAllText.setText(R.string.select_all);
                    }
                }
                // 全选/取消全选逻辑
                if (allSelected) {
                    // With no task map, every listed player is selected. With a map, a player is
                    // added unless its unique key has an active task.
                    Map<String, TransferState> deviceTasks = deviceController.getTasks(fileInfo.serverId);
                    // Adds to any rows already picked by hand. For example, with 3 listed players
                    // and one active push, 2 are added and the button is enabled.
                    for (CloudDevice model : deviceList) {
                        if (deviceTasks == null) {
                            selectedDevices.add(model);
                        } else {
                            TransferState _item = deviceTasks.get(model.getUniqueKey());
                            if (_item == null || !_item.isActive()) {
                                selectedDevices.add(model);
                            }
                        }
                    }
                    installAllButton.setEnabled(selectedDevices.size() > 0);
                } else {
                    // Clearing also drops the rows that were picked by hand.
                    selectedDevices.clear();
                    installAllButton.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Inner class that reads the fragment's selectedDevices and fileInfo, so fileInfo must be
     * non-null before any row is drawn.
     */
    private class SelectDeviceAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {

        public SelectDeviceAdapter() {
            super(R.layout.select_mnq_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDevice item) {
            ImageView selectImg = helper.getView(R.id.select_img);
            RTextView installBtn = helper.getView(R.id.install_btn);
            FlagTextView tvMnqName = helper.getView(R.id.mnq_name);

            // Draws the title from DeviceUtils next to the player's deviceCode flag.
            tvMnqName.bindFlag(item.deviceCode, DeviceUtils.getDeviceTitle(item, true),
                    14, Color.parseColor("#000000"), 0);

            LinkCoreManager controller = LinkCoreManager.getInstance();
            // Reads the same tracker that deviceController holds, through LinkCoreManager, on
            // every bind.
            TransferState _item = controller.getDeviceController()
                    .getFilePushTracker().
                    getTask(fileInfo.serverId, item);

            // An idle row shows its selection radio and blank labels. An active row keeps whatever
            // was drawn before, unless the switch below sets it.
            if (_item == null || !_item.isActive()) {
                if (selectedDevices.contains(item)) {
                    selectImg.setImageResource(R.drawable.radio2_sel);
                } else {
                    selectImg.setImageResource(R.drawable.radio2_unselect);
                }
                helper.setText(R.id.install_name, "");
                installBtn.setText("");
            }
            // 更新状态
            if (_item != null) {
                helper.setText(R.id.install_name, _item.fileName);
                // A status of 1 or 2 is in progress, 4 is a timeout, -3000 or -3001 is a failure
                // and 0 is success. No other status sets the button text here.
                switch (_item.status) {
                    // 推送中
                    case 1:
                    case 2:
                        // 文件类型 1、2 显示为安装
                        if (fileInfo.fileType == 1 || fileInfo.fileType == 2) {
                            installBtn.setText(R.string.installing_ellipsis);
                        } else {
                            installBtn.setText(R.string.pushing_ellipsis);
                        }
                        installBtn.setTextColor(Color.parseColor("#4D70FF"));
                        // Shows an in-progress row as checked even though it is not in
                        // selectedDevices.
                        selectImg.setImageResource(R.drawable.radio2_sel);
                        break;
                    // 超时
                    case 4:
                        if (fileInfo.fileType == 1 || fileInfo.fileType == 2) {
                            installBtn.setText(R.string.install_timeout);
                        } else {
                            installBtn.setText(R.string.install_timeout);
                        }
                        installBtn.setTextColor(Color.parseColor("#4D70FF"));
                        break;
                    // 推送失败
                    case -3001:
                    case -3000:
                        installBtn.setText(R.string.push_fail);
                        installBtn.setTextColor(Color.parseColor("#4D70FF"));
                        break;
                    // 成功
                    case 0:
                        if (fileInfo.fileType == 1 || fileInfo.fileType == 2) {
                            installBtn.setText(R.string.install_success);
                        } else {
                            installBtn.setText(R.string.push_success);
                        }
                        // Success uses a grey label, while the other states use the blue one.
                        installBtn.setTextColor(Color.parseColor("#B4B6BF"));
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the tracker from calling back into this fragment's adapter after it is destroyed.
        if (deviceController != null) {
            deviceController.setListener(null);
        }
        super.onDestroy();
    }
}
