/*
 * Builds a customer-service screen from AppConfig.configInfo when the view is created. It shows a
 * group label with the configured group number appended, a fixed description, a QR code image
 * loaded from the configured URL, and a button that copies the group number through SupportUtils.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.UserHelpLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.utils.SupportUtils;

import app.util.ImageLoader;

public class UserHelpFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected UserHelpLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return UserHelpLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    /**
     * The label is the localized prefix concatenated directly with configInfo.qq, with no
     * separator added.
     */
    public void setupView() {
        ((UserHelpLayoutBinding) getBinding()).qqGroupText.setText(getString(R.string.player_communication_group) + AppConfig.configInfo.qq);
        ((UserHelpLayoutBinding) getBinding()).descText.setText(R.string.questions_or_suggestions);
        ((UserHelpLayoutBinding) getBinding()).joinGroupBtn.setOnClickListener(v -> {
            onFeedbackClick(v);
        });
        // Loads the configured QR code URL into the view, passing the activity as context.
        ImageLoader.load(activity, ((UserHelpLayoutBinding) getBinding()).qrCode, AppConfig.configInfo.qrCodeUrl);
    }

    private void onFeedbackClick(View v) {
        // Copying goes through SupportUtils with the host activity; no text is built here.
        SupportUtils.copyQqNumber(activity);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.customer_service));
    }
}
