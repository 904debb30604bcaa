/*
 * Shows PC install steps: two step texts chosen by the "type" argument, a guide image chosen by
 * the privacy-accepted state, and a link line built as HTML from the configured install URL. The
 * arguments are read in onCreate so that type and title are ready for both onViewCreated and
 * setupToolbar.
 */
package com.prinono.cloud.view.home;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentEmulatorWinEnvBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.AppConfig;

public class EmulatorWinEnvFragment extends LDFragment {
    /**
     * 0 and 1 select the two variant step texts; any other value falls back to the generic steps.
     */
    private int type = 0;
    private String title;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected FragmentEmulatorWinEnvBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentEmulatorWinEnvBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a missing "type" key reads as 0 and selects the first
        // variant.
        type = getArguments().getInt("type");
        title = getArguments().getString("title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type == 0) {
            ((FragmentEmulatorWinEnvBinding) binding).title.setText(R.string.pc_install_5_32_step1);
            ((FragmentEmulatorWinEnvBinding) binding).title2.setText(R.string.pc_install_5_32_step2);
        } else if (type == 1) {
            ((FragmentEmulatorWinEnvBinding) binding).title.setText(R.string.pc_install_5_64_step1);
            ((FragmentEmulatorWinEnvBinding) binding).title2.setText(R.string.pc_install_5_64_step2);
        } else {
            ((FragmentEmulatorWinEnvBinding) binding).title.setText(R.string.pc_install_step1);
            ((FragmentEmulatorWinEnvBinding) binding).title2.setText(R.string.pc_install_step2);
        }
        int img = -1;
        // The guide image depends only on whether privacy has been accepted: the global variant if
        // it has, the plain one if not.
        if (AppState.isPrivacyAccepted()) {
            img = R.drawable.global_guide_1;
        } else {
            img = R.drawable.guide_1;
        }
        ((FragmentEmulatorWinEnvBinding) binding).guideImage.setImageResource(img);
        ((FragmentEmulatorWinEnvBinding) binding).openInBrowse.setText(Html.fromHtml(getString(R.string.install_step1, AppConfig.configInfo.installUrl)));
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // If the "title" argument was absent, the title set here is null.
        toolbar.setTitle(title);
    }
}
