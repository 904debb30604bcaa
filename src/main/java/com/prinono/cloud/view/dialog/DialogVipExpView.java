/*
 * Centered popup that shows a title and an icon, both set in the constructor, plus a confirm
 * button that forwards the click to the listener set through setConfirmListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogVipExpView extends CenterPopupView {

    private String title;
    private int iconRes;
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The content is inflated here so both views can be bound at construction. resId is passed to
     * setImageResource, so it has to be a drawable resource. Confirm reads the listener at click
     * time and does not close the dialog.
     */
    public DialogVipExpView(Context context, String title, int resId) {
        super(context);
        addInnerContent();
        this.title = title;
        this.iconRes = resId;
        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        titleView.setText(this.title);
        icon.setImageResource(this.iconRes);
        findViewById(R.id.confirm).setOnClickListener(v -> confirmListener.onConfirm());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vip_exp;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

}
