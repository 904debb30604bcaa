/*
 * Binds or changes the account's phone in two steps on one screen: first the number is checked and
 * a verification code is requested, then the entered code is submitted. A successful code request
 * swaps the phone layout for the code layout, shows a tip with the number and starts a countdown
 * on codeText. Whether the account already has a phone decides both the code type requested and
 * which API submits the change. A code-200 result stores the new phone and finishes the activity,
 * and the phone field carries the number from the first step to the second.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.BindPhoneNumberLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.LoginInputValidator;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.account.AccountManager;

import app.util.ToastUtils;

public class BindPhoneFragment extends LDFragment {
    private EditText msgEdit;
    private EditText phoneEdit;
    private TextView codeText;
    private TextView tipsText;
    private View msgLayout;
    private View phoneLayout;
    private Button bindPhoneButton;
    private Button bindMsgButton;

    private String phone;

    /**
     * Seconds left on the resend countdown; it is reset to 60 when it reaches zero.
     */
    private int counter = 60;
    private AccountManager service = LinkCoreManager.getInstance().getAccountManager();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected BindPhoneNumberLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return BindPhoneNumberLayoutBinding.inflate(inflater, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setupViews() {
        phoneEdit = ((BindPhoneNumberLayoutBinding) binding).phoneEdit;
        msgEdit = ((BindPhoneNumberLayoutBinding) binding).msgEdit;
        tipsText = ((BindPhoneNumberLayoutBinding) binding).tipsText;
        codeText = ((BindPhoneNumberLayoutBinding) binding).codeText;

        bindPhoneButton = ((BindPhoneNumberLayoutBinding) binding).bindPhoneButton;
        bindMsgButton = ((BindPhoneNumberLayoutBinding) binding).bindMsgButton;
        phoneLayout = ((BindPhoneNumberLayoutBinding) binding).phoneLayout;
        msgLayout = ((BindPhoneNumberLayoutBinding) binding).msgLayout;

        bindPhoneButton.setOnClickListener(this::onSendCodeClick);
        bindMsgButton.setOnClickListener(this::onVerifyClick);

        // The screen always opens on the phone-number step.
        phoneLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);

    }

    private void onSendCodeClick(View v) {
        phone = phoneEdit.getText().toString();
        // Accepts 7 to 11 characters, so a 6-digit or 12-digit entry is rejected before the
        // validator in requestVerifyCode runs.
        if (phone.equals("") || phone.length() < 7 || phone.length() > 11) {
            ToastUtils.show(getString(R.string.phone_number_is_incorrect));
            return;
        }
        requestVerifyCode(phone);
    }

    private void onVerifyClick(View v) {
        String code = msgEdit.getText().toString();
        // Codes shorter than 4 characters are rejected here; the submit path then runs a combined
        // phone and code validator.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.show(getString(R.string.input_verification_code));
            return;
        }
        // phone is the number saved by onSendCodeClick, not the field's current text, so edits
        // made after the request don't change what is submitted.
        submitPhoneChange(phone, code);
    }


    public void submitPhoneChange(String phone, String verifyCode) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phone;
        // The same number fills both phone and newPhone.
        accountInfo.newPhone = phone;
        accountInfo.verifyCode = verifyCode;

        // With a bound phone, the request goes through sendSmsCode with the "modifyphone" action.
        // With none yet, it goes through bindPhone with the user id.
        if (!TextUtils.isEmpty(service.getUserInfo().phone)) {


            String error = LoginInputValidator.validatePhoneCode(accountInfo.phone, accountInfo.verifyCode);
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
                return;
            }
            AccountApi.getInstance(getContext()).sendSmsCode(accountInfo.phone, accountInfo.verifyCode, "modifyphone", (apiResponse, throwable) -> {
                onBindResult(accountInfo, apiResponse, throwable);

            });
        } else {


            accountInfo.phone = phone;
            String error = LoginInputValidator.validatePhoneCode(accountInfo.phone, accountInfo.verifyCode);
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
                return;
            }
            AccountApi.getInstance(getContext()).bindPhone(service.getUserInfo().userId, accountInfo.phone, accountInfo.verifyCode, (apiResponse, throwable) -> {
                onPhoneChangeResult(accountInfo, apiResponse, throwable);

            });
        }
    }

    private void onBindResult(AccountInfo accountInfo, ApiResponse apiResponse, Throwable throwable) {
        // With no response nothing is shown; otherwise the server's message is toasted whatever
        // its code.
        if (apiResponse == null) {
            return;
        }
        ToastUtils.show(apiResponse.message);
        if (apiResponse.code == 200) {
            // Only code 200 records the phone in the account manager and closes the host activity.
            service.setPhone(accountInfo.phone);

            activity.finish();
        }
    }
    private void onPhoneChangeResult(AccountInfo accountInfo, ApiResponse apiResponse, Throwable throwable) {
        if (apiResponse == null) {
            return;
        }
        ToastUtils.show(apiResponse.message);
        if (apiResponse.code == 200) {
            service.setPhone(accountInfo.phone);

            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestVerifyCode(String phone) {
        VerifyCodeType verifyCodeType = VerifyCodeType.TYPE_BANG_PHONE_CODE;
        // An account with no phone asks for TYPE_UNBIND_PHONE_CODE, and one with a phone asks for
        // TYPE_BANG_PHONE_CODE.
        if (TextUtils.isEmpty(service.getUserInfo().phone)) {
            verifyCodeType = VerifyCodeType.TYPE_UNBIND_PHONE_CODE;
        }
        String error = LoginInputValidator.validatePhone(phone);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
            return;
        }

        // Written fully qualified because the SDK's AccountManager, which maps the type to an
        // action string, shares its simple name with the core AccountManager imported above.
        String verifyCodeAction = com.ld.sdk.account.api.AccountManager.getVerifyCodeAction(verifyCodeType);

        AccountApi.getInstance(getContext()).sendSmsCodeWithUid(phone, verifyCodeAction, AccountHelper.getUserId(), (apiResponse, throwable) -> {
            onVerifyCodeResult(phone, apiResponse, throwable);

        });
    }

    /**
     * codeText becomes a resend trigger for the same number. On code 200 the screen switches to
     * the code step and the countdown starts, which holds the trigger back until it ends.
     */
    private void onVerifyCodeResult(String phone, ApiResponse apiResponse, Throwable throwable) {
        if (apiResponse == null) {
            return;
        }
        ToastUtils.show(apiResponse.message);
        // The listener is set before startCountdown so that its setClickable(false) comes last,
        // because setting a click listener makes a view clickable again.
        codeText.setOnClickListener(v -> onResendClick(phone, v));
        if (apiResponse.code == 200) {
            phoneLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.VISIBLE);

            String string = activity.getString(R.string.tip_send_message, phone);
            tipsText.setText(string);

            startCountdown(codeText);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    private void onResendClick(String phone, View v) {
        requestVerifyCode(phone);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.bind_phone));
    }

    // Counts down once per second before the code can be requested again
    protected void startCountdown(final TextView textView) {
        textView.setTextColor(Color.parseColor("#B4B6BF"));
        // Clicks stay blocked for the whole countdown and come back only when it reaches zero.
        textView.setClickable(false);

        textView.setText(activity.getString(R.string.resend_verification_code) + " " + counter+"s");

        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: starting at 60, each run drops one and reposts itself after 1000 ms.
                // The 60th run hits 0, resets counter to 60, restores the send text, clickability
                // and the second color, and stops posting.
                counter--;
                if (counter <= 0) {
                    counter = 60;
                    textView.setText(R.string.send_verification_code);
                    textView.setClickable(true);
                    textView.setTextColor(Color.parseColor("#4D70FF"));
                } else {
                    textView.setText(activity.getString(R.string.resend_verification_code) + " " + counter+"s");
                    textView.postDelayed(this, 1000);

                    // The remaining seconds are also kept as the view's tag.
                    textView.setTag(counter);
                }
            }
        }, 1000);
    }

}
