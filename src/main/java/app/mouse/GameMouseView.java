/*
 * A game-mode cursor that loads its own normal and pressed images and defers type changes.
 * setCursorType only records the requested type, and updateCursor later applies it through the
 * base class when it differs from the type on screen.
 */
package app.mouse;

import android.graphics.BitmapFactory;

import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.log.AppLog;

public class GameMouseView extends MouseView {

    private int cursorType2 = 0;

    @Override
    public void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // 保持原始尺寸
        // 加载鼠标光标图标
        cursorNormal =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_game, options);

        cursorNwse =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_nwse, options);
        cursorNesw =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_nesw, options);
        cursorWe =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_we, options);
        cursorNs =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_ns, options);

        cursorGamePress =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_game_press, options);

        setBitmap(cursorNormal);

        // Unlike the base loader, this puts the cursor at the origin instead of keeping its
        // current position.
        setBounds(0f, 0f, cursorNormal.getWidth(), cursorNormal.getHeight());
    }

    // 只记录类型，实际切换在 updateCursor 中进行
    @Override
    public void setCursorType(int type) {
        this.cursorType2 = type;
        AppLog.logWithTag(TAG, "GameMouseView setCursorType type:" + cursorType2);
    }

    public void updateCursor() {
        // Compares the shown type with the pending one, so repeated calls apply a change only
        // once; nothing changes on screen until this runs.
        if ( cursorType != cursorType2){
            super.setCursorType(cursorType2);
            AppLog.logWithTag(TAG, "updateCursor type:" + cursorType2);
        }
    }


}
