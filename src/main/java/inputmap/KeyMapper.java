package inputmap;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.ld.cloud.core.LdMessage;

/**
 * Android 键码到远端按键（LdMessage.KeyEvent 的编号）的映射
 */
public class KeyMapper {
    private final SparseIntArray keys = new SparseIntArray();

    public KeyMapper() {
        for (int i = 0; i <= 9; i++) {
            put(KeyEvent.KEYCODE_0 + i, LdMessage.KeyEvent.LD_0.getNumber() + i);
            put(KeyEvent.KEYCODE_NUMPAD_0 + i, LdMessage.KeyEvent.LD_NUMPAD0.getNumber() + i);
        }
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < letters.length(); i++) {
            put(KeyEvent.KEYCODE_A + i, LdMessage.KeyEvent.valueOf("LD_" + letters.charAt(i)).getNumber());
        }
        for (int i = 0; i < 12; i++) {
            put(KeyEvent.KEYCODE_F1 + i, LdMessage.KeyEvent.LD_F1.getNumber() + i);
        }
        put(KeyEvent.KEYCODE_DEL, LdMessage.KeyEvent.LD_BACK);
        put(KeyEvent.KEYCODE_TAB, LdMessage.KeyEvent.LD_TAB);
        put(KeyEvent.KEYCODE_ENTER, LdMessage.KeyEvent.LD_ENTER);
        put(KeyEvent.KEYCODE_NUMPAD_ENTER, LdMessage.KeyEvent.LD_ENTER);
        put(KeyEvent.KEYCODE_BREAK, LdMessage.KeyEvent.LD_PAUSE);
        put(KeyEvent.KEYCODE_CAPS_LOCK, LdMessage.KeyEvent.LD_CAPITAL);
        put(KeyEvent.KEYCODE_ESCAPE, LdMessage.KeyEvent.LD_ESC);
        put(KeyEvent.KEYCODE_SPACE, LdMessage.KeyEvent.LD_SPACE);
        put(KeyEvent.KEYCODE_PAGE_UP, LdMessage.KeyEvent.LD_PRIOR);
        put(KeyEvent.KEYCODE_PAGE_DOWN, LdMessage.KeyEvent.LD_NEXT);
        put(KeyEvent.KEYCODE_MOVE_END, LdMessage.KeyEvent.LD_END);
        put(KeyEvent.KEYCODE_MOVE_HOME, LdMessage.KeyEvent.LD_HOME);
        put(KeyEvent.KEYCODE_DPAD_LEFT, LdMessage.KeyEvent.LD_LEFT);
        put(KeyEvent.KEYCODE_DPAD_UP, LdMessage.KeyEvent.LD_UP);
        put(KeyEvent.KEYCODE_DPAD_RIGHT, LdMessage.KeyEvent.LD_RIGHT);
        put(KeyEvent.KEYCODE_DPAD_DOWN, LdMessage.KeyEvent.LD_DOWN);
        put(KeyEvent.KEYCODE_SYSRQ, LdMessage.KeyEvent.LD_SNAPSHOT);
        put(KeyEvent.KEYCODE_INSERT, LdMessage.KeyEvent.LD_INSERT);
        put(KeyEvent.KEYCODE_FORWARD_DEL, LdMessage.KeyEvent.LD_DELETE);
        put(KeyEvent.KEYCODE_META_LEFT, LdMessage.KeyEvent.LD_LWIN);
        put(KeyEvent.KEYCODE_SCROLL_LOCK, LdMessage.KeyEvent.LD_SCROLL);
        put(KeyEvent.KEYCODE_SHIFT_LEFT, LdMessage.KeyEvent.LD_LSHIFT);
        put(KeyEvent.KEYCODE_SHIFT_RIGHT, LdMessage.KeyEvent.LD_RSHIFT);
        put(KeyEvent.KEYCODE_CTRL_LEFT, LdMessage.KeyEvent.LD_LCONTROL);
        put(KeyEvent.KEYCODE_CTRL_RIGHT, LdMessage.KeyEvent.LD_RCONTROL);
        put(KeyEvent.KEYCODE_ALT_LEFT, LdMessage.KeyEvent.LD_LMENU);
        put(KeyEvent.KEYCODE_ALT_RIGHT, LdMessage.KeyEvent.LD_RMENU);
        put(KeyEvent.KEYCODE_SEMICOLON, LdMessage.KeyEvent.LD_OEM_1);
        put(KeyEvent.KEYCODE_EQUALS, LdMessage.KeyEvent.LD_OEM_PLUS);
        put(KeyEvent.KEYCODE_COMMA, LdMessage.KeyEvent.LD_OEM_COMMA);
        put(KeyEvent.KEYCODE_MINUS, LdMessage.KeyEvent.LD_OEM_MINUS);
        put(KeyEvent.KEYCODE_PERIOD, LdMessage.KeyEvent.LD_OEM_PERIOD);
        put(KeyEvent.KEYCODE_SLASH, LdMessage.KeyEvent.LD_OEM_2);
        put(KeyEvent.KEYCODE_GRAVE, LdMessage.KeyEvent.LD_OEM_3);
        put(KeyEvent.KEYCODE_LEFT_BRACKET, LdMessage.KeyEvent.LD_OEM_4);
        put(KeyEvent.KEYCODE_BACKSLASH, LdMessage.KeyEvent.LD_OEM_5);
        put(KeyEvent.KEYCODE_RIGHT_BRACKET, LdMessage.KeyEvent.LD_OEM_6);
        put(KeyEvent.KEYCODE_APOSTROPHE, LdMessage.KeyEvent.LD_OEM_7);
    }

    private void put(int keyCode, LdMessage.KeyEvent key) {
        put(keyCode, key.getNumber());
    }

    private void put(int keyCode, int key) {
        keys.put(keyCode, key);
    }

    /**
     * 远端键值，没有对应按键时为 0（LD_UNKNOWN）。各键盘按同一张表映射，deviceId 不影响结果
     */
    public short lookupKey(int keyCode, int deviceId) {
        return (short) keys.get(keyCode, LdMessage.KeyEvent.LD_UNKNOWN.getNumber());
    }

    public static boolean isModifierKey(int keyCode) {
        return KeyEvent.isModifierKey(keyCode);
    }
}
