/*
 * Holds typed references to a fixed set of views from the game_key_config_edit_view layout, so
 * callers reach those views as fields instead of searching the view tree themselves. Control
 * enters through either inflate method or through bind directly, and both inflate paths end in
 * bind. bind looks up each id in a fixed order and passes the results to the private constructor
 * in the same positional order. Every field is final and set once in the constructor. The class
 * keeps no static state, so each inflate or bind call builds a new, independent set of references.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * Implements the ViewBinding contract by exposing the layout root through getRoot. The constructor
 * is private, so the static inflate and bind methods are the only ways to get an instance.
 */
public final class GameKeyConfigEditViewBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned unchanged by getRoot. It is typed FrameLayout because bind
   * casts the view it receives to that class before constructing the binding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is filled from one findViewById result in bind and is never reassigned. The
   * NonNull annotation holds because bind throws instead of calling the constructor whenever any
   * lookup returns null.
   */
  @NonNull
  public final TextView addGroupKey;

  @NonNull
  public final TextView addJoypadKey;

  @NonNull
  public final TextView addKey;

  @NonNull
  public final TextView addSkillRing;

  @NonNull
  public final TextView addSkillRingTips;

  @NonNull
  public final TextView clear;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout combineContainer;

  @NonNull
  public final ImageView combineKeyClose;

  @NonNull
  public final TextView combineKeySave;

  @NonNull
  public final TextView commonKey;

  @NonNull
  public final LinearLayout commonKeyContainer;

  @NonNull
  public final ImageView commonKeyUnder;

  @NonNull
  public final Space containerSpace;

  /**
   * The only field typed with a class from the imported third-party widget library. The view with
   * id content must be an RTextView or a subclass of it, or the typed assignment in bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final RTextView content;

  @NonNull
  public final TextView del;

  @NonNull
  public final FrameLayout delayInputContainer;

  @NonNull
  public final LinearLayout descShowOnlyLayout;

  /**
   * Bound to the view whose id is direction_click, not an id that matches this field name.
   * Renaming the field or the id means keeping the matching lookup in bind in step.
   */
  @NonNull
  public final TextView moveModeButton;

  @NonNull
  public final EditText editConfigName;

  @NonNull
  public final ImageView editKeyClose;

  @NonNull
  public final ImageView gamepadLtrb;

  @NonNull
  public final ImageView gamepadWasd;

  /**
   * Bound to the view whose id is header_edit_key; the field name does not follow the id.
   */
  @NonNull
  public final LinearLayout itemEditBar;

  @NonNull
  public final FrameLayout headerKeyImageContainer;

  /**
   * Bound to the view whose id is header_normal. It sits next to itemEditBar (header_edit_key) and
   * headerSkillRing (header_skill_ring), which are bound from ids with the same header_ prefix.
   */
  @NonNull
  public final LinearLayout menuBar;

  @NonNull
  public final LinearLayout headerSkillRing;

  @NonNull
  public final ImageView hideEditHeader;

  @NonNull
  public final ImageView inputClose;

  /**
   * Bound to the view whose id is input_container, a LinearLayout distinct from the FrameLayout
   * bound from input_content_container.
   */
  @NonNull
  public final LinearLayout inputPanel;

  @NonNull
  public final FrameLayout inputContentContainer;

  @NonNull
  public final LinearLayout inputKeyMouseTab;

  /**
   * Bound to the view whose id is input_new. Its counterpart inputOld keeps a name that follows
   * its id input_old, so the two names are not symmetric.
   */
  @NonNull
  public final FrameLayout newKeyPreview;

  @NonNull
  public final FrameLayout inputOld;

  @NonNull
  public final TextView inputReplace;

  @NonNull
  public final LinearLayout inputReplaceContainer;

  @NonNull
  public final TextView inputSave;

  @NonNull
  public final TextView inputTips;

  @NonNull
  public final TextView itemDel;

  @NonNull
  public final TextView itemReplace;

  @NonNull
  public final TextView joystick;

  @NonNull
  public final FrameLayout joystickContainer;

  @NonNull
  public final TextView joystickRocker;

  @NonNull
  public final FrameLayout joystickRockerContainer;

  @NonNull
  public final ImageView joystickRockerUnder;

  @NonNull
  public final ImageView joystickUnder;

  @NonNull
  public final LinearLayout keyConfigActions;

  @NonNull
  public final EditText keyName;

  @NonNull
  public final LinearLayout keySensitivityLayout;

  @NonNull
  public final LinearLayout keySensitivitySeekbarLayout;

  @NonNull
  public final TextView keyboard;

  @NonNull
  public final LinearLayout keyboardContainer;

  @NonNull
  public final ImageView keyboardUnder;

  /**
   * Rows line1 through line6 are six separate fields with matching ids, not an array. Code that
   * walks every row has to name each one, and adding a seventh row means adding a field, a
   * constructor parameter, an assignment and a lookup.
   */
  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final LinearLayout line5;

  @NonNull
  public final LinearLayout line6;

  @NonNull
  public final LinearLayout midKeyboardContainer;

  @NonNull
  public final TextView moba;

  @NonNull
  public final LinearLayout mobaContainer;

  @NonNull
  public final ImageView mobaUnder;

  @NonNull
  public final TextView mouse;

  @NonNull
  public final LinearLayout mouseContainer;

  @NonNull
  public final ImageView mouseUnder;

  @NonNull
  public final ImageView mouseWheel;

  @NonNull
  public final LinearLayout moveableKey;

  @NonNull
  public final LinearLayout moveableKeyContainer;

  @NonNull
  public final TextView moveableKeyText;

  /**
   * Bound to the view whose id is normal_click; the field name does not follow the id.
   */
  @NonNull
  public final TextView fixedModeButton;

  @NonNull
  public final LinearLayout numKeyboardContainer;

  /**
   * Bound to the view whose id is press_click; the field name does not follow the id.
   */
  @NonNull
  public final TextView lockWhenPressButton;

  @NonNull
  public final Button questionBtn;

  /**
   * Bound to the RecyclerView whose id is recycle_view_combine. The binding only holds the
   * reference and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView combineKeyList;

  /**
   * Bound to the view whose id is release_click; the field name does not follow the id.
   */
  @NonNull
  public final TextView autoUpButton;

  @NonNull
  public final ImageView replaceKeyClose;

  /**
   * The SeekBar fields and their ...Value TextView fields are bound as independent references. The
   * binding sets no listener that ties a bar to its text, so any link between them has to be set
   * up after binding.
   */
  @NonNull
  public final SeekBar seekbarKeyAlpha;

  @NonNull
  public final TextView seekbarKeyAlphaValue;

  @NonNull
  public final SeekBar seekbarKeySensitivityX;

  @NonNull
  public final TextView seekbarKeySensitivityXValue;

  @NonNull
  public final SeekBar seekbarKeySensitivityY;

  @NonNull
  public final TextView seekbarKeySensitivityYValue;

  @NonNull
  public final SeekBar seekbarKeySize;

  @NonNull
  public final TextView seekbarKeySizeValue;

  @NonNull
  public final ImageView showEditHeader;

  /**
   * Typed as the framework android.widget.Switch, so the view with id show_key_desc_only must be
   * that class or a subclass of it.
   */
  @NonNull
  public final Switch showKeyDescOnly;

  @NonNull
  public final TextView sillRingWheel;

  @NonNull
  public final ImageView skillRingClose;

  @NonNull
  public final FrameLayout skillRingGuild;

  @NonNull
  public final LinearLayout skillRingKeyType;

  @NonNull
  public final TextView skillRingMenu;

  @NonNull
  public final ImageView skillRingQue;

  @NonNull
  public final TextView skillRingSave;

  @NonNull
  public final TextView tvKeySensitivity;

  @NonNull
  public final TextView viewControl;

  /**
   * The last six fields, from moreButton through singleKeyTitle, take the last six places in the
   * constructor parameter list, in the lookup order in bind and in the constructor call, although
   * the constructor assigns them first.
   */
  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView saveConfigButton;

  @NonNull
  public final LinearLayout moreMenu;

  @NonNull
  public final FrameLayout moreOverlay;

  @NonNull
  public final TextView singleKeyTitle;

  /**
   * Takes every view by position. Many neighbouring parameters share the type TextView or
   * LinearLayout, so two swapped arguments in the call from bind still compile and silently bind
   * the wrong views. The parameter order must be kept identical to the argument order in bind.
   */
  private GameKeyConfigEditViewBinding(@NonNull FrameLayout rootView, @NonNull TextView addGroupKey,
                                       @NonNull TextView addJoypadKey, @NonNull TextView addKey,
                                       @NonNull TextView addSkillRing, @NonNull TextView addSkillRingTips,
                                       @NonNull TextView clear, @NonNull ImageView close,
                                       @NonNull FrameLayout combineContainer,
                                       @NonNull ImageView combineKeyClose,
                                       @NonNull TextView combineKeySave, @NonNull TextView commonKey,
                                       @NonNull LinearLayout commonKeyContainer,
                                       @NonNull ImageView commonKeyUnder,
                                       @NonNull Space containerSpace, @NonNull RTextView content,
                                       @NonNull TextView del, @NonNull FrameLayout delayInputContainer,
                                       @NonNull LinearLayout descShowOnlyLayout,
                                       @NonNull TextView moveModeButton, @NonNull EditText editConfigName,
                                       @NonNull ImageView editKeyClose, @NonNull ImageView gamepadLtrb,
                                       @NonNull ImageView gamepadWasd,
                                       @NonNull LinearLayout itemEditBar,
                                       @NonNull FrameLayout headerKeyImageContainer,
                                       @NonNull LinearLayout menuBar,
                                       @NonNull LinearLayout headerSkillRing,
                                       @NonNull ImageView hideEditHeader, @NonNull ImageView inputClose,
                                       @NonNull LinearLayout inputPanel,
                                       @NonNull FrameLayout inputContentContainer,
                                       @NonNull LinearLayout inputKeyMouseTab,
                                       @NonNull FrameLayout newKeyPreview, @NonNull FrameLayout inputOld,
                                       @NonNull TextView inputReplace,
                                       @NonNull LinearLayout inputReplaceContainer,
                                       @NonNull TextView inputSave, @NonNull TextView inputTips,
                                       @NonNull TextView itemDel, @NonNull TextView itemReplace,
                                       @NonNull TextView joystick,
                                       @NonNull FrameLayout joystickContainer,
                                       @NonNull TextView joystickRocker,
                                       @NonNull FrameLayout joystickRockerContainer,
                                       @NonNull ImageView joystickRockerUnder,
                                       @NonNull ImageView joystickUnder,
                                       @NonNull LinearLayout keyConfigActions, @NonNull EditText keyName,
                                       @NonNull LinearLayout keySensitivityLayout,
                                       @NonNull LinearLayout keySensitivitySeekbarLayout,
                                       @NonNull TextView keyboard,
                                       @NonNull LinearLayout keyboardContainer,
                                       @NonNull ImageView keyboardUnder, @NonNull LinearLayout line1,
                                       @NonNull LinearLayout line2, @NonNull LinearLayout line3,
                                       @NonNull LinearLayout line4, @NonNull LinearLayout line5,
                                       @NonNull LinearLayout line6,
                                       @NonNull LinearLayout midKeyboardContainer, @NonNull TextView moba,
                                       @NonNull LinearLayout mobaContainer, @NonNull ImageView mobaUnder,
                                       @NonNull TextView mouse, @NonNull LinearLayout mouseContainer,
                                       @NonNull ImageView mouseUnder, @NonNull ImageView mouseWheel,
                                       @NonNull LinearLayout moveableKey,
                                       @NonNull LinearLayout moveableKeyContainer,
                                       @NonNull TextView moveableKeyText, @NonNull TextView fixedModeButton,
                                       @NonNull LinearLayout numKeyboardContainer,
                                       @NonNull TextView lockWhenPressButton, @NonNull Button questionBtn,
                                       @NonNull RecyclerView combineKeyList,
                                       @NonNull TextView autoUpButton,
                                       @NonNull ImageView replaceKeyClose,
                                       @NonNull SeekBar seekbarKeyAlpha,
                                       @NonNull TextView seekbarKeyAlphaValue,
                                       @NonNull SeekBar seekbarKeySensitivityX,
                                       @NonNull TextView seekbarKeySensitivityXValue,
                                       @NonNull SeekBar seekbarKeySensitivityY,
                                       @NonNull TextView seekbarKeySensitivityYValue,
                                       @NonNull SeekBar seekbarKeySize,
                                       @NonNull TextView seekbarKeySizeValue,
                                       @NonNull ImageView showEditHeader,
                                       @NonNull Switch showKeyDescOnly,
                                       @NonNull TextView sillRingWheel,
                                       @NonNull ImageView skillRingClose,
                                       @NonNull FrameLayout skillRingGuild,
                                       @NonNull LinearLayout skillRingKeyType,
                                       @NonNull TextView skillRingMenu,
                                       @NonNull ImageView skillRingQue,
                                       @NonNull TextView skillRingSave,
                                       @NonNull TextView tvKeySensitivity,
                                       @NonNull TextView viewControl, @NonNull TextView moreButton, @NonNull TextView saveConfigButton, @NonNull LinearLayout moreMenu, @NonNull FrameLayout moreOverlay, @NonNull TextView singleKeyTitle) {
    // Assignment order has no effect: each statement copies one parameter into its own final
    // field, and none reads another field.
    this.rootView = rootView;
    this.singleKeyTitle = singleKeyTitle;
    this.moreOverlay = moreOverlay;
    this.moreMenu = moreMenu;
    this.saveConfigButton = saveConfigButton;
    this.moreButton = moreButton;
    this.addGroupKey = addGroupKey;
    this.addJoypadKey = addJoypadKey;
    this.addKey = addKey;
    this.addSkillRing = addSkillRing;
    this.addSkillRingTips = addSkillRingTips;
    this.clear = clear;
    this.close = close;
    this.combineContainer = combineContainer;
    this.combineKeyClose = combineKeyClose;
    this.combineKeySave = combineKeySave;
    this.commonKey = commonKey;
    this.commonKeyContainer = commonKeyContainer;
    this.commonKeyUnder = commonKeyUnder;
    this.containerSpace = containerSpace;
    this.content = content;
    this.del = del;
    this.delayInputContainer = delayInputContainer;
    this.descShowOnlyLayout = descShowOnlyLayout;
    this.moveModeButton = moveModeButton;
    this.editConfigName = editConfigName;
    this.editKeyClose = editKeyClose;
    this.gamepadLtrb = gamepadLtrb;
    this.gamepadWasd = gamepadWasd;
    this.itemEditBar = itemEditBar;
    this.headerKeyImageContainer = headerKeyImageContainer;
    this.menuBar = menuBar;
    this.headerSkillRing = headerSkillRing;
    this.hideEditHeader = hideEditHeader;
    this.inputClose = inputClose;
    this.inputPanel = inputPanel;
    this.inputContentContainer = inputContentContainer;
    this.inputKeyMouseTab = inputKeyMouseTab;
    this.newKeyPreview = newKeyPreview;
    this.inputOld = inputOld;
    this.inputReplace = inputReplace;
    this.inputReplaceContainer = inputReplaceContainer;
    this.inputSave = inputSave;
    this.inputTips = inputTips;
    this.itemDel = itemDel;
    this.itemReplace = itemReplace;
    this.joystick = joystick;
    this.joystickContainer = joystickContainer;
    this.joystickRocker = joystickRocker;
    this.joystickRockerContainer = joystickRockerContainer;
    this.joystickRockerUnder = joystickRockerUnder;
    this.joystickUnder = joystickUnder;
    this.keyConfigActions = keyConfigActions;
    this.keyName = keyName;
    this.keySensitivityLayout = keySensitivityLayout;
    this.keySensitivitySeekbarLayout = keySensitivitySeekbarLayout;
    this.keyboard = keyboard;
    this.keyboardContainer = keyboardContainer;
    this.keyboardUnder = keyboardUnder;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.midKeyboardContainer = midKeyboardContainer;
    this.moba = moba;
    this.mobaContainer = mobaContainer;
    this.mobaUnder = mobaUnder;
    this.mouse = mouse;
    this.mouseContainer = mouseContainer;
    this.mouseUnder = mouseUnder;
    this.mouseWheel = mouseWheel;
    this.moveableKey = moveableKey;
    this.moveableKeyContainer = moveableKeyContainer;
    this.moveableKeyText = moveableKeyText;
    this.fixedModeButton = fixedModeButton;
    this.numKeyboardContainer = numKeyboardContainer;
    this.lockWhenPressButton = lockWhenPressButton;
    this.questionBtn = questionBtn;
    this.combineKeyList = combineKeyList;
    this.autoUpButton = autoUpButton;
    this.replaceKeyClose = replaceKeyClose;
    this.seekbarKeyAlpha = seekbarKeyAlpha;
    this.seekbarKeyAlphaValue = seekbarKeyAlphaValue;
    this.seekbarKeySensitivityX = seekbarKeySensitivityX;
    this.seekbarKeySensitivityXValue = seekbarKeySensitivityXValue;
    this.seekbarKeySensitivityY = seekbarKeySensitivityY;
    this.seekbarKeySensitivityYValue = seekbarKeySensitivityYValue;
    this.seekbarKeySize = seekbarKeySize;
    this.seekbarKeySizeValue = seekbarKeySizeValue;
    this.showEditHeader = showEditHeader;
    this.showKeyDescOnly = showKeyDescOnly;
    this.sillRingWheel = sillRingWheel;
    this.skillRingClose = skillRingClose;
    this.skillRingGuild = skillRingGuild;
    this.skillRingKeyType = skillRingKeyType;
    this.skillRingMenu = skillRingMenu;
    this.skillRingQue = skillRingQue;
    this.skillRingSave = skillRingSave;
    this.tvKeySensitivity = tvKeySensitivity;
    this.viewControl = viewControl;
  }

  /**
   * Returns the root handed to the constructor, which is the same view object passed to bind. It
   * performs no lookup and never returns null.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. The root view is inflated with no parent to resolve
   * its layout attributes, and the caller must add getRoot to a view hierarchy before it can be
   * shown.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds its root to parent, then binds the root's views. When
   * attachToParent is true, parent must be non-null, because it is dereferenced in the addView
   * call.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root from the
    // parent, while attach stays false. When attach is true, LayoutInflater.inflate returns the
    // parent rather than the layout's root. Passing false keeps root pointing at the layout's own
    // FrameLayout, which bind needs.
    View root = inflater.inflate(R.layout.game_key_config_edit_view, parent, false);
    // Attaching is done by hand after inflation so that root still refers to the layout's root
    // view. For example, with attachToParent true and a null parent, this call throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, yet its lookups search from root downward, so views the parent
    // already held are never matched even if their ids coincide with ones in this layout.
    return bind(root);
  }

  /**
   * Accepts any view, whether inflated here or obtained elsewhere, as long as it is a FrameLayout
   * containing every id looked up below. Each successful call builds a fresh binding from the
   * current view tree.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding bind(@NonNull View rootView) {
    // Stops at the first view that is missing and reports its id.
    int id;
    // The labelled block serves as an early exit. Every break jumps past the block to the code
    // that reports the missing id, and the only way out with a binding is the return at the end of
    // the block.
    missingId: {
      // id is set before each lookup so that, at any break, it still names the lookup that failed.
      // For example, if add_key is missing but add_group_key and add_joypad_key are found, the
      // break after the third lookup leaves id equal to R.id.add_key.
      id = R.id.add_group_key;
      // findViewById is generic, and assigning its result to a TextView local inserts a cast. A
      // view found under this id but of an unrelated class raises a ClassCastException here, not
      // the missing-view exception.
      TextView addGroupKey = rootView.findViewById(id);
      // A null result means no view with this id exists under rootView, including rootView itself.
      // Leaving at the first null means at most one missing id is reported per call, even when
      // several are absent.
      if (addGroupKey == null) {
        break missingId;
      }

      id = R.id.add_joypad_key;
      TextView addJoypadKey = rootView.findViewById(id);
      if (addJoypadKey == null) {
        break missingId;
      }

      id = R.id.add_key;
      TextView addKey = rootView.findViewById(id);
      if (addKey == null) {
        break missingId;
      }

      id = R.id.add_skill_ring;
      TextView addSkillRing = rootView.findViewById(id);
      if (addSkillRing == null) {
        break missingId;
      }

      id = R.id.add_skill_ring_tips;
      TextView addSkillRingTips = rootView.findViewById(id);
      if (addSkillRingTips == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.combine_container;
      FrameLayout combineContainer = rootView.findViewById(id);
      if (combineContainer == null) {
        break missingId;
      }

      id = R.id.combine_key_close;
      ImageView combineKeyClose = rootView.findViewById(id);
      if (combineKeyClose == null) {
        break missingId;
      }

      id = R.id.combine_key_save;
      TextView combineKeySave = rootView.findViewById(id);
      if (combineKeySave == null) {
        break missingId;
      }

      // The commonKey ids mix camelCase with snake_case suffixes, such as commonKey_container. The
      // R field names must be written exactly as the ids are declared in the layout.
      id = R.id.commonKey;
      TextView commonKey = rootView.findViewById(id);
      if (commonKey == null) {
        break missingId;
      }

      id = R.id.commonKey_container;
      LinearLayout commonKeyContainer = rootView.findViewById(id);
      if (commonKeyContainer == null) {
        break missingId;
      }

      id = R.id.commonKey_under;
      ImageView commonKeyUnder = rootView.findViewById(id);
      if (commonKeyUnder == null) {
        break missingId;
      }

      id = R.id.container_space;
      Space containerSpace = rootView.findViewById(id);
      if (containerSpace == null) {
        break missingId;
      }

      id = R.id.content;
      RTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.del;
      TextView del = rootView.findViewById(id);
      if (del == null) {
        break missingId;
      }

      id = R.id.delay_input_container;
      FrameLayout delayInputContainer = rootView.findViewById(id);
      if (delayInputContainer == null) {
        break missingId;
      }

      id = R.id.desc_show_only_layout;
      LinearLayout descShowOnlyLayout = rootView.findViewById(id);
      if (descShowOnlyLayout == null) {
        break missingId;
      }

      // The lookup for direction_click fills the moveModeButton local, so the field name here does
      // not follow the id.
      id = R.id.direction_click;
      TextView moveModeButton = rootView.findViewById(id);
      if (moveModeButton == null) {
        break missingId;
      }

      id = R.id.edit_config_name;
      EditText editConfigName = rootView.findViewById(id);
      if (editConfigName == null) {
        break missingId;
      }

      id = R.id.edit_key_close;
      ImageView editKeyClose = rootView.findViewById(id);
      if (editKeyClose == null) {
        break missingId;
      }

      id = R.id.gamepad_ltrb;
      ImageView gamepadLtrb = rootView.findViewById(id);
      if (gamepadLtrb == null) {
        break missingId;
      }

      id = R.id.gamepad_wasd;
      ImageView gamepadWasd = rootView.findViewById(id);
      if (gamepadWasd == null) {
        break missingId;
      }

      // The lookup for header_edit_key fills itemEditBar, and the one for header_normal below
      // fills menuBar.
      id = R.id.header_edit_key;
      LinearLayout itemEditBar = rootView.findViewById(id);
      if (itemEditBar == null) {
        break missingId;
      }

      id = R.id.header_key_image_container;
      FrameLayout headerKeyImageContainer = rootView.findViewById(id);
      if (headerKeyImageContainer == null) {
        break missingId;
      }

      id = R.id.header_normal;
      LinearLayout menuBar = rootView.findViewById(id);
      if (menuBar == null) {
        break missingId;
      }

      id = R.id.header_skill_ring;
      LinearLayout headerSkillRing = rootView.findViewById(id);
      if (headerSkillRing == null) {
        break missingId;
      }

      id = R.id.hide_edit_header;
      ImageView hideEditHeader = rootView.findViewById(id);
      if (hideEditHeader == null) {
        break missingId;
      }

      id = R.id.input_close;
      ImageView inputClose = rootView.findViewById(id);
      if (inputClose == null) {
        break missingId;
      }

      // The lookup for input_container fills inputPanel, and the one for input_new below fills
      // newKeyPreview.
      id = R.id.input_container;
      LinearLayout inputPanel = rootView.findViewById(id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.input_content_container;
      FrameLayout inputContentContainer = rootView.findViewById(id);
      if (inputContentContainer == null) {
        break missingId;
      }

      id = R.id.input_key_mouse_tab;
      LinearLayout inputKeyMouseTab = rootView.findViewById(id);
      if (inputKeyMouseTab == null) {
        break missingId;
      }

      id = R.id.input_new;
      FrameLayout newKeyPreview = rootView.findViewById(id);
      if (newKeyPreview == null) {
        break missingId;
      }

      id = R.id.input_old;
      FrameLayout inputOld = rootView.findViewById(id);
      if (inputOld == null) {
        break missingId;
      }

      id = R.id.input_replace;
      TextView inputReplace = rootView.findViewById(id);
      if (inputReplace == null) {
        break missingId;
      }

      id = R.id.input_replace_container;
      LinearLayout inputReplaceContainer = rootView.findViewById(id);
      if (inputReplaceContainer == null) {
        break missingId;
      }

      id = R.id.input_save;
      TextView inputSave = rootView.findViewById(id);
      if (inputSave == null) {
        break missingId;
      }

      id = R.id.input_tips;
      TextView inputTips = rootView.findViewById(id);
      if (inputTips == null) {
        break missingId;
      }

      id = R.id.item_del;
      TextView itemDel = rootView.findViewById(id);
      if (itemDel == null) {
        break missingId;
      }

      id = R.id.item_replace;
      TextView itemReplace = rootView.findViewById(id);
      if (itemReplace == null) {
        break missingId;
      }

      id = R.id.joystick;
      TextView joystick = rootView.findViewById(id);
      if (joystick == null) {
        break missingId;
      }

      id = R.id.joystick_container;
      FrameLayout joystickContainer = rootView.findViewById(id);
      if (joystickContainer == null) {
        break missingId;
      }

      id = R.id.joystick_rocker;
      TextView joystickRocker = rootView.findViewById(id);
      if (joystickRocker == null) {
        break missingId;
      }

      id = R.id.joystick_rocker_container;
      FrameLayout joystickRockerContainer = rootView.findViewById(id);
      if (joystickRockerContainer == null) {
        break missingId;
      }

      id = R.id.joystick_rocker_under;
      ImageView joystickRockerUnder = rootView.findViewById(id);
      if (joystickRockerUnder == null) {
        break missingId;
      }

      id = R.id.joystick_under;
      ImageView joystickUnder = rootView.findViewById(id);
      if (joystickUnder == null) {
        break missingId;
      }

      id = R.id.key_config_actions;
      LinearLayout keyConfigActions = rootView.findViewById(id);
      if (keyConfigActions == null) {
        break missingId;
      }

      id = R.id.key_name;
      EditText keyName = rootView.findViewById(id);
      if (keyName == null) {
        break missingId;
      }

      id = R.id.key_sensitivity_layout;
      LinearLayout keySensitivityLayout = rootView.findViewById(id);
      if (keySensitivityLayout == null) {
        break missingId;
      }

      id = R.id.key_sensitivity_seekbar_layout;
      LinearLayout keySensitivitySeekbarLayout = rootView.findViewById(id);
      if (keySensitivitySeekbarLayout == null) {
        break missingId;
      }

      id = R.id.keyboard;
      TextView keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.keyboard_container;
      LinearLayout keyboardContainer = rootView.findViewById(id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_under;
      ImageView keyboardUnder = rootView.findViewById(id);
      if (keyboardUnder == null) {
        break missingId;
      }

      // Each of the six rows is looked up and checked on its own. A layout with only five rows
      // fails at line6 and reports that id.
      id = R.id.line1;
      LinearLayout line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      LinearLayout line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      LinearLayout line6 = rootView.findViewById(id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.mid_keyboard_container;
      LinearLayout midKeyboardContainer = rootView.findViewById(id);
      if (midKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.moba;
      TextView moba = rootView.findViewById(id);
      if (moba == null) {
        break missingId;
      }

      id = R.id.moba_container;
      LinearLayout mobaContainer = rootView.findViewById(id);
      if (mobaContainer == null) {
        break missingId;
      }

      id = R.id.moba_under;
      ImageView mobaUnder = rootView.findViewById(id);
      if (mobaUnder == null) {
        break missingId;
      }

      id = R.id.mouse;
      TextView mouse = rootView.findViewById(id);
      if (mouse == null) {
        break missingId;
      }

      id = R.id.mouse_container;
      LinearLayout mouseContainer = rootView.findViewById(id);
      if (mouseContainer == null) {
        break missingId;
      }

      id = R.id.mouse_under;
      ImageView mouseUnder = rootView.findViewById(id);
      if (mouseUnder == null) {
        break missingId;
      }

      id = R.id.mouse_wheel;
      ImageView mouseWheel = rootView.findViewById(id);
      if (mouseWheel == null) {
        break missingId;
      }

      id = R.id.moveable_key;
      LinearLayout moveableKey = rootView.findViewById(id);
      if (moveableKey == null) {
        break missingId;
      }

      id = R.id.moveable_key_container;
      LinearLayout moveableKeyContainer = rootView.findViewById(id);
      if (moveableKeyContainer == null) {
        break missingId;
      }

      id = R.id.moveable_key_text;
      TextView moveableKeyText = rootView.findViewById(id);
      if (moveableKeyText == null) {
        break missingId;
      }

      // The lookups for normal_click, press_click, recycle_view_combine and release_click fill
      // fixedModeButton, lockWhenPressButton, combineKeyList and autoUpButton respectively.
      id = R.id.normal_click;
      TextView fixedModeButton = rootView.findViewById(id);
      if (fixedModeButton == null) {
        break missingId;
      }

      id = R.id.num_keyboard_container;
      LinearLayout numKeyboardContainer = rootView.findViewById(id);
      if (numKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.press_click;
      TextView lockWhenPressButton = rootView.findViewById(id);
      if (lockWhenPressButton == null) {
        break missingId;
      }

      id = R.id.question_btn;
      Button questionBtn = rootView.findViewById(id);
      if (questionBtn == null) {
        break missingId;
      }

      id = R.id.recycle_view_combine;
      RecyclerView combineKeyList = rootView.findViewById(id);
      if (combineKeyList == null) {
        break missingId;
      }

      id = R.id.release_click;
      TextView autoUpButton = rootView.findViewById(id);
      if (autoUpButton == null) {
        break missingId;
      }

      id = R.id.replace_key_close;
      ImageView replaceKeyClose = rootView.findViewById(id);
      if (replaceKeyClose == null) {
        break missingId;
      }

      // Each SeekBar is looked up just before its ...Value TextView, so a layout missing both
      // views of a pair reports the SeekBar id first.
      id = R.id.seekbar_key_alpha;
      SeekBar seekbarKeyAlpha = rootView.findViewById(id);
      if (seekbarKeyAlpha == null) {
        break missingId;
      }

      id = R.id.seekbar_key_alpha_value;
      TextView seekbarKeyAlphaValue = rootView.findViewById(id);
      if (seekbarKeyAlphaValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_x;
      SeekBar seekbarKeySensitivityX = rootView.findViewById(id);
      if (seekbarKeySensitivityX == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_x_value;
      TextView seekbarKeySensitivityXValue = rootView.findViewById(id);
      if (seekbarKeySensitivityXValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_y;
      SeekBar seekbarKeySensitivityY = rootView.findViewById(id);
      if (seekbarKeySensitivityY == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_y_value;
      TextView seekbarKeySensitivityYValue = rootView.findViewById(id);
      if (seekbarKeySensitivityYValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_size;
      SeekBar seekbarKeySize = rootView.findViewById(id);
      if (seekbarKeySize == null) {
        break missingId;
      }

      id = R.id.seekbar_key_size_value;
      TextView seekbarKeySizeValue = rootView.findViewById(id);
      if (seekbarKeySizeValue == null) {
        break missingId;
      }

      id = R.id.show_edit_header;
      ImageView showEditHeader = rootView.findViewById(id);
      if (showEditHeader == null) {
        break missingId;
      }

      id = R.id.show_key_desc_only;
      Switch showKeyDescOnly = rootView.findViewById(id);
      if (showKeyDescOnly == null) {
        break missingId;
      }

      id = R.id.sill_ring_wheel;
      TextView sillRingWheel = rootView.findViewById(id);
      if (sillRingWheel == null) {
        break missingId;
      }

      id = R.id.skill_ring_close;
      ImageView skillRingClose = rootView.findViewById(id);
      if (skillRingClose == null) {
        break missingId;
      }

      id = R.id.skill_ring_guild;
      FrameLayout skillRingGuild = rootView.findViewById(id);
      if (skillRingGuild == null) {
        break missingId;
      }

      id = R.id.skill_ring_key_type;
      LinearLayout skillRingKeyType = rootView.findViewById(id);
      if (skillRingKeyType == null) {
        break missingId;
      }

      id = R.id.skill_ring_menu;
      TextView skillRingMenu = rootView.findViewById(id);
      if (skillRingMenu == null) {
        break missingId;
      }

      id = R.id.skill_ring_que;
      ImageView skillRingQue = rootView.findViewById(id);
      if (skillRingQue == null) {
        break missingId;
      }

      id = R.id.skill_ring_save;
      TextView skillRingSave = rootView.findViewById(id);
      if (skillRingSave == null) {
        break missingId;
      }

      id = R.id.tv_key_sensitivity;
      TextView tvKeySensitivity = rootView.findViewById(id);
      if (tvKeySensitivity == null) {
        break missingId;
      }

      id = R.id.view_control;
      TextView viewControl = rootView.findViewById(id);
      if (viewControl == null) {
        break missingId;
      }

      // The final six lookups follow viewControl in the same order as the matching tail of the
      // constructor's parameter list, which keeps lookup order, parameters and call arguments
      // aligned.
      id = R.id.more_button;
      TextView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.save_config_button;
      TextView saveConfigButton = rootView.findViewById(id);
      if (saveConfigButton == null) {
        break missingId;
      }

      id = R.id.more_menu;
      LinearLayout moreMenu = rootView.findViewById(id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.more_overlay;
      FrameLayout moreOverlay = rootView.findViewById(id);
      if (moreOverlay == null) {
        break missingId;
      }

      id = R.id.single_key_title;
      TextView singleKeyTitle = rootView.findViewById(id);
      if (singleKeyTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast to FrameLayout happens after
      // all lookups, so a root of another type with a missing id reports the missing id, while a
      // complete root of another type fails with a ClassCastException. The arguments must match
      // the constructor's parameter order one for one.
      return new GameKeyConfigEditViewBinding((FrameLayout) rootView, addGroupKey, addJoypadKey,
          addKey, addSkillRing, addSkillRingTips, clear, close, combineContainer, combineKeyClose,
          combineKeySave, commonKey, commonKeyContainer, commonKeyUnder, containerSpace, content,
          del, delayInputContainer, descShowOnlyLayout, moveModeButton, editConfigName, editKeyClose,
          gamepadLtrb, gamepadWasd, itemEditBar, headerKeyImageContainer, menuBar,
          headerSkillRing, hideEditHeader, inputClose, inputPanel, inputContentContainer,
          inputKeyMouseTab, newKeyPreview, inputOld, inputReplace, inputReplaceContainer, inputSave,
          inputTips, itemDel, itemReplace, joystick, joystickContainer, joystickRocker,
          joystickRockerContainer, joystickRockerUnder, joystickUnder, keyConfigActions, keyName,
          keySensitivityLayout, keySensitivitySeekbarLayout, keyboard, keyboardContainer, keyboardUnder,
          line1, line2, line3, line4, line5, line6, midKeyboardContainer, moba, mobaContainer,
          mobaUnder, mouse, mouseContainer, mouseUnder, mouseWheel, moveableKey, moveableKeyContainer,
          moveableKeyText, fixedModeButton, numKeyboardContainer, lockWhenPressButton, questionBtn,
          combineKeyList, autoUpButton, replaceKeyClose, seekbarKeyAlpha, seekbarKeyAlphaValue,
          seekbarKeySensitivityX, seekbarKeySensitivityXValue, seekbarKeySensitivityY,
          seekbarKeySensitivityYValue, seekbarKeySize, seekbarKeySizeValue, showEditHeader,
          showKeyDescOnly, sillRingWheel, skillRingClose, skillRingGuild, skillRingKeyType,
          skillRingMenu, skillRingQue, skillRingSave, tvKeySensitivity, viewControl, moreButton, saveConfigButton, moreMenu, moreOverlay, singleKeyTitle);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns that
    // numeric id into its package:type/entry resource name so the message names the view instead
    // of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the absent view, so callers see the same exception type
    // whichever of the listed ids is missing. The message ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
