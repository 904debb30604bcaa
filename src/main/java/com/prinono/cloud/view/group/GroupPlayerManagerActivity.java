/*
 * Manages the players of one group. It lists the current device's players, removes a player when
 * its row's child view is clicked, and opens GroupPlayerAddActivity to add more. The list is
 * reloaded on every resume, so changes made in the add screen appear on return. On close, the
 * group id and name go back as the result, with the result code taken from the launching intent's
 * groupAction extra.
 */
package com.prinono.cloud.view.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityGroupingManagerBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.view.group.adapter.GroupPlayerAdapter;

import app.util.RomUtils;
import app.util.ToastUtils;

import java.util.List;

public class GroupPlayerManagerActivity extends LDActivity {

    private RecyclerView recyclerView;
    private GroupPlayerAdapter adapter;
    private int groupId = -1;
    private String mGroupName;
    private TextView titleView;
    private View emptyView;
    private View addDeviceView;
    private LinearLayout rootLayout;
    /**
     * Used as the activity result code; it stays GROUP_UNKNOWN when no groupAction extra is given.
     */
    private int resultCode = GroupOperationCallback.GROUP_UNKNOWN;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater layoutInflater){
        return createBinding(layoutInflater);
    }

    protected ActivityGroupingManagerBinding createBinding(LayoutInflater layoutInflater){
        return ActivityGroupingManagerBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        findViewById(R.id.add_device).setOnClickListener(this::onAddDeviceClick);

        titleView = findViewById(R.id.tv_center);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.add_player_recycler);
        addDeviceView = findViewById(R.id.add_device);
        rootLayout = findViewById(R.id.root_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupPlayerAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this::onPlayerChildClick);
    }

    private void onAddDeviceClick(View v) {
        Intent intent = new Intent(GroupPlayerManagerActivity.this, GroupPlayerAddActivity.class);
        // The add screen reads groupId from this extra.
        intent.putExtra("groupId", groupId);
        intent.putExtra("mGroupName", mGroupName);
        startActivity(intent);
    }

    private void onPlayerChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field rather than the listener's adapter parameter.
        CloudDevice player = (CloudDevice) this.adapter.getData().get(position);
        LinkCoreManager.getInstance().getDeviceController().removeFromGroup(
                groupId, player, (state, newGroupId) -> onRemoveResult(player, state, newGroupId)
        );
    }

    private void onRemoveResult(CloudDevice player, int state, int newGroupId) {
        // A newGroupId of 0 counts as success and reloads the list; any other value shows a
        // failure toast with the player's name.
        if (newGroupId == 0) {
            ToastUtils.show(player.getDisplayName() + getString(R.string.remove_success));
            refreshPlayerList();
        } else {
            ToastUtils.show(player.getDisplayName() + getString(R.string.remove_fail));
        }
    }

    @Override
    protected void initStatusBar(){
        StatusBarUtil.setLightMode(this);
        if (Build.VERSION.SDK_INT >= 23 || RomUtils.isStatusBarColorSupported()) {
            StatusBarUtil.setColor(this, getResources().getColor(com.ld.projectcore.R.color.transparent),0);
        }
        setupInsets();
    }

    private void setupInsets() {
        getContentView().setOnViewportMetricsChangeListener(metrics -> applyInsets(metrics));
    }

    private void applyInsets(ContentView.ViewportMetrics metrics) {
        View header = findViewById(R.id.header);
        header.setPadding(0, metrics.paddingTop, 0, 0);
    }

    public void initData(){
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", -1);
        mGroupName = intent.getStringExtra("groupName");
        resultCode = intent.getIntExtra("groupAction", GroupOperationCallback.GROUP_UNKNOWN);
        titleView.setText(mGroupName);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Covers both the first display and the return from the add screen.
        refreshPlayerList();
    }

    private void refreshPlayerList() {
        // The list comes from the current device's player list; groupId plays no part in the
        // lookup.
        List<CloudDevice> players = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().getPlayerList();

        if (players.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.setNewData(players);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("mGroupName", mGroupName);
        // The result code is the action passed in at launch; removals made on this screen do not
        // change it.
        setResult(resultCode, intent);
        super.finish();
    }
}
