package com.prinono.cloud.view.preview;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PreviewVipHdTipsBinding;
import com.ld.playstream.databinding.PreviewVipTipsBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.core.utils.PayUtils;
import com.prinono.cloud.view.preview.record.OperateRecordView;

import app.storage.KeyValueStore;
import app.stream.StreamStats;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPageView {

    private String mCurrentPlayerDeviceId;
    private CloudDevice mCurrentPlayerInfo;
    private boolean mIsCurrentPlayerSyncing;

    private boolean mIsRatio16V9;
    private StreamStats mLastStreamQuality;

    private Handler mUIHandler;
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    VideoContainer.VideoItem mVideoItem;
    private DragFloatMouseView mDragFloatMouseView;
    private FrameLayout mVirtualBarRoot;
    private VideoBarLayout mVirtualBarView;

    LDActivity mActivity;
    private TextView mWinControlView;
    private TextView mInputTipsView;

    private QuickSwitchActionBar mQuickSwitchActionBarPopupWindow = null;
    private QuickSwitchDevicePopupWindow mQuickSwitchDevicePopupWindow = null;
    private Map<String, UserInfo> mUserVipInfos = new HashMap<>();

    private PreviewVipHdTipsBinding mPreviewVipHdTipsBinding;
    private PreviewVipTipsBinding mPreviewVipTipsBinding;

    private boolean mIsShowVKMenu = false;
    private Runnable mHideVKMenuBarTask = () -> {
        hideVKMenuBar();
    };

    private boolean mIsFirstShowFloatingView = true; // 判断是否首次显示浮动按钮
    private View mView;
    private Runnable dismissWinControlTips = new Runnable() {
        @Override
        public void run() {
            if (mWinControlView != null) {
                mWinControlView.setVisibility(View.INVISIBLE);
            }
        }
    };

    private Runnable dismissPreviewVipTips = new Runnable() {
        @Override
        public void run() {
            hidePreviewVipTips();

        }
    };

    private boolean hasShowPreviewNonVipHdQualityTip = false;
    private boolean isBadNetworkAndNotShowHdQualityTip = false;

    private QuickFloatingView mQuickFloatingView;
    private ToolFloatingView mToolFloatingView;
    private OperateRecordView mOperateRecordView;
    private ImageView mVirtualMenuMore;

    private boolean mIsLoadVideoComplete;
    private boolean mIsLoadVideoSuccess;

    /**
     * 根据当前屏幕方向判断画面方向是否需要重置，不需要时返回-1
     */
    private int getNeedResetViewDirection(int evn2) {
        if (!isLandscape()) {
            switch (evn2) {
                case 1:
                case 3:
                case 6:
                case 8:
                    return 6;
            }
        } else {

            switch (evn2) {
                case 2:
                case 7:
                case 4:
                case 5:
                    return 1;
            }
        }

        return -1;
    }

    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    final void showToast(String msg) {
        ToastUtils.show(msg);
    }

    private void initVKMenuBar(boolean fromOrientation) {
        Size size = ScreenUtils.getRealScreenSize(mActivity);
        int realWidth = size.getWidth();
        int realHeight = size.getHeight();

        mToolFloatingView = mView.findViewById(R.id.ic_tool_float_view);
        mToolFloatingView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVKMenuBar();
                mToolFloatingView.hide();
            }
        });
        mToolFloatingView.hide();

        // The record view is looked up and hidden only on the first setup, not when this runs
        // again after an orientation change.
        if (!fromOrientation) {
            mOperateRecordView = mView.findViewById(R.id.ic_record_float_view);
            mOperateRecordView.hide();
        }

        // 自适应位置
        autoAdjustView(realWidth, realHeight, fromOrientation);


        // showVKMenuBar reschedules the same task, so only one hide stays pending, 8 seconds after
        // this call.
        hideVKMenuBarByDelay();

        showVKMenuBar();
    }

    private void showVKMenuBar() {
        if (!mIsShowVKMenu) {
            mIsShowVKMenu = true;
            if (mIsRatio16V9) {
                mVirtualBarRoot.setVisibility(View.VISIBLE);
                mVirtualBarView.setVisibility(View.VISIBLE);
                mToolFloatingView.hide();
            }
        }

        // Runs even when the bar is already shown: each call makes it opaque again and restarts
        // the 8-second hide timer.
        mVirtualBarRoot.setAlpha(1f);
        hideVKMenuBarByDelay();
    }

    private void hideVKMenuBarByDelay() {
        // Removing first keeps a single pending hide, so repeated calls postpone hiding instead of
        // hiding early.
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
        mUIHandler.postDelayed(mHideVKMenuBarTask, 8 * 1000);
    }

    private void hideVKMenuBar() {
        if (mIsShowVKMenu) {
            mIsShowVKMenu = false;
            if (mIsRatio16V9) {
                mVirtualBarRoot.setVisibility(View.INVISIBLE);
                mVirtualBarView.setVisibility(View.INVISIBLE);
                // The first time, the floating button is placed at the on-screen position of the
                // more button. Later it is shown without new coordinates.
                if (!mIsFirstShowFloatingView) {
                    mToolFloatingView.show();
                } else {
                    mIsFirstShowFloatingView = false;
                    Rect rect = new Rect();
                    mVirtualMenuMore.getGlobalVisibleRect(rect);
                    mToolFloatingView.show(rect.left, rect.top);
                }
            }
        }
        // Set even when the bar was already hidden, so a hide always leaves it at 70% opacity.
        mVirtualBarRoot.setAlpha(0.7f);
    }

    private void disableVKMenuBar() {
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
    }


    private void showWinControlTips(String tips) {
        if (!TextUtils.isEmpty(tips) && mWinControlView != null) {
            // Repeated tips restart the 800 ms auto-hide, so the last tip stays visible for the
            // full period.
            mWinControlView.removeCallbacks(dismissWinControlTips);
            mWinControlView.postDelayed(dismissWinControlTips, 800);
            mWinControlView.setVisibility(View.VISIBLE);
            mWinControlView.setText(tips);
        }
    }

    private void hidePreviewNonVipHdQualityTip() {
        if (mPreviewVipHdTipsBinding != null) {
            mPreviewVipHdTipsBinding.getRootLayout().removeCallbacks(hidePreviewNonVipHdQualityTipRunnable);
            mPreviewVipHdTipsBinding.getRootLayout().setVisibility(View.GONE);
        }
    }

    private Runnable hidePreviewNonVipHdQualityTipRunnable;

    /**
     * 非vip用户的高清画质提示
     * <p>
     * 10秒后检查画质，画质为EXCELLENT且距上次关闭提示已超过配置的天数时展示。
     */
    private boolean showPreviewNonVipHdQualityTip() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (AppState.isPrivacyAccepted()) {
                return false;
            }

            if (hasShowPreviewNonVipHdQualityTip) {
                return false;
            }

            if (mPreviewVipHdTipsBinding == null) {
                return false;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return false;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return false;
            }

            if (!NetworkUtils.isConnected()) {
                return false;
            }

            if (AccountHelper.isVip()) {
                return false;
            }

            long loginTime = AccountHelper.getUserInfo().localLoginTime / 1000;
            long regtime = AccountHelper.getUserInfo().regtime;
            // regtime is in seconds, so this is seconds since registration. For example, with a
            // configured minimum of 3 days the limit is 259200 s, and a user registered 2 days ago
            // (172800 s) gets no tip.
            long day = System.currentTimeMillis() / 1000 - regtime;
            AppLog.debugWithTag("Preview---PreviewPageView:", "showPreviewNonVipHdQualityTip loginTime: %s regtime: %s day: %s", loginTime, regtime, day);

            if (day <= AppConfig.configInfo.getHdTipMinRegisterDays() * 24 * 60 * 60) {
                return false;
            }

            hidePreviewNonVipHdQualityTipRunnable = () -> {
                // This runs about 10 seconds after posting, so the activity may already be
                // closing; the tip must not be shown then.
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }

                // The last-dismissed time is stored per user id. It is written only when the close
                // button is tapped, so opening the purchase page does not restart the interval.
                String lastTimeKey = AccountHelper.getUserId() + "_show_non_vip_hd_tips";
                // A default of 0 means the tip was never dismissed, so the elapsed day count is
                // very large and the interval check passes.
                long lastTime = KeyValueStore.getLong(lastTimeKey, 0);
                long currentTime = System.currentTimeMillis();
                long time = currentTime - lastTime;
                // toDays truncates, so 47 hours since the last dismissal counts as 1 day.
                long currentDay = TimeUnit.MILLISECONDS.toDays(time);
                ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
                if (mLastStreamQuality != null && mLastStreamQuality.quality != null) {
                    level = mLastStreamQuality.quality.level;
                }

                AppLog.debugWithTag("Preview---PreviewPageView:", "showPreviewNonVipHdQualityTip lastTime: %s currentTime: %s day: %s level: %s", lastTime, System.currentTimeMillis(), currentDay, level);
                if (level == ZegoStreamQualityLevel.EXCELLENT) {
                    if (currentDay >= AppConfig.configInfo.getHdTipIntervalDays()) {
                        // Set only when the tip is actually shown, so it appears at most once per
                        // page instance. A non-EXCELLENT reading leaves it false.
                        hasShowPreviewNonVipHdQualityTip = true;

                        mPreviewVipHdTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        PlayerOperations.notifyMemberLimit(mCurrentPlayerDeviceId, AccountHelper.getUserInfo(), true);

                        mPreviewVipHdTipsBinding.closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                hidePreviewNonVipHdQualityTip();

                                KeyValueStore.putLong(lastTimeKey, System.currentTimeMillis());
                            }
                        });

                        mPreviewVipHdTipsBinding.nowText.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                Bundle extras = new Bundle();
                                extras.putInt("scene", 2);

                                PayUtils.startBuyVip(mActivity, extras, (resultCode, data) -> hidePreviewNonVipHdQualityTip());
                            }
                        });
                    }

                    isBadNetworkAndNotShowHdQualityTip = false;
                } else {
                    isBadNetworkAndNotShowHdQualityTip = true;
                }
            };
            // hidePreviewNonVipHdQualityTip removes this same runnable, so hiding the tip before
            // the delay ends also cancels the quality check.
            mPreviewVipHdTipsBinding.getRootLayout().postDelayed(hidePreviewNonVipHdQualityTipRunnable, 10000);

            return false;
        }

        return false;
    }

    private void hidePreviewVipTips() {
        if (mPreviewVipTipsBinding != null) {
            mPreviewVipTipsBinding.getRootLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 播放页vip提示，展示时返回true
     */
    private boolean showPreviewVipTips() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return false;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return false;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return false;
            }

            // On the user's own device the tip appears only when play is limited and the free time
            // is used up. On someone else's device it depends on the owner's cached VIP state.
            if (mCurrentPlayerInfo.isOwnedByMe()) {
                if (DeviceUtils.isPlayLimited(mCurrentPlayerInfo) && isNonVipFreeTimeOver()) {
                    // Removing first restarts the 10-second auto-dismiss on every show instead of
                    // stacking timers.
                    mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                    mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);

                    mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                    mPreviewVipTipsBinding.nowText.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            Bundle extras = new Bundle();
                            extras.putInt("scene", 2);

                            PayUtils.startBuyVip(mActivity, extras, (resultCode, data) -> {
                            });
                        }
                    });
                    mPreviewVipTipsBinding.titleText.setText(R.string.vip_no_limit);
                    mPreviewVipTipsBinding.descText.setText(R.string.normal_user_only_2);
                    mPreviewVipTipsBinding.descText.setVisibility(AppState.isPrivacyAccepted() ? View.GONE : View.VISIBLE);
                    mPreviewVipTipsBinding.nowText.setVisibility(View.VISIBLE);

                    return true;
                }
            } else {
                // Null when the owner's VIP info has not been cached. With privacy not accepted,
                // that case shows no tip.
                UserInfo userInfo = mUserVipInfos.get(mCurrentPlayerInfo.ownerUser.uid);
                if (AppState.isPrivacyAccepted()) {
                    if (!AccountHelper.isBasicVip(userInfo)) {
                        mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                        mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);
                        mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.titleText.setText(R.string.operate_are_limit);
                        mPreviewVipTipsBinding.descText.setText(R.string.contact_friend_to_be_member);
                        mPreviewVipTipsBinding.descText.setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.nowText.setVisibility(View.GONE);

                        return true;
                    }
                } else {
                    if (userInfo != null && !AccountHelper.isVip(userInfo)) {
                        mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                        mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);
                        mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.titleText.setText(R.string.operate_are_limit);
                        mPreviewVipTipsBinding.descText.setText(R.string.contact_friend_to_be_member);
                        mPreviewVipTipsBinding.descText.setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.nowText.setVisibility(View.GONE);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 更新当前非vip的剩余使用时间
     */
    private void forceFreshNonVipFreeTime() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return;
            }

            if (isNonVipFreeTimeOver()) {
                return;
            }

            // -1 means checkNonVipFreeTime has not started a counting period yet, so there is
            // nothing to refresh.
            if (mLastNonVipUsedTime == -1) {
                return;
            }

            // Only counts once the video has loaded successfully, on the user's own play-limited
            // device.
            if (mIsLoadVideoComplete && mIsLoadVideoSuccess && mCurrentPlayerInfo.isOwnedByMe() && DeviceUtils.isPlayLimited(mCurrentPlayerInfo)) {
                disposeReportControlTime();
                AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime forceFreshNonVipFreeTime");

                // Cancels any pending check first, then runs the check on the next loop pass
                // instead of waiting out the 5-second delay.
                mUIHandler.postDelayed(mCheckNonVipFreeTimeRunnable, 0);
            }
        }
    }

    private Disposable mReportControlTimeDisposable = null;

    private void disposeReportControlTime() {
        AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime disposeReportControlTime");
        if (mReportControlTimeDisposable != null) {
            mReportControlTimeDisposable.dispose();
        }

        // Also drops any queued free-time check, so at most one is pending after a restart.
        mUIHandler.removeCallbacks(mCheckNonVipFreeTimeRunnable);
    }

    private long mLastNonVipUsedTime = -1;

    private void checkNonVipFreeTime() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return;
            }

            if (isNonVipFreeTimeOver()) {
                return;
            }

            AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime checkNonVipFreeTime");
            if (mCurrentPlayerInfo.isOwnedByMe() && DeviceUtils.isPlayLimited(mCurrentPlayerInfo)) {
                disposeReportControlTime();

                // Marks the start of this counting period; forceFreshNonVipFreeTime relies on it
                // no longer being -1.
                mLastNonVipUsedTime = System.currentTimeMillis();
                // The first check runs 5 seconds after the start. Earlier report work and checks
                // were cancelled just above.
                mUIHandler.postDelayed(mCheckNonVipFreeTimeRunnable, 5000L);
            }
        }
    }

    /**
     * 显示输入内容的提示，内容为空时隐藏
     */
    private void showWinInputTips(Editable content) {
        if (mInputTipsView == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            mInputTipsView.setVisibility(View.INVISIBLE);
        } else {
            mInputTipsView.setVisibility(View.VISIBLE);
            mInputTipsView.setText(content);
        }
    }

    private void hideWinInputTips() {
        if (mInputTipsView == null) {
            return;
        }

        mInputTipsView.setVisibility(View.INVISIBLE);
    }

    private void resetDrawLayout() {
        mVideoItem.binding.titleBar.setTitle(displayTitleName());
        mVideoItem.binding.titleBar.setSyncing(mIsCurrentPlayerSyncing);
    }

    private String displayTitleName() {
        if (mCurrentPlayerInfo != null) {
            if (!isRoomScene()) {
                return mCurrentPlayerInfo.getFullDisplayName();
            } else if (mDeviceController.getRoomManager().getNameProvider() != null) {
                return mDeviceController.getRoomManager().getNameProvider().getDisplayName(mCurrentPlayerInfo);
            }
        }

        // Empty when no device is selected, or in a room scene without a name provider.
        return "";
    }

    private void resetPopWindow() {
        if (mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) {
            mQuickSwitchDevicePopupWindow.dismiss();
        }

        if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
            mQuickSwitchActionBarPopupWindow.dismiss();
        }
    }

    private void showCircleFloatView() {
        // The listener is set before the visibility checks, so it is in place even when the button
        // stays hidden.
        setCircleFloatViewListener();

        // The floating button is hidden while either quick-switch popup or the mouse view is
        // visible.
        if (mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) {
            hideCircleFloatView();
            return;
        }
        if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
            hideCircleFloatView();
            return;
        }
        if (mDragFloatMouseView != null && mDragFloatMouseView.getVisibility() == View.VISIBLE) {
            hideCircleFloatView();
            return;
        }

        mQuickFloatingView.show();
    }

    /**
     * 设置浮窗事件监听
     */
    private void setCircleFloatViewListener() {
        mQuickFloatingView.setOnFloatCallback(new QuickFloatingView.FloatCallback() {
            @Override
            public void onFloatClick(QuickFloatingView rIcon) {
                if (!isPc()) {
                    showQuickDragBar(mQuickFloatingView);
                } else {
                    showWinMouseHelpFloatView(mQuickFloatingView);
                }
            }

            @Override
            public void onRequestDeviceList(QuickFloatingView rIcon, float x, float y) {
                if (!isPc()) {
                    // 展示设备面板
                    int windowWidth = ScreenUtils.getWindowWidth(mActivity);
                    int windowHeight = ScreenUtils.getWindowHeight(mActivity);

                    int rIconMarginBottom = (int) DensityUtils.dp2px(mActivity, 32);
                    int deviceListWidth = (int) DensityUtils.dp2px(mActivity, 200);
                    int deviceListHeight = (int) DensityUtils.dp2px(mActivity, 240);

                    // By default the 200 x 240 dp panel is centered in the window.
                    int deviceListLeft = (windowWidth - deviceListWidth) / 2;
                    int deviceListTop = (windowHeight - deviceListHeight) / 2;

                    // Side 1 puts the panel just right of the icon, and side 3 puts it just left
                    // of the icon.
                    if (rIcon.getSide() == 1) {
                        deviceListLeft = (int) (x + rIcon.getWidth());
                        deviceListTop = (int) (y + rIconMarginBottom / 2) - deviceListWidth / 2;

                        // Keeps the panel inside the window vertically. For example, a 1080 px
                        // tall window with a 720 px panel allows a top between 0 and 360.
                        if (deviceListTop < 0) {
                            deviceListTop = 0;
                        } else if (deviceListTop > windowHeight - deviceListHeight) {
                            deviceListTop = windowHeight - deviceListHeight;
                        }
                    } else if (rIcon.getSide() == 3) {
                        deviceListLeft = (int) (x) - deviceListWidth;
                        deviceListTop = (int) (y + rIconMarginBottom / 2) - deviceListWidth / 2;

                        if (deviceListTop < 0) {
                            deviceListTop = 0;
                        } else if (deviceListTop > windowHeight - deviceListHeight) {
                            deviceListTop = windowHeight - deviceListHeight;
                        }
                    } else if (rIcon.getSide() == 2) {
                        deviceListLeft = (int) (x + rIconMarginBottom / 2) - deviceListWidth / 2;
                        deviceListTop = (int) y + rIconMarginBottom;

                        if (deviceListLeft < 0) {
                            deviceListLeft = (int) x;
                        } else if (deviceListLeft > windowWidth - deviceListHeight) {
                            deviceListLeft = (int) (x - deviceListHeight);
                        }


                    } else {
                        deviceListLeft = (int) (x + rIconMarginBottom / 2) - deviceListWidth / 2;
                        deviceListTop = (int) (y) - deviceListHeight;

                        if (deviceListLeft < 0) {
                            deviceListLeft = (int) x;
                        } else if (deviceListLeft > windowWidth - deviceListHeight) {
                            deviceListLeft = windowWidth - deviceListHeight;
                        }
                    }

                    showDeviceListDialog(deviceListLeft, deviceListTop);
                }
            }
        });
    }

    private void hideCircleFloatView() {
        mQuickFloatingView.hide();
    }

}
