/*
 * Handles taps on pay rows. A row with no sub-items becomes the fragment's selected group and the
 * whole list is rebound to move the check mark. A row with sub-items is expanded or collapsed in
 * place.
 */
package com.ld.mine.fragment

import com.drake.brv.BindingAdapter
import com.ld.mine.R
import com.drake.brv.item.ItemExpand

class ItemClickHandler(private val fragment: GlobalBuyVipFragment, private val adapter: BindingAdapter) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // Taps on rows with any other layout are ignored.
        if (holder.itemViewType == R.layout.global_rv_pay_item) {
            val item = holder.getModel<Any>() as GlobalBuyVipFragment.PayModel
            if (item.itemSublist!!.isEmpty()) {
                fragment.selectedPayGroupModel = item
                adapter.notifyDataSetChanged()
            } else if ((holder.getModel<Any>() as ItemExpand).itemExpand) {
                holder.expandOrCollapse()
            } else {
                holder.expandOrCollapse()
            }
        }
    }
}
