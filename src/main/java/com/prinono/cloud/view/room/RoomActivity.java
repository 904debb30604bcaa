/*
 * Runs the screen for one room: it lists the room's cloud devices grouped by owner in a two-column
 * grid, plays a live video tile for each visible online device, and offers a floating microphone
 * switch that publishes the user's audio. onCreate wires everything in a fixed order: init
 * resolves the RoomController and its current room, then views, toolbar, floating mic, listeners
 * and adapter callbacks are set up before the room is entered. RoomListener callbacks and the
 * grid's scroll state drive updateRoomData and startVideos, which rebuild the adapter list and
 * request video streams for the tiles on screen. The room is left on back, on quit and when the
 * app goes to the background, and entered again when it returns. Device and room menus send
 * changes through CloudApiClient or PlayerOperations and report results with toasts.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.jaeger.library.StatusBarUtil;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityRoomBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.ContentView;
import com.ld.projectcore.view.wave.WaveLine;
import com.ld.projectcore.view.wave.WaveView;
import com.ld.projectcore.view.wave.WaveViewBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.netty.bean.MnqAttrInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomListener;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.utils.IdleTimeoutHelper;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.dialog.DialogRoomOperatorView;
import com.prinono.cloud.view.home.DeviceSettingFragment;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import com.prinono.cloud.view.home.view.DeviceInfoBubblePop2;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.share.ShareUtils;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.render2.TileLayout;
import app.stream.StreamSession;
import app.stream.StreamStats;
import app.util.ClickThrottle;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import media.control.MediaListener;
import media.control.MediaRequest;
import media.control.MediaRequest.MediaRequestItem;
import media.control.MediaRequest.MediaRequestListener;
import video.render.TextureRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Almost every method reads the room through roomController.getCurrentRoom() on each use instead
 * of keeping a copy, so a change of current room in the controller is seen at once; only a few
 * callbacks (room updates, stream levels, scrolling, stream requests) check it for null first.
 */
public class RoomActivity extends LDActivity<ActivityRoomBinding> {
    /**
     * Prefix passed to AppLog.logWithTag so every log line of this screen can be filtered
     * together.
     */
    private static final String TAG = "Room--RoomActivity:";

    /**
     * Ids of the per-device bubble menu entries; showDeviceMenu creates BaseItems with these ids
     * and handleMenuItem switches on the id of the tapped entry.
     */
    private static final int ITEM_SHUTDOWN = 1;
    private static final int ITEM_RESTART = 2;
    private static final int ITEM_RESERVED_3 = 3;
    private static final int ITEM_RESERVED_4 = 4;
    private static final int ITEM_EDIT_NAME = 5;
    private static final int ITEM_SHARE = 6;
    private static final int ITEM_SETTING = 7;
    private static final int ITEM_RESERVED_8 = 8;
    private static final int ITEM_UPLOAD_FILE = 9;
    private static final int ITEM_REMOVE = 10;
    private static final int ITEM_OPERATOR_AUTH = 11;

    /**
     * Taken once in init from LinkCoreManager's device controller; listenDataChanged and onDestroy
     * reach the same controller again through LinkCoreManager to add and remove roomListener.
     */
    private RoomController roomController;
    /**
     * Adapter of the grid; it receives adapterItems from updateRoomData and reports taps through
     * the listener set in setupGroupAdapterListener.
     */
    private RoomGroupAdapter groupAdapter;
    /**
     * Flat list shown by the grid: a leading DeviceWithExtra, then for each owner an OwnerHeader,
     * that owner's devices and possibly a PaddingDevice, and a closing DeviceWithStatus with the
     * total device count.
     */
    private List<CloudDevice> adapterItems;
    /**
     * Room users sorted by join time in updateRoomData; their order decides the order of the owner
     * groups in the grid.
     */
    private List<RoomUser> roomUsers;
    /**
     * Registered with the room controller in listenDataChanged and removed in onDestroy.
     */
    private RoomListener roomListener;
    /**
     * While true, the next startVideos call requests streams at once instead of waiting for the
     * 500 ms debounce; startVideos clears it and init sets it again.
     */
    private boolean firstLoad = true;

    /**
     * Resolves the room controller and starts decoding the mic animation. finish() only marks the
     * activity to close and does not return, so onCreate checks isFinishing right after init and
     * stops before any setup reads the missing room.
     */
    void init() {
        firstLoad = true;
        roomController = LinkCoreManager.getInstance().getDeviceController().getRoomController();
        if (roomController == null || roomController.getCurrentRoom() == null) {
            finish();
        }
        // Decodes svga/mic.svga from assets and stores the result in svgaVideoEntity on
        // completion; a decode error leaves the field null. The third argument routes the
        // decoder's play callback to onSvgaPlay.
        svgaParser = new SVGAParser(this);
        svgaParser.decodeFromAssets("svga/mic.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaVideoEntity = videoItem;
            }

            @Override
            public void onError() {
            }
        }, list -> onSvgaPlay(list));
    }

    private static void onSvgaPlay(List list) {
    }

    /**
     * The snapshot only serves as a null guard; the room entered is read again from the
     * controller. After entering, the mic switch and the grid are refreshed so they match the room
     * state.
     */
    private void enterRoom(RoomSnapshot roomSnapshot) {
        if (roomSnapshot == null) return;
        AppLog.logWithTag(TAG, "enterRoom start: %s", roomController.getCurrentRoom());
        roomController.enterRoom(roomController.getCurrentRoom());
        updateMicState();
        updateRoomData();
    }

    /**
     * Exits the given room; a null snapshot does nothing, so quit and onAppBackground can call
     * this without their own check.
     */
    private void leaveRoom(RoomSnapshot roomSnapshot) {
        if (roomSnapshot == null) return;
        AppLog.logWithTag(TAG, "leaveRoom");
        roomController.exitRoom(roomSnapshot);
    }

    /**
     * The two views of the floating mic; showMicContainer and showMicSwitch always make exactly
     * one of them visible, and the tap handler reads which one is visible to decide the new state.
     */
    View micOpenContainer;
    ImageView micSwitchView;
    /**
     * Root of the floating mic layout, null until EasyFloat reports it created; updateMicState and
     * the tap handler return early while it is null.
     */
    private View floatView;
    /**
     * Receives raw touch events from the float's touchEvent callback, so single taps on the
     * floating mic reach gestureListener.
     */
    private GestureDetector gestureDetector;

    /**
     * Set in onAppBackground to whether the user was publishing audio when the app left the
     * foreground, and read one second after returning to decide whether publishing is toggled back
     * on.
     */
    private boolean resumeAudioOnForeground = false;
    /**
     * Re-enters the room at once, but the audio restore is posted on the recycler view one second
     * later, so it always runs after the room entry issued just before it.
     */
    private void onAppForeground() {
        AppLog.logWithTag(TAG, "onForeground: %s", roomController.getCurrentRoom());
        enterRoom(roomController.getCurrentRoom());
        //1s后再恢复推流
        binding.recyclerView.postDelayed(() -> {
            resumeAudioPublish();
        }, 1000);
    }

    /**
     * toggleAudioPublish is a toggle (the tap handler uses it both to open and to close the mic),
     * so it is called only when the user had been publishing before the app went to the
     * background.
     */
    private void resumeAudioPublish() {
        if (resumeAudioOnForeground) {
            roomController.toggleAudioPublish(RoomActivity.this);
        }
    }

    /**
     * Order matters: the publishing state is read from the current room first, and only then is
     * that room exited.
     */
    private void onAppBackground() {
        this.resumeAudioOnForeground = roomController.getCurrentRoom().hasPublishStream(roomController.getUserId());
        AppLog.logWithTag(TAG, "onBackground: %s %s", roomController.getCurrentRoom(), resumeAudioOnForeground);
        leaveRoom(roomController.getCurrentRoom());
    }

    /**
     * Runnable form of onAppBackground; the foreground callback removes it from the recycler
     * view's queue so a posted background step cannot run after the app has come back.
     */
    private Runnable pendingBackgroundTask = () -> {
        onAppBackground();
    }; //退到后台

    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;

    /**
     * Registers one app status listener; the previous one is removed first, so calling this twice
     * does not leave two listeners that would each enter and leave the room on every switch.
     */
    private void registerReceiver() {
        unregisterReceiver();
        AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                binding.recyclerView.removeCallbacks(pendingBackgroundTask);
                onAppForeground();
            }

            @Override
            public void onBackground(Activity activity) {
                onAppBackground();
            }
        });
    }

    /**
     * The field keeps the last registered listener so it can be removed here, both on
     * re-registration and in onDestroy.
     */
    private void unregisterReceiver() {
        if (mOnAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
    }

    @Override
    protected ActivityRoomBinding onCreateViewBinding(LayoutInflater inflater) {
        return inflateBinding(inflater);
    }

    /**
     * Kept separate from onCreateViewBinding so a subclass can override how the binding is
     * inflated.
     */
    protected ActivityRoomBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRoomBinding.inflate(inflater);
    }

    /**
     * initView runs first because it creates groupAdapter, which setupGroupAdapterListener and
     * updateRoomData (reached through enterRoom) use. The room is entered once here, and
     * registerReceiver runs last so later enters and leaves come from app foreground and
     * background changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // init may have called finish() because there is no controller or current room; stopping
        // here keeps the setup below from reading it.
        if (isFinishing()) return;
        initView();
        setupToolbar();
        setupFloatView();
        listenDataChanged();
        setupGroupAdapterListener();
        enterRoom(roomController.getCurrentRoom());
        registerReceiver();
    }

    private SVGAParser svgaParser;

    private SVGAVideoEntity svgaVideoEntity;


    WaveView waveView;

    /**
     * Removes the room listener so room events stop reaching this activity's views, and drops the
     * app status listener so foreground and background switches no longer enter or leave the room.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除监听
        if (roomListener != null) {
            LinkCoreManager.getInstance().getDeviceController().getRoomController().removeListener(roomListener);
        }
        unregisterReceiver();
    }

    /**
     * Routes grid taps by the id of the tapped child view; a tap on the item root (parentView ==
     * view) falls through to the last branch.
     */
    private void setupGroupAdapterListener() {
        groupAdapter.setItemClickListener(new RoomGroupAdapter.ItemClickListener() {
            @Override
            public void onItemViewClick(View parentView, View view, CloudDevice item) {
                int id = view.getId();
                // The menu is anchored at the tool icon and is given the item's name TextView so a
                // rename can update that tile in place.
                if (id == R.id.tool_container) {
                    showDeviceMenu(view.findViewById(R.id.tool), parentView.findViewById(R.id.name), item);
                } else if (id == R.id.share_flag) {

                } else if (id == R.id.name_container) {
                    showDeviceInfo(view.findViewById(R.id.name), item);

                } else if (id == R.id.status_button) {
                    // The status view is taken three parents up from the button, so
                    // startDeviceBoot shows its progress on the tile that was tapped; this depends
                    // on how the item layout nests these views.
                    if (item.status == 0) { //仅离线状态启动
                        startDeviceBoot(item, (VideoStatusHomeItemView) view.getParent().getParent().getParent());
                    }
                } else if (id == R.id.room_add_device) {
                    // Opens the device picker for this room with its room id; the result callback
                    // only logs when the result is RESULT_OK.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.join_myroon));
                    bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
                    AppLog.logWithTag(TAG, "add device to room %s", roomController.getCurrentRoom().roomId);
                    start(SelectRoomDeviceFragment.class, bundle, (integer, data) -> onAddDeviceResult(integer, data));
                } else {
                    // Only a tap on the tile root of a device with status 1 opens PreviewActivity,
                    // passing the device id, the device code and 2 unchanged.
                    if (parentView == view) {
                        if (item.status == 1) {
                            //云机跳转到预览页面
                            AppLog.logWithTag(TAG, "goto PreviewActivity");
                            PreviewActivity.start(RoomActivity.this, item.deviceId, item.deviceCode, 2);
                        }
                    }
                }
            }

            private static void onAddDeviceResult(Integer integer, Intent data) {
                if (integer == RESULT_OK) {
                    AppLog.logWithTag(TAG, "add device to room success");
                }
            }

            // The invite placeholder user shows the room's invite code; every other user opens the
            // remove-user dialog.
            @Override
            public void onUserViewClick(View parentView, View view, RoomUser item) {
                //请求邀请码
                if (item instanceof RoomUser.InviteRoomUser) {
                    roomController.showInviteCode(RoomActivity.this, roomController.getCurrentRoom());
                } else {
                    showRemoveUserDialog(item);
                }
            }
        });
    }

    /**
     * For a device the user owns, the bubble pairs the belongs_to_the_computer label with the
     * linked device name; for any other device it pairs the owner label with the owner's name.
     */
    private void showDeviceInfo(View view, CloudDevice device) {
        String reason;
        String text;
        if (device.isOwnedByMe()) {
            reason = getString(R.string.belongs_to_the_computer);
            text = device.linkInfo.deviceName;
        } else {
            reason = getString(R.string.owner);
            text = device.ownerUser.name;
        }

        // Anchored at the name view and lifted 6 dp with no shadow background; preferAbove asks
        // the bubble to open above the anchor.
        XPopup.Builder builder = new XPopup.Builder(this).atView(view)
                .isLightNavigationBar(true)
                .isViewMode(true)
                .offsetY((int) -DensityUtils.dpToPx(this, 6))
                .hasShadowBg(false);
        DeviceInfoBubblePop2 pop = new DeviceInfoBubblePop2(this, reason, text);
        pop.preferAbove = true;
        builder.asCustom(pop).show();
    }

    /**
     * Builds the view's bounds in window coordinates from getLocationInWindow and the measured
     * size; a 40 x 40 view at (100, 300) gives Rect(100, 300, 140, 340).
     */
    public Rect getViewRect(View view) {
        int xy[] = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getMeasuredWidth(), xy[1] + view.getMeasuredHeight());
    }

    /**
     * Chooses menu entries from four facts: whether the device is offline, whether the current
     * room is the user's own (isSelf), whether the user owns the device, and whether it has a
     * valid code. Shutdown and restart for devices without a valid code appear only when status is
     * 1, -2 or 2.
     */
    private void showDeviceMenu(View view, TextView parentView, CloudDevice device) {
        boolean atRight = false;
        Rect rect = getViewRect(view);
        // An anchor centred in the left half of the screen sets atRight and shifts the bubble 16
        // dp left, otherwise 16 dp right; on a 1080 px wide screen an icon centred at x 300 is
        // below 540, so offsetX is -16 dp.
        int center = (rect.left + rect.right) / 2;
        if (center < ScreenUtils.getScreenWidth(this) / 2) {
            atRight = true;
        }

        final int pointOffset = (int) DensityUtils.dpToPx(this, 16);

        XPopup.Builder popup = new XPopup.Builder(this).atView(view)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX(atRight ? -pointOffset : pointOffset)
                .offsetY((int) -DensityUtils.dpToPx(this, 6))
                .hasShadowBg(false);

        List<BaseItem> items = new ArrayList<>();
        // Offline devices never get shutdown, restart, share, upload or setting entries: in the
        // user's own room each gets rename and remove, plus operator authorization when owned; in
        // another room only owned devices get remove and authorization beside rename.
        if (device.isOffline()) {
            if (roomController.getCurrentRoom().isSelf()) {
                //离线的自有云机
                items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                if (device.isOwnedByMe()) {
                    items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                }
            } else {
                if (device.isOwnedByMe()) {
                    items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                    items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                    items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                } else {
                    items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                }
            }
        } else {
            // Online devices in the user's own room: valid-code devices get reset_computer, rename
            // and remove, with share, upload and authorization added when owned; others get the
            // status-gated shutdown and restart, rename and remove, with share, authorization and
            // setting added when owned.
            if (roomController.getCurrentRoom().isSelf()) {
                //在线的自有云机
                if (device.isOwnedByMe()) { //支持分享
                    if (device.isValidCode()) {
                        items.add(new BaseItem(getString(R.string.share_to_friends), ITEM_SHARE, R.drawable.ic_menu_share_24));
                        items.add(new BaseItem(getString(R.string.upload_file), ITEM_UPLOAD_FILE, R.drawable.ic_menu_upload_24));
                        items.add(new BaseItem(getString(R.string.reset_computer), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                    } else {
                        if (device.status == 1 || device.status == -2 || device.status == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), ITEM_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        }
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.share_to_friends), ITEM_SHARE, R.drawable.ic_menu_share_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                        items.add(new BaseItem(getString(R.string.setting), ITEM_SETTING, R.drawable.ic_menu_setting_24));
                    }
                } else {
                    if (device.isValidCode()) {
                        items.add(new BaseItem(getString(R.string.reset_computer), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                    } else {
                        if (device.status == 1 || device.status == -2 || device.status == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), ITEM_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        }
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                    }
                }
            } else {
                // In someone else's room, owned devices get the same entries as in an own room,
                // only in another order; devices owned by others get just the status-gated
                // shutdown and restart (when there is no valid code) and rename.
                if (device.isOwnedByMe()) {
                    if (device.isValidCode()) {
                        //在线的同房间云机
                        items.add(new BaseItem(getString(R.string.share_to_friends), ITEM_SHARE, R.drawable.ic_menu_share_24));
                        items.add(new BaseItem(getString(R.string.upload_file), ITEM_UPLOAD_FILE, R.drawable.ic_menu_upload_24));
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.reset_computer), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                    } else {
                        if (device.status == 1 || device.status == -2 || device.status == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), ITEM_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        }
                        items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.share_to_friends), ITEM_SHARE, R.drawable.ic_menu_share_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), ITEM_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), ITEM_OPERATOR_AUTH, R.drawable.ic_menu_operator_24));
                        items.add(new BaseItem(getString(R.string.setting), ITEM_SETTING, R.drawable.ic_menu_setting_24));
                    }
                } else {
                    //在线的同房间别人的云机
                    if (!device.isValidCode()) {
                        if (device.status == 1 || device.status == -2 || device.status == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), ITEM_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), ITEM_RESTART, R.drawable.ic_menu_reboot_24));
                        }
                    }
                    items.add(new BaseItem(getString(R.string.room_name_note), ITEM_EDIT_NAME, R.drawable.ic_menu_edit_24));
                }
            }
        }

        // With no entries the bubble is not shown at all.
        if (items.size() < 1) {
            return;
        }

        // BubblePop reports the chosen entry; the device and name TextView captured from this call
        // are passed along so handleMenuItem acts on the tile that opened the menu.
        popup.asCustom(new BubblePop(this, device, items, (cloudDevice, baseItem) -> {
                    handleMenuItem(device, parentView, cloudDevice, baseItem);
                }))
                .show();
    }

    /**
     * Splits on isValidCode first because the two kinds restart differently: valid-code devices
     * confirm with ConfirmDialog and restart through the device controller, others confirm with a
     * two-button dialog and reboot through PlayerOperations. An id missing from a branch's switch,
     * such as ITEM_SHUTDOWN for a valid-code device, does nothing.
     */
    private void handleMenuItem(CloudDevice device, TextView parentView, CloudDevice cloudDevice, BaseItem baseItem) {
        if (device.isValidCode()) {
            switch (baseItem.id) {
                case ITEM_OPERATOR_AUTH:
                    //权限
                    showOperatorDialog(device);
                    break;
                case ITEM_RESTART:
                    //重启
                    confirmComputerReboot(device);
                    break;
                case ITEM_EDIT_NAME:
                    renameDevice(device, parentView);
                    break;
                case ITEM_REMOVE:
                    removeDeviceFromRoom(device);
                    break;
                case ITEM_SHARE:
                    ShareUtils.shareDevice(this, device);
                    break;
                case ITEM_UPLOAD_FILE:
                    UploadFileFragment.launch(this);
                    break;
            }
        } else {
            switch (baseItem.id) {
                case ITEM_OPERATOR_AUTH:
                    //权限
                    showOperatorDialog(device);
                    break;
                case ITEM_REMOVE:
                    removeDeviceFromRoom(device);
                    break;
                case ITEM_SHUTDOWN:
                    shutdownDevice(device);
                    break;
                case ITEM_RESTART:
                    //重启
                    confirmReboot(device);
                    break;
                case ITEM_EDIT_NAME:
                    renameDevice(device, parentView);
                    break;
                case ITEM_SHARE:
                    ShareUtils.shareDevice(this, device);
                    break;
                case ITEM_SETTING:
                    openDeviceSetting(device);
                    break;
            }
        }
    }

    /**
     * rebootDevice runs only from the dialog's restart action, which is passed as the last
     * constructor argument.
     */
    private void confirmComputerReboot(CloudDevice device) {
        new ConfirmDialog(this, getString(R.string.sure_to_reboot_computer), getString(R.string.cancel), getString(R.string.restart),
                () -> {
                    rebootDevice(device);
                });
    }

    /**
     * The device controller reports back to onRebootResult with the device and a result code.
     */
    private void rebootDevice(CloudDevice device) {
        LinkCoreManager.getInstance().getDeviceController().restartPlayer(device, this::onRebootResult);
    }

    /**
     * A code of 0 counts as success; any other code shows the reboot failure toast.
     */
    private void onRebootResult(CloudDevice device, int code) {
        if (code == 0) {
            ToastUtils.showToast(getString(R.string.roboot_success));
        } else {
            ToastUtils.showToast(getString(R.string.reboot_fail));
        }
    }

    /**
     * 改备注
     */
    public void renameDevice(CloudDevice item, TextView parentView) {
        // Prefills the input with the name the room snapshot holds for this device; the hint text
        // differs between valid-code devices and cloud phones.
        CommonDialogs.showInputDialog(this,
                getString(R.string.room_name_note),
                "",
                roomController.getCurrentRoom().getPlayerName(item),
                item.isValidCode() ? getString(R.string.please_input_windows_name) : getString(R.string.please_input_cloud_phone_name),
                getString(R.string.cancel),
                getString(R.string.sure),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onInputConfirm(BasePopupView dialog, String text) {
                        // Empty input returns before dismiss, so the dialog stays open for another
                        // try.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showToast(getString(R.string.input_cannot_empty));
                            return;
                        }
                        // The room id and the room's device id for this player are sent as decimal
                        // strings together with the new name.
                        CloudApiClient.getInstance()
                                .renameRoomDevice("" + roomController.getCurrentRoom().getRoomId(),
                                        "" + roomController.getCurrentRoom().getPlayerDeviceId(item),
                                        text)
                                .compose(SchedulerProvider.getIoScheduler())
                                .compose(SchedulerProvider.getMainScheduler())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse response) {
                                        // On success the new name is stored in the room snapshot
                                        // so later getPlayerName calls return it, and the tile's
                                        // TextView is updated directly instead of rebuilding the
                                        // grid.
                                        if (response.isSuccess()) {
                                            roomController.getCurrentRoom().setPlayerName(item, text);
                                            if (parentView != null) {
                                                parentView.setText(text);
                                            }
                                        } else {
                                            ToastUtils.showToast(getString(R.string.modify_fail));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showToast(getString(R.string.modify_fail));
                                    }
                                });

                        // Dismissed right after the request is sent, without waiting for the
                        // response; a failure only appears as a toast.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 设使用员权限
     *
     * @param item
     */
    public void showOperatorDialog(CloudDevice item) {
        // The dialog starts from RoomUtils.canOperateDevice for this device and hands back the
        // chosen value together with itself, so modifyOperatorAuth can decide when to close it.
        AppLog.logWithTag(TAG, "showRoomOperatorDialog player: %s id: %s", item, roomController.getCurrentRoom().getPlayerDeviceId(item));
        CommonDialogs.showRoomOperatorDialog(this, RoomUtils.canOperateDevice(item), (isOperator, dialog) -> {
            modifyOperatorAuth(item, isOperator, dialog);
        });
    }

    /**
     * Only a successful response dismisses the dialog; a failed response or an error leaves it
     * open with a failure toast, so the user can try again. The response code and message are
     * logged either way.
     */
    private void modifyOperatorAuth(CloudDevice item, Boolean isOperator, DialogRoomOperatorView dialogRoomOperatorView) {

        CloudApiClient.getInstance()
                .setRoomDeviceAuth(roomController.getCurrentRoom().roomId, roomController.getCurrentRoom().getPlayerDeviceId(item), isOperator)
                .compose(SchedulerProvider.getIoScheduler()).compose(SchedulerProvider.getMainScheduler())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        if (response.isSuccess()) {
                            ToastUtils.showToast(getString(R.string.succeed));
                            dialogRoomOperatorView.dismiss();
                        } else {
                            ToastUtils.showToast(getString(R.string.failure));
                        }
                        AppLog.logWithTag(TAG, "modifyOptionauth code: %s message: %s", response.code, response.message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showToast(getString(R.string.failure));
                        AppLog.logWithTag(TAG, "modifyOptionauth fail: %s ", t);
                    }
                });
    }

    /**
     * 移出房间
     *
     * @param item
     */
    public void removeDeviceFromRoom(CloudDevice item) {
        // Asks the server to remove the device by its room device id; this method only reports the
        // outcome and does not change adapterItems.
        AppLog.logWithTag(TAG, "removePlayerFromGroup player: %s id: %s", item, roomController.getCurrentRoom().getPlayerDeviceId(item));
        CloudApiClient.getInstance()
                .removeRoomDevice(roomController.getCurrentRoom().roomId, roomController.getCurrentRoom().getPlayerDeviceId(item))
                .compose(SchedulerProvider.getIoScheduler()).compose(SchedulerProvider.getMainScheduler())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        if (response.isSuccess()) {
                            ToastUtils.showToast(getString(R.string.remove_room_success));
                        } else {
                            ToastUtils.showToast(getString(R.string.remove_room_fail));
                        }
                        AppLog.logWithTag(TAG, "removePlayerFromGroup code: %s message: %s", response.code, response.message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showToast(getString(R.string.remove_room_fail));
                        AppLog.logWithTag(TAG, "removePlayerFromGroup fail: %s ", t);

                    }
                });
    }

    /**
     * 关机
     *
     * @param device
     */
    public void shutdownDevice(CloudDevice device) {
        // Only a failure is reported; a result of 0 shows nothing.
        PlayerOperations.quitPlayer(device, this::onShutdownResult);
    }

    private void onShutdownResult(CloudDevice device, int result) {
        if (result != 0) {
            ToastUtils.showToast(getString(R.string.shutdown_fail));
        }
    }

    /**
     * 重启
     *
     * @param device
     */
    public void confirmReboot(CloudDevice device) {
        // On confirm the reboot goes through PlayerOperations; onRebootFinished is a method of the
        // anonymous callback, reached through this, and shows the rebooting toast for 0 and the
        // failure toast for any other result.
        CommonDialogs.showTwoButtonDialog(this, getString(R.string.sure_to_reboot), getString(R.string.cancel), getString(R.string.restart),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        PlayerOperations.rebootPlayer(device, this::onRebootFinished);
                    }

                    private void onRebootFinished(CloudDevice device, int result) {
                        if (result == 0) {
                            ToastUtils.showToast(getString(R.string.rebooting));
                        } else {
                            ToastUtils.showToast(getString(R.string.reboot_fail));
                        }
                    }
                });
    } //end dialog


    /**
     * 打开云机设置
     *
     * @param item
     */
    public void openDeviceSetting(CloudDevice item) {
        // Passes the device code under "Indexemu" and the device id under "channelId"; the
        // fragment's direct result is only logged, while setting changes are handled through
        // settingEventLiveData, observed in listenDataChanged.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.cloud_phone_setting));
        bundle.putInt("Indexemu", item.deviceCode);
        bundle.putString("channelId", item.deviceId);
        start(DeviceSettingFragment.class, bundle, RoomActivity::onDeviceSettingBack);
    }

    private static void onDeviceSettingBack(Integer integer, Intent intent) {
        AppLog.logWithTag(TAG, "modifyPlayerSetting back");
    }

    /**
     * Creates the room listener and registers it with the room controller, and observes
     * settingEventLiveData with this activity as lifecycle owner, so setting results stop arriving
     * once the activity is destroyed.
     */
    private void listenDataChanged() {
        roomListener = new RoomListener() {
            @Override
            public void onRoomsListed(int total, List<RoomSnapshot> list) {

            }

            @Override
            public void onRoomUpdated(RoomSnapshot room) {
                AppLog.logWithTag(TAG, "onRoomChange room: %s", room);
                //仅处理本组的数据
                if (room == null) return;
                // Events for other rooms, or arriving while there is no current room, are dropped
                // before touching the grid.
                if (roomController.getCurrentRoom() == null) return;
                if (room.roomId != roomController.getCurrentRoom().roomId) {
                    return;
                }

                // Any update for this room ends a running pull-to-refresh, even one that is then
                // skipped below.
                binding.refresh.finishRefresh(); //关闭下拉刷新

                // A room that is not ready and whose player list equals lastDevices (same size,
                // every player contained) is skipped to avoid a full grid rebuild; a ready room
                // always rebuilds. With lastDevices [A, B], a new list [B, A] and ready false, it
                // returns early.
                List<CloudDevice> rooms = roomController.getCurrentRoom().getPlayerList();
                //刷新屏幕
                if (!room.ready && rooms.size() == lastDevices.size() && lastDevices.containsAll(rooms)) {
                    AppLog.logWithTag(TAG, "onRoomChange plays no change room: %s", room);
                    return;
                }
                updateRoomData();
            }

            @Override
            public void onPlayerChanged(String wjRoomId, int eventCode, int status) {
                // Only event codes 200 and 400 refresh the mic switch; all other codes are
                // ignored.
                if (eventCode == 200 || eventCode == 400) {
                    updateMicState();
                }
            }

            @Override
            public void onPlayerKicked(String wjRoomId, int kickReason) {
            }

            // Rebinds just the tile of the changed device; a device the adapter does not hold
            // (index -1) is ignored.
            @Override
            public void onPlayerAdded(CloudDevice player) {
                // 根据索引更新对应item
                int indexOfItem = groupAdapter.indexOfItem(player);
                if (indexOfItem != -1) {
                    AppLog.logWithTag(TAG, "onPlayerChange notifyItemChanged: %s %s", player, indexOfItem);
                    groupAdapter.notifyItemChanged(indexOfItem);
                    //单个云机标识上线/在线更改时刷新全部云机播放布局
                    if (player.status == 1 || player.status == 0) {
                        // When the device's status becomes 1 or 0, visible streams are requested
                        // again, but only while resumed; the previous pending runnable is removed
                        // first, so events within 200 ms of each other end in a single startVideos
                        // call.
                        if (!resumed) return;
                        binding.recyclerView.removeCallbacks(pendingPlayerStart);
                        pendingPlayerStart = () -> {
                            AppLog.logWithTag(TAG, "onPlayerChange -> startVideos");
                            startVideos(true);
                        };
                        binding.recyclerView.postDelayed(pendingPlayerStart, 200);
                    }
                }
            }

            @Override
            public void onStreamPublished(String wjRoomId, String publishUserId, String streamId, boolean isAdd) {
            }

            @Override
            public void onStreamPulled(String wjRoomId, String pullUserId, String streamId, boolean isPlaySuccess) {
            }

            @Override
            public void onStreamVolume(String wjRoomId, String userId, float level) {
            }

            @Override
            public void onStreamLevel(String wjRoomId, String userId, String streamId, float level) {
                // Drives the floating mic wave from the current user's own audio level only;
                // events after the activity is finishing or destroyed, or for a user missing from
                // the room, are dropped.
                RoomSnapshot room = roomController.getCurrentRoom();
                if (room == null || isDestroyed() || isFinishing()) {
                    return;
                }
                if (!AccountHelper.getUserId().equals(userId)) { //仅处理自己的数据
                    return;
                }
                RoomUser user = room.getUser(userId);
                if (user == null) {
                    AppLog.logWithTag(TAG, "onSpeakerLevelUpdate nobody say anything");
                    return;
                }
                //正常讲话的大小，计算百分比 0-60
                float minLevel = 0;
                // Maps a level of 0 to 60 onto a wave height fraction clamped to 0.1 to 0.9: level
                // 30 gives 0.5, level 3 gives 0.05 which becomes 0.1, and level 90 gives 1.5 which
                // becomes 0.9.
                float maxLevel = 60;
                float minPercent = 0.1f;
                float maxPercent = 0.9f;
                //计算出百分比存入
                float percent = level / (maxLevel - minLevel);
                percent = Math.max(minPercent, Math.min(percent, maxPercent)); //百分比在合法的范围内
                updateVoiceLevel(percent);
            }
        };

        LinkCoreManager.getInstance().getHomeController().settingEventLiveData.observe(this, this::onSettingResult);

        // Registered last, after roomListener has been fully built; onDestroy removes it through
        // the same LinkCoreManager path.
        LinkCoreManager.getInstance().getDeviceController().getRoomController().addListener(roomListener);
    }

    private void onSettingResult(DeviceSettingFragment.SettingResult settingResult) {
        applyDeviceSetting(settingResult);
    }


    /**
     * Applies only results flagged isModify whose resolution contains a comma; the resolution is
     * read as width, height and dpi, so "720,1280,320" yields width 720, height 1280 and dpi 320.
     * CPU, memory and the root flag are copied as they are, and PlayerOperations reports back to
     * onSettingApplied.
     */
    private void applyDeviceSetting(DeviceSettingFragment.SettingResult settingResult) {
        MnqAttrInfo attr = settingResult.info;
        if (attr != null && attr.isModify) {
            if (attr.resolution != null && attr.resolution.contains(",")) {
                String[] split = attr.resolution.split(",");
                HardwareInfo hardwareInfo = new HardwareInfo();
                hardwareInfo.cpu = attr.cpu;
                hardwareInfo.memory = attr.memory;
                hardwareInfo.isRoot = attr.isRoot;
                hardwareInfo.width = Integer.parseInt(split[0]);
                hardwareInfo.height = Integer.parseInt(split[1]);
                hardwareInfo.dpi = Integer.parseInt(split[2]);
                AppLog.debugWithTag(TAG, "handlePlayerSetting new: " + hardwareInfo);
                PlayerOperations.modifyPlayerSetting(settingResult.device, hardwareInfo, RoomActivity.this::onSettingApplied);
            }
        }
    }

    /**
     * A saved change on a device with status 1 offers an immediate reboot, with reboot-later as
     * the other choice; a saved change on any other status shows nothing, and any non-zero result
     * shows the modify failure toast.
     */
    private void onSettingApplied(CloudDevice device, int result) {
        if (result == 0) {
            if (device.status == 1) { //修改成功,如果在线则提示
                CommonDialogs.showConfirmDialog(this, "", getString(R.string.reboot_effect_immediately), getString(R.string.reboot_later),
                        getString(R.string.restart), true, new CommonDialogs.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                PlayerOperations.rebootPlayer(device, this::onRebootFinished);
                            }

                            private void onRebootFinished(CloudDevice device, int result) {
                                if (result == 0) {
                                    ToastUtils.showToast(getString(R.string.rebooting));
                                } else {
                                    ToastUtils.showToast(getString(R.string.reboot_fail));
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } else {
            ToastUtils.showToast(getString(R.string.modify_fail));
        }
    }

    /**
     * A shared device can be started only when its owner record allows operation; otherwise a
     * toast is shown and nothing is sent. The tile shows the starting message while launchPlayer
     * runs.
     */
    private void startDeviceBoot(CloudDevice device, VideoStatusHomeItemView statusView) {
        //共享的云机需要操作权限
        if (device.isShared && !device.ownerUser.isEnableOperate) {
            ToastUtils.showToast(getString(R.string.no_operate_permisson));
            return;
        }
        VideoStatusHomeItemView.Style style = VideoStatusHomeItemView.Style.ROOM;
        statusView.showMessage(style, getString(R.string.starting_booting), false, 0L);
        PlayerOperations.launchPlayer(device, (cloudDevice, result) -> onBootResult(statusView, style, cloudDevice, result));
    }

    /**
     * On failure the tile goes back to a start prompt with the reboot icon and a power failure
     * toast is shown; a result of 0 changes nothing here.
     */
    private void onBootResult(VideoStatusHomeItemView statusView, VideoStatusHomeItemView.Style style, CloudDevice device, int result) {
        if (result != 0) {
            statusView.showStatus(style, R.drawable.ic_room_reboot, getString(R.string.starting_up), 0L);
            ToastUtils.showToast(getString(R.string.power_fail));
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setDarkMode(this);
    }


    /**
     * Top inset in pixels, first from ScreenUtils and then from each viewport metrics change; the
     * header height is 44 dp plus this value.
     */
    private      int    mStatusBarHeight;

    /**
     * Sets up a vertical two-column staggered grid. Caching up to 50 item views keeps scrolled-off
     * tiles from being rebound on short scrolls, and removing the item animator makes
     * notifyItemChanged rebind a tile without a change animation.
     */
    private void initView() {
        binding.recyclerView.setItemViewCacheSize(50);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(2563, 0);
        groupAdapter = new RoomGroupAdapter(this);
        groupAdapter.setHasStableIds(false);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(groupAdapter);

        // When scrolling stops, the set of visible online devices is compared with the set last
        // requested, and streams are requested again at once only if it changed; the check runs as
        // a task posted on the recycler view.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) return;
                if (roomController.getCurrentRoom() == null) return;
                if (resumed && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recyclerView.post(() -> {
                        List<MediaRequestItem> mediaRequestItems = collectMediaItems(false);
                        // Same size plus containsAll, relying on MediaRequestItem's equals, so the
                        // same tiles in a different order do not count as a change.
                        if (currentMediaItems.size() == mediaRequestItems.size() && currentMediaItems.containsAll(mediaRequestItems)) {
                            AppLog.logWithTag(TAG, "onScrollStateChanged mediaRequestItems no changes");
                            return;
                        }
                        AppLog.logWithTag(TAG, "onScrollStateChanged --> startVideos");
                        startVideos(true);
                    });
                }
            }
        });

        binding.refresh.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * Asks the device controller to fetch the room again; the indicator is told to finish after 30
     * seconds at most, and onRoomUpdated finishes it sooner when an update for this room arrives.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        LinkCoreManager.getInstance().getDeviceController().
                fetchRoom(roomController.getCurrentRoom().getRoomId(), false);
        binding.refresh.finishRefresh(30000);
    }

    /**
     * Rebuilds the whole grid list from the current room. Devices are grouped by owner uid in a
     * LinkedHashMap, groups follow the owners' join order, and each group is sorted by room device
     * id. Devices whose owner is not among the room users are left out of the list but still
     * counted in DeviceWithStatus.
     */
    private void updateRoomData() {
        AppLog.logWithTag(TAG, "updateData");
        roomUsers = roomController.getCurrentRoom().getUserList();
        //排序-加入时间升序
        Collections.sort(roomUsers, (o1, o2) -> compareJoinTime(o1, o2));

        adapterItems = new ArrayList<>();
        List<CloudDevice> players = roomController.getCurrentRoom().getPlayerList();
        Map<String, List<CloudDevice>> playersMap = new LinkedHashMap<>();
        for (CloudDevice p : players) { //先分类
            List<CloudDevice> groupList = playersMap.get(p.ownerUser.uid);
            if (groupList == null) {
                groupList = new ArrayList<>();
                playersMap.put(p.ownerUser.uid, groupList);
            }
            groupList.add(p);
        }
        if (roomUsers != null) {
            adapterItems.add(new CloudDevice.DeviceWithExtra());
            for (RoomUser user : roomUsers) {
                List<CloudDevice> groupList = playersMap.get(user.uid);
                if (groupList != null) {
                    //排序-设备id升序
                    Collections.sort(groupList, (o1, o2) -> compareDeviceOrder(o1, o2));
                    CloudDevice.OwnerHeader ownerHeader = new CloudDevice.OwnerHeader();
                    ownerHeader.ownerUser = user;
                    adapterItems.add(ownerHeader);

                    //分配游标
                    int count = groupList.size();
                    // copyTime holds each device's 0-based position within its owner's group.
                    for (int i = 0; i < count; i++) {
                        CloudDevice item = groupList.get(i);
                        item.copyTime = i;
                    }

                    adapterItems.addAll(groupList);
                    //补齐2位倍数
                    if (count % 2 == 1) {
                        // An odd-sized group gets a PaddingDevice so every group fills whole rows
                        // of the two-column grid; 3 devices get positions 0, 1 and 2 and the
                        // padding gets 3. collectMediaItems skips padding entries.
                        CloudDevice.PaddingDevice paddingDevice = new CloudDevice.PaddingDevice();
                        paddingDevice.copyTime = count;
                        adapterItems.add(paddingDevice);
                    }
                }
            }
        }
        //云机总数
        CloudDevice.DeviceWithStatus deviceWithStatus = new CloudDevice.DeviceWithStatus();
        deviceWithStatus.size = players.size();
        adapterItems.add(deviceWithStatus);
        //刷新
        groupAdapter.setItems(adapterItems);
        //保存上次的信息
        lastDevices.clear();
        // Remembers this rebuild's players so onRoomUpdated can tell whether a later update
        // changed the list.
        lastDevices.addAll(players);
    }

    /**
     * Returns the sign of the difference instead of the difference itself, since casting a long
     * difference to int could overflow and flip the order; join times 5 and 3 give 1.
     */
    private static int compareJoinTime(RoomUser o1, RoomUser o2) {
        long minus = (o1.jointime - o2.jointime);
        if (minus > 0) {
            return 1;
        } else if (minus < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Same sign-based comparison on the room device ids of the two players, read from the current
     * room on every comparison.
     */
    private int compareDeviceOrder(CloudDevice o1, CloudDevice o2) {
        long minus = (roomController.getCurrentRoom().getPlayerDeviceId(o1) - roomController.getCurrentRoom().getPlayerDeviceId(o2));
        if (minus > 0) {
            return 1;
        } else if (minus < 0) {
            return -1;
        }
        return 0;
    }

    private RoomToolbar toolbar;

    /**
     * Replaces the header content with a RoomToolbar titled with the room name, if it has one, on
     * a transparent background; back quits the room and the right button opens the room menu.
     */
    private void setupToolbar() {
        if (roomController == null || roomController.getCurrentRoom() == null) {
            finish();
        }
        setupStatusBar();
        toolbar = new RoomToolbar(this);
        getBinding().header.removeAllViews();
        getBinding().header.setVisibility(View.VISIBLE);
        getBinding().header.addView(toolbar);

        if (roomController.getCurrentRoom() != null && roomController.getCurrentRoom().roomName != null) {
            toolbar.setTitle(roomController.getCurrentRoom().roomName);
        }

        toolbar.binding.toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
        toolbar.binding.backButton.setOnClickListener(v -> onBackClick(v));
        toolbar.getRightButton().setOnClickListener(v -> onRightClick(v));
    }

    private void onBackClick(View v) {
        quit();
    }

    private void onRightClick(View v) {
        showRoomMenu();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * onDestroy does not call leaveRoom, so the room is left here before the activity finishes.
     */
    public void quit() {
        leaveRoom(roomController.getCurrentRoom());
        finish();
    }

    /**
     * Compares the given id with the current room id written as a decimal string, so "42" matches
     * roomId 42. Only a member who does not own the room is shown the dialog, and both of its
     * buttons quit.
     */
    public void onRoomDisbanded(String roomId) {
        if (roomId.equals(roomController.getCurrentRoom().roomId + "")) {
            if (!roomController.getCurrentRoom().isSelf()) {
                CommonDialogs.showTwoButtonDialog(this, getString(R.string.room_has_been_disbanded), getString(R.string.cancel), getString(R.string.sure),
                        new CommonDialogs.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                quit();
                            }

                            @Override
                            public void onCancel() {
                                quit();
                            }
                        });
            }
        }
    }

    /**
     * The header becomes 44 dp plus the status bar height tall, with the status bar height as top
     * padding so the toolbar sits below it; at 3x density 44 dp is 132 px, so a 72 px status bar
     * gives 204 px.
     */
    private void setupStatusBar() {
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = getBinding().header.getLayoutParams();
        layoutParams.height = (int) (DensityUtils.dpToPx(this, 44) + mStatusBarHeight);
        getBinding().header.setPadding(0, mStatusBarHeight, 0, 0);
        getBinding().header.requestLayout();
        getContentView().setOnViewportMetricsChangeListener(metrics -> onViewportChanged(layoutParams, metrics));
    }

    /**
     * Updates the same LayoutParams object captured in setupStatusBar with the viewport's new top
     * padding and requests layout to apply it.
     */
    private void onViewportChanged(ViewGroup.LayoutParams layoutParams, ContentView.ViewportMetrics metrics) {
        mStatusBarHeight = metrics.paddingTop;
        layoutParams.height = (int) (DensityUtils.dpToPx(this, 44) + mStatusBarHeight);
        getBinding().header.setPadding(0, mStatusBarHeight, 0, 0);
        getBinding().header.requestLayout();
    }

    /**
     * Counts the devices this user owns in the room and passes the count to the dialog; a user
     * owning 2 of 5 devices gives 2. Confirming hands the user's uid and name, with the dialog
     * view, to the controller's confirmRemoveUser.
     */
    private void showRemoveUserDialog(RoomUser item) {
        int playerCount = 0;
        for (CloudDevice p : roomController.getCurrentRoom().getPlayerList()) {
            if (item.uid.equals(p.ownerUser.uid)) {
                playerCount++;
            }
        }

        RoomRemoveUserView v = new RoomRemoveUserView(this, item, playerCount);
        v.setCallback1(users -> onRemoveUserSelected(item, v, users));
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .isViewMode(false)
                .isLightNavigationBar(true)
                .asCustom(v)
                .show();
    }

    private void onRemoveUserSelected(RoomUser item, RoomRemoveUserView v, RoomUser users) {
        roomController.confirmRemoveUser(this, roomController.getCurrentRoom(), item.uid, item.name, v);
    }

    /**
     * The room's owner (isSelf) gets rename, nickname, invite, lock or unlock (chosen by the
     * current locked flag) and disband; other members get only the nickname entry.
     */
    private void showRoomMenu() {
        ArrayList<ListPopWindow.PopItem> menuItems = new ArrayList<>();
        if (roomController.getCurrentRoom().isSelf()) {
            menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_MODIFY_NAME, getString(R.string.modify_room_name), R.drawable.ic_room_edit));
            menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_NICKNAME, getString(R.string.nickname_in_the_room), R.drawable.ic_room_modify_my_name));
            menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_INVITE, getString(R.string.invite_to_join), R.drawable.ic_room_share));
            if (roomController.getCurrentRoom().locked) {
                menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_LOCK, getString(R.string.unlock_room), R.drawable.ic_room_lock));
            } else {
                menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_LOCK, getString(R.string.room_to_lock), R.drawable.ic_room_unlock));
            }
            menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_DISBAND, getString(R.string.disband_room), R.drawable.ic_room_leave));
        } else {
            menuItems.add(new ListPopWindow.PopItem(ROOM_MENU_NICKNAME, getString(R.string.nickname_in_the_room), R.drawable.ic_room_modify_my_name));
        }

        new XPopup.Builder(this)
                .atView(toolbar.getRightButton())
                .hasShadowBg(false)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX((int) DensityUtils.dpToPx(this, 0))
                .offsetY((int) -DensityUtils.dpToPx(this, 5))
                .asCustom(new ListPopWindow(this,
                        R.layout.list_pop_window_item,
                        menuItems,
                        (title, position) -> onRoomMenuItemClick(menuItems, title, position))
                )
                .show();
    }

    /**
     * Ids of the room menu entries; onRoomMenuItemClick looks up the tapped entry's id by
     * position, so the id, not the position, decides the action.
     */
    private static final int ROOM_MENU_MODIFY_NAME = 1;
    private static final int ROOM_MENU_INVITE = 2;
    private static final int ROOM_MENU_DISBAND = 3;
    private static final int ROOM_MENU_INVITE_SELF = 4;
    private static final int ROOM_MENU_LOCK = 5;
    private static final int ROOM_MENU_NICKNAME = 6;

    private void onRoomMenuItemClick(List<ListPopWindow.PopItem> menuItems, String title, int position) {
        // position indexes menuItems, the same list the popup was built from.
        int id = menuItems.get(position).id;
        if (id == ROOM_MENU_MODIFY_NAME) {
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
            bundle.putString("roomName", roomController.getCurrentRoom().roomName);
            start(ModifyRoomNameFragment.class, bundle, (resultCode, result) -> {
                onRenameResult(resultCode, result);
            });
        } else if (id == ROOM_MENU_LOCK) {
            // The request sets the opposite of the current locked flag, and the local snapshot is
            // updated only after a successful response, so the next menu shows the matching entry.
            if (roomController.getCurrentRoom().locked) {
                //解锁
                CloudApiClient.getInstance().setRoomAuth(roomController.getCurrentRoom().roomId, false)
                        .compose(SchedulerProvider.applySchedulers())
                        .subscribe(new ResponseMessageObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                if (response.isSuccess()) {
                                    ToastUtils.showSuccessToast(getString(R.string.room_unlocked));
                                    roomController.getCurrentRoom().setLocked(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.room_unlock_fail));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(getString(R.string.room_unlock_fail));
                            }
                        });
            } else {
                //锁定
                CloudApiClient.getInstance().setRoomAuth(roomController.getCurrentRoom().roomId, true)
                        .compose(SchedulerProvider.applySchedulers())
                        .subscribe(new ResponseMessageObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                if (response.isSuccess()) {
                                    ToastUtils.showSuccessToast(getString(R.string.room_locked));
                                    roomController.getCurrentRoom().setLocked(true);
                                } else {
                                    ToastUtils.showToast(getString(R.string.room_lock_fail));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(getString(R.string.room_lock_fail));
                            }
                        });
            }
        } else if (id == ROOM_MENU_INVITE) {
            roomController.showInviteCode(this, roomController.getCurrentRoom());
        } else if (id == ROOM_MENU_INVITE_SELF) {
            roomController.confirmRemoveUser(this, roomController.getCurrentRoom(), AccountHelper.getUserId(), "", null);
        } else if (id == ROOM_MENU_DISBAND) {
            roomController.disbandRoom(this, true, roomController.getCurrentRoom(), null);
        } else if (id == ROOM_MENU_NICKNAME) {
            // The dialog opens only when the current user is in the room's user list; it is
            // prefilled with the room nickname, or with the account name when no nickname is set.
            RoomUser nickname = roomController.getCurrentRoom().getUser(AccountHelper.getUserId());
            if (nickname == null) {
                return;
            }
            CommonDialogs.showInputDialog(this,
                    getString(R.string.nickname_in_the_room),
                    "",
                    TextUtils.isEmpty(nickname.nickname) ? AccountHelper.getUserName() : nickname.nickname,
                    getString(R.string.input_nice_name),
                    getString(R.string.cancel),
                    getString(R.string.sure),
                    new CommonDialogs.DialogCallback() {
                        @Override
                        public void onInputConfirm(BasePopupView dialog, String text) {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showToast(getString(R.string.input_cannot_empty));
                                return;
                            }
                            CloudApiClient.getInstance()
                                    .renameRoomNickname("" + roomController.getCurrentRoom().getRoomId(), "", text)
                                    .compose(SchedulerProvider.getIoScheduler())
                                    .compose(SchedulerProvider.getMainScheduler())
                                    .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                        @Override
                                        public void onNext(ApiResponse response) {
                                            if (response.isSuccess()) {
                                                ToastUtils.showToast(getString(R.string.modify_success));
                                                // The new nickname is written to the local RoomUser
                                                // so the next dialog opens with it.
                                                nickname.nickname = text;
                                            } else {
                                                ToastUtils.showToast(getString(R.string.modify_fail));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showToast(getString(R.string.modify_fail));
                                        }
                                    });

                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * On RESULT_OK the toolbar title takes the "roomName" extra returned by
     * ModifyRoomNameFragment; the room snapshot is not changed here.
     */
    private void onRenameResult(Integer resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            toolbar.setTitle(result.getStringExtra("roomName"));
        }
    }

    /**
     * True between onResume and onPause; stream requests, scroll-triggered refreshes,
     * player-change refreshes and the idle watch run only while it is set.
     */
    private boolean resumed = false;
    /**
     * Players of the last grid rebuild, compared in onRoomUpdated to skip updates that change
     * nothing.
     */
    private List<CloudDevice> lastDevices = new ArrayList<>();
    /**
     * Items of the last stream request, stored on every startMediaRequests run and compared when
     * scrolling stops.
     */
    private List<MediaRequestItem> currentMediaItems;

    @Override
    protected void onResume() {
        AppLog.logWithTag(TAG, "onResume");
        super.onResume();
        resumed = true;

        // Posted so it runs after work already queued on the recycler view; on the first resume
        // firstLoad makes the request immediate, while later resumes go through the 500 ms
        // debounce.
        binding.recyclerView.post(() -> {
            AppLog.logWithTag(TAG, "onResume -> startVideos");
            startVideos(false);
        });
        // Started on resume and cancelled on pause; every touch or key event while resumed
        // restarts it, so the idle time counts from the last input.
        IdleTimeoutHelper.startIdleWatch(this);
    }

    @Override
    protected void onPause() {
        AppLog.logWithTag(TAG, "onPause");
        super.onPause();
        resumed = false;
        IdleTimeoutHelper.cancelIdleCheck();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (resumed) {
            IdleTimeoutHelper.startIdleWatch(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (resumed) {
            IdleTimeoutHelper.startIdleWatch(this);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Failures seen per stream since the last startVideos; startVideos clears it, so each new
     * round of requests gets fresh retries.
     */
    private Map<StreamSession, Integer> retryCounts = new HashMap<>(); //视频流播放失败次数
    /**
     * Delayed request queued by startVideos, kept so a newer call can cancel it before it runs.
     */
    private Runnable pendingStartVideos;

    /**
     * Every call gets a fresh random request key. The first call and calls with smoothScrolling
     * true request at once; other calls replace any pending delayed request and run 500 ms later,
     * so several quick calls end in one request.
     */
    public void startVideos(boolean smoothScrolling) {
        clearRetryCounts();
        String requestKey = UUID.randomUUID().toString();
        if (firstLoad || smoothScrolling) {
            firstLoad = false;
            startMediaRequests(requestKey);

        } else {
            //延迟播放
            binding.recyclerView.removeCallbacks(pendingStartVideos);
            pendingStartVideos = () -> startMediaRequests(requestKey);
            binding.recyclerView.postDelayed(pendingStartVideos, 500);
        }
    }

    private void clearRetryCounts() {
        retryCounts.clear();
    }

    /**
     * Returns early when paused, without a current room, or with no online tiles on screen;
     * otherwise the media controller state is reset before the new requests are added.
     */
    private void startMediaRequests(String requestKey) {
        if (!resumed) return;
        if (roomController.getCurrentRoom() == null) return;
        List<MediaRequestItem> mediaRequestItems = collectMediaItems(true);
        AppLog.logWithTag(TAG, "obtainPagePlayers " + mediaRequestItems);
        this.currentMediaItems = mediaRequestItems;
        if (mediaRequestItems.size() < 1) return;

        LinkCoreManager.getInstance().getMediaController().resetState();

        //区分不同的host
        Map<String, List<MediaRequestItem>> requestMap = new HashMap<>();
        // Items are grouped by device id, so each device's tiles travel in one MediaRequest.
        for (MediaRequestItem item : mediaRequestItems) {
            List<MediaRequestItem> requestItems = requestMap.get(item.player.deviceId);
            if (requestItems == null) {
                requestItems = new ArrayList<>();
                requestMap.put(item.player.deviceId, requestItems);
            }
            requestItems.add(item);
        }

        // Each request shares the round's key and asks for common video content, layout type 1 and
        // the 480P 30 fps stream config, tagged with the room id.
        for (List<MediaRequestItem> items : requestMap.values()) {
            MediaRequest request = new MediaRequest(requestKey, 3, items);
            request.contentType = LdMessage.ContentType.ContentType_Video_Common.getNumber();
            request.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
            request.action = 0;
            request.streamConfig = LdMessage.StreamConfig.Stream_480P_30.getNumber();
            request.wjRoomId = roomController.getCurrentRoom().getRoomId();
            request.mediaRequestListener = new MediaRequestListener() {
                @Override
                public void onMediaEvent(StreamSession stream) {
                }

                // Retry counting per stream: the first failure stores 0 and re-adds the request,
                // the second stores 1 and re-adds it, the third stores 2 and reports the error to
                // the tiles. Each retry re-adds the whole request of that device, not just the
                // failing stream.
                @Override
                public void onMediaEvent(StreamSession stream, int errorCode) {
                    Integer count = retryCounts.get(stream);
                    int retry = 0; //重试次数
                    if (count == null) {
                        //第一次
                        retryCounts.put(stream, 0);
                    } else {
                        retry = retryCounts.get(stream) + 1;
                        retryCounts.put(stream, retry);
                    }
                    if (retry < 2) {
                        LinkCoreManager.getInstance().getMediaController().addRequest(request);
                    } else {
                        notifyMediaError(stream.getConfig().mediaRequest, errorCode);
                    }
                }
            };
            LinkCoreManager.getInstance().getMediaController().addRequest(request);
        }
    }

    //重试失败后通知未回调的listener
    private void notifyMediaError(MediaRequest mediaRequest, int errorCode) {
        // Only items not yet flagged isCallback get the error, delivered through the same
        // startStream path as a real result, so their tiles show the failure matching the error
        // code.
        for (MediaRequestItem item : mediaRequest.mediaRequestItems) {
            if (!item.isCallback) {
                item.onMediaListener.startStream(errorCode, "", mediaRequest.deviceId,
                        item.player.deviceCode, 0, 0, null);
            }
        }
    }

    /**
     * Walks only the recycler view's attached children, not the whole adapter list. Each child's
     * R.id.item tag holds its adapter entry; non-device tags and padding are skipped, as are
     * devices whose status is not 1 or whose remoteUpdateStatus is 2. With isStart false it builds
     * bare items for comparison and touches no views.
     */
    private List<MediaRequestItem> collectMediaItems(boolean isStart) {
        List<MediaRequestItem> requestItems = new ArrayList<>();
        int childCount = binding.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = binding.recyclerView.getChildAt(i);
            Object object = itemView.getTag(R.id.item);
            // 只获取CloudDevice类型(排除空类型)
            if (object instanceof CloudDevice && !(object instanceof CloudDevice.PaddingDevice)) {
                CloudDevice device = (CloudDevice) object;
                //只处理在线的云机
                if (device.status != 1 || device.linkInfo.remoteUpdateStatus == 2) {
                    continue;
                }
                MediaRequestItem item = new MediaRequestItem();
                item.player = device;
                // For playback the tile shows a loading message for 2000 ms, its texture view is
                // tagged with item_status -1 until a result arrives, and TileLayout turns the
                // device's hardware rotation into the draw rotation sent with the item.
                if (isStart) {
                    boolean rotation = TileLayout.isAngleFlipped(device.hardwareInfo.rotation);
                    int drawRotation = TileLayout.getRotationOffset(true, rotation);
                    VideoStatusHomeItemView videoStatusView = itemView.findViewById(R.id.video_status_view);
                    // 默认loading
                    videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, getString(R.string.loading), false, 2000L);
                    item.textureView = itemView.findViewById(R.id.video);
                    item.drawRotation = drawRotation;
                    item.textureView.setTag(R.id.item_status, -1);
                    item.onMediaListener = new MediaListener() {
                        @Override
                        public void startStream(int code, String wjRoomId, String playerId, final int playerIndex, int width, int height, TextureRenderer renderer) {
                            AppLog.logWithTag(TAG, "startPlay(2) ==> player: %s onMediaListener: %s code: %s playerIndex: %s",
                                    device, hashCode(), code, playerIndex);
                            // A result arriving after the activity started finishing is dropped
                            // before touching any view.
                            if (isFinishing()) {
                                AppLog.logWithTag(TAG, "startPlay(3) ==> isFinishing");
                                return;
                            }
                            // Results set the texture's item_status tag: 0 on success with the
                            // overlay hidden, 1 for code 10007, 2 for other failures; 10008 leaves
                            // the tile as it is. For 10009 and for other codes, a device with
                            // status 5 shows the cloud_phone_die message instead, and 10009 on any
                            // other status changes nothing.
                            if (code == 0) {
                                item.textureView.setTag(R.id.item_status, 0);
                                videoStatusView.hide();
                            } else if (code == 10007) {
                                item.textureView.setTag(R.id.item_status, 1);
                                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.resource_exceeds_max_value), false, 0);
                            } else if (code == 10008) {
                                //不处理
                            } else if (code == 10009) {
                                if (device.status == 5) {
                                    videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.cloud_phone_die), false, 0);
                                }
                            } else {
                                if (device.status == 5) {
                                    videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.cloud_phone_die), false, 0);
                                } else {
                                    item.textureView.setTag(R.id.item_status, 2);
                                    videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.load_fail_with_code, code + ""), false, 0);
                                }
                            }
                        }

                        @Override
                        public void onStateChanged(StreamStats stats) {

                        }

                        @Override
                        public void onMessageResponse(int pushType, LdMessage.Msg msg) {

                        }

                        @Override
                        public void onMessage(int pushType, LdMessage.Msg msg) {

                        }
                    };
                }
                AppLog.logWithTag(TAG, "startPlay(1) ==> item: %s", item);
                requestItems.add(item);
            }
        }
        return requestItems;
    }

    /**
     * Places the floating mic 56 dp from the right edge and 112 dp from the bottom; on a 1080 x
     * 2340 px screen at 3x density that is x 912 and y 2004. The float is shown only for this
     * activity, without an animator, and forwards raw touches to gestureDetector.
     */
    void setupFloatView() {
        gestureDetector = new GestureDetector(this, gestureListener);
        int inputWidth = (int) DensityUtils.dpToPx(56f);
        int inputHeight = (int) DensityUtils.dpToPx(112f);
        int showX = ScreenUtils.getScreenWidth(this) - inputWidth;
        int showY = ScreenUtils.getScreenHeight(this) - inputHeight;
        EasyFloat.with(this)
                .setLayout(R.layout.room_float_mic)
                .setLocation(showX, showY)
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setAnimator((com.lzf.easyfloat.interfaces.OnFloatAnimator) null)
                .registerCallbacks(new com.lzf.easyfloat.interfaces.OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String result, View view) {
                        onFloatViewCreated(view);
                    }

                    @Override
                    public void show(View view) {

                    }

                    @Override
                    public void drag(View view, MotionEvent event) {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                    }

                    @Override
                    public void dragEnd(View view) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void hide(View view) {

                    }
                })
                .show();
    }

    /**
     * Runs once EasyFloat has created the layout: the mic views are looked up, the wave is
     * configured and the mic state synced; until then updateMicState returns early.
     */
    private void onFloatViewCreated(View view) {
        floatView = view;
        micSwitchView = floatView.findViewById(R.id.room_mic_switch);
        micOpenContainer = floatView.findViewById(R.id.mic_open_container);
        waveView = floatView.findViewById(R.id.wave);
        setupWave();
        updateMicState();
    }

    /**
     * Shows the open container when the room reports a publish stream for this user and the switch
     * otherwise; called on entering the room, on player events 200 and 400, and when the float is
     * created.
     */
    public void updateMicState() {
        if (floatView == null) {
            return;
        }
        if (roomController.getCurrentRoom().hasPublishStream(roomController.getUserId())) {
            setMicState(true);
        } else {
            setMicState(false);
        }
    }

    private void setMicState(boolean isOpen) {
        if (isOpen) {
            showMicContainer();
        } else {
            showMicSwitch();
        }
    }

    private void showMicContainer() {
        micSwitchView.setVisibility(View.INVISIBLE);
        micOpenContainer.setVisibility(View.VISIBLE);
    }

    private void showMicSwitch() {
        micSwitchView.setVisibility(View.VISIBLE);
        micOpenContainer.setVisibility(View.INVISIBLE);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        // Taps before the float exists, or rejected by ClickThrottle, are ignored. The visible
        // view is flipped at once and then publishing is toggled; updateMicState, run on later
        // player events, sets the views from the room state again.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (floatView == null) {
                return false;
            }
            if (ClickThrottle.getInstance().isFastClick()) {
                return false;
            }
            if (micSwitchView.getVisibility() == View.VISIBLE) {
                showMicContainer();
            } else {
                showMicSwitch();
            }

            roomController.toggleAudioPublish(RoomActivity.this);

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * Two wave lines share the green gradient and differ in their first and third constructor
     * arguments; the clipper rounds the path with corner radius width / 2, so a 56 px wide view
     * gets 28 px corners. The first height is set in a post, after the view has been laid out.
     */
    private void setupWave() {
        int startColor = Color.parseColor("#31E9A7");
        int endColor = Color.parseColor("#06F9A1");
        List<WaveLine> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        colors.add(startColor);
        colors.add(endColor);
        WaveLine line1 = new WaveLine(0, 5, 1, colors, 3);
        WaveLine line2 = new WaveLine(0.25f, 5, 2, colors, 3);
        lines.add(line1);
        lines.add(line2);
        waveView.setConfig(WaveViewBuilder.newBuilder().setLines(lines)
                .setAutoRise(false)
                .setStroke(false)
                .setClipper((canvas, path, width, height) -> {
                    float middleY = width / 2;
                    path.addRoundRect(0, 0, width, height, middleY, middleY, Path.Direction.CCW);
                    return 10;
                }));
        waveView.post(this::setWaveHeight);
    }


    /**
     * 0.1 is the same floor onStreamLevel clamps to, so the wave starts at its silent height.
     */
    private void setWaveHeight() {
        waveView.setHeightPercent(0.1f);
    }

    /**
     * The null check covers level events that arrive before the float view has been created.
     */
    private void updateVoiceLevel(float heightPercent) {
        if (waveView != null) {
            waveView.setHeightPercent(heightPercent);
        }
    }

    /**
     * Last delayed startVideos posted by onPlayerAdded, kept so the next player event can cancel
     * it.
     */
    private Runnable pendingPlayerStart;
}
