/*
 * Title, description, preset text and hint are stored by setTexts and applied in onCreate, which
 * also gives the field focus. Cancel runs its listener and always dismisses. getMaxWidth defers to
 * the base limit unless popupInfo.maxWidth is set.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Input dialog whose confirm passes the entered text to OnInputConfirmListener. A bindLayout of 0
 * selects the default xpopup confirm layout.
 */
public class DialogInputView extends CenterPopupView implements View.OnClickListener {

    TextView tvConfirm;
    TextView tvCancel;
    TextView tvTitle;
    EditText tvContent;
    TextView tvDesc;
    View divider1;
    View divider2;
    OnCancelListener cancelListener;
    OnInputConfirmListener confirmListener;
    CharSequence title;
    CharSequence content;
    CharSequence hint;
    CharSequence desc;
    CharSequence cancelText;
    CharSequence confirmText;

    public DialogInputView(@NonNull Context context, int bindLayout) {
        super(context);
        // bindLayoutId is assigned before addInnerContent() runs, and getImplLayoutId reads it.
        this.bindLayoutId = bindLayout;
        addInnerContent();
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        // A custom layout must use an EditText for tv_content, or this cast fails.
        tvContent = (EditText) findViewById(R.id.tv_content);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // The title is set even when empty, so the title view stays visible with no text, unlike
        // the description below.
        tvTitle.setText(title);

        tvContent.setText(content);
        tvContent.setHint(hint);
        // Focus goes to the field when the popup is created, so typing can start without a tap.
        tvContent.requestFocus();

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        } else {
            tvDesc.setVisibility(GONE);
            // Clearing the text too keeps a hidden description empty.
            tvDesc.setText("");
        }

        // An empty button text hides that button, and either button missing also hides divider2.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        } else {
            tvCancel.setVisibility(GONE);
            divider2.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        } else {
            tvConfirm.setVisibility(GONE);
            divider2.setVisibility(GONE);
        }
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    /**
     * Returns the EditText typed as a TextView.
     */
    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }


    public TextView getCancelTextView() {
        return findViewById(R.id.tv_cancel);
    }


    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }

    public DialogInputView setListeners(OnInputConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * The order is title, desc, content, hint, unlike DialogConfirmView.setTexts, which takes
     * title, content, desc. content is the field's preset text, and hint shows while the field is
     * empty.
     */
    public DialogInputView setTexts(CharSequence title, CharSequence desc, CharSequence content, CharSequence hint) {
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public DialogInputView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogInputView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == tvConfirm) {
            if (confirmListener != null) {
                // The text is read at tap time and passed even when empty. Confirm dismisses only
                // when popupInfo.autoDismiss is set.
                confirmListener.onConfirm(tvContent.getText().toString());
            }
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    @Override
    protected int getMaxWidth() {
        // A maxWidth of 0 means unset and defers to CenterPopupView's own limit.
        return popupInfo.maxWidth == 0 ? super.getMaxWidth() : popupInfo.maxWidth;
    }
}
