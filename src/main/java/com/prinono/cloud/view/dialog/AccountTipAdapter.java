/*
 * Binds each string tip to a row that shows its name, a divider and a close button whose taps
 * reach the adapter's child-click listener.
 */
package com.prinono.cloud.view.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

public class AccountTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AccountTipAdapter() {
        super(R.layout.item_account_tip);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.name, item);
        // The divider's visibility compares the holder's layout position, not a data index, with
        // the data size.
        holder.setVisible(R.id.line, holder.getLayoutPosition() != getData().size());
        holder.addOnClickListener(R.id.close);
    }
}
