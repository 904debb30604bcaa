/*
 * Runs a username-and-password login screen that remembers accounts which logged in successfully
 * and offers them in a popup under the account field. onCreate focuses the account field, loads
 * the stored account list, attaches the text, focus and click listeners that show or hide the
 * popup, and binds the buttons. A login click builds a LoginInfo from the fields and checks that
 * both are non-empty. doLogin then applies the click throttle and the agreement check before
 * handing the request to the account manager. On success the account joins the history and its
 * password is stored encrypted. The account text is shared with the phone screen through
 * SessionStore.userName.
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
import com.ld.mine.databinding.ActLoginBinding;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.sdk.LoginInterface;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.dialog.AccountTipPop;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import session.SessionStore;
import app.util.ClickThrottle;
import app.util.DensityUtils;
import app.util.AesEcbCipher;
import app.util.EditMenuStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends LDActivity<ViewBinding> {
    
    public static final String TAG = "Login--LoginActivity:";
    /**
     * Request built by the most recent login click; doLogin sends whatever it holds, so
     * onLoginClick must have set it first.
     */
    private LoginInfo loginInfo;
    private String username;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Popup currently showing the account history, or null before the first one; each
     * showAccountTip replaces it.
     */
    private BasePopupView popupView;
    // 账号历史记录相关
    private List<String> accounts = new ArrayList<>();
    /**
     * Set by a tip click just before it writes the account text, so the onTextChanged that the
     * write triggers closes the popup instead of reopening it; it is cleared after one use.
     */
    private boolean suppressAccountTip = false;
    
    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        return inflateBinding(inflater);
    }
    
    protected ActLoginBinding inflateBinding(LayoutInflater inflater) {
        return ActLoginBinding.inflate(inflater);
    }
    
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 3000 ms exit. For example, a press at 10000 stores that time; a press
        // at 12500 gives 2500, which is not above 3000, so every activity is finished.
        if (currentTime - lastBackPressTime > 3000L) {
            lastBackPressTime = currentTime;
            ToastUtils.show(getString(R.string.click_again_exit));
        } else {
            ActivityUtils.finishAllActivities();
        }
    }
    
    /**
     * onCreate calls this before initData, so the focus listener is not attached yet and this
     * first focus does not open the history popup.
     */
    public void requestAccountFocus() {
        // 设置输入框获得焦点
        ((ActLoginBinding) binding).editAccount.requestFocus();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    
        ((ActLoginBinding) binding).editAccount.setText(SessionStore.userName);
        ((ActLoginBinding) binding).editAccount.setSelection(SessionStore.userName.length());
    }
    
    public void initData() {
        // 加载历史账号数据
        loadAccounts();
        
        // 监听输入变化，动态筛选提示列表
        ((ActLoginBinding) binding).editAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no history the popup logic is skipped, but the SessionStore update below
                // still runs.
                if (accounts.size() > 0) {
                    List<String> filteredAccounts = new ArrayList<>();
                    // 输入起始部分为筛选条件
                    if (!TextUtils.isEmpty(s)) {
                        for (String account : accounts) {
                            // Prefix match, case-sensitive: typing "ab" keeps "abc" but not "Abc".
                            if (account.startsWith(s.toString())) {
                                filteredAccounts.add(account);
                            }
                        }
                    } else {
                        // 输入为空时充全部账号
                        filteredAccounts.addAll(accounts);
                    }
                    
                    if (filteredAccounts.size() > 0) {
                        // 程序写入文本会触发此回调，此处跳过一次以避免误弹窗
                        if (suppressAccountTip) {
                            suppressAccountTip = false;
                            dismissAccountTip();
                        } else {
                            showAccountTip(filteredAccounts);
                        }
                    } else {
                        dismissAccountTip();
                    }
                }
                
                // Only text that SessionStore.isValid accepts is shared, so the other login screen
                // prefills the last valid value.
                if (SessionStore.isValid(((ActLoginBinding) binding).editAccount.getText().toString())) {
                    SessionStore.putUserName(((ActLoginBinding) binding).editAccount.getText().toString());
                }
            }
        });
        
        // 仅在获得/点击焦点或点击输入框时展示历史账号
        ((ActLoginBinding) binding).editAccount.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus shows the full list, not one filtered by the current text.
            if (hasFocus) {
                if (accounts.size() > 0) {
                    showAccountTip(accounts);
                }
            } else {
                dismissAccountTip();
            }
        });
        
        ((ActLoginBinding) binding).editAccount.setOnClickListener(v -> {
            // A click while already focused reopens the full list, for example after a tip was
            // picked and the popup closed.
            if (v.hasFocus()) {
                if (accounts.size() > 0) {
                    showAccountTip(accounts);
                }
            } else {
                dismissAccountTip();
            }
        });
        
        // 默认关闭协议勾选状态（不自动勾选）
        ((ActLoginBinding) binding).checkContainer.checkBox.setChecked(false);
    }
    
    private void dismissAccountTip() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Focus is requested before initData adds the listeners, and the listeners are added
        // before the buttons are bound.
        requestAccountFocus();
        initData();
        bindClickListeners();
    }
    
    public void bindClickListeners() {
        ((ActLoginBinding) binding).login.setOnClickListener(this::onLoginClick);
        ((ActLoginBinding) binding).forgetPwd.setOnClickListener(this::onForgetPwdClick);
        ((ActLoginBinding) binding).codeLogin.setOnClickListener(this::onPhoneLoginClick);
        ((ActLoginBinding) binding).closeImg.setOnClickListener(this::onCloseClick);
        ((ActLoginBinding) binding).checkContainer.agreementContainer.setOnClickListener(this::toggleAgreement);
        ((ActLoginBinding) binding).oneClickLogin.setOnClickListener(this::onOneKeyLoginClick);
        ((ActLoginBinding) binding).checkContainer.userProtocol.setOnClickListener(this::onUserAgreementClick);
        ((ActLoginBinding) binding).checkContainer.privacyPolicy.setOnClickListener(this::onUserPolicyClick);
    }
    
    // ===== 点击事件处理方法 =====
    private void onLoginClick(View v) {
        // The request is rebuilt before validation, so even a rejected click replaces the previous
        // one.
        loginInfo = new LoginInfo();
        loginInfo.username = (username = ((ActLoginBinding) binding).editAccount.getText().toString());
        loginInfo.password = ((ActLoginBinding) binding).editPwd.getText().toString();
        // Marks a username login; the phone screen uses "phone" with the phone and auth fields
        // instead.
        loginInfo.loginmode = "username";
        
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(getString(R.string.input_account));
            return;
        }
        
        if (TextUtils.isEmpty(((ActLoginBinding) binding).editPwd.getText().toString())) {
            ToastUtils.show(getString(R.string.input_password));
            return;
        }
    
        this.doLogin();
    }
    
    private void onForgetPwdClick(View v) {
        Bundle bundle = new Bundle();
        // Passes an empty bundle; the result callback does nothing.
        startActivity(ForgetPwdActivity.class, bundle, LoginActivity::onForgetPwdResult);
    }
    
    private void onPhoneLoginClick(View v) {
        // The account text is shared before switching, so the phone screen's onResume prefills it.
        // finish() then closes this screen.
        if (SessionStore.isValid(((ActLoginBinding) binding).editAccount.getText().toString())) {
            SessionStore.putUserName(((ActLoginBinding) binding).editAccount.getText().toString());
        }
    
        Bundle bundle = new Bundle();
        startActivity(PhoneLoginActivity.class, bundle, LoginActivity::onPhoneLoginResult);
        finish();
    }
    
    private void onCloseClick(View v) {
        finish();
    }
    
    /**
     * A tap anywhere on the agreement container flips the checkbox.
     */
    private void toggleAgreement(View v) {
        ((ActLoginBinding) binding).checkContainer.checkBox.setChecked(!((ActLoginBinding) binding).checkContainer.checkBox.isChecked());
    }
    
    private void onOneKeyLoginClick(View v) {
        // Hands the login to the account manager with the one-key type; this screen shows no
        // loading state for it.
        LinkCoreManager.getInstance().getAccountManager().loginByType(this, LoginInterface.LoginType.ONK_KEY);
    }
    
    private void onUserAgreementClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("title", getString(R.string.user_agreement));
        extras.putString("url", AgreementUrls.getUserAgreementUrl());
        // The web fragment reads the page title and address from these extras.
        start(LDWebViewFragment.class, extras, null);
    }
    
    private void onUserPolicyClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("title", getString(R.string.user_policy));
        extras.putString("url", AgreementUrls.getPrivacyPolicyUrl());
        start(LDWebViewFragment.class, extras, null);
    }
    
    /**
     * Creates a new popup on each call and dismisses the previous one. The popup is anchored 2 dp
     * below the account field and as wide as the field is when it is shown. With
     * isDestroyOnDismiss, a dismissed popup is not reused.
     */
    private void showAccountTip(List<String> accountList) {
        AccountTipPop accountTip = new AccountTipPop(this, accountList, new AccountTipPop.Listener() {
            @Override
            public void onTipClick(String account) {
                suppressAccountTip = true;
                ((ActLoginBinding) binding).editAccount.setText(account);
                ((ActLoginBinding) binding).editAccount.setSelection(((ActLoginBinding) binding).editAccount.getText().length());
                // The password field is filled only when a stored password exists; otherwise it
                // keeps its current text.
                String password = loadAccountPassword(account);
                if (!TextUtils.isEmpty(password)) {
                    ((ActLoginBinding) binding).editPwd.setText(password);
                }
            }
            
            @Override
            public void onTipClose(List<String> list, String account) {
                // Closing an entry removes it from the shown list, the saved history and its
                // stored password, then reshows the shorter list even if it is now empty. When the
                // list is the accounts field itself, the second removal finds nothing and only
                // persists.
                list.remove(account);
                removeAccount(account);
                removeAccountPassword(account);
                showAccountTip(list);
            }
        });
        
        // 先关闭已显示的弹窗
        if (popupView != null) popupView.dismiss();
        popupView = new com.lxj.xpopup.XPopup.Builder(this).atView(((ActLoginBinding) binding).editAccount)
                                          .enableDrag(true)
                                          .isViewMode(true)
                                          .isLightNavigationBar(true)
                                          .isDestroyOnDismiss(true)
                                          .offsetY((int) DensityUtils.dpToPx(this, 2.0F))
                                          .popupWidth(((ActLoginBinding) binding).editAccount.getWidth())
                                          .popupAnimation(PopupAnimation.NoAnimation)
                                          .hasShadowBg(false)
                                          .isCenterHorizontal(false)
                                          .asCustom(accountTip)
                                          .show();
        
    }
    
    private void addAccount(String account) {
        // Duplicates are ignored. Otherwise the whole list is persisted under "accounts".
        if (accounts.contains(account)) return;
        accounts.add(account);
        EditMenuStore.putList(this, "accounts", accounts);
    }
    
    private void removeAccount(String account) {
        // The list is persisted even when the account was not in it.
        accounts.remove(account);
        EditMenuStore.putList(this, "accounts", accounts);
    }
    
    private void saveAccountPassword(String account, String password) {
        // The same fixed key string is used by loadAccountPassword. The ciphertext is stored under
        // "account-" plus the name, for example "account-alice".
        String encryptedPassword = AesEcbCipher.encrypt(password, "0123456789abcdef");
        EditMenuStore.putString(this, "account-" + account, encryptedPassword);
    }
    
    private String loadAccountPassword(String account) {
        String encryptedPassword = EditMenuStore.getString(this, "account-" + account);
        // Returns null when nothing, or an empty string, is stored for the account.
        if (!TextUtils.isEmpty(encryptedPassword)) {
            return AesEcbCipher.decrypt(encryptedPassword, "0123456789abcdef");
        }
        return null;
    }
    
    private void removeAccountPassword(String account) {
        EditMenuStore.remove(this, "account-" + account);
    }
    
    /**
     * Replaces the accounts field with the stored list, or an empty list if none is stored;
     * initData ignores the return value.
     */
    private List<String> loadAccounts() {
        List<String> temp = EditMenuStore.getList(this, "accounts");
        if (temp == null) temp = new ArrayList<>();
        accounts = temp;
        return temp;
    }

    public void doLogin() {
        // The throttle is checked first, so rapid repeat clicks are dropped before the agreement
        // check and any toast.
        if (ClickThrottle.getInstance().isFastClick()) {
            return;
        }

        if (!((ActLoginBinding) binding).checkContainer.checkBox.isChecked()) {
            ToastUtils.show(getString(R.string.please_read_and_agree));
            return;
        }
        // The loading indicator stays up until onLoginResult hides it, on success or failure.
        showLoading(getString(R.string.logining));
        LinkCoreManager.getInstance().getAccountManager().login(this, loginInfo, this::onLoginResult);
    }

    /**
     * On success the shared name is cleared, so the next login screen opens empty. The account and
     * password saved are read from the fields when the callback runs, not from loginInfo.
     */
    private void onLoginResult(Context context, Boolean success, String errorMsg) {
        hideLoading();
        if (success) {
            SessionStore.putUserName("");
            // 登录成功，保存账号和密码
            String userName = ((ActLoginBinding) binding).editAccount.getText().toString();
            String password = ((ActLoginBinding) binding).editPwd.getText().toString();
    
            addAccount(userName);
            saveAccountPassword(userName, password);
            
            finish();
        } else {
            ToastUtils.show(errorMsg);
        }
    }
    
    /**
     * Empty callback for the phone screen's result.
     */
    private static void onPhoneLoginResult(Integer result, Intent data) {
    }
    
    /**
     * Empty callback for the forgot-password screen's result.
     */
    private static void onForgetPwdResult(Integer result, Intent data) {
    }
}
