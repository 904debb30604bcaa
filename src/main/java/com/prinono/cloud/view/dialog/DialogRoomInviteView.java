/*
 * Centered popup that shows a fixed invite message formatted with the app name and lets the user
 * copy it. It uses the same layout as the other invite popup. The underlined copy link only copies
 * and shows a toast. The confirm button copies the text, shows a toast, hands that text to the
 * callback set through setCallback, then closes the dialog. The message does not depend on any
 * caller input.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

import app.util.Callbacks;
import app.util.ToastUtils;

public class DialogRoomInviteView extends CenterPopupView {

    private String inviteText;
    private Callbacks.Action1<String> callback;

    public void setCallback(Callbacks.Action1<String> callback) {
        this.callback = callback;
    }

    public DialogRoomInviteView(Context context) {
        super(context);
        // The app name is substituted into the format string as its first argument through
        // getString's format arguments.
        String appName = getContext().getString(R.string.bralavan);
        inviteText = getContext().getString(R.string.your_friend_not_wj_user, appName);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invite_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        TextView copy = findViewById(R.id.copy);
        TextView copyText = findViewById(R.id.copy_text);
        // The text is set before the listeners are attached. Both handlers read the view's current
        // text on each click, not the field.
        copyText.setText(inviteText);
        // Adding the underline by OR keeps the paint flags already present on the view.
        copy.setPaintFlags(copy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        copy.setOnClickListener(v -> copyText(copyText,v));
        RTextView confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            copyAndCallback(copyText, v);
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void copyText(TextView textView, View view) {
        ToastUtils.show(getContext().getString(R.string.copy_text_success));
        ClipboardUtils.copyText(textView.getText().toString());
    }
    /**
     * The copy, the toast, the callback and the dismiss all happen only when a callback is set;
     * otherwise the click has no effect.
     */
    private void copyAndCallback(TextView textView, View view) {
        if (callback != null) {
            ClipboardUtils.copyText(textView.getText().toString());
            ToastUtils.show(getContext().getString(R.string.copy_has_been_copied_automatically));
            callback.invoke(textView.getText().toString());
            dismiss();
        }
    }

}
