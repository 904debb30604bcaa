/*
 * Lets the user pick which visible players belong to a group and submits the choice when the
 * screen closes. The selection starts from the current device's player list, and tapping a row
 * toggles that row's player in and out of it. finish is overridden, so both the back button and
 * any other close path send a non-empty selection to updateGroupPlayers, and the screen closes
 * only when that call's callback fires.
 */
package com.prinono.cloud.view.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.ld.playstream.databinding.ActivityGroupAddPlayerBinding;
import com.ld.projectcore.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.preview.FlagTextView;

import app.util.RomUtils;

import java.util.List;

/**
 * Lets the user toggle visible players in and out of the selection; a non-empty selection is sent
 * as the group's players when the screen closes.
 */
public class GroupPlayerAddActivity extends LDActivity {
    RecyclerView recyclerView;
    View emptyView;
    private SelectPlayerAdapter adapter;
    private int groupId;
    /**
     * Shared between the click handler, the row binder and finish; it holds the players currently
     * checked.
     */
    private List<CloudDevice> selectedPlayers;
    private List<CloudDevice> allPlayers;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater layoutInflater){
        return createBinding(layoutInflater);
    }

    protected ActivityGroupAddPlayerBinding createBinding(LayoutInflater layoutInflater){
        return ActivityGroupAddPlayerBinding.inflate(layoutInflater);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        // The transparent status bar color is applied only on API 23+ or when RomUtils reports
        // support.
        if (Build.VERSION.SDK_INT >= 23 || RomUtils.isStatusBarColorSupported()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent),0);
        }
        setupInsets();
    }

    private void setupInsets() {
        // The header's top padding follows the viewport's top inset on every metrics change.
        getContentView().setOnViewportMetricsChangeListener(metrics -> applyInsets(metrics));
    }

    private void applyInsets(ContentView.ViewportMetrics metrics) {
        View header = findViewById(com.ld.playstream.R.id.header);
        header.setPadding(0, metrics.paddingTop, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because initData fills the adapter and toggles views that
        // initViews looks up.
        initViews();
        initData();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void initViews(){
        findViewById(com.ld.playstream.R.id.iv_back).setOnClickListener(this::onBackClick);
        TextView tvCenter = findViewById(com.ld.playstream.R.id.tv_center);
        tvCenter.setText( com.ld.playstream.R.string.select_cloud_phone);
        recyclerView = findViewById(com.ld.playstream.R.id.add_player_recycler);
        emptyView = findViewById(com.ld.playstream.R.id.empty);
        adapter = new SelectPlayerAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudDevice player = (CloudDevice) adapter.getData().get(position);
                // The toggle depends on CloudDevice equality in contains and remove;
                // notifyItemChanged rebinds only this row so its check icon updates.
                if (selectedPlayers.contains(player)) {
                    selectedPlayers.remove(player);
                } else {
                    selectedPlayers.add(player);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    public void initData(){
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, the same value as GROUP_INVALID.
        groupId = intent.getIntExtra("groupId", -1);

        selectedPlayers = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().getPlayerList();
        allPlayers = LinkCoreManager.getInstance().getDeviceController().getVisiblePlayers();
        adapter.setNewData(allPlayers);
        // With no visible players, the empty view replaces the list.
        if (allPlayers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // An empty selection closes at once; otherwise closing waits for the updateGroupPlayers
        // callback, so the screen stays open until it arrives.
        if (selectedPlayers.size()<1){
            super.finish();
            return;
        }
        // 编辑分组时add
        LinkCoreManager.getInstance().getDeviceController().updateGroupPlayers(
                groupId, selectedPlayers, (newGroupId, state) -> {
                    onRemoveFinished(newGroupId, state);
                });
    }

    private void onRemoveFinished(int newGroupId, int state) {
        // Closes whatever newGroupId and state are reported.
        super.finish();
    }

    public class SelectPlayerAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {

        public SelectPlayerAdapter() {
            super(com.ld.playstream.R.layout.group_add_player_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDevice player) {
            convertPlayer(helper, player);
        }


        protected void convertPlayer(BaseViewHolder helper, CloudDevice player) {
            ImageView ivSelect = helper.getView(com.ld.playstream.R.id.select_img);
            // The check icon reflects membership in selectedPlayers at bind time.
            if (selectedPlayers.contains(player)) {
                ivSelect.setImageResource(com.ld.playstream.R.drawable.check_on);
            } else {
                ivSelect.setImageResource(com.ld.playstream.R.drawable.check_off);
            }

            FlagTextView playerName = helper.getView(com.ld.playstream.R.id.player_name);
            String showName = DeviceUtils.getDeviceTitle(player, true);
            // The name is drawn by FlagTextView together with the device code, at size 14 in a
            // fixed dark color.
            playerName.bindFlag(player.deviceCode, showName, 14, Color.parseColor("#020614"), 200);
        }
    }
}
