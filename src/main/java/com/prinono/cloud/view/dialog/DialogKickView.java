/*
 * Centered popup that shows one title and a confirm button, which forwards the click to a listener
 * set through setConfirmListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogKickView extends CenterPopupView {

    private String title;
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The content is inflated here with addInnerContent so the title and click handler can be
     * bound in the constructor. The lambda reads the listener field on each click, so the listener
     * may be set after construction. Confirm does not close the dialog.
     */
    public DialogKickView(Context context, String title) {
        super(context);
        addInnerContent();
        this.title = title;
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(this.title);
        findViewById(R.id.confirm).setOnClickListener(v -> confirmListener.onConfirm());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_kick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

}
