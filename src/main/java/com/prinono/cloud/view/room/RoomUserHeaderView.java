/*
 * Header strip for the current room, with a five-column grid of members and invite slots, an
 * invite button and a microphone toggle. Everything reads the current room from the RoomController
 * obtained in initView. Construction builds the adapter, click handlers and first list. Attaching
 * to a window refreshes again and registers a RoomListener whose callbacks rebuild the list,
 * rebind cells or drive a per-cell voice animation from stream volume, and detaching removes that
 * listener. Item taps go to the ItemViewClickListener the host sets.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RoomUserHeaderViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomListener;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.Collections;
import java.util.List;

public class RoomUserHeaderView extends BindingFrameLayout {

    private static final String TAG = "Room--RoomUserHeaderView:";
    public boolean enabled = true;
    private ItemViewClickListener itemClickListener;
    private RoomUserAdapter adapter;
    private RoomController roomManager;
    private RoomListener roomListener;
    private SVGAParser svgaParser;
    /**
     * Decoded voice animation. It stays unset until the decode callback in initVoiceSvga runs, and
     * stays unset if decoding fails, since onError does nothing.
     */
    private SVGAVideoEntity svgaVideoEntity;

    public RoomUserHeaderView(Context context) {
        super(context);
        initView();
    }

    public RoomUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return createBinding(inflater, parent);
    }

    protected RoomUserHeaderViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return RoomUserHeaderViewBinding.inflate(inflater, parent, true);
    }

    /**
     * Order matters here. roomManager must be set before anything calls getCurrentRoom(), and the
     * adapter must exist before refreshUsers hands it data. A current room is assumed, since none
     * of these steps checks it for null.
     */
    private void initView() {
        roomManager = LinkCoreManager.getInstance().getDeviceController().getRoomController();
        initVoiceSvga();
        initAdapter();
        initClickListeners();
        refreshUsers();
        refreshVoiceState();
    }

    private void initVoiceSvga() {
        svgaParser = new SVGAParser(getContext());
        // The decoded entity is only stored; cells pick it up the first time a loud enough volume
        // arrives for them.
        svgaParser.decodeFromAssets("svga/voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                RoomUserHeaderView.this.svgaVideoEntity = svgaVideoEntity;
            }

            @Override
            public void onError() {
            }
        }, list -> onVoiceAudioLoaded(list));
    }

    /**
     * Each attach creates and registers a fresh listener, and detach removes only the one stored
     * last, so attach and detach must stay paired.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshUsers();
        refreshVoiceState();
        listenDataChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.log(TAG, "onDetachedFromWindow");
        LinkCoreManager.getInstance().getDeviceController().getRoomController().removeListener(roomListener);
    }

    private void listenDataChanged() {
        roomListener = new RoomListener() {
            @Override
            public void onRoomUpdated(RoomSnapshot room) {
                AppLog.log(TAG, "onRoomChange room: %s", room);
                // Updates for any room other than the current one are dropped.
                if (room == null || roomManager.getCurrentRoom() == null) return;
                if (room.roomId != roomManager.getCurrentRoom().roomId) return;
                refreshUsers();
            }

            @Override
            public void onRoomsListed(int source, List<RoomSnapshot> rooms) {
            }

            @Override
            public void onStreamPulled(String deviceId, String uri, String streamId, boolean isOpen) {
                // A pulled stream only changes mic badges, so the existing items are rebound
                // without rebuilding the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPlayerChanged(String deviceId, int event, int errorCode) {
                // Only these two event codes rebuild the list and the mic icon; other player
                // events are ignored.
                if (event == 200 || event == 400) {
                    refreshUsers();
                    refreshVoiceState();
                }
            }

            @Override
            public void onPlayerKicked(String deviceUid, int errorCode) {
                if (roomManager.getCurrentRoom() == null) return;
                // Kicks are matched against the current room id. A zero errorCode refreshes the
                // list, and any other value is only logged.
                if (deviceUid.equals(roomManager.getCurrentRoom().getRoomId())) {
                    if (errorCode == 0) {
                        AppLog.log(TAG, "enterRoom end: %s", deviceUid);
                        refreshUsers();
                    } else {
                        AppLog.log(TAG, "enterRoom fail: %s", deviceUid);
                    }
                }
            }

            @Override
            public void onStreamPublished(String deviceId, String uri, String streamId, boolean isOpen) {
                refreshUsers();
            }

            @Override
            public void onStreamVolume(String device, String uri, float volume) {
                // The part before the first '-' is taken as the member uid; for example 'abc-1'
                // gives 'abc'. Only cells currently attached to the RecyclerView are scanned, so
                // members scrolled out of view are skipped.
                if (uri.contains("-")) {
                    String deviceId = uri.split("-")[0];
                    int childCount = ((RoomUserHeaderViewBinding) binding).recyclerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        SVGAImageView svgaImageView = ((RoomUserHeaderViewBinding) binding).recyclerView.getChildAt(i).findViewById(R.id.svga);
                        RoomUser user = (RoomUser) svgaImageView.getTag(R.id.item);
                        if (deviceId.equals(user.uid)) {
                            // Below 3 the animation stops. At 3 or more it starts unless it is
                            // already playing, so repeated loud updates do not restart it.
                            if (volume < 3) {
                                svgaImageView.stopAnimation();
                            } else {
                                if (!svgaImageView.isAnimating()) {
                                    // The entity is set on every start, so a recycled cell that
                                    // now shows another member still gets the animation.
                                    svgaImageView.setVideoItem(svgaVideoEntity);
                                    svgaImageView.startAnimation();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStreamLevel(String device, String uri, String type, float level) {
            }

            @Override
            public void onPlayerAdded(CloudDevice device) {
            }
        };
        LinkCoreManager.getInstance().getDeviceController().getRoomController().addListener(roomListener);
    }

    private void initAdapter() {
        // The adapter keeps the room snapshot current at this moment for its owner and online
        // checks.
        adapter = new RoomUserAdapter(getContext(), roomManager.getCurrentRoom(), R.layout.recycler_item_room_user);
        ((RoomUserHeaderViewBinding) binding).recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ((RoomUserHeaderViewBinding) binding).recyclerView.setAdapter(adapter);
    }

    private void refreshUsers() {
        List<RoomUser> roomUsers = roomManager.getCurrentRoom().getUserList();
        // Members are ordered by join time, earliest first. The difference is compared by sign
        // rather than cast to int, so a large gap cannot overflow and flip the order. The list
        // returned by getUserList is sorted and extended itself.
        Collections.sort(roomUsers, (o1, o2) -> {
            long result = o1.jointime - o2.jointime;
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return 0;
            }
        });
        // Invite slots pad the grid to one row of 5 or two rows of 10. For example 3 members get 2
        // invites, 7 members get 3, and 10 or more get none.
        int size = roomUsers.size();
        if (size < 5) {
            for (int i = size; i < 5; i++) {
                roomUsers.add(new RoomUser.InviteRoomUser());
            }
        } else if (size < 10) {
            for (int i = size; i < 10; i++) {
                roomUsers.add(new RoomUser.InviteRoomUser());
            }
        }
        adapter.setNewData(roomUsers);
        // The click listener is reassigned on every refresh and resolves the tapped item through
        // the adapter field.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // itemClickListener is not null-checked, so it must be set before any tap, and it also
        // receives InviteRoomUser placeholders.
        RoomUser user = (RoomUser) this.adapter.getItem(position);
        itemClickListener.onClick(view, view, user);
    }

    private void initClickListeners() {
        // The room id is captured once, so the invite screen opened later gets the room that was
        // current when this view was built.
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomManager.getCurrentRoom().roomId);
        ((RoomUserHeaderViewBinding) binding).inviteUser.setOnClickListener(view -> onInviteClick(bundle, view));
        ((RoomUserHeaderViewBinding) binding).openMic.setOnClickListener(view -> onAddClick(view));
    }

    private void onInviteClick(Bundle bundle, View view) {
        // Only the owner, per isSelf(), may open the invite screen. The context is cast to
        // LDActivity, so this view must be hosted by one.
        if (roomManager.getCurrentRoom().isSelf()) {
            ((LDActivity) getContext()).start(RoomInviteFragment.class, bundle);
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.room_owner_can_invite));
        }
    }

    /**
     * getContext() must be an Activity, because toggleAudioPublish takes one.
     */
    private void onAddClick(View view) {
        // 切换当前麦克风状态
        roomManager.toggleAudioPublish((Activity) getContext());
    }

    /**
     * The icon shows open only when the local user's id has a published stream in the current
     * room. It runs on construction, on attach and on the two qualifying player events.
     */
    public void refreshVoiceState() {
        if (roomManager.getCurrentRoom().hasPublishStream(roomManager.getUserId())) {
            setVoiceIcon(true);
        } else {
            setVoiceIcon(false);
        }
    }

    private void setVoiceIcon(boolean open) {
        if (open) {
            ((RoomUserHeaderViewBinding) binding).micIcon.setImageResource(R.drawable.room_voice_open);
        } else {
            ((RoomUserHeaderViewBinding) binding).micIcon.setImageResource(R.drawable.room_voice_close);
        }
    }

    public void setOnItemViewClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    // 动画音频文件不做处理
    private static void onVoiceAudioLoaded(List list) {
    }

    public interface ItemViewClickListener {
        void onClick(View view, View itemView, RoomUser user);
    }
}
