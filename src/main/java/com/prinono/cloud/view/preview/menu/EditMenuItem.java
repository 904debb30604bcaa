/*
 * Describes one edit-menu or shortcut entry (display text, two icon resource IDs, the key events
 * it sends, an id, a check flag and an optional game key) and keeps lists of them in EditMenuStore
 * under a type key such as USER_EDIT_MENU_KEY or USER_SHORTCUT_KEY. load turns a missing list into
 * an empty one. delete reads the whole list, drops one entry and writes the whole list back
 * through save, which replaces whatever was stored under that type.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.prinono.cloud.view.game.GameKeyConfig;

import app.util.EditMenuStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

//编辑菜单item
public class EditMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fixed editMenuId values for built-in entries. They are compared as strings in delete, so
     * only an identical id text matches.
     */
    public static final String ID_CANCEL = "4";
    public static final String ID_SELECT_ALL = "3";
    public static final String ID_PASTE = "2";
    public static final String ID_COPY = "1";
    public static final String ID_SHEAR = "0";
    public static final String ID_DELETE = "5";
    public static final String ID_RENAME = "6";
    public static final String ID_SETTING = "7";
    public static final String ID_PRESERVATION = "8";
    public static final String ID_ENLARGE = "9";
    public static final String ID_NARROW = "10";
    public static final String ID_CLOSE_WINDOW = "11";
    public static final String ID_FUNCTION = "12";
    public static final String ID_LOCKING_SYSTEM = "13";
    public static final String ID_EXPLORER = "14";
    public static final String ID_TASK_MANAGER = "15";
    public static final String ID_CTRL_ALT_DEL = "16";
    public static final String ID_WINDOW_SCREENSHOT = "17";
    public static final String ID_SEARCH = "18";

    public String name;
    public String des;
    public int whiteResId;
    public int blackResId;
    //快捷键要执行的键盘事件
    public int[] keyEvents;
    /**
     * Identity used by delete. If two stored entries share an id, only the first one is removed.
     */
    public String editMenuId;
    /**
     * Read by MenuEditListRvAdapter to set the row's checkbox.
     */
    public boolean isCheck;
    public int shortCutType;
    public GameKeyConfig.GameKey key;

    /**
     * Leaves blackResId and shortCutType at 0. MenuEditListRvAdapter and MenuSortListRvAdapter
     * load blackResId as the icon.
     */
    public EditMenuItem(String editMenuId, String name, String des, int whiteResId, int[] keyEvents, GameKeyConfig.GameKey key) {
        this.des = des;
        this.name = name;
        this.whiteResId = whiteResId;
        this.keyEvents = keyEvents;
        this.editMenuId = editMenuId;
        this.key = key;
    }

    /**
     * Leaves key null and shortCutType at 0.
     */
    public EditMenuItem(String editMenuId, String name, String des, int whiteResId, int blackResId, int[] keyEvents) {
        this.name = name;
        this.whiteResId = whiteResId;
        this.blackResId = blackResId;
        this.keyEvents = keyEvents;
        this.des = des;
        this.editMenuId = editMenuId;
    }

    /**
     * Joins the current time in milliseconds with a random long seeded from nanoTime. nextLong can
     * be negative, so a sign can appear mid-string: 1000 and -42 give "1000-42".
     */
    public static String createRandomId() {
        long currentTimeMillis = System.currentTimeMillis();
        Random random = new Random();
        random.setSeed(System.nanoTime());
        long ran = random.nextLong();
        return String.valueOf(currentTimeMillis) + ran;
    }

    public static void save(final Context context, String type, List<EditMenuItem> list) {
        EditMenuStore.putList(context, type, list);
    }

    /**
     * Stops at the first entry whose id equals item.editMenuId, and StringUtils.equals also
     * matches two null ids. The list is saved back even when nothing matched.
     */
    public static void delete(final Context context, String type, EditMenuItem item) {
        List<EditMenuItem> result = load(context, type);
        Iterator<EditMenuItem> iterator = result.iterator();
        while (iterator.hasNext()) {
            EditMenuItem next = iterator.next();
            if (StringUtils.equals(item.editMenuId, next.editMenuId)) {
                iterator.remove();
                break;
            }
        }
        EditMenuItem.save(context, type, result);
    }

    /**
     * Never returns null, so callers can iterate the result without a check.
     */
    public static List<EditMenuItem> load(final Context context, String type) {
        List<EditMenuItem> result = EditMenuStore.getList(context, type);
        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    /**
     * Type keys passed to save, load and delete to keep the two lists apart.
     */
    public static final String USER_EDIT_MENU_KEY = "userEditMenuList";
    public static final String USER_SHORTCUT_KEY = "userShortCutKeyList";
}
