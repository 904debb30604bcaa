/*
 * Centered guide that shows which mouse button maps to click and which to long press for one game,
 * with a checkbox to stop the reminder. mLeft and mRight choose the rows: 1 fills the click row, 2
 * fills the long-press row, and other values leave both rows hidden. Confirm saves the opposite of
 * the checkbox under a per-game key.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.storage.KeyValueStore;

public class DialogMouseModeGuid extends CenterPopupView {
    private int gameId,mLeft,mRight;

    public DialogMouseModeGuid(Context context,int gameId,int mLeft,int mRight) {
        super(context);
        this.gameId =gameId;
        this.mLeft=mLeft;
        this.mRight=mRight;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mouse_mode_guide;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        RTextView confirmBtn=findViewById(R.id.confirm_btn);
        RCheckBox checkBox=findViewById(R.id.ckb);
        confirmBtn.setOnClickListener(view -> {
            onConfirmClick(checkBox,view);
        });
        // Both rows start hidden, so only the rows chosen below appear.
        findViewById(R.id.click_ll).setVisibility(View.GONE);
        findViewById(R.id.long_press_ll).setVisibility(View.GONE);
        if (mLeft == 1) {
            findViewById(R.id.click_ll).setVisibility(View.VISIBLE);
            TextView clickTv = findViewById(R.id.click_tv);
            clickTv.setText(R.string.the_left_mouse_button);
        } else if(mLeft == 2){
            findViewById(R.id.long_press_ll).setVisibility(View.VISIBLE);
            TextView longClick = findViewById(R.id.long_press_tv);
            longClick.setText(R.string.the_left_mouse_button);
        }
        // Right is applied after left, so if both are 1, or both are 2, the shared row ends up
        // labelled with the right button. Example: mLeft=1 and mRight=2 show click for the left
        // button and long press for the right.
        if (mRight == 1) {
            findViewById(R.id.click_ll).setVisibility(View.VISIBLE);
            TextView clickTv = findViewById(R.id.click_tv);
            clickTv.setText(R.string.right_buton);
        } else if(mRight == 2){
            findViewById(R.id.long_press_ll).setVisibility(View.VISIBLE);
            TextView longClick = findViewById(R.id.long_press_tv);
            longClick.setText(R.string.right_buton);
        }


    }
    /**
     * Example: gameId 12 with the box checked stores false under MouseModeNotify_12. Only confirm
     * saves the flag; the popup has no close control of its own.
     */
    private void onConfirmClick(RCheckBox checkBox, View view) {
        boolean confirm=checkBox.isChecked();
        KeyValueStore.putBoolean("MouseModeNotify_"+gameId,!confirm);
        dismiss();
    }
}
