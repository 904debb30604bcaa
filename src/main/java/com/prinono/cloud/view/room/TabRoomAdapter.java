/*
 * Lists room snapshots in two sections, rooms the current user owns and rooms they joined, with
 * each section's header drawn inside that section's first row. setNewData counts both groups by
 * comparing each owner uid with the account's user id. bindRoomItem then uses those counts and the
 * previous item's isSelf to decide whether a row shows a header. Taps on the row container and its
 * menu go out through the adapter's child-click listener.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.DensityUtils;
import app.util.ImageLoader;

import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.room.RoomSnapshot;

import java.util.List;

public class TabRoomAdapter extends BaseQuickAdapter<RoomSnapshot, BaseViewHolder> {
    private Context mContext;
    private int myRoomCount = 0;
    private int myJoinedRoomCount = 0;
    private int titlePadding = 0;
    private int joinedTitlePadding = 0;
    public TabRoomAdapter(Context context) {
        super(R.layout.recycler_item_room);
        mContext = context;
        // Paddings are converted from dp once; the joined header gets more top space because it
        // follows owned rooms.
        titlePadding = (int) DensityUtils.dp2px(16.0f);
        joinedTitlePadding = (int) DensityUtils.dp2px(20.0f);
    }

    @Override
    public void setNewData(List<RoomSnapshot> data) {
        // Counters are reset so repeated calls don't accumulate; data with 2 own and 3 other rooms
        // gives 2 and 3.
        this.myRoomCount = 0;
        this.myJoinedRoomCount = 0;
        super.setNewData(data);
        for (RoomSnapshot roomSnapshot : data) {
            if (AccountHelper.getUserId().equals(roomSnapshot.user.uid)) {
                this.myRoomCount++;
            } else {
                this.myJoinedRoomCount++;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomSnapshot item) {
        bindRoomItem(helper, item);
    }

    protected void bindRoomItem(BaseViewHolder helper, RoomSnapshot item) {
        // For the first row this is -1, and BaseQuickAdapter.getItem returns null outside the data
        // range, which marks the top header.
        int position = helper.getLayoutPosition() - 1;
        RoomSnapshot preItem = (RoomSnapshot) getItem(position);
        TextView title = helper.getView(R.id.title);
        if (preItem == null) {
            // In this setGone the second argument means visible, so true shows the header.
            helper.setGone(R.id.title, true);
            if (item.isSelf()) {
                helper.setText(R.id.title, mContext.getString(R.string.my_room_count, "" + myRoomCount));
            } else {
                helper.setText(R.id.title, mContext.getString(R.string.my_join_room_count, "" + myJoinedRoomCount));
            }
            title.setPadding(0, titlePadding, 0, 0);
        } else {
            helper.setGone(R.id.title, true);
            // A header appears only where owned rooms end and joined ones begin, which assumes
            // owned rooms come first; [own, own, joined] gets headers on rows 0 and 2.
            if (preItem.isSelf() && !item.isSelf()) {
                helper.setText(R.id.title, mContext.getString(R.string.my_join_room_count, "" + myJoinedRoomCount));
                title.setPadding(0, joinedTitlePadding, 0, 0);
            } else {
                // Hides the header on every other row, since recycled views may still show one.
                helper.setGone(R.id.title, false);
            }

        }
        ImageView avatar = helper.getView(R.id.avatar);
        ImageLoader.loadWithPlaceholder(mContext, avatar, item.user.avatar, R.drawable.ic_room_default_header);
        helper.setText(R.id.room_name, item.roomName);
        helper.setText(R.id.user_name, item.user.name);
        helper.setText(R.id.device_count, "" + item.playerCount);
        // Shown as online users over total users, e.g. "3/10".
        helper.setText(R.id.user_count, item.onlineUserCount + "/" + item.userCount);
        helper.addOnClickListener(R.id.room_item_container);
        helper.addOnClickListener(R.id.room_item_menu);
    }

}
