/*
 * Walks the user through replacing the account's bound phone number using three panels of one
 * layout: the current phone, a verification-code entry panel and a new-phone entry panel. Each
 * transition sets all three, so only one panel shows at a time. Pressing the replace button
 * requests an SMS code for the current phone, and a successful code check reveals the new-phone
 * panel, whose button requests a code for the typed number with the new-phone flag set. The same
 * chain of requestVerifyCode, onVerifyCodeSent and submitPhoneChange serves both stages, carrying
 * the phone and the flag through lambdas rather than fields. When the new phone's code checks out,
 * changePhone runs, the stored phone is updated and the hosting activity closes.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.ReplaceBindPhoneLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.api.LoginInputValidator;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;

import app.util.ToastUtils;
import app.util.ViewHelper;

public class ReplaceBindPhoneFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * Every cast of binding in this class assumes the object returned here is a
     * ReplaceBindPhoneLayoutBinding; attachToParent is false, so the root is not added to the
     * container here.
     */
    protected ReplaceBindPhoneLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ReplaceBindPhoneLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void initViews() {
        // The phone is read once and captured by the listener, so the first stage requests a code
        // for the number bound when the view was created.
        String phone = AccountHelper.getUserInfo().phone;
        ((ReplaceBindPhoneLayoutBinding) binding).phoneTv.setText(phone);
        ((ReplaceBindPhoneLayoutBinding) binding).replacePhoneBtn.setOnClickListener(v -> {
            onPhoneClick(phone, v);
        });
        ((ReplaceBindPhoneLayoutBinding) binding).messageContainer.setVisibility(View.GONE);
        ((ReplaceBindPhoneLayoutBinding) binding).newPhoneContainer.setVisibility(View.GONE);
        ((ReplaceBindPhoneLayoutBinding) binding).phoneContainer.setVisibility(View.VISIBLE);
    }

    private void onPhoneClick(String phone, View v) {
        // First stage: false marks the code as a check of the currently bound phone rather than
        // the new one.
        requestVerifyCode(phone, false);
    }

    private void requestVerifyCode(String phone, boolean isChangeNewPhone) {
        // validatePhone yields an error message, and TextUtils.isEmpty treats both null and empty
        // as valid; a failure returns before showLoading, so no spinner is left showing.
        String msg = LoginInputValidator.validatePhone(phone);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
            return;
        }
        // Both stages use the unbind-phone action and pass the user id, including when the number
        // is the new phone.
        String actionType = AccountManager.getVerifyCodeAction(VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        activity.showLoading(getString(R.string.sending));
        AccountApi.getInstance(getContext()).sendSmsCodeWithUid(phone, actionType, AccountHelper.getUserId(), (data, throwable) -> onVerifyCodeSent(phone, isChangeNewPhone, data, throwable));
    }

    private void onVerifyCodeSent(String phone, boolean isChangeNewPhone, ApiResponse data, Throwable throwable) {
        // Each early return hides the loading started in requestVerifyCode before showing the
        // error.
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
            activity.hideLoading();
            return;
        }
        if (data == null) {
            ToastUtils.show(getString(R.string.send_fail));
            activity.hideLoading();
            return;
        }
        if (data.isSuccess()) {
            ((ReplaceBindPhoneLayoutBinding) binding).messageContainer.setVisibility(View.VISIBLE);
            ((ReplaceBindPhoneLayoutBinding) binding).phoneContainer.setVisibility(View.GONE);
            ((ReplaceBindPhoneLayoutBinding) binding).newPhoneContainer.setVisibility(View.GONE);
            String messageTips = getString(R.string.tip_send_message, phone);
            ((ReplaceBindPhoneLayoutBinding) binding).verifyCodeBtn.setTag(null);
            ((ReplaceBindPhoneLayoutBinding) binding).verifyCode.setText("");
            ViewHelper.startCountdown(((ReplaceBindPhoneLayoutBinding) binding).verifyCodeBtn);
            ((ReplaceBindPhoneLayoutBinding) binding).verifyCodeBtn.setOnClickListener(v -> {
                onResendClick(phone, isChangeNewPhone, v);
            });
            // Read right after the field was cleared, so it is empty here and the check below sets
            // the grey colour; the watcher keeps the colour in step afterwards.
            String verifyText = ((ReplaceBindPhoneLayoutBinding) binding).verifyCode.getText().toString();
            // Highlight the next button only while a code is entered
            ((ReplaceBindPhoneLayoutBinding) binding).verifyCode.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (s.length() < 1) {
                        ((ReplaceBindPhoneLayoutBinding) ReplaceBindPhoneFragment.this.binding).msgButton.getHelper()
                                .setBackgroundColorNormal(Color.parseColor("#CCCED9"));
                    } else {
                        ((ReplaceBindPhoneLayoutBinding) ReplaceBindPhoneFragment.this.binding).msgButton.getHelper()
                                .setBackgroundColorNormal(Color.parseColor("#4D70FF"));
                    }
                }
            });
            if (verifyText.length() < 1) {
                ((ReplaceBindPhoneLayoutBinding) binding).msgButton.getHelper().setBackgroundColorNormal(Color.parseColor("#CCCED9"));
            } else {
                ((ReplaceBindPhoneLayoutBinding) binding).msgButton.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
            }
            ((ReplaceBindPhoneLayoutBinding) binding).messageTips.setText(messageTips);
            ((ReplaceBindPhoneLayoutBinding) binding).msgButton.setOnClickListener(v -> {
                // The code is read from the field at click time, not captured now.
                onNextClick(phone, isChangeNewPhone, v);
            });
        }
        // Runs for success and failure responses alike, showing the server's message and hiding
        // the loading.
        ToastUtils.show(data.message);
        activity.hideLoading();
    }

    private void onResendClick(String phone, boolean changeNewPhone, View v) {
        requestVerifyCode(phone, changeNewPhone);
    }

    private void onNextClick(String phone, boolean isNewPhone, View v) {
        submitPhoneChange(phone, ((ReplaceBindPhoneLayoutBinding) binding).verifyCode.getText().toString(), isNewPhone);
    }

    private void submitPhoneChange(String phone, String verifyCode, boolean isNewPhone) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phone;
        accountInfo.verifyCode = verifyCode;
        // Phone and code are validated together; an error message stops the flow before any
        // request is made.
        String msg = LoginInputValidator.validatePhoneCode(accountInfo.phone, accountInfo.verifyCode);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
            return;
        }
        // Sends the phone, the typed code and the "modifyphone" action; the response decides which
        // stage follows.
        AccountApi.getInstance(getContext()).sendSmsCode(accountInfo.phone, accountInfo.verifyCode, "modifyphone", (data, throwable) -> {
            onPhoneChanged(isNewPhone, phone, verifyCode, accountInfo, data, throwable);
        });
    }

    private void onPhoneChanged(boolean isNewPhone, String phone, String verifyCode, AccountInfo accountInfo, ApiResponse data, Throwable throwable) {
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
            return;
        }
        if (data == null) {
            ToastUtils.show(getString(R.string.send_fail));
            return;
        }
        if (data.isSuccess()) {
            // Example trace: the first pass arrives with false and shows the new-phone panel; the
            // user types a number, onRetryClick calls requestVerifyCode with true, and the next
            // successful check takes this branch, calling changePhone with the old phone from user
            // info, the new phone and its verified code.
            if (isNewPhone) {
                // The new phone's code is verified: replace the bound phone
                AccountApi.getInstance(getContext()).changePhone(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, AccountHelper.getUserInfo().phone, phone, verifyCode, (d, t) -> onUnbindResult(accountInfo, d, t));
            } else {
                // The old phone's code is verified: ask for the new phone
                ((ReplaceBindPhoneLayoutBinding) binding).messageContainer.setVisibility(View.GONE);
                ((ReplaceBindPhoneLayoutBinding) binding).phoneContainer.setVisibility(View.GONE);
                ((ReplaceBindPhoneLayoutBinding) binding).newPhoneContainer.setVisibility(View.VISIBLE);
                ((ReplaceBindPhoneLayoutBinding) binding).newPhoneButton.setOnClickListener(v -> {
                    onRetryClick(v);
                });
            }
        }
        // Shown for both branches and for failure responses; errors above return without it.
        ToastUtils.show(data.message);
        activity.hideLoading();
    }

    private void onUnbindResult(AccountInfo accountInfo, ApiResponse data, Throwable throwable) {
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
            return;
        }
        if (data == null) {
            ToastUtils.show(getString(R.string.send_fail));
            return;
        }
        if (data.isSuccess()) {
            // accountInfo.phone holds the new number, so the local account now matches the server;
            // this runs even when the activity is already gone.
            LinkCoreManager.getInstance().getAccountManager().setPhone(accountInfo.phone);
            // Returning here also skips the toast below, since there is no live screen to show it
            // over.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
        ToastUtils.show(data.message);
    }

    private void onRetryClick(View v) {
        // Starts the second stage with the flag set; the typed number is checked by validatePhone
        // inside requestVerifyCode.
        requestVerifyCode(((ReplaceBindPhoneLayoutBinding) binding).newPhone.getText().toString(), true);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.bind_phone));
    }
}
