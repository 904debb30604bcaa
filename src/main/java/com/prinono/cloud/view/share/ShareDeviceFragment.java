/*
 * A form for sharing one device with another account: the user types an account name, sets two
 * switches, and the share button calls shareToUser on the device controller. initViews binds the
 * views, so it must run before initData, which uses them. initData looks the device up from the
 * arguments and sets the switches and hint views from ownership, operate rights and isValidCode.
 * Account names used before are kept in EditMenuStore under "shareNameList". Typing filters those
 * names into a popup anchored to the input, and a successful share adds the name and finishes the
 * activity. The text watcher, the focus and click handlers and the popup listener share popupView
 * and suppressNextPopup.
 */
package com.prinono.cloud.view.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragShareDeviceBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.view.dialog.AccountTipPop;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ruffian.library.widget.REditText;

import app.util.DensityUtils;
import app.util.EditMenuStore;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceFragment extends LDFragment implements View.OnClickListener {
    private REditText accountInput;
    private Switch controlSwitch;
    private Switch viewSwitch;
    private View shareButton;
    private TextView controlLabel;

    private View cloudHintView;
    private TextView winHintText;
    private View tipView;

    /**
     * Set by initData from the arguments and null before that, which is why onClick checks it
     * before sharing.
     */
    private CloudDevice device;
    /**
     * Account names remembered from earlier shares. It is never null after initViews. Both a
     * successful share and a removed tip change it in place and then write it back to the store.
     */
    private List<String> shareNameList;
    /**
     * The popup currently attached, if there is one. showAccountTips replaces it after dismissing
     * the old one.
     */
    private BasePopupView popupView;
    // Set when a tip was picked so the resulting text change does not reopen the popup
    private boolean suppressNextPopup = false;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected FragShareDeviceBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragShareDeviceBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Looks the device up again by id and code, using the same bundle keys that
            // SelectShareDeviceFragment, ShareManagerFragment and ShareUtils put in.
            device = DeviceController.findPlayer(
                    bundle.getString("deviceId"),
                    bundle.getInt("Indexemu")
            );
            if (null == device) {
                activity.finish();
                return;
            }

            // An owner, or a user allowed to operate, gets the control switch checked and
            // tappable. Anyone else gets it unchecked and locked, so the share later passes
            // allowOperate as false.
            if (device.isOwnedByMe() || device.canOperate()) {
                controlSwitch.setChecked(true);
                controlSwitch.setClickable(true);
            } else {
                controlSwitch.setChecked(false);
                controlSwitch.setClickable((false));
            }

            // A device with a valid code gets the computer wording and the PC hint. Any other
            // device gets the cloud-phone wording and the share tip.
            if (device.isValidCode()) {
                controlLabel.setText(R.string.allow_other_control_win);
                winHintText.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            } else {
                controlLabel.setText(R.string.allow_other_control_cloud_phone);
                tipView.setVisibility(View.VISIBLE);
            }

            // Both branches do the same thing: the view switch is turned on and the cloud hint is
            // hidden.
            if (device.isOwnedByMe()) {
                viewSwitch.setChecked(true);
                cloudHintView.setVisibility(View.GONE);
            } else {
                viewSwitch.setChecked(true);
                cloudHintView.setVisibility(View.GONE);
            }

            // A delay of 0 still defers the warning to a later turn of the message loop, after
            // this setup returns. Cancelling the dialog closes the activity, and confirming leaves
            // the form open.
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (device.isValidCode()){
                        CommonDialogs.showWarningDialog(activity, getString(R.string.sharing_the_computer_screen_will_be), getString(R.string.cancel), getString(R.string.goingon_sharing), new CommonDialogs.DialogCallback() {
                            @Override
                            public void onCancel() {
                                super.onCancel();
                                activity.finish();
                            }

                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                }
            },0);
        }
    }

    public void initViews() {
        accountInput = ((FragShareDeviceBinding) binding).rtvAccount;
        controlSwitch = ((FragShareDeviceBinding) binding).ckb;
        viewSwitch = ((FragShareDeviceBinding) binding).ckb2;
        shareButton = ((FragShareDeviceBinding) binding).btnShare;
        controlLabel = ((FragShareDeviceBinding) binding).itemTitle;
        cloudHintView = ((FragShareDeviceBinding) binding).checkItem2;
        winHintText = ((FragShareDeviceBinding) binding).tipPc;
        tipView = ((FragShareDeviceBinding) binding).tipShare;

        shareButton.setOnClickListener(this);
        accountInput.setOnClickListener(this);

        // Loaded once here. Later edits keep this list and the stored copy in step.
        shareNameList = EditMenuStore.getList(activity, "shareNameList");
        if (shareNameList == null) shareNameList = new ArrayList<>();

        accountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no stored names the watcher does nothing. Empty text offers every stored
                // name. Otherwise only names that start with the typed text are offered, so "ab"
                // matches "abc" but not "xab".
                if (shareNameList.size() > 0) {
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(s)) {
                        for (String name : shareNameList) {
                            if (name.startsWith(s.toString())) list.add(name);
                        }
                    } else {
                        list.addAll(shareNameList);
                    }
                    if (list.size() > 0) {
                        // Picking a tip sets the text, and that fires this watcher. The flag
                        // swallows that one change and closes the popup instead of reopening it.
                        if (suppressNextPopup) {
                            suppressNextPopup = false;
                            dismissPopup();
                        } else {
                            showAccountTips(list);
                        }
                    } else {
                        dismissPopup();
                    }
                }
            }
        });

        // The click listener set here replaces the one pointing at this fragment, so onClick only
        // ever sees the share button.
        accountInput.setOnFocusChangeListener(this::onFocusChanged);
        accountInput.setOnClickListener(this::onInputClicked);
    }

    /**
     * Gaining focus offers every stored name rather than a filtered list. Losing focus closes the
     * popup.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (shareNameList.size() > 0) showAccountTips(shareNameList);
        } else {
            dismissPopup();
        }
    }

    /**
     * Tapping the input while it already has focus brings the full list back, for example after
     * the popup was closed.
     */
    private void onInputClicked(View v) {
        if (v.hasFocus()) {
            if (shareNameList.size() > 0) showAccountTips(shareNameList);
        } else {
            dismissPopup();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: empty account, the user's own name, then a missing device. Each
        // failure shows a toast and stops.
        if (v.getId() == R.id.btn_share) {
            String account = accountInput.getText().toString();
            if (ResourceUtils.isEmpty(account)) {
                ToastUtils.show(getString(R.string.account_cannot_empty));
                return;
            }
            if (AccountHelper.getUserInfo().userName.equals(account)) {
                ToastUtils.show(getString(R.string.cannot_share_to_yourself));
                return;
            }

            if (device == null) {
                ToastUtils.show(getString(R.string.current_account_is_empty));
            } else {
                // The button stays unclickable until onShareResult turns it back on, so a second
                // tap cannot start another share while one is pending.
                v.setClickable(false);
                shareToAccount(account, controlSwitch.isChecked(), viewSwitch.isChecked(), v);
            }
        }
    }

    /**
     * paidUser receives the view switch state. Both flags go to shareToUser together with the
     * device.
     */
    private void shareToAccount(String account, boolean allowOperate, boolean paidUser, View v) {
        LinkCoreManager.getInstance().getDeviceController().shareToUser(account, allowOperate, paidUser, device, ((shareDevice, resultCode, msg) -> {
            onShareResult(v, account, shareDevice, resultCode, msg);
        }));
    }

    /**
     * The server message is shown for every result. Only resultCode 0 counts as success: it stores
     * the account once, skipping duplicates, saves the list and closes the activity.
     */
    private void onShareResult(View v, String account, CloudDevice shareDevice, int resultCode, String msg) {
        ToastUtils.show(msg);
        v.setClickable(true);

        if (resultCode == 0) {
            if (!shareNameList.contains(account)) shareNameList.add(account);
            EditMenuStore.putList(activity, "shareNameList", shareNameList);
            activity.finish();
        }
    }

    private void showAccountTips(List<String> tips) {
        AccountTipPop tipPop = new AccountTipPop(activity, tips, new AccountTipPop.Listener() {
            @Override
            public void onTipClick(String text) {
                // Set before setText, because setText runs onTextChanged right away.
                suppressNextPopup = true;
                accountInput.setText(text);
                // Puts the cursor at the end of the filled-in name.
                accountInput.setSelection(accountInput.getText().length());
            }

            @Override
            public void onTipClose(List<String> tips, String tipAt) {
                // Removes the name from both the shown list and the stored list, saves the change,
                // and rebuilds the popup from the names that are left.
                tips.remove(tipAt);
                shareNameList.remove(tipAt);
                EditMenuStore.putList(activity, "shareNameList", shareNameList);
                showAccountTips(tips);
            }
        });

        // Closes any earlier popup so that only one is attached at a time.
        dismissPopup();

        // The width is the input's current width minus 12dp on each side. For example, a 360px
        // input at density 2 gives 360 - 48 = 312px.
        popupView = new com.lxj.xpopup.XPopup.Builder(activity)
                .atView(accountInput)
                .enableDrag(true)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isLightNavigationBar(true)
                .isDestroyOnDismiss(true)
                .offsetY((int) DensityUtils.dp2px(activity, 0))
                .popupWidth((int) (accountInput.getWidth() - DensityUtils.dp2px(activity, 12 * 2)))
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(false)
                .isCenterHorizontal(false)
                .asCustom(tipPop)
                .show();
    }

    private void dismissPopup() {
        // Does nothing if no popup was ever shown. The field is not cleared afterwards.
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the "title" argument set by whoever started this fragment.
        toolbar.setTitle(getArguments().getString("title"));
    }
}
