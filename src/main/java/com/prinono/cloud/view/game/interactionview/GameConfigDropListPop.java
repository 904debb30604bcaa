/*
 * A popup attached to an anchor view that lists game key configurations and lets the user pick one
 * as current or open configuration editing. onCreate builds the list from the configs given to the
 * constructor and scrolls to the entry matching GameConfigManager's current config. Each row gets
 * its own click listener while binding: a normal row updates the manager and notifies
 * onConfigSelected, and the placeholder row calls onEditClick. Both then dismiss, which runs the
 * optional dismiss callback.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.lxj.xpopup.core.AttachPopupView;

import app.util.DensityUtils;

import java.util.List;

public class GameConfigDropListPop extends AttachPopupView {
    public interface OnConfigDropListener {
        void onEditClick();

        void onConfigSelected(GameKeyConfig config);
    }

    public interface InputCallback {
        void callback(String input, int id);
    }

    private List<GameKeyConfig> configs;

    private GameConfigManager configManager;

    private OnConfigDropListener listener;

    private Runnable dismissCallback;

    @Override
    protected int getImplLayoutId() {
        return R.layout.scene_recycler_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        configManager = GameConfigManager.getInstance();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPadding(0, 0, 0, 0);
        ConfigDropListAdapter adapter = new ConfigDropListAdapter(configs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));

        // getCurrentConfig must return a non-null config. If no entry's keyConfigId matches, the
        // list stays at index 0; when ids repeat, the first match wins.
        GameKeyConfig selectedConfig = configManager.getCurrentConfig();
        int selectedIndex = 0;
        for (int i = 0; i < configs.size(); i++) {
            GameKeyConfig config = configs.get(i);
            if (selectedConfig.keyConfigId.equals(config.keyConfigId)) {
                selectedIndex = i;
                break;
            }
        }
        recyclerView.scrollToPosition(selectedIndex);
    }


    /**
     * Only dismisses; selection happens through the per-row listeners set in bindItem.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        dismiss();
    }


    @Override
    protected void applyBg() {

    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs after the popup's own dismiss handling on every dismissal, including row clicks and
        // the edit entry.
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    public GameConfigDropListPop(Context context, List<GameKeyConfig> configs, OnConfigDropListener listener) {
        super(context);
        this.configs = configs;
        this.listener = listener;
    }

    class ConfigDropListAdapter extends BaseQuickAdapter<GameKeyConfig, BaseViewHolder> {


        public ConfigDropListAdapter(List<GameKeyConfig> data) {
            super(R.layout.game_recycler_view_item, data);
        }

        /**
         * Height, background and click listener are set on every bind, because rows are recycled
         * and the current config can change between binds.
         */
        protected void bindItem(BaseViewHolder helper, GameKeyConfig item) {
            View itemView = helper.itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = (int) DensityUtils.dpToPx(GameConfigDropListPop.this.getContext(), 22f);
            // The placeholder row always gets the last-item shape and opens editing instead of
            // selecting.
            if (item instanceof GameKeyConfig.HideGameKeyConfigPlaceHolder) {
                itemView.setBackgroundResource(R.drawable.shape_scene_item_last);
                itemView.setOnClickListener(v -> onManageClick(v));
            } else {
                // The background depends on position and on whether this row is current. With
                // three configs, a non-current row at position 2 gets the last shape, while the
                // current row at position 0 gets first_select; a current row never gets the last
                // shape.
                int position = helper.getAbsoluteAdapterPosition();
                GameKeyConfig current = configManager.getCurrentConfig();
                boolean isCurrent = item.keyConfigId.equals(current.keyConfigId);
                if (isCurrent) {
                    if (position == 0) {
                        itemView.setBackgroundResource(R.drawable.shape_scene_item_first_select);
                    } else {
                        itemView.setBackgroundResource(R.drawable.shape_scene_item_select);
                    }
                } else {
                    if (position == 0) {
                        itemView.setBackgroundResource(R.drawable.shape_scene_item_first);
                    } else if (position == configs.size() - 1) {
                        itemView.setBackgroundResource(R.drawable.shape_scene_item_last);
                    } else {
                        itemView.setBackgroundResource(R.drawable.shape_scene_item);
                    }
                }
                itemView.setOnClickListener(v -> onItemSelected(item, v));
            }
            helper.setText(R.id.tv_text, item.configName);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, GameKeyConfig gameKeyConfig) {
            bindItem(baseViewHolder, gameKeyConfig);
        }

        private void onManageClick(View v) {
            listener.onEditClick();
            dismiss();
        }

        /**
         * The manager is updated before the listener runs, so onConfigSelected already sees the
         * new config as current.
         */
        private void onItemSelected(GameKeyConfig item, View v) {
            configManager.setCurrentConfig(item);
            listener.onConfigSelected(item);
            dismiss();
        }
    }
}
