/*
 * Shows a centered popup with a title and confirm and cancel buttons, and reports the user's
 * choice through an optional ConfirmListener. The constructor stores the texts, onCreate copies
 * them into the inflated layout and wires the three click handlers, and each handler tells the
 * listener before dismissing the popup.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContext;

public class DialogTipsViewNew extends CenterPopupView {

    private String mTitle;
    private String confirmText;
    private String cancelText;
    private ConfirmListener confirmListener;

    public DialogTipsViewNew(Context context, String title, String okTxt, String cancelText) {
        super(context);
        this.mTitle = title;
        this.confirmText = okTxt;
        // An empty cancel text falls back to the app's localized cancel string; isEmpty is called
        // directly, so a null cancelText throws here.
        if (cancelText.isEmpty()) {
            this.cancelText = AppContext.context.getString(R.string.cancel);
        } else {
            this.cancelText = cancelText;
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_window_tips_new;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((Button) findViewById(R.id.confirm_btn)).setText(confirmText);
        ((Button) findViewById(R.id.cancel_button)).setText(cancelText);
        // The close icon and the cancel button both lead to onCancel, so a listener cannot tell
        // them apart.
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.cancel_button).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirmClicked);
    }

    private void onCloseClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
        dismiss();
    }

    private void onConfirmClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    /**
     * Handlers read the field at click time, so it can be set before or after showing; with no
     * listener a click only dismisses.
     */
    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
