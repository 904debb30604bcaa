/*
 * Tool panel for a streamed Windows session. It inflates its layout into itself, fills a
 * two-column RecyclerView with ToolItem entries, and reports taps and closing through a
 * DeviceToolListener. Callers set the listener, and for the PC-game subclass the VideoBarLayout,
 * and then call show. show rebuilds the item list on every call, sizes the back view and fades the
 * panel in. The panel closes through hide, which is reached from the back view, a touch on the
 * root that no child handled, or the end of fadeOut; each of these paths notifies onClose.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.NavBarConfig;

import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolLayoutWin extends FrameLayout {
    /**
     * Values stored in ToolItem.id. The adapter treats ITEM_SPACER, ITEM_HIDDEN and ITEM_BACK
     * specially, and ITEM_AUTO_OP gets extra click handling in the PC-game panel.
     */
    public static final int ITEM_SPACER = -1;
    public static final int ITEM_SHARE = 1;
    public static final int ITEM_BACK = 2;
    public static final int ITEM_UPLOAD = 3;
    public static final int ITEM_ESC = 4;
    public static final int ITEM_SHUTDOWN = 5;
    public static final int ITEM_TASK_MANAGER = 6;
    public static final int ITEM_RESTART = 7;
    public static final int ITEM_VOICE_MIN = 8;
    public static final int ITEM_SYSTEM_KEY = 9;
    public static final int ITEM_SHAKE = 10;
    public static final int ITEM_AUTO_OP = 11;
    public static final int ITEM_HIDDEN = 12;
    public static final int ITEM_GESTURES = 13;
    public static final int ITEM_SHOW_GAME_KEY = 14;

    public static final int ITEM_TYPE_15 = 15;
    public static final int ITEM_TYPE_16 = 16;
    public static final int ITEM_TYPE_17 = 17;
    public static final int ITEM_TYPE_18 = 18;
    public static final int ITEM_TYPE_19 = 19;
    public static final int ITEM_TYPE_20 = 20;
    /**
     * inflate attaches the layout to this view and returns it, so this field is the panel itself;
     * the fades run on it.
     */
    private View mView;
    protected RecyclerView mRecyclerView;
    /**
     * buildToolItems dereferences this without a check, so it must be set before show. hide and
     * the adapter check it for null.
     */
    protected DeviceToolListener deviceToolListener;

    public void setWinDeviceToolListener(DeviceToolListener deviceToolListener) {
        this.deviceToolListener = deviceToolListener;
    }

    private void initViews(Context context) {
        setVisibility(GONE);
        mView = View.inflate(context, R.layout.pop_windows_vertical, this);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        mView.findViewById(R.id.back).setOnClickListener(view -> hide());
        // Only touches that no child consumes reach this listener. A tap on a tool item therefore
        // does not close the panel, while a press on an empty area does, and returning false
        // leaves the event unconsumed.
        mView.findViewById(R.id.root_view).setOnTouchListener(this::onRootTouch);
    }

    private boolean onRootTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return false;
    }

    public ToolLayoutWin(Context context) {
        super(context);
        initViews(context);
    }

    public ToolLayoutWin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ToolLayoutWin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * A new adapter is built on each call, so every show reflects the current device and privacy
     * state.
     */
    protected void setupRecyclerView() {
        ToolAdapter adapter = new ToolAdapter(buildToolItems());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(adapter);
    }

    protected List<ToolItem> buildToolItems() {
        List<ToolItem> items = new ArrayList<>();
        // A null device takes the else branch, just as an owned device does. Both branches give
        // eight cells, which make four rows in the two-column grid and match the quarter-screen
        // item height set in the adapter. Once privacy is accepted, the game-key item is replaced
        // by a blank cell.
        CloudDevice device = deviceToolListener.getCurrentDevice();
        if (device != null && !device.isOwnedByMe()) {
            items.add(new ToolItem(ITEM_SHUTDOWN, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.reset_computer)));
            items.add(new ToolItem(ITEM_BACK, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.back)));
            items.add(new ToolItem(ITEM_UPLOAD, R.mipmap.ic_win_too_upload, ResourceUtils.getString(R.string.upload_file)));
            items.add(new ToolItem(ITEM_ESC, R.mipmap.ic_win_too_esc, "Esc"));
            if (AppState.isPrivacyAccepted()) {
                items.add(new ToolItem(ITEM_SPACER, 0, ""));
            } else {
                items.add(new ToolItem(ITEM_SHOW_GAME_KEY, R.mipmap.ic_tool_showkey, ResourceUtils.getString(R.string.show_game_key)));
            }
            items.add(new ToolItem(ITEM_TASK_MANAGER, R.mipmap.ic_win_too_task, ResourceUtils.getString(R.string.task_manager)));
            items.add(new ToolItem(ITEM_SPACER, 0, ""));
            items.add(new ToolItem(ITEM_GESTURES, R.mipmap.icon_gesture_study, ResourceUtils.getString(R.string.advanced_gestures)));
        } else {
            items.add(new ToolItem(ITEM_SHARE, R.mipmap.ic_tool_share, ResourceUtils.getString(R.string.share_to_friends)));
            items.add(new ToolItem(ITEM_BACK, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.back)));
            items.add(new ToolItem(ITEM_SHUTDOWN, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.reset_computer)));
            items.add(new ToolItem(ITEM_ESC, R.mipmap.ic_win_too_esc, "Esc"));
            items.add(new ToolItem(ITEM_UPLOAD, R.mipmap.ic_win_too_upload, ResourceUtils.getString(R.string.upload_file)));
            items.add(new ToolItem(ITEM_TASK_MANAGER, R.mipmap.ic_win_too_task, ResourceUtils.getString(R.string.task_manager)));
            if (AppState.isPrivacyAccepted()) {
                items.add(new ToolItem(ITEM_SPACER, 0, ""));
            } else {
                items.add(new ToolItem(ITEM_SHOW_GAME_KEY, R.mipmap.ic_tool_showkey, ResourceUtils.getString(R.string.show_game_key)));
            }
            items.add(new ToolItem(ITEM_GESTURES, R.mipmap.icon_gesture_study, ResourceUtils.getString(R.string.advanced_gestures)));
        }
        return items;
    }

    public void show(int width) {
        // The items are rebuilt before the panel becomes visible, so the first frame already shows
        // the current list.
        setupRecyclerView();
        findViewById(R.id.back).getLayoutParams().width = width;
        setVisibility(VISIBLE);
        animateAlpha(true);
    }

    public void hide() {
        setVisibility(GONE);
        // Runs on every close path, including the end of a fade-out, so the listener hears of each
        // close.
        if (deviceToolListener != null) {
            deviceToolListener.onClose();
        }
    }

    public void fadeOut() {
        animateAlpha(false);
    }

    public void animateAlpha(boolean fadeIn) {
        // Fade-in goes from 0.2 alpha to full over 300ms. Fade-out goes from full to 0 over 240ms
        // and then calls hide, so onClose is sent only after the fade ends.
        Animation animation = fadeIn ? new AlphaAnimation(0.2f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(fadeIn ? 300 : 240);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!fadeIn) {
                    hide();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        mView.startAnimation(animation);
    }

    /**
     * Implemented by the panel's owner. It supplies the mode and device that decide the item
     * labels and list order, and it receives taps and closes.
     */
    public interface DeviceToolListener {
        boolean isCloudPhoneMode();
        CloudDevice getCurrentDevice();
        void onToolClicked(View view, ToolItem item);
        void onClose();
    }

    /**
     * The fields are public and mutable; the PC-game toggle rewrites icon and name in place and
     * then rebinds.
     */
    public static class ToolItem {
        public int id;
        public int icon;
        public String name;

        public ToolItem(int id, int icon, String name) {
            this.id = id;
            this.icon = icon;
            this.name = name;
        }
    }

    class ToolAdapter extends BaseQuickAdapter<ToolItem, BaseViewHolder> {
        public ToolAdapter(List<ToolItem> items) {
            super(R.layout.item_windows_tool, items);
        }

        protected void bindItem(BaseViewHolder holder, ToolItem item) {
            // Hidden items skip all binding, including the tag, the click listener and the height.
            if (item.id == ITEM_HIDDEN) {
                return;
            }
            // The tag lets code that holds only the item view find the ToolItem it shows.
            holder.itemView.setTag(item);
            holder.setText(R.id.name, item.name);
            ImageView icon = holder.getView(R.id.icon);
            View layout = holder.getView(R.id.icon_container);
            icon.setImageResource(item.icon);
            TextView name = holder.getView(R.id.name);
            holder.itemView.setOnClickListener(view -> onItemClicked(holder, item, view));
            // Visibility is set both ways because holders are reused. INVISIBLE keeps the blank
            // cell's space in the grid, and spacer cells still get the click listener.
            if (item.id == ITEM_SPACER) {
                layout.setVisibility(INVISIBLE);
            } else {
                layout.setVisibility(VISIBLE);
            }
            // The back item's icon and text are replaced according to the mode: returning to the
            // cloud phone or exiting full screen. Without a listener, it keeps the values from the
            // item.
            if (item.id == ITEM_BACK) {
                if (deviceToolListener != null) {
                    if (deviceToolListener.isCloudPhoneMode()) {
                        icon.setImageResource(R.mipmap.ic_tool_leave);
                        holder.setText(R.id.name, R.string.back_to_cloud_phone);
                    } else {
                        icon.setImageResource(R.mipmap.ic_tool_exit);
                        holder.setText(R.id.name, R.string.exit_fullscreen);
                    }
                }
            }
            adjustItemHeight(holder.itemView);
        }

        private void onItemClicked(BaseViewHolder holder, ToolItem item, View view) {
            if (deviceToolListener != null) {
                deviceToolListener.onToolClicked(holder.itemView, item);
            }

            // Only in the PC-game panel, an ITEM_AUTO_OP tap flips the stored PC-game nav bar flag
            // and shows or hides the video bar's controls to match. It then rewrites the item so
            // its label offers the opposite action, and notifyDataSetChanged rebinds every cell.
            // videoBarLayout must have been set.
            if ((ToolLayoutWin.this instanceof ToolLayoutPCGame)) {
                if (item.id == ITEM_AUTO_OP) {
                    if (NavBarConfig.isPcGameNavBarClosed()) {
                        NavBarConfig.setPcGameNavBarClosed(false);
                        videoBarLayout.showControls();
                        item.icon = R.mipmap.ic_tool_key;
                        item.name = ResourceUtils.getString(R.string.hide_system_key);
                    } else {
                        NavBarConfig.setPcGameNavBarClosed(true);
                        videoBarLayout.hideControls();
                        item.icon = R.mipmap.ic_tool_key_open;
                        item.name = ResourceUtils.getString(R.string.show_system_key);
                    }
                    notifyDataSetChanged();
                }
            }
        }

        private void adjustItemHeight(View view) {
            // Four rows fill the screen height less 12dp. For example, a 1080px screen where 12dp
            // is 36px gives (1080 - 36) / 4 = 261px per item.
            int space = (int) ((ScreenUtils.getScreenHeight(ToolLayoutWin.this.getContext()) - DensityUtils.dp2px(12.0F)) / 4.0f) ;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = space;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        }

        @Override
        protected void convert(BaseViewHolder holder, ToolItem toolItem) {
            bindItem(holder, toolItem);
        }
    }

    /**
     * Set by setVideoBarLayout and used only by the PC-game toggle.
     */
    VideoBarLayout videoBarLayout;

    public void setVideoBarLayout(VideoBarLayout videoBarLayout) {
        this.videoBarLayout = videoBarLayout;
    }
}
