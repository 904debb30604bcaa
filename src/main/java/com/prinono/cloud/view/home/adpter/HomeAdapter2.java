/*
 * Binds cloud devices into grid cells of a fixed size, picking large or small titles, styles and
 * backgrounds by spanCount, where 3 picks the large variants. Plain devices get tagged click
 * targets, share and type flags, a status overlay and a tap handler that opens the preview.
 * DeviceWithStatus items show an add tile instead, whose click posts the holder to the view model.
 * setNewData fills pendingItems and each bind removes its item, so the first-layout listener fires
 * once the whole current data set has been bound. Item size, listener and view model are read
 * during binding without checks, so their setters need to run first.
 */
package com.prinono.cloud.view.home.adpter;

import android.app.Activity;
import android.text.Html;
import android.util.Size;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;
import com.prinono.cloud.view.home.TabHomeViewModel;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.share.ShareUtils;

import app.util.AppContext;
import app.util.DateUtils;
import app.util.ResourceUtils;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter2 extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {
    public static final String TAG = "Home---HomeAdapter:";

    public interface OnFirstLayoutFinishListener {
        void onFirstLayoutFinish();
    }

    /**
     * Column count; 3 picks the big title, the land background and the HOME_LARGE style, any other
     * value the small variants, and 9 also shrinks the add tile text.
     */
    private int spanCount = 3;
    private int layoutMode = 0;
    private Size itemSize;
    private TabHomeViewModel viewModel;
    // Items of the current data set that have not been bound yet
    private List<CloudDevice> pendingItems = new ArrayList<>();
    /**
     * Set once the listener has fired for the current data set, so later rebinds do not fire it
     * again; setNewData clears it.
     */
    private boolean firstLayoutFinished;
    private OnFirstLayoutFinishListener listener;

    public HomeAdapter2() {
        super(R.layout.item_home_video);
    }

    public void setItemSize(Size itemSize) {
        this.itemSize = itemSize;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setViewModel(TabHomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setListener(OnFirstLayoutFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNewData(List<CloudDevice> newData) {
        super.setNewData(newData);
        pendingItems.clear();
        pendingItems.addAll(newData);
        firstLayoutFinished = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDevice item) {
        bindVideoItem(helper, item);
    }

    /**
     * The cell's params are cast to FrameLayout params, so the item layout must sit in a
     * FrameLayout, and itemSize must be set beforehand.
     */
    private void resizeItemView(View itemLayout) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
        layoutParams.width = itemSize.getWidth();
        layoutParams.height = itemSize.getHeight();
        itemLayout.setLayoutParams(layoutParams);
    }

    protected void bindVideoItem(BaseViewHolder helper, CloudDevice item) {
        MyVideoView videoView = helper.getView(R.id.video);
        View itemLayout = helper.getView(R.id.item_layout);
        View shareFlag = helper.getView(R.id.share_flag);
        FrameLayout bottomTitle = helper.getView(R.id.bottom_title);
        View newlyAddedLayout = helper.getView(R.id.newly_added_layout);
        TextView newlyAddedTv = helper.getView(R.id.newly_added_tv);
        VideoStatusHomeItemView statusView = helper.getView(R.id.video_status_view);
        View titleBig = helper.getView(R.id.title_big);
        View titleSmall = helper.getView(R.id.title_small);
        ImageView itemBackground = helper.getView(R.id.item_background);
        ImageView videoBg = helper.getView(R.id.video_bg);

        resizeItemView(itemLayout);

        if (item instanceof CloudDevice.DeviceWithStatus) {

            if (spanCount == 9) {
                newlyAddedTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                newlyAddedTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            CloudDevice.DeviceWithStatus deviceWithStatus = (CloudDevice.DeviceWithStatus) item;
            // Drops a tap handler left by an earlier device on this recycled holder, so tapping
            // the add tile never opens a preview.
            helper.itemView.setOnTouchListener(null);
            bindAddedItem(helper, deviceWithStatus, shareFlag, bottomTitle, newlyAddedLayout);
        } else {
            // Undoes the add tile layout that a recycled holder may still carry.
            bottomTitle.setVisibility(View.VISIBLE);
            newlyAddedLayout.setVisibility(View.GONE);

            if (spanCount == 3) {
                titleBig.setVisibility(View.VISIBLE);
                titleSmall.setVisibility(View.GONE);
            } else {
                titleBig.setVisibility(View.GONE);
                titleSmall.setVisibility(View.VISIBLE);
            }

            // Both titles get the name, since which one shows depends only on spanCount.
            helper.setText(R.id.item_title_big, item.getDisplayName());
            helper.setText(R.id.item_title_small, item.getDisplayName());
            // Each clickable child carries its device under R.id.item, so click handlers can tell
            // which device was hit without looking up a position.
            helper.itemView.setTag(R.id.item, item);
            helper.getView(R.id.item_setting_small).setTag(R.id.item, item);
            helper.getView(R.id.item_setting_big).setTag(R.id.item, item);
            helper.getView(R.id.item_title_small).setTag(R.id.item, item);
            helper.getView(R.id.item_title_big).setTag(R.id.item, item);
            helper.getView(R.id.share_flag).setTag(R.id.item, item);
            statusView.getStatusButton().setTag(R.id.item, item);

            // The library routes clicks on these ids to the adapter's child click listener.
            helper.addOnClickListener(R.id.item_setting_small);
            helper.addOnClickListener(R.id.item_setting_big);
            helper.addOnClickListener(R.id.item_title_small);
            helper.addOnClickListener(R.id.item_title_big);
            helper.addOnClickListener(R.id.status_button);
            helper.addOnClickListener(R.id.share_flag);

            if (spanCount == 3) {
                itemBackground.setImageResource(R.drawable.bg_home_item_land);
            } else {
                itemBackground.setImageResource(R.drawable.bg_home_item_port);
            }

            updateShareFlag(item, helper.getView(R.id.share_flag));
            updateFlags(helper, item);

            updateStatus(videoBg, videoView, statusView, item);

            // The listener consumes every touch event and feeds it to a gesture detector; only a
            // confirmed single tap acts, and only for status 1, starting PreviewActivity with the
            // device id, device code and 1, which needs mContext to be an Activity.
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        AppLog.logWithTag(TAG, "onSingleTapConfirmed(1) ==> " + item);
                        if (item.status == 1) {
                            AppLog.logWithTag(TAG, "onSingleTapConfirmed(2)");
                            PreviewActivity.start((Activity) mContext, item.deviceId, item.deviceCode, 1);
                        }
                        return true;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            };

            helper.itemView.setOnTouchListener(onTouchListener);
        }

        // Removal goes by equals, so the listener fires on the bind that empties the list, e.g.
        // with 4 devices, on the first bind of the fourth distinct one, in any order.
        pendingItems.remove(item);
        if (pendingItems.isEmpty() && !firstLayoutFinished) {
            firstLayoutFinished = true;
            listener.onFirstLayoutFinish();
        }
    }

    /**
     * Picks the overlay for one device: linkInfo update states come first and return early,
     * otherwise the switch on item.status picks text, icon and background image.
     */
    private void updateStatus(ImageView videoBg, MyVideoView videoView, VideoStatusHomeItemView statusView, CloudDevice item) {
        AppLog.logWithTag(TAG, "handleItemStatus %s", item);
        // The video surface and its background are visible only for status 1.
        if (item.status != 1) {
            videoBg.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        } else {
            videoBg.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }

        VideoStatusHomeItemView.Style style = spanCount == 3 ? VideoStatusHomeItemView.Style.HOME_LARGE : VideoStatusHomeItemView.Style.HOME_SMALL;

        // Tag -1 on the status text stops any running progress chain, since the runnable returns
        // on -1; status -2 keeps the tag, and its case below leaves the overlay as an earlier bind
        // set it.
        if (item.status != -2) {
            statusView.getStatusText().setTag(-1);
        }

        if (item.linkInfo != null) {
            String message = AppContext.context.getString(R.string.windows_version_low);
            // Order matters: an app update need outranks remoteUpdateStatus 2, 3 and 4, and any
            // other remoteUpdateStatus falls through to the status switch.
            if (item.linkInfo.isAppNeedUpdate) {
                statusView.showMessage(style, AppContext.context.getString(R.string.please_update_app), false, 0);
                return;
            } else if (item.linkInfo.remoteUpdateStatus == 2) {
                statusView.showMessage(style, Html.fromHtml(message), false, 0);
                return;
            } else if (item.linkInfo.remoteUpdateStatus == 3) {
                statusView.showMessage(style, AppContext.context.getString(R.string.updating_with_ellipsis), false, 0);
                return;
            } else if (item.linkInfo.remoteUpdateStatus == 4) {
                statusView.showMessage(style, ResourceUtils.getString(R.string.update_fail), false, 0);
                return;
            }
        }

        switch (item.status) {
            case 0:
                statusView.getStatusText().setTag(-1);
                statusView.showStatus(style, R.drawable.ic_room_reboot, ResourceUtils.getString(R.string.starting_up), 0);
                break;
            case 1:
                // applyHomeBackground reports whether a cached image is shown; that flag goes to
                // showMessage, and with it the loading message gets 2500 as its last argument
                // instead of 0.
                boolean isImageVisible = BackgroundCacheUtils.applyHomeBackground(item, videoBg, spanCount);
                // The video view's R.id.item_status tag holds its load state: a missing tag is
                // handled like -1 and shows loading, 1 and 2 show the resource and failure texts,
                // and any other value hides the overlay.
                Object tag = videoView.getTag(R.id.item_status);
                if (tag instanceof Integer) {
                    int status = (int) tag;
                    if (status == -1) {
                        statusView.showMessage(style, ResourceUtils.getString(R.string.loading), isImageVisible, isImageVisible ? 2500 : 0);
                    } else if (status == 1) {
                        statusView.showMessage(style, ResourceUtils.getString(R.string.resource_exceeds_max_value), isImageVisible, 0);
                    } else if (status == 2) {
                        statusView.showMessage(style, ResourceUtils.getString(R.string.load_fail), isImageVisible, 0);
                    } else {
                        statusView.hide();
                    }
                } else {
                    statusView.showMessage(style, ResourceUtils.getString(R.string.loading), isImageVisible, isImageVisible ? 2500 : 0);
                }
                break;
            case 2:
                // The text's plain tag is where the count starts: index 50 starts at 0, e.g. 1%,
                // 2% and on to 50% at one step per 100 ms, about 5 seconds, while 94 starts at 50
                // and counts to 94%; any other index sets -1, so the chain stops at once and the
                // text shown here stays.
                if (item.bigStreamIndex == 50) {
                    statusView.getStatusText().setTag(0);
                } else if (item.bigStreamIndex == 94) {
                    statusView.getStatusText().setTag(50);
                } else {
                    statusView.getStatusText().setTag(-1);
                }
                statusView.showMessage(style, AppContext.context.getString(R.string.starting_booting_with_progress, item.bigStreamIndex + "%"), false, 0);
                startProgressAnimation(statusView.getStatusText(), item.bigStreamIndex);
                break;
            case 3:
                // Index 0 shows the copying text without a percentage.
                statusView.showMessage(style, item.bigStreamIndex == 0 ? ResourceUtils.getString(R.string.copying) : ResourceUtils.getString(R.string.copying_with_progress, item.bigStreamIndex + "%"), false, 0);
                break;
            case 4:
                statusView.showMessage(style, ResourceUtils.getString(R.string.creating_with_progress, item.bigStreamIndex + "%"), false, 0);
                break;
            case -4:
            case -1:
                statusView.showStatus(style, 0, ResourceUtils.getString(R.string.offline), 0);
                break;
            case -2:
                break;
            case 5:
                statusView.showMessage(style, ResourceUtils.getString(R.string.cloud_phone_die), false, 0);
                break;
            default:
                statusView.getStatusText().setTag(-1);
                statusView.showStatus(style, R.drawable.ic_room_reboot, ResourceUtils.getString(R.string.starting_up), 0);
                break;
        }

        // Reached only when the switch ran; the early returns above leave the previous status tag
        // on the overlay.
        statusView.setTag(item.status);
    }

    private void updateShareFlag(CloudDevice item, View shareFlag) {
        // Shared devices also trigger an op-log request on every bind.
        if (item.isShared() || item.isMultiShared()) {
            shareFlag.setVisibility(View.VISIBLE);
            loadShareTips(item, shareFlag);
        } else {
            shareFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the device's op logs and looks only at the first entry; its uid and parsed update
     * time, through ShareUtils.needShowTips, decide whether the red dot on the share flag shows.
     */
    private void loadShareTips(CloudDevice item, View shareFlag) {
        CloudApiClient.getInstance().getOpLogs(item)
                .compose(SchedulerProvider.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<OpLogBean>>>() {
                    @Override
                    public void onNext(ApiResponse<List<OpLogBean>> value) {
                        // An empty or missing list leaves the red dot as it was.
                        if (value.data != null && value.data.size() > 0) {
                            OpLogBean opLogBean = value.data.get(0);
                            Object tag = shareFlag.getTag(R.id.item);
                            // The view may have been rebound to another device meanwhile
                            if (tag instanceof CloudDevice) {
                                if (((CloudDevice) tag).getUniqueKey().equals(item.getUniqueKey())) {
                                    if (ShareUtils.needShowTips(item, opLogBean.uid, DateUtils.parseDate(opLogBean.updatetime).getTime())) {
                                        shareFlag.findViewById(R.id.share_tips_red_point).setVisibility(View.VISIBLE);
                                    } else {
                                        shareFlag.findViewById(R.id.share_tips_red_point).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * When isValidCode is true the border and the win image flag show and the text flag hides;
     * otherwise the border hides and the device type picks the flag: types 0 and 1 show the text 7
     * with the int32 or int64 string, type 5 shows the 9 image, and other types show no flag.
     */
    private void updateFlags(BaseViewHolder helper, CloudDevice item) {
        View borderView = helper.getView(R.id.border_view_win);
        ImageView infoFlag = helper.getView(R.id.info_flag);
        View infoFlagContainer = helper.getView(R.id.info_flag_container);
        TextView infoFlag1 = helper.getView(R.id.info_flag_1);
        TextView infoFlag2 = helper.getView(R.id.info_flag_2);
        if (item.isValidCode()) {
            borderView.setVisibility(View.VISIBLE);
            infoFlag.setVisibility(View.VISIBLE);
            infoFlagContainer.setVisibility(View.GONE);
            infoFlag.setImageResource(R.drawable.home_flag_win);
        } else {
            borderView.setVisibility(View.GONE);
            if (item.getDeviceType() == 0) {
                infoFlagContainer.setVisibility(View.VISIBLE);
                infoFlag.setVisibility(View.GONE);
                infoFlag1.setText("7");
                infoFlag2.setText(R.string.int32);
            } else if (item.getDeviceType() == 1) {
                infoFlagContainer.setVisibility(View.VISIBLE);
                infoFlag.setVisibility(View.GONE);
                infoFlag1.setText("7");
                infoFlag2.setText(R.string.int64);
            } else if (item.getDeviceType() == 5) {
                infoFlag.setImageResource(R.drawable.home_flag_9);
                infoFlagContainer.setVisibility(View.GONE);
                infoFlag.setVisibility(View.VISIBLE);
            } else {
                infoFlag.setVisibility(View.GONE);
                infoFlagContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The add tile hides the share flag and the title, and its click hands over the holder rather
     * than a device.
     */
    private void bindAddedItem(BaseViewHolder helper, CloudDevice.DeviceWithStatus item, View shareFlag, FrameLayout bottomTitle, View newlyAddedLayout) {
        shareFlag.setVisibility(View.GONE);
        bottomTitle.setVisibility(View.GONE);
        newlyAddedLayout.setVisibility(View.VISIBLE);
        newlyAddedLayout.setOnClickListener(v -> postHolderClick(helper, v));
    }

    private void postHolderClick(BaseViewHolder helper, View v) {
        // postValue delivers the holder to holderLiveData observers asynchronously, and several
        // posts before delivery collapse to the last one; viewModel must be set first.
        viewModel.holderLiveData.postValue(helper);
    }

    // Counts the shown boot progress up by one every 100 ms until it reaches the target
    private void startProgressAnimation(TextView textView, int targetProgress) {
        // Each run shows the next percent and reschedules itself while below the target, so a
        // chain from 0 to a target of 50 runs 50 times.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // A chain started later on this view replaces this one
                if (textView.getTag(R.id.item_status) != this) {
                    return;
                }
                // The plain tag holds the last value shown; it must be an Integer set before the
                // chain starts, which updateStatus does.
                Object tag = textView.getTag();
                int currentProgress = (int) tag;
                if (currentProgress == -1) {
                    return;
                }

                // The count never passes 100.
                if (currentProgress < 100) {
                    currentProgress++;
                }

                textView.setText(AppContext.context.getString(R.string.starting_booting_with_progress, currentProgress + "%"));

                if (currentProgress < targetProgress) {
                    // The delayed run cannot begin before this run returns, as both run on the
                    // view's thread, so the tag below is already updated when it reads it.
                    textView.postDelayed(this, 100);
                }

                textView.setTag(currentProgress);
            }
        };
        // Storing the runnable under R.id.item_status marks it as the current chain; an older
        // chain on this text view finds a different runnable there and stops.
        textView.setTag(R.id.item_status, progressRunnable);
        textView.post(progressRunnable);
    }
}
