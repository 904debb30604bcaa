/*
 * Attached popup that inflates the screen-mode tips layout beside its anchor view. A listener can
 * be stored with setOnConfirmListener, and each call replaces the earlier one.
 */
package com.prinono.cloud.view.game;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.AttachPopupView;

public class DialogScreenModeTipsView extends AttachPopupView {
    private OnConfirmListener listener;

    public DialogScreenModeTipsView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_screen_mode_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.listener = onConfirmListener;
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
