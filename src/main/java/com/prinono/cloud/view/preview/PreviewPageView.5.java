package com.prinono.cloud.view.preview;

import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.RemoteInputSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.SoftKeyboardListener;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.preview.guidie.GuideHelper;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;
import com.prinono.cloud.view.preview.record.ConfirmCallback;
import com.prinono.cloud.view.preview.record.OperateRecordView;

import app.render2.TileLayout;
import app.stream.StreamSession;
import app.stream.StreamStats;
import app.util.DensityUtils;
import app.util.KeyboardUtils2;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import media.MediaController;
import media.control.MediaListener;
import media.control.MediaRequest;
import video.render.TextureRenderer;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PreviewPageView {

    private float lastDownY;
    private View mView;
    LDActivity mActivity;
    private int mGameId = 1711276032;
    private WindowInputKeyLayout mWindowsKeyView;
    private View mShowGameKeyView;

    // 99999 为 Windows 设备的索引
    private int mCurrentPlayerIndex = -1;
    private String mCurrentPlayerDeviceId;
    private CloudDevice mCurrentPlayerInfo;

    private boolean mIsCurrentPlayerSyncing;                                             // 当前播放器是否支持智能同步功能
    private RemoteInputSender mCurrentAndroidKeyboard;                                    // 当前的安卓键盘
    private WindowsKeyboard mCurrentWindowsKeyboard;                                      // 当前的Windows键盘
    private SimulatorInputController mCurrentInputMethodKeyboard;                           // 当前的输入法
    private SimulatorEditText mInputMethodView;                                          // 输入框

    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private MediaController mMediaController = LinkCoreManager.getInstance().getMediaController();

    private DragFloatMouseView mDragFloatMouseView;
    private CursorFloatMouseView mCursorFloatMouseView;

    private TextureRenderer mCurrentRenderView;

    private WinLeftMenuView mWinLeftMenuView;

    private SVGAVideoEntity svgaVideoEntity;
    private int retryStartPlayVideoTimes = 0;

    private StreamSession streamObj;// 拉流参数

    VideoContainer.VideoItem mVideoItem;//当然播放设备
    private VideoContainer mVideoContainer;

    private SoftKeyboardListener mSoftKeyBoardListener;
    private Handler mUIHandler;
    private DebugInfoPop mDebugInfoPop;
    private StreamStats mLastStreamQuality;
    private OperateRecordView mOperateRecordView;

    private int mVideoWidth;
    private int mVideoHeight;

    private boolean mIsLoadVideoComplete;   //是否加载完成
    private boolean mIsLoadVideoSuccess; // 是否加载成功
    private boolean mIsShowVideoLoading; //是否正在播放loading动画

    private boolean isBadNetworkAndNotShowHdQualityTip = false; // 网络差也不显示高清卡顿

    private boolean mClickToSwitch = false;

    private void startPlayVideo(CloudDevice curPlayer) {

        if (!curPlayer.isValidCode()) {
            mCurrentAndroidKeyboard = new RemoteInputSender(curPlayer.deviceId
                    , curPlayer.linkInfo.bigStreamId, curPlayer.deviceCode);
            mCurrentAndroidKeyboard.updateScreenInfo(curPlayer.hardwareInfo.rotation
                    , curPlayer.hardwareInfo.width, curPlayer.hardwareInfo.height);
        } else {
            mCurrentWindowsKeyboard = new WindowsKeyboard(curPlayer.linkInfo.roomId, curPlayer.linkInfo.bigStreamId, curPlayer.deviceId, curPlayer.deviceCode);
            mCurrentWindowsKeyboard.init(this.mActivity);
            mCurrentWindowsKeyboard.setMouseEnabled(curPlayer.linkInfo.isMouseEnabled());
            mCurrentWindowsKeyboard.setKeyboardListener(mOnWindowsKeyBoardListener);
            mCurrentWindowsKeyboard.setPositionListener((x, y) -> lastDownY = y);
        }

        if (mCurrentInputMethodKeyboard != null) {
            mCurrentInputMethodKeyboard.bindDevice(curPlayer);
        }

        // 判断是否支持智能同步
        com.prinono.cloud.core.control.keyboard.MediaController media = mMediaController.getSyncController();
        // Reads mCurrentPlayerDeviceId and mCurrentPlayerIndex, not curPlayer, so those fields
        // must already point at this device before the call.
        mIsCurrentPlayerSyncing = media != null && media.isRunning() && media.containsDevice(mCurrentPlayerDeviceId, mCurrentPlayerIndex);

        resetDrawLayout();

        // 如果支持智能同步,设置本地输入法回传到媒体控制器
        if (!curPlayer.isValidCode() && mIsCurrentPlayerSyncing) {
            if (mCurrentInputMethodKeyboard != null) {
                mCurrentInputMethodKeyboard.setInputListener(media.getInputListener());
            }
            if (mCurrentAndroidKeyboard != null)
                mCurrentAndroidKeyboard.setFallbackSender(media.getInputListener());
        }

        if (mCurrentInputMethodKeyboard != null) {
            // A new watcher is set on every call, replacing the one for the previous device.
            mCurrentInputMethodKeyboard.setTextWatcher(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    showWinInputTips(s);
                }
            });
        }

        // Cleared before deciding whether to stream, so a closed player leaves the page marked as
        // not loaded.
        mIsLoadVideoComplete = false;
        mVideoItem.binding.videoView.setTouchEventListener(mControlTouchEventListener);
        if (isPlayerOpen()) {
            doStartPlayVideo(curPlayer);//真正开始拉流
        } else {
            hidePreviewNonVipHdQualityTip();
            showPlayerStatusView(curPlayer, mVideoItem.binding.statusView);
        }
    }

    private void doStartPlayVideo(CloudDevice curPlayer) {

        retryStartPlayVideoTimes = 0;
        final boolean isLandscape = isLandscape();
        // The draw rotation depends on both the local orientation and whether the device rotation
        // flips the angle; it is fixed for this request.
        int drawRotation = TileLayout.getRotationOffset(isLandscape, TileLayout.isAngleFlipped(curPlayer.hardwareInfo.rotation));
        VideoContainer.VideoItem targetVideoItem = mVideoItem;
        // If the loading animation is already on screen it is reshown with 0 instead of 2000, then
        // the flag is cleared so the next start uses 2000.
        if (mIsShowVideoLoading) {
            targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
        } else {
            targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 2000L);
        }
        mIsShowVideoLoading = false;

        AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo --> 开始拉流, isLandscape: %s drawRotation: %s newPlayer: %s"
                , isLandscape, drawRotation, curPlayer);
        List<MediaRequest.MediaRequestItem> mediaRequestItemLists = new ArrayList<>();
        MediaRequest.MediaRequestItem mediaRequestItem = new MediaRequest.MediaRequestItem();

        final CloudDevice newPlayer = curPlayer;
        mediaRequestItem.player = newPlayer;
        mediaRequestItem.textureView = targetVideoItem.binding.videoView;
        mediaRequestItem.drawRotation = drawRotation;
        mediaRequestItem.onMediaListener = new MediaListener() {
            @Override
            public void startStream(int errorCode, String errorMsg, String deviceId, int deviceIndex, int width, int height, TextureRenderer renderer) {
                // Late callbacks after the activity is finishing are dropped before any view is
                // touched.
                if (mActivity == null || mActivity.isFinishing()) return;
                mCurrentRenderView = renderer;
                CloudDevice info = DeviceController.findPlayer(deviceId, deviceIndex);
                AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo --> 拉流结束. code: %s desc: %s info: %s", errorCode, errorMsg, info);
                // Complete is set before the branch and success only after showVideoSuccess, so
                // readers never see success without complete.
                mIsLoadVideoComplete = true;
                mIsLoadVideoSuccess = false;
                if (errorCode == 0) {
                    showVideoSuccess(info, width, height, targetVideoItem);
                    mIsLoadVideoSuccess = true;
                } else if (errorCode == 10007) {//请求超过最大限制次数
                    targetVideoItem.binding.statusView.showText(ResourceUtils.getString(R.string.resource_exceeds_max_value), 0L);
                } else if (errorCode == 10005) {
                    targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
                } else {
                    showVideoError(info, targetVideoItem);
                }
            }

            @Override
            public void onMessage(int status, LdMessage.Msg data) {
                if (data == null) return;
                handleReceiveData(data);
            }

            @Override
            public void onStateChanged(StreamStats streamState) {
                mLastStreamQuality = streamState;
                if (null != mLastStreamQuality && null != mLastStreamQuality.quality) {
                    showDebugStatus(mLastStreamQuality.quality.level.name());
                }
                if (null != mDebugInfoPop && mDebugInfoPop.isShowing()) {
                    mDebugInfoPop.refreshContent(mLastStreamQuality);
                }

                // 判断是否需要显示非VIP高清卡顿
                if (isBadNetworkAndNotShowHdQualityTip) {
                    isBadNetworkAndNotShowHdQualityTip = false;
                    showPreviewNonVipHdQualityTip();
                }
            }

            @Override
            public void onMessageResponse(int status, final LdMessage.Msg data) {
                // When usesWindowInfoNotify() is true, window info is handled in handleReceiveData
                // instead, so each device is served by exactly one of the two paths.
                if (mCurrentPlayerInfo == null || mCurrentPlayerInfo.linkInfo == null || mCurrentPlayerInfo.linkInfo.usesWindowInfoNotify()) {
                    return;
                }
                if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                    if (data == null) {
                        return;
                    }
                    if (data.getErrorCode() == LdMessage.ErrorCode.ERR_NoError && data.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                        LdMessage.WindowInfoNotify windowInfoNotify = data.getLayoutTypeNotify().getWindInfoNotify();
                        if (windowInfoNotify != null) {
                            boolean known_game_ = windowInfoNotify.getIsKnownGame();
                            final int gameID = windowInfoNotify.getCurrentGameID();
                            // A game ID is stored only when the game is known and the ID is
                            // non-zero; anything else leads to the default and a hidden key view.
                            if (known_game_ && gameID != 0) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGameId = gameID;
                                        // The null check is repeated inside the runnable because
                                        // the view may change between posting and running.
                                        if (mShowGameKeyView == null) {
                                            return;
                                        }
                                        if (mShowGameKeyView.getVisibility() != View.VISIBLE) {
                                            mShowGameKeyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if (mShowGameKeyView != null && mShowGameKeyView.getVisibility() != View.GONE) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same literal as the field default; change both together,
                                        // and the matching line in handleReceiveData.
                                        mGameId = 1711276032;
                                        if (mShowGameKeyView == null) {
                                            return;
                                        }
                                        if (mShowGameKeyView.getVisibility() != View.GONE) {
                                            mShowGameKeyView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            // Runs whether or not a game was recognised, so the keyboard always
                            // sees the latest window info.
                            mCurrentWindowsKeyboard.handleWindowInfo(windowInfoNotify, true, null, null);
                        }
                    }
                }
            }
        };
        String requestId = UUID.randomUUID().toString();
        mediaRequestItemLists.add(mediaRequestItem);
        // Shared devices use the common type, others the composite type; the room scene always
        // forces common.
        LdMessage.ContentType contentType = newPlayer.isShared ? LdMessage.ContentType.ContentType_Video_Common : LdMessage.ContentType.ContentType_Video_Composite;
        if (isRoomScene()) {//房间的文件 拉流Type 要写成 video_common
            contentType = LdMessage.ContentType.ContentType_Video_Common;
        }
        LdMessage.StreamConfig streamTemplate = LdMessage.StreamConfig.Stream_720P_60;
        // isValidCode() devices get 1080P at 30; all others keep 720P at 60.
        if (newPlayer.isValidCode()) {//windows的分配1080P
            streamTemplate = LdMessage.StreamConfig.Stream_1080P_30;
        }
        MediaRequest mediaRequestObj = new MediaRequest(requestId, 2, mediaRequestItemLists);
        if (isRoomScene()) {
            mediaRequestObj.wjRoomId = mDeviceController.getRoomManager().getCurrentRoom().getRoomId();
        }
        mediaRequestObj.contentType = contentType.getNumber();
        mediaRequestObj.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        mediaRequestObj.streamConfig = streamTemplate.getNumber();
        mediaRequestObj.mediaRequestListener = new MediaRequest.MediaRequestListener() {
            @Override
            public void onMediaEvent(StreamSession streamSession) {
                streamObj = streamSession;
                AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo streamObj: %s", streamObj);
                // The stream ID reaches the Windows keyboard only once the session is ready and
                // its first item's device passes isValidCode().
                if (streamSession.getConfig().isReady && streamSession.getConfig().mediaRequest.firstMediaRequestItem.player.isValidCode()) {//windows设备增加
                    if (mCurrentWindowsKeyboard != null) {
                        mCurrentWindowsKeyboard.setStreamId(streamSession.getConfig().streamId);
                    }
                }
            }

            //对调拉流失败进行重试
            @Override
            public void onMediaEvent(StreamSession streamSession, int errorCode) {
                // Post-increment lets failures 1 to 3 re-queue the same request, so the counter
                // reads 0, 1, 2 on those; the fourth failure reaches callbackError. The count
                // restarts at 0 only in doStartPlayVideo.
                if (retryStartPlayVideoTimes++ < 3) {
                    LinkCoreManager.getInstance().getMediaController().addRequest(streamSession.getConfig().mediaRequest);
                } else {
                    callbackError(streamSession.getConfig().mediaRequest, errorCode);
                }
            }
        };
        // State is reset before the new request is queued, so the new request is not wiped with
        // the old state.
        LinkCoreManager.getInstance().getMediaController().resetState();
        LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequestObj);
    }

    private void handleReceiveData(LdMessage.Msg data) {
        if (data.getType() == LdMessage.Msg.Type.EmulatorOperateNotify) {
            AppLog.logWithTag("Preview---PreviewPageView:", "onReceive --> EmulatorOperateNotify");
            // Without a bound video item or device ID the notice is ignored, but the method still
            // returns below.
            if (mVideoItem != null && mCurrentPlayerDeviceId != null) {
                LdMessage.EmulatorOperateNotify emulatorOperateNotify = data.getEmulatorOperateNotify();

                // The numeric device ID is turned into a string for comparison with the stored
                // string ID.
                if (mCurrentPlayerDeviceId.equals(emulatorOperateNotify.getDeviceID() + "")) {
                    for (LdMessage.EmulatorOperate item : emulatorOperateNotify.getEmulatorOperateList()) {
                        // Only entries for the current index by another user produce a tip; each
                        // matching entry posts its own tip.
                        if (mCurrentPlayerIndex == item.getUniIndexEmu() && !item.getUid().equals(AccountHelper.getUserId())) {
                            mUIHandler.post(() -> {
                                String name = item.getUserName();
                                // In a room, the room display name replaces the operator's user
                                // name when the user is found in the snapshot.
                                if (isRoomScene() && mDeviceController.getRoomManager() != null) {//房间场景  要从操作信息中找出房间信息
                                    RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
                                    if (roomSnapshot != null) {
                                        RoomUser roomUser = roomSnapshot.getUser(item.getUid());
                                        if (roomUser != null) {
                                            name = roomUser.displayNameInRoom();
                                        }
                                    }
                                }
                                mVideoItem.binding.titleBar.showTip(ResourceUtils.getString(R.string.whoisoperator, name));
                            });
                        }
                    }
                }

            }
            // Operate notices never reach the window info handling below.
            return;
        }

        // Mirror of the check in onMessageResponse: only WindowInfoNotify messages on this path,
        // only LayoutTypeNotify on the other. Keep both in step when changing game key handling.
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.linkInfo != null && mCurrentPlayerInfo.linkInfo.usesWindowInfoNotify()) {
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                if (data == null) {
                    return;
                }
                if (data.getErrorCode() == LdMessage.ErrorCode.ERR_NoError && data.getType() == LdMessage.Msg.Type.WindowInfoNotify) {
                    LdMessage.WindowInfoNotify windowInfoNotify = data.getWindowInfoNotify();
                    if (windowInfoNotify != null) {
                        boolean known_game_ = windowInfoNotify.getIsKnownGame();
                        final int gameID = windowInfoNotify.getCurrentGameID();
                        if (known_game_ && gameID != 0) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mGameId = gameID;
                                    if (mShowGameKeyView == null) {
                                        return;
                                    }
                                    if (mShowGameKeyView.getVisibility() != View.VISIBLE) {
                                        mShowGameKeyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else if (mShowGameKeyView != null && mShowGameKeyView.getVisibility() != View.GONE) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mGameId = 1711276032;
                                    if (mShowGameKeyView == null) {
                                        return;
                                    }
                                    if (mShowGameKeyView.getVisibility() != View.GONE) {
                                        mShowGameKeyView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        mCurrentWindowsKeyboard.handleWindowInfo(windowInfoNotify, true, null, null);
                    }
                }
            }
        }
    }

    private void callbackError(MediaRequest mediaRequest, int errorCode) {
        for (MediaRequest.MediaRequestItem item : mediaRequest.mediaRequestItems) {
            // Failures are reported through the same startStream callback as results, with width
            // and height 0 and a null renderer, so mCurrentRenderView is cleared and the error
            // branches there decide what is shown. deviceCode is passed as the device index.
            item.onMediaListener.startStream(errorCode, "", mediaRequest.deviceId, item.player.deviceCode, 0, 0, null);
        }
    }


    private void setPcImeState(boolean keyboardShow) {
        // No-op unless isPc() is true.
        if (!isPc()) {
            return;
        }
        LinkCoreManager.getInstance().getDeviceController().queryComputerIMEControl(mCurrentPlayerDeviceId, keyboardShow);
    }

    private void showVideoSuccess(CloudDevice info, int w, int h, VideoContainer.VideoItem item) {
        mMediaController.setDevice(info);
        if (info != null && info.isValidCode() && mCurrentWindowsKeyboard != null) {
            mCurrentWindowsKeyboard.bindDragMouseView(mDragFloatMouseView, false);
            mCurrentWindowsKeyboard.setCursorMouseView(mCursorFloatMouseView);

            AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess resetMatrix");
            FrameLayout frameLayout = mView.findViewById(R.id.video_layout);
            int surfaceWidth = ScreenUtils.getScreenWidth(mActivity);
            int surfaceHeight = ScreenUtils.getScreenHeight(mActivity);
            // The render view must be set before resetMatrix, which maps touches using the video
            // size, the video_layout bounds and the full screen size.
            mCurrentWindowsKeyboard.setRenderView(mCurrentRenderView);
            mCurrentWindowsKeyboard.resetMatrix(mActivity, item.binding.videoView, w, h,
                    new RectF(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom()), surfaceWidth, surfaceHeight);
            // The cover image is cleared 500 ms after success, and only for isValidCode() devices.
            mUIHandler.postDelayed(() -> {
                item.binding.coverImage.setImageBitmap(null);
            }, 500L);
        }

        // The operate record view is bound only for devices where isValidCode() is false;
        // confirming opens tool popup 2.
        if (info != null && !info.isValidCode() && mOperateRecordView != null) {
            mOperateRecordView.update(info.deviceId, info.deviceCode);
            mOperateRecordView.setConfirmListener(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    showPopupTool(2);
                }
            });
        }

        item.binding.statusView.hide();
        mVideoWidth = w;
        mVideoHeight = h;
        showCircleFloatView();
        GuideHelper.showExitGuide(mActivity, mView.findViewById(R.id.guide_container), isLandscape());
        // The switch guide is one-shot per click; the flag is cleared after showing it.
        if (mClickToSwitch) {
            GuideHelper.showSwitchVideoGuide(mActivity);
            mClickToSwitch = false;
        }
        mSoftKeyBoardListener.setListener(new SoftKeyboardListener.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardShown(int height) {
                AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess keyBoardShow height=" + height);
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.setInputVisible(true);
                    // For index 99999 the touch is shifted by the keyboard height plus 30 dp, so a
                    // 600 px keyboard on a 3.0 density screen gives 690 px.
                    if (mCurrentPlayerIndex == 99999) {
                        mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, (int) (height + DensityUtils.dp2px(30.0F)), lastDownY);
                    } else {
                        mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, height, lastDownY);
                    }
                }
                if (mCurrentPlayerIndex == 99999 && mWindowsKeyView != null) {
                    mWindowsKeyView.showPanel(mActivity, mCurrentPlayerDeviceId, mInputMethodView, height, 1);
                }
                // The remote IME state is the inverse of the local keyboard: local shown sends
                // false, local hidden sends true.
                setPcImeState(false);
            }

            @Override
            public void onKeyboardHidden(int height) {
                AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess keyBoardHide");
                KeyboardUtils2.hideKeyboard(mActivity);
                if (mCurrentPlayerIndex == 99999) {
                    if (mWindowsKeyView != null) {
                        mWindowsKeyView.reset();
                    }
                    if (mWinLeftMenuView != null) {
                        mWinLeftMenuView.resetGesture();
                    }
                }
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.setInputVisible(false);
                    // For index 99999 the touch is released only when the Windows key panel is not
                    // visible; other devices always release.
                    if (mCurrentPlayerIndex != 99999) {
                        mCurrentInputMethodKeyboard.dispatchTouchUp(mVideoContainer, height, lastDownY);
                    } else if (mWindowsKeyView != null && mWindowsKeyView.getVisibility() != View.VISIBLE) {
                        mCurrentInputMethodKeyboard.dispatchTouchUp(mVideoContainer, height, lastDownY);
                    }
                }
                setPcImeState(true);
            }
        });

        // Clipboard sync attaches to the current device only after streaming succeeds.
        mMediaController.getClipboardSync().attach(mActivity, mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        showPreviewNonVipHdQualityTip();
        checkNonVipFreeTime();
    }

    private void showVideoError(CloudDevice info, VideoContainer.VideoItem item) {
        // The media controller's device is cleared on failure so later input is not sent to a
        // device that failed to stream.
        mMediaController.setDevice((CloudDevice) null);
        item.binding.statusView.showTextAndButton(ResourceUtils.getString(R.string.load_fail),
                ResourceUtils.getString(R.string.retry), Integer.MIN_VALUE, 1000L, view -> startPlayVideo());
    }

}
