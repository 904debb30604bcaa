/*
 * Binds one payment-option row by rounding its corners by list position, showing a checked,
 * unchecked or arrow mark, and filling in the name and icon. The checked state is read from the
 * fragment's selectedPayGroupModel, which ItemClickHandler sets before calling
 * notifyDataSetChanged, so every rebind redraws the marks.
 */
package com.ld.mine.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drake.brv.BindingAdapter
import com.ld.mine.R
import com.ruffian.library.widget.RLinearLayout
import app.util.DensityUtils
import app.util.ImageLoader

class ItemBindHandler(private val adapter: BindingAdapter, private val fragment: GlobalBuyVipFragment) :
    (BindingAdapter.BindingViewHolder) -> Unit {
    /**
     * With three rows, row 0 gets its top corners rounded, row 2 its bottom corners, and row 1 a
     * zero radius; a list of one row is rounded on all corners.
     */
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        // The cast assumes every row bound here holds a PayModel; any other model throws
        // ClassCastException.
        val item = holder.getModel<Any>() as GlobalBuyVipFragment.PayModel
        // 根据条目位置设置圆角
        if (adapter.itemCount == 1) {
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadius(DensityUtils.dp(10f))
        } else if (holder.layoutPosition == 0) {
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadiusTopLeft(DensityUtils.dp(10f))
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadiusTopRight(DensityUtils.dp(10f))
        } else if (holder.layoutPosition == adapter.itemCount - 1) {
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadiusBottomRight(DensityUtils.dp(10f))
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadiusBottomLeft(DensityUtils.dp(10f))
        } else {
            (holder.findView<View>(R.id.root) as RLinearLayout).helper
                .setCornerRadius(DensityUtils.dp(0f))
        }
        if (item == fragment.selectedPayGroupModel) {
            (holder.findView<View>(R.id.check) as ImageView).setImageResource(R.drawable.pay_check)
        } else {
            (holder.findView<View>(R.id.check) as ImageView).setImageResource(R.drawable.pay_uncheck)
        }
        (holder.findView<View>(R.id.name) as TextView).text = item.name
        val ivIcon = holder.findView<View>(R.id.icon) as ImageView
        // The local icon is set first so the row always has an image; a non-empty img then loads
        // over it.
        ivIcon.setImageResource(item.icon)
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.load(fragment.activity, ivIcon, item.img)
        }
        // Parent rows redo the mark: with no sub-items they are selectable like a leaf, otherwise
        // an arrow shows they expand. Other rows keep the earlier mark, and INVISIBLE hides their
        // icon while keeping its space.
        if (item is GlobalBuyVipFragment.PayModel.ParentPayModel) {
            ivIcon.visibility = View.VISIBLE
            if (item.itemSublist!!.isEmpty()) {
                if (item == fragment.selectedPayGroupModel) {
                    (holder.findView<View>(R.id.check) as ImageView).setImageResource(R.drawable.pay_check)
                } else {
                    (holder.findView<View>(R.id.check) as ImageView).setImageResource(R.drawable.pay_uncheck)
                }
            } else {
                (holder.findView<View>(R.id.check) as ImageView).setImageResource(R.drawable.ic_mine_next)
            }
        } else {
            ivIcon.visibility = View.INVISIBLE
        }
    }
}
