/*
 * Lets the user set or change their username, with first-time mode chosen by the isFirst argument.
 * In that mode, both the toolbar back button and system back open a confirm dialog instead of
 * leaving. Otherwise they close the activity or fall through to the default back handling. The
 * input enables the submit button only when it is non-empty. Submit validates the name and calls
 * the account API, and on code 200 it stores the new name and closes the activity.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.ModifyUserNameLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.LoginInputValidator;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.noober.background.drawable.DrawableCreator;

import app.util.DensityUtils;
import app.util.ToastUtils;

public class ModifyUserNameFragment extends LDFragment {

    /**
     * Read from the fragment arguments in onViewCreated; it selects the titles, the messages and
     * the back behaviour.
     */
    private boolean isFirst = false;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * The title uses isFirst as it stands when this runs, while the back listener reads isFirst at
     * the moment of the tap.
     */
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        if (isFirst) {
            toolbar.setTitle(getString(R.string.input_username));
        } else {
            toolbar.setTitle(getString(R.string.modify_username));
        }

        toolbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirst) {
                    quit();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (isFirst) {
            quit();
            return true;
        }
        return false;
    }

    private void quit() {
        CommonDialogs.showTwoButtonDialog(getActivity(),
                getString(R.string.input_username),
                getString(R.string.exit),
                getString(R.string.goingon),
                new CommonDialogs.DialogCallback() {
                    // onCancel calls ActivityUtils.finishAllActivities(). onConfirm adds nothing beyond the default.
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must not be null here; a missing isFirst key reads as false.
        isFirst = getArguments().getBoolean("isFirst");

        ((ModifyUserNameLayoutBinding) getBinding()).modifyBtn.setOnClickListener(this::onSubmitClick);
        ((ModifyUserNameLayoutBinding) getBinding()).nickNameEt.setText(AccountHelper.getUserName());
        ((ModifyUserNameLayoutBinding) getBinding()).nickNameEt.addTextChangedListener(new SimpleTextWatcher() {

            // The watcher is added after the current name is filled in, so that initial text does
            // not trigger it and the button state changes only on later edits.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // An empty field disables the button and gives it one fill colour, while any text
                // enables it with the other colour; both use 4dp corners.
                if (s.length() < 1) {
                    Drawable bg = new DrawableCreator.Builder().setCornersRadius(DensityUtils.dp2px(getActivity(), 4.0f)).setSolidColor(Color.parseColor("#CCCED9")).build();
                    ((ModifyUserNameLayoutBinding) getBinding()).modifyBtn.setEnabled(false);
                    ((ModifyUserNameLayoutBinding) getBinding()).modifyBtn.setBackground(bg);
                } else {
                    Drawable bg = new DrawableCreator.Builder().setCornersRadius(DensityUtils.dp2px(getActivity(), 4.0f)).setSolidColor(Color.parseColor("#4D70FF")).build();
                    ((ModifyUserNameLayoutBinding) getBinding()).modifyBtn.setEnabled(true);
                    ((ModifyUserNameLayoutBinding) getBinding()).modifyBtn.setBackground(bg);
                }
            }
        });

    }

    /**
     * Reads the current field text and passes the tapped button along so that its label can show
     * progress.
     */
    private void onSubmitClick(View view) {
        String name = ((ModifyUserNameLayoutBinding) getBinding()).nickNameEt.getText().toString();
        submitUsername(name, view);
    }

    /**
     * Picks the labels and messages for set or modify mode, shows the progress label, then
     * validates the name. An invalid name only restores the label. A valid name is sent with the
     * user id and token, and the reply goes to onSubmitResult.
     */
    private void submitUsername(String name, View view) {

        String conmmitStr = getString(isFirst ? R.string.doing_setting : R.string.doing_modifying);
        String failMsg = getString(isFirst ? R.string.setting_fail : R.string.modify_fail);
        String successMsg = getString(isFirst ? R.string.set_username_success : R.string.modify_username_success);

        Button button = (Button) view;
        button.setText(conmmitStr);

        String nickname = name;
        if (LoginInputValidator.checkNickname(getContext(), nickname)) {
            AccountApi.getInstance(getContext()).updateUsername(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, nickname, (response, throwable) -> {
                onSubmitResult(view, failMsg, successMsg, name, response, throwable);
            });
        } else {
            button.setText(getString(R.string.sure));
        }
    }

    /**
     * Restores the button label first on every outcome. A null response shows the mode's failure
     * text. Code 200 shows the success text, stores the new name locally and closes the activity,
     * and any other code shows the server message.
     */
    private void onSubmitResult(View view,
                                String failMsg,
                                String successMsg,
                                String nickname,
                                ApiResponse response,
                                Throwable throwable) {
        ((Button) view).setText(getString(R.string.sure));
        if (response == null) {
            ToastUtils.show(failMsg);
            return;
        }

        if (response.code == 200) {
            ToastUtils.show(successMsg);
            LinkCoreManager.getInstance().getAccountManager().setUserName(nickname);
            getActivity().finish();
        } else {
            ToastUtils.show(response.message);
        }
    }

    /**
     * Uses the single-argument inflate, so no parent is passed for the root view's layout
     * parameters.
     */
    protected ModifyUserNameLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ModifyUserNameLayoutBinding.inflate(inflater);
    }
}
