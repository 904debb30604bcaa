/*
 * Builds a fixed catalogue of input bindings for a game control overlay: each InteractionItem
 * pairs an input code with a display name, an optional description, a drawable icon and a style
 * number. All the catalogue collections are filled once by the static initializer, which runs the
 * first time any member of the class is touched. Localized labels are resolved through
 * ResourceUtils at that moment. Lists keep their insertion order, while the two HashMap catalogues
 * are reached by string tag. The collections are shared static objects, so a change made through
 * one reference is seen by every reader.
 */
package com.prinono.cloud.view.game.interactionview;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionItem {
    /**
     * Input value sent for this item. Most items take a named LdMessage constant, a few take
     * literal numbers, and -9999 marks the empty placeholder.
     */
    int code;
    /**
     * Label shown for the item. It stays null for items built with the no-argument constructor,
     * including createEmpty().
     */
    String name;
    /**
     * Defaults to "" so that items built without a description still carry a non-null string,
     * unless the five-argument constructor is passed null.
     */
    String desc = "";
    /**
     * Drawable resource id. It stays 0 when the constructor used takes no icon, as for every
     * keyboard and most gamepad items.
     */
    int icon;
    /**
     * Numeric style tag. This file uses the values 0, 1, 4 to 11, 13 to 15 and 17, and every
     * keyboard and navigation key gets 0.
     */
    int style;


    /**
     * No constructor in this file sets it, so every catalogue item keeps the int default of 0.
     */
    int category;
    /**
     * Starts at 40 for every item. No code in this file assigns it another value.
     */
    int delay = 40;


    /**
     * Leaves code at 0, which is also the click action's code in baseActions, so a bare instance
     * only counts as empty after its code is set to -9999.
     */
    public InteractionItem() {

    }


    /**
     * Leaves icon at 0 and desc at "". Used for plain keys and for the gamepad buttons.
     */
    public InteractionItem(int code, String name, int style) {
        super();
        this.code = code;
        this.name = name;
        this.style = style;
    }

    /**
     * Like the three-argument form but also sets the icon. desc keeps its "" default.
     */
    public InteractionItem(int code, String name, int icon, int style) {
        super();
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.style = style;
    }

    /**
     * Sets every display field. It is the only constructor that overwrites the "" default of desc.
     */
    public InteractionItem(int code, String name, String desc, int icon, int style) {
        super();
        this.code = code;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.style = style;
    }

    // -9999 marks a placeholder item with no key bound
    public boolean isEmpty(){
        // Only the code is compared, so any item whose code is set to -9999 counts as empty
        // whatever its name or icon.
        return code == -9999;
    }


    /**
     * The result has a null name, icon 0 and style 0, so code that shows its label must cope with
     * null.
     */
    public static InteractionItem createEmpty(){
        InteractionItem interactionItem = new InteractionItem();
        interactionItem.code = -9999;
        return interactionItem;
    }


    /**
     * Declares no members, so an instance carries only the inherited fields and the implicit
     * no-argument constructor. Its code therefore starts at 0, not at the empty sentinel.
     */
    public static class ItemVariant extends InteractionItem  {

    }

    /**
     * Initialized inline, unlike the other final lists. Java requires each blank final static here
     * to be assigned exactly once in the static block below.
     */
    public static final List<InteractionItem> baseActions = new ArrayList<InteractionItem> ();
    public static final List<InteractionItem> moveOptions ;
    /**
     * Keyed by gamepad tags such as "joystick_a". HashMap iteration does not follow insertion
     * order, so readers should look items up by tag.
     */
    public static final Map<String, InteractionItem> joystickOptions = new HashMap<String, InteractionItem>();
    public static final Map<String, InteractionItem> navigationKeys = new HashMap<String, InteractionItem>();
    public static final List<InteractionItem> mobaOptions ;
    public static final List<InteractionItem> mouseButtons ;
    public static final List<InteractionItem> mouseButtonsWithDesc ;
    public static final List<InteractionItem> specialOptions;

    /**
     * Six rows laid out in the order of a physical keyboard, top row first, with each row listing
     * keys from left to right.
     */
    public static final List<List<InteractionItem>> keyboardRows;


    static {
        // The three base actions use the plain codes 0, 1 and 2 instead of LdMessage constants,
        // and all use style 0.
        baseActions.add(new InteractionItem(0,ResourceUtils.getString(R.string.click),0));
        baseActions.add(new InteractionItem(1,ResourceUtils.getString(R.string.long_press),0));
        baseActions.add(new InteractionItem(2,ResourceUtils.getString(R.string.upspring),0));

        moveOptions = new ArrayList<InteractionItem> ();
        // Each movement scheme carries an icon and a description shown alongside its name.
        moveOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_WSAD_WHEEL_VALUE,ResourceUtils.getString(R.string.wasd),ResourceUtils.getString(R.string.character_move),R.drawable.game_item_wads,5));
        moveOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_DIRECT_ARROW_VALUE,ResourceUtils.getString(R.string.direction_move),ResourceUtils.getString(R.string.direction_move),R.drawable.game_item_ltrb,4));
        // Its code equals the left mouse button's code in mouseButtons, and its name is the same
        // string as the entry above. The style (17) and the description are what set it apart.
        moveOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_LBUTTON_VALUE,ResourceUtils.getString(R.string.direction_move),ResourceUtils.getString(R.string.mouse_move),R.drawable.game_item_mouse,17));

        // The two sticks and the two triggers use literal codes rather than named LdMessage
        // constants. Both sticks share style 4 with the arrow-key move option.
        joystickOptions.put("joystick_l",new InteractionItem(262144,ResourceUtils.getString(R.string.left_rocker),4));
        joystickOptions.put("joystick_r",new InteractionItem(524288,ResourceUtils.getString(R.string.right_rocker),4));
        joystickOptions.put("joystick_lt",new InteractionItem(65536,"LT",0));
        joystickOptions.put("joystick_lb",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER_VALUE,"LB",0));
        joystickOptions.put("joystick_rt",new InteractionItem(131072,"RT",0));
        joystickOptions.put("joystick_rb",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER_VALUE,"RB",0));
        joystickOptions.put("joystick_l_press",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_THUMB_VALUE,"LS",0));
        joystickOptions.put("joystick_r_press",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_THUMB_VALUE,"RS",0));
        // The back and start buttons get an empty label, so any text shown for them has to come
        // from elsewhere.
        joystickOptions.put("joystick_window",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_BACK_VALUE,"",0));
        joystickOptions.put("joystick_menu",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_START_VALUE,"",0));
        // A bitwise OR merges the four D-pad values into one code, so this single item stands for
        // the whole pad. It is tagged with style 11.
        joystickOptions.put("joystick_direction",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP_VALUE
                |LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN_VALUE
                |LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT_VALUE
                |LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT_VALUE,
                ResourceUtils.getString(R.string.up_down_left_right),11));
        joystickOptions.put("joystick_x",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_X_VALUE,"X",0));
        joystickOptions.put("joystick_y",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_Y_VALUE,"Y",0));
        joystickOptions.put("joystick_a",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A_VALUE,"A",0));
        joystickOptions.put("joystick_b",new InteractionItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_B_VALUE,"B",0));


        mobaOptions = new ArrayList<InteractionItem> ();
        // The first two MOBA items are wheels with their own styles, 7 and 8. The four skill keys
        // share style 6 and one description and differ only in code, letter and icon.
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_MOVE_WHEEL_VALUE,ResourceUtils.getString(R.string.move_person),ResourceUtils.getString(R.string.cotrol_walk_direction),R.drawable.game_item_move_wheel,7));
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_VIEW_WHEEL_VALUE,ResourceUtils.getString(R.string.move_views),ResourceUtils.getString(R.string.simulate_mouse_move_views),R.drawable.game_item_move_view,8));
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_SKILL_Q_VALUE,"Q",ResourceUtils.getString(R.string.use_for_lol),R.drawable.game_item_q,6));
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_SKILL_W_VALUE,"W",ResourceUtils.getString(R.string.use_for_lol),R.drawable.game_item_w,6));
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_SKILL_E_VALUE,"E",ResourceUtils.getString(R.string.use_for_lol),R.drawable.game_item_e,6));
        mobaOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_MOBA_SKILL_R_VALUE,"R",ResourceUtils.getString(R.string.use_for_lol),R.drawable.game_item_r,6));

        mouseButtons=new ArrayList<InteractionItem>();
        // Descriptions are set to "" explicitly. Scroll up and scroll down get styles 9 and 10,
        // apart from the three buttons' style 1.
        mouseButtons.add(new InteractionItem(LdMessage.KeyEvent.LD_LBUTTON_VALUE,ResourceUtils.getString(R.string.left_button),"",R.drawable.game_item_mouse_left,1));
        mouseButtons.add(new InteractionItem(LdMessage.KeyEvent.LD_MBUTTON_VALUE,ResourceUtils.getString(R.string.middle_button),"",R.drawable.game_item_mouse_mid,1));
        mouseButtons.add(new InteractionItem(LdMessage.KeyEvent.LD_RBUTTON_VALUE,ResourceUtils.getString(R.string.right_buton),"",R.drawable.game_item_mouse_right,1));
        mouseButtons.add(new InteractionItem(LdMessage.KeyEvent.LD_SCROLL_UP_VALUE,ResourceUtils.getString(R.string.wheel_up),"",R.drawable.game_item_mouse_scroll_up,9));
        mouseButtons.add(new InteractionItem(LdMessage.KeyEvent.LD_SCROLL_DOWN_VALUE,ResourceUtils.getString(R.string.wheel_down),"",R.drawable.game_item_mouse_scroll_down,10));


        // Repeats the three buttons of mouseButtons as new objects with the description equal to
        // the name, so edits to one list's items do not reach the other's.
        mouseButtonsWithDesc=new ArrayList<InteractionItem>();
        mouseButtonsWithDesc.add(new InteractionItem(LdMessage.KeyEvent.LD_LBUTTON_VALUE,ResourceUtils.getString(R.string.left_button),ResourceUtils.getString(R.string.left_button),R.drawable.game_item_mouse_left,1));
        mouseButtonsWithDesc.add(new InteractionItem(LdMessage.KeyEvent.LD_MBUTTON_VALUE,ResourceUtils.getString(R.string.middle_button),ResourceUtils.getString(R.string.middle_button),R.drawable.game_item_mouse_mid,1));
        mouseButtonsWithDesc.add(new InteractionItem(LdMessage.KeyEvent.LD_RBUTTON_VALUE,ResourceUtils.getString(R.string.right_buton),ResourceUtils.getString(R.string.right_buton),R.drawable.game_item_mouse_right,1));


        specialOptions = new ArrayList<InteractionItem> ();
        // These labels and descriptions are literal strings, not ResourceUtils lookups, so they
        // stay the same whatever resources are loaded.
        specialOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_SWITCH_MOUSE_VALUE,"快速切换鼠标左右键","适用于云顶之弈等游戏",R.drawable.game_item_mouse_switch,13));
        specialOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_SHOW_INPUT_KEYBOARD_VALUE,"一键聊天","唤起文字键盘，快捷聊天",R.drawable.game_item_talk,14));
        // Reuses the move_view icon from the MOBA view wheel.
        specialOptions.add(new InteractionItem(LdMessage.KeyEvent.LD_CTRL_VALUE,"视野控制","适用于自由视野看地图等场景",R.drawable.game_item_move_view,15));


        // The row lists are attached to keyboardRows before they are filled. That works because
        // keyboardRows holds references, so the later add calls show through it.
        keyboardRows = new ArrayList<List<InteractionItem>> ();
        List<InteractionItem> row1 = new ArrayList<InteractionItem> ();
        List<InteractionItem> row2 = new ArrayList<InteractionItem> ();
        List<InteractionItem> row3 = new ArrayList<InteractionItem> ();
        List<InteractionItem> row4 = new ArrayList<InteractionItem> ();
        List<InteractionItem> row5 = new ArrayList<InteractionItem> ();
        List<InteractionItem> row6 = new ArrayList<InteractionItem> ();

        keyboardRows.add(row1);
        keyboardRows.add(row2);
        keyboardRows.add(row3);
        keyboardRows.add(row4);
        keyboardRows.add(row5);
        keyboardRows.add(row6);

        // Row 1 holds Esc and F1 to F12, 13 keys in all.
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_ESC_VALUE,"Esc",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F1_VALUE,"F1",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F2_VALUE,"F2",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F3_VALUE,"F3",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F4_VALUE,"F4",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F5_VALUE,"F5",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F6_VALUE,"F6",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F7_VALUE,"F7",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F8_VALUE,"F8",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F9_VALUE,"F9",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F10_VALUE,"F10",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F11_VALUE,"F11",0));
        row1.add(new InteractionItem(LdMessage.KeyEvent.LD_F12_VALUE,"F12",0));

        // Row 2 holds 14 keys, from the backtick key through the digits to Back.
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_3_VALUE,"`",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_1_VALUE,"1",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_2_VALUE,"2",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_3_VALUE,"3",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_4_VALUE,"4",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_5_VALUE,"5",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_6_VALUE,"6",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_7_VALUE,"7",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_8_VALUE,"8",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_9_VALUE,"9",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_0_VALUE,"0",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_MINUS_VALUE,"_",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_PLUS_VALUE,"=",0));
        row2.add(new InteractionItem(LdMessage.KeyEvent.LD_BACK_VALUE,"Back",0));

        // Row 3 holds 14 keys, from TAB to the backslash.
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_TAB_VALUE,"TAB",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_Q_VALUE,"Q",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_W_VALUE,"W",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_E_VALUE,"E",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_R_VALUE,"R",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_T_VALUE,"T",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_Y_VALUE,"Y",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_U_VALUE,"U",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_I_VALUE,"I",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_O_VALUE,"O",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_P_VALUE,"P",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_4_VALUE,"[",0));
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_6_VALUE,"]",0));
        // "\\" is the Java escape for a single backslash character.
        row3.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_5_VALUE,"\\",0));

        // Row 4 holds 13 keys, from Caps to Enter.
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_CAPITAL_VALUE,"Caps",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_A_VALUE,"A",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_S_VALUE,"S",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_D_VALUE,"D",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_F_VALUE,"F",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_G_VALUE,"G",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_H_VALUE,"H",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_J_VALUE,"J",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_K_VALUE,"K",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_L_VALUE,"L",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_1_VALUE,";",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_7_VALUE,"'",0));
        row4.add(new InteractionItem(LdMessage.KeyEvent.LD_ENTER_VALUE,"Enter",0));

        // Row 5 holds 12 keys, with a Shift at each end.
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_LSHIFT_VALUE,"Shift",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_Z_VALUE,"Z",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_X_VALUE,"X",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_C_VALUE,"C",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_V_VALUE,"V",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_B_VALUE,"B",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_N_VALUE,"N",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_M_VALUE,"M",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_COMMA_VALUE,",",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_PERIOD_VALUE,".",0));
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_OEM_2_VALUE,"/",0));

        // Has the same "Shift" label as the left key. Only the code tells the two apart, and Alt
        // and Ctrl in row 6 are paired the same way.
        row5.add(new InteractionItem(LdMessage.KeyEvent.LD_RSHIFT_VALUE,"Shift",0));

        // Row 6 is the modifier row: 6 keys arranged around Space.
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_LCONTROL_VALUE,"Ctrl",0));
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_LWIN_VALUE,"Win",0));
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_LMENU_VALUE,"Alt",0));
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_SPACE_VALUE,"Space",0));
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_RMENU_VALUE,"Alt",0));
        row6.add(new InteractionItem(LdMessage.KeyEvent.LD_RCONTROL_VALUE,"Ctrl",0));



        // Keys outside the main grid, looked up by tag. HashMap.get returns null for a tag not
        // listed here, so callers must use these exact strings.
        navigationKeys.put("insert_tag",new InteractionItem(LdMessage.KeyEvent.LD_INSERT_VALUE,"Insert",0));
        navigationKeys.put("home_tag",new InteractionItem(LdMessage.KeyEvent.LD_HOME_VALUE,"Home",0));
        navigationKeys.put("page_up",new InteractionItem(LdMessage.KeyEvent.LD_PRIOR_VALUE,"PgUp",0));
        navigationKeys.put("dele_tag",new InteractionItem(LdMessage.KeyEvent.LD_DELETE_VALUE,"Delete",0));
        navigationKeys.put("end_tag",new InteractionItem(LdMessage.KeyEvent.LD_END_VALUE,"End",0));
        navigationKeys.put("page_down",new InteractionItem(LdMessage.KeyEvent.LD_NEXT_VALUE,"PgDn",0));
        // The numeric keypad digits, tagged num_0 to num_9.
        navigationKeys.put("num_0",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD0_VALUE,"Num0",0));
        navigationKeys.put("num_1",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD1_VALUE,"Num1",0));
        navigationKeys.put("num_2",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD2_VALUE,"Num2",0));
        navigationKeys.put("num_3",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD3_VALUE,"Num3",0));
        navigationKeys.put("num_4",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD4_VALUE,"Num4",0));
        navigationKeys.put("num_5",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD5_VALUE,"Num5",0));
        navigationKeys.put("num_6",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD6_VALUE,"Num6",0));
        navigationKeys.put("num_7",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD7_VALUE,"Num7",0));
        navigationKeys.put("num_8",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD8_VALUE,"Num8",0));
        navigationKeys.put("num_9",new InteractionItem(LdMessage.KeyEvent.LD_NUMPAD9_VALUE,"Num9",0));
        // The arrow keys are also stored under num_ tags (num_u, num_l, num_d, num_r), although
        // their codes are the plain arrow keys, not keypad keys.
        navigationKeys.put("num_u",new InteractionItem(LdMessage.KeyEvent.LD_UP_VALUE,"Up",0));
        navigationKeys.put("num_l",new InteractionItem(LdMessage.KeyEvent.LD_LEFT_VALUE,"Left",0));
        navigationKeys.put("num_d",new InteractionItem(LdMessage.KeyEvent.LD_DOWN_VALUE,"Down",0));
        navigationKeys.put("num_r",new InteractionItem(LdMessage.KeyEvent.LD_RIGHT_VALUE,"Right",0));


    }
}
