/*
 * Shows a bottom popup that lists a "follow the system" entry and then every language from
 * LanguageUtil, each row showing its desc text. Tapping a row saves the chosen locale through
 * LocaleManager and then relaunches the app through AppUtils.
 */
package com.prinono.cloud.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.ld.playstream.R
import com.ld.projectcore.entity.BaseItem
import com.ld.projectcore.utils.LanguageUtil
import app.util.ResourceUtils
import com.prinono.cloud.core.log.AppLog
import com.lxj.xpopup.core.BottomPopupView
import locale.LocaleManager
import java.util.Locale

class DialogLangSelectView(context: Context) : BottomPopupView(context) {
    private var recyclerView: RecyclerView? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lang_select
    }

    override fun onCreate() {
        super.onCreate()
        val cancel: View = findViewById<View>(R.id.cancel)!!
        cancel.setOnClickListener { dismiss() }
        val system = LocaleManager.getSystemLocale()
        val current = LocaleManager.getCurrentLocale()
        AppLog.logWithTag(TAG, "system: %s locale: %s", system, current)
        val items = ArrayList<BaseItem>()
        // The first row is marked by id -1. Its name holds the system locale tag and its desc
        // holds the localized "follow the system" label.
        items.add(
            BaseItem(
                -1,
                system.toLanguageTag(),
                "",
                ResourceUtils.getString(R.string.follow_the_system)
            )
        )
        items.addAll(LanguageUtil.getLanguages().values)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.linear().setup {
            addType<BaseItem>(R.layout.dialog_lang_select_item)
            onClick(R.id.root) {
                val item = getModel<BaseItem>()
                // The row's name is read as a language tag. For the -1 row this parsed value goes
                // unused, because the system locale is read again below.
                val languageTag = Locale.forLanguageTag(item.name)
                // id -1 is the "follow the system" entry
                if (item.id == -1) {
                    LocaleManager.setLocale(context, LocaleManager.getSystemLocale())
                    // The locale is saved before the relaunch, so the app comes back up in the
                    // newly chosen language.
                    AppUtils.relaunchApp(false)
                } else {
                    LocaleManager.setLocale(context, languageTag)
                    AppUtils.relaunchApp(false)
                }
            }
            onBind {
                val item = getModel<BaseItem>()
                val itemView = findView<TextView>(R.id.langItem)
                // Rows show desc, which is the readable label, while name only carries the tag
                // used on click.
                itemView.text = item.desc
            }
        }.models = items
    }

    companion object {
        val TAG = "Language--DialogLangSelectView:"
    }
}
