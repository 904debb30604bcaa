/*
 * A small popup is positioned above a given view, and tapping it asks whether to delete a shortcut
 * key. The confirm action removes the item from the stored "userShortCutKeyList" and posts an
 * event carrying that item. Tapping the popup also dismisses it.
 */
package com.prinono.cloud.view.preview.menu

import android.content.Context
import android.view.View
import app.util.DensityUtils
import app.util.ResourceUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogDeleteShortcutKeyBinding
import com.prinono.cloud.view.home.view.ConfirmDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent

class DeleteShortCutKeyDialog(context: Context, val editMenuItem: EditMenuItem) :
    PositionPopupView(context) {

    companion object {

        @JvmStatic
        fun showDialog(context: Context, view: View, editMenuItem: EditMenuItem) {
            // The view's top-left screen pixels become offsets shifted 37dp right and 15dp up; at
            // density 2, a view at (100, 500) gives (174, 470).
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .offsetX(x + DensityUtils.dpToPx(37f).toInt())
                .offsetY(y - DensityUtils.dpToPx(15f).toInt())
                .popupPosition(PopupPosition.Top)
                .atView(view)
                .isViewMode(true)
                .hasShadowBg(false)
                .asCustom(DeleteShortCutKeyDialog(context, editMenuItem))
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_delete_shortcut_key
    }

    override fun onCreate() {
        super.onCreate()
        val binding = DialogDeleteShortcutKeyBinding.bind(popupContentView)

        val name = editMenuItem.name
        val des = editMenuItem.des
        // Fall back to the description when the item has no name
        val s: String = if (ResourceUtils.isEmpty(name)) des else name
        // The whole popup is the tap target, and it dismisses right after creating the
        // ConfirmDialog, so deletion happens only through that dialog's confirm callback.
        binding.root.setOnClickListener {
            ConfirmDialog(
                context, "是否删除  “$s”  快捷键", "取消", "确定"
            ) { doDelete() }
            dismiss()
        }
    }

    private fun doDelete() {
        // The item is removed from storage before the event is posted.
        EditMenuItem.delete(context, "userShortCutKeyList", editMenuItem)
        EventDefineOfShortcutKeyUpDataEvent.deleteCustomShortcutKey().post(editMenuItem)
    }

}
