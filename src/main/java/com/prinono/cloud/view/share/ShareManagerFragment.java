/*
 * A screen listing who a device is shared with, where the user can stop a share or leave one.
 * initData finds the device from the arguments and hides the add button for non-owners. loadUsers
 * then splits shareUsers by isEnableOperate, puts the owner first and fills the adapter, and
 * loadOpLogs fetches operation logs to mark the row of the first log entry's user. Tapping a row's
 * button asks for confirmation and calls removeUserShare, and on success the list is rebuilt from
 * the device. The add button opens ShareDeviceFragment for the same device.
 */
package com.prinono.cloud.view.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragShareUserManageBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.prinono.cloud.view.dialog.CommonDialogs;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import app.util.DateUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareManagerFragment extends LDFragment {
    public static final String TAG = "Share---ShareManagerFragment:";

    private RecyclerView mRecyclerView;
    private ShareManageAdapter adapter;
    private CloudDevice device;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected FragShareUserManageBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragShareUserManageBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            device = DeviceController.findPlayer(
                    bundle.getString("deviceId"),
                    bundle.getInt("Indexemu")
            );
            if (null == device) {
                activity.finish();
                return;
            }

            // Only the owner can add new shares from here.
            if (!device.isOwnedByMe())  ((FragShareUserManageBinding) binding).addShareButton.setVisibility(View.GONE);

            loadUsers();
        }
    }

    public void initViews() {
        mRecyclerView = ((FragShareUserManageBinding) binding).rcyUserManager;
        adapter = new ShareManageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);

        // Listeners are attached to the adapter here, before initData loads any rows.
        initListeners();
        initAdapterListeners();
    }

    private void initListeners() {
        ((FragShareUserManageBinding) binding).addShareButton.setOnClickListener(this::onManageClick);
    }

    private void onManageClick(View v) {
        goToShareDevice();
    }

    /**
     * Uses the same bundle keys and title format that SelectShareDeviceFragment uses to open the
     * share form.
     */
    private void goToShareDevice() {
        String title = getString(R.string.share_to_friend_args, device.getDisplayName());
        Bundle bundle = new Bundle();
        bundle.putInt("Indexemu", device.deviceCode);
        bundle.putString("deviceId", device.deviceId);
        bundle.putString("title", title);
        start(ShareDeviceFragment.class, bundle);
    }

    private void initAdapterListeners() {
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_stop_share) {
            // The item comes from the tag that bindItem set. Any other tag is ignored.
            Object object = view.getTag();
            if (object instanceof ShareManageAdapter.ShareManageItem) {
                ShareManageAdapter.ShareManageItem item = (ShareManageAdapter.ShareManageItem) object;
                String stopTip = getString(R.string.sure_to_quit_sharing);
                // The wording depends on ownership: an owner stops a share, and anyone else quits
                // it.
                if(device.isOwnedByMe()) stopTip = getString(R.string.sure_to_stop_sharing);

                CommonDialogs.showConfirmDialog(activity, "", stopTip,
                        getString(R.string.cancel),
                        getString(R.string.sure), true, new CommonDialogs.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                LinkCoreManager.getInstance().getDeviceController().removeUserShare(device, item.user, false, (shareDevice, resultCode, msg) -> onResult(shareDevice, resultCode, msg));
                            }

                            private void onResult(CloudDevice shareDevice, int resultCode, String msg) {
                                // On success the list is rebuilt from the device's current
                                // shareUsers and the logs are fetched again. If the returned
                                // device is shared, the screen is closed.
                                if (resultCode == 0) {
                                    String successText = getString(R.string.exit_share_success);
                                    if (device.isOwnedByMe()) successText = getString(R.string.stop_share_success);
                                    ToastUtils.show(successText);
                                    loadUsers();
                                    if (shareDevice.isShared) activity.finish();
                                }else {
                                    ToastUtils.show(msg);
                                }
                            }
                        });
            }
        }
    }

    private void loadUsers() {
        ArrayList<ShareManageAdapter.ShareManageItem> operableUsers = new ArrayList<>();
        ArrayList<ShareManageAdapter.ShareManageItem> viewableUsers = new ArrayList<>();

        // Users are split by isEnableOperate. For example, A (operate), B (view) and C (view) give
        // [A] and [B, C].
        for (User user : device.shareUsers) {
            if (user.isEnableOperate) {
                operableUsers.add(new ShareManageAdapter.ShareManageItem(user));
            } else {
                viewableUsers.add(new ShareManageAdapter.ShareManageItem(user));
            }
        }

        // The owner is added at index 0 after the split, giving [owner, A] in the example above.
        // The adapter counts the owner as the first operable row and hangs the operable header on
        // it.
        operableUsers.add(0, new ShareManageAdapter.ShareManageItem(device.ownerUser));

        adapter.setData(device, operableUsers, viewableUsers);

        loadOpLogs();
    }

    private void loadOpLogs() {
        CloudApiClient.getInstance().getOpLogs(device).compose(SchedulerProvider.applySchedulers()).subscribe(new ResponseMessageObserver<ApiResponse<List<OpLogBean>>>() {
            @Override
            public void onNext(ApiResponse<List<OpLogBean>> response) {
                // Only the first log entry is used. Each row whose uid matches that entry's uid
                // gets the log, and every other row has its log cleared, so only that user's rows
                // show a subtitle.
                if (response.data != null && response.data.size() > 0) {
                    OpLogBean opLog = response.data.get(0);
                    for (ShareManageAdapter.ShareManageItem user : adapter.getData()) {
                        if (user.user.uid.equals(opLog.uid)) {
                            user.opLog = opLog;
                        } else {
                            user.opLog = null;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Saves the entry's time as this device's last-seen time, which
                    // ShareUtils.needShowTips compares against.
                    ShareUtils.saveLastTime(device, DateUtils.parseDate(opLog.updatetime).getTime());
                }
            }
        });
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the "title" argument, which ShareUtils sets to the share-manager
        // text.
        toolbar.setTitle(getArguments().getString("title"));
    }
}
