/*
 * Bottom popup with two options. Tapping either option passes its TYPE constant and null to the
 * callback, then closes the dialog.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.Callbacks;
import app.util.ScreenUtils;

public class DialogRoomTopInviteView extends BottomPopupView {

    /**
     * These values arrive as the callback's first argument and tell which option was picked.
     */
    public static final int TYPE_INVITE_CODE = 1;
    public static final int TYPE_INVITE_USER = 2;

    Callbacks.Action2 callback;

    public DialogRoomTopInviteView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_room_top_invite_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(TYPE_INVITE_CODE,null);
                dismiss();
            }
        });
        findViewById(R.id.invite_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(TYPE_INVITE_USER,null);
                dismiss();
            }
        });
    }

    /**
     * The setter takes an Action2 of Integer and Object, while the field is raw. The click
     * handlers always pass null as the second argument.
     */
    public void setCallback(Callbacks.Action2<Integer,Object> callback) {
        this.callback = callback;
    }

    @Override
    protected int getPopupWidth() {
        // Full screen width, so the sheet spans edge to edge.
        return ScreenUtils.getScreenWidth(getContext());
    }
}
