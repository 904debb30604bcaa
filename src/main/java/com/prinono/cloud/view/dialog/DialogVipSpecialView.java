/*
 * Centered popup that shows a title and a subtitle passed to the constructor, with a confirm
 * button that forwards to the listener set through setConfirmListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogVipSpecialView extends CenterPopupView {

    private String title, subTitle;
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * addInnerContent runs first so both text views exist when they are set here. The confirm
     * lambda reads the listener when clicked, so setting it later works. The dialog stays open
     * after confirm.
     */
    public DialogVipSpecialView(Context context, String title, String subTitle) {
        super(context);
        addInnerContent();
        this.title = title;
        this.subTitle = subTitle;
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView subTitleView = (TextView) findViewById(R.id.sub_title);
        titleView.setText(this.title);
        subTitleView.setText(this.subTitle);
        findViewById(R.id.confirm).setOnClickListener(v -> confirmListener.onConfirm());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vip_special;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

}
