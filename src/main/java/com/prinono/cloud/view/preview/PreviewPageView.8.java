package com.prinono.cloud.view.preview;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceStatusCallback;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import com.prinono.cloud.view.preview.record.OperateRecordView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import app.gamekey.parse.KeyEventsUtils;
import app.util.AppContext;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controls the preview screen. It holds the current player and its page, builds the list of pages
 * that can be swiped through, and routes power, reboot and input actions to the current device.
 */
public class PreviewPageView {
    LDActivity mActivity;
    private CloudDevice mCurrentPlayerInfo; // 当前预览的Player
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private ImageView mVirtualMenuDebug;
    private SVGAVideoEntity svgaVideoEntity;
    private OperateRecordView mOperateRecordView;
    private VideoContainer mVideoContainer;
    VideoContainer.VideoItem mVideoItem; // 当前预览的VideoItem
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>(); // VideoItem集合
    private boolean mIsCheckVideoLoading;

    private boolean mIsShowVideoLoading;
    private String mCurrentPlayerDeviceId;
    private int mCurrentPlayerIndex = -1;
    private WindowsKeyboard mCurrentWindowsKeyboard;

    /**
     * 重启手机
     */
    private void rebootPlayer() {
        if (mCurrentPlayerInfo == null) {
            return;
        }
        if (!canOperate(mCurrentPlayerInfo)) {
            showToast(ResourceUtils.getString(R.string.no_operate_permisson));
            return;
        }
        CommonDialogs.showTwoButtonDialog(mActivity, ResourceUtils.getString(R.string.sure_to_reboot),
                ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.restart), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The last frame is cached before rebooting so the page can show it while
                        // the device restarts. launchPlayer clears this cache for the same device.
                        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);
                        PlayerOperations.rebootPlayer(mCurrentPlayerInfo, (device, result) -> handleRebootResult(device, result));
                    }
                    private void handleRebootResult(CloudDevice device, int result) {
                        // The result arrives asynchronously, possibly after the page has closed,
                        // so nothing touches the UI once the activity is gone. mVideoItem is
                        // checked again because the user may have swiped since the request.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        if (result == 0) {
                            hidePopupTool();
                            // Clearing the popup before showing the rebooting text keeps the tool
                            // from covering the status view.
                            if (mVideoItem != null) {
                                mVideoItem.binding.statusView.showTextWithBackground(ResourceUtils.getString(R.string.rebooting_with_ell), Color.BLACK, 0L);
                            }
                        } else {
                            showToast(ResourceUtils.getString(R.string.reboot_fail));
                        }
                    }
                });
    }

    private void launchPlayer(CloudDevice info) {
        if (info == null) {
            return;
        }
        // Only a device with status 0 is powered on. Any other status makes this a no-op with no
        // message.
        if (info.status == 0) {
            if (!canOperate(info)) {
                showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                return;
            }
            if (mVideoItem != null) {
                mVideoItem.binding.statusView.showText(ResourceUtils.getString(R.string.powering_with_ell), 0L);
            }
            // The cached frame is dropped on power-on so that an old picture is not shown once the
            // device is running again.
            BackgroundCacheUtils.removeCache(info);
            PlayerOperations.launchPlayer(info, new DeviceStatusCallback() {
                @Override
                public void callback(CloudDevice device, int errorCode) {
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (errorCode != 0) {
                        showToast(ResourceUtils.getString(R.string.power_fail));
                    }
                }
            });
        }
    }

    private void rebootPC() {
        // The dialog is shown only while the activity is alive, since a dialog on a finishing
        // activity cannot be displayed.
        if (mCurrentPlayerInfo != null && mActivity != null && !mActivity.isFinishing()) {
            if (!canOperate(mCurrentPlayerInfo)) {
                showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                return;
            }

            new ConfirmDialog(mActivity, ResourceUtils.getString(R.string.sure_to_reboot_computer),
                    ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.restart),
                    () -> {
                        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);
                        mDeviceController.rebootPc(mCurrentPlayerInfo, new DeviceStatusCallback() {
                            @Override
                            public void callback(CloudDevice device, int errorCode) {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                if (errorCode == 0) {
                                    hidePopupTool();
                                    if (mVideoItem != null) {
                                        mVideoItem.binding.statusView.showTextWithBackground(ResourceUtils.getString(R.string.rebooting_with_ell), Color.BLACK, 0L);
                                    }
                                } else {
                                    showToast(ResourceUtils.getString(R.string.reboot_fail));
                                }
                            }
                        });
                    });
        }
    }

    private void onVibrator(){
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        //震动1秒
        vibrator.vibrate(1000L);
    }

    private void showDebugStatus(String value) {
        // The value must not be null, since a switch on a null String throws. Any unknown value
        // shows the same icon as "DIE".
        switch (value) {
            case "EXCELLENT":
            case "GOOD":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_good);
                break;
            case "MEDIUM":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_medium);
                break;
            case "BAD":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_bad);
                break;
            case "DIE":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_die);
                break;
            default:
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_die);
                break;
        }
    }

    /**
     * 设置视频列表，默认位置为当前设备
     */
    private void updateVideoData() {
        AppLog.logWithTag("Preview---PreviewPageView:", "updateVideoData");
        // The list is rebuilt from scratch, so earlier VideoItem instances other than the current
        // one are discarded.
        mVideoList.clear();
        // 默认添加当前设备
        CloudDevice info = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        // The current device always becomes the first page on a PC, and is looked up again by id
        // and index each time the list is rebuilt.
        mVideoItem = new VideoContainer.VideoItem(mCurrentPlayerDeviceId, mCurrentPlayerIndex, info);
        if (isPc()) {
            mVideoList.add(mVideoItem);

            // CloudDevice equality decides duplicates, so a device that appears twice in the
            // source list yields one page. The current device is skipped by deviceId because it
            // was already added as the first page.
            Set<CloudDevice> filterSet = new HashSet<>();
            if (isRoomScene()) {
                RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
                if (roomSnapshot != null){
                    List<CloudDevice> playerInfoList = roomSnapshot.getPlayerList();
                    for(CloudDevice player : playerInfoList) {
                        if (player == null || !player.isValidCode()) {
                            continue;
                        } else if (player.deviceId.equals(mCurrentPlayerDeviceId)) {
                            continue;
                        } else if (player.isOffline()) {
                            continue;
                        } else if (!filterSet.contains(player)) {
                            filterSet.add(player);
                            mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                        }
                    }
                }
            } else {
                // 添加其余正常设备
                List<CloudDevice> playerInfoList = mDeviceController.getVisiblePlayers();
                for(CloudDevice player : playerInfoList) {
                    if (player == null || !player.isValidCode()) {
                        continue;
                    } else if (player.deviceId.equals(mCurrentPlayerDeviceId)) {
                        continue;
                    } else if (player.isOffline()) {
                        continue;
                    } else if (!filterSet.contains(player)) {
                        filterSet.add(player);
                        mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                    }
                }
            }
        } else {
            List<CloudDevice> devices = getCurrentListData(false);
            for(CloudDevice player : devices) {
                if (player == null) {
                    continue;
                }

                // The existing mVideoItem instance is reused here rather than a new item being
                // built. The scroll-idle handler compares items with equals, so this keeps the
                // opening page from counting as a page change. If the current player is not in the
                // list, mVideoItem stays outside mVideoList.
                if (player.equals(info)) {
                    mVideoList.add(mVideoItem);
                } else {
                    mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                }
            }
        }
    }

    /**
     * includeInvalid only matters for players other than the current one that already have status
     * 1.
     */
    private List<CloudDevice> getCurrentListData(boolean includeInvalid) {
        List<CloudDevice> result = new ArrayList<>();
        if (isRoomScene()) {
            RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
            if (roomSnapshot != null && !roomSnapshot.players.isEmpty()) {
                List<CloudDevice> players = roomSnapshot.getPlayerList();
                for (CloudDevice player : players) {
                    if (player == null) {
                        continue;
                    }
                    // The current player is always kept, whatever its status. Every other player
                    // needs status 1 before the includeInvalid or code check is even applied.
                    if (player.equals(mCurrentPlayerInfo)) {
                        result.add(player);
                    } else {
                        if (player.status == 1) {
                            if (includeInvalid || !player.isValidCode()) {
                                result.add(player);
                            }
                        }
                    }
                }
            } else {
                // When the room has no players, the list holds only mCurrentPlayerInfo, which may
                // be null. updateVideoData skips null entries, so that case gives an empty page
                // list.
                result.add(mCurrentPlayerInfo);
            }
        } else {
            Device device = mDeviceController.getCurrentDevice();
            if (device == null || device.players.isEmpty()) {
                result.add(mCurrentPlayerInfo);
            } else {
                Collection<CloudDevice> players = device.players.values();
                for(CloudDevice player : players) {
                    if (player == null) {
                        continue;
                    }
                    if (player.equals(mCurrentPlayerInfo)) {
                        result.add(player);
                    } else {
                        if (player.status == 1) {
                            if (includeInvalid || !player.isValidCode()) {
                                result.add(player);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void setOnVideoContainerListener(){
        if (mVideoContainer != null) {
            mVideoContainer.setOnPageChangeListener(new VideoContainer.PageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageSelected position = " + position);
                    if (mOperateRecordView != null) {
                        mOperateRecordView.hide();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageScrolled position =  " + position + ", positionOffset=" + positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageScrollStateChanged state = " + state);
                    // The page is switched only when scrolling comes to rest at state 0, and only
                    // if the item really changed. Doing it in onPageSelected or on every scroll
                    // would reload the background and restart video while the user is still
                    // dragging.
                    if (state == 0) {
                        VideoContainer.VideoItem curItemInfo = mVideoContainer.getCurItemInfo();
                        if (!curItemInfo.equals(mVideoItem)) {
                            mVideoItem = curItemInfo;
                            // The background must be set before playback starts so that the new
                            // page has a cover while the stream connects.
                            setupVideoBg();
                            startPlayVideo();
                        }
                    }
                }
            });
        }
    }

    private void onPullDown() {
        boolean hasPreviousItem = mVideoContainer.hasPreviousItem();
        if (hasPreviousItem) {
            showToast(ResourceUtils.getString(R.string.at_top));
        }
    }

    private void onPullUp() {
        boolean hasNextItem = mVideoContainer.hasNextItem();
        if (hasNextItem) {
            showToast(ResourceUtils.getString(R.string.at_bottom));
        }
    }

    private boolean isPlayerOpen() {
        // A player counts as open only with status 1. A missing player counts as not open.
        return mCurrentPlayerInfo != null && mCurrentPlayerInfo.status == 1;
    }

    // 控制 VideoStatusView
    private void showPlayerStatusView(CloudDevice info, VideoStatusView videoStatusView) {
        // A status with no case here leaves the status view unchanged.
        switch (info.status) {
            case 0:
                // Texts shown with duration 0L stay until replaced, while the network and offline
                // texts use 1000L.
                videoStatusView.showTextAndButton(ResourceUtils.getString(isPc() ? R.string.pc_shutdown : R.string.cloud_phone_shutdown), ResourceUtils.getString(R.string.starting_up),
                        Color.BLACK, 0L, (View v) -> { launchPlayer(info); }
                );
                break;
            case -1:
                if (!NetworkUtils.isConnected()) {
                    // With no network, the retry button raises mIsShowVideoLoading before
                    // restarting playback, so the next attempt shows the loading state. When the
                    // network is up, the check-loading flag decides between the loading animation
                    // and the offline text.
                    videoStatusView.showTextAndButton(ResourceUtils.getString(R.string.network_error), ResourceUtils.getString(R.string.retry),
                            Integer.MIN_VALUE, 1000L, (View v) -> { mIsShowVideoLoading = true; startPlayVideo(); }
                    );
                } else if (mIsCheckVideoLoading) {
                    videoStatusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
                } else {
                    videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.offline), Color.BLACK, 1000L);
                }
                break;
            case -3:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.installing_ellipsis), Color.BLACK, 0L);
                break;
            case 2:
                videoStatusView.showTextWithBackground(AppContext.context.getString(R.string.starting_booting_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
            case 4:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.creating_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
            case 3:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.copying_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
        }
    }

    public boolean isPc() {
        // A PC session is recognised only by the player index 99999. updateVideoData uses this to
        // choose between listing other online devices and listing players of the current device or
        // room.
        return mCurrentPlayerIndex == 99999;
    }

    public boolean onGenericMotion(View v, MotionEvent event) {
        // All input handlers need mVideoItem to be non-null. Events go to the current player
        // through the current page's video view.
        return KeyEventsUtils.handleMotionEvent(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return KeyEventsUtils.handleMotionEvent(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return KeyEventsUtils.sendKeyDown(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return KeyEventsUtils.sendKeyUp(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    private void stopRecord(){
    }

    private boolean isNonVipFreeTimeOver(){
        return true;
    }
}
