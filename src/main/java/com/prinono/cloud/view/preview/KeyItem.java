/*
 * Describes on-screen keyboard keys and holds three fixed layouts of them as lists of rows. Each
 * item pairs a key code from LdMessage.KeyEvent with a display label and sizing values, plus a
 * visibility flag and an optional icon resource. MAIN_ROWS holds the six rows of the main block.
 * CONTROL_ROWS and MOUSE_ROWS hold blocks of navigation keys and arrows, and the mouse variant
 * swaps one hidden row for two mouse buttons. All three tables are built once in static
 * initializers when the class is first loaded.
 */
package com.prinono.cloud.view.preview;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.List;

public class KeyItem {

    /**
     * Text drawn on the key; a "\n" splits it into two lines, and hidden filler cells use an empty
     * string.
     */
    public String name;

    /**
     * Key code from the LdMessage.KeyEvent values. FN and every filler cell share
     * LD_UNKNOWN_VALUE, so the code alone does not identify an item.
     */
    public int code;

    /**
     * Multipliers relative to a standard key of 1. In MAIN_ROWS row 1, for example, 13 keys of 1
     * plus Back at 1.5 give 14.5 units.
     */
    public float widthScale = 1f;
    public float heightScale = 1f;
    /**
     * Default label size; the two-line labels in the tables use 8 instead.
     */
    public float textSize = 11;

    /**
     * false marks a cell that keeps its place in a row but shows no key; every such cell in the
     * tables also has an empty name and LD_UNKNOWN_VALUE.
     */
    public boolean visible = true;
    /**
     * Stays -1 unless the seven-argument constructor passes a drawable resource; only the two
     * mouse-button items do so.
     */
    public int iconRes = -1;

    /**
     * Keeps every default: both scales 1, text size 11, visible, and icon -1.
     */
    public KeyItem(int keyCode, String keyName) {
        this.code = keyCode;
        this.name = keyName;
    }

    /**
     * Leaves visible true and iconRes -1.
     */
    public KeyItem(int keyCode, String keyName, float widthScale, float heightScale, float textSize) {
        this.code = keyCode;
        this.name = keyName;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.textSize = textSize;
    }

    public KeyItem(int keyCode, String keyName, float widthScale, float heightScale, float textSize, boolean visible, int iconRes) {
        this.code = keyCode;
        this.name = keyName;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.textSize = textSize;
        this.visible = visible;
        this.iconRes = iconRes;
    }

    /**
     * Used for every cell in CONTROL_ROWS and for all but the mouse buttons in MOUSE_ROWS; both
     * scales stay 1.
     */
    public KeyItem(int keyCode, String keyName, float textSize, boolean visible) {
        this.code = keyCode;
        this.name = keyName;
        this.textSize = textSize;
        this.visible = visible;
    }


    /**
     * Six rows in top-to-bottom order. final fixes only the reference, so the lists stay mutable
     * and are shared by every reader of this class.
     */
    public static final List<List<KeyItem>> MAIN_ROWS = new ArrayList<>();

    static {
        //0
        List<KeyItem> mainItem0 = new ArrayList<>();
        //1
        List<KeyItem> mainItem1 = new ArrayList<>();
        //2
        List<KeyItem> mainItem2 = new ArrayList<>();
        //3
        List<KeyItem> mainItem3 = new ArrayList<>();
        //4
        List<KeyItem> mainItem4 = new ArrayList<>();
        //5
        List<KeyItem> mainItem5 = new ArrayList<>();
        // Each row list is added before it is filled; MAIN_ROWS stores the same object, so the
        // later add calls still show up through it.
        MAIN_ROWS.add(mainItem0);
        MAIN_ROWS.add(mainItem1);
        MAIN_ROWS.add(mainItem2);
        MAIN_ROWS.add(mainItem3);
        MAIN_ROWS.add(mainItem4);
        MAIN_ROWS.add(mainItem5);
        // Row 0 holds Esc and F1 to F12, 13 items at width 1. F1, F5 and F9 alone use the
        // five-argument form, with a heightScale of 8.7 instead of 1.
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_ESC_VALUE, "Esc"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F1_VALUE, "F1", 1, 8.7f, 11));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F2_VALUE, "F2"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F3_VALUE, "F3"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F4_VALUE, "F4"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F5_VALUE, "F5", 1, 8.7f, 11));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F6_VALUE, "F6"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F7_VALUE, "F7"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F8_VALUE, "F8"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F9_VALUE, "F9", 1, 8.7f, 11));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F10_VALUE, "F10"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F11_VALUE, "F11"));
        mainItem0.add(new KeyItem(LdMessage.KeyEvent.LD_F12_VALUE, "F12"));
        // Each two-line label shows the shifted character above the plain one, at text size 8.
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_3_VALUE, "~\n`", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_1_VALUE, "!\n1", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_2_VALUE, "@\n2", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_3_VALUE, "#\n3", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_4_VALUE, "$\n4", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_5_VALUE, "%\n5", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_6_VALUE, "^\n6", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_7_VALUE, "&\n7", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_8_VALUE, "*\n8", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_9_VALUE, "(\n9", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_0_VALUE, ")\n0", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_MINUS_VALUE, "—\n-", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_PLUS_VALUE, "+\n=", 1, 1, 8));
        mainItem1.add(new KeyItem(LdMessage.KeyEvent.LD_BACK_VALUE, "Back", 1.5f, 1, 11));
        // Tab at 1.5 plus 13 keys of 1 gives 14.5 units, the same as row 1.
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_TAB_VALUE, "TAB", 1.5f, 1, 11));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_Q_VALUE, "Q"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_W_VALUE, "W"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_E_VALUE, "E"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_R_VALUE, "R"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_T_VALUE, "T"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_Y_VALUE, "Y"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_U_VALUE, "U"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_I_VALUE, "I"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_O_VALUE, "O"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_P_VALUE, "P"));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_4_VALUE, "{\n[", 1, 1, 8));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_6_VALUE, "}\n]", 1, 1, 8));
        mainItem2.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_5_VALUE, "|\n\\", 1, 1, 8));

        // Caps at 1.83, 11 keys of 1 and Enter at 1.75 give 14.58 units.
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_CAPITAL_VALUE, "Caps", 1.83f, 1, 11));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_A_VALUE, "A"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_S_VALUE, "S"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_D_VALUE, "D"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_F_VALUE, "F"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_G_VALUE, "G"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_H_VALUE, "H"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_J_VALUE, "J"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_K_VALUE, "K"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_L_VALUE, "L"));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_1_VALUE, ":\n;", 1, 1, 8));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_7_VALUE, "“\n‘", 1, 1, 8));
        mainItem3.add(new KeyItem(LdMessage.KeyEvent.LD_ENTER_VALUE, "Enter", 1.75f, 1, 11));

        // Both Shift keys are 2.33 wide, so the row totals 2 × 2.33 + 10 = 14.66 units. The left
        // and right codes tell the two apart despite the shared label.
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_LSHIFT_VALUE, "Shift", 2.33f, 1, 11));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_Z_VALUE, "Z"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_X_VALUE, "X"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_C_VALUE, "C"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_V_VALUE, "V"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_B_VALUE, "B"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_N_VALUE, "N"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_M_VALUE, "M"));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_COMMA_VALUE, "<\n,", 1, 1, 8));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_PERIOD_VALUE, ">\n.", 1, 1, 8));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_OEM_2_VALUE, "?\n/", 1, 1, 8));
        mainItem4.add(new KeyItem(LdMessage.KeyEvent.LD_RSHIFT_VALUE, "Shift", 2.33f, 1, 11));

        // Six keys at 1.11 plus Space at 8.42 give 15.08 units. The two Alt keys and the two Ctrl
        // keys share labels but have distinct left and right codes.
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_LCONTROL_VALUE, "Ctrl", 1.11f, 1, 11));
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_LWIN_VALUE, "Win", 1.11f, 1, 11));
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_LMENU_VALUE, "Alt", 1.11f, 1, 11));
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_SPACE_VALUE, "Space", 8.42f, 1, 11));
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_RMENU_VALUE, "Alt", 1.11f, 1, 11));
        // FN carries LD_UNKNOWN_VALUE, the same code as the hidden filler cells.
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "FN", 1.11f, 1, 11));
        mainItem5.add(new KeyItem(LdMessage.KeyEvent.LD_RCONTROL_VALUE, "Ctrl", 1.11f, 1, 11));

    }

    /**
     * Six rows of three cells each; rows 3 and 4 use hidden filler so the arrows line up in the
     * same grid.
     */
    public static final List<List<KeyItem>> CONTROL_ROWS = new ArrayList<>();

    static {
        //0
        List<KeyItem> controlItem0 = new ArrayList<>();
        //1
        List<KeyItem> controlItem1 = new ArrayList<>();
        //2
        List<KeyItem> controlItem2 = new ArrayList<>();
        //3
        List<KeyItem> controlItem3 = new ArrayList<>();
        //4
        List<KeyItem> controlItem4 = new ArrayList<>();
        //5
        List<KeyItem> controlItem5 = new ArrayList<>();
        CONTROL_ROWS.add(controlItem0);
        CONTROL_ROWS.add(controlItem1);
        CONTROL_ROWS.add(controlItem2);
        CONTROL_ROWS.add(controlItem3);
        CONTROL_ROWS.add(controlItem4);
        CONTROL_ROWS.add(controlItem5);

        // Multi-word key names are split over two lines at text size 8.
        controlItem0.add(new KeyItem(LdMessage.KeyEvent.LD_SNAPSHOT_VALUE, "Print\nScreen", 8, true));
        controlItem0.add(new KeyItem(LdMessage.KeyEvent.LD_SCROLL_VALUE, "Scroll\nLock", 8, true));
        controlItem0.add(new KeyItem(LdMessage.KeyEvent.LD_PAUSE_VALUE, "Pause\nBreak", 8, true));
        controlItem1.add(new KeyItem(LdMessage.KeyEvent.LD_INSERT_VALUE, "Insert", 8, true));
        controlItem1.add(new KeyItem(LdMessage.KeyEvent.LD_HOME_VALUE, "Home", 8, true));
        controlItem1.add(new KeyItem(LdMessage.KeyEvent.LD_PRIOR_VALUE, "Page\nUp", 8, true));
        controlItem2.add(new KeyItem(LdMessage.KeyEvent.LD_DELETE_VALUE, "Delete", 8, true));
        controlItem2.add(new KeyItem(LdMessage.KeyEvent.LD_END_VALUE, "End", 8, true));
        controlItem2.add(new KeyItem(LdMessage.KeyEvent.LD_NEXT_VALUE, "Page\nDown", 8, true));
        // Row 3 is fully hidden, leaving an empty band between the navigation keys and the arrows.
        controlItem3.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        controlItem3.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        controlItem3.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        // The up arrow sits at index 1 between two hidden cells, so it stands above the down arrow
        // at index 1 of row 5.
        controlItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        controlItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UP_VALUE, "↑", 11, true));
        controlItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        controlItem5.add(new KeyItem(LdMessage.KeyEvent.LD_LEFT_VALUE, "←", 11, true));
        controlItem5.add(new KeyItem(LdMessage.KeyEvent.LD_DOWN_VALUE, "↓", 11, true));
        controlItem5.add(new KeyItem(LdMessage.KeyEvent.LD_RIGHT_VALUE, "→", 11, true));

    }

    /**
     * Same as CONTROL_ROWS except for row 3. The items are created separately, so changing one
     * table does not touch the other.
     */
    public static final List<List<KeyItem>> MOUSE_ROWS = new ArrayList<>();

    static {
        //0
        List<KeyItem> mouseItem0 = new ArrayList<>();
        //1
        List<KeyItem> mouseItem1 = new ArrayList<>();
        //2
        List<KeyItem> mouseItem2 = new ArrayList<>();
        //3
        List<KeyItem> mouseItem3 = new ArrayList<>();
        //4
        List<KeyItem> mouseItem4 = new ArrayList<>();
        //5
        List<KeyItem> mouseItem5 = new ArrayList<>();
        MOUSE_ROWS.add(mouseItem0);
        MOUSE_ROWS.add(mouseItem1);
        MOUSE_ROWS.add(mouseItem2);
        MOUSE_ROWS.add(mouseItem3);
        MOUSE_ROWS.add(mouseItem4);
        MOUSE_ROWS.add(mouseItem5);

        mouseItem0.add(new KeyItem(LdMessage.KeyEvent.LD_SNAPSHOT_VALUE, "Print\nScreen", 8, true));
        mouseItem0.add(new KeyItem(LdMessage.KeyEvent.LD_SCROLL_VALUE, "Scroll\nLock", 8, true));
        mouseItem0.add(new KeyItem(LdMessage.KeyEvent.LD_PAUSE_VALUE, "Pause\nBreak", 8, true));
        mouseItem1.add(new KeyItem(LdMessage.KeyEvent.LD_INSERT_VALUE, "Insert", 8, true));
        mouseItem1.add(new KeyItem(LdMessage.KeyEvent.LD_HOME_VALUE, "Home", 8, true));
        mouseItem1.add(new KeyItem(LdMessage.KeyEvent.LD_PRIOR_VALUE, "Page\nUp", 8, true));
        mouseItem2.add(new KeyItem(LdMessage.KeyEvent.LD_DELETE_VALUE, "Delete", 8, true));
        mouseItem2.add(new KeyItem(LdMessage.KeyEvent.LD_END_VALUE, "End", 8, true));
        mouseItem2.add(new KeyItem(LdMessage.KeyEvent.LD_NEXT_VALUE, "Page\nDown", 8, true));
        // Row 3 has two items instead of three: the left and right mouse buttons, each 2.33 wide
        // (4.66 units in total) and each with an icon. The Chinese labels read left mouse button
        // and right mouse button.
        mouseItem3.add(new KeyItem(LdMessage.KeyEvent.LD_LBUTTON_VALUE, "鼠标左键", 2.33f, 1, 8, true,R.drawable.ic_game_left_mouse));
        mouseItem3.add(new KeyItem(LdMessage.KeyEvent.LD_RBUTTON_VALUE, "鼠标右键", 2.33f, 1, 8, true,R.drawable.ic_game_right_mouse));
        // Hidden filler around the up arrow, as in CONTROL_ROWS row 4.
        mouseItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        mouseItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UP_VALUE, "↑", 11, true));
        mouseItem4.add(new KeyItem(LdMessage.KeyEvent.LD_UNKNOWN_VALUE, "", 8, false));
        mouseItem5.add(new KeyItem(LdMessage.KeyEvent.LD_LEFT_VALUE, "←", 11, true));
        mouseItem5.add(new KeyItem(LdMessage.KeyEvent.LD_DOWN_VALUE, "↓", 11, true));
        mouseItem5.add(new KeyItem(LdMessage.KeyEvent.LD_RIGHT_VALUE, "→", 11, true));


    }
}
