/*
 * Centered popup reporting a failed full-screen switch. Confirm and close only dismiss it. The
 * select button dismisses and then calls OnFailedListener.onFailedSelect, the only path that
 * reaches the caller.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

public class DialogGameFullScreenFailed extends CenterPopupView {

    /**
     * Must be non-null, because onSelectClick calls it without a check.
     */
    private OnFailedListener listener;

    public DialogGameFullScreenFailed(Context context, OnFailedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_full_screen_failed;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RTextView confirmBtn = findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
        findViewById(R.id.select_btn).setOnClickListener(view -> {
            onSelectClick(view);

        });

    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Dismissal starts before the callback, so the listener runs after the popup has begun
     * closing.
     */
    private void onSelectClick(View view) {
        dismiss();
        listener.onFailedSelect();
    }

    public interface OnFailedListener {
        void onFailedSelect();
    }
}
