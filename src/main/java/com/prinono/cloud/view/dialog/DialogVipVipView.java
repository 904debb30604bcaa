/*
 * Centered popup that shows a title and subtitle passed to its constructor. A tap on the confirm
 * view is forwarded to the OnConfirmListener given through setConfirmListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogVipVipView extends CenterPopupView {
    private String title;
    private String subTitle;
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogVipVipView(@NonNull Context context, String title, String subTitle) {
        super(context);
        // The view lookups below run inside the constructor, so the inner layout has to be added
        // with addInnerContent before them.
        addInnerContent();
        this.title = title;
        this.subTitle = subTitle;

        TextView tvTitle = findViewById(R.id.title);
        TextView tvSubTitle = findViewById(R.id.subTitle);

        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);

        // The handler calls confirmListener without a null check, so setConfirmListener must be
        // called before the user can tap confirm.
        findViewById(R.id.confirm).setOnClickListener((v)->{
            confirmListener.onConfirm();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vip_vip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
