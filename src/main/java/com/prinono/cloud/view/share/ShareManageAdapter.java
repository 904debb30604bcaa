/*
 * Renders the people a device is shared with as one flat list, with operable users first (the
 * owner at index 0) and view-only users after them. Section headers are placed by position: row 0
 * carries the operable count, and row operableUsers.size() carries the viewable count. Each row
 * shows the avatar and name, the latest operation when an opLog is attached, and a stop or exit
 * button. Whether that button shows depends on whether the current user owns the device or is a
 * shared member. The row's item is stored as the button's tag so the fragment's child-click
 * handler can read it.
 */
package com.prinono.cloud.view.share;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.ruffian.library.widget.RImageView;

import app.util.AppContext;
import app.util.DateUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareManageAdapter extends BaseQuickAdapter<ShareManageAdapter.ShareManageItem, BaseViewHolder> {
    private CloudDevice device;
    private List<ShareManageItem> operableUsers;
    private List<ShareManageItem> viewableUsers;

    /**
     * Must be called before rows bind, because bindItem reads device and both list sizes. Operable
     * rows come before viewable ones, and the header positions depend on that order.
     */
    public void setData(CloudDevice device, List<ShareManageItem> operable, List<ShareManageItem> viewable) {
        this.device = device;
        this.operableUsers = operable;
        this.viewableUsers = viewable;

        ArrayList<ShareManageItem> list = new ArrayList<>();
        list.addAll(operable);
        list.addAll(viewable);

        setNewData(list);
    }

    public static class ShareManageItem {
        public User user;
        public OpLogBean opLog;

        public ShareManageItem(User user) {
            this.user = user;
        }
    }

    public ShareManageAdapter() {
        super(R.layout.item_share_user_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareManageItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ShareManageItem item) {
        int pos = holder.getLayoutPosition();
        // In this adapter setGone(id, true) shows the view. So row 0, the owner as
        // ShareManagerFragment builds it, shows the operable header and hides the stop button.
        if (pos == 0) {
            holder.setGone(R.id.title, true);
            holder.setText(R.id.title, AppContext.context.getString(R.string.can_operate_size, "" + operableUsers.size()));
            holder.setGone(R.id.ll_stop_share, false);
            holder.setGone(R.id.owner, true);
        } else {
            holder.setGone(R.id.owner, false);
            holder.setGone(R.id.ll_stop_share, true);

            // The first viewable row sits at index operableUsers.size(). For example, 3 operable
            // rows (the owner plus two) and 2 viewable rows put the "can view 2" header on row 3.
            if (pos == operableUsers.size() && viewableUsers.size() > 0) {
                holder.setGone(R.id.title, true);
                holder.setText(R.id.title, AppContext.context.getString(R.string.can_view_size, "" +  viewableUsers.size()));
            } else {
                holder.setGone(R.id.title, false);
            }
        }

        // The subtitle is the operation's time relative to now, followed by a computer or
        // cloud-phone label chosen by isValidCode.
        if (item.opLog != null) {
            String label = AppContext.context.getString(R.string.operate_cloud_phone);
            if (device.isValidCode()) label = AppContext.context.getString(R.string.operate_computer);
            holder.setText(R.id.subTitle, DateUtils.formatRelativeTime(DateUtils.parseDate(item.opLog.updatetime).getTime(), System.currentTimeMillis()) + label);
            holder.setGone(R.id.subTitle, true);
        } else {
            holder.setGone(R.id.subTitle, false);
        }

        // ShareManagerFragment.onItemChildClick reads this tag to know which user to remove.
        holder.getView(R.id.ll_stop_share).setTag(item);

        RImageView imageView = holder.getView(R.id.header);
        ImageLoader.loadWithPlaceholder(mContext, imageView, item.user.avatar, R.drawable.default_head_portrait);

        // These calls override the button visibility set in the position branch above. An owner
        // sees "stop sharing" on every row except their own. On a shared device a member sees
        // "exit share" only on their own row. In all other cases no button is shown.
        if (device.isOwnedByMe()) {
            if (item.user.uid.equals(AccountHelper.getUserId())) {
                holder.setGone(R.id.ll_stop_share, false);
            } else {
                holder.setGone(R.id.ll_stop_share, true);
                holder.setText(R.id.tv_stop_share, R.string.stop_sharing);
            }
        } else {
            if (device.isShared) {
                if (item.user.uid.equals(AccountHelper.getUserId())) {
                    holder.setGone(R.id.ll_stop_share, true);
                    holder.setText(R.id.tv_stop_share, R.string.exit_share);
                } else {
                    holder.setGone(R.id.ll_stop_share, false);
                }
            } else {
                holder.setGone(R.id.ll_stop_share, false);
            }
        }

        // Makes taps on the button reach the fragment's setOnItemChildClickListener.
        holder.addOnClickListener(R.id.ll_stop_share);

        holder.setText(R.id.nickName, item.user.name);
    }
}
