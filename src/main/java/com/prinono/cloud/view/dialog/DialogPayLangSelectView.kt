/*
 * Shows a bottom wheel picker of pay languages. Before showing it, the caller sets countryList to
 * the keys and may also set countrySelected and callback. onCreate maps each key to its desc from
 * LanguageUtil.getPayLangs and scrolls the wheel to the preselected key. Confirm passes the wheel
 * index and the matching key to the callback.
 */
package com.prinono.cloud.view.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ld.playstream.R
import app.util.Callbacks
import com.ld.projectcore.utils.LanguageUtil
import com.ld.projectcore.view.recyclerwheelview.StringRecyclerWheelView
import com.lxj.xpopup.core.BottomPopupView

class DialogPayLangSelectView(context: Context) : BottomPopupView(context) {
    /**
     * Receives the wheel index and the countryList key at that index.
     */
    var callback: Callbacks.Action2<Int, String>? = null
    var countrySelected: String? = null
    var selection = 0
    var countryList: List<String>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_lang_select
    }

    override fun onCreate() {
        super.onCreate()
        val cancel = findViewById<View>(R.id.cancel)!!
        val confirm = findViewById<View>(R.id.confirm)!!
        val stringRecyclerWheelView =
            findViewById<StringRecyclerWheelView>(R.id.string_wheel_view)!!
        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener {
            val currentItem = stringRecyclerWheelView.currentItem
            // Wheel items follow the order of countryList, so an index maps straight back to a
            // key. For example, a wheel at position 2 yields countryList[2].
            selection = currentItem
            val callback = callback
            callback?.invoke(currentItem, countryList!![selection])
            dismiss()
        }
        // countryList must already be set, or the !! throws. indexOf gives -1 when countrySelected
        // is null or not in the list, and then no scroll is done.
        selection = countryList!!.indexOf(countrySelected)
        val items: MutableList<String> = ArrayList<String>()
        if (countryList != null) {
            for (k in countryList!!) {
                // Every key must exist in the getPayLangs map, or the !! throws.
                items.add(LanguageUtil.getPayLangs()[k]!!.desc)
            }
        }
        stringRecyclerWheelView.setStringItemList(items)
        if (selection >= 0) {
            (stringRecyclerWheelView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selection, 0)
        }
    }

    companion object {
        val TAG = "Language--DialogLangSelectView:"
    }
}
