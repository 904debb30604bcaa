/*
 * Centered popup shown for a key-mapping failure with three exits: the group button, repair and
 * close. Every exit stores the inverse of the checkbox under GameKeyFailedNotify in KeyValueStore,
 * dismisses, and then calls the matching OnKeyFailedListener method with the popup's context.
 * Whichever way the user leaves, the checkbox choice is saved.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.storage.KeyValueStore;

public class DialogGameKeyFailed extends CenterPopupView {

    private int mErrorCode;
    public OnKeyFailedListener listener;

    public DialogGameKeyFailed(Context context, int errorCode, OnKeyFailedListener listener) {
        super(context);
        this.mErrorCode = errorCode;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_key_failed;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RTextView otherBtn = findViewById(R.id.QGroup_btn);
        RTextView repairBtn = findViewById(R.id.repair_btn);
        RCheckBox checkBox = findViewById(R.id.ckb);

        otherBtn.setOnClickListener(view -> {
            onGroupClick(checkBox, view);

        });
        repairBtn.setOnClickListener(view -> {
            onRepairClick(checkBox, view);

        });
        findViewById(R.id.close_iv).setOnClickListener(view -> {
            onCloseClick(checkBox, view);

        });

    }

    /**
     * A checked box stores false. Example: checked, then group, gives GameKeyFailedNotify=false,
     * dismiss, then onGroupNotify.
     */
    private void onGroupClick(RCheckBox checkBox, View view) {
        KeyValueStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
        dismiss();
        listener.onGroupNotify(getContext());
    }

    private void onRepairClick(RCheckBox checkBox, View view) {
        KeyValueStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
        dismiss();
        listener.onRepairNotify(getContext());
    }

    private void onCloseClick(RCheckBox checkBox, View view) {
        KeyValueStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
        dismiss();
        listener.onCloseNotify(getContext());
    }


    /**
     * The listener must be non-null, since every handler calls it without a check.
     */
    public interface OnKeyFailedListener {
        void onGroupNotify(Context context);
        void onRepairNotify(Context context);
        void onAnotherAction(Context context);
        void onCloseNotify(Context context);
    }
}
