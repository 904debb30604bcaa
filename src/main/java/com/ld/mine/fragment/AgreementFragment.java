/*
 * Loads the page given in the "url" argument into a WebView, under a toolbar titled from the
 * "title" argument. initData configures the WebView before it loads the page.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.databinding.ActivityAgreementBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

/**
 * 用户协议
 */
public class AgreementFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected ActivityAgreementBinding inflateBinding(LayoutInflater inflater, ViewGroup container)  {
        return ActivityAgreementBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void initData() {
        WebSettings settings = ((ActivityAgreementBinding) binding).webView.getSettings();
        // A wide viewport with overview mode fits the page to the screen width. DOM storage and
        // JavaScript are on, all zooming is off, and text is laid out in a single column.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String url = getArguments().getString("url","");
        ((ActivityAgreementBinding) binding).webView.loadUrl(url);
    }
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title and the URL both come from the same arguments bundle, so the caller has to
        // supply it.
        toolbar.setTitle(getArguments().getString("title"));
    }
}
