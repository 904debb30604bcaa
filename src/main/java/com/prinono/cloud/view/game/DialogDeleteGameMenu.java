/*
 * Shows a one-item attached popup menu for deleting a game, and sends the tap either to a
 * confirmation dialog or to a refusal toast, based on the game id shifted right by 24. The same
 * test styles the item in onCreate and gates the click, so the look and the behavior stay in step.
 * Only a confirmed delete reaches OnDeleteListener.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.lxj.xpopup.core.AttachPopupView;

import app.util.AppContext;
import app.util.ToastUtils;

public class DialogDeleteGameMenu extends AttachPopupView {
    public Context context;
    /**
     * The shift is arithmetic, so a negative id never yields 0x67 and always takes the refusal
     * path.
     */
    public int mGameId;
    public OnDeleteListener deleteListener;

    /**
     * Fired only from the confirm button of the two-button dialog, never from the menu tap itself.
     */
    public interface  OnDeleteListener{
        void onConfirmDelete();
    }

    public DialogDeleteGameMenu(Context context, int mGameId, OnDeleteListener deleteListener) {
        super(context);
        this.mGameId = mGameId;
        this.deleteListener = deleteListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete_game_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvMenu = findViewById(R.id.tv_menu);
        // Example: 0x67000005 >> 24 is 0x67, so the item gets #3f3f3f text; any other high byte
        // gets the pale #d9d9d9 text on the same white background.
        if (mGameId>>24 == 0x67){
            tvMenu.setBackgroundColor(Color.parseColor("#ffffff"));
            tvMenu.setTextColor(Color.parseColor("#3f3f3f"));
        }else{
            tvMenu.setBackgroundColor(Color.parseColor("#ffffff"));
            tvMenu.setTextColor(Color.parseColor("#d9d9d9"));
        }

        findViewById(R.id.tv_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the styling test, so the pale-looking item only shows a toast and never
                // opens the confirmation.
                if (mGameId>>24 == 0x67) {
                    CommonDialogs.showTwoButtonDialog(getContext(), AppContext.context.getString(R.string.sure_to_del), AppContext.context.getString(R.string.cancel), AppContext.context.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {

                            super.onConfirm();
                            deleteListener.onConfirmDelete();

                        }
                    });
                    // The menu closes right after the dialog is shown, so onConfirmDelete is
                    // reached from the separate dialog after this popup is gone.
                    dismiss();
                }
                else {
                    ToastUtils.show(AppContext.context.getString(R.string.game_delete_game_tips));
                    dismiss();
                }
            }
        });
    }

}
