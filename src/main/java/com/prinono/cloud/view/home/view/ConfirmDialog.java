package com.prinono.cloud.view.home.view;

import android.content.Context;

import com.prinono.cloud.view.dialog.CommonDialogs;

/**
 * Two-button confirmation that shows itself when built; the confirm button runs the action.
 */
public class ConfirmDialog {

    public ConfirmDialog(Context context, String message, String cancelText, String confirmText, Runnable onConfirm) {
        CommonDialogs.showTwoButtonDialog(context, message, cancelText, confirmText, new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                onConfirm.run();
            }
        });
    }
}
