/*
 * Bottom sheet that shows one room member's avatar, name, join date and the room's player count,
 * with a single action button whose meaning depends on who is viewing. When the current room's
 * isSelf() is true, the button offers removal and is hidden only for the member whose uid matches
 * the room's own user. Otherwise it offers quitting and is shown only on the signed-in account's
 * own entry. Tapping it passes the member to the callback set through setCallback1, so the caller
 * decides what removing or quitting actually does.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Callbacks;

import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomUser;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoomRemoveUserView extends BottomPopupView {

    private TextView removeButton;
    private TextView userNameView;
    private ImageView avatarView;
    private Callbacks.Action1<RoomUser> callback;
    private RoomUser user;
    private int playerCount;

    /**
     * The member and count are stored here because onCreate reads them later, once the popup has
     * inflated its layout.
     */
    public RoomRemoveUserView(Context context, RoomUser roomUser, int playerCount) {
        super(context);
        this.user = roomUser;
        this.playerCount = playerCount;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        removeButton = findViewById(R.id.remove_user);
        userNameView = findViewById(R.id.user_name);
        avatarView = findViewById(R.id.user_avatar);
        TextView playerCountView = findViewById(R.id.player_count);
        TextView joinTimeView = findViewById(R.id.join_time);

        // The controller is fetched at creation, so the button rule follows whichever room is
        // current when the popup is shown.
        RoomController roomController = LinkCoreManager.getInstance().getDeviceController().getRoomController();
        // 自己是房主
        if (roomController.getCurrentRoom().isSelf()) {
            // 是自己，不显示踢人
            if (user.uid.equals(roomController.getCurrentRoom().user.uid)) {
                removeButton.setVisibility(View.INVISIBLE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setText(R.string.remove_from_room);
            }
        } else {
            if (user.uid.equals(AccountHelper.getUserId())) { // 当前用户是自己，可以退出
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setText(R.string.quit_room);
            } else {
                removeButton.setVisibility(View.INVISIBLE);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // jointime is read as seconds and scaled by 1000L into the milliseconds Date expects; for
        // example 86400 becomes 86400000 ms, one day after the epoch.
        String timeString = format.format(new Date(user.jointime * 1000L));
        joinTimeView.setText(getContext().getString(R.string.join_room_time, timeString));
        playerCountView.setText(getContext().getString(R.string.room_device_count, "" + playerCount));
        removeButton.setOnClickListener(this::onRemoveClick);
        ImageLoader.loadWithPlaceholder(getContext(), avatarView, user.avatar, R.drawable.ic_room_default_header);
        userNameView.setText(user.name);
    }

    /**
     * callback is not checked here, so setCallback1 must be called before the button can be
     * tapped.
     */
    private void onRemoveClick(View view) {
        callback.invoke(user);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.room_remove_user;
    }

    public void setCallback1(Callbacks.Action1<RoomUser> callback) {
        this.callback = callback;
    }
}
