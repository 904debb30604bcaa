/*
 * Shows a full-screen popup holding two on-screen keyboards, built from KeyItem.MAIN_ROWS and
 * KeyItem.CONTROL_ROWS, on which the user picks a key combination. Each tap toggles a key's
 * selected state, adds or removes its KeyItem in selectKeyboardItemList, and rebuilds the " + "
 * label in tvContent from that list. Pressing save asks for a name through CommonDialogs. Both
 * confirming and cancelling that dialog reach saveShortCutKey, which turns the selection into a
 * code array, stores the item through EditMenuItemFactory, posts an update event and closes the
 * popup. showDialog is the entry point, and onCreate must bind the layout before either keyboard
 * is built.
 */
package com.prinono.cloud.view.preview.menu

import com.ld.cloud.core.LdMessage
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import app.util.ToastUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogAddShortKeyboardBinding
import com.prinono.cloud.view.dialog.CommonDialogs
import com.prinono.cloud.view.preview.KeyItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.KeyboardUtils
import com.noober.background.drawable.DrawableCreator
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent

/**
 * 实现添加快捷键组合功能
 */
class AddShortcutKeyBoardDialog(context: Context) : FullScreenPopupView(context) {

    /**
     * The id must be the layout that DialogAddShortKeyboardBinding belongs to, because onCreate
     * binds contentView to that binding.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_short_keyboard
    }

    /**
     * This is assigned in onCreate, so any use before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAddShortKeyboardBinding;

    private val editMenuItemFactory: EditMenuItemFactory = EditMenuItemFactory(context)

    override fun onCreate() {
        super.onCreate()
        // Binding comes first because both keyboard builders and the two click listeners read
        // views from it.
        binding = DialogAddShortKeyboardBinding.bind(contentView)
        initLeftKeyboard()
        initRightKeyboard()
        KeyboardUtils.hideSoftInput(this)
        binding.tvSave.setOnClickListener { v: View -> this.onConfirmClick(v) }
        binding.ivClose.setOnClickListener { v: View -> this.onCancelClick(v) }
    }

    private fun onConfirmClick(view: View) {
        createShortcutKey()
    }

    private fun onCancelClick(view: View) {
       dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The code array is filled in selection order with one slot per selected item, so size and
     * index always match. For example, picking left Shift and then C gives [LD_SHIFT_VALUE, code
     * of C]. The stored label is whatever setShortText last wrote to tvContent. When the name
     * dialog is cancelled, shortcutKeyName arrives empty.
     */
    private fun saveShortCutKey(shortcutKeyName: String) {
        val array = IntArray(selectKeyboardItemList.size)
        var index = 0
        for (item in selectKeyboardItemList) {
            var keyCode = item.code
            // Fold left/right modifier codes into the generic Shift/Ctrl/Alt codes
            when (item.code) {
                // Left and right modifier codes fold into one generic code (LD_SHIFT, LD_CTRL,
                // LD_ALT), as the built-in shortcuts carry them. Other codes pass through unchanged.
                LdMessage.KeyEvent.LD_LSHIFT_VALUE, LdMessage.KeyEvent.LD_RSHIFT_VALUE -> {
                    keyCode = LdMessage.KeyEvent.LD_SHIFT_VALUE
                }
                LdMessage.KeyEvent.LD_LCONTROL_VALUE, LdMessage.KeyEvent.LD_RCONTROL_VALUE -> {
                    keyCode = LdMessage.KeyEvent.LD_CTRL_VALUE
                }
                LdMessage.KeyEvent.LD_LMENU_VALUE, LdMessage.KeyEvent.LD_RMENU_VALUE -> {
                    keyCode = LdMessage.KeyEvent.LD_ALT_VALUE
                }
            }
            array[index++] = keyCode
        }
        // A fresh random id is made on every save, so saving the same combination twice stores two
        // separate items.
        val shortCutKeyItem = editMenuItemFactory.createShortCutKeyItem(
            EditMenuItem.createRandomId(),
            shortcutKeyName, binding.tvContent.text.toString(),
            array,
            1
        )
        //保存
        editMenuItemFactory.saveCustomShortCutKey(shortCutKeyItem);
        // The event is posted after the local save, so listeners receive the item already stored.
        EventDefineOfShortcutKeyUpDataEvent.saveCustomShortcutKey().post(shortCutKeyItem);
        ToastUtils.show("保存快捷键成功")
        dismiss()
    }

    /**
     * An empty selection stops here with a toast, which means saveShortCutKey never builds a
     * zero-length code array.
     */
    private fun createShortcutKey() {
        if (selectKeyboardItemList.isEmpty()) {
            ToastUtils.show("请选择快捷键")
            return
        }
        CommonDialogs.showInputShortcutDialog(context, object : CommonDialogs.DialogCallback() {
            // Cancelling the name prompt still saves the shortcut, with an empty name.
            override fun onCancel() {
                saveShortCutKey("")
                super.onCancel()
            }
            override fun onInputConfirm(view: BasePopupView?, text: String) {
                super.onInputConfirm(view, text)
                saveShortCutKey(text)
                view!!.dismiss()
            }
        })
    }


    /**
     * Row i of KeyItem.MAIN_ROWS fills line(i+1), so MAIN_ROWS needs at least six rows. Each key
     * has width 0 and weight widthScale, so keys share the row width in proportion to their
     * weights. For example, weights 1 and 2 give the second key two thirds of the row.
     */
    private fun initLeftKeyboard() {
        val allLeftLinearLayout = mutableListOf<LinearLayout>()
        allLeftLinearLayout.add(binding.line1)
        allLeftLinearLayout.add(binding.line2)
        allLeftLinearLayout.add(binding.line3)
        allLeftLinearLayout.add(binding.line4)
        allLeftLinearLayout.add(binding.line5)
        allLeftLinearLayout.add(binding.line6)
        val marginStart: Float = DensityUtils.dp2px(context, 3f)
        val radius: Float = DensityUtils.dp2px(context, 2f)
        val height: Float = DensityUtils.dp2px(context, 28f)
        var row: Int = 0
        val rowSize: Int = allLeftLinearLayout.size
        while (row < rowSize) {
            val layout: LinearLayout = allLeftLinearLayout[row]
            // Clearing the row first prevents duplicate keys if the keyboard is built again.
            layout.removeAllViews();
            val rows = KeyItem.MAIN_ROWS[row]
            for (item in rows) {
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    0,
                    height.toInt(),
                    item.widthScale
                );
                // The start gap is heightScale times 3dp, so heightScale 2 gives a 6dp gap.
                params.setMarginStart((item.heightScale * marginStart).toInt())
                val textView = TextView(context)
                textView.setTextColor(colorBlack);
                textView.text = item.name;
                textView.tag = item.code.toString();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                textView.gravity = Gravity.CENTER;
                // The selected state switches the background to blue. onLeftKeyClick changes the
                // text to white at the same moment so the label stays readable.
                val drawable: Drawable = DrawableCreator.Builder().setCornersRadius(radius)
                    .setSelectedSolidColor(colorBlue, colorWhite).build();
                textView.setBackground(drawable);
                textView.setOnClickListener { v: View -> this.onLeftKeyClick(item, textView, v) };
                layout.addView(textView, params)
            }
            row++
        }
    }

    /**
     * Flipping isSelected before the check keeps the list and the view in step: the first tap adds
     * the item, and the second tap removes it.
     */
    private fun onLeftKeyClick(item: KeyItem, textView: TextView, view: View) {
        view.isSelected = !view.isSelected;
        if (view.isSelected) {
            selectKeyboardItemList.add(item);
            textView.setTextColor(colorWhite);
        } else {
            textView.setTextColor(colorBlack);
            selectKeyboardItemList.remove(item);
        }
        setShortText();
    }


    /**
     * This builds the keyboard the same way as initLeftKeyboard, but from CONTROL_ROWS, and it
     * also hides keys marked not visible.
     */
    private fun initRightKeyboard() {
        val allLeftLinearLayout = mutableListOf<LinearLayout>()
        allLeftLinearLayout.add(binding.rightLine1)
        allLeftLinearLayout.add(binding.rightLine2)
        allLeftLinearLayout.add(binding.rightLine3)
        allLeftLinearLayout.add(binding.rightLine4)
        allLeftLinearLayout.add(binding.rightLine5)
        allLeftLinearLayout.add(binding.rightLine6)
        val marginStart: Float = DensityUtils.dp2px(context, 3f)
        val radius: Float = DensityUtils.dp2px(context, 2f)
        val height: Float = DensityUtils.dp2px(context, 28f)
        var row: Int = 0
        val rowSize: Int = allLeftLinearLayout.size
        while (row < rowSize) {
            val layout: LinearLayout = allLeftLinearLayout[row]
            layout.removeAllViews();
            val rows = KeyItem.CONTROL_ROWS[row]
            for (item in rows) {
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    0,
                    height.toInt(),
                    item.widthScale
                );
                params.setMarginStart((item.heightScale * marginStart).toInt())
                val textView = TextView(context)
                textView.text = item.name;
                textView.tag = item.code.toString();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                textView.setTextColor(colorBlack);
                textView.gravity = Gravity.CENTER;
                if (!item.visible) {
                    // INVISIBLE rather than GONE keeps the hidden key's weighted space, so the
                    // other keys keep their columns.
                    textView.setVisibility(View.INVISIBLE);
                }
                val drawable: Drawable = DrawableCreator.Builder().setCornersRadius(radius)
                    .setSelectedSolidColor(colorBlue, colorWhite).build();
                textView.setBackground(drawable);
                textView.setOnClickListener { v: View -> this.onRightKeyClick(item, textView, v) };
                layout.addView(textView, params)
            }
            row++
        }
    }

    /**
     * This has the same toggle logic as onLeftKeyClick. Both keyboards write to the one shared
     * selection list.
     */
    private fun onRightKeyClick(item: KeyItem, textView: TextView, view: View) {
        view.isSelected = !view.isSelected;
        if (view.isSelected) {
            selectKeyboardItemList.add(item);
            textView.setTextColor(colorWhite);
        } else {
            selectKeyboardItemList.remove(item);
            textView.setTextColor(colorBlack);
        }
        setShortText();
    }


    /**
     * Selected names are joined with " + " in selection order, and each name is cut at its first
     * newline. For example, "Ctrl" then "1\n!" gives "Ctrl + 1". An empty list gives an empty
     * label.
     */
    private fun setShortText() {
        //表现形式:  ALT + shift + C
        val shortText = StringBuilder();
        selectKeyboardItemList.forEachIndexed { index, item ->
            var name = item.name;
            if (name.contains("\n")) {
                name = name.substring(0, name.indexOf("\n"));
            }
            shortText.append(name);
            if (index != (selectKeyboardItemList.size - 1)) {
                shortText.append(" + ");
            }

        }
        // This text is also the label that saveShortCutKey stores with the shortcut.
        binding.tvContent.text = shortText;

    }

    private val colorBlack = Color.parseColor("#020614")
    private val colorWhite = Color.parseColor("#FFFFFF")
    private val colorBlue = Color.parseColor("#4C70FF")

    /**
     * This list holds the selected keys in the order they were tapped. That order sets both the
     * label and the saved key code order.
     */
    private val selectKeyboardItemList= mutableListOf<KeyItem>();

    companion object {
        /**
         * autoDismiss(false) keeps outside taps from closing the popup, while back still closes
         * it. Destroy-on-dismiss means each call starts with a new view and an empty selection.
         */
        @JvmStatic
        fun showDialog(context: Context) {
            XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .autoDismiss(false)
                .dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(AddShortcutKeyBoardDialog(context))
                .show()
        }
    }


}
