/*
 * Slide-in panel that lists the key-mouse and joystick key configurations held by
 * GameConfigManager in two 2-column grids, each ending with an "add" row, and passes the chosen
 * configuration to a KeyControlView. show() slides the panel in and rebuilds both adapters through
 * refreshConfigLists. The search box then filters those adapters' data. Tapping a row makes it the
 * manager's current config, opens it in the KeyControlView and rebuilds the lists again. The add
 * row opens a popup of existing configs plus a blank template to start from. setKeyControlView
 * must be called before any row is tapped, because the row and popup handlers call that view
 * without a null check.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GameKeyConfigMenuViewBinding;
import com.ld.playstream.databinding.GameRecyclerViewBinding;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import app.util.AppContext;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyConfigMenuView extends FrameLayout {

    private GameConfigManager configManager;
    private GameKeyConfigMenuViewBinding binding;
    private KeyControlView keyControlView;
    private KeyConfigMenuListener menuListener;
    private boolean keyDescEnabled = true;
    /**
     * Set at the start of show() and hide(), before the slide animation runs, so isShow() reports
     * the requested state even while the panel is still moving.
     */
    private boolean shown = false;

    public KeyConfigMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public KeyConfigMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        configManager = GameConfigManager.getInstance();
        // The layout is attached directly to this FrameLayout, so the binding's views are this
        // panel's children.
        binding = GameKeyConfigMenuViewBinding.inflate(LayoutInflater.from(getContext()), KeyConfigMenuView.this, true);
        // Two columns per grid; SpaceItemDecoration decides the column from position parity, so it
        // depends on this span count of 2.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        binding.keyboardRecyclerview.setLayoutManager(manager);
        binding.keyboardRecyclerview.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(10)));
        GridLayoutManager manager1 = new GridLayoutManager(getContext(), 2);
        binding.joypadRecyclerview.setLayoutManager(manager1);
        binding.joypadRecyclerview.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(10)));
        setupClickListener();
        bindKeyDescSwitch();
        bindSearchWatcher();
    }

    public void setKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }



    private void setupClickListener() {
        // Registering any listener makes this view clickable, so taps on the panel's background
        // are consumed here instead of reaching views underneath; the handler itself does nothing.
        setOnClickListener(KeyConfigMenuView::onBackgroundClick);
    }

    private void bindKeyDescSwitch() {
        // The saved value is applied before the listener is attached, so restoring it does not
        // fire onKeyDescChecked.
        binding.showKeyDesc.setChecked(configManager.isShowKeyDesc());
        binding.showKeyDesc.setOnCheckedChangeListener(this::onKeyDescChecked);
    }

    private void onKeyDescChecked(CompoundButton buttonView, boolean isChecked) {
        GameConfigManager.getInstance().setShowKeyDesc(isChecked);
        // The new value is saved first and then reported; menuListener must have been set before
        // the user can toggle the switch.
        menuListener.onKeyDescChanged(isChecked);
    }

    private void bindSearchWatcher() {
        binding.searchConfigName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<GameKeyConfig> keyMouseConfigs = configManager.getKeyMouseConfigs();
                GameKeyConfig addKeyMouseGameKeyConfig = new GameKeyConfig();
                addKeyMouseGameKeyConfig.configName = AppContext.context.getString(R.string.add_game_config);
                addKeyMouseGameKeyConfig.keyConfigId = "add";
                keyMouseConfigs.add(addKeyMouseGameKeyConfig);

                List<GameKeyConfig> joyStickConfigs = configManager.getJoystickConfigs();
                GameKeyConfig addJoyStickGameKeyConfig = new GameKeyConfig();
                addJoyStickGameKeyConfig.configName = AppContext.context.getString(R.string.add_game_config);
                addJoyStickGameKeyConfig.keyConfigId = "add";
                joyStickConfigs.add(addJoyStickGameKeyConfig);

                BaseQuickAdapter<GameKeyConfig, BaseViewHolder> recyclerKeyMouseAdapter =  (BaseQuickAdapter<GameKeyConfig, BaseViewHolder>) binding.keyboardRecyclerview.getAdapter();
                BaseQuickAdapter<GameKeyConfig, BaseViewHolder> recyclerJoyStickAdapter =  (BaseQuickAdapter<GameKeyConfig, BaseViewHolder>) binding.joypadRecyclerview.getAdapter();

                // Both adapters stay null until show() has run refreshConfigLists, so typing
                // before then changes nothing.
                if(recyclerKeyMouseAdapter != null){
                    List<GameKeyConfig> mConfigs = new ArrayList<>();
                    if(keyMouseConfigs == null){
                        recyclerKeyMouseAdapter.setNewData(mConfigs);
                    }
                    for(GameKeyConfig gameKeyConfig : keyMouseConfigs){
                        // String.contains is case-sensitive, so "Fps" does not match a config
                        // named "fps".
                        if(gameKeyConfig.configName.contains(s)){
                            mConfigs.add(gameKeyConfig);
                        }
                    }
                    recyclerKeyMouseAdapter.setNewData(mConfigs);
                }
                if(recyclerJoyStickAdapter != null){
                    List<GameKeyConfig> mConfigs = new ArrayList<>();
                    if(joyStickConfigs == null){
                        recyclerJoyStickAdapter.setNewData(mConfigs);
                    }
                    for(GameKeyConfig gameKeyConfig : joyStickConfigs){
                        if(gameKeyConfig.configName.contains(s)){
                            mConfigs.add(gameKeyConfig);
                        }
                    }
                    recyclerJoyStickAdapter.setNewData(mConfigs);
                }

            }
        });
    }

    /**
     * Installs brand-new adapters on every call instead of updating the existing ones, so each
     * rebuild re-reads the manager's current config for the selected highlight. The row handlers
     * call this again after changing the current config.
     */
    private void refreshConfigLists() {
        AppInfo appInfo = configManager.getDevice();
        List<GameKeyConfig> keyMouseConfigs = configManager.getKeyMouseConfigs();
        List<GameKeyConfig> joyStickConfigs = configManager.getJoystickConfigs();

        GameKeyConfig addKeyMouseGameKeyConfig = new GameKeyConfig();
        addKeyMouseGameKeyConfig.configName = AppContext.context.getString(R.string.add_game_config);
        addKeyMouseGameKeyConfig.keyConfigId = "add";
        // The add row is appended last, so it is always the final grid cell; bindConfigItem
        // recognizes it only by the keyConfigId "add".
        keyMouseConfigs.add(addKeyMouseGameKeyConfig);

        binding.keyboardRecyclerview.setAdapter(new BaseQuickAdapter<GameKeyConfig, BaseViewHolder>(R.layout.game_config_recycler_view_item, keyMouseConfigs) {
            @Override
            protected void convert(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                bindConfigItem(helper, gameKeyConfig);
            }

            protected void bindConfigItem(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                TextView tv = helper.getView(R.id.tv_text);
                ImageView ivEdit = helper.getView(R.id.edit_btn);
                View configBg = helper.getView(R.id.config_item_bg);
                tv.setText(gameKeyConfig.configName);
                // The add row responds to a tap anywhere on the item. Every other row splits its
                // taps: the edit button opens the editor, and the item body just switches configs.
                if (gameKeyConfig.keyConfigId.equals("add")) {
                    ivEdit.setBackgroundResource(R.drawable.ic_edit_config_add_btn);
                    helper.itemView.setOnClickListener(v -> onAddItemClick(helper, v));
                } else {
                    ivEdit.setBackgroundResource(R.drawable.ic_edit_config_btn);
                    ivEdit.setTag(gameKeyConfig);
                    ivEdit.setOnClickListener(v -> onConfigItemClick(gameKeyConfig, v));
                    //当前游戏配置显示选中背景
                    GameKeyConfig currentGameConfig = configManager.getCurrentConfig();
                    // The match is by keyConfigId rather than object identity, so the highlight
                    // follows the manager's current config even when the list holds a different
                    // instance.
                    if (currentGameConfig != null && currentGameConfig.keyConfigId.equals(gameKeyConfig.keyConfigId)) {
                        configBg.setBackgroundResource(R.drawable.config_item_select_bg);
                        // Posting defers the scroll until after the pending layout pass, when the
                        // scroll view has its final content height.
                        binding.scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                int layoutPosition = helper.getLayoutPosition();
                                float offSet = 0f;
                                // Both cells of a grid row scroll to that row's top, with each row
                                // treated as 54dp. Position 5 gives (5-1)×54/2 = 108dp and
                                // position 4 gives 4×54/2 = 108dp, the top of the third row.
                                if (layoutPosition % 2 != 0) {
                                    offSet = (layoutPosition - 1) * DensityUtils.dip2px(KeyConfigMenuView.this.getContext(), 54f) / 2;
                                } else {
                                    offSet = (layoutPosition) * DensityUtils.dip2px(KeyConfigMenuView.this.getContext(), 54f) / 2;
                                }
                                binding.scrollView.scrollTo(0, (int) offSet);
                            }
                        });
                    } else {
                        configBg.setBackgroundResource(R.drawable.config_item_unselect_bg);
                    }
                    // Despite its name this is a plain click. It makes the config current and
                    // opens it with false as the first flag, and unlike the edit button it leaves
                    // the menu open, rebuilding the lists so the highlight moves.
                    helper.itemView.setOnClickListener(v -> onConfigItemLongClick(gameKeyConfig, v));
                }
            }

            private void onAddItemClick(BaseViewHolder holder, View view) {
                // configModel 0 marks a key-mouse config. The list is fetched again from the
                // manager, and the popup may append the blank template to it.
                showAddConfigPopup(holder.itemView, 0, configManager.getKeyMouseConfigs());
            }

            private void onConfigItemClick(GameKeyConfig gameKeyConfig, View v) {
                //再次点击编辑按钮让编辑框消失
                if (keyControlView.isConfigMode() && keyControlView.getEditGameKeyConfig() != null && keyControlView.getEditGameKeyConfig().keyConfigId.equals(gameKeyConfig.keyConfigId)) {
                    hide();
                } else {
                    // The config is made current before refreshConfigLists, so the rebuilt lists
                    // highlight it.
                    configManager.setCurrentConfig(gameKeyConfig);
                    keyControlView.show(gameKeyConfig, true, false, true);
                    refreshConfigLists();
                    hide();
                }
            }

            private void onConfigItemLongClick(GameKeyConfig gameKeyConfig, View v) {
                configManager.setCurrentConfig(gameKeyConfig);
                keyControlView.show(gameKeyConfig, false, false, true);
                refreshConfigLists();
            }
        });


        //设备判断是否支持手柄
        if (appInfo != null && (appInfo.runState & 2) != 0) {
            // The joystick "add" row is appended only when this branch runs.
            GameKeyConfig addJoyStickGameKeyConfig = new GameKeyConfig();
            addJoyStickGameKeyConfig.configName = AppContext.context.getString(R.string.add_game_config);
            addJoyStickGameKeyConfig.keyConfigId = "add";
            joyStickConfigs.add(addJoyStickGameKeyConfig);

            binding.joypadContainer.setVisibility(VISIBLE);
            binding.joypadRecyclerview.setAdapter(new BaseQuickAdapter<GameKeyConfig, BaseViewHolder>(R.layout.game_config_recycler_view_item, joyStickConfigs) {
                @Override
                protected void convert(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                    bindConfigItem(helper, gameKeyConfig);
                }

                protected void bindConfigItem(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                    TextView tv = helper.getView(R.id.tv_text);
                    ImageView ivEdit = helper.getView(R.id.edit_btn);
                    View configBg = helper.getView(R.id.config_item_bg);
                    tv.setText(gameKeyConfig.configName);
                    if (gameKeyConfig.keyConfigId.equals("add")) {
                        ivEdit.setBackgroundResource(R.drawable.ic_edit_config_add_btn);
                        helper.itemView.setOnClickListener(v -> onAddItemClick(helper, v));
                    } else {
                        ivEdit.setBackgroundResource(R.drawable.ic_edit_config_btn);
                        ivEdit.setOnClickListener(v -> onConfigItemClick(gameKeyConfig, v));
                        //当前游戏配置显示选中背景
                        GameKeyConfig currentGameConfig = configManager.getCurrentConfig();
                        if (currentGameConfig != null && currentGameConfig.keyConfigId.equals(gameKeyConfig.keyConfigId)) {
                            configBg.setBackgroundResource(R.drawable.config_item_select_bg);
                            binding.scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The position continues the numbering after the key-mouse
                                    // list, whose size already includes its add row. With 3
                                    // configs plus add (size 4), joystick position 1 becomes 5 and
                                    // scrolls to (5-1)×54/2 = 108dp.
                                    int layoutPosition = helper.getLayoutPosition() + keyMouseConfigs.size();
                                    float offSet = 0f;
                                    if (layoutPosition % 2 != 0) {
                                        offSet = (layoutPosition - 1) * DensityUtils.dip2px(KeyConfigMenuView.this.getContext(), 54f) / 2;
                                    } else {
                                        offSet = (layoutPosition) * DensityUtils.dip2px(KeyConfigMenuView.this.getContext(), 54f) / 2;
                                    }
                                    binding.scrollView.scrollTo(0, (int) offSet);
                                }
                            });
                        } else {
                            configBg.setBackgroundResource(R.drawable.config_item_unselect_bg);
                        }
                        helper.itemView.setOnClickListener(v -> onConfigItemLongClick(gameKeyConfig, v));
                    }
                }

                private void onAddItemClick(BaseViewHolder holder, View view) {
                    // configModel 1 marks a joystick config for the blank template.
                    showAddConfigPopup(holder.itemView, 1, configManager.getJoystickConfigs());
                }

                private void onConfigItemClick(GameKeyConfig gameKeyConfig, View v) {
                    //再次点击编辑按钮让编辑框消失
                    if (keyControlView.isConfigMode() && keyControlView.getEditGameKeyConfig() != null && keyControlView.getEditGameKeyConfig().keyConfigId.equals(gameKeyConfig.keyConfigId)) {
                        hide();
                    } else {
                        configManager.setCurrentConfig(gameKeyConfig);
                        keyControlView.show(gameKeyConfig, true, false, true);
                        refreshConfigLists();
                        hide();
                    }
                }

                private void onConfigItemLongClick(GameKeyConfig gameKeyConfig, View v) {
                    configManager.setCurrentConfig(gameKeyConfig);
                    keyControlView.show(gameKeyConfig, false, false, true);
                    refreshConfigLists();
                }

            });
            // Returning here skips the GONE below, which hides the joystick section on devices
            // without the runState bit.
            return;
        }
        binding.joypadContainer.setVisibility(GONE);
    }

    private void showAddConfigPopup(View anchor, int configModel, List<GameKeyConfig> configs) {
        GameRecyclerViewBinding popupBinding = GameRecyclerViewBinding.inflate(LayoutInflater.from(getContext()));
        // The popup is 128dp wide and as tall as its content; the last argument makes it
        // focusable.
        PopupWindow popupWindow = new PopupWindow(popupBinding.getRoot(), (int) (DensityUtils.dip2px(getContext(), 128f)),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        popupBinding.title.setVisibility(View.VISIBLE);
        AppInfo appInfo = configManager.getDevice();
        // The placeholder subclass, not the id, is what bindPopupItem uses to recognize the blank
        // row, because this row gets a real generated id instead of "add".
        GameKeyConfig gameKeyConfig = new GameKeyConfig.AddGameKeyConfigPlaceHolder();
        configManager.getEmptyConfig();
        gameKeyConfig.configName = AppContext.context.getString(R.string.creating_blank_configuration);
        // Without a device there is no category for the new config's gameID, so the blank row is
        // left out below.
        gameKeyConfig.gameID = appInfo != null ? appInfo.category : 0;
        gameKeyConfig.configModel = configModel;
        // Generated here so the template has an id while it is listed; a new one is generated
        // again when the row is picked.
        gameKeyConfig.keyConfigId = gameKeyConfig.makeConfigID();
        gameKeyConfig.mouseMoveModel = 1;
        gameKeyConfig.mouseLClickModel = 1;
        gameKeyConfig.mouseRClickModel = 0;
        gameKeyConfig.isServerConfig = false;
        gameKeyConfig.linkToConfigId = "";
        gameKeyConfig.mouseShowKeyHide = true;
        gameKeyConfig.showMouseKey = null;
        gameKeyConfig.mouseDragModel.enableDrag = true;
        gameKeyConfig.mouseDragModel.isDelay = true;
        gameKeyConfig.mouseDragModel.keycode = 1;
        gameKeyConfig.mouseControlType = 0;
        // The template is appended after the existing configs, so it is the popup's last row.
        if (appInfo != null) configs.add(gameKeyConfig);
        popupBinding.recyclerView.setAdapter(new BaseQuickAdapter<GameKeyConfig, BaseViewHolder>(R.layout.game_recycler_view_item, configs) {
            @Override
            protected void convert(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                bindPopupItem(helper, gameKeyConfig);
            }

            protected void bindPopupItem(BaseViewHolder helper, GameKeyConfig gameKeyConfig) {
                TextView tv = helper.getView(R.id.tv_text);
                if (gameKeyConfig instanceof GameKeyConfig.AddGameKeyConfigPlaceHolder) {
                    helper.itemView.setOnClickListener(v -> onBlankConfigClick(gameKeyConfig, popupWindow, v));
                } else {
                    helper.itemView.setOnClickListener(v -> onExistingConfigClick(gameKeyConfig, popupWindow, v));
                }
                helper.setText(R.id.tv_text, gameKeyConfig.configName);
            }

            private void onBlankConfigClick(GameKeyConfig gameKeyConfig, PopupWindow popupWindow, View v) {
                // The template is renamed and re-identified only when chosen. It opens in the
                // KeyControlView but, unlike an existing config, is not made the manager's current
                // config here.
                gameKeyConfig.configName = AppContext.context.getString(R.string.custom_game_config_1);
                gameKeyConfig.keyConfigId = gameKeyConfig.makeConfigID();
                keyControlView.show(gameKeyConfig, true, true, true);
                popupWindow.dismiss();
                hide();
            }

            private void onExistingConfigClick(GameKeyConfig gameKeyConfig, PopupWindow popupWindow, View v) {
                // An existing config becomes current and opens with the same flags as the blank
                // template; both paths dismiss the popup and close the menu.
                configManager.setCurrentConfig(gameKeyConfig);
                keyControlView.show(gameKeyConfig, true, true, true);
                popupWindow.dismiss();
                hide();
            }

        });
        // The popup drops from the anchor's bottom-left corner, shifted 128dp right (its own
        // width) and 24dp up.
        popupWindow.showAsDropDown(anchor, (int) DensityUtils.dip2px(getContext(), 128f), -(int) DensityUtils.dip2px(getContext(), 24f));
    }

    public void show() {

        shown = true;
        if(menuListener != null){
            menuListener.onShow(true);
        }
        setVisibility(View.VISIBLE);
        // The panel starts 340dp off the left edge and slides to 0; hide() reverses this.
        setX(-DensityUtils.dip2px(getContext(), 340f));
        animate().translationX(DensityUtils.dip2px(getContext(), 0f)).start();
        // The search watcher, bound once in initView, reads the adapters that refreshConfigLists
        // installs here.
        refreshConfigLists();
    }

    public void hide() {
        shown = false;
        if(menuListener != null){
            menuListener.onShow(false);
        }
        // Visibility turns GONE only in the end action, so the slide-out stays visible while it
        // plays.
        animate().translationX(-DensityUtils.dip2px(getContext(), 340f)).withEndAction(this::onHideFinished).start();
    }

    private void onHideFinished() {
        setVisibility(View.GONE);
    }

    /**
     * Reports the last show()/hide() call, not the current visibility.
     */
    public boolean isShow() {
        return shown;
    }


    private static void onBackgroundClick(View v) {

    }

    public void setOnKeyConfigMenuViewListener(KeyConfigMenuListener menuListener){
        this.menuListener = menuListener;
    }

    public interface KeyConfigMenuListener{
        void onShow(boolean isShow);
        void onKeyDescChanged(boolean isShowKeyDesc);
    }

    /**
     * Non-static inner class, so each instance holds a reference to its KeyConfigMenuView.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With a 10dp space, right-column cells get a 5dp left gap and left-column (even
            // position) cells get none, while every cell gets a 10dp bottom gap.
            outRect.left = space / 2;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 2 == 0) {//第一列
                outRect.left = 0;
            }
        }
    }

}
