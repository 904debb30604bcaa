/*
 * General centred confirm dialog with an optional title, HTML content, HTML description and two
 * buttons. The constructor fixes the layout and inflates it at once, and the chained setters store
 * texts and listeners that onCreate binds. A part whose text is empty is hidden. Cancel runs its
 * listener and always dismisses, and confirm runs its listener and dismisses only under
 * popupInfo.autoDismiss.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.core.utils.TextLayoutUtils;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.DensityUtils;
import app.util.KeyboardUtils2;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogConfirmView extends CenterPopupView implements View.OnClickListener {

    TextView tvConfirm;
    TextView tvCancel;
    TextView tvTitle;
    TextView tvContent;
    TextView tvDesc;
    View divider1;
    View divider2;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    CharSequence title;
    CharSequence content;
    CharSequence desc;
    CharSequence cancelText;
    CharSequence confirmText;

    /**
     * A custom bindLayout must provide tv_title, tv_content, tv_desc, tv_cancel, tv_confirm and
     * both divider ids, since onCreate looks each of them up.
     */
    public DialogConfirmView(@NonNull Context context, int bindLayout) {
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
    protected void doShowAnimation() {
        // Does nothing without popupInfo. shadowBgAnimator runs only when popupInfo.hasShadowBg is set and popupInfo.hasBlurBg is not, and blurAnimator
        // runs only when popupInfo.hasBlurBg is set. popupContentAnimator runs whenever it exists.
        if (popupInfo == null) return;
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) {
            shadowBgAnimator.animateShow();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) popupContentAnimator.animateShow();
    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
        // This return happens after the base dismiss animation has already started.
        if (popupInfo == null) return;
        // The soft keyboard is hidden after super.doDismissAnimation() unless popupInfo.isViewMode is set.
        if (!popupInfo.isViewMode) {
            KeyboardUtils2.hideSoftInput(getHostWindow());
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (tvContent != null) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // content and desc are both cast to String before HTML parsing, so they must be passed
            // as plain String values, not spanned text.
            if (!TextUtils.isEmpty(content)) {
                Spanned html = Html.fromHtml((String) content);
                tvContent.setText(html);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            // Unlike DialogAgreementView, the description is parsed as HTML here. The local desc
            // shadows the field of the same name.
            Spanned desc = Html.fromHtml((String) this.desc);
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
            // A shown description raises the content to 15 sp, and without one the content uses 14
            // sp.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            tvDesc.setVisibility(GONE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // An empty text hides that button, and either button missing also hides divider2.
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
        if (
                TextLayoutUtils.computeVisibleLines(tvContent, (int) DensityUtils.dp2px(getContext(),248)) == 1
        ) {
            tvContent.setGravity(Gravity.CENTER);
        } else {
            tvContent.setGravity(Gravity.CENTER);
        }
    }

    /**
     * These getters search the view tree on each call, whereas getConfirmButton returns the field
     * set in onCreate, which is null before onCreate runs.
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

    public DialogConfirmView setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * The texts are read only in onCreate, so set them before the dialog is created, since later
     * calls leave the bound views unchanged.
     */
    public DialogConfirmView setTexts(CharSequence title, CharSequence content, CharSequence desc) {
        this.title = title;
        this.content = content;
        this.desc = desc;
        return this;
    }

    public DialogConfirmView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogConfirmView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TextView getConfirmButton() {
        return tvConfirm;
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses after its listener. Confirm dismisses only when popupInfo.autoDismiss is set.
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == tvConfirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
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
