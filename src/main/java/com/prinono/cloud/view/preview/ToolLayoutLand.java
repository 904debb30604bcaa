/*
 * Shows a landscape tool overlay whose one container holds several sections: a grid of tool
 * buttons, a list of devices to sync input to, a recording panel and a merge editor; the show
 * methods pick a section by toggling visibility. A host implements DeviceToolListener to supply
 * devices and the current device and to receive tool clicks, sync starts and close events. It must
 * be set before any section is shown, because building the grid and binding the recorder call it
 * without a null check. show fades the panel in and picks a section, while hide notifies the host
 * and hides the recorder. Checked sync devices live in a map that persists across openings.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.MediaController;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.core.utils.NavBarConfig;
import com.prinono.cloud.view.preview.ToolLayoutWin.ToolItem;
import com.prinono.cloud.view.preview.record.ConfirmCallback;
import com.prinono.cloud.view.preview.record.RecordPanel;
import com.prinono.cloud.view.preview.record.RecordMergeView;
import com.prinono.cloud.view.room.RoomUtils;

import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts GONE; callers make it visible through show, and the section shown afterwards is driven by
 * the show methods and the back buttons.
 */
public class ToolLayoutLand extends FrameLayout {

    /**
     * Id for blank filler cells: bindItem hides their icon and they carry an empty name, so they
     * only hold a grid position.
     */
    public static final int TOOL_ID_NONE = -1;
    public static final int TOOL_ID_DESKTOP = 1;
    public static final int TOOL_ID_EXIT_FULLSCREEN = 2;
    public static final int TOOL_ID_SHARE = 3;
    public static final int TOOL_ID_SYNC = 4;
    public static final int TOOL_ID_UPLOAD = 5;
    public static final int TOOL_ID_VOICE_PLUS = 6;
    public static final int TOOL_ID_RESTART = 7;
    public static final int TOOL_ID_VOICE_MIN = 8;
    public static final int TOOL_ID_SYSTEM_KEY = 9;
    public static final int TOOL_ID_SHAKE = 10;
    public static final int TOOL_ID_AUTO_OP = 11;

    /**
     * Menu modes passed to show; only MODE_NORMAL and MODE_RECORD switch sections there, so any
     * other value leaves the last shown section in place.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SWITCH = 1;
    public static final int MODE_RECORD = 2;

    private LinearLayout layoutMerge;
    private RecyclerView recyclerMergeEdit;
    private View stepRecord;
    private View layoutRecord;
    private RecyclerView recyclerSync;
    private View layoutSync;
    private View layoutSwitch;
    private View layoutNormal;
    private RecyclerView recyclerNormal;
    private RecyclerView recyclerSwitch;

    private View mView;
    protected DeviceToolListener deviceToolListener;
    private RecyclerView recyclerRecord;
    private TextView startRecordView;
    private View mergeRecordView;
    private TextView mergeStartView;
    private TextView recordMergeSureView;

    /**
     * One merge editor instance, set up again on each showMergeView call.
     */
    private RecordMergeView recordMergeView = new RecordMergeView();

    private View selectAllView;
    private View container;
    private TextView nameView;
    private TextView deviceNameView;

    /**
     * Check state of sync rows, keyed through CloudDevice equals and hashCode; a device with no
     * entry counts as unchecked, and entries outlive a single opening because only deselect-all
     * clears the map.
     */
    private Map<CloudDevice, Boolean> checkedDevices = new HashMap<>();

    /**
     * Recording panel, rebound on each showRecord and hidden on each hide.
     */
    private RecordPanel recordController = new RecordPanel();

    /**
     * Must be set through setVideoBar before the system key tool is clicked, because onItemClick
     * calls it without a null check.
     */
    VideoBarLayout videoBar;

    public ToolLayoutLand(Context context) {
        super(context);
        init(context);
    }

    public ToolLayoutLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolLayoutLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setupView must run before bindListeners, since the listeners are attached to views the
     * inflation creates.
     */
    private void init(Context context) {
        setVisibility(GONE);
        setupView(context);
        bindListeners();
    }

    public void setVideoBar(VideoBarLayout videoBar) {
        this.videoBar = videoBar;
    }

    public int getLayoutId() {
        return R.layout.pop_device_land;
    }

    public int getItemLayoutId() {
        return R.layout.item_windows_tool;
    }

    private void setupView(Context context) {
        // Because a parent is passed, the layout is attached to this view and the returned root is
        // this view, so mView lookups and animations cover the whole panel.
        mView = inflate(context, getLayoutId(), this);
        layoutNormal = mView.findViewById(R.id.layout_normal);
        layoutSwitch = mView.findViewById(R.id.layout_switch);
        layoutSync = mView.findViewById(R.id.layout_sync);
        layoutRecord = mView.findViewById(R.id.layout_record);
        layoutMerge = mView.findViewById(R.id.layout_merge);
        recyclerNormal = mView.findViewById(R.id.recycler_view_normal);
        recyclerSwitch = mView.findViewById(R.id.recycler_view_switch);
        recyclerSync = mView.findViewById(R.id.recycler_view_sync);
        stepRecord = mView.findViewById(R.id.step_record);
        recyclerRecord = mView.findViewById(R.id.recycler_view_record);
        recyclerMergeEdit = mView.findViewById(R.id.recycler_view_merge_edit);
        startRecordView = mView.findViewById(R.id.start_record);
        mergeRecordView = mView.findViewById(R.id.merge_record);
        mergeStartView = mView.findViewById(R.id.merge_start);

        recordMergeSureView = mView.findViewById(R.id.record_merge_sure);


        nameView = mView.findViewById(R.id.name);
        deviceNameView = mView.findViewById(R.id.device_name);
        selectAllView = mView.findViewById(R.id.select_all);
        container = mView.findViewById(R.id.container);

    }

    private void bindListeners() {
        // An empty listener makes the menu body clickable, so taps on it are consumed rather than
        // passed to views underneath.
        findViewById(R.id.container).setOnClickListener(v -> {
        });
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_back_switch).setOnClickListener(this::onSwitchBackClick);
        findViewById(R.id.iv_back_sync).setOnClickListener(this::onSyncBackClick);

        // Any touch that starts on the close area hides the panel; returning false leaves the
        // touch unconsumed.
        mView.findViewById(R.id.close_area).setOnTouchListener(this::onCloseAreaTouch);
    }

    private void onBackClick(View v) {
        hide();
    }

    private void onSwitchBackClick(View v) {
        showNormalMenu();
    }

    private void onSyncBackClick(View v) {
        showNormalMenu();
    }

    private boolean onCloseAreaTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return false;
    }

    /**
     * Splits the screen height, less 12dp, into four rows; for example a 1080 px screen where 12dp
     * is 24 px gives (1080 - 24) / 4 = 264 px per cell.
     */
    protected int getItemHeight() {
        return  (int) ((ScreenUtils.getScreenHeight(getContext())-DensityUtils.dpToPx(12f))/4.0f);
    }
    
    protected int getItemWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
    
    protected int getRecyclerHPadding(){
        return (int) DensityUtils.dpToPx(14f);
    }
    
    protected int getRecyclerVPadding(){
        return (int) DensityUtils.dpToPx(6f);
    }
    
    /**
     * Both tool lists hold 12 entries, so 3 columns give the 4 rows that getItemHeight sizes for.
     */
    public int getSpanCount(){
        return 3;
    }
    /**
     * The adapter and its tool list are built only on the first call, from the device that is
     * current then; later calls just rebind rows so the sync and system key labels pick up the
     * latest state.
     */
    public void showNormalMenu() {
        if (recyclerNormal.getAdapter() == null) {
            int itemHeight = getItemHeight();
            int itemWidth = getItemWidth();
            ToolAdapter adapter =new ToolAdapter(getItemLayoutId(), buildNormalTools(),itemWidth,itemHeight);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getSpanCount());
            recyclerNormal.setLayoutManager(layoutManager);
            recyclerNormal.setAdapter(adapter);
            // Padding comes from the overridable getters: the vertical value is 6dp and the
            // horizontal value is 14dp.
            int dp30 = getRecyclerVPadding();
            int dp45 = getRecyclerHPadding();
            recyclerNormal.setPadding( dp45,dp30,dp45,dp30);
        }
        layoutNormal.setVisibility(VISIBLE);
        layoutSwitch.setVisibility(GONE);
        layoutSync.setVisibility(GONE);
        layoutRecord.setVisibility(GONE);
        layoutMerge.setVisibility(GONE);
        // Rebinding here refreshes labels that depend on state outside the list, such as whether
        // input sync is running.
        recyclerNormal.getAdapter().notifyDataSetChanged();
        applyNormalWidth(container);
    }

    /**
     * The normal, switch and record sections share a fixed 310dp width; subclasses can override
     * each one separately.
     */
    protected void applyNormalWidth(View container) {

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = (int) DensityUtils.dipToPx(getContext(), 310);
        container.setLayoutParams(params);
        mView.requestLayout();
    }

    protected void applySwitchWidth(View container) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = (int) DensityUtils.dipToPx(getContext(), 310);
        container.setLayoutParams(params);
        mView.requestLayout();
    }
    protected void applyRecordWidth(View container) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = (int) DensityUtils.dipToPx(getContext(), 310);
        container.setLayoutParams(params);
        mView.requestLayout();
    }

    /**
     * The merge editor spans the screen width minus the navigation bar height; for example 2400 px
     * wide with a 120 px bar gives 2280 px.
     */
    protected void applyMergeWidth(View container) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getNavigationBarHeight(getContext());
        container.setLayoutParams(params);
        mView.requestLayout();
    }

    /**
     * The adapter is created once, but its data is replaced on every call with a freshly filtered
     * device list, so devices that went offline disappear. The select-all and start listeners are
     * attached again on each call.
     */
    public void showSyncMenu() {

        if (recyclerSync.getAdapter() == null) {
            SyncDeviceAdapter adapter = new SyncDeviceAdapter(buildSyncDevices());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerSync.setLayoutManager(layoutManager);
            recyclerSync.setAdapter(adapter);
        }
        SyncDeviceAdapter adapter = ((SyncDeviceAdapter) recyclerSync.getAdapter());
        adapter.setNewData(buildSyncDevices());

        layoutNormal.setVisibility(GONE);
        layoutSwitch.setVisibility(GONE);
        layoutRecord.setVisibility(GONE);
        layoutMerge.setVisibility(GONE);
        layoutSync.setVisibility(VISIBLE);
        // Requires showNormalMenu to have run at least once, since the normal grid's adapter is
        // dereferenced here.
        recyclerNormal.getAdapter().notifyDataSetChanged();

        // The view's tag holds the select-all state: a null or false tag selects every listed
        // device, and a true tag clears the selection.
        selectAllView.setOnClickListener(v -> {
            Object tag = v.getTag();
            if ((tag instanceof Boolean) && (Boolean) tag) {
                adapter.updateSelectAll((ImageView) selectAllView.findViewById(R.id.select_icon), false);
                selectAllView.setTag(false);
            } else {
                adapter.updateSelectAll((ImageView) selectAllView.findViewById(R.id.select_icon), true);
                selectAllView.setTag(true);
            }

        });

        findViewById(R.id.start_sync).setOnClickListener(v -> {
            if (deviceToolListener != null) {
                // With nothing selected the panel stays open and shows a toast; otherwise hide
                // runs first, so the host gets onClose before onSyncStart.
                if (adapter.getSelectedDevices().size() < 1) {
                     ToastUtils.showToast(ResourceUtils.getString(R.string.please_select_sync_phone));
                    return;
                }
                hide();
                deviceToolListener.onSyncStart(adapter.getSelectedDevices());
            }

        });
        // Reuses the 310dp width also used by the normal and record sections.
        applySwitchWidth(container);
    }

    /**
     * Binds one row per candidate device, reading and writing check state in the outer
     * checkedDevices map so the state survives reopening the menu.
     */
    class SyncDeviceAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {

        public SyncDeviceAdapter(List<CloudDevice> data) {
            super(R.layout.item_tool_sync, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDevice item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder adapterHolder, CloudDevice item) {
            adapterHolder.itemView.setTag(item);

            FlagTextView nameView = adapterHolder.getView(R.id.name);
            nameView.bindFlag(item.deviceCode, getDeviceName(item), 14, Color.parseColor("#FFFFFF"), 0);
            ImageView checkIcon = adapterHolder.getView(R.id.check_icon);
            if (checkedDevices.get(item) == null || !checkedDevices.get(item)) {
                checkIcon.setImageResource(R.mipmap.ic_sync_uncheck);
            } else {
                checkIcon.setImageResource(R.mipmap.ic_sync_check);
            }
            // A row click flips that device's state, then scans the listed devices to keep the
            // select-all icon and tag in step. For example, with three devices and two already
            // checked, checking the third sets the tag to true. Rebinding afterwards redraws every
            // row from the map.
            adapterHolder.itemView.setOnClickListener(v -> {
                if (checkedDevices.get(item) == null || !checkedDevices.get(item)) {
                    checkIcon.setImageResource(R.mipmap.ic_sync_check);
                    checkedDevices.put(item, true);
                } else {
                    checkIcon.setImageResource(R.mipmap.ic_sync_uncheck);
                    checkedDevices.put(item, false);
                }

                boolean allSelected = true;
                for (CloudDevice cloudDevice : this.mData) {
                    if (checkedDevices.get(cloudDevice)==null|| !checkedDevices.get(cloudDevice)) {
                        allSelected = false;
                        break;
                    }
                }
                if (allSelected) {
                    selectAllView.setTag(true);
                    ((ImageView) selectAllView.findViewById(R.id.select_icon)).setImageResource(R.mipmap.ic_sync_check);
                } else {
                    selectAllView.setTag(false);
                    ((ImageView) selectAllView.findViewById(R.id.select_icon)).setImageResource(R.mipmap.ic_sync_uncheck);
                }
                notifyDataSetChanged();

            });
        }

        /**
         * Device type 2 uses the room name; any other type uses the device title. This needs a
         * non-null listener.
         */
        private String getDeviceName(CloudDevice item) {
            return deviceToolListener.getDeviceType() == 2
                    ? RoomUtils.getDeviceRoomName(item)
                    :DeviceUtils.getDeviceNameTitle(item);
        }

        /**
         * Selecting adds true entries only for listed devices, while deselecting clears the whole
         * map, including devices that are no longer listed.
         */
        public void updateSelectAll(ImageView icon, Boolean selected) {

            if (selected) {
                for (CloudDevice cloudDevice : this.mData) {
                    checkedDevices.put(cloudDevice, true);
                }
                notifyDataSetChanged();
                icon.setImageResource(R.mipmap.ic_sync_check);
            } else {
                checkedDevices.clear();
                notifyDataSetChanged();
                icon.setImageResource(R.mipmap.ic_sync_uncheck);

            }

        }

        /**
         * Results follow the list order and include only devices currently listed. A device with
         * no entry counts as unchecked.
         */
        public List<CloudDevice> getSelectedDevices() {
            List<CloudDevice> result = new ArrayList<>();
            for (CloudDevice cloudDevice : this.mData) {
                if (Boolean.TRUE.equals(checkedDevices.get(cloudDevice))) {
                    result.add(cloudDevice);
                }
            }
            return result;
        }
    }

    /**
     * Owners, and the case with no current device, get the share tool. Otherwise share is left out
     * and an extra blank cell is added, so both orders stay at 12 cells, or 4 full rows of 3.
     */
    protected List<ToolItem> buildNormalTools() {

        List<ToolItem> menuInfo = new ArrayList<>();
        CloudDevice cur = deviceToolListener.getCurrentDevice();
        if (cur == null || cur.isOwnedByMe()) {
            menuInfo.add(new ToolItem(TOOL_ID_SHARE, R.mipmap.ic_tool_share,  ResourceUtils.getString(R.string.share_to_friends)));
            menuInfo.add(new ToolItem(TOOL_ID_DESKTOP, R.mipmap.ic_tool_pc,  ResourceUtils.getString(R.string.computer_desktop)));
            menuInfo.add(new ToolItem(TOOL_ID_EXIT_FULLSCREEN, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.exit_fullscreen)));
            menuInfo.add(new ToolItem(TOOL_ID_RESTART, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.restart)));
            menuInfo.add(new ToolItem(TOOL_ID_SHAKE, R.mipmap.ic_tool_sn,  ResourceUtils.getString(R.string.shake_it_off)));
            menuInfo.add(new ToolItem(TOOL_ID_SYNC, R.mipmap.ic_tool_sync,  ResourceUtils.getString(R.string.sync_op)));
            // The label reflects the navigation bar state at build time; bindItem picks it again
            // on each bind, so later toggles still show the right text.
            menuInfo.add(new ToolItem(TOOL_ID_SYSTEM_KEY, R.mipmap.ic_tool_android, ResourceUtils.getString(NavBarConfig.isNavBarClosed()
                    ? R.string.show_system_key
                    : R.string.hide_system_key)));
            menuInfo.add(new ToolItem(TOOL_ID_AUTO_OP, R.mipmap.ic_tool_auto, ResourceUtils.getString(R.string.auto_op)));
            menuInfo.add(new ToolItem(TOOL_ID_VOICE_PLUS, R.mipmap.ic_tool_audio_plus,  ResourceUtils.getString(R.string.voice_plus)));
            menuInfo.add(new ToolItem(TOOL_ID_NONE, 0, ""));
            menuInfo.add(new ToolItem(TOOL_ID_UPLOAD, R.mipmap.ic_win_too_upload,  ResourceUtils.getString(R.string.upload_file)));

            menuInfo.add(new ToolItem(TOOL_ID_VOICE_MIN, R.mipmap.ic_tool_audio_min, ResourceUtils.getString(R.string.voice_min)));

        }else{
            menuInfo.add(new ToolItem(TOOL_ID_RESTART, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.restart)));
            menuInfo.add(new ToolItem(TOOL_ID_DESKTOP, R.mipmap.ic_tool_pc,  ResourceUtils.getString(R.string.computer_desktop)));
            menuInfo.add(new ToolItem(TOOL_ID_EXIT_FULLSCREEN, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.exit_fullscreen)));
            menuInfo.add(new ToolItem(TOOL_ID_SYSTEM_KEY, R.mipmap.ic_tool_android, NavBarConfig.isNavBarClosed()
                    ?  ResourceUtils.getString(R.string.show_system_key)
                    :  ResourceUtils.getString(R.string.hide_system_key)));
            menuInfo.add(new ToolItem(TOOL_ID_SHAKE, R.mipmap.ic_tool_sn, ResourceUtils.getString(R.string.shake_it_off)));
            menuInfo.add(new ToolItem(TOOL_ID_SYNC, R.mipmap.ic_tool_sync,  ResourceUtils.getString(R.string.sync_op)));
            menuInfo.add(new ToolItem(TOOL_ID_NONE, 0, ""));
            menuInfo.add(new ToolItem(TOOL_ID_AUTO_OP, R.mipmap.ic_tool_auto, ResourceUtils.getString(R.string.auto_op)));
            menuInfo.add(new ToolItem(TOOL_ID_VOICE_PLUS, R.mipmap.ic_tool_audio_plus, ResourceUtils.getString(R.string.voice_plus)));
            menuInfo.add(new ToolItem(TOOL_ID_NONE, 0, ""));
            menuInfo.add(new ToolItem(TOOL_ID_UPLOAD, R.mipmap.ic_win_too_upload, ResourceUtils.getString(R.string.upload_file)));
            menuInfo.add(new ToolItem(TOOL_ID_VOICE_MIN, R.mipmap.ic_tool_audio_min, ResourceUtils.getString(R.string.voice_min)));
        }

        return menuInfo;
    }

    /**
     * Keeps devices whose status is 1, whose isValidCode is false, that are not shared without
     * operate permission, and that are not the current device. Returns an empty list when no
     * listener is set.
     */
    private List<CloudDevice> buildSyncDevices() {
        List<CloudDevice> result = new ArrayList<>();
        if (deviceToolListener != null){
            List<CloudDevice> devices = deviceToolListener.getDevices();
            for (CloudDevice device : devices) {
                boolean onLine = device.status == 1;
                if (!onLine) continue;
                if (device.isValidCode()) continue;
                boolean shareDeviceCanNotOp = device.isShared && !device.ownerUser.isEnableOperate;
                if (shareDeviceCanNotOp) {
                    continue;
                }
                // Only a device matching both the current deviceId and deviceCode is skipped, so a
                // device sharing the id but with another code stays in the list. The current
                // device must be non-null once any device gets this far.
                if (device.deviceId.equals(deviceToolListener.getCurrentDevice().deviceId)
                        && device.deviceCode == deviceToolListener.getCurrentDevice().deviceCode) {
                    continue;
                }
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Visibility is set before the fade so the animation is seen. Only MODE_NORMAL and MODE_RECORD
     * choose a section.
     */
    public void show(int screen, int menuType) {
        setVisibility(VISIBLE);
        fadeAnimate(true);
        if (menuType == MODE_NORMAL) {
            showNormalMenu();
        } else if (menuType == MODE_RECORD) {
            showRecord();
        }
    }

    /**
     * Runs from the back button, the close area, the end of a fade-out, a sync start and a record
     * confirm, so onClose reaches the host in each of these cases.
     */
    public void hide() {
        setVisibility(GONE);
        if (deviceToolListener != null){
            deviceToolListener.onClose();
        }
        if (recordController != null){
            recordController.hide();
        }
    }

    /**
     * The panel stays visible while alpha goes from 1 to 0 over 240 ms, and hide runs when the
     * animation ends.
     */
    public void fadeOut() {
        fadeAnimate(false);
    }

    /**
     * A fade-in goes from alpha 0.2 to 1 over 300 ms; only a fade-out triggers hide at its end.
     * Neither repeats.
     */
    public void fadeAnimate(boolean show) {
        Animation animation = show ? new AlphaAnimation(0.2f, 1) : new AlphaAnimation(1, 0.0f);
        animation.setDuration(show ? 300 : 240);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mView.startAnimation(animation);
    }


    public void setDeviceToolListener(DeviceToolListener deviceToolListener) {
        this.deviceToolListener = deviceToolListener;
    }
    

    /**
     * Grid adapter whose cells are all forced to the same width and height passed in at
     * construction.
     */
    class ToolAdapter extends  BaseQuickAdapter<ToolItem, BaseViewHolder>{

        int itemWidth;
        int itemHeight;

        public ToolAdapter(int itemLayoutId, List<ToolItem> itemInfo, int itemWidth, int itemHeightVertical) {
            super(itemLayoutId, itemInfo);
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeightVertical;
        }

        @Override
        protected void convert(BaseViewHolder helper, ToolItem item) {
            bindItem(helper,item);
        }

        /**
         * Blank cells use INVISIBLE rather than GONE, so they keep their space and the grid stays
         * aligned.
         */
        protected void bindItem(BaseViewHolder adapterHolder, ToolItem item) {
            adapterHolder.itemView.setTag(item);
            adapterHolder.setText(R.id.name, item.name);
            ImageView icon = adapterHolder.getView(R.id.icon);
            View iconcontainer = adapterHolder.getView(R.id.icon_container);
            icon.setImageResource(item.icon);
            adapterHolder.itemView.setOnClickListener(v -> {
                onItemClick(adapterHolder, item, v);
            });
            setItemSize(adapterHolder.itemView);

            TextView nameView = adapterHolder.getView(R.id.name);
            if (item.id == TOOL_ID_NONE) {
                iconcontainer.setVisibility(INVISIBLE);
                icon.setVisibility(INVISIBLE);
            } else {
                iconcontainer.setVisibility(VISIBLE);
                icon.setVisibility(VISIBLE);
            }
            // While the input controller reports it is running, the sync cell reads as stop sync;
            // otherwise it reads as the sync action.
            if (item.id == TOOL_ID_SYNC) {
                MediaController controller = LinkCoreManager.getInstance().getMediaController().getInputController();
                if (controller != null && controller.isRunning()) {
                    adapterHolder.setText(R.id.name,  ResourceUtils.getString(R.string.stop_sync));
                } else {
                    adapterHolder.setText(R.id.name,  ResourceUtils.getString(R.string.sync_op));
                }

            }else if (item.id == TOOL_ID_SYSTEM_KEY) {
                if (NavBarConfig.isNavBarClosed()) {
                    ((ImageView) adapterHolder.getView(R.id.icon)).setImageResource(R.mipmap.ic_tool_android);
                    adapterHolder.setText(R.id.name,  ResourceUtils.getString(R.string.show_system_key));
                } else {
                    ((ImageView) adapterHolder.getView(R.id.icon)).setImageResource(R.mipmap.ic_tool_android);
                    adapterHolder.setText(R.id.name,  ResourceUtils.getString(R.string.hide_system_key));
                }

            } else if (item.id == TOOL_ID_EXIT_FULLSCREEN) {

            }
        }

        /**
         * The host is told about the click first. For the system key tool the navigation bar state
         * then flips and the video bar controls follow; for example, closed becomes open,
         * showControls runs, and after the rebind the label reads hide system key. Without a
         * listener a click does nothing.
         */
        private void onItemClick(BaseViewHolder adapterHolder, ToolItem item, View v) {
            if (deviceToolListener != null) {
                deviceToolListener.onToolClick(adapterHolder.itemView, item);
                if (item.id == TOOL_ID_SYSTEM_KEY) {
                    if (NavBarConfig.isNavBarClosed()) {
                        NavBarConfig.setNavBarClosed(false);
                        videoBar.showControls();
                    } else {
                        NavBarConfig.setNavBarClosed(true);
                        videoBar.hideControls();

                    }
                    notifyDataSetChanged();
                }
            }
        }
        /**
         * Width MATCH_PARENT fills each grid column, while the height is fixed so that four rows
         * share the screen.
         */
        private void setItemSize(View itemView) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }
    }
    
    /**
     * Each call rebinds the recorder to the current device and the full device list, and attaches
     * the back listener again. It needs a set listener, a non-null current device and a context
     * that is an Activity, because of the cast.
     */
    public void showRecord() {
        layoutNormal.setVisibility(GONE);
        layoutSwitch.setVisibility(GONE);
        layoutSync.setVisibility(GONE);
        layoutRecord.setVisibility(VISIBLE);
        layoutMerge.setVisibility(GONE);
        mergeStartView.setVisibility(GONE);
        applyRecordWidth(container);
        findViewById(R.id.iv_back_record).setOnClickListener(this::onRecordBackClick);

        CloudDevice current = deviceToolListener.getCurrentDevice();
        recordController.setType(deviceToolListener.getDeviceType());
        recordController.bind(( Activity) getContext(),current.deviceId,current.deviceCode,deviceToolListener.getDevices()
                ,stepRecord,recyclerRecord, startRecordView,mergeRecordView,mergeStartView);
        // Confirming closes the whole panel, while a merge request opens the merge editor with the
        // entries the recorder passes on.
        recordController.setListener(new RecordPanel.RecordActionListener() {
            @Override
            public void onConfirm() {
                hide();
            }

            @Override
            public void onMerge(List<String> info) {
                showMergeView(info);
            }
        });
    }

    private void onRecordBackClick(View v) {
        hide();
    }

    /**
     * Widens the container to the merge width and shows the merge start view. Leaving through
     * back, cancel or confirm returns to showRecord, which rebinds the recorder.
     */
    public void showMergeView(List<String> record) {
        layoutNormal.setVisibility(GONE);
        layoutSwitch.setVisibility(GONE);
        layoutMerge.setVisibility(VISIBLE);
        layoutRecord.setVisibility(GONE);
        mergeStartView.setVisibility(VISIBLE);

        applyMergeWidth(container);

        findViewById(R.id.iv_back_merge).setOnClickListener(this::onMergeBackClick);
        findViewById(R.id.record_merge_cancel).setOnClickListener(this::onMergeCancelClick);

        CloudDevice current = deviceToolListener.getCurrentDevice();
        recordMergeView.setup(getContext(),current.deviceId,current.deviceCode,recyclerMergeEdit
                ,recordMergeSureView,record);
        recordMergeView.setConfirmListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                showRecord();
            }
        });
    }

    private void onMergeBackClick(View v){
        showRecord();
    }

    private void onMergeCancelClick(View v){
        showRecord();
    }




    /**
     * Contract the host implements: getDevices and getCurrentDevice feed the grid, the sync list
     * and the recorder, and a getDeviceType value of 2 switches sync rows to room names.
     */
    public interface DeviceToolListener {

        void onDeviceClick(CloudDevice cloudDevice);

        List<CloudDevice> getDevices();

        CloudDevice getCurrentDevice();

        void onToolClick(View view, ToolItem item);

        void onSyncStart(List<CloudDevice> deviceList);

        int getDeviceType();

        void onClose();
    }

}
