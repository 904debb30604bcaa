/*
 * Activity whose content depends on a type read from the intent's "arguments" bundle. TYPE_WAKEUP
 * shows a container that closes the activity when tapped and calls wakeUp on the media controller.
 * TYPE_VIP_CHANGE shows the got-VIP dialog for a UserVipChangePopup payload and finishes the
 * activity when that dialog is dismissed. Both onCreate and onNewIntent store the type and data
 * and then call refreshContent, so a reused instance redraws for the newest request.
 */
package com.prinono.cloud.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.databinding.ViewTransBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.LinkCoreManager;

public class TransActivity extends LDActivity<ViewTransBinding> {
    public static final int TYPE_WAKEUP = 1000;

    public static final int TYPE_VIP_CHANGE = 1001;

    private int mType;
    private Object mData;

    @Override
    protected ViewTransBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return createBinding(layoutInflater);
    }

    /**
     * onCreateViewBinding delegates here, so overriding this method changes which binding is
     * inflated.
     */
    protected ViewTransBinding createBinding(LayoutInflater layoutInflater) {
        return ViewTransBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getBundleExtra("arguments");
        if (arguments != null) {
            // Without the bundle, mType keeps its previous value, which is 0 on first creation.
            // That matches neither type, so refreshContent only hides the container.
            mType = arguments.getInt("type");
            mData = arguments.getSerializable("data");
        }

        refreshContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type and data are read from the new intent's "arguments" bundle, as in onCreate.
        Bundle arguments = intent.getBundleExtra("arguments");
        // A new intent without the bundle keeps the earlier type and data, so refreshContent
        // repeats the previous content.
        if (arguments != null) {
            mType = arguments.getInt("type");
            mData = arguments.getSerializable("data");
        }
        refreshContent();
    }

    private void refreshContent() {
        // The container is hidden first, so a VIP-change request arriving through onNewIntent does
        // not leave an earlier wake-up view showing.
        binding.wakeUpContainer.setVisibility(View.GONE);
        if (mType == TYPE_WAKEUP) {
            binding.wakeUpContainer.setVisibility(View.VISIBLE);
            binding.wakeUpContainer.setOnClickListener((v) -> onCloseClicked(v));
            LinkCoreManager.getInstance().getMediaController().wakeUp();
        } else if (mType == TYPE_VIP_CHANGE) {
            // Data that is not a UserVipChangePopup shows nothing and leaves the activity open.
            if (mData instanceof UserVipChangePopup) {
                CommonDialogs.VipDialogs.showGotVipDialog(this, (UserVipChangePopup) mData, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }

                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
            }
        }
    }


    private void onCloseClicked(View view) {
        finish();
    }
}
