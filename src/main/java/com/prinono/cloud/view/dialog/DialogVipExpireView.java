/*
 * Centered popup that shows an HTML-formatted title, a fixed subtitle resource and two buttons.
 * Confirm notifies the listener set through setConfirmListener, and close dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogVipExpireView extends CenterPopupView {

    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogVipExpireView(Context context, String confirmText) {
        super(context);
        addInnerContent();
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView subViewView = (TextView) findViewById(R.id.subTitle);
        subViewView.setText(context.getString(R.string.be_member_control_more));
        // The constructor's confirmText argument becomes the title, parsed as HTML, so tags such
        // as bold or color spans are rendered.
        titleView.setText(Html.fromHtml(confirmText));
        // Confirm only notifies the listener, reading the field at click time. Only the close
        // button dismisses the dialog.
        findViewById(R.id.confirm).setOnClickListener(v -> confirmListener.onConfirm());
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vip_expire;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

}
