/*
 * Builds the edit-menu shortcut catalog: a fixed set of built-in shortcut entries plus any
 * user-defined shortcuts stored through EditMenuItem.load and EditMenuItem.save under the key
 * "userShortCutKeyList". The built-in entries are created once in the constructor and held in a
 * private list. The loader methods hand out fresh lists over those same entries. A custom entry is
 * built with createShortCutKeyItem and then passed to saveCustomShortCutKey, which is what makes
 * it appear in later loadAllEditMenuList results.
 */
package com.prinono.cloud.view.preview.menu

import android.content.Context

import com.ld.cloud.core.LdMessage
import com.ld.playstream.R

import app.util.ResourceUtils

class EditMenuItemFactory(val context: Context) {
    /**
     * Built-in entries in menu order. It is filled only by init and never changed afterwards, so
     * every loader returns the same 19 entries first.
     */
    private val itemList: MutableList<EditMenuItem> = ArrayList()

    /**
     * Each entry gets a display name, a shortcut label, white and dark icon resources, and key
     * codes from LdMessage.KeyEvent. The key codes are listed in the order the keys are written.
     * For example, "Ctrl+Shift+Esc" becomes CTRL, SHIFT, ESC. The ids run "0" to "18" without
     * gaps.
     */
    init {
        val item1 = createEditMenuItem("0", R.string.edit_shortcut_shear, "Ctrl+X", R.mipmap.shortcut_shear_white, R.mipmap.shortcut_shear, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_X.number))
        val item2 = createEditMenuItem("1", R.string.edit_shortcut_copy, "Ctrl+C", R.mipmap.shortcut_copy_white, R.mipmap.shortcut_copy, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_C.number))
        val item3 = createEditMenuItem("2", R.string.edit_shortcut_paste, "Ctrl+V", R.mipmap.shortcut_paste_white, R.mipmap.shortcut_paste, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_V.number))
        val item4 = createEditMenuItem("3", R.string.edit_shortcut_select_all, "Ctrl+A", R.mipmap.shortcut_select_all_white, R.mipmap.shortcut_select_all, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_A.number))
        val item5 = createEditMenuItem("4", R.string.edit_shortcut_revoke, "Ctrl+Z", R.mipmap.shortcut_cancel_white, R.mipmap.shortcut_cancel, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_Z.number))
        val item6 = createEditMenuItem("5", R.string.delete, "Delete", R.mipmap.shortcut_delete_white, R.mipmap.shortcut_delete, intArrayOf(LdMessage.KeyEvent.LD_DELETE.number))
        val item7 = createEditMenuItem("6", R.string.edit_shortcut_rename, "F2", R.mipmap.shortcut_rename_white, R.mipmap.shortcut_rename, intArrayOf(LdMessage.KeyEvent.LD_F2.number))

        val item9 = createEditMenuItem("7", R.string.edit_shortcut_setting, "Alt+Enter", R.mipmap.shortcut_setting_white, R.mipmap.shortcut_setting, intArrayOf(LdMessage.KeyEvent.LD_ALT.number, LdMessage.KeyEvent.LD_ENTER.number))
        val item10 = createEditMenuItem("8", R.string.edit_shortcut_preservation, "Ctrl+S", R.mipmap.shortcut_preservation_white, R.mipmap.shortcut_preservation, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_S.number))
        // The enlarge entry and the narrow entry pass no key codes, so they keep the empty default
        // array. Their label comes from a string resource rather than a literal.
        val item11 = createEditMenuItem("9", R.string.edit_shortcut_enlarge, ResourceUtils.getString(R.string.ctrl_scroll), R.mipmap.shortcut_enlarge_white, R.mipmap.shortcut_enlarge)
        val item12 = createEditMenuItem("10", R.string.edit_shortcut_narrow, ResourceUtils.getString(R.string.ctrl_scroll), R.mipmap.shortcut_narrow_white, R.mipmap.shortcut_narrow)
        val item13 = createEditMenuItem("11", R.string.edit_shortcut_close_window, "Ctrl+W", R.mipmap.shortcut_close_window_white, R.mipmap.shortcut_close_window, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_W.number))

        val item15 = createEditMenuItem("12", R.string.edit_shortcut_function, "Win+R", R.mipmap.shortcut_function_white, R.mipmap.shortcut_function, intArrayOf(LdMessage.KeyEvent.LD_LWIN.number, LdMessage.KeyEvent.LD_R.number))
        val item16 = createEditMenuItem("13", R.string.edit_shortcut_locking_system, "Win+L", R.mipmap.shortcut_locking_system_white, R.mipmap.shortcut_locking_system, intArrayOf(LdMessage.KeyEvent.LD_LWIN.number, LdMessage.KeyEvent.LD_L.number))
        val item17 = createEditMenuItem("14", R.string.edit_shortcut_explorer, "Win+E", R.mipmap.shortcut_explorer_white, R.mipmap.shortcut_explorer, intArrayOf(LdMessage.KeyEvent.LD_LWIN.number, LdMessage.KeyEvent.LD_E.number))
        val item18 = createEditMenuItem("15", R.string.edit_shortcut_task_manager, "Ctrl+Shift+Esc", R.mipmap.shortcut_task_manager_white, R.mipmap.shortcut_task_manager, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_SHIFT.number, LdMessage.KeyEvent.LD_ESC.number))
        // This entry has an empty label but still carries three key codes.
        val item19 = createEditMenuItem("16", R.string.edit_shortcut_ctrl_alt_del, "", R.mipmap.shortcut_ctrl_alt_del_white, R.mipmap.shortcut_ctrl_alt_del, intArrayOf(LdMessage.KeyEvent.LD_CTRL.number, LdMessage.KeyEvent.LD_ALT.number, LdMessage.KeyEvent.LD_DELETE.number))

        val item21 = createEditMenuItem("17", R.string.edit_shortcut_window_screenshot, "Alt+PtrScr", R.mipmap.shortcut_window_screenshot_white, R.mipmap.shortcut_window_screenshot, intArrayOf(LdMessage.KeyEvent.LD_ALT.number, LdMessage.KeyEvent.LD_SNAPSHOT.number))
        val item22 = createEditMenuItem("18", R.string.edit_shortcut_search, "Win+Q", R.mipmap.shortcut_search_white, R.mipmap.shortcut_search, intArrayOf(LdMessage.KeyEvent.LD_LWIN.number, LdMessage.KeyEvent.LD_Q.number))

        // The insertion order here is the order the menu lists the entries.
        itemList.add(item1)
        itemList.add(item2)
        itemList.add(item3)
        itemList.add(item4)
        itemList.add(item5)
        itemList.add(item6)
        itemList.add(item7)
        itemList.add(item9)
        itemList.add(item10)
        itemList.add(item11)
        itemList.add(item12)
        itemList.add(item13)
        itemList.add(item15)
        itemList.add(item16)
        itemList.add(item17)
        itemList.add(item18)
        itemList.add(item19)
        itemList.add(item21)
        itemList.add(item22)
    }


    /**
     * Returns a new list: the built-in entries first, then the stored custom shortcuts in stored
     * order. The entry objects themselves are shared with itemList, not duplicated. Adding to or
     * removing from the returned list leaves itemList unchanged.
     */
    fun loadAllEditMenuList(): MutableList<EditMenuItem> {
        val allList = mutableListOf<EditMenuItem>()
        itemList.forEach {
            allList.add(it)
        }
        val customShortCuts = EditMenuItem.load(context, "userShortCutKeyList")
        customShortCuts?.forEach {
            allList.add(it)
        }
        return allList
    }

    /**
     * Returns only the built-in entries, in a new list, without reading the stored custom
     * shortcuts.
     */
    fun loadDefaultEditMenuList(): List<EditMenuItem> {
        val allList = mutableListOf<EditMenuItem>()
        itemList.forEach {
            allList.add(it)
        }
        return allList
    }

    /**
     * Loads the stored list, appends the entry and writes the whole list back under the same key.
     * There is no check for an existing id, so saving the same entry twice stores it twice.
     */
    fun saveCustomShortCutKey(editMenuItem: EditMenuItem) {
        val customShortCuts = EditMenuItem.load(context, "userShortCutKeyList")
        customShortCuts.add(editMenuItem)
        EditMenuItem.save(context, "userShortCutKeyList", customShortCuts)
    }

    /**
     * Resolves the name through context.resources when the entry is built. Because of this, the
     * text is fixed in the language that is active when the factory is constructed.
     */
    private fun createEditMenuItem(id: String, nameRes: Int, des: String, whiteImgRes: Int, blackImgRes: Int, keyEvent: IntArray = intArrayOf()): EditMenuItem {
        return EditMenuItem(id, context.resources.getString(nameRes), des, whiteImgRes, blackImgRes, keyEvent)
    }

    /**
     * Custom entries always use the custom-shortcut icons. shortCutType is set after construction
     * and defaults to 0. Building an entry here does not store it.
     */
    fun createShortCutKeyItem(id: String, name: String = "", des: String = "", keyEvent: IntArray = intArrayOf(), shortCutType: Int = 0): EditMenuItem {
        val editMenuItem = EditMenuItem(id, name, des, R.mipmap.custom_shortcut_key_icon_white, R.mipmap.custom_shortcut_key_icon, keyEvent)
        editMenuItem.shortCutType = shortCutType
        return editMenuItem
    }
}
