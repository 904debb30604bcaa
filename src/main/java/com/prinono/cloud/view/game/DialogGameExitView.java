/*
 * Centered popup offering two choices, exit game and back home, each forwarded to an
 * OnExitListener together with this popup. The listener is optional and is set after construction;
 * without it, taps do nothing. The popup never dismisses itself, which leaves that to the
 * listener.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogGameExitView extends CenterPopupView {
    private OnExitListener exitListener;
    public interface OnExitListener{
        void onExit(DialogGameExitView dialogGameExitView);
        void onBackHome(DialogGameExitView dialogGameExitView);
    }

    public DialogGameExitView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_quit_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.exit_game).setOnClickListener(view -> {
            onExitClick(view);
        });
        findViewById(R.id.back_home).setOnClickListener(view -> {
            onBackHomeClick(view);
        });
    }

    /**
     * Passes this popup so the listener can dismiss it; with a null listener the tap is a no-op.
     */
    private void onExitClick(View view) {
        if (this.exitListener!=null){
            exitListener.onExit(this);
        }
    }

    private void onBackHomeClick(View view) {
        if (this.exitListener!=null){
            exitListener.onBackHome(this);
        }
    }

    public void setOnGameExitListener(OnExitListener onExitListener){
        this.exitListener=onExitListener;
    }
}
