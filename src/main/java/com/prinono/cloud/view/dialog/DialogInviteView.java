/*
 * Centered popup that shows an invite message and lets the user copy it. The message is a
 * localized string with the caller's text appended. The underlined copy link only copies the shown
 * text and shows a toast. The confirm button copies the text, shows a toast, passes the same text
 * to the callback set through setCallback, then closes the dialog. The message is fixed when the
 * dialog is built and written into the view in onCreate.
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

public class DialogInviteView extends CenterPopupView {

    private String inviteText;
    private Callbacks.Action1<String> callback;

    public void setCallback(Callbacks.Action1<String> callback) {
        this.callback = callback;
    }

    public DialogInviteView(Context context, String text) {
        super(context);
        // The caller's text is appended straight after the resource string, with no separator
        // added. For example, a prefix ending in a colon plus "ABC" gives "…:ABC".
        inviteText = getContext().getString(R.string.unlock_together_for_free) + text;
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
        copyText.setText(inviteText);
        // OR-ing the underline flag into the current paint flags keeps any flags the layout
        // already set.
        copy.setPaintFlags(copy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        copy.setOnClickListener(v -> copyText(copyText, v));
        RTextView confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            copyAndCallback(copyText, v);
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The toast is shown before the copy, and this path does not close the dialog or touch the
     * callback.
     */
    private void copyText(TextView textView, View view) {
        ToastUtils.show(getContext().getString(R.string.copy_text_success));
        ClipboardUtils.copyText(textView.getText().toString());
    }

    /**
     * With no callback set, the confirm button does nothing at all: no copy, no toast and no
     * dismiss.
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
