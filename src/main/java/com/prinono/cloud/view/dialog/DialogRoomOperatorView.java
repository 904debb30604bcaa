/*
 * Centered popup with one checkbox, preset from the constructor flag. Cancel closes the dialog,
 * and confirm passes the checkbox's current state to the callback set through setCallback.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogRoomOperatorBinding;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Callbacks;

public class DialogRoomOperatorView extends CenterPopupView {

    private DialogRoomOperatorBinding binding;
    private Callbacks.Action1<Boolean> callback;

    public void setCallback(Callbacks.Action1<Boolean> callback) {
        this.callback = callback;
    }

    public DialogRoomOperatorView(Context context,boolean isSelected) {
        super(context);
        addInnerContent();
        // The view binding wraps contentView, which exists only after addInnerContent, so that
        // call has to come first.
        binding = DialogRoomOperatorBinding.bind(contentView);
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(v -> onConfirmClick(v));
        binding.ckb.setChecked(isSelected);
    }

    /**
     * Confirm reports the checked state but leaves the dialog open. The callback has to be set
     * before this click.
     */
    private void onConfirmClick(View view) {
        callback.invoke(binding.ckb.isChecked());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_room_operator;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
