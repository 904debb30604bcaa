/*
 * Screen for changing a password by phone verification, using the same layout as the
 * forgot-password screen. The user enters a phone number, requests an SMS code, then submits the
 * code and a new password. Both steps run input checks first and call the account API
 * asynchronously. Results arrive in callbacks that show toasts, and a successful change returns
 * RESULT_OK and closes the screen. The phone field starts from PhoneCache and writes edits back to
 * it.
 */
package com.ld.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.ActivityForgetPwdBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.api.LoginInputValidator;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.prinono.cloud.core.account.AccountHelper;

import app.util.ToastUtils;
import app.util.ViewHelper;

import phone.PhoneCache;

/**
 * 修改密码
 */
public class ChangePwdActivity extends LDActivity {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        // The base activity uses this binding as its content, and later code casts the binding
        // field to ActivityForgetPwdBinding.
        return inflateBinding(inflater);
    }

    protected ActivityForgetPwdBinding inflateBinding(LayoutInflater inflater) {
        return ActivityForgetPwdBinding.inflate(inflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the header by the status bar height, after the base class has set up the status
        // bar.
        ViewHelper.applyStatusBarPadding(this, ((ActivityForgetPwdBinding) binding).header);
    }

    /**
     * 绑定控件
     */
    public void initViews() {
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.modify_password);
        // The back arrow and centre title come from the included header layout, so they are found
        // by id rather than through the binding.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ((ActivityForgetPwdBinding) binding).editPhone.setText(PhoneCache.lastPhone);
        ((ActivityForgetPwdBinding) binding).editPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The current text is written back to the cache only when isPhoneCached accepts
                // it.
                if (PhoneCache.isPhoneCached(((ActivityForgetPwdBinding) binding).editPhone.getText().toString())) {
                    PhoneCache.cachePhone(((ActivityForgetPwdBinding) binding).editPhone.getText().toString());
                }
            }
        });
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 提交
     */
    private void onSubmitClick(View v) {
        submitPasswordChange();
    }

    /**
     * 绑定事件
     */
    public void initListeners() {
        ((ActivityForgetPwdBinding) binding).submit.setOnClickListener(this::onSubmitClick);
        ((ActivityForgetPwdBinding) binding).verifyCodeButton.setOnClickListener(this::onNextClick);
    }

    /**
     * 发送验证码
     */
    private void onNextClick(View v) {
        String phone = ((ActivityForgetPwdBinding) binding).editPhone.getText().toString();
        // An empty field stops here with a prompt, before the countdown or any request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
            return;
        }
        ((ActivityForgetPwdBinding) binding).editCode.requestFocus();
        sendVerifyCode(phone);
    }

    private void sendVerifyCode(String phone) {
        // The countdown on the button starts before the phone format is validated.
        ViewHelper.startCountdown(((ActivityForgetPwdBinding) binding).verifyCodeButton);
        String error = LoginInputValidator.validatePhone(phone);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
            return;
        }
        // The action string is derived from the find-password code type, the same type the
        // forgot-password screen uses.
        String action = AccountManager.getVerifyCodeAction(VerifyCodeType.TYPE_FIND_PASSWORD_CODE);
        // Sends the SMS together with the logged-in user's id; the reply goes to onSendCodeResult.
        AccountApi.getInstance(this).sendSmsCodeWithUid(
                phone, action, AccountHelper.getUserId(), this::onSendCodeResult);
    }

    /**
     * Checks run in order: a thrown error, then a missing response, then the success flag, and
     * otherwise the server's message is shown.
     */
    private void onSendCodeResult(ApiResponse result, Throwable error) {
        if (error != null) {
            ToastUtils.showToast(getString(R.string.send_fail) + ": " + error.getMessage());
        } else if (result == null) {
            ToastUtils.showToast(getString(R.string.send_fail));
        } else if (result.isSuccess()) {
            ToastUtils.showToast(getString(R.string.send_successful));
        } else {
            ToastUtils.showToast(result.message);
        }
    }

    private void submitPasswordChange() {
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = ((ActivityForgetPwdBinding) binding).editPhone.getText().toString();
        accountInfo.password = ((ActivityForgetPwdBinding) binding).newPwd.getText().toString();
        accountInfo.verifyCode = ((ActivityForgetPwdBinding) binding).editCode.getText().toString();
        // Loading is shown before validation, so the failure branch below must hide it again.
        showLoading(getString(R.string.changing_password));
        // One validator checks phone, new password and code together and returns an empty string
        // when all pass.
        String error = LoginInputValidator.validatePhoneRegister(
                accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!TextUtils.isEmpty(error)) {
            hideLoading();
            ToastUtils.showToast(error);
            return;
        }
        // The password change is performed through the resetPassword call, which takes the phone,
        // new password and SMS code.
        AccountApi.getInstance(this).resetPassword(accountInfo.phone,
                accountInfo.password, accountInfo.verifyCode, this::onChangePasswordResult);
    }


    private void onChangePasswordResult(ApiResponse result, Throwable error) {
        // Hides the loading dialog first, so it closes on every outcome.
        hideLoading();
        if (error != null) {
            ToastUtils.showToast(getString(R.string.send_fail) + ": " + error.getMessage());
        } else if (result == null) {
            ToastUtils.showToast(getString(R.string.send_fail));
        } else if (result.isSuccess()) {
            ToastUtils.showToast(getString(R.string.operate_successful));
            // Reports success to the caller before the screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtils.showToast(result.message);
        }
    }

}
