/*
 * A tab screen listing the user's rooms. onViewCreated starts a room fetch, builds the adapter,
 * wires the list and buttons, and registers a RoomListener. That listener's onRoomsListed drives
 * onRoomListResult, which switches among the loading, empty and list views. Popup menus let the
 * user create, share, disband, leave or join rooms; each action either refetches through the
 * device controller or edits the adapter directly. Online counts for multi-member rooms are
 * fetched only after a successful load and while the fragment is resumed, and they are written
 * into the room snapshots with one request in flight at a time.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentTabRoomBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomListener;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TabRoomFragment extends LDFragment<ViewBinding> {
    /**
     * Holds the displayed RoomSnapshot list; it is created in init, so anything touching it must
     * run after init.
     */
    private TabRoomAdapter adapter;
    /**
     * Room controller captured in init and used by the per-room menu actions.
     */
    private RoomController roomManager;
    private static final String TAG = "Room--TabRoomFragment:";

    /**
     * Kept so onDestroyView removes the same instance that listenDataChanged added.
     */
    private RoomListener roomListener;

    /**
     * Top inset in pixels added to the header height; 25 is replaced by the status bar height in
     * adjustHeaderHeight and later by the viewport's top padding.
     */
    private int topInset = 25;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * Protected, so a subclass may return a different binding, but every method here casts binding
     * to FragmentTabRoomBinding, so the result must still be one.
     */
    protected FragmentTabRoomBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTabRoomBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logWithTag(TAG, "onViewCreated");
        // The fetch is requested before the adapter and listener exist; its result reaches this
        // screen only through onRoomsListed on the listener registered in listenDataChanged.
        requestRoomList();
        // Must come before initView and bindClickListeners, which both use the adapter.
        init();
        initView();
        bindClickListeners();
        listenDataChanged();

        adjustHeaderHeight();

        hideError();

        // The spinner stays up until onRoomListResult hides it, whatever the result code.
        showLoading();
        registerReceiver();
    }


    /**
     * Unregisters any earlier listener first, so repeated calls do not stack registrations; both
     * callbacks are empty.
     */
    private void registerReceiver() {
        unregisterReceiver();
        mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(final Activity activity) {
            }

            @Override
            public void onBackground(Activity activity) {

            }
        };

        AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener);
    }

    /**
     * Held so unregisterReceiver can pass the same instance back; it is not cleared after
     * unregistering.
     */
    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;

    private void unregisterReceiver() {
        if (mOnAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
    }

    private void setTitle(String title) {
        ((FragmentTabRoomBinding) binding).title.setText(title);
    }

    private void init() {
        adapter = new TabRoomAdapter(activity);
        roomManager = LinkCoreManager.getInstance().getDeviceController().getRoomController();
    }


    /**
     * Only onRoomUpdated, which redraws every row, and onRoomsListed act; the other callbacks are
     * empty. If the room controller is null here, nothing is registered and no list result will
     * reach this fragment.
     */
    private void listenDataChanged() {
        roomListener = new RoomListener() {
            @Override
            public void onRoomUpdated(RoomSnapshot room) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRoomsListed(int resultCode, List<RoomSnapshot> rooms) {
                TabRoomFragment.this.onRoomListResult(resultCode, rooms);
            }

            @Override
            public void onPlayerAdded(CloudDevice player) {

            }

            @Override
            public void onPlayerChanged(String streamId, int position, int volume) {

            }

            @Override
            public void onPlayerKicked(String accountId, int position) {

            }

            @Override
            public void onStreamVolume(String streamId, String accountId, float volume) {

            }

            @Override
            public void onStreamLevel(String streamId, String accountId, String name, float level) {

            }

            @Override
            public void onStreamPulled(String streamId, String accountId, String name, boolean stream) {

            }

            @Override
            public void onStreamPublished(String streamId, String accountId, String name, boolean stream) {

            }
        };
        if (LinkCoreManager.getInstance().getDeviceController().getRoomController() != null) {
            LinkCoreManager.getInstance().getDeviceController().getRoomController().addListener(roomListener);
        }

    }


    /**
     * Code 0 means success. Any result ends pull-to-refresh and hides the spinner.
     */
    private void onRoomListResult(int code, List<RoomSnapshot> rooms) {
        ((FragmentTabRoomBinding) binding).refresh.finishRefresh();
        hideLoading();
        if (code == 0) {
            //show rooms
            if (rooms != null && rooms.size() > 0) {
                showRoomList();
                setRooms(rooms);
                // Set only on a non-empty success; together with resumed it gates
                // fetchOnlineCounts.
                hasLoadedData = true;
                fetchOnlineCounts();
            } else {
                showEmptyView();
                // An empty success clears the old rows, so stale rooms do not stay behind the
                // empty view.
                setRooms(new ArrayList<>());
            }
            hideError();
        } else {
            // On a non-zero code the previous rows stay in the adapter.
            showError();
        }
    }

    private void hideError() {
    }

    private void showError() {
    }

    @Override
    public void onDestroyView() {
        // Releases both the app-status listener and the room listener registered in onViewCreated.
        super.onDestroyView();
        unregisterReceiver();
        // Both the device controller and its room controller are null-checked before the listener
        // is removed.
        if (LinkCoreManager.getInstance().getDeviceController() != null && LinkCoreManager.getInstance().getDeviceController().getRoomController() != null) {
            LinkCoreManager.getInstance().getDeviceController().getRoomController().removeListener(roomListener);
        }
    }

    private void showLoading() {
        ((FragmentTabRoomBinding) binding).progressbarContainer.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        ((FragmentTabRoomBinding) binding).progressbarContainer.setVisibility(View.GONE);
    }


    /**
     * The header add menu is shown only together with a non-empty list; titleDesc is hidden in
     * both states.
     */
    private void showEmptyView() {
        ((FragmentTabRoomBinding) binding).emptyContainer.setVisibility(View.VISIBLE);
        ((FragmentTabRoomBinding) binding).headerMenu.setVisibility(View.GONE);
        ((FragmentTabRoomBinding) binding).titleDesc.setVisibility(View.GONE);
    }


    private void showRoomList() {
        ((FragmentTabRoomBinding) binding).emptyContainer.setVisibility(View.GONE);
        ((FragmentTabRoomBinding) binding).headerMenu.setVisibility(View.VISIBLE);
        ((FragmentTabRoomBinding) binding).titleDesc.setVisibility(View.GONE);
    }

    private void setRooms(List<RoomSnapshot> rooms) {
        adapter.setNewData(rooms);
    }

    /**
     * Only triggers the fetch; rows arrive later through onRoomsListed. Used for the first load,
     * for pull-to-refresh and after joining by code.
     */
    private void requestRoomList() {
        LinkCoreManager.getInstance().getDeviceController().fetchRoomDevices();
    }


    private void bindClickListeners() {
        ((FragmentTabRoomBinding) binding).crateRoom.setOnClickListener(this::onCreateRoomClick);
        ((FragmentTabRoomBinding) binding).headerMenu.setOnClickListener(this::onAddClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        ((FragmentTabRoomBinding) binding).joinRoom.setOnClickListener(this::onJoinClick);
    }


    private void onCreateRoomClick(View view) {
        // The result comes back to onCreateRoomResult. That method is static, so it uses only the
        // shared controller and never this fragment's views.
        start(CreateRoomFragment.class, null, TabRoomFragment::onCreateRoomResult);
    }

    private static void onCreateRoomResult(Integer resultCode, Intent intent) {
        // The Integer is unboxed for the comparison; any other result, including cancel, leaves
        // the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            AppLog.logWithTag(TAG, "create room back");
            LinkCoreManager.getInstance().getDeviceController().fetchRoomDevices();
        }
    }

    private void onAddClick(View view) {
        showCreateMenu();
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row body opens the room and a tap on the row's menu icon opens the per-room
        // popup; other child ids do nothing.
        if (view.getId() == R.id.room_item_container) {
            RoomSnapshot room = (RoomSnapshot) this.adapter.getItem(position);
            AppLog.logWithTag(TAG, "create room back");
            // The tapped room becomes the controller's current room before RoomActivity starts;
            // this is the room that RoomUtils.getDeviceRoomName and canOperateDevice read.
            LinkCoreManager.getInstance().getDeviceController().getRoomController().setCurrentRoom(room);
            startActivity(RoomActivity.class, null);
        } else if (view.getId() == R.id.room_item_menu) {
            showRoomMenu(view, (RoomSnapshot) this.adapter.getItem(position));
        }
    }

    private void onJoinClick(View view) {
        showJoinRoomDialog();
    }

    private void initView() {
        ((FragmentTabRoomBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((FragmentTabRoomBinding) binding).recyclerView.setAdapter(adapter);
        ((FragmentTabRoomBinding) binding).refresh.setOnRefreshListener((OnRefreshListener) this::onRefresh);
    }

    /**
     * Pull-to-refresh refetches; onRoomListResult stops the refresh indicator.
     */
    private void onRefresh(RefreshLayout event) {
        requestRoomList();
    }


    /**
     * Header height is 44dp plus the top inset: at density 3, 44dp is 132px, and a 72px status bar
     * makes it 204px. The listener keeps this lp, so viewport changes resize the same params.
     */
    private void adjustHeaderHeight() {
        ViewGroup.LayoutParams lp = ((FragmentTabRoomBinding) binding).header.getLayoutParams();
        topInset = ScreenUtils.getStatusBarHeight(getActivity());
        lp.height = (int) (DensityUtils.dp2px(getActivity(), 44) + topInset);
        contentView.setOnViewportMetricsChangeListener(metrics -> onViewportChanged(lp, metrics));
    }

    private void onViewportChanged(ViewGroup.LayoutParams lp, ContentView.ViewportMetrics metrics) {
        // The viewport's top padding replaces the status bar height, and setLayoutParams with
        // requestLayout applies the new height.
        topInset = metrics.paddingTop;
        lp.height = (int) (DensityUtils.dp2px(getActivity(), 44) + topInset);
        ((FragmentTabRoomBinding) binding).header.setLayoutParams(lp);
        ((FragmentTabRoomBinding) binding).header.requestLayout();
    }

    /**
     * Owners get share (id 1) and disband (id 2); everyone else gets only leave (id 3). The ids,
     * not the positions, choose the action.
     */
    private void showRoomMenu(View view, RoomSnapshot room) {
        List<ListPopWindow.PopItem> list = new ArrayList<>();
        if (room.isSelf()) {
            list.add(new ListPopWindow.PopItem(1, ResourceUtils.getString(R.string.share_room), R.drawable.ic_room_share));
            list.add(new ListPopWindow.PopItem(2, ResourceUtils.getString(R.string.disband_room), R.drawable.ic_menu_del_24));
        } else {
            list.add(new ListPopWindow.PopItem(3, ResourceUtils.getString(R.string.quit_room), R.drawable.ic_room_leave));
        }


        // list is captured so that the chosen position maps back to its id.
        ListPopWindow.OnItemSelectListener listener = (text, position) -> onRoomMenuSelected(list, room, text, position);
        new XPopup.Builder(activity)
                .atView(view)
                .hasShadowBg(false)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX((int) -DensityUtils.dp2px(activity, 0))
                .offsetY((int) -DensityUtils.dp2px(activity, 10))
                .asCustom(new ListPopWindow(activity, R.layout.list_pop_window_item, list, listener))
                .show();
    }

    private void onRoomMenuSelected(List<ListPopWindow.PopItem> list, RoomSnapshot room, String text, int position) {
        // E.g. an owner tapping the second row gives position 1, id 2, so disband; a non-owner
        // tapping the first row gives id 3, so leave.
        int id = list.get(position).id;
        switch (id) {
            case 1: {
                roomManager.showInviteCode(activity, room);
                break;
            }
            case 2: {
                // On a true result the room is removed from the adapter locally, without a
                // refetch.
                roomManager.disbandRoom(activity, false, room, result -> this.onRoomDisbanded(room, result));
                break;
            }
            case 3: {
                // The current user's id is passed in both user positions, and the callback is
                // null, so this screen does nothing further itself.
                roomManager.confirmRemoveUser(activity, room, AccountHelper.getUserId(), AccountHelper.getUserId(), null);
                break;
            }
            default:
                break;
        }
    }

    private void onRoomDisbanded(RoomSnapshot room, Boolean result) {
        if (result) {
            // indexOf uses equals; if the room is no longer in the list, e.g. after a refetch,
            // nothing is removed.
            int i = adapter.getData().indexOf(room);
            if (i != -1) {
                adapter.remove(i);
            }
        }

    }


    /**
     * Same popup list as the room menu but anchored to the header button: id 1 creates a room and
     * id 2 opens the join dialog.
     */
    private void showCreateMenu() {
        List<ListPopWindow.PopItem> list = new ArrayList<>();
        list.add(new ListPopWindow.PopItem(1, ResourceUtils.getString(R.string.create_room), R.drawable.ic_room_create));
        list.add(new ListPopWindow.PopItem(2, ResourceUtils.getString(R.string.join_friend_room), R.drawable.ic_room_invite));

        ListPopWindow.OnItemSelectListener listener = (text, position) -> onCreateMenuSelected(list, text, position);
        new XPopup.Builder(activity)
                .atView(((FragmentTabRoomBinding) binding).headerMenu)
                .hasShadowBg(false)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX((int) -DensityUtils.dp2px(activity, 2))
                .offsetY((int) -DensityUtils.dp2px(activity, 5))
                .asCustom(new ListPopWindow(activity, R.layout.list_pop_window_item, list, listener))
                .show();
    }

    private void onCreateMenuSelected(List<ListPopWindow.PopItem> list, String text, int position) {
        // 0 is not a menu id, so it marks a position with no entry; the exception is printed and
        // the selection ignored.
        int id = 0;
        try {
            id = list.get(position).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == 0) {
            return;
        }
        switch (id) {
            case 1: {
                // Handled like onCreateRoomClick: RESULT_OK triggers a refetch.
                start(CreateRoomFragment.class, null, TabRoomFragment::onCreateRoomFromMenuResult);
                break;
            }
            case 2: {
                showJoinRoomDialog();
                break;
            }
            default:
                break;
        }
    }

    private static void onCreateRoomFromMenuResult(Integer integer, Intent intent) {
        if (integer == Activity.RESULT_OK) {
            AppLog.logWithTag(TAG, "create room back");
            LinkCoreManager.getInstance().getDeviceController().fetchRoomDevices();
        }
    }

    /**
     * Unlike RoomUtils.joinRoomByCode, success here stays on this screen, closing the dialog and
     * refetching the list.
     */
    private void showJoinRoomDialog() {
        CommonDialogs.showRoomInputDialog(activity, ResourceUtils.getString(R.string.join_friend_room),
                "",
                ResourceUtils.getString(R.string.please_input_room_pw),
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.sure),

                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onInputConfirm(BasePopupView popup, String etContent) {
                        // Empty input keeps the dialog open with a prompt, and no request is made.
                        if (TextUtils.isEmpty(etContent)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.please_input_room_pw));
                            return;
                        }

                        CloudApiClient.getInstance().joinRoomByInviteCode(etContent)
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse apiResponse) {
                                        super.onNext(apiResponse);
                                        //加入房间成功
                                        if (apiResponse.isSuccess()) {
                                            ToastUtils.show(ResourceUtils.getString(R.string.join_success));
                                            popup.dismiss();
                                            requestRoomList();
                                        } else {
                                            // On refusal or error the dialog stays open, so the
                                            // user can try another code.
                                            ToastUtils.show(apiResponse.message);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.join_fail));
                                    }
                                });
                    }
                });
    }


    /**
     * Both flags must be true before fetchOnlineCounts does anything; whichever comes last,
     * onResume or the first non-empty load, triggers the fetch.
     */
    boolean resumed = false;
    boolean hasLoadedData = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume, so counts refresh each time the tab returns.
        fetchOnlineCounts();
    }

    /**
     * The online-count request in flight. It is set in onSubscribe and disposed before each new
     * request and on pause, so a late reply to an old request cannot overwrite newer counts.
     */
    Disposable disposable;

    private void fetchOnlineCounts() {
        // Disposed before the gate check, so a call while paused still cancels the old request.
        if (disposable != null) {
            disposable.dispose();
        }
        if (!resumed || !hasLoadedData) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        List<RoomSnapshot> list = adapter.getData();
        for (RoomSnapshot v : list) {
            // Only rooms with more than one member are queried, so a single-member room is never a
            // key in the reply and gets 0 whenever the reply has any key.
            if (v.userCount > 1) {
                tagList.add(v.getRoomTag());
            }
        }
        CloudApiClient.getInstance()
                .getRoomsOnline(tagList)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<Map<String, Integer>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponse<Map<String, Integer>> data) {
                        super.onNext(data);
                        AppLog.logWithTag(TAG, "getRoomOnlineUserNum data:" + data);
                        if (data.isSuccess()) {
                            boolean notify = false;
                            Set<String> tags = data.data.keySet();
                            // E.g. rooms A (tag a, 3 members) and B (tag b, 1 member) with reply
                            // {a: 2}: A gets 2, and B, missing from the key set, gets 0. An empty
                            // map changes nothing and skips the redraw.
                            for (String tag : tags) {
                                int online = data.data.get(tag);
                                for (RoomSnapshot v : adapter.getData()) {
                                    if (v.getRoomTag().equals(tag)) {
                                        v.onlineUserCount = online;
                                    } else if (!tags.contains(v.getRoomTag())) {
                                        // rooms missing from the response have nobody online
                                        v.onlineUserCount = 0;
                                    }
                                }
                                // Any key in the reply leads to one full redraw after the loop.
                                notify = true;
                            }
                            if (notify) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.logWithTag(TAG, "getRoomOnlineUserNum e:" + e);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Disposing on pause keeps replies from landing while the fragment is not resumed;
        // onResume starts a fresh request.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
