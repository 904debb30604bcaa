/*
 * Settings screen for one emulator. It finds the device from the "channelId" and "Indexemu"
 * arguments, loads its hardware settings through a callback, and lets the user edit resolution,
 * CPU count, memory and root. Two MnqAttrInfo objects hold the loaded values and an edited copy.
 * Each row tap opens DeviceInfoSelectFragment with a candidate array and maps the returned code
 * back into that array. updateResult refreshes the row texts, marks whether the edit differs, and
 * stores it as activity result 1000; both back paths also post it to the home controller's
 * settingEventLiveData.
 */
package com.prinono.cloud.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DeviceSettingBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.channel.netty.bean.MnqAttrInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;

import app.util.AppContext;
import app.util.DeviceUtils;

/**
 * 模拟器设置界面
 */
public class DeviceSettingFragment extends LDFragment<ViewBinding> implements View.OnClickListener {

    private static final String TAG = "Setting--DeviceSettingFragment:";
    /**
     * Entries are width,height,dpi. The first four are landscape and the last four portrait, which
     * matches the four-entry split DeviceInfoSelectFragment makes; index 2 is offered as the
     * recommended one.
     */
    private String[] resolutionList = {
            "1920,1080,280",
            "1600,900,240",
            "1280,720,240",
            "960,540,160",
            "1080,1920,480",
            "900,1600,320",
            "720,1280,320",
            "540,960,240"
    };
    /**
     * Index 3 ("4") is passed as the recommended CPU entry.
     */
    private String[] cpuList = {"1", "2", "3", "4", "8",};
    /**
     * Index 6 ("4096") is passed as the recommended memory entry.
     */
    private String[] memorys = {"256", "512", "768", "1024", "2048", "3072", "4096", "8192"};
    private CloudDevice deviceInfo;
    private TextView resolutionText, cpuText, memoryText;
    private Switch rootSwitch;
    private String mChannelId;
    /**
     * One Bundle is reused for every picker's arguments and for the activity result, so keys
     * written for one picker are still present for the next picker and in the result.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Stays -1 until the arguments are read; it is the index passed to findPlayer and echoed in
     * the result.
     */
    private int emulatorIndex = -1;
    /**
     * Loaded state. It is replaced only when the hardware callback succeeds, and it is never
     * changed by edits.
     */
    private MnqAttrInfo currentInfo = new MnqAttrInfo();
    /**
     * Edited state that the pickers and the root switch write into; updateResult compares it with
     * currentInfo.
     */
    private MnqAttrInfo editedInfo = new MnqAttrInfo();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected DeviceSettingBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DeviceSettingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData only starts the load. onDeviceInfoLoaded writes to rootSwitch and the row texts
        // that initViews assigns, so the load result has to arrive after initViews has run.
        initData();
        initViews();
    }

    public void initViews() {
        View resolvingPower = ((DeviceSettingBinding) binding).resolvingPowerLayout.getRoot();
        resolvingPower.setOnClickListener(this);
        View cpuRow = ((DeviceSettingBinding) binding).cpuLayout.getRoot();
        cpuRow.setOnClickListener(this);
        View memoryRow = ((DeviceSettingBinding) binding).ramLayout.getRoot();
        memoryRow.setOnClickListener(this);
        rootSwitch = ((DeviceSettingBinding) binding).rootSwitchButton;

        TextView title = resolvingPower.findViewById(R.id.item_name);
        title.setText(R.string.screen_resolution);
        resolutionText = resolvingPower.findViewById(R.id.item_desc);

        title = cpuRow.findViewById(R.id.item_name);
        title.setText("CPU");
        cpuText = cpuRow.findViewById(R.id.item_desc);

        title = memoryRow.findViewById(R.id.item_name);
        title.setText(R.string.memory);
        memoryText = memoryRow.findViewById(R.id.item_desc);

    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read under the key "Indexemu"; the result bundle writes it back under "indexemu".
            emulatorIndex = bundle.getInt("Indexemu", -1);
            mChannelId = bundle.getString("channelId", "");
            deviceInfo = DeviceController.findPlayer(mChannelId, emulatorIndex);
            // If no player matches, the screen closes and nothing is loaded.
            if (deviceInfo == null) {
                activity.finish();
                return;
            }
            PlayerOperations.getPlayerSetting(deviceInfo, this::onDeviceInfoLoaded);
        }
    }

    private void onDeviceInfoLoaded(CloudDevice device, HardwareInfo hardwareInfo, int code) {
        // A nonzero code or a missing device leaves both info objects at their empty defaults and
        // the rows without text.
        if (code != 0  || device == null){
            return;
        }
        currentInfo = new MnqAttrInfo();
        //分辨率，cpu，内存
        currentInfo.resolution = hardwareInfo.width + "," + hardwareInfo.height + "," + hardwareInfo.dpi;
        currentInfo.cpu = hardwareInfo.cpu+"";
        currentInfo.memory = hardwareInfo.memory+"";
        currentInfo.isRoot = hardwareInfo.isRoot;
        // Copies field by field, so the edit starts equal to the loaded state while later changes
        // to editedInfo leave currentInfo as it is.
        editedInfo.resolution = currentInfo.resolution;
        editedInfo.cpu = currentInfo.cpu;
        editedInfo.memory = currentInfo.memory;
        editedInfo.isRoot = currentInfo.isRoot;
        //判断是否为root权限,设置界面上的开关状态
        rootSwitch.setChecked(currentInfo.isRoot);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it; updateResult is called directly below instead.
        rootSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateResult();
            }
        });
        updateResult();
    }

    private void updateResult() {
        String resolutionUnit = AppContext.context.getString(com.ld.projectcore.R.string.resolution_ratio);
        String memoryUnit = AppContext.context.getString(com.ld.projectcore.R.string.memory);
        resolutionText.setText(DeviceUtils.getHardwareInfo(editedInfo.resolution, resolutionUnit));
        cpuText.setText(DeviceUtils.getHardwareInfo(editedInfo.cpu, "cpu"));
        memoryText.setText(DeviceUtils.getHardwareInfo(editedInfo.memory, memoryUnit));
        // Root is read from the switch on every refresh, so any call, including one after a picker
        // result, picks up its current position.
        editedInfo.isRoot = rootSwitch.isChecked();
        editedInfo.isModify = !currentInfo.equals(editedInfo);
        Intent mIntent = new Intent();
        mBundle.putInt("indexemu", emulatorIndex);
        mBundle.putString("channelId", mChannelId);
        mBundle.putSerializable("info", editedInfo);
        mIntent.putExtras(mBundle);
        // The result is set on every refresh, so however the activity closes it returns code 1000
        // with the latest edit.
        activity.setResult(1000, mIntent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String resolutionUnit = AppContext.context.getString(com.ld.projectcore.R.string.resolution_ratio);
        String memoryUnit = AppContext.context.getString(com.ld.projectcore.R.string.memory);
        if (id == R.id.resolving_power_layout) {
            mBundle.putString("title", resolutionUnit);
            // The picker receives the formatted row text as its current value, not the raw
            // comma-separated value.
            mBundle.putString("currentValue", resolutionText.getText().toString());
            mBundle.putStringArray("list", resolutionList);
            mBundle.putInt("recommend", 2);
            start(DeviceInfoSelectFragment.class, mBundle, (code1, data) -> {
               onResolutionPicked(code1, data);
            });
        } else if (id == R.id.cpu_layout) {
            mBundle.putString("title", "cpu");
            mBundle.putString("currentValue", cpuText.getText().toString());
            mBundle.putStringArray("list", cpuList);
            mBundle.putInt("recommend", 3);
            start(DeviceInfoSelectFragment.class, mBundle, (integer, intent) -> {
                onCpuPicked(integer, intent);
            });
        } else if (id == R.id.ram_layout) {
            mBundle.putString("title", memoryUnit);
            mBundle.putString("currentValue", memoryText.getText().toString());
            mBundle.putStringArray("list", memorys);
            mBundle.putInt("recommend", 6);
            start(DeviceInfoSelectFragment.class, mBundle, (code, data) -> {
                onMemoryPicked(code, data);
            });
        }
    }

    private void onResolutionPicked(Integer code, Intent data) {
        AppLog.logWithTag(TAG, "DeviceInfoSelectFragment back RESOLUTION");
        // code:
        // 100,101,102,103 是主要列表点击，
        // 104,105,106,107 是次要列表点击
        int resultIndex = code;
        // Codes below 100, such as the activity default 0, leave the edit unchanged. For example,
        // 105 selects resolutionList[5], "900,1600,320".
        if (resultIndex >= 100) {
            editedInfo.resolution = this.resolutionList[resultIndex - 100];
            updateResult();
        }
    }

    private void onCpuPicked(Integer code, Intent data) {
        AppLog.logWithTag(TAG, "DeviceInfoSelectFragment back CPU");
        int resultIndex = code;
        // For example, 102 selects cpuList[2], "3".
        if (resultIndex >= 100) {
            editedInfo.cpu = cpuList[resultIndex - 100];
            updateResult();
        }
    }

    private void onMemoryPicked(Integer code, Intent data) {
        AppLog.logWithTag(TAG, "DeviceInfoSelectFragment back MEMORY");
        int resultIndex = code;
        // For example, 104 selects memorys[4], "2048".
        if (resultIndex >= 100) {
            editedInfo.memory = memorys[resultIndex - 100];
            updateResult();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The edit is posted before the base back handling runs; the boolean from publishResult is
        // not used here.
        publishResult();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        Bundle bundle = getArguments();
        toolbar.setTitle(bundle.getString("title"));
        // Replaces the toolbar's back handler so the result is posted before the activity
        // finishes.
        toolbar.getBackButton().setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View view) {
        publishResult();
        activity.finish();
    }

    /**
     * LiveData.setValue has to run on the main thread. Each call posts the device with the edited
     * info whether or not it changed; isModify tells observers which case applies.
     */
    public boolean publishResult() {
        SettingResult result = new SettingResult();
        result.info = editedInfo;
        result.device = deviceInfo;
        LinkCoreManager.getInstance()
                .getHomeController().settingEventLiveData.setValue(result);
        // Returns false in every case.
        return false;
    }

    /**
     * 设置完成的结果
     */
    public static class SettingResult {
        /**
         * 模拟器设备
         */
        public CloudDevice device;
        /**
         * 模拟器改变之后的属性值
         */
        public MnqAttrInfo info;
    }
}
