/*
 * Centered popup listing one game's key configurations in a two-column grid, with a search box, an
 * add button and a close icon. initData loads the list from GameConfigManager.getConfigsForGame
 * and feeds GameKeyConfigAdapter; text changes filter that cached list. Tapping an item makes it
 * the manager's current config, notifies the listener and closes. Add forwards the game id and
 * closes, and close calls onDismiss and then closes. The check mark comes from the shared
 * GameConfigManager singleton, so it reflects the last selection made through that manager.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogGameSelectKeyConfig extends CenterPopupView {

    /**
     * onDismiss fires only from the close icon, not after a selection or an add.
     */
    public interface OnKeyConfigSelectListener {
        void onKeyConfigSelected(int gameId, GameKeyConfig keyConfig);
        void onAddConfig(int gameId);
        void onDismiss();
    }
    private int gameId;
    /**
     * Full list loaded by initData; the search builds new lists from it and leaves it unchanged.
     */
    private List<GameKeyConfig> keyConfigs;
    private OnKeyConfigSelectListener listener;
    /**
     * Shared singleton, read for the current selection and written when an item is tapped.
     */
    private GameConfigManager configManager;
    private GameKeyConfigAdapter adapter;

    public DialogGameSelectKeyConfig(Context context, int gameId, OnKeyConfigSelectListener listener) {
        super(context);
        this.gameId = gameId;
        this.listener = listener;
        this.configManager = GameConfigManager.getInstance();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_select_key_config;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText editText=findViewById(R.id.edit_config_name);
        // TYPE_NULL stops the keyboard from opening on its own when the popup appears; the click
        // handler switches to text input and then requests the keyboard.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager showInput= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                showInput.showSoftInput(view,0);
            }
        });
        // Filters on every change with a case-sensitive substring match on configName. Empty text
        // matches every name, so clearing the search restores the full list. Example: typing Def
        // keeps Default but not default.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<GameKeyConfig> searchConfig=new ArrayList<>();
                if (keyConfigs==null){
                    adapter.setNewData(searchConfig);
                }
                for (GameKeyConfig gameKeyConfig:keyConfigs){
                    if (gameKeyConfig.configName.contains(s)){
                        searchConfig.add(gameKeyConfig);
                    }
                }
                adapter.setNewData(searchConfig);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
        // Runs last because it creates the adapter that the search watcher writes to.
        initData();
    }

    /**
     * Notifies before dismissing, so the listener runs while the popup is still showing.
     */
    private void onCloseClick(View view) {
        listener.onDismiss();
        dismiss();
    }

    /**
     * Labels the add button with a leading plus, builds the adapter and grid, and fills it with
     * the game's configs.
     */
    private void initData() {
        RTextView addBtn = findViewById(R.id.add_config_btn);
        addBtn.setText("+"+ ResourceUtils.getString(R.string.add_key_config));
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddConfig(gameId);
                dismiss();
            }
        });
        adapter = new GameKeyConfigAdapter();
        RecyclerView keyConfigRecyclerView = findViewById(R.id.keyconfig_recyclerview);
        keyConfigs = GameConfigManager.getConfigsForGame(gameId);
        keyConfigRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        keyConfigRecyclerView.setAdapter(adapter);
        adapter.setNewData(keyConfigs);
    }

    /**
     * An inner, non-static class, so it can reach configManager, listener and the popup's dismiss.
     */
    public class GameKeyConfigAdapter extends BaseQuickAdapter<GameKeyConfig, BaseViewHolder> {

        public GameKeyConfigAdapter() {
            // Pass the layout resource for the item view
            super(R.layout.game_config_recycler_view_item_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameKeyConfig item) {
            bindItem(helper, item);
        }

        /**
         * configModel 0 shows the keyboard tag and any other value shows the gamepad tag. The
         * check mark appears only when the manager's current config has an equal keyConfigId, so
         * with no current config no row is marked.
         */
        protected void bindItem(BaseViewHolder helper, GameKeyConfig item) {
            TextView tvText=  helper.getView(R.id.tv_text);
            tvText.setText(item.configName);
            TextView tvKeyboard =helper.getView(R.id.tv_keyboard_flag);
            TextView tvGameFlag=helper.getView(R.id.tv_gamepad_flag);
            ImageView selectFlag=helper.getView(R.id.select_flag);
            if (item.configModel==0){
                tvKeyboard.setVisibility(View.VISIBLE);
                tvGameFlag.setVisibility(View.GONE);
            }else{
                tvKeyboard.setVisibility(View.GONE);
                tvGameFlag.setVisibility(View.VISIBLE);
            }
            GameKeyConfig currentConfig =configManager.getCurrentConfig();
            if (currentConfig!=null&&currentConfig.keyConfigId.equals(item.keyConfigId)){
                selectFlag.setVisibility(View.VISIBLE);
            }else{
                selectFlag.setVisibility(View.GONE);
            }

            // Rows are recycled, so each bind sets a new listener that captures this row's item.
            helper.itemView.setOnClickListener(view -> {
                onItemClick(item,view);
            });
        }

        /**
         * The current config is set first, so the listener and the redraw both see the new
         * selection. The listener gets item.gameID rather than the dialog's gameId, and
         * notifyDataSetChanged moves the check mark before the popup closes.
         */
        private void onItemClick(GameKeyConfig item, View view) {
            configManager.setCurrentConfig(item);
            listener.onKeyConfigSelected(item.gameID, item);
            this.notifyDataSetChanged();
            dismiss();
        }
    }
}
