/*
 * Grid adapter that draws each room member, and the invite placeholders mixed into the list, with
 * one item layout. It keeps the RoomSnapshot given at construction and the owner uid read from it
 * once. On each bind it asks that snapshot whether the member is online and has a stream, and the
 * answers set the dim level and the mic badge. The owner uid decides the owner badge.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.opensource.svgaplayer.SVGAImageView;

import app.util.ImageLoader;
import app.util.ResourceUtils;

public class RoomUserAdapter extends BaseQuickAdapter<RoomUser, BaseViewHolder> {

    private Context mContext;
    private RoomSnapshot room;
    private String ownerUid;

    public RoomUserAdapter(Context context, RoomSnapshot room, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
        this.room = room;
        this.ownerUid = room.user.uid;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomUser item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder helper, final RoomUser user) {
        ImageView headImageView = helper.getView(R.id.avatar);
        TextView userNameView = helper.getView(R.id.user_name);
        SVGAImageView svgaImageView = helper.getView(R.id.svga);
        // The member is stored as a tag on the animation view so RoomUserHeaderView can match
        // visible cells to uids when volume updates arrive.
        svgaImageView.setTag(R.id.item, user);
        // Placeholders reset full opacity and hide both badges, because a recycled holder may
        // still carry a dimmed or badged member.
        if (user instanceof RoomUser.InviteRoomUser) {
            headImageView.setAlpha(1f);
            userNameView.setAlpha(1f);
            helper.setText(R.id.user_name, ResourceUtils.getString(R.string.invite));
            headImageView.setImageResource(R.drawable.ic_room_default_invite_user);
            helper.setGone(R.id.room_owner, false);
            helper.setGone(R.id.mute_mic, false);
        } else {
            helper.setText(R.id.user_name, user.displayNameInRoom());
            // The default header image shows until the avatar loads.
            ImageLoader.loadWithPlaceholder(mContext, headImageView, user.avatar, R.drawable.ic_room_default_header);
            // 房间用户是否在线
            if (room.hasOnlineUser(user.uid)) {
                headImageView.setAlpha(1f);
                userNameView.setAlpha(1f);
                // 用户有没有流
                if (!room.hasStream(user.uid)) {
                    helper.setGone(R.id.mute_mic, true);
                } else {
                    helper.setGone(R.id.mute_mic, false);
                }
            } else { // 房间用户不在线
                // Offline members are drawn at 60% opacity and never show the mic badge, whatever
                // their stream state.
                headImageView.setAlpha(0.6F);
                userNameView.setAlpha(0.6F);
                helper.setGone(R.id.mute_mic, false);
            }

            // 房主标识
            if (ownerUid.equals(user.uid)) {
                helper.setGone(R.id.room_owner, true);
            } else {
                helper.setGone(R.id.room_owner, false);
            }
        }
    }
}
