/*
 * Shows one page of cloud-device tiles in a RecyclerView and drives each tile's live video
 * preview. Each page reads its device list from a TabHomeViewModel owned by the parent fragment.
 * It lays the tiles out as three rows, a 2x2 grid or a 3x3 grid, chosen by pageCount. Streaming
 * starts only once the adapter's first layout has finished and the fragment is resumed, whichever
 * of the two happens last. startVideos builds MediaRequest objects from the attached tiles on a
 * person, share or group path and sends them to the media controller. Tile buttons open popups
 * whose item ids 1 to 10 dispatch to device operations.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragPageVideoBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.core.utils.ItemDecorations;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.home.adpter.HomeAdapter2;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import com.prinono.cloud.view.home.view.DeviceInfoBubblePop2;
import com.prinono.cloud.view.home.view.HomeItemMenuPopup;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.share.ShareUtils;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import media.control.MediaListener;
import media.control.MediaRequest;
import video.render.TextureRenderer;
import app.stream.StreamSession;
import app.stream.StreamStats;
import app.render2.TileLayout;
import app.util.AppContext;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.StringResources;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance is one page, fixed by the position and pageCount arguments. When the fragment is
 * recreated with a saved state, setup is skipped, and onResume and onPause then only log.
 */
public class HomePageFragment2 extends LDFragment<FragPageVideoBinding> {

    public static final String TAG = "Home---HomePageFragment2:" ;
    /**
     * Static, so one value is shared by every page instance. setRefreshing sets it, and each
     * start*Playback method clears it once it actually runs. While it is true, startVideos defers
     * the start instead of running it at once, with a longer delay on page 0.
     */
    private static boolean  suppressAutoPlay;
    /**
     * Index of this page in the list of per-page device lists held by devicesLiveData; also used
     * as the adapter's layout mode.
     */
    private int mPosition = 0;
    /**
     * Number of tiles per page. The code handles 3 (vertical rows, large style), 4 (2-column grid)
     * and 9 (3-column grid); the default of 3 is replaced in onCreate.
     */
    private int pageCount = 3;

    /**
     * Puts both values into the arguments Bundle rather than fields, so onCreate can read them
     * back after the framework recreates the fragment.
     */
    public static HomePageFragment2 newInstance(int pos, int pageCount) {
        HomePageFragment2 fragment = new HomePageFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.getArguments().putInt("position", pos);
        fragment.getArguments().putInt("pageCount", pageCount);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null here only because newInstance always attaches a Bundle; a
        // fragment created another way would throw at this line.
        mPosition = getArguments().getInt("position");
        pageCount = getArguments().getInt("pageCount");
        AppLog.logWithTag(TAG,"onCreate PAGE: %s savedInstanceState: %s", mPosition, savedInstanceState);
    }

    @Override
    protected FragPageVideoBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragPageVideoBinding.inflate(inflater, container, false);
    }

    /**
     * Set once the adapter reports its first layout. Together with resumed, it gates startVideos
     * so that streams never start before tiles exist to attach them to.
     */
    private boolean firstLayoutDone = false;
    /**
     * True between onResume and onPause of a page that was not restored from saved state.
     */
    private boolean resumed = false;
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the fragment,
     * the main thread in normal use.
     */
    private Handler mUIHandler = new Handler();


    /**
     * This page's slice of devicesLiveData. updatePlayer looks up tile positions in it with
     * indexOf, so it must be the same list the adapter was given.
     */
    private List<CloudDevice> players;
    private TabHomeViewModel viewModel;
    /**
     * Resolved once when the fragment object is constructed and then used for every device lookup
     * and operation on this page.
     */
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private HomeAdapter2 adapter;

    /**
     * Kept so that onResume and onPause can tell this view came from a restored state and skip
     * work that needs viewModel, which stays null in that case.
     */
    private Bundle savedInstanceState;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        // A restored view returns before viewModel, the adapter and players are set up, so nothing
        // below runs for it.
        if (savedInstanceState != null) {
            return;
        }
        AppLog.logWithTag(TAG,"onViewCreated PAGE:%s savedInstanceState: %s getStatusBarHeight:%s", mPosition, savedInstanceState,ScreenUtils.getStatusBarHeight(getActivity()));

        // Scoped to the parent fragment, so every page of the pager shares the same
        // TabHomeViewModel and its LiveData values.
        viewModel = new ViewModelProvider(getParentFragment()).get(TabHomeViewModel.class);
        // Must run before the adapter calls below, since setupRecyclerView is where the adapter is
        // created.
        setupRecyclerView();
        // Reads the current value directly rather than observing it, so later changes reach this
        // page only through updatePlayer or by recreating the page. A null value or a mPosition
        // past the end throws here.
        players = viewModel.devicesLiveData.getValue().get(mPosition);

        adapter.setLayoutMode(mPosition);
        adapter.setSpanCount(pageCount);
        adapter.setViewModel(viewModel);


        adapter.setNewData(players);

        // The adapter calls this back once its first layout is done; that is the earliest point at
        // which obtainPagePlayers can find tile views to stream into.
        adapter.setListener(() -> {
              postFirstLayoutFinish();
        });

    }

    private void postFirstLayoutFinish() {
        // Posting rather than calling directly runs onFirstLayoutFinish after the current message,
        // letting the layout pass that fired the listener finish first.
        mUIHandler.post(this::onFirstLayoutFinish);
    }

    private void onFirstLayoutFinish() {
        AppLog.logWithTag(TAG,"onFirstLayoutFinish PAGE: %s", mPosition);
        // If the page is not resumed yet, only the flag is set, and onResume will start the videos
        // instead.
        firstLayoutDone = true;
        if (resumed) {
            startVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logWithTag(TAG,"onDestroyView PAGE: %s", mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logWithTag(TAG,"onResume PAGE: %s", mPosition);

        // Matches the early return in onViewCreated; viewModel is null on this path, so the line
        // below would throw without this check.
        if (savedInstanceState != null) {
            return;
        }
        // Publishes this page as the one currently shown, for observers of fragmentLiveData in the
        // shared ViewModel.
        viewModel.fragmentLiveData.setValue(this);


        resumed = true;
        // Covers the case where the first layout already finished while the page was not yet
        // resumed.
        if (firstLayoutDone) {
            startVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logWithTag(TAG,"onPause PAGE: %s", mPosition);

        if (savedInstanceState != null) {
            return;
        }

        // Cleared first so that a first-layout callback arriving while paused does not start
        // videos.
        resumed = false;
        // Only caches tile backgrounds; the shown code stops no streams here. The next page's
        // start*Playback calls stopAllStreams instead.
        pauseVideos();
    }

    /**
     * Sets the shared static flag for all pages, not just this instance.
     */
    public static void setRefreshing(boolean suppressAutoPlay) {
        HomePageFragment2.suppressAutoPlay = suppressAutoPlay;
    }

    /**
     * Lets page 0 start at once on its first startVideos call; every later call, and every call on
     * other pages, goes through the delayed path.
     */
    private boolean mIsFirstTime = true;

    /**
     * Builds one MediaRequestItem per attached tile whose tag is a CloudDevice with status 1 and
     * remoteUpdateStatus other than 2. Other tiles are skipped, and their status view is not
     * touched. Each item gets the tile's texture view, a draw rotation and a MediaListener that
     * turns the stream result code into the tile's status message. The returned list is empty when
     * no tile qualifies, and every caller then returns without touching the running streams.
     */
    private List<MediaRequest.MediaRequestItem> obtainPagePlayers() {
        final VideoStatusHomeItemView.Style style = pageCount == 3 ? VideoStatusHomeItemView.Style.HOME_LARGE :VideoStatusHomeItemView.Style.HOME_SMALL;
        List<MediaRequest.MediaRequestItem> list = new ArrayList<>();
        // getChildCount counts only views currently attached to the RecyclerView, so only tiles
        // that have been laid out are requested. That is why streaming waits for the first layout.
        int childCount = getBinding().recyclerView.getChildCount();

        for (int j = 0; j < childCount; j++) {
            View childView = getBinding().recyclerView.getChildAt(j);
            Object tag = childView.getTag(R.id.item);
            if (!(tag instanceof CloudDevice)) {
                continue;
            }
            final CloudDevice player = (CloudDevice) tag;
            if (player.status != 1 || player.linkInfo.remoteUpdateStatus == 2) {
                continue;
            }
            // The rotation offset depends on whether this is the 3-row layout and whether the
            // player's hardware rotation counts as flipped.
            final int drawRotation = TileLayout.getRotationOffset(pageCount==3,
                    TileLayout.isAngleFlipped(player.hardwareInfo.rotation));
            VideoStatusHomeItemView videoStatusView =  childView.findViewById(R.id.video_status_view);
            ImageView videoBgView =  childView.findViewById(R.id.video_bg);
            final MediaRequest.MediaRequestItem item = new MediaRequest.MediaRequestItem();
            item.player = player;
            item.textureView =  childView.findViewById(R.id.video);
            item.drawRotation = drawRotation;
            // Status tag on the texture view: -1 here until the stream callback replaces it with 0
            // on code 0, 1 on code 10007 or 2 on other failures that are not status 5.
            item.textureView.setTag(R.id.item_status,-1);
            // Returns whether a custom background was applied. In that case the loading message is
            // shown with a 2500 ms delay value instead of 0, and later messages pass the same
            // flag.
            final boolean isCustomImage = BackgroundCacheUtils.applyHomeBackground(player, videoBgView, pageCount);
            videoStatusView.showMessage(style,StringResources.getString(R.string.loading),isCustomImage,isCustomImage ? 2500 : 0);
            item.onMediaListener = new MediaListener() {
                @Override
                public void startStream(int i, String s, String s1, int i1, int i2, int i3, TextureRenderer textureRenderer) {
                    AppLog.logWithTag(TAG,"startPlay(2) ==> player: %s onMediaListener: %s code: %s playerIndex: %s", player,this.hashCode(),i,i1);
                    // The callback can arrive after the page's activity is finishing or its
                    // binding is gone; updating the status view then is skipped.
                    if (getActivity() == null || getActivity().isFinishing() || binding == null) {
                        AppLog.logWithTag(TAG,"startPlay(3) ==> isFinishing");
                        return;
                    }
                    // For example, code 0 hides the status overlay, 10007 shows the
                    // resource_exceeds_max_value text, 10008 changes nothing, and 10009 shows the
                    // cloud_phone_die text only when status is 5. Any other code shows that same
                    // text for status 5; otherwise it shows load_fail_with_code with the code and
                    // calls reportVideoLoadFailed.
                    if (i == 0) {
                        item.textureView.setTag(R.id.item_status,0);
                        videoStatusView.hide();
                    } else if (i == 10007) {
                        item.textureView.setTag(R.id.item_status,1);
                        videoStatusView.showMessage(style,StringResources.getString(R.string.resource_exceeds_max_value),isCustomImage,0);
                    } else if (i == 10008) {
                    } else if (i == 10009) {
                        if (player.status == 5) {
                            videoStatusView.showMessage(style,StringResources.getString(R.string.cloud_phone_die),false,0);
                        }
                    } else {
                        if (player.status == 5) {
                            videoStatusView.showMessage(style,StringResources.getString(R.string.cloud_phone_die),false,0);
                        } else {
                            item.textureView.setTag(R.id.item_status,2);
                            videoStatusView.showMessage(style,StringResources.getString(R.string.load_fail_with_code,i + ""),isCustomImage,0);
                            // Reached only for codes other than 0, 10007, 10008 and 10009 and
                            // players whose status is not 5; reportVideoLoadFailed then applies
                            // its own filter.
                            reportVideoLoadFailed(item, i);
                        }
                    }
                }

                @Override
                public void onStateChanged(StreamStats streamStats) {
                }

                @Override
                public void onMessage(int i, LdMessage.Msg msg) {
                }

                @Override
                public void onMessageResponse(int i, LdMessage.Msg msg) {
                }
            };

            AppLog.logWithTag(TAG,"startPlay(1) ==> item: %s", player);
            list.add(item);
        }
        AppLog.logWithTag(TAG,"obtainPagePlayers ==> " + list);
        return list;
    }

    /**
     * Counts stream errors per StreamSession, used by every MediaRequestListener this page
     * creates. It is cleared on each startVideos, so each new start begins with no prior errors.
     */
    private Map<StreamSession, Integer> playErrorCounts = new HashMap<>();

    private void clearPlayErrorCounts() {
        playErrorCounts.clear();
    }

    /**
     * Starts video on this page's tiles, branching on whether the current device is personal,
     * shared or a group. The first call on page 0, when no refresh is pending, starts at once.
     * Every other call schedules the start on the RecyclerView after a delay and replaces any
     * start still pending.
     */
    public void startVideos() {
        AppLog.logWithTag(TAG,"startVideos");
        // Returns when the view is gone or there is no current device. A device that is none of
        // personal, share or group falls through every branch below and starts nothing.
        if (getBinding() == null || getBinding().recyclerView == null || mDeviceController.getCurrentDevice() == null) {
            return;
        }
        // Cleared even when the top-activity check below then returns.
        clearPlayErrorCounts();
        // One id for this call, shared by every MediaRequest it builds, including the ones built
        // later by a deferred task.
        String requestId = UUID.randomUUID().toString();
        // Starts nothing unless this fragment's activity is the topmost one, so pages behind
        // another screen stay idle.
        if(com.blankj.utilcode.util.ActivityUtils.getTopActivity() != activity){
            return;
        }
        if (mDeviceController.getCurrentDevice().isPersonal()) {
            // For example, on page 0 with suppressAutoPlay false and mIsFirstTime true, playback
            // starts now. On page 1, or on page 0 during a refresh, it is posted after 200 ms, or
            // after 500 ms for page 0 during a refresh. The share and group branches use 500 and
            // 1000 ms.
            if (!mIsFirstTime || mPosition != 0 || suppressAutoPlay) {
                long delay = 200;
                if (mPosition == 0 && suppressAutoPlay) {
                    delay = 500;
                }
                // Removing the previous task first means rapid repeated calls, such as resume
                // followed by several updatePlayer calls, end up running only the last start.
                getBinding().recyclerView.removeCallbacks(pendingStartTask);
                pendingStartTask = () -> runPersonPlayback(requestId);
                getBinding().recyclerView.postDelayed(pendingStartTask, delay);
            } else {
                // Cleared only on this immediate path, so a page 0 whose first start was deferred
                // keeps taking the immediate path on a later call.
                mIsFirstTime = false;
                startPersonPlayback(requestId);
            }
        } else if (mDeviceController.getCurrentDevice().isShare()) {
            if (!mIsFirstTime || mPosition != 0 || suppressAutoPlay) {
                long delay = 500;
                if (mPosition == 0 && suppressAutoPlay) {
                    delay = 1000;
                }
                getBinding().recyclerView.removeCallbacks(pendingStartTask);
                pendingStartTask = () -> runSharePlayback(requestId);
                getBinding().recyclerView.postDelayed(pendingStartTask, delay);
            } else {
                mIsFirstTime = false;
                startSharePlayback(requestId);
            }
        } else if (mDeviceController.getCurrentDevice().isGroup()) {
            if (!mIsFirstTime || mPosition != 0 || suppressAutoPlay) {
                long delay = 500;
                if (mPosition == 0 && suppressAutoPlay) {
                    delay = 1000;
                }
                getBinding().recyclerView.removeCallbacks(pendingStartTask);
                pendingStartTask = () -> runGroupPlayback(requestId);
                getBinding().recyclerView.postDelayed(pendingStartTask, delay);
            } else {
                mIsFirstTime = false;
                startGroupPlayback(requestId);
            }
        }
    }

    /**
     * Thin wrapper used as the body of the deferred task; the same pattern holds for the share and
     * group wrappers below.
     */
    private void runPersonPlayback(String requestId) {
        startPersonPlayback(requestId);
    }

    private void runSharePlayback(String requestId) {
        startSharePlayback(requestId);
    }

    private void runGroupPlayback(String requestId){
        startGroupPlayback(requestId);
    }

    /**
     * The last deferred start posted to the RecyclerView, kept so the next startVideos can cancel
     * it with removeCallbacks.
     */
    private Runnable pendingStartTask;


    /**
     * Sends code to the listener of every item in the request whose isCallback flag is false. This
     * drives the same status handling as a real stream result, so those tiles show a failure
     * message instead of loading forever.
     */
    private void callbackError(MediaRequest mediaRequest, int code) {
        for (MediaRequest.MediaRequestItem  requestItem : mediaRequest.mediaRequestItems) {
            if (!requestItem.isCallback) {
                AppLog.logWithTag(TAG,"callbackError ==> " + requestItem.player);
                requestItem.onMediaListener.startStream(code,"",mediaRequest.deviceId,requestItem.player.deviceCode,0,0,null);
            }
        }
    }
    /**
     * Handles a group device whose tiles can belong to different source devices. It builds one
     * MediaRequest per deviceId and configures each by the isShared flag of that group's first
     * item.
     */
    private void startGroupPlayback(String requestId) {
        if (getBinding() == null || getBinding().recyclerView == null) {
            return;
        }
        // Cleared here, after the deferred delay has run, so a later startVideos takes the normal
        // delays again.
        suppressAutoPlay = false;
        List<MediaRequest.MediaRequestItem> list = obtainPagePlayers();
        // An empty page returns before stopAllStreams, so streams started by another page keep
        // running.
        if (list.size() < 1) {
            return;
        }
        // Stops every stream, not only this page's, before the new requests are queued.
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();
        // 按 deviceId 分组
        Map<String, List<MediaRequest.MediaRequestItem>> shareCodeMap = new HashMap<>();
        for (MediaRequest.MediaRequestItem item : list) {
            List<MediaRequest.MediaRequestItem> iList = shareCodeMap.get(item.player.deviceId);
            if (iList == null) {
                iList = new ArrayList<>();
                shareCodeMap.put(item.player.deviceId, iList);
            }
            iList.add(item);
        }
        // HashMap order is unspecified, so the order in which the per-device requests are queued
        // is not fixed.
        for (List<MediaRequest.MediaRequestItem> items : shareCodeMap.values()) {
            // Only the first item is checked; the other items in the same deviceId group are
            // assumed to share its flag.
            boolean isShared = items.get(0).player.isShared;
            // Shared groups use common video at 480P, others composite video at 720P. Both use
            // layout 4 unless pageCount is 9, so the 3-row page also asks for layout 4.
            MediaRequest mediaRequest = new MediaRequest(requestId, 1, items);
            if (isShared) {
                mediaRequest.contentType = LdMessage.ContentType.ContentType_Video_Common.getNumber();
                mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_4.getNumber();
                if (pageCount == 9) {
                    mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_9.getNumber();
                }
                mediaRequest.action = 0;
                mediaRequest.streamConfig = LdMessage.StreamConfig.Stream_480P_30.getNumber();
                mediaRequest.mediaRequestListener = new MediaRequest.MediaRequestListener() {
                    @Override
                    public void onMediaEvent(StreamSession streamSession, int code) {
                        int count = 0;
                        if (playErrorCounts.get(streamSession) == null) {
                            playErrorCounts.put(streamSession, 0);
                        } else {
                            count = playErrorCounts.get(streamSession) + 1;
                            playErrorCounts.put(streamSession, count);
                        }
                        if (count < 2) {
                            // This shared branch re-queues the mediaRequest captured when the
                            // listener was made, while the non-shared branch re-queues the one
                            // taken from the session's config.
                            LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequest);
                        }else{
                            callbackError(streamSession.getConfig().mediaRequest,code);
                        }
                    }
                    @Override
                    public void onMediaEvent(StreamSession streamSession) {
                    }
                };
                AppLog.logWithTag(TAG,"doShareStartPlay PAGE: %s", mPosition);
            } else {
                mediaRequest.contentType = LdMessage.ContentType.ContentType_Video_Composite.getNumber();
                mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_4.getNumber();
                if (pageCount == 9) {
                    mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_9.getNumber();
                }
                mediaRequest.action = 0;
                mediaRequest.streamConfig = LdMessage.StreamConfig.Stream_720P_30.getNumber();
                mediaRequest.mediaRequestListener = new MediaRequest.MediaRequestListener() {
                    @Override
                    public void onMediaEvent(StreamSession streamSession, int code) {
                        int count = 0;
                        if (playErrorCounts.get(streamSession) == null) {
                            playErrorCounts.put(streamSession, 0);
                        } else {
                            count = playErrorCounts.get(streamSession) + 1;
                            playErrorCounts.put(streamSession, count);
                        }
                        if (count < 2) {
                            LinkCoreManager.getInstance().getMediaController().addRequest(streamSession.getConfig().mediaRequest);
                        }else{
                            callbackError(streamSession.getConfig().mediaRequest,code);
                        }
                    }
                    @Override
                    public void onMediaEvent(StreamSession streamSession) {
                    }
                };
                AppLog.logWithTag(TAG,"doPersonStartPlay PAGE: %s", mPosition);
            }
            LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequest);
        }
    }

    /**
     * Same flow as the group path, but every deviceId group is configured as common video at 480P
     * without checking isShared.
     */
    private void startSharePlayback(String requestId) {
        if (getBinding() == null || getBinding().recyclerView == null) {
            return;
        }
        suppressAutoPlay = false;
        List<MediaRequest.MediaRequestItem> list = obtainPagePlayers();
        if (list.size() < 1) {
            return;
        }
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();

        // 按 deviceId 分组
        Map<String, List<MediaRequest.MediaRequestItem>> shareCodeMap = new HashMap<>();
        for (MediaRequest.MediaRequestItem item : list) {
            List<MediaRequest.MediaRequestItem> iList = shareCodeMap.get(item.player.deviceId);
            if (iList == null) {
                iList = new ArrayList<>();
                shareCodeMap.put(item.player.deviceId, iList);
            }
            iList.add(item);
        }
        for (List<MediaRequest.MediaRequestItem> items : shareCodeMap.values()) {
            final MediaRequest mediaRequest = new MediaRequest(requestId, 1, items);
            mediaRequest.contentType = LdMessage.ContentType.ContentType_Video_Common.getNumber();
            mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_4.getNumber();
            if (pageCount == 9) {
                mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_9.getNumber();
            }
            mediaRequest.action = 0;
            mediaRequest.streamConfig = LdMessage.StreamConfig.Stream_480P_30.getNumber();
            mediaRequest.mediaRequestListener = new MediaRequest.MediaRequestListener() {
                @Override
                public void onMediaEvent(StreamSession streamSession, int code) {
                    int count = 0;
                    if (playErrorCounts.get(streamSession) == null) {
                        playErrorCounts.put(streamSession, 0);
                    } else {
                        count = playErrorCounts.get(streamSession) + 1;
                        playErrorCounts.put(streamSession, count);
                    }
                    if (count < 2) {
                        LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequest);
                    }else{
                        callbackError(streamSession.getConfig().mediaRequest,code);
                    }
                }

                @Override
                public void onMediaEvent(StreamSession streamSession) {
                }
            };
            AppLog.logWithTag(TAG,"doShareStartPlay PAGE: %s", mPosition);
            LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequest);
        }
    }

    /**
     * Sends a single composite 720P request covering every qualifying tile, with no grouping by
     * deviceId, because all tiles come from the current personal device.
     */
    private void startPersonPlayback(String requestId) {
        AppLog.logWithTag(TAG,"doPersonStartPlay PAGE: %s", mPosition);
        if (getBinding() == null || getBinding().recyclerView == null) {
            return;
        }
        suppressAutoPlay = false;
        List<MediaRequest.MediaRequestItem> list = obtainPagePlayers();

        // An empty list returns before stopAllStreams, which leaves other streams running.
        if (list.size() < 1) {
            return;
        }
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();

        final MediaRequest mediaRequest = new MediaRequest(requestId, 1, list);
        mediaRequest.contentType = LdMessage.ContentType.ContentType_Video_Composite.getNumber();
        mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_4.getNumber();
        if (pageCount == 9) {
            mediaRequest.layoutType = LdMessage.LayoutType.LayoutType_9.getNumber();
        }
        mediaRequest.action = 0;
        mediaRequest.streamConfig = LdMessage.StreamConfig.Stream_720P_30.getNumber();
        mediaRequest.mediaRequestListener = new MediaRequest.MediaRequestListener() {
            @Override
            public void onMediaEvent(StreamSession streamSession, int code) {
                int count = 0;
                if (playErrorCounts.get(streamSession) == null) {
                    playErrorCounts.put(streamSession, 0);
                } else {
                    count = playErrorCounts.get(streamSession) + 1;
                    playErrorCounts.put(streamSession, count);
                }
                // Same two-retry rule as the group path, keyed on the same playErrorCounts map.
                if (count < 2) {
                    LinkCoreManager.getInstance().getMediaController().addRequest(streamSession.getConfig().mediaRequest);
                }else{
                    callbackError(streamSession.getConfig().mediaRequest,code);
                }
            }

            @Override
            public void onMediaEvent(StreamSession streamSession) {
            }
        };
        LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequest);
    }

    /**
     * For each attached tile with status 1 and a video view, saves its current frame as a
     * background through BackgroundCacheUtils. obtainPagePlayers later reapplies it with
     * applyHomeBackground.
     */
    public void pauseVideos() {
        if (getBinding() == null) return; // a page that an emptied list took away
        int childCount = getBinding().recyclerView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childView = getBinding().recyclerView.getChildAt(j);
            MyVideoView videoView =  childView.findViewById(R.id.video);
            Object tag = childView.getTag(R.id.item);
            if (!(tag instanceof CloudDevice) || videoView == null) {
                continue;
            }
            final CloudDevice player = (CloudDevice) tag;
            if (player.status != 1) {
                continue;
            }
            BackgroundCacheUtils.cacheHomeBackground(player, videoView, pageCount);
        }
    }

    /**
     * Margins in pixels derived from 10 dp. calculateItemSize may overwrite verticalSpacing, and
     * the decorations created afterwards use the new value.
     */
    private int horizontalSpacing = (int) DensityUtils.dpToPx(AppContext.context, 10);
    private int verticalSpacing = (int) DensityUtils.dpToPx(AppContext.context, 10);


    /**
     * Width-to-height ratio for the tiles of the 3-row layout.
     */
    private float ratio = 16f / 9;
    /**
     * Width-to-height ratio for the tiles of the 4- and 9-tile grids, taller than they are wide.
     */
    private float itemAspectRatio = 9f / 16;
    /**
     * Top padding applied at the end of setupLayoutManager; calculateItemSize sets it to 0 in
     * every branch.
     */
    private int topPadding = 0;


    /**
     * Tile size in pixels, computed by calculateItemSize and passed to the adapter through
     * setItemSize.
     */
    private int itemWidth, itemHeight;

    /**
     * Creates the adapter before setupLayoutManager, because that method calls
     * adapter.setItemSize. Item animations are disabled, and stable ids are turned on so tiles are
     * not animated or rebound when data changes.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setItemAnimator(null);
        adapter = new HomeAdapter2();
        adapter.closeLoadAnimation();
        adapter.setHasStableIds(true);
        setupLayoutManager();
        recyclerView.setAdapter(adapter);
        // Child clicks are routed by view id, using the CloudDevice stored under R.id.item on the
        // clicked view; views without that tag are ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Object tag = view.getTag(R.id.item);
            if(!(tag instanceof CloudDevice)){
                return ;
            }
            CloudDevice player = (CloudDevice) tag;
            int id = view.getId();
            if (id == R.id.item_setting_small || id == R.id.item_setting_big) {
                showBubbleMenu(view, player);
            } else if (id == R.id.share_flag) {
                ShareUtils.shareDevice(activity, player);
            } else if (id == R.id.item_title_small || id == R.id.item_title_big) {
                showDeviceInfoBubble(view, player);
            }else if(id == R.id.status_button){
                final CloudDevice device = (CloudDevice) tag;
                // The start action runs only for status 0; other statuses ignore the click.
                if(device.status == 0) {
                    // Assumes the status button sits exactly three parents below its
                    // VideoStatusHomeItemView; any other nesting throws ClassCastException here.
                    startPlayer(device,(VideoStatusHomeItemView)view.getParent().getParent().getParent());
                }
            }
        });
    }

    /**
     * Refreshes the tile of a changed player. indexOf relies on CloudDevice equality, so a player
     * object not equal to an entry in players is ignored. For status 1 or 0 it also restarts
     * streaming through the usual delay rules.
     */
    public void updatePlayer(final CloudDevice player) {
        AppLog.logWithTag(TAG,"onPlayerChange player: %s", player);
        int i = players.indexOf(player);
        if (i != -1) {
            adapter.notifyItemChanged(i);
            if (player.status == 1 || player.status == 0) {
                startVideos();
            }
        }
    }

    private void startPlayer(CloudDevice player,VideoStatusHomeItemView statusView){
        // A shared player whose owner has not enabled operation cannot be started; a toast
        // explains and nothing is sent.
        if (player.isShared && !player.ownerUser.isEnableOperate) {
            ToastUtils.show(StringResources.getString(R.string.no_operate_permisson));
            return ;
        }
        final VideoStatusHomeItemView.Style style = pageCount == 3 ? VideoStatusHomeItemView.Style.HOME_LARGE :VideoStatusHomeItemView.Style.HOME_SMALL;
        // The booting message shows immediately. On success the callback does nothing, so the tile
        // keeps this message until the player's update reaches the page.
        statusView.showMessage(style,StringResources.getString(R.string.starting_booting),false,0);
        PlayerOperations.launchPlayer(player, (resource, code) -> {
            if (code != 0) {
                // On any non-zero code, the tile changes to a status with the reboot icon and a
                // toast reports the failure.
                statusView.showStatus(style,R.drawable.ic_room_reboot, StringResources.getString(R.string.starting_up),0);
                ToastUtils.show(StringResources.getString(R.string.power_fail));
            }
        });
    }

    /**
     * Shows an anchored bubble with the owner's name for shared players, or the linked device name
     * for others, placed 6 dp up and preferring a position above the anchor.
     */
    private void showDeviceInfoBubble(View target, CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        String title;
        String name;

        if (player.isShared()) {
            title = StringResources.getString(R.string.owner);
            name = player.ownerUser.name;
        } else {
            title = StringResources.getString(R.string.belongs_to_the_computer);
            name = player.linkInfo.deviceName;
        }
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .atView(target)
                .isLightNavigationBar(true)
                .isViewMode(true)
                .offsetY((int) -DensityUtils.dpToPx(getContext(), 6))
                .hasShadowBg(false);
        DeviceInfoBubblePop2 infoBubblePop = new DeviceInfoBubblePop2(getContext(), title, name);
        infoBubblePop.preferAbove = true;
        builder.asCustom(infoBubblePop).show();
    }

    /**
     * Bounds in window coordinates from getLocationInWindow plus measured size. For a view at
     * (100, 400) measuring 200 by 50, the result is Rect(100, 400, 300, 450).
     */
    public Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    /**
     * Builds the full-screen menu's items. Each BaseItem carries one of the ids 1 to 10, which
     * onMenuItemSelected dispatches. The choice depends on whether the player is offline or
     * shared, whether it has a valid code, whether its owner enabled operation, its status, and
     * whether the current device is a group.
     */
    private void showItemMenu(View target, CloudDevice player) {
        Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        List<BaseItem> itemList = new ArrayList<>();
        // Offline players get only exit-share or remove-from-group. For any other current device a
        // toast is shown, and the popup below still opens with an empty list.
        if (player.isOffline()) {
            if (device.isShare()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit));
            } else if (device.isGroup()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
            } else {
                ToastUtils.show(StringResources.getString(R.string.cloud_phone_offline));
            }
        } else if (player.isShared()) {
            if (player.isValidCode()) {
                if(player.ownerUser.isEnableOperate) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share));
                    itemList.add(new BaseItem(StringResources.getString(R.string.upload_file), 9, R.drawable.ic_menu_upload));
                    itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit));
                    itemList.add(new BaseItem(StringResources.getString(R.string.reset_computer), 2, R.drawable.ic_menu_reboot));
                    itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit));
                    if (device != null && device.isGroup()) {
                        itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
                    }
                } else {
                    itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share));
                    itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit));
                    itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit));
                    if (device != null && device.isGroup()) {
                        itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
                    }
                }
            } else {
                // Without a valid code, shutdown and restart are offered only for status 1, -2 or
                // 2.
                if (player.status == 1 || player.status == -2 || player.status == 2) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.shutdown), 1, R.drawable.ic_menu_close));
                    itemList.add(new BaseItem(StringResources.getString(R.string.restart), 2, R.drawable.ic_menu_reboot));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.modify_name), 5, R.drawable.ic_menu_edit));
                itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share));
                itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.setting), 7, R.drawable.ic_menu_setting));
            }
        } else {
            if (player.isValidCode()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share));
                itemList.add(new BaseItem(StringResources.getString(R.string.upload_file), 9, R.drawable.ic_menu_upload));
                itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit));
                itemList.add(new BaseItem(StringResources.getString(R.string.reset_computer), 2, R.drawable.ic_menu_reboot));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
                }
            } else {
                if (player.status == 1 || player.status == -2 || player.status == 2) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.shutdown), 1, R.drawable.ic_menu_close));
                    itemList.add(new BaseItem(StringResources.getString(R.string.restart), 2, R.drawable.ic_menu_reboot));
                } else if (player.status == 0) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.copy_cloud_phone), 3, R.drawable.ic_menu_copy));
                    itemList.add(new BaseItem(StringResources.getString(R.string.del_cloud_phone), 4, R.drawable.ic_menu_del));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.modify_name), 5, R.drawable.ic_menu_edit));
                itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.setting), 7, R.drawable.ic_menu_setting));
            }
        }
        // Dismissing destroys the popup, so a new HomeItemMenuPopup is built on every call.
        new XPopup.Builder(getContext())
                .isLightStatusBar(false)
                .isDestroyOnDismiss(true)
                .asCustom(new HomeItemMenuPopup(getContext(), player, itemList, (owner, item) -> onMenuItemSelected(player, owner, item)))
                .show();
    }

    /**
     * Dispatches a menu id to an operation. With a valid code, id 2 asks for confirmation and
     * reboots through restartPlayer, and ids 1, 3, 4 and 7 do nothing. Without a valid code, id 2
     * reboots through rebootDevice and id 9 does nothing. The owner argument is not used.
     */
    private void onMenuItemSelected(CloudDevice player, CloudDevice owner, BaseItem item) {
        if (player.isValidCode()) {
            switch (item.id) {
                case 5:
                    renameDevice(player);
                    break;
                case 2:
                    confirmRebootComputer(player);
                    break;
                case 6:
                    ShareUtils.shareDevice(activity, player);
                    break;
                case 8:
                    exitShare(player);
                    break;
                case 10:
                    removeFromGroup(player);
                    break;
                case 9:
                    UploadFileFragment.launch(getContext());
                    break;
            }
        } else {
            switch (item.id) {
                case 2:
                    rebootDevice(player);
                    break;
                case 1:
                    shutdownDevice(player);
                    break;
                case 3:
                    copyDevice(player);
                    break;
                case 4:
                    deleteDevice(player);
                    break;
                case 5:
                    renameDevice(player);
                    break;
                case 6:
                    ShareUtils.shareDevice(activity, player);
                    break;
                case 7:
                    openDeviceSetting(player);
                    break;
                case 8:
                    exitShare(player);
                    break;
                case 10:
                    removeFromGroup(player);
                    break;
            }
        }
    }


    /**
     * Builds a bubble menu anchored at the tapped view. Unlike showItemMenu, it also offers
     * shutdown and restart for status 5, leaves out share_to_friends for shared players with a
     * valid code, and uses the 24-size icons.
     */
    private void showBubbleMenu(View target, CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        Rect rect = getViewRect(target);
        // Compares the anchor's center with half the screen width. For example, on a 1080 px
        // screen, an anchor from 100 to 300 has center 200, less than 540, so at density 3 the 8
        // dp offset becomes -24 px.
        boolean isLeft = (rect.left + rect.right) / 2 < ScreenUtils.getScreenWidth(getActivity()) / 2;
        int xOffset =(int) DensityUtils.dpToPx(getContext(), 8);
        if (isLeft) {
            xOffset = -xOffset;
        }
        Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .atView(target)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX(xOffset)
                .offsetY((int) -DensityUtils.dpToPx(getContext(), 6))
                .hasShadowBg(false);
        List<BaseItem> itemList = new ArrayList<>();
        if (player.isOffline()) {
            if (device.isShare()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit_24));
            } else if (device.isGroup()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_del_24));
            } else {
                ToastUtils.show(StringResources.getString(R.string.cloud_phone_offline));
            }
        } else if (player.isShared()) {
            if (player.isValidCode()) {
                if(player.ownerUser.isEnableOperate) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.upload_file), 9, R.drawable.ic_menu_upload_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.reset_computer), 2, R.drawable.ic_menu_reboot_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit_24));
                    if (device != null && device.isGroup()) {
                        itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove_24));
                    }
                } else {
                    itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit_24));
                    if (device != null && device.isGroup()) {
                        itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove_24));
                    }
                }
            } else {
                if (player.status == 1 || player.status == -2 || player.status == 5 || player.status == 2) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.shutdown), 1, R.drawable.ic_menu_shutdown_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.restart), 2, R.drawable.ic_menu_reboot_24));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.modify_name), 5, R.drawable.ic_menu_edit_24));
                itemList.add(new BaseItem(StringResources.getString(R.string.exit_share), 8, R.drawable.ic_menu_quit_24));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove_24));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.setting), 7, R.drawable.ic_menu_setting_24));
            }
        } else {
            if (player.isValidCode()) {
                itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share_24));
                itemList.add(new BaseItem(StringResources.getString(R.string.upload_file), 9, R.drawable.ic_menu_upload_24));
                itemList.add(new BaseItem(StringResources.getString(R.string.computer_rename), 5, R.drawable.ic_menu_edit_24));
                itemList.add(new BaseItem(StringResources.getString(R.string.reset_computer), 2, R.drawable.ic_menu_reboot_24));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove_24));
                }
            } else {
                if (player.status == 1 || player.status == -2 || player.status == 5 || player.status == 2) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.shutdown), 1, R.drawable.ic_menu_shutdown_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.restart), 2, R.drawable.ic_menu_reboot_24));
                } else if (player.status == 0) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.copy_cloud_phone), 3, R.drawable.ic_menu_copy_24));
                    itemList.add(new BaseItem(StringResources.getString(R.string.del_cloud_phone), 4, R.drawable.ic_menu_del_24));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.modify_name), 5, R.drawable.ic_menu_edit_24));
                itemList.add(new BaseItem(StringResources.getString(R.string.share_to_friends), 6, R.drawable.ic_menu_share_24));
                if (device != null && device.isGroup()) {
                    itemList.add(new BaseItem(StringResources.getString(R.string.remove_from_group), 10, R.drawable.ic_menu_remove_24));
                }
                itemList.add(new BaseItem(StringResources.getString(R.string.setting), 7, R.drawable.ic_menu_setting_24));
            }
        }
        // Item ids reach onBubbleItemSelected, which applies the same id rules as
        // onMenuItemSelected.
        builder.asCustom(new BubblePop(getContext(), player, itemList, (owner, item) -> onBubbleItemSelected(player, owner, item))).show();
    }

    private void onBubbleItemSelected(CloudDevice player, CloudDevice owner, BaseItem item) {
        if (player.isValidCode()) {
            switch (item.id) {
                case 5:
                    renameDevice(player);
                    break;
                case 2:
                    confirmRebootComputer(player);
                    break;
                case 6:
                    ShareUtils.shareDevice(activity, player);
                    break;
                case 8:
                    exitShare(player);
                    break;
                case 10:
                    removeFromGroup(player);
                    break;
                case 9:
                    UploadFileFragment.launch(getContext());
                    break;
            }
        } else {
            switch (item.id) {
                case 2:
                    rebootDevice(player);
                    break;
                case 1:
                    shutdownDevice(player);
                    break;
                case 3:
                    copyDevice(player);
                    break;
                case 4:
                    deleteDevice(player);
                    break;
                case 5:
                    renameDevice(player);
                    break;
                case 6:
                    ShareUtils.shareDevice(activity, player);
                    break;
                case 7:
                    openDeviceSetting(player);
                    break;
                case 8:
                    exitShare(player);
                    break;
                case 10:
                    removeFromGroup(player);
                    break;
            }
        }
    }

    /**
     * Named values for the BaseItem ids that the menu builders pass and the selection handlers
     * switch on.
     */
    private static final int MENU_SHUTDOWN = 1;
    private static final int MENU_REBOOT = 2;
    private static final int MENU_COPY = 3;
    private static final int MENU_DELETE = 4;
    private static final int MENU_RENAME = 5;
    private static final int MENU_SHARE = 6;
    private static final int MENU_SETTING = 7;
    private static final int MENU_EXIT_SHARE = 8;
    private static final int MENU_UPLOAD = 9;
    private static final int MENU_REMOVE_FROM_GROUP = 10;

    /**
     * Opens DeviceSettingFragment with the player's deviceCode as "Indexemu" and deviceId as
     * "channelId". The result callback only logs.
     */
    public void openDeviceSetting(CloudDevice player) {

        if(activity == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", StringResources.getString(R.string.cloud_phone_setting));
        bundle.putInt("Indexemu", player.deviceCode);
        bundle.putString("channelId", player.deviceId);
        start(DeviceSettingFragment.class, bundle, (resultCode, data) -> {
            AppLog.logWithTag(TAG,"modifyPlayerSetting back");
        });

    }

    public void renameDevice(CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        // A player owned by the user with a valid code is not renamed here. Its device is pushed
        // to statusLiveData for another observer to handle, and nothing happens if the device
        // cannot be found.
        if (player.isOwnedByMe() && player.isValidCode()) {
            Device device = mDeviceController.findDeviceOrSharedPlayer(player.deviceId);
            if (device != null) {
                viewModel.statusLiveData.setValue(device);
            }
            return;
        }
        CommonDialogs.showInputDialog(getContext(), StringResources.getString(player.isValidCode() ? R.string.modify_win_name : R.string.modify_cloud_phone_name),
                "", player.getDisplayName(), StringResources.getString(player.isValidCode() ? R.string.please_input_windows_name : R.string.please_input_cloud_phone_name), StringResources.getString(R.string.cancel), StringResources.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onInputConfirm(BasePopupView popupView, String newName) {
                        // An empty name shows a toast and returns before dismiss, so the dialog
                        // stays open for another try.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(StringResources.getString(R.string.input_cannot_empty));
                            return;
                        }
                        PlayerOperations.renamePlayerServer(player, newName, (p, code) -> {
                            if (code == 0) {
                                ToastUtils.show(StringResources.getString(R.string.modify_name_success));
                            } else {
                                ToastUtils.show(StringResources.getString(R.string.modify_name_fail));
                            }
                        });
                        // Dismisses right after sending the request; the outcome arrives later as
                        // a toast.
                        popupView.dismiss();
                    }
                });
    }

    /**
     * Asks for confirmation, then removes the player from the current device. A player with
     * hasMultipleShares uses a different prompt and is first passed through recyclePlayer, and the
     * removal then uses the fresh player returned. Code 1003 from the removal shows no toast.
     */
    public void deleteDevice(CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        if (player.hasMultipleShares) {
            CommonDialogs.showTwoButtonDialog(getContext(), StringResources.getString(R.string.shared_to_friends_sure_delete), StringResources.getString(R.string.cancel), StringResources.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    mDeviceController.recyclePlayer(player, (freshPlayer, code, errorMsg) -> {
                        if (code == 0) {
                            PlayerOperations.removePlayer(mDeviceController.getCurrentDevice(), freshPlayer, (p, code1) -> {
                                if(code1 == 0){
                                    ToastUtils.show(StringResources.getString(R.string.delete_cloud_phone_success));
                                } else if(code1 == 1003){
                                }else{
                                    ToastUtils.show(StringResources.getString(R.string.del_cloud_phone_fail));
                                }
                            });
                        } else {
                            ToastUtils.show(StringResources.getString(R.string.del_cloud_phone_fail));
                        }
                    });
                }

            });
        } else {
            CommonDialogs.showTwoButtonDialog(getContext(), StringResources.getString(R.string.sure_to_del_phone), StringResources.getString(R.string.cancel), StringResources.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    PlayerOperations.removePlayer(mDeviceController.getCurrentDevice(), player, (p, code1) -> {
                        if(code1 == 0){
                            ToastUtils.show(StringResources.getString(R.string.delete_cloud_phone_success));
                        } else if(code1 == 1003){
                        }else{
                            ToastUtils.show(StringResources.getString(R.string.del_cloud_phone_fail));
                        }
                    });
                }

            });
        }
    }

    /**
     * On success, refreshPlayers is posted on the RecyclerView only while the binding exists,
     * because the copy's list update can remove this page first.
     */
    public void copyDevice(CloudDevice player) {
        PlayerOperations.copyPlayer(mDeviceController.findDeviceOrSharedPlayer(player.deviceId), player, (freshPlayer, code) -> {
            if (code == 0) {
                ToastUtils.show(StringResources.getString(R.string.copy_success));
                if (getBinding() != null) getBinding().recyclerView.post(() -> refreshPlayers()); // not a page the copy's list took away
            } else {
                ToastUtils.show(StringResources.getString(R.string.copy_fail));
            }
        });
    }

    /**
     * Publishes, through postValue, an index that DeviceUtils.indexOfStatus3Row computes from all
     * pages' device lists and this page's position.
     */
    private void refreshPlayers() {
        viewModel.indexLiveData.postValue(DeviceUtils.indexOfStatus3Row(viewModel.devicesLiveData.getValue(), mPosition));
    }

    /**
     * Asks for confirmation, then calls rebootPlayer; the toast reports success or failure from
     * the result code.
     */
    public void     rebootDevice(CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        CommonDialogs.showTwoButtonDialog(getContext(), StringResources.getString(R.string.sure_to_reboot), StringResources.getString(R.string.cancel), StringResources.getString(R.string.restart), new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                PlayerOperations.rebootPlayer(player, (p, code) -> {
                    if (code == 0) {
                        ToastUtils.show(StringResources.getString(R.string.rebooting));
                    } else {
                        ToastUtils.show(StringResources.getString(R.string.reboot_fail));
                    }
                });
            }
        });
    }

    /**
     * Runs without a confirmation dialog; only a failure shows a toast.
     */
    public void shutdownDevice(CloudDevice player) {
        PlayerOperations.quitPlayer(player, (p, code) -> {
            if (code == 0) {
            } else {
                ToastUtils.show(StringResources.getString(R.string.shutdown_fail));
            }
        });
    }

    public void removeFromGroup(CloudDevice player) {
        Device device = mDeviceController.getCurrentDevice();
        if (device != null && device.isGroup()) {
            // The group's deviceId must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException otherwise. Nothing happens when the current device is not a
            // group.
            int groupId = Integer.parseInt(device.deviceId);
            mDeviceController.removeFromGroup(groupId, player, (deviceId, code) -> {
                if (code == 0) {
                    ToastUtils.show(StringResources.getString(R.string.remove_room_success));
                } else {
                    ToastUtils.show(StringResources.getString(R.string.remove_room_fail));
                }
            });
        }
    }

    private void confirmRebootComputer(CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        // Confirming runs rebootComputer, which uses the device controller's restartPlayer rather
        // than PlayerOperations.rebootPlayer.
        new ConfirmDialog(getContext(), StringResources.getString(R.string.sure_to_reboot_computer), StringResources.getString(R.string.cancel), StringResources.getString(R.string.restart), () -> {
            rebootComputer(player);
        });
    }

    private void rebootComputer(CloudDevice player) {
        mDeviceController.restartPlayer(player, (p, code) -> {
            if (code == 0) {
                ToastUtils.show(StringResources.getString(R.string.roboot_success));
            } else {
                ToastUtils.show(StringResources.getString(R.string.reboot_fail));
            }
        });
    }

    private void exitShare(CloudDevice player) {
        if (getContext() == null) {
            return;
        }
        String contentText = StringResources.getString(R.string.sure_exit_share);
        // Players with a valid code get a different warning text. A failed exit shows the server's
        // errorMsg directly as the toast.
        if (player.isValidCode()) {
            contentText = StringResources.getString(R.string.exit_cannot_control_windows);
        }
        CommonDialogs.showTitledConfirmDialog(getContext(), StringResources.getString(R.string.sure_to_quit_sharing), contentText, StringResources.getString(R.string.cancel), StringResources.getString(R.string.sure), new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                mDeviceController.exitShare(player, (p, code, errorMsg) -> {
                    if (code == 0) {
                        ToastUtils.show(StringResources.getString(R.string.exit_share_success));
                    } else {
                        ToastUtils.show(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Installs a non-scrolling layout manager and spacing decoration for pageCount 3, 4 or 9, and
     * passes the computed tile size to the adapter. It returns false only when there is no
     * context. Any other pageCount leaves the layout manager unset.
     */
    private boolean setupLayoutManager() {
        if (getContext() == null) {
            return false;
        }
        RecyclerView recyclerView = getBinding().recyclerView;
        final int pageType = pageCount;
        final int decorationCount = recyclerView.getItemDecorationCount();
        // Stores the page type on the RecyclerView itself, for code that reads the view's tag.
        recyclerView.setTag(pageType);
        switch (pageType) {
            case 3:
                // Must run before the decoration is created, because it can change
                // verticalSpacing, which the decoration reads.
                calculateItemSize(3);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        // An IndexOutOfBoundsException thrown during layout is caught and printed,
                        // so that layout pass ends early instead of crashing the app.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                for (int i = 0; i < decorationCount; i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
                recyclerView.addItemDecoration(createSpacesDecoration());
                adapter.setItemSize(new Size(itemWidth, itemHeight));
                break;
            case 4:
                calculateItemSize(4);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                for (int i = 0; i < decorationCount; i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
                recyclerView.addItemDecoration(createGridDecoration(2));
                recyclerView.setPadding(0,0,0,0);
                adapter.setItemSize(new Size(itemWidth, itemHeight));
                break;
            case 9:
                calculateItemSize(9);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                for (int i = 0; i < decorationCount; i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
                recyclerView.addItemDecoration(createGridDecoration(3));
                recyclerView.setPadding(0,0,0,0);
                adapter.setItemSize(new Size(itemWidth, itemHeight));
                break;
        }
        // Overrides the zero padding set in the grid cases, so the final top padding is topPadding
        // in every case.
        recyclerView.setPadding(0,topPadding,0,0);

        return true;
    }

    private ItemDecorations.GridSpacesItemDecoration createGridDecoration(int spanCount) {
        return new ItemDecorations.GridSpacesItemDecoration(spanCount, horizontalSpacing, verticalSpacing, horizontalSpacing, 0);
    }

    private ItemDecorations.SpacesItemDecoration createSpacesDecoration() {
        return new ItemDecorations.SpacesItemDecoration(horizontalSpacing, verticalSpacing, horizontalSpacing, 0);
    }


    /**
     * Sizes tiles from the parent's view_pager, which must already be laid out; before layout both
     * sizes are 0. For 3 rows with width 1080, height 2000 and 30 px spacing: width 1020, height
     * 573, and 3*573+120=1839<2000, so verticalSpacing becomes (2000-1719)/4=70. For 9 tiles:
     * width (1080-120)/3=320 and height 568, and 1824<2000, so spacing becomes 74. When the tiles
     * do not fit, the height shrinks instead.
     */
    private void calculateItemSize(int pageType) {
        View parentView = getParentFragment().getView();
        View viewPager = parentView.findViewById(R.id.view_pager);
        topPadding = 0;
        int parentWidth = viewPager.getWidth();
        int parentHeight = viewPager.getHeight();
        AppLog.logWithTag(TAG,"calculateItemSize PAGE:%s parentWidth: %s parentHeight: %s",mPosition,parentWidth,parentHeight);
        switch (pageType) {
            case 3:
                itemWidth = parentWidth - horizontalSpacing * 2;
                itemHeight = (int) (itemWidth / ratio);
                if (itemHeight * 3 + verticalSpacing * 4 < parentHeight) {
                    verticalSpacing = (parentHeight - itemHeight * 3) / 4;
                    topPadding = 0;
                } else {
                    itemHeight = (parentHeight - verticalSpacing * 4) / 3;
                }
                break;
            case 4:
                // For example, with width 1080, height 2000 and 30 px spacing: width
                // (1080-90)/2=495 and height 880, and 2*880+90=1850<2000, so verticalSpacing
                // becomes (2000-1760)/3=80.
                itemWidth = (parentWidth - horizontalSpacing * 3) / 2;
                itemHeight = (int) (itemWidth / itemAspectRatio);
                if (itemHeight * 2 + verticalSpacing * 3 < parentHeight) {
                    verticalSpacing = (parentHeight - itemHeight * 2) / 3;
                    topPadding = 0;
                } else {
                    itemHeight = (parentHeight - verticalSpacing * 3) / 2;
                }
                break;
            case 9:
                itemWidth = (parentWidth - horizontalSpacing * 4) / 3;
                itemHeight = (int) (itemWidth / itemAspectRatio);
                if (itemHeight * 3 + verticalSpacing * 4 < parentHeight) {
                    verticalSpacing = (parentHeight - itemHeight * 3) / 4;
                    topPadding = 0;
                } else {
                    itemHeight = (parentHeight - verticalSpacing * 4) / 3;
                }
                break;
        }

    }

    /**
     * Shows the load-failure dialog for a tile, except for codes 10008, 10007, 105 and 1003, or
     * when the player's status is -1.
     */
    private void reportVideoLoadFailed(MediaRequest.MediaRequestItem item, int errorCode) {
        AppLog.logWithTag(TAG,"reportVideoLoadFailed code:%s %s",errorCode,item);
        if (errorCode == 10008
            || errorCode == 10007
            || errorCode == 105
            || errorCode == 1003
            || item.player.status == -1 ) {
            return;
        }
        CommonDialogs.showLoadVideoFailDialog(activity, item.player, errorCode);
    }

}
