/*
 * Full-screen popup that confirms a QR-code login. The constructor keeps the scanned string, and
 * onCreate binds the views and parses the JSON after the ldScanLogin= marker into a qrcode and a
 * gameId. The qrcode is reported at once through confirmQrcodeLogin. The user then either
 * authorizes, which calls scanQrcode, or closes, which calls cancelQrcodeLogin. The loginHandled
 * flag links these steps: dismiss sends a cancel unless a close button or an authorization result
 * of code 21 has set the flag. For gameId 12345 the page shows the current account directly; any
 * other id loads game info asynchronously.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ld.playstream.R;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.util.AppContext;
import app.util.ImageLoader;
import app.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class ScanQrCodeLoginConfirmPopup extends FullScreenPopupView implements View.OnClickListener {
    private boolean loginHandled;
    private ImageView gameIconView;
    private TextView gameNameView;

    private TextView authLoginView;


    /**
     * Default value only; setData overwrites it with the parsed value, which may be null.
     */
    private String gameId = "12345";
    private String qrCode;
    private String data;

    public ScanQrCodeLoginConfirmPopup(@NonNull Context context, String data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        setData(data);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.scan_qrcode_login_layout;
    }

    private void initView() {
        gameIconView = findViewById(R.id.game_icon);
        gameNameView = findViewById(R.id.game_name);
        authLoginView = findViewById(R.id.auth_login);

        TextView clearAuthLogin = findViewById(R.id.clear_auth_login);
        View closeView = findViewById(R.id.close_img);

        authLoginView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        clearAuthLogin.setOnClickListener(this);
    }

    public void setData(String data) {
        try {
            String reg = "ldScanLogin=";
            // Keeps everything from the first ldScanLogin= onward and strips the marker. For
            // example, x?ldScanLogin={"qrcode":"a","gameId":"7"} becomes
            // {"qrcode":"a","gameId":"7"}. If the marker is absent, indexOf returns -1, substring
            // throws, and the catch block dismisses the popup.
            String json = data.substring(data.indexOf(reg)).replace(reg, "");

            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = gson.fromJson(json, type);
            if (map != null) {
                qrCode = map.get("qrcode");
                // The status call is sent before gameId is read, so it goes out even when the
                // gameId handling below throws.
                checkLoginStatus();

                gameId = map.get("gameId");
                if (gameId != null && gameId.equals("12345")) {
                    gameIconView.setVisibility(GONE);
                    gameNameView.setText(R.string.bralavan_apply_to_use);

                    ImageView avatar = findViewById(R.id.avatar);
                    TextView name = findViewById(R.id.name);

                    ImageLoader.loadWithPlaceholder(getContext(), avatar, AccountHelper.getPortrait(), R.drawable.default_head_portrait);
                    name.setText(AccountHelper.getUserInfo().getDisplayName());
                } else {
                    // A null or non-numeric gameId makes parseInt throw, which also ends in the
                    // catch block's dismiss.
                    loadGameInfo(Integer.parseInt(gameId));
                }
            } else {
                ToastUtils.showToast(getContext().getString(R.string.recognition_fail));
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void loadGameInfo(int gameId) {
        // showGameInfo returns without touching the views when the JSON cannot be parsed or
        // carries no icon.
        AccountApi.getInstance(getContext()).getGameInfo(gameId, json -> {
            showGameInfo(json);
        });
    }

    private void showGameInfo(String gameInfoJson) {
        GameInfoResult gameInfoResult = GameInfoResult.parseJson(gameInfoJson);
        if (gameInfoResult == null) {
            return;
        }
        if (gameInfoResult.gameIconSlt == null) {
            return;
        }

        gameIconView.setVisibility(VISIBLE);
        ImageLoader.load(getContext(), gameIconView, gameInfoResult.gameIconSlt);
        gameNameView.setText(gameInfoResult.gameName + getContext().getString(R.string.apply_for_using));

        ImageView avatar = findViewById(R.id.avatar);
        TextView name = findViewById(R.id.name);

        ImageLoader.load(getContext(), avatar, AccountHelper.getPortrait());
        name.setText(AccountHelper.getUserInfo().getDisplayName());
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the error paths in setData, first cancels the login unless it
        // was already handled.
        if (!loginHandled) {
            cancelLogin();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and close both send the cancel themselves and then set loginHandled, so the
        // dismiss that follows does not send a second cancel.
        if (id == R.id.clear_auth_login) {
            cancelLogin();
            loginHandled = true;
            dismiss();
        } else if (id == R.id.close_img) {
            cancelLogin();
            loginHandled = true;
            dismiss();
        } else if (id == R.id.auth_login) {
            // The login is marked handled at once, so a dismiss while the request is pending does
            // not cancel it; onAuthorizeResult resets the flag.
            authorizeLogin();
            loginHandled = true;
        }
    }

    private void checkLoginStatus() {
        AccountApi.getInstance(getContext()).confirmQrcodeLogin(
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId,
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().token,
                qrCode,
                (result, throwable) -> {
                    onStatusChecked(result, throwable);
                });
    }

    private void onStatusChecked(ApiResponse result, Throwable throwable) {
        // Results that arrive after the popup has closed, or with no response, are ignored.
        if (!isShow()) {
            return;
        }

        if (result == null) {
            return;
        }

        int code = result.code;
    }

    private void authorizeLogin() {
        // While the button shows the in-progress text, further taps return early. No new
        // scanQrcode request is sent until onAuthorizeResult restores the label.
        if (authLoginView.getText().toString().contains(AppContext.context.getString(R.string.auth_to_logining)))
            return;
        authLoginView.setText(R.string.auth_to_logining);
        AccountApi.getInstance(getContext()).scanQrcode(LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId,
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().token, qrCode, (result, throwable) -> {
                    onAuthorizeResult(result, throwable);
                });
    }

    private void onAuthorizeResult(ApiResponse result, Throwable throwable) {
        authLoginView.setText(R.string.auth_to_login);
        // Until code 21 arrives the login is not handled, so a later dismiss still cancels it.
        loginHandled = false;

        // A null result shows a send-failure toast and leaves the popup open with loginHandled
        // false.
        if (result == null) {
            ToastUtils.showToast(AppContext.context.getString(R.string.send_fail));
            return;
        }

        // loginHandled is set before dismiss, so a code 21 result closes the popup without sending
        // a cancel.
        if (result.code == 21) {
            loginHandled = true;
            dismiss();
        }

        if (isShow()) {
            ToastUtils.showToast(result.message);
        }
    }

    private void cancelLogin() {
        AccountApi.getInstance(getContext()).cancelQrcodeLogin(LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId,
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().token,
                qrCode, (result, throwable) -> {
                    onCancelResult(result, throwable);
                });
    }

    private void onCancelResult(ApiResponse result, Throwable throwable) {
        // Cancel results are shown as a toast only while the popup is still visible.
        if (!isShow()) {
            return;
        }

        if (result == null) {
            return;
        }

        ToastUtils.showToast(result.message);
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomFullScreenPopup onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomFullScreenPopup onDismiss");
    }
}
