/*
 * Routes app start-up. When AppState.isPrivacyAccepted() is true it goes straight to the main
 * screen or to login. Otherwise it shows the agreement dialog after 500 ms if push analytics is
 * not enabled yet, then a three-page first-run guide, and finally MainActivity for a logged-in
 * account or one-key login. onCreate and onNewIntent both feed handleLaunchIntent, and a stored
 * "oneStart" flag shows the guide only until its button is tapped.
 */
package com.bralavan.connect.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.mian.R;
import com.ld.mian.databinding.ActSplashBinding;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.AppState;
import com.ld.sdk.LoginInterface;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.dialog.CommonDialogs;

import app.util.ScreenUtils;
import app.util.EditMenuStore;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnCancelListener;

public class SplashActivity extends LDActivity {

    private static final String TAG_LAUNCHER = "Launch--SplashActivity:";

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return inflateBinding(layoutInflater);
    }

    protected ActSplashBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActSplashBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logWithTag(TAG_LAUNCHER, "onCreate");
        AnalysisPushManager.getInstance().onResume(this);
        handleLaunchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void initStatusBar() {
        // Do Nothing
    }

    /**
     * Decides between skipping the agreement entirely, showing it, or treating it as already
     * accepted, in that order of checks.
     */
    private void handleLaunchIntent(Intent intent) {
        if (AppState.isPrivacyAccepted()) {
            // 隐私模式：直接进入主页或登录
            enterMainOrLogin();
        } else if (!AnalysisPushManager.getInstance().isPushEnabled()) {
            // 未同意协议：先显示协议弹窗
            ((ActSplashBinding) binding).getRoot().postDelayed(this::showAgreementThenStart, 500L);
        } else {
            // 已同意：直接执行后续逻辑
            proceedAfterAgreement();
        }
    }

    /**
     * Accepting continues to the guide; declining ends every activity through exitApp.
     */
    private void showAgreementThenStart() {
        showAgreementDialog(
                this::proceedAfterAgreement,
                SplashActivity::exitApp);
    }

    private void proceedAfterAgreement() {
        showSplashAds();
    }

    private static void exitApp() {
        ActivityUtils.finishAllActivities();
    }

    private void showAgreementDialog(OnConfirmListener onConfirm, OnCancelListener onCancel) {
        AnalysisPushManager.getInstance().onEvent("showAgreement", null);
        CommonDialogs.showAgreementDialog(
                this,
                () -> acceptAgreement(onConfirm),
                onCancel);
    }

    /**
     * Analytics is flushed, then onConfirm starts the guide or main screen, then the application's
     * onAgree runs, and only after that is the onAgreement event logged.
     */
    private static void acceptAgreement(OnConfirmListener onConfirm) {
        AnalysisPushManager.getInstance().flush();
        onConfirm.onConfirm();
        BaseApplication.getInstance().onAgree();
        AnalysisPushManager.getInstance().onEvent("onAgreement", null);
    }

    public void showSplashAds() {
        // 首次启动显示引导页，之后直接进入
        boolean startFlag = EditMenuStore.getBoolean(this, "oneStart", false);
        if (startFlag) {
            enterMainOrLogin();
        } else {
            // Size hint of 720x1600 with a 720x1280 frame, passed to the banner for whichever
            // image set is chosen below.
            BGALocalImageSize bean = new BGALocalImageSize(720, 1600, 720.0F, 1280.0F);
            // 按屏幕高宽比选择引导图
            float wPixels = ScreenUtils.getScreenWidth(this);
            // Picks the image set from the height-to-width ratio: 1080x2340 gives about 2.17 and
            // uses gg1 to gg3, while 1080x1920 gives about 1.78 and uses g1 to g3.
            if (ScreenUtils.getScreenHeight(this) / wPixels > 1.9444444F) {
                ((ActSplashBinding) getBinding()).banner.setData(bean, ImageView.ScaleType.CENTER_CROP, R.drawable.gg1, R.drawable.gg2, R.drawable.gg3);
            } else {
                ((ActSplashBinding) getBinding()).banner.setData(bean, ImageView.ScaleType.CENTER_CROP, R.drawable.g1, R.drawable.g2, R.drawable.g3);
            }
            ((ActSplashBinding) getBinding()).getRoot().setBackgroundResource(R.color.white);
            ((ActSplashBinding) getBinding()).dotsIndicator.setViewPager(((ActSplashBinding) getBinding()).banner.getViewPager());
            ((ActSplashBinding) getBinding()).dotsIndicator.setVisibility(View.VISIBLE);
            ((ActSplashBinding) getBinding()).button.setVisibility(View.GONE);
            ((ActSplashBinding) getBinding()).banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // On the last of the three pages the dots hide and the start button shows; any
                    // other page reverses that.
                    if (position == 2) {
                        ((ActSplashBinding) SplashActivity.this.getBinding()).dotsIndicator.setVisibility(View.GONE);
                        ((ActSplashBinding) SplashActivity.this.getBinding()).button.setVisibility(View.VISIBLE);
                    } else {
                        ((ActSplashBinding) SplashActivity.this.getBinding()).dotsIndicator.setVisibility(View.VISIBLE);
                        ((ActSplashBinding) SplashActivity.this.getBinding()).button.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ((ActSplashBinding) getBinding()).button.setOnClickListener((v) -> {
                // The flag is saved before leaving, so every later launch skips the guide.
                EditMenuStore.putBoolean(this, "oneStart", true);
                enterMainOrLogin();
                AnalysisPushManager.getInstance().onEvent("tryItNow", null);
            });
        }
    }

    public void enterMainOrLogin() {
        // A logged-in account opens MainActivity and finishes the splash; otherwise one-key login
        // starts and the splash stays open.
        if (LinkCoreManager.getInstance().getAccountManager().isLogin()) {
            AppLog.logWithTag(TAG_LAUNCHER, "goto MainActivity");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            AppLog.logWithTag(TAG_LAUNCHER, "goto OneKeyLogin");
            LinkCoreManager.getInstance().getAccountManager().loginByType(this, LoginInterface.LoginType.ONK_KEY);
        }
    }
}
