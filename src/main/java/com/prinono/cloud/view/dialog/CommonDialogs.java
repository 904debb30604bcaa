/*
 * Builds and shows the app's XPopup dialogs: confirm and warning boxes, text-input boxes,
 * account-state prompts, in-game guides and tips, loading spinners, room and invite dialogs, and
 * the VIP popups grouped in the nested VipDialogs class. Most methods configure an XPopup.Builder,
 * wrap a custom popup view with asCustom, wire its buttons to a DialogCallback or a view-specific
 * listener, call show() and return the popup. Several dialogs are kept in static fields, and a new
 * request returns null while the stored one is still showing, so callers must accept a null
 * result. The account prompts end in the account manager's logout, and the video-failure dialog
 * limits itself to one showing per hour through a timestamp kept in KeyValueStore.
 */
package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.ld.sdk.AccountApi;
import com.ld.sdk.VipManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.CouponConfig;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.core.server.bean.FreezeTime;
import com.prinono.cloud.view.game.DialogDeleteGameMenu;
import com.prinono.cloud.view.game.DialogGameAdd;
import com.prinono.cloud.view.game.DialogGameExitView;
import com.prinono.cloud.view.game.DialogGameFullScreenFailed;
import com.prinono.cloud.view.game.DialogGameKeyFailed;
import com.prinono.cloud.view.game.DialogGameSelectKeyConfig;
import com.prinono.cloud.view.game.DialogGameStartFailed;
import com.prinono.cloud.view.game.DialogGameTabGuide;
import com.prinono.cloud.view.game.DialogMouseModeGuid;
import com.prinono.cloud.view.game.DialogMouseModeTipsView;
import com.prinono.cloud.view.game.DialogMouseMoveStyleGuide;
import com.prinono.cloud.view.game.DialogMouseSwitchGuide;
import com.prinono.cloud.view.game.DialogScreenModeTipsView;
import com.prinono.cloud.view.game.DialogTipsView;
import com.prinono.cloud.view.game.DialogTipsViewNew;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.storage.KeyValueStore;
import app.util.AppContext;
import app.util.Callbacks;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import cloud.rx.RxTransformers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonDialogs {
    /**
     * Mirrors the "lastShowLoadVideoFail" value in KeyValueStore. showLoadVideoFailDialog reloads
     * it from storage on every call, so the stored value, not this field, decides the hourly
     * limit.
     */
    private static long lastVideoFailTime = -1;
    /**
     * Single-instance slots. Each one holds the last popup its show method created and is never
     * cleared on dismiss. The show methods test isShow(), so a dismissed instance left in a slot
     * does not block a new one, while one still on screen makes the next request return null.
     */
    private static DialogKickView kickDialog;
    private static BasePopupView exitDialog;
    private static BasePopupView videoFailDialog;
    private static BasePopupView offlineDialog;
    private static DialogAgreementView agreementDialog;
    private static DialogWakeupView wakeupDialog;

    /**
     * Receiver for dialog events, with empty defaults so callers override only the hooks they
     * need. onInputConfirm is called by the input dialogs. onDismiss is called only by dialogs
     * that install a popup callback, such as the ten-argument showConfirmDialog,
     * showSimpleConfirmDialog, showInviteCodeDialog and most VIP dialogs.
     */
    public abstract static class DialogCallback {
        public void onConfirm() {}
        public void onCancel() {}
        public void onInputConfirm(BasePopupView popup, String input) {}
        public void onDismiss() {}
    }

    /**
     * Creates and displays a two-button confirmation dialog
     *
     * @param context Context to create the dialog in
     * @param title Dialog title text
     * @param message Main message content
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user responses
     * @return The created and shown BasePopupView instance
     */
    public static BasePopupView showConfirmDialog(
            Context context,
            final String title,
            final String message,
            final String cancelText,
            final String confirmText,
            final Boolean cancelable,
            final DialogCallback callback) {

        // Fills the hint with an empty string and passes true for both outsideTouchable and
        // backCanceled. The caller's cancelable flag therefore decides alone whether touching
        // outside or pressing back closes the box.
        return showConfirmDialog(
                context,
                title,
                message,
                "",
                cancelText,
                confirmText,
                cancelable,
                true,
                true,
                callback
        );
    }

    /**
     * Creates and displays a standard two-button dialog with default settings
     *
     * @param context Context to create the dialog in
     * @param message Main message content
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user responses
     * @return The created and shown BasePopupView instance
     */
    public static BasePopupView showTwoButtonDialog(
            Context context,
            final String message,
            final String cancelText,
            final String confirmText,
            final DialogCallback callback) {

        // The title and hint are empty and cancelable is true, so this box always closes on an
        // outside touch or a back press. Callers that need a box only its buttons can close must
        // use an overload that takes cancelable.
        return showConfirmDialog(
                context,
                "",
                message,
                "",
                cancelText,
                confirmText,
                true,
                true,
                true,
                callback
        );
    }

    /**
     * Creates and displays a two-button dialog with both message and hint text
     *
     * @param context Context to create the dialog in
     * @param message Main message content
     * @param hintText Hint text
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user responses
     * @return The created and shown BasePopupView instance
     */
    public static BasePopupView showTitledConfirmDialog(
            Context context,
            final String message,
            final String hintText,
            final String cancelText,
            final String confirmText,
            final DialogCallback callback) {

        // The title slot is left empty. message and hintText fill the body and hint slots of the
        // shared confirm layout, and the dialog can be cancelled by touch or back.
        return showConfirmDialog(
                context,
                "",
                message,
                hintText,
                cancelText,
                confirmText,
                true,
                true,
                true,
                callback
        );
    }

    /**
     * Creates and displays a fully customizable two-button dialog
     *
     * @param context Context to create the dialog in
     * @param title Dialog title text
     * @param message Main message content
     * @param hintText Hint text
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user responses
     * @return The created and shown BasePopupView instance
     */
    public static BasePopupView showConfirmDialog(
            Context context,
            final String title,
            final String message,
            final String hintText,
            final String cancelText,
            final String confirmText,
            final Boolean cancelable,
            final Boolean outsideTouchable,
            final Boolean backCanceled,
            final DialogCallback callback) {

        // cancelable drives both touch-outside and back-press dismissal. backCanceled feeds
        // hasStatusBar and outsideTouchable feeds hasStatusBarShadow. isDestroyOnDismiss(true)
        // makes each popup single-use, so a new one is built per call. The width is 280dp
        // converted to pixels, for example 840 px at density 3.
        DialogConfirmView dialog = (DialogConfirmView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .hasStatusBar(backCanceled)
                .hasStatusBarShadow(outsideTouchable)
                .isViewMode(false)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Runs on every dismissal path (outside touch, back press, or the view
                        // closing itself). The callback is dereferenced without a null check, so
                        // every caller of this overload and of its delegating overloads must pass
                        // a non-null callback.
                        callback.onDismiss();
                    }
                })
                .asCustom(new DialogConfirmView(context, R.layout.dialog_base));

        // asCustom returns the same DialogConfirmView that was passed in, which is what lets the
        // cast succeed. Texts and button labels are therefore set on that view before show() is
        // called.
        dialog.setTexts(title, message, hintText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        // Button clicks only forward to the callback. Nothing here calls dismiss, which is unlike
        // showWarningDialog, where each handler closes the popup after calling back.
        dialog.setListeners(
                () -> runConfirm(callback),
                () -> runCancel(callback));

        dialog.show();
        return dialog;
    }

    /**
     * A null callback is only noticed here at click time, because building the dialog never
     * touches it.
     */
    private static void runConfirm(DialogCallback callback) {
        callback.onConfirm();
    }

    private static void runCancel(DialogCallback callback) {
        callback.onCancel();
    }

    /**
     * Creates and displays a warning dialog with specified message and callback
     *
     * @param context Context to create the dialog in
     * @param message Warning message to display
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user responses
     * @return The created and shown BasePopupView instance
     */
    public static BasePopupView showWarningDialog(
            Context context,
            final String message,
            final String cancelText,
            final String confirmText,
            final DialogCallback callback) {

        // Touch-outside and back are both disabled, so the two buttons are the only way out.
        // isViewMode(true) selects XPopup's view-based mode instead of the dialog-window mode used
        // by showConfirmDialog. No popup callback is installed, so DialogCallback.onDismiss is
        // never called for this box.
        DialogConfirmView dialog = (DialogConfirmView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(true)
                .asCustom(new DialogConfirmView(context, R.layout.dialog_warning_base));

        dialog.setTexts("", message, "");
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        // Both handlers receive the dialog so they can close it. Without those dismiss calls the
        // box would stay on screen, since touch-outside and back are disabled.
        dialog.setListeners(
                () -> runWarningConfirm(callback, dialog),
                () -> runWarningCancel(callback, dialog));

        dialog.show();
        return dialog;
    }

    /**
     * The callback runs while the dialog is still showing, and the dismissal follows it. Code
     * inside onConfirm therefore still sees the popup on screen.
     */
    private static void runWarningConfirm(DialogCallback callback, DialogConfirmView dialog) {
        callback.onConfirm();
        dialog.dismiss();
    }

    private static void runWarningCancel(DialogCallback callback, DialogConfirmView dialog) {
        callback.onCancel();
        dialog.dismiss();
    }

    /**
     * Shows a dialog for account cancellation confirmation
     *
     * @param activity Host activity
     */
    public static BasePopupView showLogoutDialog(Activity activity) {
        // Reads the body text through the application-wide context rather than the activity. The
        // activity is used only for the builder, the view and the button labels.
        String logoutContent = AppContext.context.getString(R.string.logout_desc);
        // Created before the builder so the onShow callback below can capture this instance and
        // reach its confirm button. The same object is then handed to asCustom.
        DialogConfirmView confirmView = new DialogConfirmView(activity, R.layout.dialog_base);
        DialogConfirmView dialog = (DialogConfirmView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(activity, 280.0f))
                .borderRadius(DensityUtils.dp2px(activity, 8.0f))
                .dismissOnTouchOutside(true)
                .isViewMode(false)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The confirm button stays disabled for a ten second countdown
                        final int[] count = {10};
                        // The countdown starts only in onShow, so the button stays disabled from
                        // the moment the popup appears, whatever label was set before show().
                        TextView tv = confirmView.getConfirmButton();
                        tv.setEnabled(false);
                        tv.setText(R.string.cancel_account_10_second);
                        tv.setTextColor(Color.parseColor("#B4B6BF"));
                        // count is a one-element array so the anonymous Runnable can decrement it.
                        // Each tick reposts the same Runnable on the button with a 1000 ms delay,
                        // which keeps all updates on the main thread.
                        tv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The post-decrement compares the old value. Ticks at 1 s through
                                // 10 s see 10 down to 1, lower the count to 9 down to 0, show that
                                // number and repost. The tick at 11 s sees 0, enables the button,
                                // restores the normal label and stops reposting.
                                if (count[0]-- == 0) {
                                    tv.setEnabled(true);
                                    tv.setText(R.string.cancel_account);
                                    tv.setTextColor(Color.parseColor("#4D70FF"));
                                } else {
                                    tv.setText(AppContext.context.getString(R.string.cancel_accout_sesond, count[0] + ""));
                                    tv.postDelayed(this, 1000);
                                }
                            }
                        }, 1000);
                    }
                })
                .asCustom(confirmView);

        dialog.setTexts("", logoutContent, "");
        dialog.setCancelText(activity.getString(R.string.cancel));
        // Matches the label that onShow sets, so the button text is already in place before the
        // countdown begins.
        dialog.setConfirmText(activity.getString(R.string.cancel_account_10_second));
        // Confirm starts server-side account cancellation. Cancel runs doNothing, so the box just
        // closes with no further action.
        dialog.setListeners(
                () -> requestAccountCancel(activity),
                () -> doNothing());
        dialog.show();
        return dialog;
    }

    private static void doNothing() {
    }

    private static void requestAccountCancel(Activity activity) {
        // userId and token are read from the account manager's current user info at click time,
        // not when the dialog was built. The asynchronous result goes to onCancelAccountResult.
        AccountApi.getInstance(activity).logoutAccount(
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId,
                LinkCoreManager.getInstance().getAccountManager().getUserInfo().token,
                (result, error) -> onCancelAccountResult(result, error));
    }

    /**
     * Three outcomes: a null result shows send_fail, a successful result shows the success toast
     * and logs the user out, and any other result shows the server's message. The error argument
     * is never consulted.
     */
    private static void onCancelAccountResult(ApiResponse result, Throwable error) {
        if (result == null) {
            ToastUtils.show(AppContext.context.getString(R.string.send_fail));
        } else {
            if (result.isSuccess()) {
                ToastUtils.show(AppContext.context.getString(R.string.cancel_account_success));
                LinkCoreManager.getInstance().getAccountManager().logout();
            } else {
                ToastUtils.show(result.message);
            }
        }
    }

    public static BasePopupView showExitDialog(Activity activity, String msg) {
        // Returns null without building anything while a previous exit dialog is still showing.
        if (exitDialog != null && exitDialog.isShow()) return null;
        // cancelable is false, so only the buttons close the box. Both buttons call logout, so the
        // labels exit and login_again lead to the same account-manager action.
        exitDialog = CommonDialogs.showConfirmDialog(activity,
                "", msg, activity.getString(R.string.exit),
                activity.getString(R.string.login_again), false, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }

                    @Override
                    public void onCancel() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }
                });
        return exitDialog;
    }

    public static void checkFrozenAccount() {
        // The dialog is attached to whatever activity is on top. Returning early when it is
        // missing, finishing or destroyed avoids starting the request with no usable host.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // ioToMain runs the request off the main thread and delivers results on it, which lets
        // onNext build a dialog directly. The response is also passed through checkResult before
        // reaching onNext.
        CloudApiClient.getInstance().getFreezeTime()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.checkResult())
                .subscribe(new ResponseMessageObserver<ApiResponse<FreezeTime>>() {
                    @Override
                    public void onNext(ApiResponse<FreezeTime> freezeTimeApiResponse) {
                        if (freezeTimeApiResponse.isSuccess()) {
                            // residuetime is multiplied by 1000L, which forces long arithmetic,
                            // and then reduced by 1000 before formatting. For example, a
                            // residuetime of 3600 gives 3,599,000 passed to
                            // VipManager.formatRemaining.
                            String msg = activity.getString(R.string.the_phone_has_been_frozen, VipManager.formatRemaining(freezeTimeApiResponse.data.residuetime * 1000L - 1000L));
                            // The freeze message is shown through showKickDialog, whose own slot
                            // check stops a second copy while one is visible.
                            CommonDialogs.showKickDialog(activity, msg);
                        }
                    }
                });
    }

    public static BasePopupView showKickDialog(final Activity activity, String msg) {
        if (kickDialog != null && kickDialog.isShow()) return null;
        // 320dp wide and closable by neither touch nor back, so the confirm button is the only way
        // out. It logs out with code 201.
        kickDialog = (DialogKickView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(activity, 320.0f))
                .borderRadius(DensityUtils.dp2px(activity, 8.0f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(false)
                .asCustom(new DialogKickView(activity, msg));
        kickDialog.setConfirmListener(() -> {
            LinkCoreManager.getInstance().getAccountManager().logoutWithCode(201);
        });
        kickDialog.show();
        return kickDialog;
    }

    public static BasePopupView showOtherUserLoginDialog(Activity activity) {
        // Unlike showExitDialog, this method has no slot check, so each call builds a new box. The
        // message is formatted with the current user name from AccountHelper, and both buttons log
        // out.
        return CommonDialogs.showConfirmDialog(activity,
                "", activity.getString(R.string.other_user_login, AccountHelper.getUserName()),
                activity.getString(R.string.exit),
                activity.getString(R.string.login_again), false, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }

                    @Override
                    public void onCancel() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }
                });
    }

    public static BasePopupView showOfflineDialog(final Activity activity, String offlineTips) {
        // A null or finishing activity is rejected before the slot check, so no dialog is built
        // for an activity that is going away.
        if (activity == null || activity.isFinishing()) return null;
        if (offlineDialog != null && offlineDialog.isShow()) return null;
        // The title is offline_notify. The body is login_info_exception followed directly by
        // offlineTips, with no separator added. The cancel button is labelled sure and the confirm
        // button login_again, and both paths log out. cancelable is false.
        offlineDialog = showConfirmDialog(activity,
                AppContext.context.getString(R.string.offline_notify),
                AppContext.context.getString(R.string.login_info_exception) + offlineTips,
                AppContext.context.getString(R.string.sure),
                AppContext.context.getString(R.string.login_again), false, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }

                    @Override
                    public void onCancel() {
                        LinkCoreManager.getInstance().getAccountManager().logout();
                    }
                });
        return offlineDialog;
    }

    /**
     * Shows a resolution sync dialog when device resolution differs from client
     *
     * @param activity Host activity
     * @param onConfirmListener Callback when user confirms sync
     */
    public static BasePopupView showResolutionDialog(final Activity activity, final OnConfirmListener onConfirmListener) {
        final String message = activity.getString(R.string.resolution_is_different);
        final String negativeText = activity.getString(R.string.cancel);
        final String positiveText = activity.getString(R.string.continue_to_sync);

        // Passes cancelable true, so an outside touch or back press closes the box. The two false
        // arguments switch off hasStatusBarShadow and hasStatusBar. Cancel and dismiss do nothing,
        // so only confirm reaches onConfirmListener.
        return showConfirmDialog(
                activity,
                "",
                message,
                "",
                negativeText,
                positiveText,
                true,
                false,
                false,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // onConfirmListener is called without a null check, so callers must supply
                        // one.
                        onConfirmListener.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        // No action for cancel
                    }
                });
    }

    /**
     * Shows an input dialog with configurable fields and callbacks
     *
     * @param context Context to create the dialog in
     * @param title Dialog title text
     * @param message Main message content
     * @param hintText Hint text
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param inputHint Hint text for the input field
     * @param callback Callback for handling user inputs and actions
     * @return The created and shown DialogInputView instance
     */
    public static BasePopupView showInputDialog(Context context,
                                                final String title,
                                                final String message,
                                                final String hintText,
                                                final String inputHint,
                                                final String cancelText,
                                                final String confirmText,
                                                final DialogCallback callback) {

        // autoDismiss(false) keeps the popup open after a button press, and isRequestFocus(true)
        // asks XPopup to focus the popup when it opens.
        DialogInputView dialog = (DialogInputView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .autoDismiss(false)
                .isRequestFocus(true)
                .asCustom(new DialogInputView(context, R.layout.dialog_input_base));

        dialog.setTexts(title, message, hintText, inputHint);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        // Confirm hands the popup and the entered text to onInputConfirm, so the caller can check
        // the input and close the dialog itself. Nothing here dismisses the dialog on either path.
        dialog.setListeners(
                (text) -> runInputConfirm(callback, dialog, text),
                () -> runInputCancel(callback));

        dialog.show();
        return dialog;
    }

    private static void runInputConfirm(DialogCallback callback, DialogInputView dialog, String text) {
        callback.onInputConfirm(dialog, text);
    }

    private static void runInputCancel(DialogCallback callback) {
        callback.onCancel();
    }

    /**
     * Shows an importance update dialog for personal devices
     *
     * @param context Context to create the dialog in
     * @param device Target device for the update dialog
     * @return The created DialogImportanceUpdateView instance, or null if no dialog shown
     */
    public static DialogImportanceUpdateView showImportanceUpdateDialog(Context context, Device device) {
        // The flag defaults to true and is cleared below. Once cleared, every later call returns
        // null at once, which limits this dialog to one showing per installation.
        boolean neverShow = KeyValueStore.getBoolean("showImportanceUpdate", true);
        if (!neverShow) return null;
        // A null device returns without touching the flag, so a later call with a real device can
        // still show the dialog.
        if (device == null) return null;
        // A non-personal or online device clears the flag and returns null. For example, a first
        // call with an online personal device marks the dialog as handled for good, even if that
        // device later goes offline. Only an offline personal device reaches the popup.
        if (!device.isPersonal()) {
            KeyValueStore.putBoolean("showImportanceUpdate", false);
            return null;
        }
        if (device.online) {
            KeyValueStore.putBoolean("showImportanceUpdate", false);
            return null;
        }
        // Cleared before the popup is built, so the one-time flag is spent even if the user never
        // interacts with the dialog.
        KeyValueStore.putBoolean("showImportanceUpdate", false);

        // No width or corner radius is set, so the view's own layout decides its size.
        // Touch-outside and back are disabled.
        DialogImportanceUpdateView dialog = (DialogImportanceUpdateView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .asCustom(new DialogImportanceUpdateView(context));
        dialog.show();
        return dialog;
    }

    public static DialogGameExitView showGameExitDialog(Context context, DialogGameExitView.OnExitListener listener) {
        // Unlike the confirm dialogs, the game popups below do not call isDestroyOnDismiss, and
        // they rely on their views' constructors or setters for all content.
        DialogGameExitView dialog = (DialogGameExitView) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .asCustom(new DialogGameExitView(context));
        // The exit listener is attached before show() so it is in place from the moment the popup
        // appears.
        dialog.setOnGameExitListener(listener);
        dialog.show();
        return dialog;
    }

    public static DialogTipsView showTipsDialog(Context context, String title, String content, String buttonText, DialogTipsView.OnTipsListener listener) {
        // Closable by neither touch nor back, so the view's own button and OnTipsListener decide
        // when it ends.
        DialogTipsView dialog = (DialogTipsView) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new DialogTipsView(context, title, content, buttonText));
        dialog.setOnConfirmListener(listener);
        dialog.show();
        return dialog;
    }
    /**
     * This overload differs from the one above only in the listener type, and Java picks between
     * them by the listener's static type. A bare null listener argument would match both and fail
     * to compile.
     */
    public static DialogTipsViewNew showTipsDialog(Context context, String title, String content, String buttonText, DialogTipsViewNew.ConfirmListener listener) {
        DialogTipsViewNew dialog = (DialogTipsViewNew) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new DialogTipsViewNew(context, title, content, buttonText));
        dialog.setOnConfirmListener(listener);
        dialog.show();
        return dialog;
    }

    public static DialogGameKeyFailed showGameKeyFailedDialog(Context context, int keyId, DialogGameKeyFailed.OnKeyFailedListener listener) {
        // The listener and keyId go into the constructor rather than a setter. Touch-outside and
        // back are disabled.
        DialogGameKeyFailed dialog = (DialogGameKeyFailed) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new DialogGameKeyFailed(context, keyId, listener));
        dialog.show();
        return dialog;
    }

    public static DialogGameTabGuide showGameTabGuide(Context context) {
        // Touch-outside and back dismissal are left at the builder's defaults, since neither is
        // set here.
        DialogGameTabGuide dialog = (DialogGameTabGuide) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .asCustom(new DialogGameTabGuide(context));
        dialog.show();
        return dialog;
    }

    public static DialogGameSelectKeyConfig showGameSelectKeyConfigDialog(Context context, int index, DialogGameSelectKeyConfig.OnKeyConfigSelectListener listener) {
        // autoDismiss(false), moveUpToKeyboard(false) and the disabled touch and back dismissal
        // keep the selector in place and open, without shifting for a keyboard, until its own
        // controls act.
        DialogGameSelectKeyConfig dialog = (DialogGameSelectKeyConfig) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .asCustom(new DialogGameSelectKeyConfig(context, index, listener));
        dialog.show();
        return dialog;
    }

    public static DialogMouseModeGuid showMouseModeGuide(Context context, int screenWidth, int screenHeight, int statusBarHeight) {
        // The screen size and status bar height are passed straight to the view's constructor. An
        // outside touch closes the guide, but back does not.
        DialogMouseModeGuid dialog = (DialogMouseModeGuid) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .asCustom(new DialogMouseModeGuid(context, screenWidth, screenHeight, statusBarHeight));
        dialog.show();
        return dialog;
    }

    public static DialogGameStartFailed showGameStartFailedDialog(Context context) {
        // Closes on an outside touch but ignores back. The same settings are used by the
        // full-screen-failed and game-add dialogs below.
        DialogGameStartFailed dialog = (DialogGameStartFailed) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .asCustom(new DialogGameStartFailed(context));
        dialog.show();
        return dialog;
    }

    public static DialogGameFullScreenFailed showGameFullScreenFailedDialog(Context context, DialogGameFullScreenFailed.OnFailedListener listener) {
        // The failure listener is passed to the constructor, and the remaining builder settings
        // match showGameStartFailedDialog.
        DialogGameFullScreenFailed dialog = (DialogGameFullScreenFailed) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .asCustom(new DialogGameFullScreenFailed(context, listener));
        dialog.show();
        return dialog;
    }

    public static DialogGameAdd showGameAddDialog(Context context, DialogGameAdd.OnAddListener listener) {
        // Same builder settings as the failure dialogs above, with the add listener passed to the
        // constructor.
        DialogGameAdd dialog = (DialogGameAdd) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .asCustom(new DialogGameAdd(context, listener));
        dialog.show();
        return dialog;
    }

    public static DialogDeleteGameMenu showDeleteGameMenu(Context context, View targetView, int position, DialogDeleteGameMenu.OnDeleteListener listener) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // Anchored to targetView by atView. offsetX is half the anchor width, using integer
        // division, minus 58dp, and offsetY lifts the menu by 30dp. For example, a 240 px wide
        // anchor at density 2 gives offsetX 120 - 116 = 4 and offsetY -60.
        DialogDeleteGameMenu dialog = (DialogDeleteGameMenu) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(true)
                .atView(targetView)
                .offsetX((int) (targetView.getWidth() / 2 - DensityUtils.dp2px(context, 58f)))
                .offsetY((int) -DensityUtils.dp2px(context, 30f))
                .autoDismiss(true)
                .asCustom(new DialogDeleteGameMenu(context, position, listener));
        dialog.show();
        return dialog;
    }

    public static DialogMouseMoveStyleGuide showMouseMoveStyleGuide(Context context, View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // The offsets subtract fixed dp amounts from the anchor's absolute screen position and are
        // applied together with the atView anchoring. For example, an anchor at (500, 900) at
        // density 2 gives offsetX 500 - 286 = 214 and offsetY 900 - 316 = 584.
        DialogMouseMoveStyleGuide dialog = (DialogMouseMoveStyleGuide) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(true)
                .atView(targetView)
                .offsetX((int) (location[0] - DensityUtils.dp2px(context, 143f)))
                .offsetY((int) (location[1] - DensityUtils.dp2px(context, 158f)))
                .autoDismiss(true)
                .asCustom(new DialogMouseMoveStyleGuide(context));
        dialog.show();
        return dialog;
    }

    public static DialogMouseSwitchGuide showMouseSwitchGuide(Context context, View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // Same X rule as the move-style guide, but Y subtracts 72dp. An anchor at (500, 900) at
        // density 2 gives offsetX 214 and offsetY 900 - 144 = 756.
        DialogMouseSwitchGuide dialog = (DialogMouseSwitchGuide) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(true)
                .atView(targetView)
                .offsetX((int) (location[0] - DensityUtils.dp2px(context, 143f)))
                .offsetY((int) (location[1] - DensityUtils.dp2px(context, 72f)))
                .autoDismiss(true)
                .asCustom(new DialogMouseSwitchGuide(context));
        dialog.show();
        return dialog;
    }

    public static DialogScreenModeTipsView showScreenModeTips(Context context, View targetView) {
        // Anchored to targetView with no offsets, and it uses dialog-window mode (isViewMode
        // false), unlike the other anchored guides.
        DialogScreenModeTipsView dialog = (DialogScreenModeTipsView) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .atView(targetView)
                .autoDismiss(true)
                .asCustom(new DialogScreenModeTipsView(context));
        dialog.show();
        return dialog;
    }

    public static DialogMouseModeTipsView showMouseModeTips(Context context, View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // offsetY places the tip below the anchor: its screen Y plus its height plus 3dp. For
        // example, Y 100, height 80, density 2 gives 100 + 80 + 6 = 186, and offsetX is screen X
        // minus 100dp.
        DialogMouseModeTipsView dialog = (DialogMouseModeTipsView) new XPopup.Builder(context)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .atView(targetView)
                .offsetX((int) (location[0] - DensityUtils.dp2px(context, 100f)))
                .offsetY((int) (location[1] + targetView.getHeight() + DensityUtils.dp2px(context, 3f)))
                .asCustom(new DialogMouseModeTipsView(context));
        dialog.show();
        return dialog;
    }

    public static LoadingPopupView showLoadingDialog(Context context, String message, boolean cancelable) {
        // Back never closes the spinner, and touching outside closes it only when cancelable is
        // true. asLoading builds a LoadingPopupView and show() returns it, which is what the cast
        // relies on.
        return (LoadingPopupView) new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(cancelable)
                .hasNavigationBar(true)
                .isViewMode(false)
                .asLoading(message)
                .show();
    }

    public static LoadingPopupView showLoadingDialogWithDismiss(Context context, String message, boolean cancelable, final PopupWindow.OnDismissListener onDismissListener) {
        // Unlike showLoadingDialog, back is allowed to close this spinner.
        return (LoadingPopupView) new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(cancelable)
                .hasNavigationBar(true)
                .isViewMode(false)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // The listener runs before the default back handling, and only for the
                        // back press. An outside touch (when cancelable) closes the popup without
                        // calling onDismissListener. PopupWindow.OnDismissListener serves here
                        // only as a plain callback interface.
                        onDismissListener.onDismiss();
                        return super.onBackPressed(popupView);
                    }
                })
                .asLoading(message)
                .show();
    }

    public static void showAuthorizationDialog(Context context,
                                               String message,
                                               final int index,
                                               boolean isOtherRequest) {
        // isOtherRequest selects the label pair: reject/authorization when true, ignore/accept
        // when false. The chosen labels are also reused as the success toasts below.
        final String negativeText = context.getString(isOtherRequest ? R.string.reject : R.string.ignore);
        final String positiveText = context.getString(isOtherRequest ? R.string.authorization : R.string.accept);

        // Uses the seven-argument overload with cancelable false, so the hint is empty and only
        // the buttons close the box.
        showConfirmDialog(context,
                "",
                message,
                negativeText,
                positiveText,
                false,
                new DialogCallback() {
                    @Override
                    public void onCancel() {
                        // Sends a negative reply for this request index. The reply arrives
                        // asynchronously: code 0 toasts the negative label, and any other code
                        // toasts the message returned with it.
                        LinkCoreManager.getInstance()
                                .getDeviceController()
                                .replyAuthorization(index, false, (code, msg) -> toastRejectResult(negativeText, code, msg));
                    }

                    private static void toastRejectResult(String negativeText, int code, String msg) {
                        if (code == 0) {
                            ToastUtils.show(negativeText);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Sends an affirmative reply for the same index. Code 0 toasts the
                        // positive label, and any other code toasts the message returned with it.
                        LinkCoreManager.getInstance()
                                .getDeviceController()
                                .replyAuthorization(index, true, (code, msg) -> toastAuthResult(positiveText, code, msg));
                    }

                    private static void toastAuthResult(String positiveText, int code, String msg) {
                        if (code == 0) {
                            ToastUtils.show(positiveText);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    public static BasePopupView showWebViewConfirmDialog(
            Context context,
            DialogCallback callback) {
        // Uses the dialog_update_pc_base layout and sets empty title, body and hint strings, so
        // everything else shown comes from that layout. No popup callback is installed, so
        // DialogCallback.onDismiss is not called.
        DialogWebViewConfirmView dialog = (DialogWebViewConfirmView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasStatusBar(false)
                .hasStatusBarShadow(false)
                .isViewMode(false)
                .asCustom(new DialogWebViewConfirmView(context, R.layout.dialog_update_pc_base));

        dialog.setTexts("", "", "");
        dialog.setCancelText(context.getString(R.string.reject));
        dialog.setConfirmText(context.getString(R.string.agree));
        // Reject maps to onCancel and agree maps to onConfirm. Nothing here closes the popup,
        // although both touch-outside and back are enabled.
        dialog.setListeners(
                () -> runWebViewConfirm(callback),
                () -> runWebViewCancel(callback));

        dialog.show();
        return dialog;
    }

    private static void runWebViewConfirm(DialogCallback callback) {
        callback.onConfirm();
    }

    private static void runWebViewCancel(DialogCallback callback) {
        callback.onCancel();
    }

    public static BasePopupView showShareDialog(Context context, final String msg, final DialogCallback callback) {
        // After the privacy agreement is accepted, text is shared through a plain ACTION_SEND
        // intent and the method returns null, so callers must handle the null. No
        // FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        if (AppState.isPrivacyAccepted()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            context.startActivity(intent);
            return null;
        } else {
            // Before the agreement is accepted, the text is offered through the in-app bottom
            // share view instead of the system intent.
            final DialogShareBottomView dialog = (DialogShareBottomView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .isViewMode(false)
                    .asCustom(new DialogShareBottomView(context, msg));
            dialog.show();
            return dialog;
        }
    }

    public static BasePopupView showLangSelectDialog(Context context) {
        final DialogLangSelectView dialog = (DialogLangSelectView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .asCustom(new DialogLangSelectView(context));
        dialog.show();
        return dialog;
    }

    public static BasePopupView showPayLangSelectDialog(Context context,
                                                        List<String> countryList, String selectedCountry,
                                                        final Callbacks.Action2<Integer, String> callback) {
        // The content view is given the country list, the current selection and the callback
        // before the builder wraps it, so all three are in place when show() runs.
        final DialogPayLangSelectView contentView = new DialogPayLangSelectView(context);
        contentView.setCountryList(countryList);
        contentView.setCountrySelected(selectedCountry);
        contentView.setCallback(callback);
        final DialogPayLangSelectView dialog = (DialogPayLangSelectView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .asCustom(contentView);
        dialog.show();
        return dialog;
    }

    public static BasePopupView showAgreementDialog(Context context, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        // Returns null while a previous agreement dialog is still showing.
        if (agreementDialog != null && agreementDialog.isShow()) return null;
        // A 500 ms animation is used, and touch-outside and back are disabled, so the view's own
        // controls and the listeners attached below are the only way out.
        agreementDialog = (DialogAgreementView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .animationDuration(500)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new DialogAgreementView(context));
        agreementDialog.show();
        // Listeners are attached after show() is called on this instance, not before, unlike the
        // confirm dialogs above.
        agreementDialog.setListeners(confirmListener, cancelListener);

        return agreementDialog;
    }

    public static BasePopupView showWakeupDialog(Context context) {
        // Same single-instance check as the agreement dialog, but this one can be closed by an
        // outside touch or by back.
        if (wakeupDialog != null && wakeupDialog.isShow()) return null;
        wakeupDialog = (DialogWakeupView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new DialogWakeupView(context));
        wakeupDialog.show();

        return wakeupDialog;
    }

    /**
     * Creates and displays a room-specific input dialog
     *
     * @param context Context to create the dialog in
     * @param title Dialog title text
     * @param hintText Hint text
     * @param inputHint Hint text for the input field
     * @param cancelText Text for cancel button
     * @param confirmText Text for confirm button
     * @param callback Callback for handling user inputs and actions
     * @return The created and shown DialogInputView instance
     */
    public static BasePopupView showRoomInputDialog(Context context,
                                                    final String title,
                                                    final String hintText,
                                                    final String inputHint,
                                                    final String cancelText,
                                                    final String confirmText,
                                                    final DialogCallback callback) {

        // Same setup as showInputDialog but with the dialog_input_room layout. The body message is
        // always empty.
        DialogInputView dialog = (DialogInputView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .autoDismiss(false)
                .isRequestFocus(true)
                .asCustom(new DialogInputView(context, R.layout.dialog_input_room));

        dialog.setTexts(title, "", hintText, inputHint);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        // The dialog stays open after either button, since autoDismiss is false and neither
        // handler calls dismiss. onInputConfirm receives the popup so the caller can close it.
        dialog.setListeners(
                (text) -> runRoomInputConfirm(callback, dialog, text),
                () -> runRoomInputCancel(callback));

        dialog.show();
        return dialog;
    }

    private static void runRoomInputConfirm(DialogCallback callback, DialogInputView dialog, String text) {
        callback.onInputConfirm(dialog, text);
    }

    private static void runRoomInputCancel(DialogCallback callback) {
        callback.onCancel();
    }

    /**
     * Creates and displays a room top invite dialog
     *
     * @param context Context to create the dialog in
     * @param callback Action2 callback for handling user interactions
     * @return The created DialogRoomTopInviteView instance
     */
    public static BasePopupView showInviteOptionDialog(Context context, final Callbacks.Action2<Integer, Object> callback) {
        // The callback is set on the content view before building, so the view can report choices
        // as soon as it is visible.
        final DialogRoomTopInviteView contentView = new DialogRoomTopInviteView(context);
        contentView.setCallback(callback);

        // show() returns the popup, and the cast relies on it being the same
        // DialogRoomTopInviteView passed to asCustom.
        return (DialogRoomTopInviteView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(contentView)
                .show();
    }

    public static BasePopupView showSimpleConfirmDialog(Context context, final String message, final DialogCallback callback) {
        // Uses the dialog_room_lock layout. Back closes the box but an outside touch does not, and
        // onDismiss fires on every dismissal path, including back.
        DialogConfirmView dialog = (DialogConfirmView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        callback.onDismiss();
                    }
                })
                .asCustom(new DialogConfirmView(context, R.layout.dialog_room_lock));

        dialog.setTexts("", message, "");
        dialog.setCancelText(context.getString(R.string.cancel));
        dialog.setConfirmText(context.getString(R.string.sure));
        dialog.setListeners(
                () -> runLockConfirm(callback),
                () -> runLockCancel(callback));

        dialog.show();
        return dialog;
    }

    private static void runLockConfirm(DialogCallback callback) {
        callback.onConfirm();
    }

    private static void runLockCancel(DialogCallback callback) {
        callback.onCancel();
    }

    public static BasePopupView showJoinRoomDialog(Context context, String nickname, String room, final DialogCallback callback) {
        // Formats the join_room_tips message with nickname and room. Reject maps to onCancel and
        // agree to onConfirm, and the box can be cancelled by touch or back.
        return showTwoButtonDialog(context,
                context.getString(R.string.join_room_tips, nickname, room),
                context.getString(R.string.reject),
                context.getString(R.string.agree),
                callback);
    }

    public static BasePopupView showInviteCodeDialog(Context context, String title, String code, int time, final DialogCallback callback) {
        // title, code and time go to the view's constructor, and code is passed again as the third
        // content argument below. Back closes the box, an outside touch does not, and onDismiss is
        // forwarded.
        DialogRoomCodeView dialog = (DialogRoomCodeView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        callback.onDismiss();
                    }
                })
                .asCustom(new DialogRoomCodeView(context, R.layout.dialog_room_code, title, code, time));

        // The body is an HTML string with a font tag around the validity text. time is turned into
        // a string by concatenation, so time 10 becomes "10" in room_pw_time_valid.
        dialog.setContent("",
                context.getString(R.string.room_pw) + "<font color='#999999'>" + context.getString(R.string.room_pw_time_valid, time + "") + "</font>",
                code
        );
        dialog.setCancelText(context.getString(R.string.cancel));
        // The confirm button is labelled share and maps to onConfirm, and cancel maps to onCancel.
        dialog.setConfirmText(context.getString(R.string.share));
        dialog.setListeners(
                () -> runRoomCodeConfirm(callback),
                () -> runRoomCodeCancel(callback));

        dialog.show();
        return dialog;
    }

    private static void runRoomCodeConfirm(DialogCallback callback) {
        callback.onConfirm();
    }

    private static void runRoomCodeCancel(DialogCallback callback) {
        callback.onCancel();
    }

    public static BasePopupView showLoadVideoFailDialog(Context context, CloudDevice device, int errorCode) {
        // Returns null while a previous failure dialog is still showing.
        if (videoFailDialog != null && videoFailDialog.isShow()) return null;
        lastVideoFailTime = KeyValueStore.getLong("lastShowLoadVideoFail", -1);
        // 60*60*1000 = 3,600,000 ms. If the last showing was stored at t, a call at t + 1,200,000
        // returns null, while one at t + 3,600,000 passes. With the default of -1 the difference
        // is larger than the window, so the first call passes.
        if(System.currentTimeMillis() - lastVideoFailTime < 60*60*1000){//1 hours
            return null;
        }

        // The timestamp is written before the dialog is built, so the one-hour window counts from
        // the last showing whatever the user chooses.
        KeyValueStore.putLong("lastShowLoadVideoFail", System.currentTimeMillis());

        // The cancel label is an empty string. The popup is stored in the slot and returned in one
        // expression.
        return videoFailDialog = CommonDialogs.showTwoButtonDialog(context,
                context.getString(R.string.load_video_fail_with_code, errorCode+""),
                "",
                context.getString(R.string.feedback_to_wj),
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Writes the log header and then 50 separator lines, and flushes the
                        // appender, so the file that uploadLog sends holds everything written so
                        // far.
                        AppLog.info(AppLog.getLogHeader());
                        for (int c = 0; c < 50; c++) {
                            AppLog.info("---------------------------------------------");
                        }
                        AppLog.appenderFlush();

                        LogManager.getInstance().uploadLog(new LogManager.LogUploadCallback() {
                            @Override
                            public void onSuccess(String filename) {
                                // The user's phone is concatenated with "", so a null phone is
                                // sent as the text "null". The feedback text carries errorCode as
                                // a string.
                                CloudApiClient.getInstance().submitFeedback(filename,false, AppContext.context.getString(R.string.load_fail_with_code, errorCode+""), "", AccountHelper.getUserInfo().phone + "")
                                        .compose(RxTransformers.ioToMain())
                                        .subscribe(new ResponseMessageObserver<ApiResponse<Object>>() {
                                            @Override
                                            public void onNext(ApiResponse<Object> result) {
                                                ToastUtils.show(AppContext.context.getString(R.string.feedback_submitted));
                                                // device is captured from the method argument, so a
                                                // null device would only fail here, after the
                                                // feedback has already been submitted.
                                                PlayerOperations.uploadLog(device.deviceId, true);
                                            }
                                        });

                            }

                            // Upload errors end the flow: no feedback is submitted and a failure
                            // toast is shown.
                            @Override
                            public void onError2(LogManager.LogUploadException ex) {
                                ToastUtils.show(AppContext.context.getString(R.string.send_fail));
                            }
                        });
                    }

                });
    }

    public static BasePopupView showInputShortcutDialog(Context context, final DialogCallback callback) {
        // isRequestFocus(false) and autoDismiss(false): the popup does not take focus on open and
        // stays up after a button press until the callback closes it.
        DialogInputView dialog = (DialogInputView) new XPopup.Builder(context)
                .isViewMode(true)
                .isRequestFocus(false)
                .autoDismiss(false)
                .asCustom(new DialogInputView(context, R.layout.dialog_input_shortcut_key));

        dialog.setCancelText(ResourceUtils.getString(R.string.cancel));
        dialog.setConfirmText(ResourceUtils.getString(R.string.sure));
        // Confirm passes the popup and the text to onInputConfirm, and cancel forwards onCancel.
        // Neither handler dismisses the dialog.
        dialog.setListeners(
                (text) -> runShortcutConfirm(callback, dialog, text),
                () -> runShortcutCancel(callback));

        dialog.show();
        // The hint and focus are applied only after show(). This dialog sets no title or message
        // texts, only the two button labels and the content hint.
        dialog.getContentTextView().setHint(R.string.give_shortcut_name);
        dialog.getContentTextView().getRootView().setFocusable(true);
        dialog.getContentTextView().getRootView().setFocusableInTouchMode(true);
        dialog.getContentTextView().getRootView().requestFocus();

        return dialog;
    }

    private static void runShortcutConfirm(DialogCallback callback, DialogInputView dialog, String text) {
        callback.onInputConfirm(dialog, text);
    }

    private static void runShortcutCancel(DialogCallback callback) {
        callback.onCancel();
    }

    public static BasePopupView showRoomOperatorDialog(Context context, boolean isOperator, final Callbacks.Action2<Boolean, DialogRoomOperatorView> callback) {
        // Back closes the box but an outside touch does not. isOperator is passed to the view's
        // constructor.
        final DialogRoomOperatorView dialog = (DialogRoomOperatorView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(context, 280.0f))
                .borderRadius(DensityUtils.dp2px(context, 8.0f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .asCustom(new DialogRoomOperatorView(context, isOperator));
        // Adapts the view's single-value result to the two-argument callback by adding the dialog
        // itself, so the caller can close it.
        dialog.setCallback((result) -> runOperatorCallback(callback, dialog, result));

        dialog.show();
        return dialog;
    }

    private static void runOperatorCallback(Callbacks.Action2 callback, DialogRoomOperatorView dialog, Boolean result) {
        callback.invoke(result, dialog);
    }

    /**
     * VIP-related popups. Two of them use their own single-instance slots, and several report the
     * server-side popup record as closed when they appear.
     */
    public static class VipDialogs {
        private static DialogVipTimeUpExpView vipTimeUpExpDialog;
        /**
         * Returns null while the previous time-up dialog is showing. Touch-outside and back are
         * disabled, so confirm is the only way out.
         */
        public static BasePopupView showVipTimeUpExpDialog(Activity activity) {
            if (vipTimeUpExpDialog != null && vipTimeUpExpDialog.isShow()) return null;
            vipTimeUpExpDialog = (DialogVipTimeUpExpView) new XPopup.Builder(activity)
                    .isDestroyOnDismiss(true)
                    .popupWidth((int) DensityUtils.dp2px(activity, 280.0f))
                    .borderRadius(DensityUtils.dp2px(activity, 8.0f))
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .hasStatusBar(false)
                    .hasStatusBarShadow(false)
                    .isViewMode(true)
                    .asCustom(new DialogVipTimeUpExpView(activity));
            vipTimeUpExpDialog.setConfirmListener(() -> onVipTimeUpConfirm());
            vipTimeUpExpDialog.show();

            return vipTimeUpExpDialog;
        }

        private static void onVipTimeUpConfirm() {
            // Dismisses whatever instance the static slot holds at click time, which is the dialog
            // that set this listener unless a newer one replaced it.
            vipTimeUpExpDialog.dismiss();
        }

        public static BasePopupView showVipExpDialog(Context context, UserVipChangePopup info, final DialogCallback callback) {
            // The title is the congratulations_to_obtain text followed directly by
            // info.changeReason.
            final String showTitle = context.getString(R.string.congratulations_to_obtain) + info.changeReason;

            // couponId chooses the image. 10001 maps to exp_day3 explicitly, and any id not listed
            // keeps exp_day3 as the default.
            int image = R.drawable.exp_day3;
            if (info.couponId == 10001) {
                image = R.drawable.exp_day3;
            } else if (info.couponId == 20001) {
                image = R.drawable.exp_hour24;
            } else if (info.couponId == 20002) {
                image = R.drawable.exp_hour3;
            } else if (info.couponId == 20003) {
                image = R.drawable.exp_hour6;
            } else if (info.couponId == 20004) {
                image = R.drawable.exp_hour12;
            } else if (info.couponId == 20005) {
                image = R.drawable.exp_day7;
            }

            DialogVipExpView dialog = (DialogVipExpView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .popupWidth((int) DensityUtils.dp2px(context, 320.0f))
                    .borderRadius(DensityUtils.dp2px(context, 8.0f))
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .hasStatusBar(false)
                    .hasStatusBarShadow(false)
                    .isViewMode(false)
                    .setPopupCallback(new DefaultPopupListener() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            // Each time the popup appears, closeVipPopup is sent for info.id with
                            // the current user id and token. The reply goes to an empty onResult,
                            // so failures have no visible effect.
                            AccountApi.getInstance(context).closeVipPopup(
                                    AccountHelper.getUserId(),
                                    AccountHelper.getUserInfo().token,
                                    info.id,
                                    (result, error) -> onResult(result, error));
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            callback.onDismiss();
                        }

                        private static void onResult(ApiResponse result, Throwable error) {
                        }
                    })
                    .asCustom(new DialogVipExpView(context, showTitle, image));
            // Confirm calls onConfirm and then dismisses, and the dismissal in turn fires the
            // popup callback's onDismiss. The caller therefore receives onConfirm followed by
            // onDismiss.
            dialog.setConfirmListener(() -> runVipExpConfirm(callback, dialog));
            dialog.show();

            return dialog;
        }

        private static void runVipExpConfirm(DialogCallback callback, DialogVipExpView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }

        private static DialogVipSpecialView vipSpecialDialog;
        public static BasePopupView showVipSpecialDialog(Context context, final UserVipChangePopup info, final DialogCallback callback) {
            if (vipSpecialDialog != null && vipSpecialDialog.isShow()) return null;
            // popupText must be a JSON object. Malformed text returns null with no dialog and
            // leaves the slot unchanged. Missing "title" or "content" keys become empty strings
            // through optString.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(info.popupText);
            } catch (JSONException e) {
                return null;
            }
            vipSpecialDialog = (DialogVipSpecialView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .popupWidth((int) DensityUtils.dp2px(context, 320.0f))
                    .borderRadius(DensityUtils.dp2px(context, 8.0f))
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .hasStatusBar(false)
                    .hasStatusBarShadow(false)
                    .isViewMode(false)
                    .setPopupCallback(new DefaultPopupListener() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            AccountApi.getInstance(context).closeVipPopup(
                                    AccountHelper.getUserId(),
                                    AccountHelper.getUserInfo().token,
                                    info.id,
                                    (result, error) -> onResult(result, error));
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            callback.onDismiss();
                        }

                        private static void onResult(ApiResponse result, Throwable error) {
                        }
                    })
                    .asCustom(new DialogVipSpecialView(context, jsonObject.optString("title"), jsonObject.optString("content")));
            // runVipSpecialConfirm dismisses through the static slot, not a captured reference.
            vipSpecialDialog.setConfirmListener(() -> runVipSpecialConfirm(callback));
            vipSpecialDialog.show();

            return vipSpecialDialog;
        }

        private static void runVipSpecialConfirm(DialogCallback callback) {
            callback.onConfirm();
            vipSpecialDialog.dismiss();
        }

        public static BasePopupView showGotVipDialog(Context context, UserVipChangePopup info, final DialogCallback callback) {
            // No isDestroyOnDismiss, width or corner radius is set, unlike the other VIP dialogs.
            // Back closes it, an outside touch does not, and closeVipPopup is sent on every show.
            DialogGotVipView dialog = (DialogGotVipView) new XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .hasStatusBarShadow(true)
                    .dismissOnBackPressed(true)
                    .isViewMode(false)
                    .setPopupCallback(new DefaultPopupListener() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            AccountApi.getInstance(context).closeVipPopup(
                                    AccountHelper.getUserId(),
                                    AccountHelper.getUserInfo().token,
                                    info.id,
                                    (result, error) -> onResult(result, error));
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            callback.onDismiss();
                        }

                        private static void onResult(ApiResponse result, Throwable error) {
                        }
                    })
                    .asCustom(new DialogGotVipView(context, info));
            // Confirm calls onConfirm and then dismisses, which also triggers the popup callback's
            // onDismiss.
            dialog.setConfirmListener(() -> runGotVipConfirm(callback, dialog));
            dialog.show();

            return dialog;
        }

        private static void runGotVipConfirm(DialogCallback callback, DialogGotVipView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }

        public static BasePopupView showVipExpireDialog(Context context, String remind, final DialogCallback callback) {
            // No popup callback is installed, so DialogCallback.onDismiss is never called, even
            // when back closes the popup.
            DialogVipExpireView dialog = (DialogVipExpireView) new XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .isViewMode(false)
                    .asCustom(new DialogVipExpireView(context, remind));
            dialog.setConfirmListener(() -> runVipExpireConfirm(callback, dialog));
            dialog.show();
            return dialog;
        }

        private static void runVipExpireConfirm(DialogCallback callback, DialogVipExpireView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }

        public static BasePopupView showVipCouponDialog(Context context, CouponConfig config, final DialogCallback callback) {
            // title and remind are built from the same resource and argument, so both positions
            // show the same text.
            final String title = context.getString(R.string.congratulations_to_obtain_couponRight, config.couponRight);
            String remind = context.getString(R.string.congratulations_to_obtain_couponRight, config.couponRight);
            final DialogVipVipView dialog = (DialogVipVipView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .popupWidth((int) DensityUtils.dp2px(context, 320.0f))
                    .borderRadius(DensityUtils.dp2px(context, 8.0f))
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .hasStatusBar(false)
                    .hasStatusBarShadow(false)
                    .isViewMode(false)
                    .setPopupCallback(new DefaultPopupListener() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            callback.onDismiss();
                        }
                    })
                    .asCustom(new DialogVipVipView(context, title, remind));
            // Confirm calls onConfirm and then dismisses, and the dismissal triggers onDismiss
            // through the popup callback.
            dialog.setConfirmListener(() -> runVipCouponConfirm(callback, dialog));
            dialog.show();

            // Runs right after show(), with true as the third argument. The reply goes to the
            // empty onSgCombineResult, so nothing reacts to it.
            VipManager.fetchSgCombine(
                    AccountHelper.getUserId(),
                    AccountHelper.getUserInfo().token,
                    true,
                    (result, error) -> onSgCombineResult(result, error));
            return dialog;
        }

        private static void runVipCouponConfirm(DialogCallback callback, DialogVipVipView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }

        private static void onSgCombineResult(UserSGCombine userSGCombine, Throwable error) {
        }

        /**
         * Shows a wheel dialog with the given callback
         *
         * @param context Context to create the dialog in
         * @param callback Callback for handling confirm action
         * @return The created and shown DialogWheelView instance
         */
        public static BasePopupView showWheelDialog(Context context, final DialogCallback callback) {
            // View-based mode, with touch and back dismissal left at the builder's defaults.
            DialogWheelView dialog = (DialogWheelView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .asCustom(new DialogWheelView(context));

            // Confirm calls onConfirm on the callback and then dismisses this instance.
            dialog.setConfirmListener(() -> runWheelConfirm(callback, dialog));
            dialog.show();
            return dialog;
        }

        private static void runWheelConfirm(DialogCallback callback, DialogWheelView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }

        /**
         * Builds exactly the same popup as showWheelDialog. Its confirm path also calls onConfirm
         * and then dismisses, so the two methods behave the same.
         */
        public static BasePopupView showWheelDialogAlt(Context context, final DialogCallback dialogCallback) {
            DialogWheelView dialog = (DialogWheelView) new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .asCustom(new DialogWheelView(context));

            dialog.setConfirmListener(() -> runWheelDismiss(dialogCallback, dialog));
            dialog.show();
            return dialog;
        }

        private static void runWheelDismiss(DialogCallback callback, DialogWheelView dialog) {
            callback.onConfirm();
            dialog.dismiss();
        }
    }
}
