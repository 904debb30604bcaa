package com.prinono.cloud.view.preview.menu

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogEditShortcutBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent
import com.ruffian.library.widget.RConstraintLayout

/**
 * A full-screen popup with two 8-column grids. The upper grid shows every menu item from the
 * factory and works as a checkbox list. The lower grid holds the checked items in their chosen
 * order and can be reordered by dragging. Each change in selection or order is sent to the
 * listener as a snapshot of that order.
 */
class EditMenuDialog : FullScreenPopupView {

    private lateinit var binding: DialogEditShortcutBinding
    private lateinit var menuSortListRvAdapter: MenuSortListRvAdapter
    private lateinit var menuEditListRvAdapter: MenuEditListRvAdapter
    /**
     * Replaced by the factory's list in initEditData, and the edit adapter is then given this same
     * list. Removals made by upData therefore show up once notifyDataSetChanged runs.
     */
    private var editDataList: MutableList<EditMenuItem> = mutableListOf()
    /**
     * The checked items, in display order. The sort adapter is built on this instance, so it
     * reflects adds, removes and drags.
     */
    private val sortDataList = mutableListOf<EditMenuItem>()
    /**
     * A single list that changeCallBack clears and refills on each change. The listener receives
     * the same instance every time.
     */
    private val copySortDataList = mutableListOf<EditMenuItem>()
    private val editMenuItemFactory =
        EditMenuItemFactory(context)
    /**
     * The selection to start with. Its order becomes the starting order of the sort grid.
     */
    val inList: List<EditMenuItem>?
    private val editMenuChangeListener: EditMenuListener?

    constructor(
        context: Context,
        inList: List<EditMenuItem>? = null,
        editMenuChangeListener: EditMenuListener?
    ) : super(context) {
        this.inList = inList
        this.editMenuChangeListener = editMenuChangeListener
    }

    companion object {
        @JvmStatic
        fun showDialog(
            context: Context,
            list: List<EditMenuItem>?,
            editMenuChangeListener: EditMenuListener?
        ): EditMenuDialog {
            // asCustom is given an EditMenuDialog, so the cast when returning is expected to hold.
            // Because isDestroyOnDismiss is set, a dismissed dialog is not meant to be shown
            // again.
            val dialog =
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(
                        EditMenuDialog(
                            context,
                            list,
                            editMenuChangeListener
                        )
                    )
                    .also {
                        it.show()
                    }
            return dialog as EditMenuDialog
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_shortcut
    }

    override fun onCreate() {
        super.onCreate()
        // Bound to contentView only after super.onCreate has inflated the layout from
        // getImplLayoutId.
        binding = DialogEditShortcutBinding.bind(contentView)
        // initEditData must run first, because the next two calls hand editDataList and
        // sortDataList to the adapters. Both lateinit adapters must exist before initEvent lets
        // events reach onAddItem or onDeleteItem.
        this.initEditData()
        this.initEditList()
        this.iniSortList()
        binding.ivClose.setOnClickListener { onCloseClick() }
        initEvent()
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * The observers were added with observeForever, which is not tied to a lifecycle. They are
     * removed here so that events stop reaching this dismissed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        EventDefineOfShortcutKeyUpDataEvent.saveCustomShortcutKey().removeObserver(addObserver)
        EventDefineOfShortcutKeyUpDataEvent.deleteCustomShortcutKey().removeObserver(deleteObserver)
    }

    private fun initEvent() {
        EventDefineOfShortcutKeyUpDataEvent.saveCustomShortcutKey().observeForever(addObserver)
        EventDefineOfShortcutKeyUpDataEvent.deleteCustomShortcutKey().observeForever(deleteObserver)
    }

    /**
     * Initialised when the dialog is constructed, so it is already set when initEvent registers it
     * in onCreate.
     */
    private val addObserver = Observer<EditMenuItem> {
        onAddItem(it)
    }

    /**
     * A null event is ignored. A new item is marked checked and appended to both grids, so it
     * appears selected and at the end of the order.
     */
    private fun onAddItem(editMenuItem: EditMenuItem?) {
        editMenuItem?.let {
            it.isCheck = true
            menuEditListRvAdapter.addData(it)
            menuSortListRvAdapter.addData(it)
        }

    }

    private val deleteObserver = Observer<EditMenuItem> {
        onDeleteItem(it)
    }

    /**
     * The item is matched by editMenuId, not by identity, and dropped from both lists. Both grids
     * then fully redraw. A null event does nothing.
     */
    private fun onDeleteItem(editMenuItem: EditMenuItem?) {
        editMenuItem?.let {
            upData(it, editDataList)
            upData(it, sortDataList)
            menuEditListRvAdapter.notifyDataSetChanged()
            menuSortListRvAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Removes only the first entry whose id matches. StringUtils.equals treats two null ids as
     * equal. If nothing matches, the list is unchanged.
     */
    private fun upData(editMenuItem: EditMenuItem, list: MutableList<EditMenuItem>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (StringUtils.equals(editMenuItem.editMenuId, item.editMenuId)) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * For each entry in inList, the first unchecked factory item with the same id is checked and
     * appended to sortDataList. Example: with inList [B, A] and factory [A, B, C], sortDataList
     * becomes [B, A]. A repeated id in inList takes the next unchecked match. An id with no match
     * is skipped.
     */
    private fun initEditData() {
        editDataList = editMenuItemFactory.loadAllEditMenuList()
        inList?.apply {
            for (it in indices) {
                val inItem = this[it]
                for (j in editDataList.indices) {
                    val item = this@EditMenuDialog.editDataList[j]
                    if (!StringUtils.equals(item.editMenuId, inItem.editMenuId)) {
                        continue
                    }
                    if (item.isCheck) {
                        continue
                    }
                    item.isCheck = true
                    this@EditMenuDialog.sortDataList.add(item)
                    break
                }
            }
        }
    }

    private fun initEditList() {
        menuEditListRvAdapter = MenuEditListRvAdapter().apply {
            binding.recyEdit.setAdapter(this)
        }
        val manager = GridLayoutManager(context, 8)
        binding.recyEdit.setLayoutManager(manager)
        menuEditListRvAdapter.setNewData(editDataList)
        // With setFooterViewAsFlow(true), the add-shortcut footer flows as a cell after the last
        // item instead of taking a full row.
        val footView = inflate(context, R.layout.recy_item_edit_shortcut_foot, null)
        with(menuEditListRvAdapter) {
            setFooterViewAsFlow(true)
            addFooterView(footView)
        }
        footView.setOnClickListener(::onAddShortcutClick)
        with(menuEditListRvAdapter) {
            setOnItemClickListener(::onEditItemClick)
            setOnItemLongClickListener(::onEditItemLongClick)
        }
    }

    /**
     * 添加快捷键
     */
    private fun onAddShortcutClick(v: View) {
        AddShortcutKeyBoardDialog.showDialog(context)
    }

    /**
     * Checking appends the item to the end of the order, and unchecking removes it. Example: with
     * sort [A, B], tapping C gives [A, B, C], and then tapping A gives [B, C]. Only the tapped
     * cell is redrawn in the edit grid.
     */
    private fun onEditItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as EditMenuItem
        item.isCheck = !item.isCheck
        if (item.isCheck) {
            sortDataList.add(item)
        } else {
            sortDataList.remove(item)
        }
        menuSortListRvAdapter.setNewData(sortDataList)
        changeCallBack()
        adapter.notifyItemChanged(position)
    }

    /**
     * 删除快捷键
     */
    private fun onEditItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // Only items whose shortCutType is 1 offer a delete prompt. Returning true consumes the
        // long press for every item, so onEditItemClick does not also toggle it.
        val item = menuEditListRvAdapter.data[position] as EditMenuItem
        if (item.shortCutType == 1) {
            DeleteShortCutKeyDialog.showDialog(context, view, item)
        }
        return true
    }

    private fun changeCallBack() {
        // The listener is always called with true and the snapshot taken at that moment.
        copySortDataList.clear()
        for (i in sortDataList) {
            copySortDataList.add(i)
        }

        editMenuChangeListener?.onChange(true, copySortDataList)
    }

    private fun iniSortList() {
        val manager = GridLayoutManager(context, 8)
        binding.recySort.setLayoutManager(manager)
        // bindToRecyclerView is needed so that getViewByPosition can find views during a drag.
        menuSortListRvAdapter = MenuSortListRvAdapter(sortDataList)
        binding.recySort.setAdapter(menuSortListRvAdapter)
        menuSortListRvAdapter.bindToRecyclerView(binding.recySort)
        val callback = ItemDragAndSwipeCallback(menuSortListRvAdapter)
        val itemTouchHelper = ItemTouchHelper(callback).apply {
            attachToRecyclerView(binding.recySort)
        }
        // Items are dragged by the cl_item_root view, and the final true starts the drag on a long
        // press.
        menuSortListRvAdapter.enableDragItem(itemTouchHelper, R.id.cl_item_root, true)
        menuSortListRvAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // The lookup can return null for a view that is not laid out, and the type check
                // skips that case. isSelected marks the dragged cell.
                val baseViewHolder = menuSortListRvAdapter.getViewByPosition(pos, R.id.cl_item_root)
                if (baseViewHolder is RConstraintLayout) {
                    baseViewHolder.isSelected = true
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val baseViewHolder = menuSortListRvAdapter.getViewByPosition(pos, R.id.cl_item_root)
                if (baseViewHolder is RConstraintLayout) {
                    baseViewHolder.isSelected = false
                }
                // The order is reported once, when the drag ends, and not on each move.
                changeCallBack()
            }
        })
    }
}
