/*
 * Shows the current device's player devices as a single-choice list and, on confirm, opens the
 * share form for the chosen one. initData loads the list and closes the host activity when the
 * list is empty. Otherwise it fills the adapter. The adapter draws a radio mark on each row by
 * comparing the row with selectedPosition, and it enables the confirm button when it binds the
 * selected row. Item clicks move selectedPosition and rebind every row, and the confirm click
 * reads the device at that index.
 */
package com.prinono.cloud.view.share;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.SelectDeviceLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

import app.util.AppContext;

import java.util.List;

public class SelectShareDeviceFragment extends LDFragment {
    private RecyclerView recyclerView;
    private SelectDeviceAdapter deviceAdapter;
    private TextView confirmButton;

    /**
     * Index into the adapter's data of the chosen row. It starts at 0, so the first device is
     * preselected and the confirm button becomes enabled as soon as that row binds.
     */
    private int selectedPosition = 0;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected SelectDeviceLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return SelectDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    public void initViews() {
        recyclerView = ((SelectDeviceLayoutBinding) binding).recyclerView;
        confirmButton = ((SelectDeviceLayoutBinding) binding).installAllButton;
        // Stays disabled until bindItem draws the selected row, so a tap cannot reach
        // onConfirmClick before the adapter holds data.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        // Reads by index from the adapter data. This needs initData to have created deviceAdapter
        // and selectedPosition to be within the list.
        goToShareDevice(deviceAdapter.getData().get(selectedPosition));
    }

    private void goToShareDevice(CloudDevice item) {
        if (item != null) {
            String title = AppContext.context.getString(R.string.share_to_friend_args, item.getDisplayName());
            Bundle bundle = new Bundle();
            // These keys are the ones ShareDeviceFragment.initData reads to look the device up
            // again by id and code.
            bundle.putInt("Indexemu", item.deviceCode);
            bundle.putString("deviceId", item.deviceId);
            bundle.putString("title", title);
            start(ShareDeviceFragment.class, bundle);
        }
    }

    public void initData() {
        List<CloudDevice> deviceList = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().getPlayerList();

        // With no players there is nothing to choose, so the activity is closed and no adapter or
        // listener is set up.
        if (deviceList.isEmpty()) {
            activity.finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        deviceAdapter = new SelectDeviceAdapter();
        recyclerView.setAdapter(deviceAdapter);

        deviceAdapter.setOnItemClickListener(this::onItemSelected);
        deviceAdapter.setNewData(deviceList);
    }

    private void onItemSelected(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Clicking the row that is already selected does nothing. Any other row becomes selected,
        // and the whole list is rebound so the old and new rows both swap their radio images.
        if (position != selectedPosition) {
            selectedPosition = position;
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getArguments().getString("title"));
    }

    private class SelectDeviceAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {
        public SelectDeviceAdapter() {
            super(R.layout.select_mnq_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDevice item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, CloudDevice device) {
            ImageView selectImageView = holder.getView(R.id.select_img);
            RTextView installButton = (RTextView) holder.getView(R.id.install_btn);

            // The shared row layout has an install button that this list never shows.
            installButton.setVisibility(View.GONE);

            // Selection follows the row's layout position. Only the selected branch touches
            // confirmButton, so the button is turned on here and never turned off.
            if (selectedPosition == holder.getLayoutPosition()) {
                selectImageView.setImageResource(R.drawable.radio2_sel);
                confirmButton.setEnabled(true);
            } else {
                selectImageView.setImageResource(R.drawable.radio2_unselect);
            }

            ((FlagTextView) holder.getView(R.id.mnq_name))
                    .bindFlag(device.deviceCode, DeviceUtils.getDeviceTitle(device,true), 14, Color.parseColor("#020614"), 200);
        }
    }
}
