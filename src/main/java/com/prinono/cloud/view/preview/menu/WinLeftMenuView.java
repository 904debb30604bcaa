/*
 * Drives a side menu with an edit-shortcut list, a device list and gesture hints. bindView wires
 * the views, both adapters, the gesture callbacks and the event-bus observers. It must run after
 * setListener, because it asks the listener for devices right away. Gestures reach the menus
 * through ScrollMenuGesture callbacks, which highlight the up, middle and down menus, send scroll
 * events to the device chosen by setDevice and report state to the WinLeftMenuListener. The edit
 * list has one of two sources, chosen by gameMode: the user list persisted under
 * "userEditMenuList", or three fixed keys plus the current game config's menu keys; every add,
 * remove or save path rewrites that source and then resets the adapter.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gamekey.parse.GameInputController;
import app.storage.KeyValueStore;
import app.util.ImageLoader;
import app.util.ResourceUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;
import com.prinono.cloud.core.control.keyboard.gesture.GestureHintViews;
import com.prinono.cloud.core.control.keyboard.gesture.ScrollMenuGesture;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.interactionview.KeyControlEditView;
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent;
import com.ruffian.library.widget.RTextView;

import com.pengxr.modular.eventbus.facade.template.IEvent;

import java.util.ArrayList;
import java.util.List;

public class WinLeftMenuView implements EditMenuListener {
    /**
     * These five key sets serve two purposes: they are the key codes of the matching default menu
     * items, and on tap an item's keys are compared with them by content to decide whether to show
     * the selection tip.
     */
    private static final int[] cutKeys = {LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_X.getNumber()};
    private static final int[] copyKeys = {LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_C.getNumber()};
    private static final int[] pasteKeys = {LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_V.getNumber()};
    private static final int[] undoKeys = {LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_Z.getNumber()};
    private static final int[] deleteKeys = {LdMessage.KeyEvent.LD_DELETE.getNumber()};
    /**
     * Width of the visible strip given to bindView; updateCursorVisibility compares it with
     * minMenuWidth to decide whether the menu is too narrow for mouse icons.
     */
    private int mPaddingLeft;
    private String deviceId;
    private int deviceIndex;
    /**
     * Built eagerly and never reassigned in the shown code, so every null check on it below always
     * passes.
     */
    private ScrollMenuGesture scrollMenuGesture = new ScrollMenuGesture();

    private View mMenuSelectTipView;
    private RTextView mMenuSelectTipTextView;
    private String menuTipPrefix;

    private WinLeftMenuListener menuListener;
    private DeviceMenuAdapter deviceAdapter;
    private EditMenuAdapter editMenuAdapter;

    /**
     * Set by setScrollMode; it decides whether highlight callbacks swap the press icons and report
     * "pressed", or only report "touched".
     */
    private boolean scrollMode;

    private boolean gameMode;
    /**
     * Cached copy of the persisted "firstGestureKey" flag, read in bindView, so the tutorial check
     * does not hit storage on every menu show.
     */
    private boolean firstGestureShown;

    private int minMenuWidth;
    private ImageView upMenuPressIcon;
    private ImageView midMenuPressIcon;
    private ImageView upCursorMouseIcon;
    private ImageView midCursorMouseIcon;
    private TextView upCursorText;
    private TextView midCursorText;

    private List<EditMenuItem> userMenuItems;
    /**
     * Rebuilt by buildDefaultMenuItems on each bindView; it also serves as the fallback user list
     * when nothing has been stored.
     */
    private List<EditMenuItem> defaultMenuItems = new ArrayList<>();

    public WinLeftMenuView() {
    }

    /**
     * Reads mContext, so mContext must be set before this runs. On a null or empty stored list,
     * userMenuItems becomes the same list object as defaultMenuItems and that list is written
     * back, so later loads find a non-empty list.
     */
    private void loadUserMenuList() {
        Context context = mContext;
        userMenuItems = EditMenuItem.load(context, "userEditMenuList");
        if (userMenuItems == null || userMenuItems.isEmpty()) {
            userMenuItems = defaultMenuItems;
            EditMenuItem.save(context, "userEditMenuList", userMenuItems);
        }
    }

    /**
     * Clears first, so binding again does not duplicate the eight entries. Ids "0" to "7" are
     * non-empty, unlike the fixed game keys built in buildMenuItems.
     */
    private void buildDefaultMenuItems(Context context) {
        defaultMenuItems.clear();
        //剪切
        defaultMenuItems.add(new EditMenuItem("0", context.getString(R.string.edit_shortcut_shear), "Ctrl+X", R.mipmap.shortcut_shear_white, cutKeys, null));
        //复制
        defaultMenuItems.add(new EditMenuItem("1", context.getString(R.string.edit_shortcut_copy), "Ctrl+C", R.mipmap.shortcut_copy_white, copyKeys, null));
        //粘贴
        defaultMenuItems.add(new EditMenuItem("2", context.getString(R.string.edit_shortcut_paste), "Ctrl+V", R.mipmap.shortcut_paste_white, pasteKeys, null));
        //全选
        defaultMenuItems.add(new EditMenuItem("3", context.getString(R.string.edit_shortcut_select_all), "Ctrl+A", R.mipmap.shortcut_select_all_white, new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()}, null));
        //撤消
        defaultMenuItems.add(new EditMenuItem("4", context.getString(R.string.edit_shortcut_cancel), "Ctrl+Z", R.mipmap.shortcut_cancel_white, undoKeys, null));
        //删除
        defaultMenuItems.add(new EditMenuItem("5", context.getString(R.string.delete), "Delete", R.mipmap.shortcut_delete_white, deleteKeys, null));
        //重命名
        defaultMenuItems.add(new EditMenuItem("6", context.getString(R.string.edit_shortcut_rename), "F2", R.mipmap.shortcut_rename_white, new int[]{LdMessage.KeyEvent.LD_F2.getNumber()}, null));
        //属性
        defaultMenuItems.add(new EditMenuItem("7", context.getString(R.string.edit_shortcut_setting), "Alt+Enter", R.mipmap.ic_menu_edit_attribute, new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_ENTER.getNumber()}, null));
    }

    /**
     * 编辑菜单数据回调
     *
     * @param save True：更改并立即保存；False：不处理
     * @param list 菜单列表
     */
    @Override
    public void onChange(boolean save, List<EditMenuItem> list) {
        // When save is false the callback does nothing, so neither the adapter nor storage
        // changes.
        if (save) {
            // 保存
            if (gameMode) {
                // 更新游戏编辑按键并保存
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();
                // Game mode appends one GameKey per item to the current config's menuKeyList,
                // skipping the fixed keys, the config's own keys (both have no id) and keys it
                // already holds, saves, then rebuilds the visible list from the config rather
                // than showing the list passed in.
                for (EditMenuItem editMenuItem : list) {
                    // Shares this id test with buildMenuItems, which creates every entry with an
                    // empty id.
                    if (TextUtils.isEmpty(editMenuItem.editMenuId)) {
                        continue;
                    }
                    GameKeyConfig.GameKey gameKey = new GameKeyConfig.GameKey();
                    KeyControlEditView.applyMenuItemToKey(gameKey, editMenuItem);
                    boolean present = false;
                    // Compares against every existing key without stopping early; a single isSame
                    // match is enough to skip the add.
                    for (GameKeyConfig.GameKey k : gameKeyConfig.menuKeyList) {
                        present |= k.isSame(gameKey);
                    }
                    if (!present) {
                        gameKeyConfig.menuKeyList.add(gameKey);
                    }
                }
                // Assumes getCurrentConfig() is non-null in game mode; buildMenuItems checks for
                // null, but this path does not.
                GameConfigManager.getInstance().saveConfigs();

                List<EditMenuItem> buildMenuItems = buildMenuItems();
                editMenuAdapter.setNewData(buildMenuItems);

            } else {
                // Non-game mode takes the dialog's list as the new user list, persists it whole
                // and shows it directly.
                userMenuItems = list;
                EditMenuItem.save(mContext, "userEditMenuList", userMenuItems);
                editMenuAdapter.setNewData(userMenuItems);
            }
        }
    }

    /**
     * Lets the gesture helper release whatever it holds; call it when the menu is torn down.
     */
    public void cleanUp() {
        if (scrollMenuGesture != null) {
            scrollMenuGesture.onRelease();
        }
    }

    public void setListener(WinLeftMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * These values address every key and scroll event sent from this view, except the edit-item
     * taps for keys without a game key, which send index 99999 instead.
     */
    public void setDevice(String deviceId, int deviceIndex) {
        this.deviceId = deviceId;
        this.deviceIndex = deviceIndex;
    }

    /**
     * Requires setListener to have run first; the listener is dereferenced without a null check.
     */
    public void refreshDeviceList() {
        final List<CloudDevice> devices = menuListener.getDevices();
        setDeviceItems(devices);
    }

    private void setDeviceItems(List<CloudDevice> items) {
        // Safe to call before bindView: until the device adapter exists, the list is simply
        // dropped.
        if (deviceAdapter != null) {
            deviceAdapter.setNewData(items);
        }
    }

    private Context mContext;

    /**
     * The calls here depend on their order: defaults are built and mContext is set before
     * loadUserMenuList, which falls back to those defaults through mContext. The listener must
     * already be set for the device list to load, and context must be a LifecycleOwner for the
     * event-bus observers.
     */
    public void bindView(Context context, View root, int minMenuWidth, int paddingLeft, View menuSelectTipView, RTextView menuSelectTipTextView, boolean gameMode) {
        mPaddingLeft = paddingLeft;
        this.minMenuWidth = minMenuWidth;
        this.gameMode = gameMode;
        buildDefaultMenuItems(context);
        menuTipPrefix = context.getString(R.string.menu_tip);
        mContext = context;
        loadUserMenuList();
        mMenuSelectTipView = menuSelectTipView;
        mMenuSelectTipTextView = menuSelectTipTextView;
        // Defaults to false, so a fresh install shows the gesture tutorial on the first vertical
        // menu show.
        firstGestureShown = KeyValueStore.getBoolean("firstGestureKey", false);
        GestureHintViews gestureHintViews = new GestureHintViews();
        View layoutView = root.findViewById(R.id.layoutView);
        View visibleView = root.findViewById(R.id.visibleView);
        gestureHintViews.gestureHintUp = root.findViewById(R.id.fill_left);
        gestureHintViews.layoutView = layoutView;
        gestureHintViews.gestureHintDown = visibleView;
        gestureHintViews.gestureHintLongPress = root.findViewById(R.id.scrollMenuView);
        gestureHintViews.gestureHintLeft = root.findViewById(R.id.horizontalMenuView);
        gestureHintViews.gestureHintRight = root.findViewById(R.id.upMenuView);
        gestureHintViews.iconScale = root.findViewById(R.id.upMenuTipView);
        // Each press icon is kept in a field and also handed to the gesture helper as a hint view,
        // so setScrollMode and the highlight callbacks change the same ImageView the gesture code
        // uses.
        gestureHintViews.gestureHintScaleIn = upMenuPressIcon = root.findViewById(R.id.upMenuPressView);
        RecyclerView upMenuRecycler = root.findViewById(R.id.upMenuRecyclerView);
        gestureHintViews.gestureHintScaleOut = root.findViewById(R.id.midMenuView);
        gestureHintViews.iconDown = root.findViewById(R.id.midMenuTipView);
        gestureHintViews.gestureHintRotate = midMenuPressIcon = root.findViewById(R.id.midMenuPressView);
        gestureHintViews.iconUp = root.findViewById(R.id.downMenuTipView);
        gestureHintViews.gestureHintTapB = root.findViewById(R.id.downMenuPressView);
        RecyclerView midMenuRecycler = root.findViewById(R.id.midMenuRecyclerView);
        upCursorMouseIcon = root.findViewById(R.id.upCursorMouseView);
        upCursorText = root.findViewById(R.id.upCursorTextView);
        midCursorMouseIcon = root.findViewById(R.id.midCursorMouseView);
        midCursorText = root.findViewById(R.id.midCursorTextView);
        // A zero minimum width hides the error touch area entirely.
        if (minMenuWidth == 0) {
            View errorTouchView = root.findViewById(R.id.errorTouchView);
            errorTouchView.setVisibility(View.GONE);
        }
        // The visible strip's width is set to paddingLeft directly; requestLayout applies the new
        // width.
        visibleView.getLayoutParams().width = paddingLeft;
        root.requestLayout();

        upMenuRecycler.setLayoutManager(new LinearLayoutManager(context));
        EditMenuAdapter adapter = new EditMenuAdapter();
        upMenuRecycler.setAdapter(adapter);
        // Game mode shows the fixed keys plus the current config's keys; otherwise the persisted
        // or default user list.
        if (gameMode) {
            List<EditMenuItem> buildMenuItems = buildMenuItems();
            adapter.setNewData(buildMenuItems);
        } else {
            adapter.setNewData(userMenuItems);
        }
        editMenuAdapter = adapter;
        // The footer reuses the item layout but gets its own icon, label and click handler, which
        // opens the edit dialog instead of sending keys.
        View footerView = View.inflate(context, R.layout.item_scroll_edit_menu, null);
        ImageView icon = footerView.findViewById(R.id.icon);
        ImageLoader.loadResId(context, icon, R.mipmap.ic_menu_edit_custom);
        TextView name = footerView.findViewById(R.id.name);
        name.setText(context.getString(R.string.customize));
        AppLog.logWithTag("BRALAVAN", "customize ==> " + context.getString(R.string.customize));
        footerView.setOnClickListener(this::showEditMenuDialog);
        adapter.setFooterView(footerView);

        midMenuRecycler.setLayoutManager(new LinearLayoutManager(context));
        DeviceMenuAdapter deviceAdapter = new DeviceMenuAdapter();
        midMenuRecycler.setAdapter(deviceAdapter);
        this.deviceAdapter = deviceAdapter;

        // Fills the device list right away, so the menu is populated without waiting for
        // refreshDeviceList.
        setDeviceItems(menuListener.getDevices());

        scrollMenuGesture.attach(context, gestureHintViews, gameMode);
        scrollMenuGesture.setMenuListener(new ScrollMenuGesture.ScrollMenuListener() {
            int lastMenuType = 0;

            @Override
            public void onSwipeMenuSelected(int menuType) {
                Log.d("WinLeftMenuView", "mTouchGesture::onHorizontalScrollMenu mScrollMenu:" + menuType + " mLastMenuType:" + lastMenuType);
                // Values other than 13 are only logged.
                if (menuType == 13 && menuListener != null) {
                    menuListener.showHorizontalMenu(true);
                }
            }

            @Override
            public void onVerticalMenuShown() {
                // The gesture tutorial is shown at most once, and not when ActivityUtils.getTopActivity() is a
                // GameActivity; the flag is persisted before showing so a crash during show does
                // not repeat it.
                if (!(ActivityUtils.getTopActivity() instanceof GameActivity)) {
                    if (!firstGestureShown) {
                        firstGestureShown = true;
                        KeyValueStore.putBoolean("firstGestureKey", true);
                        GestureCourseDialog.show(context);
                    }
                }
                // Touch becomes active on every vertical show, whether or not the tutorial
                // appeared.
                menuListener.setTouchActive(true);
            }

            @Override
            public void onScrollVelocity(float diffY) {
                // Each velocity update sends one vertical-scroll event, with diffY as the last
                // argument and 0 for the other offsets.
                List<LdMessage.KeyEvent> list = new ArrayList<>();
                list.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, deviceIndex, list, 0, 0.0f, diffY);
            }

            @Override
            public void onMenuHidden() {
                // Sends an empty event list with all offsets at zero before marking touch
                // inactive.
                ArrayList<LdMessage.KeyEvent> list = new ArrayList<>();
                ImeMessageSender.sendVirtualKeyEvents(deviceId, deviceIndex, list, 0, 0.0f, 0.0f);
                menuListener.setTouchActive(false);
            }

            @Override
            public void onMenuTriggered(int touched) {
                // Only value 31 ends the scroll; other values are ignored.
                if (touched == 31 && menuListener != null) {
                    menuListener.notifyScrollEnd();
                }
            }

            @Override
            public void onMenuHighlight(ScrollMenuGesture.Menu menu, boolean highlight) {
                // In scroll mode, UP and MID make their press icon visible, swap between the press
                // and normal image and report "pressed". Outside scroll mode they only report
                // "touched". DOWN reports only outside scroll mode and has no icon to update.
                if (menu == ScrollMenuGesture.Menu.UP) {
                    if (scrollMode) {
                        upMenuPressIcon.setVisibility(View.VISIBLE);
                        if (null != menuListener) {
                            menuListener.onUpMenuPressed(highlight);
                        }
                        if (highlight) {
                            upMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_right_press);
                        } else {
                            upMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_right_normal);
                        }
                    } else {
                        if (null != menuListener) {
                            menuListener.onUpMenuTouched(highlight);
                        }
                    }
                } else if (menu == ScrollMenuGesture.Menu.MID) {
                    if (scrollMode) {
                        midMenuPressIcon.setVisibility(View.VISIBLE);
                        if (null != menuListener) {
                            menuListener.onMidMenuPressed(highlight);
                        }
                        if (highlight) {
                            midMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_left_press);
                        } else {
                            midMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_left_normal);
                        }
                    } else {
                        if (null != menuListener) {
                            menuListener.onMidMenuTouched(highlight);
                        }
                    }
                } else if (menu == ScrollMenuGesture.Menu.DOWN) {
                    if (null != menuListener && !scrollMode) {
                        if (highlight) {
                            menuListener.onDownMenuTouched(true);
                        } else {
                            menuListener.onDownMenuTouched(false);
                        }
                    }
                }
            }
        });

        // The null check registers the delete and save observers only on the first bindView, so
        // binding again does not add duplicate observers. Both are tied to the context's
        // lifecycle.
        if (menuDeleteObserver == null) {
            menuDeleteObserver = item -> removeMenuItem(item);
            IEvent<EditMenuItem> observable = EventDefineOfShortcutKeyUpDataEvent.deleteCustomShortcutKey();
            observable.observe(((LifecycleOwner) context), menuDeleteObserver);

            EventDefineOfShortcutKeyUpDataEvent.saveCustomShortcutKey().observe(((LifecycleOwner) context), item -> addMenuItem(item));
        }
    }

    private Observer<EditMenuItem> menuDeleteObserver;

    /**
     * 显示编辑菜单
     */
    private void showEditMenuDialog(View view) {
        // The dialog gets the adapter's current data, which in game mode includes the fixed keys,
        // and its result returns through onChange.
        EditMenuDialog.showDialog(mContext, editMenuAdapter.getData(), this::onChange);
    }

    /**
     * 删除自己可以删除的
     */
    private void removeMenuItem(EditMenuItem item) {
        // Game mode removes the item from the stored user list and also removes the first matching
        // key from the current game config, then saves and rebuilds the list from the config.
        Context context = mContext;
        if (gameMode) {
            GameKeyConfig.GameKey gameKey = new GameKeyConfig.GameKey();
            KeyControlEditView.applyMenuItemToKey(gameKey, item);

            // 游戏编辑的用户菜单，
            EditMenuItem.delete(context, "userEditMenuList", item);

            GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();

            for (GameKeyConfig.GameKey config : gameKeyConfig.menuKeyList) {
                // Combined keys match only when the keyName and the key count are the same and
                // each keyCode is equal position by position. For example, config keys [Ctrl,
                // Shift] match an item with [Ctrl, Shift] but not one with [Shift, Ctrl].
                if (config.combineKeyList.size() != 0) {
                    //有多个按键
                    if (config.combineKeyList.size() == gameKey.combineKeyList.size() && config.keyName == gameKey.keyName) {
                        //判断按键的每个数是否相等
                        boolean isDelete = true;
                        for (int i = 0; i < config.combineKeyList.size(); i++) {
                            if (config.combineKeyList.get(i).keyCode != gameKey.combineKeyList.get(i).keyCode) {
                                isDelete = false;
                                break;
                            }
                        }
                        if (isDelete) {
                            // Removing and then breaking at once stops the for-each loop from
                            // continuing over a list it has just changed.
                            gameKeyConfig.menuKeyList.remove(config);
                            break;
                        }
                    }
                } else {
                    //只有一个按键
                    if (config.keyCode == gameKey.keyCode && config.keyName == gameKey.keyName) {
                        gameKeyConfig.menuKeyList.remove(config);
                        break;
                    }
                }
            }
            // Removes by the freshly built key object itself, after the field-by-field search
            // above.
            gameKeyConfig.menuKeyList.remove(gameKey);

            GameConfigManager.getInstance().saveConfigs();


            // 重新加载新的列表显示
            List<EditMenuItem> buildMenuItems = buildMenuItems();
            editMenuAdapter.setNewData(buildMenuItems);
        } else {
            // 普通编辑的用户菜单，删除对应的菜单
            EditMenuItem.delete(context, "userEditMenuList", item);
            // 重新加载新的列表显示
            loadUserMenuList();
            // Reloading falls back to the defaults if the deletion left the stored list empty.
            editMenuAdapter.setNewData(userMenuItems);
        }
    }


    /**
     * Unlike onChange, game mode here appends the key without checking for one already present.
     */
    private void addMenuItem(EditMenuItem item) {
        if (gameMode) {
            GameKeyConfig.GameKey gameKey = new GameKeyConfig.GameKey();
            KeyControlEditView.applyMenuItemToKey(gameKey, item);

            GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();
            gameKeyConfig.menuKeyList.add(gameKey);

            GameConfigManager.getInstance().saveConfigs();


            // 重新加载新的列表显示
            List<EditMenuItem> buildMenuItems = buildMenuItems();
            editMenuAdapter.setNewData(buildMenuItems);
        } else {
            // 非游戏的编辑菜单，添加一个新菜单保存使用
            userMenuItems.add(item);
            onChange(true, userMenuItems);
        }
    }

    /**
     * Mouse icons and cursor texts are shown in scroll mode and made invisible otherwise. A strip
     * narrower than minMenuWidth then narrows both texts to one em and sets both icons to GONE,
     * overriding the visibility set above. For example, paddingLeft 40 with minMenuWidth 60 hides
     * both icons even in scroll mode.
     */
    private void updateCursorVisibility(boolean productMode) {
        if (productMode) {
            upCursorMouseIcon.setVisibility(View.VISIBLE);
            upCursorText.setVisibility(View.VISIBLE);

            midCursorMouseIcon.setVisibility(View.VISIBLE);
            midCursorText.setVisibility(View.VISIBLE);
        } else {
            upCursorMouseIcon.setVisibility(View.INVISIBLE);
            upCursorText.setVisibility(View.INVISIBLE);

            midCursorMouseIcon.setVisibility(View.INVISIBLE);
            midCursorText.setVisibility(View.INVISIBLE);
        }

        if (mPaddingLeft < minMenuWidth) {
            upCursorText.setEms(1);
            midCursorText.setEms(1);

            upCursorMouseIcon.setVisibility(View.GONE);
            midCursorMouseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping an edit row sends that row's keys to the device and then closes the horizontal menu.
     */
    class EditMenuAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {


        public EditMenuAdapter() {
            super(R.layout.item_scroll_edit_menu);
        }

        @Override
        protected void convert(BaseViewHolder holder, EditMenuItem item) {
            bindMenuItem(holder, item);
        }

        protected void bindMenuItem(BaseViewHolder holder, EditMenuItem item) {
            String resourceStr = item.name;
            String titleStr = item.des;

            TextView name = holder.getView(R.id.name);
            // Falls back to the description when the name is empty.
            if (ResourceUtils.isNotEmpty(resourceStr)) {
                name.setText(resourceStr);
            } else {
                name.setText(titleStr);
            }

            // 白色
            holder.setImageResource(R.id.icon, item.whiteResId);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 剪切、复制、粘贴、撤销、删除 时显示提示
                    if (ArrayUtils.equals(item.keyEvents, cutKeys)
                            || ArrayUtils.equals(item.keyEvents, copyKeys)
                            || ArrayUtils.equals(item.keyEvents, pasteKeys)
                            || ArrayUtils.equals(item.keyEvents, undoKeys)
                            || ArrayUtils.equals(item.keyEvents, deleteKeys)) {
                        mMenuSelectTipView.setVisibility(View.VISIBLE);
                        mMenuSelectTipTextView.setText(menuTipPrefix + item.name);
                        mMenuSelectTipView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMenuSelectTipView.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }

                    List<LdMessage.KeyEvent> list = new ArrayList<>();
                    //收集KeyEvents
                    int[] keyEvents = item.keyEvents;

                    // Every int is converted through forNumber, even when the branch below ends up
                    // sending from item.key instead of this list.
                    for (int keyEvent : keyEvents) {
                        list.add(LdMessage.KeyEvent.forNumber(Integer.valueOf(keyEvent)));
                    }
                    // Without a game key, the converted list is sent with device index 99999,
                    // followed by a second send with a null list. Keys of style 3 go through
                    // GameInputController as a combined key on the real device index. Any other
                    // key sends only its own keyCode, again followed by a null send.
                    if (item.key == null) {
                        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, list, 0, 0.0f, 0.0f);
                        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, null, 0, 0.0f, 0.0f);
                    } else if (item.key.style == 3) {
                        List<Number> keys = GameInputController.buildCombineKeys(item.key);
                        GameInputController.sendKeyEvents(deviceId, deviceIndex, null, keys, -1, 0.0f, 0.0f);
                    } else {
                        List<LdMessage.KeyEvent> launcherList = new ArrayList<>();
                        int keyCode = item.key.keyCode;
                        launcherList.add(LdMessage.KeyEvent.forNumber(keyCode));
                        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, launcherList, 0, 0.0f, 0.0f);
                        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, null, 0, 0.0f, 0.0f);
                    }
                    scrollMenuGesture.hideHorizontalMenu(true);
                }
            });
        }
    }


    /**
     * Marks the row of the current deviceId as selected; tapping another device asks the listener
     * to switch and closes the menu.
     */
    class DeviceMenuAdapter extends BaseQuickAdapter<CloudDevice, BaseViewHolder> {
        public DeviceMenuAdapter() {
            super(R.layout.item_scroll_winlist_menu);
        }

        @Override
        protected void convert(BaseViewHolder holder, CloudDevice item) {
            bindDevice(holder, item);
        }

        protected void bindDevice(BaseViewHolder holder, CloudDevice device) {
            final String title = DeviceUtils.getDeviceTitleWithDefault(device, true);
            TextView name = holder.getView(R.id.name);
            name.setText(title);

            // device.deviceId must be non-null. The else branch resets the background to
            // transparent, because recycled rows keep whatever background they had before.
            if (device.deviceId.equals(deviceId)) {
                holder.itemView.setBackgroundResource(R.drawable.shape_item_list_selected);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the device already in use does nothing and leaves the menu open.
                    if (!device.deviceId.equals(deviceId) && null != menuListener) {
                        menuListener.selectDevice(device);
                        scrollMenuGesture.hideHorizontalMenu(true);
                    }
                }
            });
        }
    }

    /**
     * Requires bindView first, since it touches the press icons and cursor views. Scroll mode
     * shows both press icons with their normal images; leaving it hides them and restores the
     * press images.
     */
    public void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
        if (scrollMode) {
            upMenuPressIcon.setVisibility(View.VISIBLE);
            upMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_right_normal);
            midMenuPressIcon.setVisibility(View.VISIBLE);
            midMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_left_normal);
        } else {
            upMenuPressIcon.setVisibility(View.INVISIBLE);
            upMenuPressIcon.setImageResource(R.mipmap.ic_menu_up_press);
            midMenuPressIcon.setVisibility(View.INVISIBLE);
            midMenuPressIcon.setImageResource(R.mipmap.ic_menu_mid_press);
        }
        updateCursorVisibility(this.scrollMode);
    }

    /**
     * Forwards the point to the gesture helper as the end of a drag.
     */
    public void dispatchTouch(float x, float y) {
        if (this.scrollMenuGesture != null) {
            this.scrollMenuGesture.onDragEnd(x, y);
        }
    }

    public void resetGesture() {
        if (this.scrollMenuGesture != null) {
            this.scrollMenuGesture.hideHorizontalMenu(true);
        }
    }

    /**
     * Despite its name, this moves the gesture helper into up-menu scrolling.
     */
    public void stopGesture() {
        if (this.scrollMenuGesture != null) {
            scrollMenuGesture.enterUpMenuScroll();
        }
    }

    public interface WinLeftMenuListener {
        List<CloudDevice> getDevices();

        void selectDevice(CloudDevice device);

        void onUpMenuPressed(boolean isPressed);

        void onMidMenuPressed(boolean isPressed);

        void onUpMenuTouched(boolean touched);

        void onMidMenuTouched(boolean touched);

        void onDownMenuTouched(boolean touched);

        void showHorizontalMenu(boolean show);

        void setTouchActive(boolean active);

        void notifyScrollEnd();
    }

    /**
     * Always starts with three fixed entries that have empty ids, so onChange skips them when
     * saving. Then it adds one entry per menu key in the current config, copying combined key
     * codes in order, or using the single keyCode when there are no combined keys. A null config
     * yields only the three fixed entries.
     */
    private List<EditMenuItem> buildMenuItems() {
        List<EditMenuItem> temp = new ArrayList<>();
        Context context = mContext;
        //revocation
        temp.add(new EditMenuItem("", context.getString(R.string.delete), "ESC", R.mipmap.ic_menu_edit_revocation, new int[]{27}, null));
        //space
        temp.add(new EditMenuItem("", context.getString(R.string.key_space), "Space", R.mipmap.ic_menu_edit_space, new int[]{32}, null));
        //enter
        temp.add(new EditMenuItem("", context.getString(R.string.key_enter), "Enter", R.mipmap.ic_menu_edit_enter, new int[]{13}, null));

        GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();
        if (gameKeyConfig != null) {
            for (GameKeyConfig.GameKey k : gameKeyConfig.menuKeyList) {
                if (k.combineKeyList.size() > 0) {
                    int[] currentGameKeys = new int[k.combineKeyList.size()];
                    for (int i = 0; i < k.combineKeyList.size(); i++) {
                        currentGameKeys[i] = k.combineKeyList.get(i).keyCode;
                    }
                    // 是多个按键
                    temp.add(new EditMenuItem("", k.keyName, k.describe, R.mipmap.ic_menu_edit_rename, currentGameKeys, k));

                } else {
                    // 只有一个按键
                    int[] gameKeys = new int[1];
                    gameKeys[0] = k.keyCode;
                    temp.add(new EditMenuItem("", k.keyName, k.describe, R.mipmap.ic_menu_edit_rename, gameKeys, k));
                }
            }
        }
        return temp;
    }

    public void onDestroy() {
    }
}
