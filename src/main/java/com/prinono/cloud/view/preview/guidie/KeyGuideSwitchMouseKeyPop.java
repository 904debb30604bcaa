/*
 * Positioned popup that reuses the shared key-guide layout with the switch-mouse tip.
 * GuideHelper.showSwitchMouseKeyGuide creates it once beside the key and tracks it until it
 * detaches.
 */
package com.prinono.cloud.view.preview.guidie;

import android.content.Context;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

public class KeyGuideSwitchMouseKeyPop extends PositionPopupView {


    public KeyGuideSwitchMouseKeyPop(Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_game_key_guid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The content view comes from the layout shared with the input-key guide; only the string
        // set here differs.
        TextView textView = findViewById(R.id.content);
        textView.setText(R.string.show_switch_mouse_tips);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
