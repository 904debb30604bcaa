/*
 * Centered confirm dialog with an optional title, HTML content and HTML description, cancel and
 * confirm buttons, and an embedded WebView that loads a fixed agreement page. Callers fill the
 * fields through the chained setters before the popup is created. onCreate reads those fields once
 * to fill or hide views, so later setter calls do not change views that are already built. Button
 * taps go through onClick to the listeners. Links inside the WebView either stay in the WebView
 * or, for the agreement page, open an LDWebViewFragment in the hosting LDActivity.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.core.utils.TextLayoutUtils;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContext;
import app.util.DensityUtils;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogWebViewConfirmView extends CenterPopupView implements View.OnClickListener {
    TextView titleView;
    TextView contentView;
    TextView descView;

    TextView cancelView;
    TextView confirmView;
    View divider1;
    View divider2;

    CharSequence title;
    CharSequence content;
    CharSequence desc;

    CharSequence cancelText;
    CharSequence confirmText;

    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;

    public DialogWebViewConfirmView(@NonNull Context context, int layoutId) {
        super(context);
        // bindLayoutId is set before addInnerContent so that getImplLayoutId already sees the
        // custom layout when the inner content is inflated. A value of 0 falls back to the
        // library's default confirm layout.
        this.bindLayoutId = layoutId;
        addInnerContent();
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        descView = findViewById(R.id.tv_desc);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // contentView is null-checked because a layout may lack tv_content. The title, desc,
        // cancel, confirm and divider2 views are used without checks, so every layout passed in
        // must provide them.
        if (contentView != null) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            if (!TextUtils.isEmpty(content)) {
                // The cast requires content to be a String. Html.fromHtml turns its markup into
                // spans, and the LinkMovementMethod set above makes any links in it tappable.
                Spanned tempSpanned = Html.fromHtml((String) content);
                contentView.setText(tempSpanned);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(desc)) {
            Spanned tempSpanned = Html.fromHtml((String) desc);
            descView.setText(tempSpanned);
            descView.setVisibility(View.VISIBLE);
            // When a description is shown the content text is 15sp; without one it is 14sp.
            if (contentView != null) contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            descView.setVisibility(View.GONE);
            if (contentView != null) contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // An empty cancel or confirm text hides that button together with divider2. divider1 is
        // left as the layout defines it.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            cancelView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        } else {
            confirmView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        // The content is measured against a width of 248dp, converted to pixels for the current
        // screen density.
        int maxWidth = (int) DensityUtils.dpToPx(getContext(), 248);
        if (contentView != null) {
            int lines = TextLayoutUtils.computeVisibleLines(contentView, maxWidth);
            if (lines == 1) {
                contentView.setGravity(Gravity.CENTER);
            } else {
                contentView.setGravity(Gravity.CENTER);
            }
        }



        // The WebView is used without a null check, so the layout must contain R.id.webview.
        WebView webView = findViewById(R.id.webview);
        //启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击链接时调用此方法
                //使用WebView加载链接地址而不是直接启动默认浏览器
                if(url.endsWith("agreement.html")){
                    // A link ending in agreement.html is not loaded in place. When the context is
                    // an LDActivity, it starts LDWebViewFragment with the user agreement URL and
                    // title; otherwise nothing opens.
                    if (getContext() instanceof LDActivity){
                        Bundle bundle = new Bundle();
                        bundle.putString("url", AgreementUrls.getUserAgreementUrl());

                        bundle.putString("title", AppContext.context.getString(R.string.user_agreement));
                        ((LDActivity)getContext()).start(LDWebViewFragment.class, bundle, (resultCode, result) -> {

                        });
                    }
                }else{

                    // Any other link replaces the current page in this same WebView.
                    view.loadUrl(url);
                }
                //返回true表示由WebView处理，返回false表示由系统处理
                return true;
            }
        });
        // The page is loaded after the client is set, so links followed from it go through
        // shouldOverrideUrlLoading above.
        webView.loadUrl("https://www.cloudapp.example/agreement.html");
    }


    /**
     * 获取标题
     */
    public TextView getTitleTextView() {
        // Looks the view up again on each call instead of returning the field that onCreate fills.
        return (TextView) this.findViewById(R.id.tv_title);
    }

    /**
     * 获取内容
     */
    public TextView getContentTextView() {
        return (TextView) this.findViewById(R.id.tv_content);
    }

    /**
     * 获取取消
     */
    public TextView getCancelTextView() {
        return (TextView) this.findViewById(R.id.tv_cancel);
    }

    /**
     * 获取确认
     */
    public TextView getConfirmTextView() {
        return (TextView) this.findViewById(R.id.tv_confirm);
    }

    /**
     * The setters only store values and return this for chaining. They must run before onCreate
     * for their values to appear.
     */
    public DialogWebViewConfirmView setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public DialogWebViewConfirmView setTexts(CharSequence title, CharSequence content, CharSequence desc) {
        this.title = title;
        this.content = content;
        this.desc = desc;
        return this;
    }

    public DialogWebViewConfirmView setCancelText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public DialogWebViewConfirmView setConfirmText(CharSequence text) {
        confirmText = text;
        return this;
    }

    /**
     * Returns the field, which stays null until onCreate has run.
     */
    public TextView getConfirmButton() {
        return confirmView;
    }


    @Override
    public void onClick(View v) {
        // Cancel always dismisses after the optional listener. Confirm dismisses only when
        // popupInfo.autoDismiss is set, so otherwise the dialog stays open after the confirm
        // listener runs.
        if (v == cancelView) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == confirmView) {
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
        // A maxWidth of 0 in popupInfo means no custom width, so the superclass value is used.
        return popupInfo.maxWidth == 0 ? super.getMaxWidth() :
                popupInfo.maxWidth;
    }
}
