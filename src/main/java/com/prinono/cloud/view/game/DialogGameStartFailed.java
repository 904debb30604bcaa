/*
 * Centered popup reporting that a game failed to start; confirm and close both just dismiss it,
 * and nothing is reported back to the caller.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

public class DialogGameStartFailed extends CenterPopupView {

    public DialogGameStartFailed(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_start_failed;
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

    }

    /**
     * Confirm and close behave the same, and the class offers no listener to hear about either.
     */
    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
