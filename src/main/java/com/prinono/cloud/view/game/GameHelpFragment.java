/*
 * Help screen for adding a game manually. It inflates its layout through view binding, sets the
 * toolbar title and makes the contact view open customer service.
 */
package com.prinono.cloud.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentGameHelpBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.utils.SupportUtils;

public class GameHelpFragment extends LDFragment {

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    /**
     * Kept separate so a subclass can override it; initView casts getBinding() to
     * FragmentGameHelpBinding, so an override must still return that type.
     */
    protected FragmentGameHelpBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentGameHelpBinding.inflate(inflater);
    }

    @Override
    public void setupToolbar(WJToolbar wjToolbar) {
        super.setupToolbar(wjToolbar);
        wjToolbar.setTitle(getString(R.string.how_do_you_add_a_game_manually));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        ((FragmentGameHelpBinding) getBinding()).contact.setOnClickListener((v) -> {
            // Customer service opens only once the privacy terms have been accepted; otherwise the
            // user help fragment is started by its class name instead.
            if (AppState.isPrivacyAccepted()) {
                SupportUtils.openCustomerService(activity);
            } else {
                start("com.ld.mine.fragment.UserHelpFragment", null, null);
            }
        });
    }
}
