/*
 * Confirm-style centered popup for a room. It shows a title, HTML content, an optional description
 * and due time, cancel and confirm buttons, and a copy button that puts a share text built from
 * the room name, invitation code and room type on the clipboard. Callers fill the text fields
 * through the chainable setters and the listeners through setListeners before the dialog is
 * created, because onCreate reads those fields once to set each view's text and visibility. Both
 * button clicks go through the single onClick, which calls the matching listener and then decides
 * whether to close.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;
import com.prinono.cloud.view.room.RoomUtils;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.ToastUtils;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogRoomCodeView extends CenterPopupView implements View.OnClickListener {

    TextView contentTextView;
    TextView titleView;
    TextView descView;
    TextView cancelButton;
    TextView dueTimeView;
    TextView confirmButton;

    CharSequence title;
    CharSequence contentText;
    CharSequence descText;

    CharSequence dueTimeText;

    CharSequence cancelText;
    CharSequence confirmText;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    View divider1, divider2;
    String roomName;
    String invitationCode;
    int roomType;

    /**
     * bindLayoutId has to be set before addInnerContent, because inflation asks getImplLayoutId,
     * which reads it. Passing 0 selects the library's default confirm layout.
     */
    public DialogRoomCodeView(Context context, int confirmLayoutId, String roomName, String invitationCode, int roomType) {
        super(context);
        this.bindLayoutId = confirmLayoutId;
        addInnerContent();
        this.roomName = roomName;
        this.invitationCode = invitationCode;
        this.roomType = roomType;
    }

    @Override
    protected int getImplLayoutId() {
        return this.bindLayoutId != 0 ? this.bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    /**
     * Nothing animates without popupInfo. The shadow plays only when shadow is on and blur is off;
     * otherwise the blur plays when blur is on, so with both set the blur wins. The content
     * animator runs in every case where its animator exists.
     */
    @Override
    protected void doShowAnimation() {
        if (this.popupInfo == null) {
            return;
        }
        if (this.popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            if (shadowBgAnimator != null) {
                shadowBgAnimator.animateShow();
            }
        } else if (popupInfo.hasBlurBg) {
            if (blurAnimator != null) {
                blurAnimator.animateShow();
            }
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = (TextView) findViewById(R.id.tv_title);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        descView = (TextView) findViewById(R.id.tv_desc);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        dueTimeView = (TextView) findViewById(R.id.dueTime);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (contentTextView != null) {
            // Link movement is set even when the content ends up hidden, so anchors in the parsed
            // HTML stay clickable whenever content is shown.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            if (!TextUtils.isEmpty(contentText)) {
                Spanned spanned = Html.fromHtml((String) contentText);
                contentTextView.setText(spanned);
                contentTextView.setVisibility(View.VISIBLE);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }

        // The content size depends on the description: 15sp when a description is shown, 14sp when
        // it is empty or null.
        if (!TextUtils.isEmpty(descText)) {
            Spanned descSpanned = Html.fromHtml((String) descText);
            descView.setText(descSpanned);
            descView.setVisibility(View.VISIBLE);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.f);
        } else {
            descView.setVisibility(View.GONE);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        }

        // divider2 is hidden if either the cancel text or the confirm text is empty. divider1 is
        // never changed in this method.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        // The due time is shown as given, with no HTML parsing, unlike the content and
        // description.
        if (!TextUtils.isEmpty(dueTimeText)) {
            dueTimeView.setVisibility(View.VISIBLE);
            dueTimeView.setText(dueTimeText);
        } else {
            dueTimeView.setVisibility(View.GONE);
        }

        // The copy button works on its own, with no listener involved and without closing the
        // dialog.
        findViewById(R.id.copy_button).setOnClickListener(v -> onCopyClick(v));
    }

    private void onCopyClick(View view) {
        // The share text is built at click time from the three values stored by the constructor.
        String text = RoomUtils.buildShareText(roomName, invitationCode, roomType);
        ClipboardUtils.copyText(text);
        ToastUtils.show(getContext().getString(R.string.copied_to_the_paste_board));
    }

    /**
     * These four getters look the views up by id in the inflated content, so they work right after
     * construction. getConfirmButton instead returns the field filled in onCreate, which is null
     * before onCreate runs.
     */
    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }

    public TextView getCancelTextView() {
        return findViewById(R.id.tv_cancel);
    }

    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }

    /**
     * The confirm listener comes first and the cancel listener second, the reverse of the field
     * order.
     */
    public DialogRoomCodeView setListeners(OnConfirmListener confirmLis, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmLis;
        return this;
    }

    /**
     * Content and description must be String instances, because onCreate casts them to String for
     * HTML parsing.
     */
    public DialogRoomCodeView setContent(CharSequence title, CharSequence contentText, CharSequence descText) {
        this.title = title;
        this.contentText = contentText;
        this.descText = descText;
        return this;
    }


    public DialogRoomCodeView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogRoomCodeView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogRoomCodeView setDueTime(CharSequence dueTimeText) {
        this.dueTimeText = dueTimeText;
        return this;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void onClick(View v) {
        // Cancel always closes the dialog after its listener runs. Confirm closes only when
        // popupInfo.autoDismiss is set, so a caller can keep the dialog open after confirm.
        if (v == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();

        } else if (v == confirmButton) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }

    @Override
    protected int getMaxWidth() {
        // A maxWidth of 0 means unset and falls back to the parent's limit. Any other value, such
        // as 600, is used directly as the cap.
        return popupInfo.maxWidth == 0 ? super.getMaxWidth() : popupInfo.maxWidth;
    }
}
