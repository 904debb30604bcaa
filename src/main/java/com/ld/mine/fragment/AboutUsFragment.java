/*
 * Builds the about screen: it labels the agreement, privacy and version rows, shows the app's
 * version text and icon, and wires row clicks to web pages or an update check. setupViews runs
 * after the base view setup and starts an async update fetch. Its callback, refreshUpdateBadge,
 * shows the red point on the version row. That point and the version row's click share a stored
 * flag keyed by the installed version code, so once the row is tapped the point stays hidden until
 * the installed version changes.
 */
package com.ld.mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.mine.databinding.AboutUsLayoutBinding;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.utils.AppUpdateChecker;

import app.storage.KeyValueStore;

import app.util.DeviceUtils;

/**
 * 关于我们
 */
public class AboutUsFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected AboutUsLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false, so the binding's root is inflated against container's layout
        // params but is not added to it here.
        return AboutUsLayoutBinding.inflate(inflater,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.about_us));
    }

    public void setupViews() {
        ((AboutUsLayoutBinding) binding).userAgreement.itemName.setText(getString(R.string.user_agreement));
        ((AboutUsLayoutBinding) binding).privacyPolicy.itemName.setText(getString(R.string.user_policy));
        // Once privacy is accepted, the user agreement row, the link and the rights text are
        // hidden, leaving the privacy row and the version info.
        if (AppState.isPrivacyAccepted()) {
            ((AboutUsLayoutBinding) binding).userAgreement.getRoot().setVisibility(View.GONE);
            ((AboutUsLayoutBinding) binding).link.setVisibility(View.GONE);
            ((AboutUsLayoutBinding) binding).allRightsReserved.setVisibility(View.GONE);
        }
        ((AboutUsLayoutBinding) binding).versionUpdate.itemName.setText(getString(R.string.version_update));
        // The same version text feeds both the version row, shown as "V" plus the name, and the
        // label under the icon.
        String name = DeviceUtils.getVersionText(activity,false);
        ((AboutUsLayoutBinding) binding).versionUpdate.itemDesc.setText("V" + name);
        ((AboutUsLayoutBinding) binding).versionName.setText(getString(R.string.version_num) + " " + name);
        // Falls back to a bundled drawable when no icon bitmap comes back for the package.
        Bitmap appIcon = DeviceUtils.getAppIcon(activity, activity.getPackageName());
        if (appIcon!= null){
            ((AboutUsLayoutBinding) binding).appIcon.setImageBitmap(appIcon);
        }
        else {
            ((AboutUsLayoutBinding) binding).appIcon.setImageResource(R.drawable.phone_login_icon);
        }
        ((AboutUsLayoutBinding) binding).userAgreement.getRoot().setOnClickListener(this::onUserAgreementClick);
        ((AboutUsLayoutBinding) binding).privacyPolicy.getRoot().setOnClickListener(this::onUserPolicyClick);
        ((AboutUsLayoutBinding) binding).versionUpdate.getRoot().setOnClickListener(this::onUpdateClick);
        ((AboutUsLayoutBinding) binding).link.setOnClickListener(AboutUsFragment::onNoOpClick);
        // The fetched result arrives later through refreshUpdateBadge, which touches nothing but
        // the red point.
        AppUpdateChecker.fetchUpdate(this::refreshUpdateBadge);
    }

    private void onUserAgreementClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.user_agreement));
        bundle.putString("url", AgreementUrls.getUserAgreementUrl());
        // Both agreement rows open the same web fragment, passing the page under "url" and its
        // heading under "title".
        start(LDWebViewFragment.class, bundle);

    }

    private void onUserPolicyClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AgreementUrls.getPrivacyPolicyUrl());
        bundle.putString("title", getString(R.string.user_policy));
        start(LDWebViewFragment.class, bundle);
    }

    private void onUpdateClick(View view) {
        // Runs a full update check, then marks the hint seen for the installed version code and
        // hides the red point at once.
        AppUpdateChecker.checkUpdate(activity, true, true, null);
        // Remember that the update hint for this version has been seen
        KeyValueStore.putBoolean("app_update_" + DeviceUtils.getAppVersionCodeCached(), true);
        ((AboutUsLayoutBinding) binding).versionUpdate.redPoint.setVisibility(View.GONE);
    }

    private void refreshUpdateBadge(AppUpdateBean bean) {
        int versionCode = DeviceUtils.getAppVersionCodeCached();
        // Example: installed code 110 and fetched code 120 with isCheckUpdate true show the point
        // unless "app_update_110" was stored true by onUpdateClick. When the fetched code is not
        // newer, the point is left as it is.
        if (bean.version_code > versionCode && bean.isCheckUpdate()) {
            if (!KeyValueStore.getBoolean("app_update_" + versionCode, false)) {
                ((AboutUsLayoutBinding) binding).versionUpdate.redPoint.setVisibility(View.VISIBLE);
            } else {
                ((AboutUsLayoutBinding) binding).versionUpdate.redPoint.setVisibility(View.GONE);
            }
        }
    }

    private static void onNoOpClick(View v) {
    }
}
