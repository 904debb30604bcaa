/*
 * Centered popup showing the dialog_wheel_view layout. Tapping its image calls the
 * OnConfirmListener set through setConfirmListener; the tap handler itself does not dismiss the
 * popup.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogWheelView extends CenterPopupView {
    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogWheelView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_wheel_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The click handler is bound in onCreate, after the layout exists. Because onImageClicked
        // null-checks the listener, a tap before setConfirmListener does nothing.
        ImageView imageView = findViewById(R.id.image);
        imageView.setOnClickListener((v)->onImageClicked(v));
    }

    private void onImageClicked(View v){
        if (confirmListener != null){
            confirmListener.onConfirm();
        }

    }
}
