/*
 * A fragment that shows the current user's spell group. On every resume, and when the toolbar's
 * refresh button is tapped, it asks AccountApi for the group info, writes a summary line, and
 * fills a grid with the members plus empty slots up to the group size. It needs a UserInfo under
 * the argument key userInfo, read in onCreate before any load can run. Only the toolbar refresh
 * shows toasts for failure or success; the load on resume is silent.
 */
package com.prinono.cloud.view.home.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.databinding.FragmentUnlockVipBinding;
import com.ld.sdk.account.entry.vip.SpellGroupDetailList;

import app.util.ImageLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UnlockVipFragment extends LDFragment<FragmentUnlockVipBinding> {

    private UserInfo userInfo;
    private String spellGroupCode = "";

    @Override
    protected FragmentUnlockVipBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateBinding(inflater, viewGroup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that userInfo is set before onResume triggers the first load; with no
        // arguments, this line throws.
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
    }

    protected FragmentUnlockVipBinding inflateBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        // Not attached to the parent; the fragment framework adds the returned root view itself.
        return FragmentUnlockVipBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.get_friends_to_unlock_members));
        toolbar.getRightButton().setVisibility(View.VISIBLE);
        toolbar.getRightButton().setImageResource(R.drawable.ic_refresh_vip);
        // A manual refresh passes true, so its result is reported by toast.
        toolbar.getRightButton().setOnClickListener(v-> loadSpellGroup(true));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSpellGroup(false);
    }

    private void loadSpellGroup(boolean showToast) {
        AccountApi.getInstance(activity).getSpellGroupInfo(userInfo.userId, userInfo.token,
                (response, error) -> {
                    // A transport error, a missing or unsuccessful response, or missing data ends
                    // the load with the views unchanged.
                    if (error != null || response == null || !response.isSuccess() || response.data == null) {
                        if (showToast) {
                            ToastUtils.showToast(getString(R.string.refresh_fail));
                        }
                        return;
                    }
                    spellGroupCode = response.data.spellGroupCode;
                    // groupTotalNum fills both format arguments, and the string is rendered as
                    // HTML for its markup.
                    String tipText = getString(R.string.you_have_one_ticket, "" + response.data.groupTotalNum, "" + response.data.groupTotalNum);
                    getBinding().subTitle.setText(Html.fromHtml(tipText));
                    List<SpellGroupDetailList> lists = new ArrayList<>();
                    lists.addAll(response.data.spellGroupDetailList);
                    // pad with empty slots up to the group size
                    for (int i = lists.size(); i < response.data.groupTotalNum; i++) {
                        // For example, 2 returned members and groupTotalNum 5 give 3 empty
                        // entries, 5 cells in all; a list already at or above the group size gets
                        // none.
                        lists.add(new SpellGroupDetailList());
                    }
                    showMembers(lists);
                    if (showToast) {
                        ToastUtils.showToast(getString(R.string.refresh_finish));
                    }

                });
    }

    private void showMembers(List<SpellGroupDetailList> members) {
        SpellGroupAdapter adapter = new SpellGroupAdapter();
        adapter.setNewData(members);
        // A new adapter is built on each load. The column count is the cell count capped at 4, so
        // 5 cells give 4 columns and two rows.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(activity, members.size() <= 4 ? members.size() : 4));
        getBinding().recyclerView.setAdapter(adapter);
    }

    class SpellGroupAdapter extends BaseQuickAdapter<SpellGroupDetailList, BaseViewHolder> {

        public SpellGroupAdapter() {
            super(R.layout.user_join_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpellGroupDetailList item) {
            bindMember(helper, item);

        }

        protected void bindMember(BaseViewHolder helper, SpellGroupDetailList item) {
            // Empty slots, such as those added by the padding, show no name and a transparent
            // image.
            if (TextUtils.isEmpty(item.username)) {
                helper.setText(R.id.name, "");
                ImageView imageView = helper.getView(R.id.image);

                imageView.setImageResource(R.drawable.shape_trans);
            } else {
                helper.setText(R.id.name, item.username);
                ImageView imageView = helper.getView(R.id.image);

                // Loads the head portrait from its URL, with default_head_portrait passed
                // alongside to ImageLoader.
                ImageLoader.loadImage(getActivity(), imageView,
                         item.headPortraitUrl,
                        R.drawable.default_head_portrait);
            }
        }
    }

}
