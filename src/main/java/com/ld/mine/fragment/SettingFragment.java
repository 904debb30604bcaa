/*
 * Shows account settings: push and traffic-saving switches reflecting the user's stored flags, a
 * language entry shown only after privacy acceptance, and a label naming the current app language.
 * The switches get their initial checked state before their listeners are attached, so filling in
 * the screen does not send any request. Toggling a switch sends the new state to the account API.
 * On success the value returned by the server is written to the local account manager; on failure
 * only a toast appears and the switch keeps its toggled position.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.FragmentSettingLayoutBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.account.FlowSwitchItem;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.view.dialog.CommonDialogs;

import locale.LocaleManager;

import app.util.ToastUtils;
import com.ld.projectcore.utils.LanguageUtil;

import java.util.Locale;

public class SettingFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected FragmentSettingLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSettingLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored flags are ints; isSwitchOn maps them to the checked state.
        if (isSwitchOn(AccountHelper.getUserInfo().pushswitch)) {
            ((FragmentSettingLayoutBinding) binding).pushSwitch.setChecked(true);
        } else {
            ((FragmentSettingLayoutBinding) binding).pushSwitch.setChecked(false);
        }
        if (isSwitchOn(AccountHelper.getUserInfo().saveflowswitch)) {
            ((FragmentSettingLayoutBinding) binding).saveTrafficSwitch.setChecked(true);
        } else {
            ((FragmentSettingLayoutBinding) binding).saveTrafficSwitch.setChecked(false);
        }
        ((FragmentSettingLayoutBinding) binding).pushSwitch.setOnCheckedChangeListener(this::onPushSwitchChanged);
        ((FragmentSettingLayoutBinding) binding).saveTrafficSwitch.setOnCheckedChangeListener(this::onFlowSwitchChanged);
        // Without privacy acceptance the language button is hidden and gets no listener, and the
        // notification setting row shows instead.
        if (AppState.isPrivacyAccepted()) {
            ((FragmentSettingLayoutBinding) binding).notificationSetting.setVisibility(View.GONE);
            ((FragmentSettingLayoutBinding) binding).selectLang.setVisibility(View.VISIBLE);
            ((FragmentSettingLayoutBinding) binding).selectLang.setOnClickListener(v -> {
                onDialogClick(v);
            });
        } else {
            ((FragmentSettingLayoutBinding) binding).notificationSetting.setVisibility(View.VISIBLE);
            ((FragmentSettingLayoutBinding) binding).selectLang.setVisibility(View.GONE);
        }
        // A null locale means the app follows the system language
        Locale locale = LocaleManager.getAppLocale();
        ((FragmentSettingLayoutBinding) binding).langText.setText(getString(R.string.follow_the_system));
        if (locale != null) {
            // The languages map is keyed by BCP 47 tag, as toLanguageTag produces for a tag such
            // as en-US; with no entry for that tag the label keeps the follow-the-system text set
            // above.
            BaseItem selectedItem = (BaseItem) LanguageUtil.getLanguages().get(locale.toLanguageTag());
            if (selectedItem != null) {
                ((FragmentSettingLayoutBinding) binding).langText.setText(selectedItem.desc);
            }
        }
    }

    /**
     * Only the value 1 counts as on: 1 gives true, while 0, 2 or any other value gives false.
     */
    private boolean isSwitchOn(int freamework) {
        if (1 == freamework) {
            return true;
        } else {
            return false;
        }
    }

    private void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is sent as is; the local flag changes only once the callback reports
        // success.
        AccountApi.getInstance(activity).setPushSwitch(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, isChecked, (data, throwable) -> {
            onPushSwitchResult(data, throwable);
        });
    }

    private void onPushSwitchResult(ApiResponse data, Throwable throwable) {
        // data is dereferenced only when throwable is null; the payload is cast to PushSwitchItem
        // and its pushswitch stored, so the local flag follows the server's answer rather than
        // isChecked.
        if (throwable == null && data.isSuccess()) {
            ToastUtils.show(activity.getString(R.string.setting_success));
            LinkCoreManager.getInstance().getAccountManager().setPushSwitch(((PushSwitchItem) data.data).pushswitch);
        } else {
            ToastUtils.show(activity.getString(R.string.setting_fail));
        }
    }

    private void onFlowSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AccountApi.getInstance(activity).setFlowSwitch(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, isChecked, (data, throwable) -> {
            onFlowSwitchResult(data, throwable);
        });
    }

    private void onFlowSwitchResult(ApiResponse data, Throwable throwable) {
        // Same pattern as the push switch: on success the payload is cast to FlowSwitchItem and
        // its saveflowswitch stored locally.
        if (throwable == null && data.isSuccess()) {
            ToastUtils.show(activity.getString(R.string.setting_success));
            LinkCoreManager.getInstance().getAccountManager().setSaveFlowSwitch(((FlowSwitchItem) data.data).saveflowswitch);
        } else {
            ToastUtils.show(activity.getString(R.string.setting_fail));
        }
    }

    private void onDialogClick(View v) {
        // The language label is set only in onViewCreated, so this fragment does not refresh it
        // after a choice here.
        CommonDialogs.showLangSelectDialog(activity);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.setting));
    }
}
