/*
 * Forgot-password screen: it collects a phone number, sends a find-password SMS code and then
 * resets the password with that code. It uses the same layout and flow as the change-password
 * screen, with its own title and loading text. Input is validated locally before each asynchronous
 * account API call. The callbacks turn errors, missing responses and server messages into toasts,
 * and a successful reset sets RESULT_OK and finishes.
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
 * 忘记密码
 */
public class ForgetPwdActivity extends LDActivity {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        // Supplies the shared layout binding that the base activity installs; the binding field is
        // cast to this type throughout.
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
        // Runs after the base status bar setup so the header sits below the status bar.
        ViewHelper.applyStatusBarPadding(this, ((ActivityForgetPwdBinding) binding).header);
    }

    /**
     * 绑定控件
     */
    public void initViews() {
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.find_password);
        // Header views are looked up by id from the included title bar layout.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ((ActivityForgetPwdBinding) binding).editPhone.setText(PhoneCache.lastPhone);
        ((ActivityForgetPwdBinding) binding).editPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are saved to PhoneCache only when isPhoneCached returns true for the
                // current text.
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
        submitPasswordReset();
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
        // Stops here with a prompt when the field is empty, so no countdown starts and no request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getString(R.string.input_phone_number));
            return;
        }
        ((ActivityForgetPwdBinding) binding).editCode.requestFocus();
        sendVerifyCode(phone);
    }

    private void sendVerifyCode(String phone) {
        // The button countdown starts first, ahead of the phone format check.
        ViewHelper.startCountdown(((ActivityForgetPwdBinding) binding).verifyCodeButton);
        String error = LoginInputValidator.validatePhone(phone);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
            return;
        }
        // Requests a code of the find-password type, tied to the current user id.
        String action = AccountManager.getVerifyCodeAction(VerifyCodeType.TYPE_FIND_PASSWORD_CODE);
        AccountApi.getInstance(this).sendSmsCodeWithUid(phone, action, AccountHelper.getUserId(), this::onSendCodeResult);
    }

    /**
     * An exception takes priority, then a null response, then the success flag; a failed response
     * shows its own message.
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

    private void submitPasswordReset() {
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = ((ActivityForgetPwdBinding) binding).editPhone.getText().toString();
        accountInfo.password = ((ActivityForgetPwdBinding) binding).newPwd.getText().toString();
        accountInfo.verifyCode = ((ActivityForgetPwdBinding) binding).editCode.getText().toString();
        // The loading dialog opens before validation, so each exit path has to close it.
        showLoading(getString(R.string.find_password));
        // Validates phone, password and code in one call; a non-empty result is the error text to
        // show.
        String error = LoginInputValidator.validatePhoneRegister(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!TextUtils.isEmpty(error)) {
            hideLoading();
            ToastUtils.showToast(error);
            return;
        }
        // Sends the reset and hands the outcome to onResetPasswordResult.
        AccountApi.getInstance(this).resetPassword(accountInfo.phone, accountInfo.password, accountInfo.verifyCode, this::onResetPasswordResult);

    }

    private void onResetPasswordResult(ApiResponse result, Throwable error) {
        // Closing the dialog first covers the error, empty and success branches alike.
        hideLoading();
        if (error != null) {
            ToastUtils.showToast(getString(R.string.send_fail) + ": " + error.getMessage());
        } else if (result == null) {
            ToastUtils.showToast(getString(R.string.send_fail));
        } else if (result.isSuccess()) {
            ToastUtils.showToast(getString(R.string.operate_successful));
            // The caller receives RESULT_OK only on a successful reset.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtils.showToast(result.message);
        }
    }
}
