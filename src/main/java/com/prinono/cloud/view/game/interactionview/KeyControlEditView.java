/*
 * Edit-mode overlay for a game key layout: it shows the top menu bar, the per-key edit bar, the
 * skill-ring header and a slide-up key picker, and turns picks in that picker into key changes on
 * the KeyControlView it is given. Taps in every picker tab go to onKeyItemSelected, which fills
 * the highlighted slot of the combination list, previews a replacement for the key being edited,
 * or adds a new key. Confirm and close handlers then commit through updateEditKey and call
 * resetInputState. The flags singleKeyMode, combineMode, combineLocked and skillRingEditing,
 * together with topPanelShown, bottomPanelShown and skillRingPanelShown, are shared by all
 * handlers and decide which controls appear and which slide animations run. setKeyControlView has
 * to be called before show, because nearly every handler dereferences keyControlView; saving
 * copies the edited config into GameConfigManager and reloads it into the key view.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GameCombineKeyItemViewBinding;
import com.ld.playstream.databinding.GameKeyConfigEditViewBinding;
import com.ld.playstream.databinding.GameRecyclerViewBinding;
import com.ld.projectcore.view.LayoutInScreenPopupWindow;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.DialogTipsViewNew;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.guidie.AddSkillRingKeyDropList;
import com.prinono.cloud.view.preview.guidie.GuideHelper;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.GameCommonKeyKeyBoardDialog;
import com.noober.background.drawable.DrawableCreator;
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent;

import app.gamekey.parse.GameInputController;
import app.util.Callbacks;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.ViewHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructors inflate the layout into this view; the context has to be an AppCompatActivity,
 * because initEvent and the tap handler installed by show cast it.
 */
public class KeyControlEditView extends FrameLayout {

    private static final String TAG = "Game--KeyControlEditView:";
    /**
     * Holds every child view. It is created once in initView and exposed through getBinding.
     */
    private GameKeyConfigEditViewBinding binding;
    private GameConfigManager configManager;
    private GameViewControlListener gameViewControlListener;
    /**
     * Non-null only while an editor created by showTextInput is attached; hideDelayInput sets it
     * back to null, and isImeOpen relies on that.
     */
    private GameDelayInputView delayInputView;
    /**
     * Target of all key edits. It has no default value, so setKeyControlView must run before show
     * or any click handler reaches it.
     */
    private KeyControlView keyControlView;

    public GameKeyConfigEditViewBinding getBinding() {
        return binding;
    }

    public void setKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }

    public KeyControlEditView(Context context) {
        super(context);
        initView();
    }

    public KeyControlEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with attachToRoot true, so the views are children of this
        // FrameLayout before the bind methods below look them up; those methods only register
        // listeners.
        binding = GameKeyConfigEditViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        configManager = GameConfigManager.getInstance();

        bindTopButtons();
        bindModeSelectButtons();
        bindSkillRingButtons();
        bindInputTypeButtons();
        bindConfirmButtons();
        bindMiscButtons();
        setupTouchBlocker();
        initEvent();
    }

    private void setupTouchBlocker() {
        // Consume all touches on the item edit bar
        binding.itemEditBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initEvent() {
        // The cast requires an AppCompatActivity context, and the event subscription is registered
        // with that activity as its owner.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        EventDefineOfShortcutKeyUpDataEvent.saveCustomGameShortcutKey().observe(activity, this::applyMenuItem);
    }

    /**
     * Completes the two-step add that onKeyItemSelected starts for styles 14 and 15: that step
     * parks the new key in selectedKey and opens the shortcut dialog, and the dialog's saved event
     * arrives here. Without a parked key the event is ignored. After adding, selectedKey is
     * cleared so a later event cannot add the same key again.
     */
    private void applyMenuItem(EditMenuItem editMenuItem) {
        if (selectedKey != null) {
            applyMenuItemToKey(selectedKey, editMenuItem);
            keyControlView.addKey(selectedKey, false);
            selectedKey = null;
        }
    }

    private void bindConfirmButtons() {
        // showInputPanel and showVirtualKeyEditor rebind inputSave, so the handler set on the next
        // line is only the initial one.
        binding.combineKeySave.setOnClickListener(this::onConfirmKeyClick);

        binding.inputSave.setOnClickListener(this::onAddKeyClick);
    }

    /**
     * Builds a combination key from the slot list and rejects it while findUnreleasedCombineKey
     * reports a nonzero key code, meaning a press is not released. Example: slots A (long press)
     * and B (click) may report A's code; the toast then shows A's name followed by the
     * not-released message. If no slot carries the reported code, the generic combination error is
     * shown instead.
     */
    private void onConfirmKeyClick(View v) {
        if (keyControlView.isEditingCombineKey()) {
            // 组合按键
            GameKeyConfig.GameKey gameKey = getCombineGameKey();
            if (gameKey == null) {
                return;
            }
            int unreleasedKey = GameInputController.findUnreleasedCombineKey(gameKey.combineKeyList);
            if (unreleasedKey != 0) {
                String keyName = "";
                for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                    if (singleKeyConfig.keyCode == unreleasedKey) {
                        keyName = singleKeyConfig.keyName;
                        break;
                    }
                }
                if (!keyName.isEmpty()) {
                    ToastUtils.show(keyName + getContext().getString(R.string.the_key_not_popup));
                } else {
                    ToastUtils.show(getContext().getString(R.string.combine_key_error));
                }
                return;
            }
            // When an existing combination key is being edited, the rebuilt key replaces it and
            // the picker closes.
            commitKey(getCombineGameKey());
            resetInputState();
        } else {
            GameKeyConfig.GameKey gameKey = getCombineGameKey();
            if (gameKey == null) {
                return;
            }
            int unreleasedKey = GameInputController.findUnreleasedCombineKey(gameKey.combineKeyList);
            if (unreleasedKey != 0) {
                String keyName = "";
                for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                    if (singleKeyConfig.keyCode == unreleasedKey) {
                        keyName = singleKeyConfig.keyName;
                        break;
                    }
                }
                if (!keyName.isEmpty()) {
                    ToastUtils.show(keyName + getContext().getString(R.string.the_key_not_popup));
                } else {
                    ToastUtils.show(getContext().getString(R.string.combine_key_error));
                }
                return;
            }
            // Outside combination-key editing the result becomes a new key, unless lockCombine has
            // set combineLocked, in which case the picker only closes.
            if (!combineLocked) {
                keyControlView.addKey(gameKey, true);
            }
            resetInputState();
        }
    }

    /**
     * Shared save button. While a combination key is edited it defers to onConfirmKeyClick.
     * Otherwise it needs the replacement preview that onKeyItemSelected put in newKeyPreview,
     * found by preview_id, and commits that preview's key.
     */
    private void onAddKeyClick(View v) {
        if (keyControlView.isEditingCombineKey()) {
            onConfirmKeyClick(v);
        } else {// 编辑单个按键
            View addKeyView = binding.newKeyPreview.findViewById(R.id.preview_id);
            if (!(addKeyView instanceof ViewVirtualKey)) {
                ToastUtils.show(getContext().getString(R.string.please_select_new_key));
                return;
            }
            commitKey(((ViewVirtualKey) addKeyView).getGameKey());
            resetInputState();
        }
    }

    private void bindMiscButtons() {
        binding.questionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogs.showMouseModeTips(getContext(), v);
            }
        });

        binding.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the more menu 290 dp left of the button and 30 dp below it. Example: a
                // button at x = 1500 px with 3 px per dp puts the menu at x = 1500 - 870 = 630.
                int[] location = new int[2];
                binding.moreButton.getLocationOnScreen(location);

                // 根据按钮在屏幕上的位置计算菜单的X和Y坐标
                int startX = location[0] - (int) DensityUtils.dp2px(getContext(), 290);
                int startY = location[1] + (int) DensityUtils.dp2px(getContext(), 30);
                binding.moreOverlay.setVisibility(VISIBLE);
                // Positioning is posted to the view's message queue, so it runs after the
                // overlay's visibility change; tapping the overlay afterwards only hides it again.
                binding.moreOverlay.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.moreMenu.setX(startX);
                        binding.moreMenu.setY(startY);
                    }
                });
                binding.moreOverlay.setOnClickListener(this::onOverlayClick);
            }

            private void onOverlayClick(View v) {
                binding.moreOverlay.setVisibility(GONE);
            }
        });

        binding.viewControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes out the config being edited; nothing happens when no listener has been
                // set.
                if (gameViewControlListener != null) {
                    GameKeyConfig editGameKeyConfig = keyControlView.getEditGameKeyConfig();
                    gameViewControlListener.onKeyConfigClick(editGameKeyConfig);
                }
            }
        });
    }

    public void setGameViewControlListener(GameViewControlListener gameViewControlListener) {
        this.gameViewControlListener = gameViewControlListener;
    }

    /**
     * Receives the config being edited when the view-control button is tapped.
     */
    public interface GameViewControlListener {
        void onKeyConfigClick(GameKeyConfig gameKeyConfig);
    }

    /**
     * Drop-down list as wide as its anchor. Choosing a row dismisses the popup first and then
     * hands the item to callback.
     */
    public void showKeyListPopup(View anchor, List<InteractionItem> items, Callbacks.Action1<InteractionItem> callback) {
        GameRecyclerViewBinding binBinding = GameRecyclerViewBinding.inflate(LayoutInflater.from(getContext()));
        PopupWindow popupWindow = new LayoutInScreenPopupWindow(binBinding.getRoot(), anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        binBinding.recyclerView.setBackgroundColor(Color.parseColor("#363D4D"));
        binBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binBinding.recyclerView.setAdapter(new KeyPopupAdapter(items, selectedItem -> dismissPopupAndSelect(popupWindow, callback, selectedItem)));
        popupWindow.showAsDropDown(anchor);
    }

    private static void dismissPopupAndSelect(PopupWindow popup, Callbacks.Action1<InteractionItem> callback, InteractionItem item) {
        popup.dismiss();
        callback.invoke(item);
    }

    /**
     * Rows show only the item name at 10 sp; a click passes the item unchanged to the callback
     * given by showKeyListPopup.
     */
    class KeyPopupAdapter extends BaseQuickAdapter<InteractionItem, BaseViewHolder> {
        private Callbacks.Action1<InteractionItem> callback;

        public KeyPopupAdapter(List<InteractionItem> items, Callbacks.Action1<InteractionItem> cb) {
            super(R.layout.game_recycler_view_item, items);
            this.callback = cb;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, InteractionItem interactionItem) {
            baseViewHolder.setText(R.id.tv_text, interactionItem.name);
            TextView tv = baseViewHolder.getView(R.id.tv_text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            baseViewHolder.itemView.setOnClickListener(v -> onRecyclerItemClick(interactionItem, v));
        }

        private void onRecyclerItemClick(InteractionItem item, View v) {
            this.callback.invoke(item);
        }
    }

    /**
     * Turns the combination slots into one GameKey. Empty slots and the trailing add cell
     * (ItemVariant) are skipped. Names are joined with a leading '+', so slots A, empty, B give
     * '+A+B', which is trimmed to 'A+B'. Returns null after a toast when no slot holds a key.
     */
    private GameKeyConfig.GameKey getCombineGameKey() {
        List<InteractionItem> validItems = new ArrayList<>();
        String combinedName = "";
        // The adapter is null when the slot list has not been built since the last
        // resetInputState; that leads to the no-key case below.
        if (combineKeyAdapter != null) {
            for (InteractionItem item : combineKeyAdapter.getData()) {
                if (item.isEmpty() || item instanceof InteractionItem.ItemVariant) {
                    continue;
                }
                validItems.add(item);
                combinedName = combinedName + "+" + item.name;
            }
        }
        if (validItems.isEmpty()) {
            ToastUtils.show(getContext().getString(R.string.add_one_key_at_least));
            return null;
        }
        InteractionItem proxyItem = new InteractionItem();
        proxyItem.name = combinedName.substring(1); // 去掉第一个多余的"+"
        proxyItem.desc = getContext().getString(R.string.plus_combination_key);
        // A proxy item with style 3 gives createGameKey the template for the combined key. Its
        // per-step list is filled in afterwards.
        proxyItem.style = 3;
        GameKeyConfig.GameKey gameKey = keyControlView.createGameKey(proxyItem);
        List<GameKeyConfig.GameKey.SingleKeyConfig> singleKeyConfigList = new ArrayList<>();
        for (InteractionItem item : validItems) {
            GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig = new GameKeyConfig.GameKey.SingleKeyConfig();
            singleKeyConfig.keyCode = item.code;
            singleKeyConfig.keyName = item.name;
            singleKeyConfig.keyIntervalTime = item.delay;
            // Category maps to press flags: 0 sets autoUp only, 1 sets keyActionDown only, and any
            // other value leaves both false. updateKeyPanel reverses this mapping when it reloads
            // an existing key.
            if (item.category == 0) {
                singleKeyConfig.autoUp = true;
                singleKeyConfig.keyActionDown = false;
            } else {
                singleKeyConfig.autoUp = false;
                singleKeyConfig.keyActionDown = (item.category == 1);
            }
            singleKeyConfigList.add(singleKeyConfig);
        }
        gameKey.combineKeyList = singleKeyConfigList;
        return gameKey;
    }

    private void bindInputTypeButtons() {
        binding.keyboard.setOnClickListener(this::onKeyboardTypeClick);
        binding.mouse.setOnClickListener(this::onMouseTypeClick);
        binding.moba.setOnClickListener(this::onMobaTypeClick);
        binding.joystickRocker.setOnClickListener(this::onJoystickRockerTypeClick);
        binding.commonKey.setOnClickListener(this::onCommonTypeClick);
    }

    /**
     * The tab handlers switch only the visible tab; the current mode flags stay unchanged.
     */
    private void onKeyboardTypeClick(View v) {
        showInputPanel(InputType.keyboard);
    }

    private void onMouseTypeClick(View v) {
        showInputPanel(InputType.mouse);
    }

    private void onMobaTypeClick(View v) {
        showInputPanel(InputType.moba);
    }

    private void onJoystickRockerTypeClick(View v) {
        showInputPanel(InputType.joystickRocker);
    }

    private void onCommonTypeClick(View v) {
        showInputPanel(InputType.commonKey);
    }

    private void bindSkillRingButtons() {
        binding.itemDel.setOnClickListener(this::onRemoveKeyClick);
        binding.hideEditHeader.setOnClickListener(this::onShowSkillRingPanel);
        binding.showEditHeader.setOnClickListener(this::onHideSkillRingPanel);
        binding.skillRingSave.setOnClickListener(this::onSaveSkillRing);
        binding.skillRingClose.setOnClickListener(this::onCancelSkillRing);
    }

    private void onRemoveKeyClick(View v) {
        // Removal asks for confirmation first; on confirm, the key is let go and the layout is marked changed.
        CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_remove_key), ResourceUtils.getString(R.string.sure), "", new DialogTipsViewNew.ConfirmListener() {
            @Override
            public void onConfirm() {
                keyControlView.removeKey(null);
                keyControlView.clearEditKey(true);
                keyControlView.setKeyChanged(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Tapping hideEditHeader slides the menu bar up by 128 dp and swaps which header toggle is
     * visible; topPanelShown is left as it is.
     */
    private void onShowSkillRingPanel(View v) {
        binding.hideEditHeader.setVisibility(GONE);
        binding.showEditHeader.setVisibility(VISIBLE);
        int offset = (int) DensityUtils.dp2px(getContext(), 128);
        binding.menuBar.animate().translationY(-offset).start();
    }

    /**
     * Reverses the slide above: the bar is placed at -128 dp and animated back to translation 0.
     */
    private void onHideSkillRingPanel(View v) {
        binding.hideEditHeader.setVisibility(VISIBLE);
        binding.showEditHeader.setVisibility(GONE);
        int offset = (int) DensityUtils.dp2px(getContext(), 128);
        binding.menuBar.setVisibility(VISIBLE);
        binding.menuBar.setY(-offset);
        binding.menuBar.animate().translationY(0).start();
    }

    /**
     * Virtual keys marked for the ring being built. They are added through addSkillRingKey, and
     * the list is emptied on save or cancel.
     */
    private ArrayList<ViewVirtualKey> skillRingKeys = new ArrayList<>();
    /**
     * Index into the combination adapter of the slot the next picked key fills. It is kept below
     * the trailing add cell.
     */
    private int combineSelectedIndex = 0;
    /**
     * Container of the highlighted slot. CombineKeyAdapter.convert sets it when it binds the row
     * at combineSelectedIndex, and onKeyItemSelected draws the preview into it.
     */
    private ViewGroup selectedKeySlot = null;

    /**
     * A ring needs at least two member keys. Each member is removed from the layout and copied
     * into a step with no press flags and zero interval, and the steps then form one style-12 key.
     * The member list is cleared and the menu bar restored before the new key is added.
     */
    private void onSaveSkillRing(View v) {
        List<GameKeyConfig.GameKey.SingleKeyConfig> singleKeyConfigList = new ArrayList<>();
        if (skillRingKeys.size() < 2) {
            ToastUtils.show(getContext().getString(R.string.skill_ring_key_create_tips));
            return;
        }
        for (ViewVirtualKey skillKey : skillRingKeys) {
            keyControlView.removeKey(skillKey);
            keyControlView.setKeyChanged(true);
            GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig = new GameKeyConfig.GameKey.SingleKeyConfig();
            singleKeyConfig.keyCode = skillKey.getKeyCode();
            singleKeyConfig.keyName = skillKey.getKeyName();
            singleKeyConfig.describe = skillKey.getGameKey().describe;
            singleKeyConfig.keyActionDown = false;
            singleKeyConfig.autoUp = false;
            singleKeyConfig.keyIntervalTime = 0;
            singleKeyConfigList.add(singleKeyConfig);
        }
        skillRingKeys.clear();
        skillRingEditing = false;
        showSkillPanel();
        GameKeyConfig.GameKey skillRingKey = new GameKeyConfig.GameKey();
        skillRingKey.style = 12;
        skillRingKey.keyName = getContext().getString(R.string.skill_circle);
        skillRingKey.describe = getContext().getString(R.string.skill_circle);
        skillRingKey.skillRingKeyList.addAll(singleKeyConfigList);
        skillRingKey.fTransparency = 1;
        skillRingKey.sensitivity = 50;
        skillRingKey.position = new GameKeyConfig.Position();
        skillRingKey.highPercent = 0.15f;
        skillRingKey.ratio = 1.0f;
        // skillRingEx records which drop-list entry opened the editor: the menu entry gives type 1
        // and the wheel entry gives 0.
        skillRingKey.skillRingKeyType = skillRingEx ? 1 : 0;

        // Position is stored as fractions of the screen size. Example on a 2400x1080 px screen
        // where 300 dp is 900 px: keyHeight = 162 and keyWidth = 162, so posX = 81 / 2400 =
        // 0.03375 and posY = (1080 - 900 - 81) / 1080 ≈ 0.092.
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        float keyHeight = height * skillRingKey.highPercent;
        int keyWidth = (int) (keyHeight * skillRingKey.ratio);
        skillRingKey.position.posX = keyWidth / 2f / width;
        float bottomMargin = DensityUtils.dp2px(getContext(), 300);
        skillRingKey.position.posY = (height - bottomMargin - keyHeight / 2f) / height;

        keyControlView.addKey(skillRingKey, true);
    }

    /**
     * The layout is left as it is: members only lose their editing mark, and the list is emptied.
     */
    private void onCancelSkillRing(View v) {
        skillRingEditing = false;
        for (ViewVirtualKey skillKey : skillRingKeys) {
            skillKey.setEditing(false);
        }
        skillRingKeys.clear();
        showSkillPanel();
    }

    /**
     * The panel flags record the state each slide animation is heading for. They change when the
     * animation starts, not when it ends, so a quick second tap already sees the target state.
     */
    private boolean topPanelShown = false;
    private boolean bottomPanelShown = false;

    /**
     * Tracks whether the skill-ring header (headerSkillRing) is slid in.
     */
    private boolean skillRingPanelShown = false;

    /**
     * Collapses at most one panel per call: the top bar if it is flagged shown, otherwise the item
     * edit bar. The top branch slides the bar away but leaves topPanelShown true.
     */
    public void collapsePanels() {
        if (topPanelShown) {
            binding.hideEditHeader.setVisibility(GONE);
            binding.showEditHeader.setVisibility(VISIBLE);
            int offset = (int) DensityUtils.dp2px(getContext(), 128);
            binding.menuBar.animate().translationY(-offset).start();
        } else if (bottomPanelShown) {
            int offset = (int) DensityUtils.dp2px(getContext(), 110);
            // The edit bar is set GONE only at the end of its slide, so it stays drawn while it
            // moves out.
            binding.itemEditBar.animate().translationY(-offset).withEndAction(() -> hideBottomPanel()).start();
            bottomPanelShown = false;
        }
    }

    private void hideBottomPanel() {
        binding.itemEditBar.setVisibility(GONE);
    }

    /**
     * Acts only when both flags are false, for example right after hideAllPanels. The edit bar
     * then slides in from -110 dp, while the menu bar slides out and is set GONE.
     */
    public void showBottomPanel() {
        int offset = (int) DensityUtils.dp2px(getContext(), 110);
        if (!topPanelShown && !bottomPanelShown) { // 顶部面板隐藏，底部面板隐藏
            bottomPanelShown = true;
            binding.itemEditBar.setVisibility(VISIBLE);
            binding.itemEditBar.setY(-offset);
            binding.itemEditBar.animate().translationY(0).start();

            topPanelShown = false;
            binding.menuBar.animate().translationY(-offset).withEndAction(() -> {
                hideTopPanel();
            }).start();
        }
    }

    private void hideTopPanel() {
        binding.menuBar.setVisibility(GONE);
    }

    private void bindModeSelectButtons() {
        binding.addKey.setOnClickListener(this::onKeyboardSelectClick);
        binding.addJoypadKey.setOnClickListener(this::onJoystickSelectClick);
        binding.addGroupKey.setOnClickListener(this::onCombineModeClick);
        binding.addSkillRing.setOnClickListener(this::onSkillRingClick);
    }

    /**
     * Each entry point sets singleKeyMode, combineMode and skillRingEditing before it opens the
     * picker, because updateKeyPanel and populateMouseKeys choose their layout from those flags.
     */
    private void onKeyboardSelectClick(View v) {
        combineMode = false;
        skillRingEditing = false;
        singleKeyMode = true;
        showInputPanel(InputType.keyboard);
    }

    private void onJoystickSelectClick(View v) {
        combineMode = false;
        skillRingEditing = false;
        singleKeyMode = true;
        showInputPanel(InputType.joystick);
    }

    private void onCombineModeClick(View v) {
        combineMode = true;
        singleKeyMode = false;
        skillRingEditing = false;
        showInputPanel(InputType.keyboard);
    }

    /**
     * Opens a drop list at the button's screen position. Its wheel entry starts the plain ring
     * editor and its menu entry starts the ex variant.
     */
    private void onSkillRingClick(View v) {
        int[] location = new int[2];
        binding.addSkillRing.getLocationOnScreen(location);

        GuideHelper.showSkillRingDropList(getContext(), location[0], location[1], new AddSkillRingKeyDropList.DropListListener() {
            @Override
            public void onWheelClick(View v) {
                showSkillRingEditor(false);
            }

            @Override
            public void onMenuClick(View v) {
                showSkillRingEditor(true);
            }
        });
    }

    /**
     * Switches to ring building. It clears the other two modes, sets the tip text, slides the menu
     * bar out if it was up, and drops the skill-ring header in from -110 dp. The header is
     * animated only when it is not already flagged shown, so a repeated call does not restart it.
     */
    private void showSkillRingEditor(boolean ex) {
        skillRingEx = ex;
        skillRingEditing = true;
        singleKeyMode = false;
        combineMode = false;

        if (ex) {
            binding.addSkillRingTips.setText(R.string.skill_ring_edit_ex);
        } else {
            binding.addSkillRingTips.setText(R.string.skill_ring_edit);
        }
        int offset = (int) DensityUtils.dp2px(getContext(), 110);

        if (topPanelShown) {
            topPanelShown = false;
            binding.menuBar.animate().translationY(-offset).withEndAction(() -> {
                hideSkillPanel();
            }).start();
        }

        if (!skillRingPanelShown) {
            skillRingPanelShown = true;

            binding.headerSkillRing.setVisibility(VISIBLE);
            binding.headerSkillRing.setY(-offset);
            binding.headerSkillRing.animate().translationY(0).start();
        }
    }

    private void hideSkillPanel() {
        binding.menuBar.setVisibility(GONE);
    }

    public int getSkillRingKeyListSize() {
        return skillRingKeys.size();
    }

    public void addSkillRingKey(ViewVirtualKey skillKey) {
        skillRingKeys.add(skillKey);
    }

    /**
     * Returns whether the key was a member, so a caller can tell a removal from a no-op.
     */
    public boolean removeSkillRingKey(ViewVirtualKey skillKey) {
        if (skillRingKeys.contains(skillKey)) {
            skillRingKeys.remove(skillKey);
            return true;
        }
        return false;
    }

    private boolean singleKeyMode = false;
    /**
     * True from showSkillRingEditor until the ring is saved or cancelled or another mode is
     * chosen. While it is true, saveSkillRingIfNeeded leaves the edit key in place.
     */
    private boolean skillRingEditing = false;
    private boolean skillRingEx = false;

    /**
     * Swaps the skill-ring header back for the menu bar. Because the first block clears
     * topPanelShown, the second block always runs after the header was shown and drops the bar in
     * from -110 dp.
     */
    private void showSkillPanel() {
        int offset = (int) DensityUtils.dp2px(getContext(), 110);

        if (skillRingPanelShown) {
            skillRingPanelShown = false;
            topPanelShown = false;
            binding.headerSkillRing.animate().translationY(-offset).start();
        }

        if (!topPanelShown) {
            topPanelShown = true;
            binding.menuBar.setVisibility(VISIBLE);
            binding.menuBar.setY(-offset);
            binding.menuBar.animate().translationY(0).start();
        }
    }

    private boolean combineMode = false;
    /**
     * Set only by lockCombine and cleared by resetInputState. While it is set, confirming outside
     * combination-key editing adds nothing, and the mouse tab uses the described list.
     */
    private boolean combineLocked = false;

    /**
     * Returns the picker to its idle state. Nulling combineKeyAdapter makes updateKeyPanel rebuild
     * the slot list next time. If the panel is visible, it slides down by a full screen height and
     * is set GONE at the end.
     */
    public void resetInputState() {
        singleKeyMode = false;
        combineMode = false;
        combineLocked = false;

        combineSelectedIndex = 0;
        combineKeyAdapter = null;

        binding.newKeyPreview.removeAllViews();
        if (binding.inputPanel.getVisibility() == VISIBLE) {
            int offsetY = ScreenUtils.getScreenHeight(getContext());
            binding.inputPanel.animate().translationY(offsetY).withEndAction(() -> {
                hideInputPanel();
            }).start();
        }
    }


    private void hideInputPanel() {
        binding.inputPanel.setVisibility(GONE);
    }

    /**
     * Selects which picker tab opens; joystick is the only tab shown for a non-zero layoutType.
     */
    enum InputType {
        keyboard, mouse, joystick, moba, joystickRocker, commonKey
    }

    /**
     * The highlighted tab, which showKeyboardTab resets before it highlights another. The three
     * fields are assigned together, so they are either all null or all set.
     */
    private TextView currentTabText;
    private ImageView currentTabIndicator;
    private View currentTabPanel;

    /**
     * Opens the picker on one tab. The mouse list is rebuilt first so it matches the current mode,
     * and the other panels are slid away. The close and save buttons are rebound each time because
     * showVirtualKeyEditor points them at its own handlers. A GONE panel is first parked one
     * screen height below (1080 px on a 1080 px tall screen) and then animated to translation 0.
     */
    public void showInputPanel(InputType inputType) {
        populateMouseKeys();
        hideAllPanels();

        binding.inputClose.setOnClickListener(this::onExitSaveClick);
        binding.combineKeyClose.setOnClickListener(this::onExitSaveCombineClick);
        binding.editKeyClose.setOnClickListener(this::onExitSaveSingleClick);
        binding.inputSave.setOnClickListener(this::onAddKeyClick);

        int offsetY = ScreenUtils.getScreenHeight(getContext());
        if (binding.inputPanel.getVisibility() == GONE) {
            binding.inputPanel.setTranslationY(offsetY);
            binding.inputPanel.setVisibility(VISIBLE);
        }

        // The empty click listener makes the panel clickable, so taps on its background stop
        // there.
        binding.inputPanel.setOnClickListener(KeyControlEditView::onNoOpInputClick);

        switch (inputType) {
            case keyboard:
                showKeyboardTab(binding.keyboard, binding.keyboardUnder, binding.keyboardContainer);
                break;
            case mouse:
                showKeyboardTab(binding.mouse, binding.mouseUnder, binding.mouseContainer);
                break;
            case joystick:
                showKeyboardTab(binding.joystick, binding.joystickUnder, binding.joystickContainer);
                break;
            case moba:
                showKeyboardTab(binding.moba, binding.mobaUnder, binding.mobaContainer);
                break;
            case joystickRocker:
                showKeyboardTab(binding.joystickRocker, binding.joystickRockerUnder, binding.joystickRockerContainer);
                break;
            case commonKey:
                showKeyboardTab(binding.commonKey, binding.commonKeyUnder, binding.commonKeyContainer);
                break;
        }

        binding.inputPanel.animate()
                .translationY(0)
                .withEndAction(KeyControlEditView::noOpInputEnd)
                .start();
        // These run after the tab is chosen so the title, the save and close buttons and the slot
        // list match the current mode.
        updateKeyPanel();
        updateInputTypeButtons();
    }

    private static void onNoOpInputClick(View v) {
    }

    private static void noOpInputEnd() {
    }

    /**
     * Closing while a combination key is edited asks whether to save: confirm commits the slots,
     * and cancel restores the current mode's panels; both then reset the picker. Outside that case
     * the method only restores and resets.
     */
    private void onExitSaveClick(View v) {
        if (keyControlView.isEditingCombineKey()) {
            CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_save_new_key), getContext().getString(R.string.save), getContext().getString(R.string.no_save), new DialogTipsViewNew.ConfirmListener() {
                @Override
                public void onConfirm() {
                    commitKey(getCombineGameKey());
                    resetInputState();
                }

                @Override
                public void onCancel() {
                    reapplyMode();
                    resetInputState();
                }
            });
        } else {
            reapplyMode();
            resetInputState();
        }
    }

    /**
     * Works like onExitSaveClick, but its confirm path also rejects a combination with an
     * unreleased press; it then returns before resetInputState, so the picker stays open.
     */
    private void onExitSaveCombineClick(View v) {
        if (keyControlView.isEditingCombineKey()) {
            CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_save_new_key), getContext().getString(R.string.save), getContext().getString(R.string.no_save), new DialogTipsViewNew.ConfirmListener() {
                @Override
                public void onConfirm() {
                    GameKeyConfig.GameKey gameKey = getCombineGameKey();
                    if (gameKey == null) {
                        return;
                    }
                    int unreleasedKey = GameInputController.findUnreleasedCombineKey(gameKey.combineKeyList);
                    if (unreleasedKey != 0) {
                        String keyName = "";
                        for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                            if (singleKeyConfig.keyCode == unreleasedKey) {
                                keyName = singleKeyConfig.keyName;
                                break;
                            }
                        }
                        if (!keyName.isEmpty()) {
                            ToastUtils.show(keyName + getContext().getString(R.string.the_key_not_popup));
                        } else {
                            ToastUtils.show(getContext().getString(R.string.combine_key_error));
                        }
                        return;
                    }
                    commitKey(getCombineGameKey());
                    resetInputState();
                }

                @Override
                public void onCancel() {
                    reapplyMode();
                    resetInputState();
                }
            });
        } else {
            reapplyMode();
            resetInputState();
        }
    }

    /**
     * Bound to the single-key close button; it behaves the same as onExitSaveClick.
     */
    private void onExitSaveSingleClick(View v) {
        if (keyControlView.isEditingCombineKey()) {
            CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_save_new_key), getContext().getString(R.string.save), getContext().getString(R.string.no_save), new DialogTipsViewNew.ConfirmListener() {
                @Override
                public void onConfirm() {
                    commitKey(getCombineGameKey());
                    resetInputState();
                }

                @Override
                public void onCancel() {
                    reapplyMode();
                    resetInputState();
                }
            });
        } else {
            reapplyMode();
            resetInputState();
        }
    }

    /**
     * Chooses the picker layout from the first case that holds: singleKeyMode, combineMode,
     * combination-key editing, otherwise replacing the key under edit. Only the last two cases
     * show the save button. The combination branches build the slot adapter once and reuse it
     * until resetInputState clears it.
     */
    private void updateKeyPanel() {
        if (singleKeyMode) {
            binding.inputClose.setVisibility(VISIBLE);
            binding.inputSave.setVisibility(GONE);
            binding.singleKeyTitle.setVisibility(VISIBLE);
            binding.inputReplaceContainer.setVisibility(GONE);
            binding.combineContainer.setVisibility(GONE);
            binding.inputTips.setVisibility(VISIBLE);
            binding.inputContentContainer.setPadding(0, 0, 0, 0);
        } else if (combineMode) {
            binding.inputClose.setVisibility(GONE);
            binding.inputSave.setVisibility(GONE);
            binding.singleKeyTitle.setVisibility(GONE);
            binding.inputReplaceContainer.setVisibility(GONE);
            binding.inputContentContainer.setPadding(0, 0, 0, 0);
            binding.combineContainer.setVisibility(VISIBLE);
            binding.inputTips.setVisibility(GONE);

            binding.combineKeyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            if (combineKeyAdapter == null) {
                List<InteractionItem> items = new ArrayList<>();
                // A new combination starts with two empty slots followed by the add cell.
                items.add(InteractionItem.createEmpty());
                items.add(InteractionItem.createEmpty());
                items.add(new InteractionItem.ItemVariant());

                combineKeyAdapter = new CombineKeyAdapter(items);
                binding.combineKeyList.setAdapter(combineKeyAdapter);
            }
        } else if (keyControlView.isEditingCombineKey()) {
            binding.inputClose.setVisibility(GONE);
            binding.inputSave.setVisibility(VISIBLE);
            binding.singleKeyTitle.setVisibility(GONE);
            binding.inputReplaceContainer.setVisibility(GONE);
            binding.inputContentContainer.setPadding(0, 0, 0, 0);
            binding.combineContainer.setVisibility(VISIBLE);
            binding.inputTips.setVisibility(GONE);

            binding.combineKeyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            if (combineKeyAdapter == null) {
                List<InteractionItem> items = new ArrayList<>();
                // Editing an existing combination loads its steps back. autoUp maps to category 0,
                // keyActionDown to 1, and otherwise 2. The list is padded to two slots, so a
                // one-step key gives [step, empty, add].
                List<GameKeyConfig.GameKey.SingleKeyConfig> singleKeyConfigList = keyControlView.getEditKeyView().getGameKey().combineKeyList;
                for (GameKeyConfig.GameKey.SingleKeyConfig key : singleKeyConfigList) {
                    InteractionItem item = new InteractionItem();
                    item.name = key.keyName;
                    item.code = key.keyCode;
                    item.delay = key.keyIntervalTime;
                    item.category = key.autoUp ? 0 : (key.keyActionDown ? 1 : 2);
                    items.add(item);
                }
                // 最少两个组合，其余位置是空
                while (items.size() < 2) {
                    items.add(InteractionItem.createEmpty());
                }
                items.add(new InteractionItem.ItemVariant());

                combineKeyAdapter = new CombineKeyAdapter(items);
                binding.combineKeyList.setAdapter(combineKeyAdapter);

                refreshCombineName();
            }
        } else {
            binding.inputClose.setVisibility(GONE);
            binding.inputSave.setVisibility(VISIBLE);
            binding.singleKeyTitle.setVisibility(GONE);
            binding.inputReplaceContainer.setVisibility(VISIBLE);
            binding.combineContainer.setVisibility(GONE);
            binding.inputTips.setVisibility(GONE);
            binding.inputContentContainer.setPadding(0, 0, 0, 0);

            // In replace mode the current key is shown as a 48 dp preview beside the area where
            // the new pick appears.
            binding.inputOld.removeAllViews();
            int viewSize = (int) DensityUtils.dp2px(getContext(), 48);
            View ev = keyControlView.createPreviewView(keyControlView.getEditKeyView().getGameKey(), viewSize);
            if (ev != null) {
                binding.inputOld.addView(ev, viewSize, viewSize);
            }
        }
    }

    private void updateInputTypeButtons() {
        // layoutType 0 shows the keyboard and mouse tab row; any other value shows only the
        // joystick tab. The rocker, moba and common-key tabs are hidden while a combination is
        // built or edited.
        if (layoutType == 0) {
            binding.inputKeyMouseTab.setVisibility(VISIBLE);
            binding.joystick.setVisibility(GONE);

            binding.keyboard.setVisibility(VISIBLE);
            binding.mouse.setVisibility(VISIBLE);

            if (combineMode || keyControlView.isEditingCombineKey()) {
                binding.joystickRocker.setVisibility(GONE);
                binding.moba.setVisibility(GONE);
                binding.commonKey.setVisibility(GONE);
            } else {
                binding.joystickRocker.setVisibility(VISIBLE);
                binding.moba.setVisibility(VISIBLE);
                binding.commonKey.setVisibility(VISIBLE);
            }
        } else {
            binding.inputKeyMouseTab.setVisibility(GONE);
            binding.joystick.setVisibility(VISIBLE);
        }

    }

    /**
     * Un-highlights the previous tab (dim text colour, no background, hidden indicator) and hides
     * its panel, then highlights the given tab. Passing the current tab hides and then reshows the
     * same views, so it ends highlighted.
     */
    private void showKeyboardTab(TextView tab, ImageView indicator, View panel) {

        if (currentTabText != null) {
            currentTabText.setTextColor(Color.parseColor("#7FFFFFFF"));
            currentTabText.setBackground(null);
            currentTabIndicator.setVisibility(GONE);
        }

        if (currentTabPanel != null) {
            currentTabPanel.setVisibility(GONE);
        }

        currentTabText = tab;
        currentTabIndicator = indicator;
        currentTabPanel = panel;

        currentTabText.setTextColor(Color.parseColor("#00F0FF"));
        currentTabText.setBackgroundResource(R.drawable.shape_key_config_tab_bg);

        currentTabIndicator.setVisibility(VISIBLE);

        currentTabPanel.setVisibility(VISIBLE);
    }

    private void bindTopButtons() {
        binding.saveConfigButton.setOnClickListener(this::onSaveConfigClick);
        binding.close.setOnClickListener(this::onSwitchPanelClick);
        binding.del.setOnClickListener(this::onDeleteConfigClick);
        binding.clear.setOnClickListener(this::onRecoverConfigClick);
    }

    /**
     * Hides the more menu and saves, then tells the key view's listener that editing ended and
     * that the config was saved, in that order.
     */
    private void onSaveConfigClick(View v) {
        binding.moreOverlay.setVisibility(GONE);
        saveConfig();
        keyControlView.getOnKeyControlViewListener().onEditStateChanged(false);
        keyControlView.getOnKeyControlViewListener().onConfigSaved();
        ToastUtils.show(ResourceUtils.getString(R.string.save_key_config));
    }

    /**
     * Leaves the item edit bar. Pending key descriptions are saved, and the edit key is cleared
     * unless a ring is being built. The edit bar slides up and is set GONE. The menu bar drops in
     * only if it is not flagged shown, and the placement guide appears when that slide finishes.
     */
    private void onSwitchPanelClick(View v) {
        keyControlView.saveDescribe();
        saveSkillRingIfNeeded();

        int offset = (int) DensityUtils.dp2px(getContext(), 110);
        binding.itemEditBar.animate().translationY(-offset).withEndAction(() -> {
            hideBottomPanelAfterSwitch();
        }).start();
        bottomPanelShown = false;

        if (!topPanelShown) {
            binding.menuBar.setVisibility(VISIBLE);
            binding.menuBar.setY(-offset);
            binding.menuBar.animate().translationY(0).withEndAction(() -> {
                showKeyGuide();
            }).start();
            topPanelShown = true;
        }
    }

    private void hideBottomPanelAfterSwitch() {
        binding.itemEditBar.setVisibility(GONE);
    }

    /**
     * Anchors the guide at the add button that setMode made visible for this layout type.
     */
    private void showKeyGuide() {
        if (layoutType == 0) {
            int[] location = new int[2];
            binding.addKey.getLocationOnScreen(location);

            GuideHelper.showKeyboardGuide(getContext(), location[0], location[1]);
        } else {
            int[] location = new int[2];
            binding.addJoypadKey.getLocationOnScreen(location);

            GuideHelper.showJoystickGuide(getContext(), location[0], location[1]);
        }
    }

    /**
     * After the edited config is removed by id, whatever GameConfigManager then reports as current
     * is loaded, and editing ends.
     */
    private void onDeleteConfigClick(View v) {
        CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_del_key_config), ResourceUtils.getString(R.string.sure), ResourceUtils.getString(R.string.cancel), new DialogTipsViewNew.ConfirmListener() {
            @Override
            public void onConfirm() {
                GameKeyConfig curKeyConfig = keyControlView.getEditGameKeyConfig();
                configManager.removeConfig(curKeyConfig.keyConfigId);
                curKeyConfig = configManager.getCurrentConfig();
                keyControlView.show(curKeyConfig, false, false, false);
                keyControlView.getOnKeyControlViewListener().onEditStateChanged(false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Restores a copy of the key view's base config (getGameKeyConfig) but keeps the edited
     * config's id and name, so the restored layout takes the edited entry's identity in the
     * manager. Here show gets true as its second argument, unlike the other reloads.
     */
    private void onRecoverConfigClick(View v) {
        CommonDialogs.showTipsDialog(getContext(), getContext().getString(R.string.sure_to_recover_key_config), ResourceUtils.getString(R.string.sure), ResourceUtils.getString(R.string.cancel), new DialogTipsViewNew.ConfirmListener() {
            @Override
            public void onConfirm() {
                GameKeyConfig curKeyConfig = keyControlView.getGameKeyConfig();
                curKeyConfig = curKeyConfig.copy();
                curKeyConfig.keyConfigId = keyControlView.getEditGameKeyConfig().keyConfigId;
                curKeyConfig.configName = keyControlView.getEditGameKeyConfig().configName;

                configManager.setCurrentConfig(curKeyConfig);
                keyControlView.show(curKeyConfig, true, false, false);
                keyControlView.getOnKeyControlViewListener().onEditStateChanged(false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Writes the name field into the edited config and then stores a copy. If the previous current
     * config came from the server, a renamed copy replaces it, an unrenamed copy that differs gets
     * a generated name and a new id, and an identical copy is not stored. Otherwise the previous
     * config is removed unless shouldKeepOldConfig says to keep it, and the copy becomes current.
     * Either way, the manager's current config is reloaded into the key view.
     */
    public void saveConfig() {
        keyControlView.saveDescribe();
        keyControlView.getEditGameKeyConfig().configName = binding.editConfigName.getText().toString();

        GameKeyConfig lastKeyConfig = configManager.getCurrentConfig();
        GameKeyConfig curKeyConfig = keyControlView.getEditGameKeyConfig().copy();

        if (lastKeyConfig != null && lastKeyConfig.isServerConfig) {
            if (!lastKeyConfig.configName.equals(curKeyConfig.configName)) {
                configManager.setCurrentConfig(curKeyConfig);
            } else {
                // 配置有改动时生成新的名称和ID
                if (!lastKeyConfig.isSame(curKeyConfig, false)) {
                    curKeyConfig.configName = configManager.generateConfigName(curKeyConfig);
                    curKeyConfig.keyConfigId = curKeyConfig.makeConfigID();
                    configManager.setCurrentConfig(curKeyConfig);
                }
            }
        } else {
            if (!keyControlView.shouldKeepOldConfig() && lastKeyConfig != null) {
                configManager.removeConfig(lastKeyConfig.keyConfigId);
            }
            configManager.setCurrentConfig(curKeyConfig);
        }

        curKeyConfig = configManager.getCurrentConfig();
        keyControlView.show(curKeyConfig, false, false, false);
    }

    /**
     * 0 selects the keyboard-and-mouse controls and any other value the joystick controls; show
     * sets it.
     */
    private int layoutType = 0;

    /**
     * Set by show and cleared by hide; the view's visibility is not changed by hide.
     */
    private boolean shown = false;

    /**
     * Builds the picker contents, fills the name field and enters Normal mode. layoutType is
     * assigned before setMode because setMode picks the visible add buttons from it. Every touch
     * goes to a gesture detector whose single-tap handler hides the status bar when it is visible
     * and reports the tap as handled.
     */
    public void show(int type) {
        shown = true;
        setVisibility(VISIBLE);
        this.setupView();
        updateConfigName();
        this.layoutType = type;
        this.setMode(Mode.Normal);

        setOnTouchListener(new OnTouchListener() {
            GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (ViewHelper2.isStatusBarVisible((Activity) getContext())) {
                        ViewHelper2.hideStatusBar((Activity) getContext());
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Slides both panels away and removes the tap listener; the view itself stays VISIBLE.
     */
    public void hide() {
        shown = false;
        this.hideAllPanels();
        setOnTouchListener(null);
    }

    public void dismiss() {
        hide();
    }

    /**
     * The key picker panel is up.
     */
    public boolean isPanelOpen() {
        return binding.inputPanel.getVisibility() == VISIBLE;
    }

    /**
     * The soft keyboard serves the delay input.
     */
    public boolean isImeOpen() {
        return delayInputView != null && delayInputView.isShow();
    }

    /**
     * The soft keyboard serves the config or key name field.
     */
    public boolean isKeyboardOpen() {
        return binding.editConfigName.hasFocus() || binding.keyName.hasFocus();
    }

    private void updateConfigName() {
        binding.editConfigName.setText(keyControlView.getEditGameKeyConfig().configName);
    }

    /**
     * The last mode passed to setMode; reapplyMode replays it to restore the panels after the
     * picker closes.
     */
    private Mode mode;

    public void reapplyMode() {
        setMode(mode);
    }

    /**
     * Shows the add buttons for the layout type and then moves the panels. Normal drops the menu
     * bar in from -110 dp, showing the placement guide when done, and slides the edit bar away;
     * ItemKeyEdit does the reverse. Each slide runs only when its flag says the panel is not
     * already in place, so a repeated call starts no new animation.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (layoutType == 0) {
            binding.addKey.setVisibility(VISIBLE);
            binding.addJoypadKey.setVisibility(GONE);
            binding.addGroupKey.setVisibility(VISIBLE);
            binding.addSkillRing.setVisibility(VISIBLE);

            binding.moreButton.setVisibility(VISIBLE);
            binding.viewControl.setVisibility(VISIBLE);
        } else {
            binding.addJoypadKey.setVisibility(VISIBLE);
            binding.addKey.setVisibility(GONE);
            binding.addGroupKey.setVisibility(GONE);
            binding.addSkillRing.setVisibility(GONE);

            binding.moreButton.setVisibility(GONE);
            binding.viewControl.setVisibility(GONE);
        }
        int offset = (int) DensityUtils.dp2px(getContext(), 110);

        if (mode == Mode.Normal) {
            if (!topPanelShown) {
                topPanelShown = true;

                binding.menuBar.setVisibility(VISIBLE);
                binding.menuBar.setY(-offset);
                binding.menuBar.animate().translationY(0).withEndAction(() -> {
                    showModeGuide();
                }).start();

                binding.showEditHeader.setVisibility(GONE);
                binding.hideEditHeader.setVisibility(VISIBLE);
            }

            if (bottomPanelShown) {
                bottomPanelShown = false;
                binding.itemEditBar.animate().translationY(-offset).withEndAction(() -> {
                    hideBottomPanelAfterMode();
                }).start();
            }
        } else if (mode == Mode.ItemKeyEdit) {
            if (!bottomPanelShown) {
                bottomPanelShown = true;
                binding.itemEditBar.setVisibility(VISIBLE);
                binding.itemEditBar.setY(-offset);
                binding.itemEditBar.animate().translationY(0).start();
            }

            if (topPanelShown) {
                topPanelShown = false;
                binding.menuBar.animate().translationY(-offset).withEndAction(() -> {
                    hideTopPanelAfterMode();
                }).start();

                binding.showEditHeader.setVisibility(VISIBLE);
                binding.hideEditHeader.setVisibility(GONE);
            }
        }
    }

    private void showModeGuide() {
        if (layoutType == 0) {
            int[] location = new int[2];
            binding.addKey.getLocationOnScreen(location);

            GuideHelper.showKeyboardGuide(getContext(), location[0], location[1]);
        } else {
            int[] location = new int[2];
            binding.addJoypadKey.getLocationOnScreen(location);

            GuideHelper.showJoystickGuide(getContext(), location[0], location[1]);
        }
    }

    private void hideBottomPanelAfterMode() {
        binding.itemEditBar.setVisibility(GONE);
    }

    private void hideTopPanelAfterMode() {
        binding.menuBar.setVisibility(GONE);
    }

    /**
     * Starts a slide-out only for the panels flagged shown, but clears both flags in every case,
     * so a following setMode or showBottomPanel treats both panels as hidden.
     */
    public void hideAllPanels() {
        int offset = (int) DensityUtils.dp2px(getContext(), 110);

        if (topPanelShown) {
            binding.menuBar.animate().translationY(-offset).withEndAction(() -> {
                hideTopPanelAtEnd();
            }).start();
        }
        if (bottomPanelShown) {
            binding.itemEditBar.animate().translationY(-offset).withEndAction(() -> {
                hideBottomPanelAtEnd();
            }).start();
        }
        topPanelShown = false;
        bottomPanelShown = false;
    }

    private void hideTopPanelAtEnd() {
        binding.menuBar.setVisibility(GONE);
    }

    private void hideBottomPanelAtEnd() {
        binding.itemEditBar.setVisibility(GONE);
    }

    /**
     * Rebuilds the picker tabs on every show. The builders empty their containers first, so
     * repeated shows do not duplicate keys.
     */
    private void setupView() {
        populateKeyboardRows();
        populateMouseKeys();
        populateMobaKeys();
        bindJoystickKeys();
        populateCommonKeys();
        populateSpecialKeys();
    }

    /**
     * Key waiting for the shortcut dialog's result; it is set for styles 14 and 15 and consumed by
     * applyMenuItem.
     */
    private GameKeyConfig.GameKey selectedKey;

    public boolean isSkillRingEditing() {
        return skillRingEditing;
    }

    public boolean isSkillRingEx() {
        return skillRingEx;
    }

    public boolean isShow() {
        return shown;
    }

    enum Mode {
        Normal, ItemKeyEdit
    }

    public boolean isCombineMode() {
        return combineMode;
    }

    public boolean isCombineLocked() {
        return combineLocked;
    }

    public void lockCombine() {
        combineLocked = true;
    }

    /**
     * Returns at once while a ring is being built, so the members stay marked. Otherwise it clears
     * the edit key and marks the layout as changed.
     */
    public void saveSkillRingIfNeeded() {
        if (skillRingEditing) {
            return;
        }
        keyControlView.clearEditKey(true);
        keyControlView.setKeyChanged(true);
    }

    /**
     * Common target for taps in every picker tab. When a combination is built or edited, the pick
     * is drawn into the highlighted slot and copied into that slot's item, which keeps its
     * category and delay, and the selection advances. When one key is edited, the pick only
     * becomes the preview in newKeyPreview, which a later save commits. Otherwise a new key is
     * made: styles 14 and 15 wait for the shortcut dialog, style 13 only turns on
     * showSwitchMouseKey for the whole config, and any other style is added at once.
     */
    private void onKeyItemSelected(InteractionItem item) {

        if (combineMode || keyControlView.isEditingCombineKey()) { // 组合按键编辑：填入当前选中的格子
            // selectedKeySlot must already have been set by the adapter when it bound the
            // highlighted row.
            selectedKeySlot.removeAllViews();
            GameKeyConfig.GameKey gameKey = keyControlView.createGameKey(item);
            int viewSize = (int) DensityUtils.dp2px(getContext(), 40);
            View previewView = keyControlView.createPreviewView(gameKey, viewSize);
            if (previewView != null) {
                selectedKeySlot.addView(previewView, viewSize, viewSize);
            }
            InteractionItem interactionItem = combineKeyAdapter.getData().get(combineSelectedIndex);
            interactionItem.code = item.code;
            interactionItem.desc = item.desc;
            interactionItem.name = item.name;
            interactionItem.style = item.style;
            interactionItem.icon = item.icon;
            // Advances to the next slot but never onto the add cell. With [A, empty, add] (count
            // 3), a pick at index 0 moves to 1. A pick at index 1 moves to 2, which is above count
            // - 2 = 1, so it is clamped back to 1; further picks overwrite that slot until the add
            // cell is tapped.
            if (combineSelectedIndex < combineKeyAdapter.getItemCount() - 1) {
                combineSelectedIndex++;
                if (combineSelectedIndex > combineKeyAdapter.getItemCount() - 2) {
                    combineSelectedIndex = combineKeyAdapter.getItemCount() - 2;
                }
                combineKeyAdapter.notifyDataSetChanged();
            }

            refreshCombineName();
            return;
        }

        if (keyControlView.isEditingSingleKey()) { // 只编辑当前选中的按键
            binding.newKeyPreview.removeAllViews();
            GameKeyConfig.GameKey gameKey = keyControlView.createGameKey(item);
            int viewSize = (int) DensityUtils.dp2px(getContext(), 48);
            View previewView = keyControlView.createPreviewView(gameKey, viewSize);
            if (previewView != null) {
                binding.newKeyPreview.addView(previewView, viewSize, viewSize);
            }
        } else { // 添加新按键
            GameKeyConfig.GameKey gameKey = keyControlView.createGameKey(item);
            // Whether the style is 15 is passed as the dialog's first flag; the chosen shortcut
            // comes back through the event observed in initEvent.
            if (gameKey.style == 14 || gameKey.style == 15) {
                selectedKey = gameKey;
                GameCommonKeyKeyBoardDialog.show(getContext(),
                        gameKey.style == 15,
                        true, false);
            } else if (gameKey.style == 13) {
                GameKeyConfig gameKeyConfig = keyControlView.getEditGameKeyConfig();
                gameKeyConfig.showSwitchMouseKey = true;
                keyControlView.refreshKeys(gameKeyConfig);
            } else {
                keyControlView.addKey(gameKey, false);
            }
        }
    }

    /**
     * Slot list for combination building. It is null outside that mode and created by
     * updateKeyPanel.
     */
    private CombineKeyAdapter combineKeyAdapter;

    /**
     * Builds a '+'-joined name from the slot names and skips null names, so A, null, B gives
     * 'A+B'.
     */
    private void refreshCombineName() {
        String newName = "";
        for (InteractionItem item : combineKeyAdapter.getData()) {
            if (!newName.isEmpty()) {
                if (item.name != null) {
                    newName += ("+" + item.name);
                }
            } else {
                if (item.name != null) {
                    newName = item.name;
                }
            }
        }
    }

    /**
     * Every save path hands its finished key to the key view's updateEditKey here.
     */
    private void commitKey(GameKeyConfig.GameKey gameKey) {
        keyControlView.updateEditKey(gameKey);
    }


    /**
     * Builds the six on-screen keyboard rows from InteractionItem.keyboardRows, which must hold at
     * least six rows. Each key gets zero width and a layout weight, so the keys share out the row:
     * Tab (1.5) plus twelve keys of weight 1 total 13.5, which gives Tab 1.5/13.5 of the width.
     * Rows are emptied first so repeated calls do not stack keys.
     */
    private void populateKeyboardRows() {
        List<LinearLayout> rows = new ArrayList<>();
        rows.add(binding.line1);
        rows.add(binding.line2);
        rows.add(binding.line3);
        rows.add(binding.line4);
        rows.add(binding.line5);
        rows.add(binding.line6);

        float margin = DensityUtils.dp2px(getContext(), 1.5f);
        float corner = DensityUtils.dp2px(getContext(), 2);

        for (int i = 0; i < 6; i++) {
            LinearLayout row = rows.get(i);
            row.removeAllViews();
            for (InteractionItem key : InteractionItem.keyboardRows.get(i)) {
                int keyCode = key.code;
                float weight = 1;
                if (key.code == LdMessage.KeyEvent.LD_BACK.getNumber()) {
                    weight = 1f;
                } else if (key.code == LdMessage.KeyEvent.LD_ESC.getNumber()) {
                    weight = 1.41f;
                } else if (key.code == LdMessage.KeyEvent.LD_TAB.getNumber()) {
                    weight = 1.5f;
                } else if (key.code == LdMessage.KeyEvent.LD_CAPITAL.getNumber()) {
                    weight = 1.8333f;
                } else if (key.code == LdMessage.KeyEvent.LD_ENTER.getNumber()) {
                    weight = 1.75f;
                } else if (key.code == LdMessage.KeyEvent.LD_SHIFT.getNumber()) {
                    weight = 2.333f;
                } else if (key.code == LdMessage.KeyEvent.LD_SPACE.getNumber()) {
                    weight = 5.4f;
                }

                // Height is fixed at 28 dp, and the 1.5 dp margins on both sides leave a 3 dp gap
                // between neighbouring keys.
                int height = (int) DensityUtils.dp2px(getContext(), 28);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, weight);
                params.setMarginStart((int) margin);
                params.setMarginEnd((int) margin);

                TextView button = new TextView(getContext());
                button.setText(key.name);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                button.setTextColor(Color.parseColor("#CCFFFFFF"));
                button.setGravity(Gravity.CENTER);

                // The background shows the first colour while pressed and the second colour
                // otherwise, with 2 dp corners.
                Drawable drawable = new DrawableCreator.Builder()
                        .setCornersRadius(corner)
                        .setPressedSolidColor(Color.parseColor("#006FFF"), Color.parseColor("#2E2F33"))
                        .build();

                button.setBackground(drawable);

                row.addView(button, params);

                button.setOnClickListener(v -> onKeyboardKeyClick(key, v));
            }
        }

        // Navigation keys are fixed views in the layout, found by tag. Every tag in navigationKeys
        // needs a matching view, because the lookup result is used directly.
        for (String tag : InteractionItem.navigationKeys.keySet()) {
            binding.midKeyboardContainer.findViewWithTag(tag).setOnClickListener(v -> onKeyboardTagClick(tag, v));
        }
    }

    private void onKeyboardKeyClick(InteractionItem item, View v) {
        onKeyItemSelected(item);
    }

    private void onKeyboardTagClick(String tag, View v) {
        InteractionItem item = InteractionItem.navigationKeys.get(tag);
        onKeyItemSelected(item);
    }

    /**
     * Rebuilt on every picker open because the list depends on the mode: the described variant
     * while building or locked to a combination, the plain list otherwise. Only the image reacts
     * to taps, not the label.
     */
    private void populateMouseKeys() {
        binding.mouseContainer.removeAllViews();

        float corner = DensityUtils.dp2px(getContext(), 24);

        List<InteractionItem> items;
        if (combineMode || combineLocked) {
            items = InteractionItem.mouseButtonsWithDesc;
        } else {
            items = InteractionItem.mouseButtons;
        }

        for (InteractionItem item : items) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.game_input_mouse_item, null);
            TextView name = view.findViewById(R.id.name);
            ImageView image = view.findViewById(R.id.image);

            name.setText(item.name);
            image.setImageResource(item.icon);

            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(corner)
                    .setPressedSolidColor(Color.parseColor("#4D70FF"), Color.parseColor("#00000000"))
                    .build();

            image.setBackground(drawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            binding.mouseContainer.addView(view, params);

            image.setOnClickListener(v -> onMouseKeyClick(item, v));
        }
    }

    private void onMouseKeyClick(InteractionItem item, View v) {
        onKeyItemSelected(item);
    }

    private void populateMobaKeys() {
        binding.mobaContainer.removeAllViews();

        float corner = DensityUtils.dp2px(getContext(), 24);

        // Here the whole row view is clickable, while the mouse and common-key tabs react only on
        // the image.
        for (InteractionItem item : InteractionItem.mobaOptions) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.game_input_moba_item, null);
            TextView name = view.findViewById(R.id.name);
            TextView desc = view.findViewById(R.id.desc);
            ImageView image = view.findViewById(R.id.image);

            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(corner)
                    .setPressedSolidColor(Color.parseColor("#4D70FF"), Color.parseColor("#00000000"))
                    .build();

            desc.setText(item.desc);
            name.setText(item.name);
            image.setImageResource(item.icon);
            image.setBackground(drawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            binding.mobaContainer.addView(view, params);

            view.setOnClickListener(v -> onMobaKeyClick(item, v));
        }
    }

    private void onMobaKeyClick(InteractionItem item, View v) {
        onKeyItemSelected(item);
    }

    /**
     * The three movement buttons map to moveOptions entries 0, 1 and 2, so that list must hold at
     * least three items. The other joystick buttons are tagged views matched to joystickOptions
     * keys.
     */
    private void bindJoystickKeys() {
        binding.gamepadWasd.setOnClickListener(view -> {
            onKeyItemSelected(InteractionItem.moveOptions.get(0));
        });

        binding.gamepadLtrb.setOnClickListener(view -> {
            onKeyItemSelected(InteractionItem.moveOptions.get(1));
        });

        binding.mouseWheel.setOnClickListener(view -> {
            onKeyItemSelected(InteractionItem.moveOptions.get(2));
        });

        Map<String, ImageView> kvs = new HashMap<>();
        for (String tag : InteractionItem.joystickOptions.keySet()) {
            ImageView item = binding.joystickContainer.findViewWithTag(tag);
            kvs.put(tag, item);
            item.setOnClickListener(v -> onJoystickKeyClick(tag, v));
        }
    }

    private void onJoystickKeyClick(String tag, View v) {
        InteractionItem item = InteractionItem.joystickOptions.get(tag);
        onKeyItemSelected(item);
    }

    private void populateCommonKeys() {
        // Hides the common-key tab in combination modes, then lists specialOptions using the moba
        // row layout.
        if (combineMode || combineLocked) {
            binding.commonKey.setVisibility(GONE);
        } else {
            binding.commonKey.setVisibility(VISIBLE);
        }

        binding.commonKeyContainer.removeAllViews();

        float corner = DensityUtils.dp2px(getContext(), 24);

        for (InteractionItem item : InteractionItem.specialOptions) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.game_input_moba_item, null);
            TextView name = view.findViewById(R.id.name);
            ImageView image = view.findViewById(R.id.image);
            TextView desc = view.findViewById(R.id.desc);

            name.setText(item.name);
            desc.setText(item.desc);
            image.setImageResource(item.icon);

            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(corner)
                    .setPressedSolidColor(Color.parseColor("#4D70FF"), Color.parseColor("#00000000"))
                    .build();

            image.setBackground(drawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            binding.commonKeyContainer.addView(view, params);

            image.setOnClickListener(v -> onCommonKeyClick(item, v));
        }
    }

    private void onCommonKeyClick(InteractionItem item, View v) {
        onKeyItemSelected(item);
    }

    private void populateSpecialKeys() {
    }

    /**
     * Replaces any earlier editor with a new one that fills the container; callback receives the
     * entered text. When the editor reports itself hidden, hideDelayInput drops the reference, so
     * isImeOpen turns false.
     */
    public void showTextInput(String defaultText, Callbacks.Action1<String> callback) {
        binding.delayInputContainer.removeAllViews();
        delayInputView = new GameDelayInputView(getContext());
        binding.delayInputContainer.addView(delayInputView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        delayInputView.setOnGameInputViewListener(this::onDelayInputVisibility);

        delayInputView.showWithCallback(defaultText, callback);
    }

    private void onDelayInputVisibility(boolean visible) {
        if (!visible) {
            hideDelayInput();
        }
    }

    private void hideDelayInput() {
        if (delayInputView != null) {
            delayInputView.hide();
        }

        delayInputView = null;
    }

    /**
     * 编辑单个按键
     */
    public void showVirtualKeyEditor(ViewVirtualKey virtualKey, InputType type, KeyControlView.KeyEditListener listener) {
        // Uses the same opening steps as showInputPanel, but the close and save buttons go to
        // handlers that report the replacement to listener. A later showInputPanel rebinds them to
        // the default handlers.
        populateMouseKeys();
        hideAllPanels();

        binding.editKeyClose.setOnClickListener(v -> onVirtualKeyBackClick(listener, virtualKey, v));
        binding.inputSave.setOnClickListener(v -> onVirtualKeyConfirmClick(listener, virtualKey, v));

        int offsetY = ScreenUtils.getScreenHeight(getContext());
        if (binding.inputPanel.getVisibility() == GONE) {
            binding.inputPanel.setTranslationY(offsetY);
            binding.inputPanel.setVisibility(VISIBLE);
        }

        binding.inputPanel.setOnClickListener(KeyControlEditView::onNoOpClick);

        switch (type) {
            case keyboard:
                showKeyboardTab(binding.keyboard, binding.keyboardUnder, binding.keyboardContainer);
                break;
            case mouse:
                showKeyboardTab(binding.mouse, binding.mouseUnder, binding.mouseContainer);
                break;
            case joystick:
                showKeyboardTab(binding.joystick, binding.joystickUnder, binding.joystickContainer);
                break;
            case moba:
                showKeyboardTab(binding.moba, binding.mobaUnder, binding.mobaContainer);
                break;
            case joystickRocker:
                showKeyboardTab(binding.joystickRocker, binding.joystickRockerUnder, binding.joystickRockerContainer);
                break;
            case commonKey:
                showKeyboardTab(binding.commonKey, binding.commonKeyUnder, binding.commonKeyContainer);
                break;
        }

        binding.inputPanel.animate()
                .translationY(0)
                .withEndAction(KeyControlEditView::noOpAnimationEnd)
                .start();
        updateKeyPanel();
        updateInputTypeButtons();
    }

    private static void noOpAnimationEnd() {
    }

    private static void onNoOpClick(View v) {

    }

    /**
     * Ignored while a combination key is edited. With a listener, closing reports the replacement,
     * which is null when nothing was picked, because findViewById finds no preview_id. A preview
     * of any other view type keeps the picker open.
     */
    private void onVirtualKeyBackClick(KeyControlView.KeyEditListener listener, ViewVirtualKey oriVirtualKey, View v) {
        if (keyControlView.isEditingCombineKey()) {
            return;
        }
        if (listener == null) {
            reapplyMode();
            resetInputState();
            return;
        }
        View addKeyView = binding.newKeyPreview.findViewById(R.id.preview_id);
        if (addKeyView instanceof ViewVirtualKey || addKeyView == null) {
            listener.onKeyReplaced(oriVirtualKey, (ViewVirtualKey) addKeyView);
            reapplyMode();
            resetInputState();
        }
    }

    /**
     * Both paths need a picked preview. Without a listener it commits the preview through
     * updateEditKey and leaves the mode as it is; with a listener it reports the replacement and
     * then restores the mode.
     */
    private void onVirtualKeyConfirmClick(KeyControlView.KeyEditListener listener, ViewVirtualKey oriVirtualKey, View v) {
        if (keyControlView.isEditingCombineKey()) {
            return;
        }
        if (listener == null) {
            View addKeyView = binding.newKeyPreview.findViewById(R.id.preview_id);
            if (!(addKeyView instanceof ViewVirtualKey)) {
                ToastUtils.show("请选择新按键");
                return;
            }
            commitKey(((ViewVirtualKey) addKeyView).getGameKey());
            resetInputState();
            return;
        }
        View addKeyView = binding.newKeyPreview.findViewById(R.id.preview_id);
        if (!(addKeyView instanceof ViewVirtualKey)) {
            ToastUtils.show("请选择新按键");
            return;
        }
        listener.onKeyReplaced(oriVirtualKey, (ViewVirtualKey) addKeyView);
        reapplyMode();
        resetInputState();
    }

    /**
     * Copies a shortcut chosen in the dialog into a key, always taking its des as keyName. A
     * single event sets keyCode directly. Two or more events replace the combination list, with
     * each step pressed down and a 20 ms interval. With no events the list is emptied and keyCode
     * falls back to a fixed code for styles 14, 16 and 15; other styles keep their keyCode.
     */
    public static void applyMenuItemToKey(GameKeyConfig.GameKey gameKey, EditMenuItem editMenuItem) {
        gameKey.keyName = editMenuItem.des;
        if (editMenuItem.keyEvents.length == 1) {
            gameKey.keyCode = editMenuItem.keyEvents[0];
        } else {
            gameKey.combineKeyList.clear();
            for (int keyNumber : editMenuItem.keyEvents) {
                GameKeyConfig.GameKey.SingleKeyConfig config = new GameKeyConfig.GameKey.SingleKeyConfig();
                config.keyCode = keyNumber;
                config.autoUp = false;
                config.keyActionDown = true;
                config.keyIntervalTime = 20;

                gameKey.combineKeyList.add(config);
            }
            if (editMenuItem.keyEvents.length == 0) {
                if (gameKey.style == 14) {
                    gameKey.keyCode = 139;
                } else if (gameKey.style == 16) {
                    gameKey.keyCode = 141;
                } else if (gameKey.style == 15) {
                    gameKey.keyCode = 140;
                }
            }
        }
    }

    /**
     * Renders the combination slots as a horizontal list whose last item is the add cell
     * (ItemVariant). The handlers change the shared item objects or combineSelectedIndex and then
     * rebind everything with notifyDataSetChanged, which also refreshes selectedKeySlot.
     */
    private class CombineKeyAdapter extends BaseQuickAdapter<InteractionItem, BaseViewHolder> {

        public CombineKeyAdapter(List<InteractionItem> items) {
            super(R.layout.game_combine_item, items);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, InteractionItem interactionItem) {
            TextView groupKeyBtn = baseViewHolder.getView(R.id.group_key_btn);
            View delayContainer = baseViewHolder.getView(R.id.delay_container);
            View groupClose = baseViewHolder.getView(R.id.group_close);
            ViewGroup groupKeyImage = baseViewHolder.getView(R.id.group_key_image);
            TextView delay = baseViewHolder.getView(R.id.delay);

            // Views are recycled, so each bind first clears the slot's preview and resets its
            // background and toggles before it applies this item.
            groupKeyImage.removeAllViews();
            groupKeyImage.setBackgroundResource(R.drawable.key_box);
            groupClose.setVisibility(GONE);
            groupKeyBtn.setVisibility(VISIBLE);

            if (interactionItem instanceof InteractionItem.ItemVariant) {
                delayContainer.setVisibility(GONE);
                groupClose.setVisibility(GONE);
                groupKeyBtn.setVisibility(View.GONE);

                ImageView imageView = new ImageView(KeyControlEditView.this.getContext());
                imageView.setImageResource(R.drawable.ic_game_combine_add);

                groupKeyImage.removeAllViews();
                groupKeyImage.addView(imageView);
                groupKeyImage.setBackgroundResource(R.drawable.add_combine_key_add);

                groupKeyImage.setOnClickListener(this::onAddComboItem);
            } else {
                // The slot just before the add cell hides its delay field; every earlier slot
                // shows one.
                if (baseViewHolder.getLayoutPosition() == getItemCount() - 2) {
                    delayContainer.setVisibility(GONE);
                } else {
                    delayContainer.setVisibility(VISIBLE);
                }

                // Only the row at combineSelectedIndex gets the selected frame and becomes
                // selectedKeySlot.
                if (combineSelectedIndex == baseViewHolder.getLayoutPosition()) {
                    selectedKeySlot = groupKeyImage;
                    groupKeyImage.setBackgroundResource(R.drawable.key_box_select);
                } else {
                    groupKeyImage.setBackgroundResource(R.drawable.key_box);
                }

                if (interactionItem.isEmpty()) {
                    groupClose.setVisibility(GONE);
                } else {
                    groupClose.setVisibility(VISIBLE);
                    GameKeyConfig.GameKey gameKey = keyControlView.createGameKey(interactionItem);
                    int viewSize = (int) DensityUtils.dp2px(KeyControlEditView.this.getContext(), 40);
                    View previewView = keyControlView.createPreviewView(gameKey, viewSize);
                    if (previewView != null) {
                        groupKeyImage.addView(previewView, viewSize, viewSize);
                    }
                    groupClose.setOnClickListener(v -> this.onResetKeyItem(baseViewHolder, v));
                }
                // The action button label follows the category: 0 shows click, 1 shows long press,
                // and any other value shows spring-up.
                if (interactionItem.category == 0) {
                    groupKeyBtn.setText(ResourceUtils.getString(R.string.click));
                } else if (interactionItem.category == 1) {
                    groupKeyBtn.setText(ResourceUtils.getString(R.string.long_press));
                } else {
                    groupKeyBtn.setText(ResourceUtils.getString(R.string.upspring));
                }
                // Shows the delay in milliseconds, for example 50 becomes '50ms'.
                delay.setText(interactionItem.delay + "ms");

                groupKeyImage.setOnClickListener(v -> this.onSelectKeyItem(baseViewHolder, v));

                groupKeyBtn.setOnClickListener(v -> this.showActionPopup(interactionItem, v));

                delay.setOnClickListener(v -> this.showDelayEditor(interactionItem, v));
            }
        }

        /**
         * Inserts an empty slot before the add cell and selects it. From [A, B, add] (count 3),
         * inserting at index 2 gives count 4 and selection 2, and the list then scrolls to the add
         * cell.
         */
        private void onAddComboItem(View v) {
            addData(getItemCount() - 1, InteractionItem.createEmpty());
            combineSelectedIndex = getItemCount() - 2;
            notifyDataSetChanged();
            binding.combineKeyList.getLayoutManager().scrollToPosition(getItemCount() - 1);
        }

        /**
         * Replaces the item at this slot with a new empty one; the selection stays where it was.
         */
        private void onResetKeyItem(BaseViewHolder holder, View v) {
            setData(holder.getLayoutPosition(), InteractionItem.createEmpty());
            notifyDataSetChanged();
        }

        private void onSelectKeyItem(BaseViewHolder holder, View v) {
            combineSelectedIndex = holder.getLayoutPosition();
            notifyDataSetChanged();
        }

        private void showActionPopup(InteractionItem interactionItem, View v) {
            showCombineTypePopup(v, item -> {
                this.applyAction(interactionItem, item);
            });
        }

        /**
         * The picked action's code is stored as the slot's category, and getCombineGameKey later
         * turns it into press flags.
         */
        private void applyAction(InteractionItem holder, InteractionItem action) {
            holder.category = action.code;
            notifyDataSetChanged();
        }

        private void showDelayEditor(InteractionItem interactionItem, View v) {
            showTextInput("" + interactionItem.delay, text -> {
                this.applyDelay(interactionItem, text);
            });
        }

        /**
         * Empty text means 0 ms; otherwise the text is parsed as an integer, so the editor has to
         * supply digits only.
         */
        private void applyDelay(InteractionItem interactionItem, String text) {
            if (!text.isEmpty()) {
                interactionItem.delay = Integer.parseInt(text);
            } else {
                interactionItem.delay = 0;
            }
            notifyDataSetChanged();
        }

        /**
         * Lists the press actions at 10 sp and passes the tapped one to the callback.
         */
        class KeyPickerAdapter extends BaseQuickAdapter<InteractionItem, BaseViewHolder> {
            private Callbacks.Action1<InteractionItem> callback;

            public KeyPickerAdapter(List<InteractionItem> items, Callbacks.Action1<InteractionItem> cb) {
                super(R.layout.game_combine_key_recycler_view_item, items);
                this.callback = cb;
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, InteractionItem interactionItem) {
                baseViewHolder.setText(R.id.tv_text, interactionItem.name);
                TextView tv = baseViewHolder.getView(R.id.tv_text);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                baseViewHolder.itemView.setOnClickListener(v -> onPickerItemClick(interactionItem, v));
            }

            private void onPickerItemClick(InteractionItem interactionItem, View v) {
                this.callback.invoke(interactionItem);
            }
        }

        /**
         * Popup 46 dp wide that lists InteractionItem.baseActions under the anchor; a pick
         * dismisses it before the callback runs. Inside this method the local binding shadows the
         * outer view's binding.
         */
        private void showCombineTypePopup(View anchor, Callbacks.Action1<InteractionItem> callback) {
            GameCombineKeyItemViewBinding binding = GameCombineKeyItemViewBinding.inflate(LayoutInflater.from(KeyControlEditView.this.getContext()));
            PopupWindow popupWindow = new LayoutInScreenPopupWindow(binding.getRoot(),
                    (int) DensityUtils.dp2px(KeyControlEditView.this.getContext(), 46), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            binding.recyclerView.setBackgroundColor(Color.parseColor("#363D4D"));
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(KeyControlEditView.this.getContext()));
            binding.recyclerView.setAdapter(new KeyPickerAdapter(InteractionItem.baseActions, item -> {
                dismissPopupAndNotify(popupWindow, callback, item);
            }));
            popupWindow.showAsDropDown(anchor);
        }

        private static void dismissPopupAndNotify(PopupWindow popup, Callbacks.Action1<InteractionItem> callback, InteractionItem item) {
            popup.dismiss();
            callback.invoke(item);
        }
    }
}
