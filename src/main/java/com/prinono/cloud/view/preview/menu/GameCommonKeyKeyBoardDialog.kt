/*
 * Shows a full-screen popup with two on-screen keyboards whose keys the user toggles to build a
 * key combination, then posts that combination as a shortcut-key event. onCreate binds the layout
 * and builds both keyboards. Each key click flips the key's selected state, adds or removes its
 * KeyItem in selectKeyboardItemList, and refreshes the preview text in tvContent. Save turns that
 * list, in click order, into an array of key codes, wraps it with the preview text in an
 * EditMenuItem, and posts it on one of three events chosen by the constructor flags.
 */
package com.prinono.cloud.view.preview.menu

import com.ld.cloud.core.LdMessage
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import app.util.ToastUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogAddShortKeyboardBinding
import com.prinono.cloud.view.preview.KeyItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.KeyboardUtils
import com.noober.background.drawable.DrawableCreator
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent

/**
 * isShowMouse chooses the right keyboard's rows; isCallMouseKey and isAdd choose which event the
 * saved item is posted on.
 */
class GameCommonKeyKeyBoardDialog(
    context: Context,
    val isShowMouse: Boolean,
    val isAdd:Boolean,
    val isCallMouseKey:Boolean
) :
    FullScreenPopupView(context) {
    companion object {
        @JvmStatic
        fun show(
            context: Context,
            isShowMouse: Boolean,
            isAdd: Boolean,
            isCallMouseKey: Boolean
        ) {
            // Each call builds a new dialog instance, so selections never carry over between
            // shows; dismissal also destroys the popup, and back press closes it.
            XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .autoDismiss(false)
                .dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(GameCommonKeyKeyBoardDialog(context, isShowMouse,isAdd,isCallMouseKey))
                .show()
        }
    }

    private lateinit var binding: DialogAddShortKeyboardBinding
    /**
     * Used only in saveShortCutKey to wrap the selected codes into an EditMenuItem.
     */
    private val editMenuItemFactory = EditMenuItemFactory(
        context
    )


    override fun getImplLayoutId(): Int = R.layout.dialog_add_short_keyboard

    override fun onCreate() {
        super.onCreate()

        // contentView exists only after super.onCreate, and the binding must be set before both
        // keyboard builders run because they read its row layouts.
        binding = DialogAddShortKeyboardBinding.bind(contentView)

        initLeftKeyboard()
        initRightKeyboard()

        KeyboardUtils.hideSoftInput(this)

        binding.tvSave.setOnClickListener {
            onSaveClick(it)
        }

        binding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     * Black is the text color of an unselected key and white of a selected one; blue fills a
     * selected key's background.
     */
    private val colorBlack: Int =
        Color.parseColor("#020614")
    private val colorWhite: Int =
        Color.parseColor("#FFFFFF")
    private val colorBlue: Int =
        Color.parseColor("#4C70FF")


    /**
     * Ignores the clicked view; the shortcut is always saved with an empty name.
     */
    private fun onSaveClick(view: View) {
        createShortcutKey()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds and posts the shortcut from the current selection, then closes the dialog.
     */
    private fun saveShortCutKey(shortcutKeyName: String) {
        // One slot per selected key, in click order; with nothing selected the array is empty and
        // the item is still posted.
        val keyCodeArray = IntArray(selectKeyboardItemList.size)
        for ((index, item) in selectKeyboardItemList.withIndex()) {
            // Left and right Shift, Ctrl and Alt become LD_SHIFT, LD_CTRL and LD_ALT. All other
            // codes pass through unchanged.
            var fixCode = item.code
            // Left and right modifier keys are sent as the generic modifier code
            when (item.code) {
                LdMessage.KeyEvent.LD_LSHIFT_VALUE, LdMessage.KeyEvent.LD_RSHIFT_VALUE -> fixCode = LdMessage.KeyEvent.LD_SHIFT_VALUE
                LdMessage.KeyEvent.LD_LCONTROL_VALUE, LdMessage.KeyEvent.LD_RCONTROL_VALUE -> fixCode = LdMessage.KeyEvent.LD_CTRL_VALUE
                LdMessage.KeyEvent.LD_LMENU_VALUE, LdMessage.KeyEvent.LD_RMENU_VALUE -> fixCode = LdMessage.KeyEvent.LD_ALT_VALUE
            }
            keyCodeArray[index] = fixCode
        }
        // The preview text shown in tvContent becomes the item's displayed key text, next to the
        // code array.
        val editMenuItem: EditMenuItem = editMenuItemFactory.createShortCutKeyItem(
            "",
            shortcutKeyName,
            binding.tvContent.text.toString(),
            keyCodeArray,
            1
        )

        // isCallMouseKey takes priority: when it is true, isAdd is never checked and only the
        // call-mouse event is posted.
        if (isCallMouseKey){
            EventDefineOfShortcutKeyUpDataEvent.saveCustomGameCallMouseKey().post(editMenuItem)
        }else{
            if (isAdd){
                EventDefineOfShortcutKeyUpDataEvent.saveCustomGameShortcutKey().post(editMenuItem)
            }else{
                EventDefineOfShortcutKeyUpDataEvent.saveCustomGameEditShortcutKey().post(editMenuItem)
            }
        }


        // Dismissing also destroys this popup, so the selection list is discarded after a save.
        ToastUtils.show("\u4fdd\u5b58\u6210\u529f")
        dismiss()
    }


    /**
     * Shared by both keyboards and kept in click order; remove deletes the first item equal to the
     * clicked key.
     */
    private val selectKeyboardItemList: MutableList<KeyItem> =
        mutableListOf()

    /**
     * 创建快捷键
     */

    private fun createShortcutKey() {
        saveShortCutKey("")
    }

    /**
     * Fills the six left rows from KeyItem.MAIN_ROWS, clearing each row first so a rebuild never
     * duplicates keys.
     */
    private fun initLeftKeyboard() {
        val lineList = mutableListOf<LinearLayout>()
        lineList.add(binding.line1)
        lineList.add(binding.line2)
        lineList.add(binding.line3)
        lineList.add(binding.line4)
        lineList.add(binding.line5)
        lineList.add(binding.line6)
        // Converted to pixels once: a 3dp spacing unit, 2dp corner radius and a fixed 28dp key
        // height.
        val horizontalSpacing = DensityUtils.dp2px(context, 3f)
        val cornersRadius = DensityUtils.dp2px(context, 2f)
        val heightScale = DensityUtils.dp2px(context, 28f)
        lineList.forEachIndexed { index, linearLayout ->
            linearLayout.removeAllViews()

            // The when has only an else branch, so row index maps straight to MAIN_ROWS[index];
            // MAIN_ROWS must hold at least six rows.
            val items = when (index) {
                else -> {
                    KeyItem.MAIN_ROWS[index]
                }
            }
            // Width 0 with weight widthScale makes keys share the row width in proportion, so
            // weights 1 and 2 get one third and two thirds.
            items.forEach { item ->
                val params = LinearLayout.LayoutParams(
                    // 按照比例设置宽度
                    0,
                    heightScale.toInt(),
                    // 按照比例设置宽度
                    item.widthScale
                )
                // The start margin is item.heightScale spacing units: a value of 1 gives 3dp, a
                // value of 0 gives no gap.
                params.marginStart = ((item.heightScale) * horizontalSpacing).toInt()

                val view = TextView(context)
                view.setTextColor(colorBlack)
                view.text = item.name
                view.tag = "${item.code}"
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
                view.gravity = Gravity.CENTER
                // The drawable shows blue when the view is selected and white otherwise, so
                // flipping isSelected alone recolors the background.
                val keyboardItemBg = DrawableCreator.Builder()
                    .setCornersRadius(cornersRadius)
                    .setSelectedSolidColor(colorBlue, colorWhite)
                    .build()
                view.background = keyboardItemBg
                view.setOnClickListener {
                    onLeftKeyClick(item, view, it)
                }
                linearLayout.addView(view, params)
            }
        }
    }

    /**
     * Handles a left-keyboard key tap.
     */
    private fun onLeftKeyClick(
        keyItem: KeyItem,
        textView: TextView,
        view: View
    ) {
        // The new selected state decides whether the key joins or leaves the list; text color is
        // set here because only the background follows isSelected.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            selectKeyboardItemList.add(keyItem)
            textView.setTextColor(colorWhite)
        } else {
            textView.setTextColor(colorBlack)
            selectKeyboardItemList.remove(keyItem)
        }
        setShortText()
    }

    /**
     * Builds the six right rows the same way as the left keyboard, but from MOUSE_ROWS or
     * CONTROL_ROWS depending on isShowMouse.
     */
    private fun initRightKeyboard() {
        val lineList = mutableListOf<LinearLayout>()
        lineList.add(binding.rightLine1)
        lineList.add(binding.rightLine2)
        lineList.add(binding.rightLine3)
        lineList.add(binding.rightLine4)
        lineList.add(binding.rightLine5)
        lineList.add(binding.rightLine6)
        val horizontalSpacing = DensityUtils.dp2px(context, 3f)
        val cornersRadius = DensityUtils.dp2px(context, 2f)
        val heightScale = DensityUtils.dp2px(context, 28f)
        lineList.forEachIndexed { index, linearLayout ->
            linearLayout.removeAllViews()

            val items = when (index) {
                else -> {
                    // Both row tables are indexed directly by row number, so each needs at least
                    // six rows.
                    if (isShowMouse){
                        KeyItem.MOUSE_ROWS[index]
                    }else{
                        KeyItem.CONTROL_ROWS[index]
                    }
                }
            }
            items.forEach { item ->
                val params = LinearLayout.LayoutParams(
                    // 按照比例设置宽度
                    0,
                    heightScale.toInt(),
                    // 按照比例设置宽度
                    item.widthScale
                )
                params.marginStart = ((item.heightScale) * horizontalSpacing).toInt()

                val view = TextView(context)
                view.text = item.name
                view.tag = "${item.code}"
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
                view.setTextColor(colorBlack)
                view.gravity = Gravity.CENTER
                // INVISIBLE, unlike GONE, keeps the key's weighted width, so the other keys in the
                // row stay in place.
                if (!item.visible) {
                    view.visibility = View.INVISIBLE
                }
                // An iconRes of -1 means the key has text only.
                if (item.iconRes != -1) {
                    val drawable = resources.getDrawable(item.iconRes)
                    // Bounds run from 3dp to 13dp across and 0 to 13dp down, giving a 10dp by 13dp
                    // icon offset 3dp from the key's left edge.
                    drawable.setBounds(
                        DensityUtils.dp2px(context, 3f).toInt(),
                        0,
                        DensityUtils.dp2px(context, 13f).toInt(),
                        DensityUtils.dp2px(context, 13f).toInt()
                    )
                    view.setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                    )
                }
                val keyboardItemBg = DrawableCreator.Builder()
                    .setCornersRadius(cornersRadius)
                    .setSelectedSolidColor(colorBlue, colorWhite)
                    .build()
                view.background = keyboardItemBg
                view.setOnClickListener {
                    onRightKeyClick(item, view, it)
                }
                linearLayout.addView(view, params)
            }
        }
    }

    /**
     * Handles a right-keyboard key tap; it shares the same selection list as the left keyboard, so
     * mixed combinations are possible.
     */
    private fun onRightKeyClick(
        keyItem: KeyItem,
        textView: TextView,
        view: View
    ) {
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            selectKeyboardItemList.add(keyItem)
            textView.setTextColor(colorWhite)
        } else {
            selectKeyboardItemList.remove(keyItem)
            textView.setTextColor(colorBlack)
        }
        setShortText()
    }

    /**
     * Rebuilds the preview from the whole selection list after every toggle.
     */
    private fun setShortText() {
        val sBuilder = StringBuilder()
        selectKeyboardItemList.withIndex().forEach {
            var key = it.value.name
            // Only text before the first newline is shown, so a name "Shift\nL" appears as
            // "Shift".
            if (key.contains("\n")) {
                key = key.substring(0, key.indexOf("\n"))
            }
            sBuilder.append("$key")
            // A separator follows every key but the last: keys A then B give "A + B", and an empty
            // list gives empty text.
            if (it.index != selectKeyboardItemList.size - 1) {
                sBuilder.append(" + ")
            }
        }
        binding.tvContent.text = sBuilder
    }

}
