/*
 * Centered guide popup whose confirm button and close icon both just dismiss it; it takes no data
 * and reports nothing back.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

public class DialogGameTabGuide extends CenterPopupView {
    public DialogGameTabGuide(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_tab_guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RTextView confirmBtn=findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        // Close uses the ic_close id, so the layout must define that id or findViewById returns
        // null.
        findViewById(R.id.ic_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
    }

    private void onConfirmClick(View view) {
        dismiss();
    }
    private void onCloseClick(View view) {
        dismiss();
    }
}
