/*
 * Runs a login screen that signs in with a phone number and an SMS code. onCreate adds a watcher
 * that copies valid phone text into SessionStore.userName, focuses the field, unchecks the
 * agreement box and binds the buttons. Sending a code starts a countdown on the send button and
 * asks AccountApi for a phone-login SMS. A login click builds a phone LoginInfo and checks both
 * fields. doLogin then applies the throttle and agreement check before calling the account
 * manager. Switching to account login passes the phone text through SessionStore and finishes this
 * screen.
 */
package com.ld.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.ActivityPhoneLoginBinding;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.sdk.LoginInterface;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;

import session.SessionStore;
import app.util.ToastUtils;
import app.util.ViewHelper;
import app.util.ClickThrottle;

public class PhoneLoginActivity extends LDActivity<ViewBinding> {

    public static final String TAG = "Login--PhoneLoginActivity:";
    /**
     * Request built by the most recent login click and sent by doLogin; it is null until a login
     * click happens.
     */
    private LoginInfo loginInfo = null;
    private long lastBackPressTime;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        return inflateBinding(inflater);
    }
    
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Same rule as the account screen: a second press no more than 3000 ms after the hint
        // finishes every activity.
        if (currentTime - lastBackPressTime > 3000L) {
            lastBackPressTime = currentTime;
            ToastUtils.show(getString(R.string.click_again_exit));
        } else {
            ActivityUtils.finishAllActivities();
        }
    }
    
    protected ActivityPhoneLoginBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPhoneLoginBinding.inflate(inflater);
    }

    /**
     * The watcher is added in onCreate, before onResume writes the shared text, so the restored
     * value passes through the isValid check again.
     */
    public void setupPhoneInput() {
        ((ActivityPhoneLoginBinding) binding).editPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s,  int start,  int before,  int count) {
                super.onTextChanged(s, start, before, count);
                if (SessionStore.isValid(((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString())) {
                    SessionStore.putUserName(((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString());
                }
            }
        });
        ((ActivityPhoneLoginBinding) binding).editPhoneNumber.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ActivityPhoneLoginBinding) binding).editPhoneNumber.setText(SessionStore.userName);
        ((ActivityPhoneLoginBinding) binding).editPhoneNumber.setSelection(SessionStore.userName.length());
    }

    public void initData() {
        // 默认关闭协议勾选状态（不自动勾选）
        ((ActivityPhoneLoginBinding) binding).loginAgreement.checkBox.setChecked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher must exist before onResume sets the text. The agreement reset and button
        // binding follow.
        setupPhoneInput();
        initData();
        bindClickListeners();
    }

    public void bindClickListeners() {
        ((ActivityPhoneLoginBinding) binding).loginButton.setOnClickListener(this::onLoginClick);
        ((ActivityPhoneLoginBinding) binding).fetchVerifyCode.setOnClickListener(this::onSendCodeClick);
        ((ActivityPhoneLoginBinding) binding).closeImg.setOnClickListener(this::onCloseClick);
        ((ActivityPhoneLoginBinding) binding).accountLogin.setOnClickListener(this::onAccountLoginClick);
        ((ActivityPhoneLoginBinding) binding).loginAgreement.agreementContainer.setOnClickListener(this::toggleAgreement);
        ((ActivityPhoneLoginBinding) binding).oneClickLogin.setOnClickListener(this::onOneKeyLoginClick);
        ((ActivityPhoneLoginBinding) binding).loginAgreement.userProtocol.setOnClickListener(this::onUserAgreementClick);
        ((ActivityPhoneLoginBinding) binding).loginAgreement.privacyPolicy.setOnClickListener(this::onUserPolicyClick);
    }

    private void onLoginClick(View v) {
        String phoneNumber = ((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString();

        // The request is rebuilt before the empty checks, so a rejected click still replaces it.
        loginInfo = new LoginInfo();
        loginInfo.phone = phoneNumber;
        loginInfo.auth = ((ActivityPhoneLoginBinding) binding).editCode.getText().toString();
        // Marks a phone login, which carries phone and auth instead of a username and password.
        loginInfo.loginmode = "phone";

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(getString(R.string.input_phone_number));
            return;
        }

        if (TextUtils.isEmpty(((ActivityPhoneLoginBinding) binding).editCode.getText().toString())) {
            ToastUtils.show(getString(R.string.input_verification_code));
            return;
        }

        this.doLogin();
    }

    private void onSendCodeClick(View v) {
        // Only emptiness is checked here; the number's format is left to the SMS request.
        if (TextUtils.isEmpty(((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString())) {
            ToastUtils.show(getString(R.string.input_phone_number));
            return;
        }

        ((ActivityPhoneLoginBinding) binding).editCode.requestFocus();
        this.sendVerifyCode();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onAccountLoginClick(View v) {
        // Unlike the watcher, this stores the text without the isValid check.
        // LoginActivity.onResume then prefills its account field with it.
        SessionStore.putUserName(((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString());
        Bundle bundle = new Bundle();
        startActivity(LoginActivity.class, bundle, PhoneLoginActivity::onLoginActivityResult);
        finish();
    }

    private void toggleAgreement(View v) {
        ((ActivityPhoneLoginBinding) binding).loginAgreement.checkBox.setChecked(!((ActivityPhoneLoginBinding) binding).loginAgreement.checkBox.isChecked());
    }

    private void onOneKeyLoginClick(View v) {
        LinkCoreManager.getInstance().getAccountManager().loginByType(this, LoginInterface.LoginType.ONK_KEY);
    }

    private void onUserAgreementClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("title", getString(R.string.user_agreement));
        // Unlike the account screen, this passes a flag telling the web fragment which document is
        // open.
        extras.putBoolean("isUserAgreement", true);
        extras.putString("url", AgreementUrls.getUserAgreementUrl());
        start(LDWebViewFragment.class, extras, null);
    }

    private void onUserPolicyClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("title", getString(R.string.user_policy));
        extras.putBoolean("isUserAgreement", false);
        extras.putString("url", AgreementUrls.getPrivacyPolicyUrl());
        start(LDWebViewFragment.class, extras, null);
    }

    private void sendVerifyCode() {
        // The countdown starts before the request is sent and does not depend on its outcome.
        ViewHelper.startCountdown(((ActivityPhoneLoginBinding) binding).fetchVerifyCode);

        // The action string comes from the phone-login SMS verify type, so the code is issued for
        // login.
        String action = com.ld.sdk.account.api.AccountManager.getVerifyCodeAction(VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        String phoneNumber = ((ActivityPhoneLoginBinding) binding).editPhoneNumber.getText().toString();
        com.ld.sdk.AccountApi
                .getInstance(this)
                .sendSmsCodeWithUid(phoneNumber, action, "", this::onSendCodeResult);
    }

    /**
     * There are four outcomes. An exception shows send_fail with its message. A successful
     * response shows the server message. A failed response shows send_fail with the server
     * message. A null response with no error shows a fixed code text.
     */
    private void onSendCodeResult(ApiResponse response, Throwable e) {
        if (e != null) {
            ToastUtils.show(getString(R.string.send_fail) + ": " + e.getMessage());
            return;
        }
        if (response != null) {
            if (response.isSuccess()) {
                ToastUtils.show(response.message);
            } else {
                ToastUtils.show(getString(R.string.send_fail) + ": " + response.message);
            }
        } else {
            ToastUtils.show(getString(R.string.send_fail) + ": code=8");
        }
    }

    public void doLogin() {
        // The throttle runs before the agreement check, so rapid clicks are dropped silently.
        if (ClickThrottle.getInstance().isFastClick()) {
            return;
        }

        if (!((ActivityPhoneLoginBinding) binding).loginAgreement.checkBox.isChecked()) {
            ToastUtils.show(getString(R.string.please_read_and_agree));
            return;
        }
        showLoading(getString(R.string.logining));
        LinkCoreManager.getInstance().getAccountManager().login(this, loginInfo, this::onLoginResult);
    }

    /**
     * On success the shared name is cleared and the screen closes; unlike the account screen,
     * nothing is added to a history.
     */
    private void onLoginResult(Context context, Boolean success, String errorMsg) {
        hideLoading();
        if (success) {
            SessionStore.putUserName("");
            finish();
        } else {
            ToastUtils.show(errorMsg);
        }
    }
    /**
     * Empty callback for the account login screen's result.
     */
    private static void onLoginActivityResult(Integer result, Intent data) {
    }
}
