/*
 * Centered confirm-or-cancel popup whose title and button labels come from the constructor. The
 * listener is optional and is set afterwards; each button notifies it if present and then
 * dismisses. The popup therefore closes whether or not anyone is listening.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContext;

public class DialogTipsView extends CenterPopupView {
    private String mTitle;
    private String confirmText;
    private String cancelText;
    private OnTipsListener listener;

    /**
     * cancel must be non-null, and an empty string falls back to the localized cancel label. Title
     * and confirm are used exactly as given.
     */
    public DialogTipsView(Context context, String title, String confirm, String cancel) {
        super(context);
        this.mTitle = title;
        this.confirmText = confirm;
        if (cancel.isEmpty()) {
            this.cancelText = AppContext.context.getString(R.string.cancel);
        } else {
            this.cancelText = cancel;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_window_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((Button) findViewById(R.id.confirm_btn)).setText(confirmText);
        ((Button) findViewById(R.id.cancel_button)).setText(cancelText);

        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            onCancelClick(view);
        });
        findViewById(R.id.confirm_btn).setOnClickListener(view -> {
            onConfirmClick(view);
        });
    }

    /**
     * The listener runs before dismiss, so it sees the popup still showing.
     */
    private void onCancelClick(View view) {
        if (this.listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (this.listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnConfirmListener(OnTipsListener onTipsListener) {
        this.listener = onTipsListener;
    }


    public interface OnTipsListener {
        void onCancel();

        void onConfirm();
    }

}
