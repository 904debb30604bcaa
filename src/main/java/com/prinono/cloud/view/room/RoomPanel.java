/*
 * Floating room panel that shows the members of the current room in a five-column grid, the member
 * currently speaking with a wave and avatar, and buttons for the microphone and for inviting. The
 * constructors run initView, which fetches the shared RoomController, sets up the voice animation,
 * clicks, wave, grid and buttons, draws the initial state and then registers a RoomListener. That
 * listener refreshes the grid, mic icon and speaker view as room, stream and level events arrive,
 * and onDetachedFromWindow unregisters it. The collapsed flag switches between the toggle alone
 * and the expanded panel through updateLayout.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RoomSmallPanelBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.wave.WaveLine;
import com.ld.projectcore.view.wave.WaveViewBuilder;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomListener;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.utils.FloatTouchHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomPanel extends BindingFrameLayout {
    private static final String TAG = "Room--RoomSmallPanel:";

    private RoomController roomController;
    private RoomUserAdapter userAdapter;
    /**
     * Kept so that the exact instance added in listenDataChanged can be removed in
     * onDetachedFromWindow.
     */
    private RoomListener roomListener;

    private SVGAParser svgaParser;
    /**
     * Stays null until the asset is decoded, and is handed to grid item views when they start
     * their speaking animation.
     */
    private SVGAVideoEntity svgaVideoEntity;

    private FloatTouchHelper touchHelper;
    /**
     * Public and starts true, so the panel opens showing only the toggle; the toggle click flips
     * it, while a click on the root layout can only collapse.
     */
    public boolean collapsed = true;

    @Override
    protected ViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateBinding(inflater, viewGroup);
    }

    public RoomPanel(@NonNull Context context) {
        super(context);
        initView();
    }

    public RoomPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected RoomSmallPanelBinding inflateBinding(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return RoomSmallPanelBinding.inflate(inflater, parent, true);
    }

    /**
     * Order matters: roomController is read by nearly every later step, the adapter made in
     * initRecycler is filled by updateUserList, and initButtons reads the current room's id, so a
     * current room must exist when the panel is built.
     */
    private void initView() {
        roomController = LinkCoreManager.getInstance().getDeviceController().getRoomController();

        initSvga();
        bindClicks();
        initWave();
        initRecycler();
        initButtons();
        updateLayout();
        updateUserList();
        updateMicIcon();
        updateSpeaker();
        listenDataChanged();
    }

    private void bindClicks() {
        ((RoomSmallPanelBinding) binding).container.setOnClickListener(RoomPanel::onContainerClick);
        ((RoomSmallPanelBinding) binding).toggleButton.setOnClickListener(this::onToggleClick);
        ((RoomSmallPanelBinding) binding).rootLayout.setOnClickListener(this::onRootClick);
    }

    private void onToggleClick(View v) {
        collapsed = !collapsed;
        updateLayout();
    }

    private void onRootClick(View v) {
        if (!collapsed) {
            collapsed = true;
            updateLayout();
        }
    }

    private void initSvga() {
        // 创建解析对象
        svgaParser = new SVGAParser(getContext());
        // Success stores the decoded entity for the item animations; the error callback leaves it
        // unset.
        svgaParser.decodeFromAssets("svga/voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgaVideoEntity = videoItem;
            }

            @Override
            public void onError() {
            }
        }, RoomPanel::onSvgaFailed);
    }

    /**
     * Both states reset the toggle's Y to 0 and keep 16dp of bottom padding; only the expanded
     * state adds 4dp of top padding.
     */
    private void updateLayout() {
        int top = (int) DensityUtils.dpToPx(4);
        int bottom = (int) DensityUtils.dpToPx(16);
        if (collapsed) {
            ((RoomSmallPanelBinding) binding).container.setVisibility(View.GONE);
            ((RoomSmallPanelBinding) binding).rootLayout.setVisibility(View.GONE);
            ((RoomSmallPanelBinding) binding).toggleButtonImage.setImageResource(R.drawable.room_small_board_down);
            ((RoomSmallPanelBinding) binding).toggleButton.setY(0);
            ((RoomSmallPanelBinding) binding).toggleButton.setPadding(0, 0, 0, bottom);
        } else {
            ((RoomSmallPanelBinding) binding).container.setVisibility(View.VISIBLE);
            ((RoomSmallPanelBinding) binding).rootLayout.setVisibility(View.VISIBLE);
            ((RoomSmallPanelBinding) binding).toggleButtonImage.setImageResource(R.drawable.room_small_board_up);
            ((RoomSmallPanelBinding) binding).toggleButton.setY(0);
            ((RoomSmallPanelBinding) binding).toggleButton.setPadding(0, top, 0, bottom);
        }
    }

    private void listenDataChanged() {
        roomListener = new RoomListener() {

            // Empty until the first level event; afterwards it holds the user of the last event,
            // which decides whether a quiet update may replace the shown speaker.
            private String lastSpeakerId = "";

            @Override
            public void onRoomUpdated(RoomSnapshot roomSnapshot) {
                AppLog.logWithTag(TAG, "onRoomChange room: %s", roomSnapshot);
                if (roomSnapshot == null) {
                    return;
                }
                // Updates for any room other than the current one are ignored, and nothing happens
                // when no room is current.
                if (roomController.getCurrentRoom() == null) {
                    return;
                }
                if (roomSnapshot.roomId == roomController.getCurrentRoom().roomId) {
                    updateUserList();
                }
            }

            @Override
            public void onStreamPulled(String id, String streamId, String reason, boolean activate) {
                updateSpeaker();
                // updateSpeaker does not touch the grid, so the adapter is refreshed here to
                // redraw its items.
                userAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStreamPublished(String id, String streamId, String reason, boolean activate) {
                updateUserList();
            }

            @Override
            public void onPlayerChanged(String id, int status, int audioLevel) {
                // Only these two status values trigger a refresh; every other status, and the
                // audio level, is ignored.
                if (status == 200 || status == 400) {
                    updateUserList();
                    updateMicIcon();
                    updateSpeaker();
                }
            }

            @Override
            public void onPlayerAdded(CloudDevice cloudDevice) {

            }

            @Override
            public void onRoomsListed(int code, List<RoomSnapshot> roomSnapshots) {

            }

            @Override
            public void onPlayerKicked(String deviceId, int result) {
                if (roomController.getCurrentRoom() == null) {
                    return;
                }
                // The kicked id is matched against the current room id as a string; only result 0
                // refreshes the grid, and other results are just logged.
                if (deviceId.equals(String.valueOf(roomController.getCurrentRoom().roomId))) {
                    if (result == 0) {
                        AppLog.logWithTag(TAG, "enterRoom end: %s", deviceId);
                        updateUserList();
                    } else {
                        AppLog.logWithTag(TAG, "enterRoom fail: %s", deviceId);
                    }
                }
            }

            @Override
            public void onStreamVolume(String id, String streamId, float level) {
                // The user id is the part of the stream id before the first dash, so "u42-mic"
                // gives "u42"; stream ids without a dash are ignored.
                if (streamId.contains("-")) {
                    String uid = streamId.split("-")[0];
                    // Only the grid's attached child views are scanned, each matched through the
                    // RoomUser stored in its animation view's tag under R.id.item.
                    int childCount = ((RoomSmallPanelBinding) binding).recyclerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        SVGAImageView imageView = ((RoomSmallPanelBinding) binding).recyclerView.getChildAt(i).findViewById(R.id.svga);
                        if (uid.equals(((RoomUser) imageView.getTag(R.id.item)).uid)) {
                            // Below level 3 the speaking animation stops; at 3 or more it starts,
                            // and an animation already running is left alone so it does not
                            // restart on every callback.
                            if (level < 3) {
                                imageView.stopAnimation();
                            } else {
                                if (!imageView.isAnimating()) {
                                    imageView.setVideoItem(svgaVideoEntity);
                                    imageView.startAnimation();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStreamLevel(String deviceId, String userId, String streamId, float level) {
                RoomSnapshot roomSnapshot = roomController.getCurrentRoom();
                if (roomSnapshot == null) return;
                // The host context is cast to Activity, so the panel must sit in an Activity;
                // events arriving while it is finishing or destroyed are dropped.
                boolean isDestroyed = ((Activity) getContext()).isDestroyed();
                if (isDestroyed || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                // Same rule as updateSpeaker: with no pulled and no published streams the speaker
                // view is hidden.
                if ((roomSnapshot.pullStreams.size() + roomSnapshot.publishStreams.size()) < 1) {
                    ((RoomSmallPanelBinding) binding).roomSpeaker.setVisibility(View.GONE);
                    AppLog.logWithTag(TAG, "onSpeakerLevelUpdate nobody say anything");
                    return;
                }
                RoomUser roomUser = roomSnapshot.getUser(userId);
                if (roomUser == null) {
                    AppLog.logWithTag(TAG, "onSpeakerLevelUpdate nobody say anything");
                    return;
                }
                // The level is scaled by 1/60 and clamped to 0.1..0.9: level 30 gives 0.5, level 3
                // gives 0.1 and level 80 gives 0.9.
                float levelPercent = Math.max(0.1f, Math.min(level / 60, 0.9f));
                AppLog.logWithTag(TAG, "onSpeakerLevelUpdate levelPercent: " + levelPercent);
                ((RoomSmallPanelBinding) binding).waveView.setHeightPercent(levelPercent);
                ((RoomSmallPanelBinding) binding).roomSpeaker.setVisibility(View.VISIBLE);

                // Above level 10 the user's avatar and name replace the shown ones. At 10 or below
                // they are only set when no earlier level event was seen, so a quiet user does not
                // push out a speaker already shown.
                if (level > 10) {
                    ImageLoader.loadWithPlaceholder(getContext(), ((RoomSmallPanelBinding) binding).speakerImage, roomUser.avatar, R.drawable.ic_room_default_header);
                    ((RoomSmallPanelBinding) binding).speakerName.setText(roomUser.displayNameInRoom());
                } else {
                    if (TextUtils.isEmpty(lastSpeakerId)) {
                        ImageLoader.loadWithPlaceholder(getContext(), ((RoomSmallPanelBinding) binding).speakerImage, roomUser.avatar, R.drawable.ic_room_default_header);
                        ((RoomSmallPanelBinding) binding).speakerName.setText(roomUser.displayNameInRoom());
                    }
                }
                lastSpeakerId = userId;
            }
        };
        LinkCoreManager.getInstance().getDeviceController().getRoomController().addListener(roomListener);
    }

    private void initWave() {
        // The helper drags the roomSpeaker view, with touches arriving from speakerImage through
        // onSpeakerTouch, and snaps it to an edge on release.
        touchHelper = new FloatTouchHelper(getContext(), 0, 0);
        touchHelper.setSnapToEdge(true);
        touchHelper.setDragEndListener(RoomPanel::onDragEnd);
        ((RoomSmallPanelBinding) binding).speakerImage.setOnTouchListener(this::onSpeakerTouch);

        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#31E9A7"));
        colors.add(Color.parseColor("#06F9A1"));
        List<WaveLine> waveLineList = new ArrayList<>();
        // Both lines share the same two-color list and differ only in their first and third
        // constructor arguments.
        WaveLine waveLine1 = new WaveLine(0f, 5, 1, colors, 3);
        WaveLine waveLine2 = new WaveLine(0.25f, 5, 2, colors, 3);
        waveLineList.add(waveLine1);
        waveLineList.add(waveLine2);
        // 创建一个圆形的clipper
        ((RoomSmallPanelBinding) binding).waveView.setConfig(WaveViewBuilder.newBuilder()
                .setLines(waveLineList)
                .setAutoRise(false)
                .setStroke(false)
                .setClipper(RoomPanel::roundClip));
    }

    private boolean onSpeakerTouch(View v, MotionEvent event) {
        touchHelper.onTouch(((RoomSmallPanelBinding) binding).roomSpeaker, event);
        // Returning true consumes every touch on the avatar, so the whole gesture goes to the drag
        // helper.
        return true;
    }

    /**
     * The corner radius is half the width, so a square view is clipped to a circle; the division
     * is integer, so a width of 45 gives a radius of 22.
     */
    private static int roundClip(Canvas canvas, Path clipper, int viewWidth, int viewHeight) {
        float r = viewWidth / 2;
        clipper.addRoundRect(0, 0, viewWidth, viewHeight, r, r, Path.Direction.CCW);
        return 10;
    }

    /**
     * Shows the user the controller reports as loudest. The wave reset to its 0.1 minimum is
     * posted, so it runs on a later pass of the UI thread.
     */
    private void updateSpeaker() {
        RoomSnapshot roomSnapshot = roomController.getCurrentRoom();
        if (roomSnapshot == null) return;
        if ((roomSnapshot.pullStreams.size() + roomSnapshot.publishStreams.size()) < 1) {
            ((RoomSmallPanelBinding) binding).roomSpeaker.setVisibility(View.GONE);
            AppLog.logWithTag(TAG, "onSpeakerLevelUpdate nobody say anything");
            return;
        }
        RoomUser roomUser = roomSnapshot.getUser(roomController.getLoudestUserId());
        if (roomUser == null) {
            AppLog.logWithTag(TAG, "onSpeakerLevelUpdate nobody say anything");
            return;
        }
        ((RoomSmallPanelBinding) binding).roomSpeaker.setVisibility(View.VISIBLE);
        ImageLoader.loadWithPlaceholder(getContext(), ((RoomSmallPanelBinding) binding).speakerImage, roomUser.avatar, R.drawable.ic_room_default_header);
        ((RoomSmallPanelBinding) binding).speakerName.setText(roomUser.displayNameInRoom());

        ((RoomSmallPanelBinding) binding).waveView.post(this::resetWaveHeight);
    }

    private void resetWaveHeight() {
        ((RoomSmallPanelBinding) binding).waveView.setHeightPercent(0.1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.logWithTag(TAG, "onDetachedFromWindow");
        LinkCoreManager.getInstance().getDeviceController().getRoomController().removeListener(roomListener);
    }

    private void initRecycler() {
        // The adapter receives the room snapshot that is current when the panel is built.
        userAdapter = new RoomUserAdapter(getContext(), roomController.getCurrentRoom(), R.layout.recycler_item_room_user_panel);
        ((RoomSmallPanelBinding) binding).recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ((RoomSmallPanelBinding) binding).recyclerView.setAdapter(userAdapter);
    }


    private void updateUserList() {
        RoomSnapshot roomSnapshot = roomController.getCurrentRoom();
        if (roomSnapshot == null) return;
        List<RoomUser> userList = roomSnapshot.getUserList();
        // Members are sorted in place by join time before padding, so the earliest joiner takes
        // the first cell.
        Collections.sort(userList, RoomPanel::compareByJoinTime);
        int size = userList.size();
        // 根据个数，填充一个邀请用户
        if (size < 5) {
            for (int i = size; i < 5; i++) {
                userList.add(new RoomUser.InviteRoomUser());
            }
        } else if (size < 10) {
            for (int i = size; i < 10; i++) {
                userList.add(new RoomUser.InviteRoomUser());
            }
        }
        userAdapter.setNewData(userList);
        userAdapter.setOnItemClickListener(this::onUserItemClick);
    }

    /**
     * Comparing signs instead of casting the long difference to int keeps a large join-time gap
     * from overflowing into the wrong sign; earlier joiners sort first.
     */
    private static int compareByJoinTime(RoomUser o1, RoomUser o2) {
        long i = o1.jointime - o2.jointime;
        if (i > 0) {
            return 1;
        } else if (i < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Only placeholder items react: a non-owner gets the owner-only toast, and the owner opens
     * RoomInviteFragment with the current room id under "roomId", which that fragment reads.
     */
    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomUser item = (RoomUser) userAdapter.getItem(position);
        if (item instanceof RoomUser.InviteRoomUser) {
            if (!roomController.getCurrentRoom().isSelf()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.room_owner_can_invite));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
            ((LDActivity) getContext()).start(RoomInviteFragment.class, bundle, RoomPanel::onInviteFromListResult);
        }
    }

    private static void onInviteFromListResult(Object resultCode, Object data) {

    }

    private void initButtons() {
        // The bundle captures the room id once, at construction, and the invite button reuses it
        // on every click.
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
        ((RoomSmallPanelBinding) binding).inviteUser.setOnClickListener(v -> onInviteClick(bundle, v));
        ((RoomSmallPanelBinding) binding).openMic.setOnClickListener(this::onAudioClick);
    }

    private void onInviteClick(Bundle bundle, View v) {
        // Same owner check as the placeholder items in the grid.
        if (roomController.getCurrentRoom().isSelf()) {
            ((LDActivity) getContext()).start(RoomInviteFragment.class, bundle, RoomPanel::onInviteFromPanelResult);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(R.string.room_owner_can_invite));
            return;
        }
    }

    private static void onInviteFromPanelResult(Object resultCode, Object data) {
    }

    private void onAudioClick(View v) {
        // The icon is not changed here; updateMicIcon redraws it when onPlayerChanged reports one
        // of its two handled statuses.
        roomController.toggleAudioPublish((Activity) getContext());
    }

    /**
     * The mic shows open exactly when the current room has a publish stream for this user's id.
     */
    public void updateMicIcon() {
        RoomSnapshot roomSnapshot = roomController.getCurrentRoom();
        if (roomSnapshot == null) return;
        if (roomSnapshot.hasPublishStream(roomController.getUserId())) {
            setMicIcon(true);
        } else {
            setMicIcon(false);
        }
    }

    private void setMicIcon(boolean open) {
        if (open) {
            ((RoomSmallPanelBinding) binding).micIcon.setImageResource(R.drawable.room_voice_open);
        } else {
            ((RoomSmallPanelBinding) binding).micIcon.setImageResource(R.drawable.room_voice_close);
        }
    }

    /**
     * Setting a listener makes the container clickable, so it takes its own taps.
     */
    private static void onContainerClick(View v) {
        // consumes clicks on the container
    }

    private static void onSvgaFailed(List list) {
    }

    private static void onDragEnd(View view, int position) {
    }
}
