/*
 * Video bar whose back-home menu container and debug button are always shown or hidden together.
 * After inflation, the view's tag decides which NavBarConfig flag sets their starting state.
 * ToolLayoutWin's PC-game toggle later calls showControls and hideControls on it.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ld.playstream.R;
import com.prinono.cloud.core.utils.NavBarConfig;

public class VideoBarLayout extends RelativeLayout {
    private static final String TAG_WIN_GAME = "win_game";
    private static final String TAG_EMU_PORT = "emu_port";
    private static final String TAG_EMU_PORT_2 = "emu_port";

    View backHomeMenuContainer;
    View debugButton;

    public VideoBarLayout(Context context) {
        super(context);
    }

    public VideoBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backHomeMenuContainer = findViewById(R.id.back_home_menu_container);
        debugButton = findViewById(R.id.btn_debug);

        // An emulator-port tag follows the nav bar flag, and the Windows-game tag follows the
        // PC-game flag. Any other tag, or no tag, leaves both views as they were inflated.
        String tag = (String) getTag();
        if (TAG_EMU_PORT.equals(tag) || TAG_EMU_PORT_2.equals(tag)) {
            if (NavBarConfig.isNavBarClosed()) {
                hideControls();
            } else {
                showControls();
            }
        } else if (TAG_WIN_GAME.equals(tag)) {
            if (NavBarConfig.isPcGameNavBarClosed()) {
                hideControls();
            } else {
                showControls();
            }
        }
    }

    public void showControls() {
        // The null checks cover layouts that lack either view.
        if (backHomeMenuContainer != null) {
            backHomeMenuContainer.setVisibility(VISIBLE);
        }
        if (debugButton != null) {
            debugButton.setVisibility(VISIBLE);
        }
    }

    public void hideControls() {
        if (backHomeMenuContainer != null) {
            // INVISIBLE rather than GONE keeps their space, so the rest of the bar does not shift.
            backHomeMenuContainer.setVisibility(INVISIBLE);
        }
        if (debugButton != null) {
            debugButton.setVisibility(INVISIBLE);
        }
    }
}
