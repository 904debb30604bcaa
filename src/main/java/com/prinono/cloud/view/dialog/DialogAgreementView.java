/*
 * Shows the service agreement and privacy policy prompt as a centred popup. The constructor turns
 * the description's HTML links into UrlSpan instances, so a tap opens an in-app web page instead
 * of the link target. Which page opens depends only on the link's href: "service" opens the user
 * agreement, and any other value opens the privacy policy. The setters only store values, and
 * onCreate binds them, hiding each part whose text is empty.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.core.utils.TextLayoutUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import app.util.DensityUtils;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Centred agreement dialog. The constructor fills cancel, confirm, content and description from
 * string resources, and onCreate binds them to views. Cancel always dismisses. Confirm dismisses
 * only when popupInfo.autoDismiss is set.
 */
public class DialogAgreementView extends CenterPopupView implements View.OnClickListener {

    TextView tvConfirm;
    TextView tvCancel;
    TextView tvContent;
    TextView tvDesc;
    View divider1;
    View divider2;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    CharSequence content;
    CharSequence desc;
    CharSequence cancelText;
    CharSequence confirmText;

    @Override
    protected int getMaxWidth() {
        // A maxWidth of 0 means unset and falls back to 90% of XPopupUtils.getAppWidth(getContext()). For example,
        // 1000 gives 900, and the int cast drops any fraction.
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getAppWidth(getContext()) * .9f) : popupInfo.maxWidth;
    }

    public DialogAgreementView(@NonNull Context context) {
        super(context);
        this.setCancelText(getContext().getString(R.string.use_later));
        this.setConfirmText(getContext().getString(R.string.agree));
        this.setContent(getContext().getString(R.string.service_agreement_and_privacy_policy));

        // Replace the HTML links with spans that open the agreement pages in-app
        Spanned desc = Html.fromHtml(getContext().getString(R.string.service_agreement_and_privacy_policy_desc));
        SpannableStringBuilder style = new SpannableStringBuilder(desc);
        // getSpans covers the whole description, so every URLSpan in it gets replaced.
        Object[] urlSpans = style.getSpans(0, desc.length(), URLSpan.class);
        for (Object ub : urlSpans) {
            URLSpan urlSpan = (URLSpan) ub;
            // The new span copies the old span's start, end and flags so the same text stays
            // clickable. Removing the old URLSpan afterwards leaves UrlSpan as the only click
            // target on that range.
            style.setSpan(
                    new UrlSpan(urlSpan.getURL()),
                    style.getSpanStart(ub),
                    style.getSpanEnd(ub),
                    style.getSpanFlags(ub)
            );
            style.removeSpan(ub);

        }

        // desc is stored as the span builder itself, not as HTML, and onCreate sets it directly so
        // the spans survive.
        this.setDesc(style);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // content is cast to String before HTML parsing. The constructor's resource string passes
        // the cast, but a non-String CharSequence given to setContent would fail it.
        if (tvContent != null) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            if (!TextUtils.isEmpty(content)) {
                Spanned html = Html.fromHtml((String) content);
                tvContent.setText(html);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            // LinkMovementMethod routes taps on the description to UrlSpan.onClick, and without it
            // the links would not respond.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
            // Content uses 15 sp when a description is shown and 14 sp when it is not.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            tvDesc.setVisibility(GONE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // An empty cancel or confirm text hides that button and divider2, while divider1 is looked
        // up but not changed.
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
     * These getters search the view tree on every call, whereas getConfirmButton returns the field
     * assigned in onCreate, which is null until onCreate runs.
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
     * Listeners are only stored and are read at tap time in onClick.
     */
    public DialogAgreementView setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Each setter returns this for chaining. The value is read only in onCreate, so later calls do
     * not change views already bound.
     */
    public DialogAgreementView setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public DialogAgreementView setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    public DialogAgreementView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogAgreementView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TextView getConfirmButton() {
        return tvConfirm;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. Confirm dismisses only when popupInfo.autoDismiss is set, so
        // otherwise the confirm listener must close the dialog.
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

    private class UrlSpan extends ClickableSpan {

        private String mUrl;

        UrlSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View view) {
            // The popup's context must be an LDActivity, or this cast throws ClassCastException.
            LDActivity mLDActivity = (LDActivity) getContext();
            Bundle bundle = new Bundle();
            // For example, a link written with href "service" opens the user agreement under the
            // user_agreement title. Any other href opens the privacy policy under user_policy.
            if ("service".equals(mUrl)) {
                bundle.putString("url", AgreementUrls.getUserAgreementUrl());
                bundle.putString("title", getContext().getString(R.string.user_agreement));
            } else {
                bundle.putString("url", AgreementUrls.getPrivacyPolicyUrl());
                bundle.putString("title", getContext().getString(R.string.user_policy));
            }
            // The web fragment receives the page through the "url" and "title" bundle keys.
            mLDActivity.start(LDWebViewFragment.class, bundle, null);
        }
    }


}
