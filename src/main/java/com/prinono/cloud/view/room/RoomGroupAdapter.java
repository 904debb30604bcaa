/*
 * Feeds a StaggeredGridLayoutManager grid from one flat list of CloudDevice entries, where each
 * entry's subclass picks its cell: user header, owner title, add-device cell or device video cell.
 * setItems replaces the list, getItemViewType maps entries to types, createViewHolderForType
 * builds and sizes holders, and bindItem fills them. Every cell except video cells spans the full
 * width, so only video cells sit in columns. Clicks are forwarded with the device or user to the
 * single ItemClickListener, and video cells show status text, flags and a boot progress animation
 * driven by device fields and view tags.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ItemRoomAddDeviceBinding;
import com.ld.playstream.databinding.ItemRoomVideoBinding;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;

import app.util.AppContext;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGroupAdapter extends RecyclerView.Adapter {

    private static final String TAG = "Room--RoomGroupAdapter:";
    /**
     * View type ids returned by getItemViewType and switched on in createViewHolderForType and
     * bindItem; they only need to differ from each other.
     */
    private final int TYPE_HEADER_USER = 0x0a01;
    private final int TYPE_TITLE = 0x0a02;
    private final int TYPE_TITLE_FIRST = 0x0a05;
    private final int TYPE_VIDEO = 0x0a03;

    private final int TYPE_ADD = 0x0a04;


    /**
     * setItems copies entries into this list, so later changes to the caller's list are not seen
     * until the next setItems call.
     */
    private List<CloudDevice> items = new ArrayList<>();

    /**
     * Must be set before any cell is clicked, since every forwarding method calls it directly.
     */
    private ItemClickListener listener;

    /**
     * Size of the inner wrapper in video and add cells: half of the screen width after 44dp is
     * taken off, with itemHeight at 16:9 of that width.
     */
    private int cellWidth;
    private int itemHeight;

    /**
     * Size of each video cell itself, half the screen width, so the narrower cellWidth wrapper
     * fits inside it with room for the X offset from updatePositionBadge.
     */
    private int columnWidth;
    private int columnHeight;//16:9

    /**
     * Pixel values for 6, 12, 16 and 24dp, computed once here.
     */
    private int spacingSmall;
    private int spacingMedium;
    private int spacingLarge;
    private int spacingXLarge;

    public RoomGroupAdapter(Context ctx) {

        // Example for a 1080px screen at density 3: columnWidth 540 and columnHeight 540*9/16 =
        // 303 after integer division; cellWidth (1080 - 132) / 2 = 474 and itemHeight 474*9/16 =
        // 266.
        columnWidth = ScreenUtils.getScreenWidth(ctx) / 2;
        columnHeight = columnWidth * 9 / 16;

        // The difference is cast to int first and then halved with integer division, dropping an
        // odd pixel.
        cellWidth = (int) (ScreenUtils.getScreenWidth(ctx) - DensityUtils.dp2px(44)) / 2;

        itemHeight = cellWidth * 9 / 16;

        spacingSmall = (int) DensityUtils.dp2px(6);
        spacingMedium = (int) DensityUtils.dp2px(12);
        spacingLarge = (int) DensityUtils.dp2px(16);
        spacingXLarge = (int) DensityUtils.dp2px(24);

    }

    /**
     * Replaces the whole list and rebinds every cell; clearing first keeps the new entries from
     * being appended after the old ones.
     */
    public void setItems(List<CloudDevice> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds the entry by CloudDevice equality and returns -1 when it is absent; header and title
     * entries are counted too, so the result is an adapter position.
     */
    public int indexOfItem(CloudDevice cloudDevice) {
        return items.indexOf(cloudDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * Every type other than TYPE_VIDEO gets full-span params so it takes a whole row, while video
     * cells get fixed columnWidth by columnHeight params and flow in columns. A viewType outside
     * the five ids leaves holder null.
     */
    public RoomItemViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        RoomItemViewHolder holder = null;

        switch (viewType) {
            case TYPE_HEADER_USER:
                RoomUserHeaderView headerView = new RoomUserHeaderView(parent.getContext());
                holder = new UserHeaderViewHolder(headerView);
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
                break;
            case TYPE_TITLE: {
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item_title, parent, false);
                holder = new TitleViewHolder(titleView);
                StaggeredGridLayoutManager.LayoutParams titleLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(titleLayoutParams);
                break;
            }
            case TYPE_TITLE_FIRST: {
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item_title_first, parent, false);
                holder = new TitleViewHolder(titleView);
                StaggeredGridLayoutManager.LayoutParams titleLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(titleLayoutParams);
                break;
            }
            case TYPE_VIDEO: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_video, parent, false);
                holder = new VideoItemViewHolder(itemView);
                StaggeredGridLayoutManager.LayoutParams videoLayoutParams = new StaggeredGridLayoutManager.LayoutParams(columnWidth, columnHeight);
                holder.itemView.setLayoutParams(videoLayoutParams);
                break;
            }
            case TYPE_ADD: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_add_device, parent, false);
                holder = new AddDeviceViewHolder(itemView);
                StaggeredGridLayoutManager.LayoutParams addLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addLayoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(addLayoutParams);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RoomItemViewHolder) holder, position);
    }

    /**
     * Fills the holder by the same type getItemViewType reports for position, so each cast below
     * matches what createViewHolderForType built for that type.
     */
    public void bindItem(RoomItemViewHolder holder, int position) {
        final CloudDevice player = items.get(position);
        // Cleared first because recycled holders keep their old listener. PaddingDevice cells rely
        // on this to stay unclickable.
        holder.itemView.setOnClickListener(null);
        AppLog.logWithTag(TAG, "onBindViewHolder position: %s player: %s layoutPosition: %s", position, player, player.copyTime);

        switch (getItemViewType(position)) {
            case TYPE_ADD:
                AddDeviceViewHolder addDeviceViewHolder = (AddDeviceViewHolder) holder;
                // The add cell's wrapper is sized like a video wrapper so it matches the grid
                // cells.
                setViewSize(addDeviceViewHolder.binding.roomAddDevice, cellWidth, itemHeight);
                // The add entry is a DeviceWithStatus, and its size field decides the state: 20 or
                // more, for example 20, dims the cell, removes its click listener and shows the
                // description; 19 keeps it active with the description hidden.
                int count = ((CloudDevice.DeviceWithStatus) player).size;
                if (count >= 20) {
                    addDeviceViewHolder.binding.roomAddDeviceWrapper.setAlpha(0.2f);
                    addDeviceViewHolder.binding.roomAddDevice.setOnClickListener(null);
                    addDeviceViewHolder.binding.roomAddDeviceText.setPadding(0, (int) DensityUtils.dp2px(8), 0, 0);
                    addDeviceViewHolder.binding.roomAddDeviceTextDesc.setVisibility(View.VISIBLE);

                } else {
                    addDeviceViewHolder.binding.roomAddDeviceWrapper.setAlpha(1.0f);
                    addDeviceViewHolder.binding.roomAddDevice.setOnClickListener(v -> forwardAddDeviceClick(addDeviceViewHolder, player, v));
                    addDeviceViewHolder.binding.roomAddDeviceText.setPadding(0, (int) DensityUtils.dp2px(14), 0, 0);
                    addDeviceViewHolder.binding.roomAddDeviceTextDesc.setVisibility(View.GONE);
                }

                break;
            case TYPE_HEADER_USER:
                ((UserHeaderViewHolder) holder).headerView.setOnItemViewClickListener((title, view, user) -> forwardUserClick(title, view, user));
                break;
            case TYPE_TITLE:
            case TYPE_TITLE_FIRST:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // ownerUser must be non-null; a RoomUser shows its in-room display name instead of
                // the plain name.
                String userName = player.ownerUser.name;
                if (player.ownerUser instanceof RoomUser) {
                    userName = ((RoomUser) player.ownerUser).displayNameInRoom();
                }
                titleViewHolder.userNameText.setText(AppContext.context.getString(R.string.who_device, userName));
                break;
            case TYPE_VIDEO:
                VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) holder;
                // The inner wrapper gets cellWidth by itemHeight, while the cell itself keeps its
                // columnWidth by columnHeight params.
                setViewSize(videoItemViewHolder.binding.itemLayoutWrapper, cellWidth, itemHeight);
                // The offset is applied even when the wrapper is then hidden for PaddingDevice.
                updatePositionBadge(videoItemViewHolder, player);

                // A PaddingDevice keeps its slot in the grid but shows nothing. Its R.id.item tag is
                // still set.
                if (player instanceof CloudDevice.PaddingDevice) {
                    // GONE still keeps the cell's slot, because the cell's own size is fixed by
                    // its layout params.
                    videoItemViewHolder.binding.itemLayoutWrapper.setVisibility(View.GONE);
                    videoItemViewHolder.itemView.setTag(R.id.item, player);

                } else {
                    videoItemViewHolder.binding.itemLayoutWrapper.setVisibility(View.VISIBLE);

                    // Each clickable part is tagged with the device under R.id.item, and each
                    // forwards the same whole cell and device; the listener tells the parts apart
                    // by the clicked view.
                    videoItemViewHolder.binding.name.setText(RoomUtils.getDeviceRoomName(player));
                    videoItemViewHolder.itemView.setTag(R.id.item, player);
                    videoItemViewHolder.binding.videoStatusView.getStatusButton().setTag(R.id.item, player);
                    videoItemViewHolder.binding.nameContainer.setTag(R.id.item, player);
                    videoItemViewHolder.binding.toolContainer.setTag(R.id.item, player);
                    videoItemViewHolder.binding.shareFlag.setTag(R.id.item, player);

                    videoItemViewHolder.itemView.setOnClickListener(v -> onVideoItemClick(videoItemViewHolder, player, v));
                    videoItemViewHolder.binding.videoStatusView.getStatusButton().setOnClickListener(v -> onVideoStatusClick(videoItemViewHolder, player, v));
                    videoItemViewHolder.binding.nameContainer.setOnClickListener(v -> onVideoActionClick(videoItemViewHolder, player, v));
                    videoItemViewHolder.binding.toolContainer.setOnClickListener(v -> onVideoMoreClick(videoItemViewHolder, player, v));
                    videoItemViewHolder.binding.shareFlag.setOnClickListener(v -> onVideoPlayerClick(videoItemViewHolder, player, v));

                    updateVideoFlags(videoItemViewHolder, player);
                    updateVideoStatus(videoItemViewHolder, player);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in this order and the first match wins; any entry of none of the three checked
     * subclasses becomes a video cell.
     */
    @Override
    public int getItemViewType(int position) {
        CloudDevice cloudDevice = items.get(position);
        if (cloudDevice instanceof CloudDevice.DeviceWithExtra) {
            return TYPE_HEADER_USER;
        }
        if (cloudDevice instanceof CloudDevice.OwnerHeader) {
            // Only an owner header at position 1 gets the first-title layout; an owner header at
            // any other position uses the regular title layout.
            if (position==1){
                return TYPE_TITLE_FIRST;
            }else {
                return TYPE_TITLE;
            }
        }

        if (cloudDevice instanceof CloudDevice.DeviceWithStatus){
            return TYPE_ADD;
        }
        return TYPE_VIDEO;
    }

    /**
     * Shared base so createViewHolderForType and bindItem can handle all five cell kinds through
     * one holder type.
     */
    abstract class RoomItemViewHolder extends RecyclerView.ViewHolder {

        public RoomItemViewHolder(View itemView) {
            super(itemView);

        }
    }

    class UserHeaderViewHolder extends RoomItemViewHolder {


        RoomUserHeaderView headerView;

        public UserHeaderViewHolder(RoomUserHeaderView headerView) {
            super(headerView);
            this.headerView = headerView;

        }
    }

    class TitleViewHolder extends RoomItemViewHolder {
        /**
         * Looked up from R.id.player_user_name in either title layout, so both layouts must
         * contain that id.
         */
        public TextView userNameText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.player_user_name);

        }
    }

    class VideoItemViewHolder extends RoomItemViewHolder {
        public ItemRoomVideoBinding binding;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            binding = ItemRoomVideoBinding.bind(itemView);
        }
    }

    class AddDeviceViewHolder extends RoomItemViewHolder {


        public ItemRoomAddDeviceBinding binding;

        public AddDeviceViewHolder(View itemView) {
            super(itemView);
            binding = ItemRoomAddDeviceBinding.bind(itemView);

        }
    }


    /**
     * Passes header clicks through unchanged.
     */
    private void forwardUserClick(View title, View view, RoomUser user) {
        listener.onUserViewClick(title, view, user);
    }


    private void forwardAddDeviceClick(AddDeviceViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }


    /**
     * Each video click forwarder passes the whole cell, the clicked view and the device to
     * onItemViewClick, as the add-cell forwarder does.
     */
    private void onVideoItemClick(VideoItemViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }

    private void onVideoStatusClick(VideoItemViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }

    private void onVideoActionClick(VideoItemViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }

    private void onVideoMoreClick(VideoItemViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }

    private void onVideoPlayerClick(VideoItemViewHolder holder, CloudDevice player, View v) {
        listener.onItemViewClick(holder.itemView, v, player);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemViewClick(View item, View view, CloudDevice player);

        void onUserViewClick(View title, View view, RoomUser user);

    }

    /**
     * 更新限制视频播放，加载状态
     */
    private void updateVideoStatus(VideoItemViewHolder holder, CloudDevice player) {
        // Only status 1 shows the video view; every other status makes it INVISIBLE, so it still
        // takes its space.
        MyVideoView videoView = holder.binding.video;
        VideoStatusHomeItemView videoStatusView = holder.binding.videoStatusView;
        if (player.status != 1) {
            videoView.setVisibility(View.INVISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
        }
        // Update states from linkInfo take priority: each one returns early, skipping the status
        // switch and the status tag set at the end.
        if (player.linkInfo != null) {
            String windowVersionLowText = AppContext.context.getString(R.string.windows_version_low);
            if (player.linkInfo.isAppNeedUpdate) {
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, AppContext.context.getString(R.string.please_update_app), false, 0);
                return;
            }
            if (player.linkInfo.remoteUpdateStatus == 2) {
                // Html.fromHtml parses the resource text, so markup in windows_version_low is
                // rendered rather than shown literally.
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, Html.fromHtml(windowVersionLowText), false, 0);
                return;
            }
            if (player.linkInfo.remoteUpdateStatus == 3) {
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, AppContext.context.getString(R.string.updating_with_ellipsis), false, 0);
                return;
            }
            if (player.linkInfo.remoteUpdateStatus == 4) {
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, AppContext.context.getString(R.string.update_fail), false, 0);
                return;
            }
        }
        switch (player.status) {
            //离线 -4， -1
            case -4:
            case -1:
                // Tag -1 on the status text makes any boot animation still posted on that view
                // stop, since animateBootProgress returns when it reads -1.
                videoStatusView.getStatusText().setTag(-1);
                videoStatusView.showStatus(VideoStatusHomeItemView.Style.ROOM, 0, ResourceUtils.getString(R.string.offline), 0);
                break;
            // Status -2 changes nothing in the status view.
            case -2:
                break;
            case 0:
                //开机动画
                videoStatusView.getStatusText().setTag(-1);
                videoStatusView.showStatus(VideoStatusHomeItemView.Style.ROOM, R.drawable.ic_room_reboot, AppContext.context.getString(R.string.starting_up), 0);
                break;
            case 1:
                // The view is hidden first; then the video view's R.id.item_status tag, which is
                // not set in this class, may bring back a message, and a missing Integer tag is
                // treated as still loading.
                videoStatusView.hide();
                Object itemStatus = videoView.getTag(R.id.item_status);
                if (itemStatus instanceof Integer) {
                    // 1 超出最大值 2 加载失败
                    int itemStatusCode = (int) itemStatus;
                    // A code of -1 shows loading with 2000 as the last argument, as the no-tag
                    // case does, while codes 1 and 2 pass 0.
                    if (itemStatusCode == -1) {
                        videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.loading), false, 2000);
                    } else if (itemStatusCode == 1) {
                        videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.resource_exceeds_max_value), false, 0);
                    } else if (itemStatusCode == 2) {
                        videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.load_fail), false, 0);
                    } else {
                        videoStatusView.hide();
                    }
                } else {
                    videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.loading), false, 2000);
                }
                break;
            case 2:
                //开机动画
                if (player.bigStreamIndex == 50) {
                    videoStatusView.getStatusText().setTag(0);
                } else if (player.bigStreamIndex == 94) {
                    videoStatusView.getStatusText().setTag(50);
                } else {
                    videoStatusView.getStatusText().setTag(-1);
                }
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, AppContext.context.getString(R.string.starting_booting_with_progress, player.bigStreamIndex + "%"), false, 0);
                // Called after the tag is set, since the posted runnable reads that tag as its
                // start value.
                animateBootProgress(videoStatusView.getStatusText(), player.bigStreamIndex);
                break;
            case 3:
                //复制
                videoStatusView.getStatusText().setTag(-1);
                // Progress 0 shows plain copying text; 35, for example, shows copying with "35%".
                String copyStatus = player.bigStreamIndex == 0 ? ResourceUtils.getString(R.string.copying) : ResourceUtils.getString(R.string.copying_with_progress, player.bigStreamIndex + "%");
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, copyStatus, false, 0);
                break;
            case 4:
                videoStatusView.getStatusText().setTag(-1);
                videoStatusView.showMessage(VideoStatusHomeItemView.Style.ROOM, ResourceUtils.getString(R.string.creating_with_progress, player.bigStreamIndex + "%"), false, 0);
                break;
            default:
                videoStatusView.getStatusText().setTag(-1);
                videoStatusView.showStatus(VideoStatusHomeItemView.Style.ROOM, R.drawable.ic_room_reboot, ResourceUtils.getString(R.string.starting_up), 0);
                break;
        }
        // Stores the status on the whole status view; this is reached only when no linkInfo
        // message returned early.
        videoStatusView.setTag(player.status);
    }

    /**
     * 更新状态
     */
    private void updateVideoFlags(VideoItemViewHolder holder, CloudDevice player) {

        View borderViewWin = holder.binding.borderViewWin;
        ImageView infoFlag = holder.binding.infoFlag;
        View infoFlagContainer = holder.binding.infoFlagContainer;
        TextView infoFlag1 = holder.binding.infoFlag1;
        TextView infoFlag2 = holder.binding.infoFlag2;


        // A valid code overrides the device type: it shows the win border and win image and hides
        // the text flag pair.
        if (player.isValidCode()) {
            borderViewWin.setVisibility(View.VISIBLE);
            infoFlag.setVisibility(View.VISIBLE);
            infoFlagContainer.setVisibility(View.GONE);
            infoFlag.setImageResource(R.drawable.home_flag_win);
        } else {
            borderViewWin.setVisibility(View.GONE);
            // Types 0 and 1 show the text pair, "7" with the int32 or int64 string; type 5 shows
            // an image flag; any other type hides both flags.
            if (player.getDeviceType() == 0) {
                infoFlagContainer.setVisibility(View.VISIBLE);
                infoFlag.setVisibility(View.GONE);
                infoFlag1.setText("7");
                infoFlag2.setText(R.string.int32);
            } else if (player.getDeviceType() == 1) {
                infoFlagContainer.setVisibility(View.VISIBLE);
                infoFlag.setVisibility(View.GONE);
                infoFlag1.setText("7");
                infoFlag2.setText(R.string.int64);
            } else if (player.getDeviceType() == 5) {
                infoFlag.setImageResource(R.drawable.home_flag_9);
                infoFlagContainer.setVisibility(View.GONE);
                infoFlag.setVisibility(View.VISIBLE);
            } else {
                infoFlag.setVisibility(View.GONE);
                infoFlagContainer.setVisibility(View.GONE);
            }
        }

        // Whether or not the device is owned by the user, the share flag shows exactly when
        // RoomUtils.canOperateDevice returns false.
        if (player.isOwnedByMe()) { //我自己的设备，正常显示
            if (RoomUtils.canOperateDevice(player)) {
                holder.binding.shareFlag.setVisibility(View.GONE);
            } else {
                holder.binding.shareFlag.setVisibility(View.VISIBLE);
            }
        } else {
            if (RoomUtils.canOperateDevice(player)) {
                holder.binding.shareFlag.setVisibility(View.GONE);
            } else {
                holder.binding.shareFlag.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Counts the text up one percent per 100ms from the Integer stored in the TextView tag,
     * writing each step back into the tag, until it reaches progress or the tag becomes -1.
     * Example: tag 0 and progress 50 give runs showing 1% to 50%, the first posted right away and
     * 49 more about 100ms apart; at 50 the value is no longer below progress, so nothing is
     * reposted. The value never rises above 100.
     */
    private void animateBootProgress(TextView tv, int progress) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                // The tag must hold an Integer; case 2 of updateVideoStatus sets it before
                // calling, and a status that later sets -1 ends the loop on the next run.
                Object tag = tv.getTag();
                //已经切换成其他的状态了
                if ((int) tag == -1) {
                    return;
                }
                int value = (int) tag;
                if (value < 100) {
                    value++;
                }
                tv.setText(AppContext.context.getString(R.string.starting_booting_with_progress, value + "%"));
                if (value < progress) {
                    tv.postDelayed(this, 100);
                }
                // Saved after the repost decision so the next run continues from this value.
                tv.setTag(value);
            }
        });
    }


    /**
     * Changes the view's existing layout params in place, keeping their subclass and any margins
     * from the layout; the view must already have params, as views inflated with a parent do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Shifts the wrapper inside its cell by the parity of copyTime: even values such as 4 put it
     * 16dp from the left, odd values such as 3 put it 6dp from the left. With a 540px column and a
     * 474px wrapper at density 3, that leaves 18px on the right for even values and 48px for odd
     * ones.
     */
    private void updatePositionBadge(VideoItemViewHolder videoItemViewHolder, CloudDevice player) {
        if (player.copyTime % 2 == 0) {
            videoItemViewHolder.binding.itemLayoutWrapper.setX(spacingLarge);
        } else {
            videoItemViewHolder.binding.itemLayoutWrapper.setX(spacingSmall);
        }
    }
}
