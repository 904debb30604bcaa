/*
 * Bottom panel that sends text and key presses to the device named by deviceId through
 * ImeMessageSender. It has three tabs: an input-method tab that shows the bound EditText, an
 * on-screen keyboard built from two sets of key rows, and a grid of shortcut items loaded from
 * EditMenuItemFactory. currentMode decides what reset() shows, so the tab handlers set it before
 * calling reset(). Modifier keys build up in selectedKeyEvents and selectedViews until a normal
 * key sends the whole combination or a modifier is tapped off. bindTarget or showPanel must supply
 * deviceId and inputEditText before any key is sent.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;
import com.prinono.cloud.view.preview.menu.AddShortcutKeyBoardDialog;
import com.prinono.cloud.view.preview.menu.DeleteShortCutKeyDialog;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.EditMenuItemFactory;
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent;
import com.ruffian.library.widget.RTextView;

import app.util.DensityUtils;
import app.util.ViewHelper2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WindowInputKeyLayout extends FrameLayout implements View.OnClickListener {

    private Activity mContext;
    private View mView;

    private EditText inputEditText;
    private RTextView inputMethodButton;
    private RTextView keyboardButton;
    private RTextView shortcutButton;
    private int bottomOffset;
    private RecyclerView keyRecyclerView;
    private View.OnClickListener mOnClickListener;
    private LinearLayout keyboardContainer;

    private ShortcutKeyAdapter shortcutAdapter;

    /**
     * Panel states kept in currentMode and passed as the mode argument of showPanel; selectTab
     * reacts only to MODE_SHORTCUT.
     */
    public static final int MODE_HIDDEN = 0;
    public static final int MODE_INPUT_METHOD = 1;
    public static final int MODE_KEYBOARD = 2;
    public static final int MODE_SHORTCUT = 3;

    /**
     * Drives the branches in reset(): only MODE_KEYBOARD and MODE_SHORTCUT keep the panel visible,
     * and every other value hides it.
     */
    private int currentMode = MODE_HIDDEN;
    private String deviceId;
    private View combinationKeyLayout;
    private RTextView combinationDesView;


    /**
     * Pending modifier codes kept in insertion order, so sendKeyCombination presses them in the
     * order they were tapped; only true is ever stored as a value.
     */
    private final Map<Integer, Boolean> selectedKeyEvents = new LinkedHashMap<>();
    /**
     * Modifier views selected since the last clear, in tap order; updateCombinationDes builds the
     * combination label from them and clearSelection deselects them.
     */
    private final ArrayList<TextView> selectedViews = new ArrayList<>();
    private EditMenuItemFactory shortcutMenuProvider;
    private TextView keyTipView;
    /**
     * Stored in pixels as returned by getTextSize, so showKeyTip restores it with COMPLEX_UNIT_PX
     * rather than sp.
     */
    private float keyTipDefaultTextSize;
    private View rootLayout;
    public OnInputKeyListener inputKeyListener;

    public WindowInputKeyLayout(Context context) {
        super(context);

        initViews(context);
    }

    public WindowInputKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WindowInputKeyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setOnInputKeyListener(OnInputKeyListener onInputKeyListener) {
        this.inputKeyListener = onInputKeyListener;
    }

    /**
     * Sets the activity, EditText and device without changing visibility or mode; key sends use
     * the deviceId set here or by showPanel.
     */
    public void bindTarget(Activity context, EditText inputEditText, String deviceId) {
        this.mContext = context;
        this.inputEditText = inputEditText;
        this.deviceId = deviceId;
    }

    /**
     * Height of the inner root layout, which is 0 until that layout has been laid out.
     */
    public int getContentHeight() {
        return rootLayout.getHeight();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Positions and shows the panel for the given mode, then records that mode; positions come
     * from measured heights, so they are only right after a layout pass.
     */
    public void showPanel(Activity activity, String deviceId, EditText inputEditext, int offset, int mode) {
        this.inputEditText = inputEditext;
        this.mContext = activity;
        this.deviceId = deviceId;
        this.bottomOffset = offset;

        if (mode == WindowInputKeyLayout.MODE_INPUT_METHOD) {
            // Leaving a key tab first runs hide(), which also sends the empty key list and clears
            // any pending modifiers before the input-method look is applied.
            if (currentMode == MODE_KEYBOARD || currentMode == MODE_SHORTCUT) {
                hide();
            }
            inputMethodButton.getHelper().setBackgroundColorNormal(Color.parseColor("#00F0FF"));
            shortcutButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
            keyboardButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
            combinationKeyLayout.setVisibility(View.GONE);
            // Raises the panel by offset pixels above the bottom of the parent, e.g. parent 2000,
            // panel 600 and offset 800 give y = 600.
            setY(((View) getParent()).getMeasuredHeight() - getMeasuredHeight() - offset);
        } else if (mode == MODE_KEYBOARD) {
            setY(((View) getParent()).getMeasuredHeight() - getMeasuredHeight());
            switchPanel(true);
            if (inputKeyListener != null) {
                // Posted so the listener runs later on the UI thread, after this method has set
                // visibility and currentMode.
                post(()->notifyKeyboardShown());
            }
        } else if (mode == MODE_SHORTCUT) {
            setY(((View) getParent()).getMeasuredHeight() - getMeasuredHeight());
            switchPanel(false);
            if (inputKeyListener != null) {
                post(()->notifyShortcutShown());
            }
        }
        setVisibility(View.VISIBLE);
        currentMode = mode;
    }

    private void notifyKeyboardShown() {
        inputKeyListener.onKeyboardOpened();
    }
    private void notifyShortcutShown(){
        inputKeyListener.onShortcutOpened();
    }
    /**
     * The input-method tab does not count as open; only the keyboard and shortcut tabs do.
     */
    public boolean isPanelOpen() {
        return currentMode == MODE_KEYBOARD || currentMode == MODE_SHORTCUT;
    }

    /**
     * Because reset() checks currentMode, setting MODE_HIDDEN first makes it take the hiding
     * branch.
     */
    public void hide() {
        currentMode = MODE_HIDDEN;
        reset();
    }

    /**
     * Always drops the pending modifiers, then shows the keyboard or shortcut tab for the current
     * mode, or hides the panel for any other mode.
     */
    public void reset() {
        clearSelection();
        if (currentMode == MODE_KEYBOARD) {
            setY(((View) getParent()).getMeasuredHeight() - getMeasuredHeight());
            setVisibility(VISIBLE);
            switchPanel(true);
        } else if (currentMode == MODE_SHORTCUT) {

            setY(((View) getParent()).getMeasuredHeight() - getMeasuredHeight());
            setVisibility(VISIBLE);
            switchPanel(false);

        } else {
            if (deviceId != null) {
                // Sends an empty key list when hiding; this is skipped while no device has been
                // bound.
                ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, (List<LdMessage.KeyEvent>) null, 0, 0.0f, 0.0f);
            }
            keyRecyclerView.setVisibility(GONE);
            keyboardContainer.setVisibility(GONE);
            setVisibility(INVISIBLE);
        }

    }

    /**
     * Goes through onClick, so choosing the shortcut tab here does the same as tapping its button,
     * listener callback included.
     */
    public void selectTab(int position) {
        if (MODE_SHORTCUT == position) {
            onClick(shortcutButton);
        }
    }


    public void setViewOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Inflates the layout into this view and wires the tab buttons; the close button is handled by
     * onClick through its id.
     */
    private void initViews(Context context) {
        mView = View.inflate(context, R.layout.windows_input_key, this);
        mView.findViewById(R.id.closeView).setOnClickListener(this);
        rootLayout = mView.findViewById(R.id.ll_root);
        keyRecyclerView = mView.findViewById(R.id.rcy_user_key);
        shortcutButton = mView.findViewById(R.id.shortcutView);
        shortcutButton.setOnClickListener(this);
        keyRecyclerView.setVisibility(GONE);
        inputMethodButton = mView.findViewById(R.id.inputMethodView);
        inputMethodButton.setOnClickListener(this);
        keyboardContainer = mView.findViewById(R.id.keyboard_content_container);
        keyboardButton = mView.findViewById(R.id.keyboardView);
        keyboardButton.setOnClickListener(this);
        keyboardContainer.setVisibility(GONE);
        keyTipView = mView.findViewById(R.id.keyboardTipView);
        keyTipDefaultTextSize = keyTipView.getTextSize();
        combinationKeyLayout = mView.findViewById(R.id.ll_combination_key);
        combinationDesView = mView.findViewById(R.id.tv_combination_des);
        updateCombinationDesTint();

        // initEvent casts getContext() to AppCompatActivity, so this view throws
        // ClassCastException if it is inflated with any other context.
        initShortcutList();
        initKeyLines();
        initEvent();
    }

    /**
     * The combination label is shown with a faded background while empty and a solid one once a
     * modifier is listed.
     */
    private void updateCombinationDesTint() {
        if (combinationDesView.getText().length() == 0) {
            combinationDesView.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_4DE3E3E3));
        } else {
            combinationDesView.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_E3E3E3));
        }
    }

    /**
     * Observes shortcut save and delete events with the host activity as owner: a save appends one
     * item, a delete reloads the whole list.
     */
    private void initEvent() {
        EventDefineOfShortcutKeyUpDataEvent.saveCustomShortcutKey().observe(((AppCompatActivity) getContext()), this::addShortcutItem);

        EventDefineOfShortcutKeyUpDataEvent.deleteCustomShortcutKey().observe(((AppCompatActivity) getContext()), this::refreshShortcutItems);
    }

    private void addShortcutItem(EditMenuItem editMenuItem) {
        shortcutAdapter.addData(editMenuItem);
    }

    /**
     * The deleted item passed in is not used; the list is reloaded from the factory so the adapter
     * matches what is stored.
     */
    private void refreshShortcutItems(EditMenuItem editMenuItem) {
        List<EditMenuItem> list = shortcutMenuProvider.loadAllEditMenuList();
        shortcutAdapter.setNewData(list);
    }

    private void initShortcutList() {

        shortcutAdapter = new ShortcutKeyAdapter();
        // Shortcut items are laid out eight per row.
        keyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        keyRecyclerView.setAdapter(shortcutAdapter);

        View footerView = inflate(getContext(), R.layout.item_shortcut_key_foot, null);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShortcutKeyBoardDialog.showDialog(getContext());
            }
        });

        shortcutMenuProvider = new EditMenuItemFactory(getContext());
        List<EditMenuItem> list = shortcutMenuProvider.loadAllEditMenuList();
        shortcutAdapter.setNewData(list);
        // The footer opens the add-shortcut dialog and is set to flow with the items in the grid.
        shortcutAdapter.setFooterViewAsFlow(true);
        shortcutAdapter.addFooterView(footerView);
        shortcutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against positions past the data, such as the footer's position.
                if (shortcutAdapter.getData().size() <= position) {
                    return;
                }
                EditMenuItem editMenuItem = (EditMenuItem) shortcutAdapter.getData().get(position);

                int[] keyEvents = editMenuItem.keyEvents;
                String name = editMenuItem.name;

                if (!ArrayUtils.isEmpty(keyEvents)) {
                    List<LdMessage.KeyEvent> keyEvent = new ArrayList<>();
                    for (int eventId : keyEvents) {
                        // forNumber maps each stored int to the protobuf enum constant; an unknown
                        // number yields null.
                        keyEvent.add(LdMessage.KeyEvent.forNumber(Integer.valueOf(eventId)));
                    }
                    // The item's keys are sent together as one list, followed at once by an empty
                    // list, so a shortcut acts as a single press.
                    ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, keyEvent, 0, 0.0f, 0.0f);
                    ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, (List<LdMessage.KeyEvent>) null, 0, 0.0f, 0.0f);
                } else {
                    // Items without key events are matched by editMenuId; only ids "9" and "10"
                    // send an action code, and any other id sends nothing.
                    if (StringUtils.equals(editMenuItem.editMenuId, "9")) {
                        ImeMessageSender.sendImeActionCode(deviceId, 99999, 903002);
                    } else if (StringUtils.equals(editMenuItem.editMenuId, "10")) {
                        ImeMessageSender.sendImeActionCode(deviceId, 99999, 903003);
                    }
                }

            }
        });
        shortcutAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            EditMenuItem editMenuItem = (EditMenuItem) shortcutAdapter.getData().get(position);
            // Only items with shortCutType 1 can be deleted; returning true consumes the long
            // press, so the click handler does not also fire.
            if (editMenuItem.shortCutType == 1) {
                DeleteShortCutKeyDialog.showDialog(getContext(), view, editMenuItem);
            }
            return true;
        });
    }

    /**
     * Callbacks for tab changes; the two open callbacks default to no-ops, and onClose must be
     * implemented.
     */
    public interface OnInputKeyListener {
        default void onKeyboardOpened() {
        }
        default void onShortcutOpened(){
        }
        void onClose();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shows either the key grids with the combination label (true) or the shortcut list (false),
     * and highlights the matching tab button.
     */
    private void switchPanel(boolean enableKeyboard) {
        if (enableKeyboard) {
            keyRecyclerView.setVisibility(GONE);
            keyboardContainer.setVisibility(VISIBLE);
            combinationKeyLayout.setVisibility(View.VISIBLE);
            shortcutButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
            inputMethodButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
            keyboardButton.getHelper().setBackgroundColorNormal(Color.parseColor("#00F0FF"));
        } else {
            shortcutButton.getHelper().setBackgroundColorNormal(Color.parseColor("#00F0FF"));
            keyboardButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
            inputMethodButton.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));

            keyRecyclerView.setVisibility(VISIBLE);
            keyboardContainer.setVisibility(GONE);
            combinationKeyLayout.setVisibility(View.GONE);
        }
    }

    private void initKeyLines() {
        initLeftKeyLines();
        initRightKeyLines();
    }

    /**
     * Builds the left key block: row container i is filled from KeyItem.MAIN_ROWS.get(i), so
     * MAIN_ROWS needs at least six rows. Clicks go through onKeyClick, where modifiers toggle.
     */
    private void initLeftKeyLines() {
        List<LinearLayout> lines = new ArrayList<>();
        lines.add(mView.findViewById(R.id.line1));
        lines.add(mView.findViewById(R.id.line2));
        lines.add(mView.findViewById(R.id.line3));
        lines.add(mView.findViewById(R.id.line4));
        lines.add(mView.findViewById(R.id.line5));
        lines.add(mView.findViewById(R.id.line6));

        float totalSpacing = DensityUtils.dpToPx(getContext(), 3);
        float rowSpacing = DensityUtils.dpToPx(getContext(), 2);
        float keyHeight = DensityUtils.dpToPx(getContext(), 28);

        for (int i = 0; i < lines.size(); i++) {
            LinearLayout container = lines.get(i);
            // Clearing first keeps a rebuild from adding keys twice.
            container.removeAllViews();

            List<KeyItem> keys = KeyItem.MAIN_ROWS.get(i);
            for (KeyItem k : keys) {
                // Width 0 with widthScale as the weight shares the row width by weight; the start
                // margin is heightScale times 3dp, e.g. heightScale 2 gives 6dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) keyHeight, k.widthScale);
                lp.setMarginStart((int) (k.heightScale * totalSpacing));
                RTextView tv = new RTextView(getContext());
                // The key code is stored as a string tag and parsed back when the key is clicked.
                tv.setTag(String.valueOf(k.code));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, k.textSize);
                tv.setGravity(Gravity.CENTER);
                tv.setText(k.name);
                tv.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_020614));
                tv.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_006FFF));
                tv.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_006FFF));
                tv.getHelper().setCornerRadius(DensityUtils.dpToPxBySystem(3));
                container.addView(tv, lp);

                // For the Win key the text is shrunk to size 1 and replaced by drawables. The
                // text stays set, so the tip and the combination label can still read it.
                if (k.code == LdMessage.KeyEvent.LD_LWIN_VALUE) {
                    tv.setTextSize(1);
                    tv.setPadding(0, (int) DensityUtils.dpToPxBySystem(4), 0, 0);
                    tv.getHelper().setIconSize((int) DensityUtils.dpToPxBySystem(24), (int) DensityUtils.dpToPxBySystem(24));
                    tv.getHelper().setIconPressed(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    tv.getHelper().setIconSelected(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    tv.getHelper().setIconNormal(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win));

                    // Transparent text colours hide the 1sp label in every state, leaving only the
                    // icon visible.
                    tv.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
                    tv.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.transparent));
                    tv.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.transparent));
                }

                tv.setOnClickListener(v -> onKeyClick(tv, v));
                // The tip is shown on touch down and hidden on up; returning false leaves the
                // event to the click listener, so the key still fires.
                tv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            showKeyTip((TextView) v, event.getRawX(), event.getRawY());
                        } else if (action == MotionEvent.ACTION_UP) {
                            hideKeyTip();
                        }
                        return false;
                    }
                });
            }
        }
    }

    // Modifier keys toggle their selection; deselecting one sends the pending modifiers.
    private void onKeyClick(RTextView rTextView, View v) {
        try {
            // A tag that is not a number ends up in the catch block, and nothing is sent.
            int keyCode = Integer.parseInt(v.getTag().toString());
            switch (keyCode) {
                case LdMessage.KeyEvent.LD_LSHIFT_VALUE:
                case LdMessage.KeyEvent.LD_RSHIFT_VALUE:
                    toggleModifier(rTextView, keyCode);
                    if (!rTextView.isSelected()) {
                        sendPendingModifiers();
                    }
                    break;
                case LdMessage.KeyEvent.LD_LCONTROL_VALUE:
                case LdMessage.KeyEvent.LD_RCONTROL_VALUE:
                    toggleModifier(rTextView, keyCode);
                    if (!rTextView.isSelected()) sendPendingModifiers();
                    break;
                case LdMessage.KeyEvent.LD_LMENU_VALUE:
                case LdMessage.KeyEvent.LD_RMENU_VALUE:
                    toggleModifier(rTextView, keyCode);
                    if (!rTextView.isSelected()) sendPendingModifiers();
                    break;
                case LdMessage.KeyEvent.LD_LWIN_VALUE:
                    toggleModifier(rTextView, keyCode);
                    if (!rTextView.isSelected()) {
                        sendPendingModifiers();
                    }
                    break;
                default:
                    sendKeyCombination(keyCode);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the selection and records a newly selected modifier. Deselecting does not remove it
     * from either collection, so the following sendPendingModifiers still includes it.
     */
    private void toggleModifier(TextView tv, int code) {
        tv.setSelected(!tv.isSelected());
        if (tv.isSelected()) {
            selectedViews.add(tv);
            selectedKeyEvents.put(code, true);
        }
        updateCombinationDes();
    }


    /**
     * Builds the right key block from KeyItem.CONTROL_ROWS in the same way; these keys never
     * toggle, they always send through onSingleKeyClick.
     */
    private void initRightKeyLines() {
        List<LinearLayout> lines = new ArrayList<>();
        lines.add(mView.findViewById(R.id.right_line1));
        lines.add(mView.findViewById(R.id.right_line2));
        lines.add(mView.findViewById(R.id.right_line3));
        lines.add(mView.findViewById(R.id.right_line4));
        lines.add(mView.findViewById(R.id.right_line5));
        lines.add(mView.findViewById(R.id.right_line6));

        float totalSpacing = DensityUtils.dpToPx(getContext(), 3);
        float rowSpacing = DensityUtils.dpToPx(getContext(), 2);
        float keyHeight = DensityUtils.dpToPx(getContext(), 28);

        for (int i = 0; i < lines.size(); i++) {
            LinearLayout container = lines.get(i);
            container.removeAllViews();

            List<KeyItem> keys = KeyItem.CONTROL_ROWS.get(i);
            for (KeyItem k : keys) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) keyHeight, k.widthScale);
                lp.setMarginStart((int) (k.heightScale * totalSpacing));

                RTextView tv = new RTextView(getContext());
                tv.setText(k.name);
                tv.setTag(String.valueOf(k.code));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, k.textSize);
                tv.setGravity(Gravity.CENTER);
                // INVISIBLE rather than GONE keeps the hidden key's space, so the keys after it
                // stay in their columns.
                if (!k.visible) {
                    tv.setVisibility(INVISIBLE);
                }
                tv.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_020614));
                tv.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.white));
                tv.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_006FFF));
                tv.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_006FFF));
                tv.getHelper().setCornerRadius(DensityUtils.dpToPxBySystem(3));

                container.addView(tv, lp);
                // Sends through sendKeyCombination, so modifiers picked on the left block also
                // apply to these keys.
                tv.setOnClickListener(v -> onSingleKeyClick(v));
                tv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            showKeyTip((TextView) v, event.getRawX(), event.getRawY());
                        } else if (action == MotionEvent.ACTION_UP) {
                            hideKeyTip();
                        }
                        return false;
                    }
                });
            }
        }
    }

    private void onSingleKeyClick(View v) {
        try {
            int keyCode = Integer.parseInt(v.getTag().toString());
            sendKeyCombination(keyCode);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    /**
     * Resets all modifier state and the label; called after every send and from reset().
     */
    private void clearSelection() {
        for (int i = 0; i < selectedViews.size(); i++) {
            TextView tv = selectedViews.get(i);
            tv.setSelected(false);
        }
        selectedViews.clear();
        selectedKeyEvents.clear();
        combinationDesView.setText("");
        updateCombinationDesTint();
    }

    /**
     * Presses the modifiers one at a time, then adds the key, then sends an empty list. For Ctrl
     * then Shift then C the sends are {Ctrl}, {Ctrl, Shift}, {Ctrl, Shift, C} and then the empty
     * list, after which the selection is cleared.
     */
    private void sendKeyCombination(int keyCode) {
        Set<LdMessage.KeyEvent> keyEvents = new HashSet<>();
        for (Map.Entry<Integer, Boolean> entry : selectedKeyEvents.entrySet()) {
            LdMessage.KeyEvent event = LdMessage.KeyEvent.forNumber(entry.getKey());
            if (entry.getValue()) {
                keyEvents.add(event);
                ImeMessageSender.sendVirtualKeyEventSet(deviceId, 99999, keyEvents, 0, 0.0f, 0.0f);
            }
        }
        keyEvents.add(LdMessage.KeyEvent.forNumber(keyCode));
        ImeMessageSender.sendVirtualKeyEventSet(deviceId, 99999, keyEvents, 0, 0.0f, 0.0f);
        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, (List<LdMessage.KeyEvent>) null, 0, 0.0f, 0.0f);
        clearSelection();
    }

    /**
     * Sends only the pending modifiers as one set, then the empty list, and then clears; it does
     * nothing if no modifier is pending.
     */
    private void sendPendingModifiers() {
        Set<LdMessage.KeyEvent> keyEvents = new HashSet<>();
        for (Map.Entry<Integer, Boolean> entry : selectedKeyEvents.entrySet()) {
            LdMessage.KeyEvent event = LdMessage.KeyEvent.forNumber(entry.getKey());
            if (entry.getValue()) {
                keyEvents.add(event);
            }
        }
        if (keyEvents.isEmpty()) return;
        ImeMessageSender.sendVirtualKeyEventSet(deviceId, 99999, keyEvents, 0, 0.0f, 0.0f);
        ImeMessageSender.sendVirtualKeyEvents(deviceId, 99999, (List<LdMessage.KeyEvent>) null, 0, 0.0f, 0.0f);
        clearSelection();
    }

    /**
     * Centres the tip above the touched key. With the key at screen (200, 900), width 60, the
     * panel top at 700 and a tip of 80×40, this gives xx 230 and yy 200, and the tip lands at
     * (190, 150).
     */
    private void showKeyTip(TextView v, float rawX, float rawY) {
        // Labels longer than four characters use 10sp so they fit inside the tip.
        if (v.getText().length() > 4) {
            keyTipView.setTextSize(10);
        } else {
            keyTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTipDefaultTextSize);
        }
        keyTipView.setText(v.getText());
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int[] windowLocation = new int[2];
        this.getLocationOnScreen(windowLocation);
        int xx = location[0] + v.getWidth() / 2;
        int yy = location[1] - windowLocation[1];
        int x = xx - keyTipView.getWidth() / 2;
        int y = yy - keyTipView.getHeight() - 10;

        keyTipView.setX(x);
        keyTipView.setY(y);
        keyTipView.setVisibility(VISIBLE);
    }

    private void hideKeyTip() {
        keyTipView.setVisibility(INVISIBLE);
    }

    /**
     * Tab and close buttons. Each branch sets or clears currentMode before reset() or hide(),
     * because both of them branch on it.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.inputMethodView) {
            // Tapping the active input-method tab does nothing; otherwise the panel is hidden and
            // the EditText shown, with currentMode left at MODE_HIDDEN.
            if (currentMode == MODE_INPUT_METHOD) {
                return;
            }
            hide();
            ViewHelper2.showEditText(inputEditText);

        } else if (i == R.id.keyboardView) {
            // The EditText is hidden before the key panel is shown; the listener call is posted so
            // it runs after reset() has updated the views.
            currentMode = MODE_KEYBOARD;
            ViewHelper2.hideEditText(inputEditText);
            reset();
            if (inputKeyListener != null) {
                post(()->notifyKeyboardClicked());
            }
        } else if (i == R.id.shortcutView) {
            currentMode = MODE_SHORTCUT;
            ViewHelper2.hideEditText(inputEditText);
            reset();
            if (inputKeyListener != null) {
                post(()->notifyShortcutClicked());
            }
        } else if (i == R.id.closeView) {
            currentMode = MODE_HIDDEN;
            ViewHelper2.hideEditText(inputEditText);
            hide();
            if (inputKeyListener != null) {
                // Unlike the open callbacks, onClose runs at once, after the panel has been
                // hidden.
                inputKeyListener.onClose();
            }
        }
    }

    private void notifyKeyboardClicked() {
        inputKeyListener.onKeyboardOpened();
    }
    private void notifyShortcutClicked(){
        inputKeyListener.onShortcutOpened();
    }
    /**
     * Joins the selected keys' labels with " + ", cutting each label at its first newline, so
     * "Shift\nL" and "Ctrl" tapped in that order give "Shift + Ctrl".
     */
    private void updateCombinationDes() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedViews.size(); i++) {
            TextView tv = selectedViews.get(i);
            String text = tv.getText().toString();
            if (text.contains("\n")) {
                int index = text.indexOf("\n");
                text = text.substring(0, index);
            }
            builder.append(text);
            if (i != selectedViews.size() - 1) {
                builder.append(" + ");
            }
        }
        combinationDesView.setText(builder);
        updateCombinationDesTint();
    }
}
