/*
 * Turns the game_view_control layout into an object with one typed public field for each required
 * child view. Either inflate method builds the view tree and passes its root to bind, or a caller
 * hands an existing tree straight to bind. bind looks up every required id in a fixed order. It
 * then builds the instance through the private constructor, or throws a NullPointerException
 * naming the first id it could not find. The instance attaches no listeners and sets no values, so
 * callers must do all reading, writing and wiring of the widgets.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * All fields are final and set once in the constructor, and the constructor is private, so
 * instances come only from bind and never change which views they point at.
 */
public final class GameViewControlBinding implements ViewBinding {
  /**
   * This is the same view object passed to bind, cast to LinearLayout; it stays private and is
   * reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, this is non-null whenever an instance exists, because bind
   * throws before construction if any lookup returns null.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final RTextView callMouse;

  @NonNull
  public final RTextView delayDrag;

  @NonNull
  public final RTextView mouseCursorView;

  @NonNull
  public final RTextView mouseDraw;

  /**
   * mouseFirst, mouseSecond, mouseThird and mouseFour are the LinearLayout containers in this
   * binding. mouseSecond is filled from R.id.mouse_secend, so a text search for the field name
   * will not find its id, and the reverse is also true.
   */
  @NonNull
  public final LinearLayout mouseFirst;

  @NonNull
  public final LinearLayout mouseFour;

  @NonNull
  public final RTextView mouseLeft;

  @NonNull
  public final RTextView mouseLeftDrag;

  @NonNull
  public final RTextView mouseNormal;

  @NonNull
  public final RTextView mouseRight;

  @NonNull
  public final RTextView mouseRightDrag;

  @NonNull
  public final LinearLayout mouseSecond;

  @NonNull
  public final ImageView mouseSwitchQue;

  @NonNull
  public final LinearLayout mouseThird;

  @NonNull
  public final RTextView mouseTurnView;

  /**
   * replaceKey is a plain TextView, unlike the RTextView fields around it, so only the TextView
   * API is available on it without a cast.
   */
  @NonNull
  public final TextView replaceKey;

  /**
   * This is the only sensitivity SeekBar without a suffix. Suffixes 2, 3 and 4 each come as an X
   * and Y pair in the fields below, and their ids keep an underscore before the axis letter, for
   * example seekbar_mouse_sensitivity2_X.
   */
  @NonNull
  public final SeekBar seekbarMouseSensitivity;

  @NonNull
  public final SeekBar seekbarMouseSensitivity2X;

  @NonNull
  public final SeekBar seekbarMouseSensitivity2Y;

  @NonNull
  public final SeekBar seekbarMouseSensitivity3X;

  @NonNull
  public final SeekBar seekbarMouseSensitivity3Y;

  @NonNull
  public final SeekBar seekbarMouseSensitivity4X;

  @NonNull
  public final SeekBar seekbarMouseSensitivity4Y;

  /**
   * This class does not link these value TextViews to the SeekBars. Whatever keeps a label's text
   * in step with a bar's progress must be set up by the caller.
   */
  @NonNull
  public final TextView seekbarMouseSensitivityValue;

  @NonNull
  public final TextView seekbarMouseSensitivityXValue2;

  @NonNull
  public final TextView seekbarMouseSensitivityXValue3;

  @NonNull
  public final TextView seekbarMouseSensitivityXValue4;

  @NonNull
  public final TextView seekbarMouseSensitivityYValue2;

  @NonNull
  public final TextView seekbarMouseSensitivityYValue3;

  @NonNull
  public final TextView seekbarMouseSensitivityYValue4;

  /**
   * This field is typed as android.widget.Switch, so a layout that declares a different switch
   * class at show_switch_key would fail the cast in findViewById's generic assignment at bind
   * time.
   */
  @NonNull
  public final Switch showSwitchKey;

  /**
   * The Full, Half, Line and Nonline RTextViews each appear in an unsuffixed form and in forms 2
   * to 4. This gives four sets with the same four kinds, and each set pairs with one of the four
   * Que ImageViews below.
   */
  @NonNull
  public final RTextView viewControlFull;

  @NonNull
  public final RTextView viewControlFull2;

  @NonNull
  public final RTextView viewControlFull3;

  @NonNull
  public final RTextView viewControlFull4;

  @NonNull
  public final RTextView viewControlHalf;

  @NonNull
  public final RTextView viewControlHalf2;

  @NonNull
  public final RTextView viewControlHalf3;

  @NonNull
  public final RTextView viewControlHalf4;

  @NonNull
  public final RTextView viewControlLine;

  @NonNull
  public final RTextView viewControlLine2;

  @NonNull
  public final RTextView viewControlLine3;

  @NonNull
  public final RTextView viewControlLine4;

  @NonNull
  public final RTextView viewControlNonline;

  @NonNull
  public final RTextView viewControlNonline2;

  @NonNull
  public final RTextView viewControlNonline3;

  @NonNull
  public final RTextView viewControlNonline4;

  /**
   * viewControlQue through viewControlQue4 follow the same unsuffixed and 2 to 4 numbering as the
   * viewControl RTextView sets above.
   */
  @NonNull
  public final ImageView viewControlQue;

  @NonNull
  public final ImageView viewControlQue2;

  @NonNull
  public final ImageView viewControlQue3;

  @NonNull
  public final ImageView viewControlQue4;

  /**
   * The constructor stores references without checking them, because bind has already rejected any
   * null lookup. Many parameters share a type, so the parameter order must match the argument
   * order in bind's return statement exactly: swapping two RTextView arguments would still compile
   * but would bind the wrong widgets.
   */
  private GameViewControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RTextView callMouse, @NonNull RTextView delayDrag,
      @NonNull RTextView mouseCursorView, @NonNull RTextView mouseDraw,
      @NonNull LinearLayout mouseFirst, @NonNull LinearLayout mouseFour,
      @NonNull RTextView mouseLeft, @NonNull RTextView mouseLeftDrag,
      @NonNull RTextView mouseNormal, @NonNull RTextView mouseRight,
      @NonNull RTextView mouseRightDrag, @NonNull LinearLayout mouseSecond,
      @NonNull ImageView mouseSwitchQue, @NonNull LinearLayout mouseThird,
      @NonNull RTextView mouseTurnView, @NonNull TextView replaceKey,
      @NonNull SeekBar seekbarMouseSensitivity, @NonNull SeekBar seekbarMouseSensitivity2X,
      @NonNull SeekBar seekbarMouseSensitivity2Y, @NonNull SeekBar seekbarMouseSensitivity3X,
      @NonNull SeekBar seekbarMouseSensitivity3Y, @NonNull SeekBar seekbarMouseSensitivity4X,
      @NonNull SeekBar seekbarMouseSensitivity4Y, @NonNull TextView seekbarMouseSensitivityValue,
      @NonNull TextView seekbarMouseSensitivityXValue2,
      @NonNull TextView seekbarMouseSensitivityXValue3,
      @NonNull TextView seekbarMouseSensitivityXValue4,
      @NonNull TextView seekbarMouseSensitivityYValue2,
      @NonNull TextView seekbarMouseSensitivityYValue3,
      @NonNull TextView seekbarMouseSensitivityYValue4, @NonNull Switch showSwitchKey,
      @NonNull RTextView viewControlFull, @NonNull RTextView viewControlFull2,
      @NonNull RTextView viewControlFull3, @NonNull RTextView viewControlFull4,
      @NonNull RTextView viewControlHalf, @NonNull RTextView viewControlHalf2,
      @NonNull RTextView viewControlHalf3, @NonNull RTextView viewControlHalf4,
      @NonNull RTextView viewControlLine, @NonNull RTextView viewControlLine2,
      @NonNull RTextView viewControlLine3, @NonNull RTextView viewControlLine4,
      @NonNull RTextView viewControlNonline, @NonNull RTextView viewControlNonline2,
      @NonNull RTextView viewControlNonline3, @NonNull RTextView viewControlNonline4,
      @NonNull ImageView viewControlQue, @NonNull ImageView viewControlQue2,
      @NonNull ImageView viewControlQue3, @NonNull ImageView viewControlQue4) {
    this.rootView = rootView;
    this.back = back;
    this.callMouse = callMouse;
    this.delayDrag = delayDrag;
    this.mouseCursorView = mouseCursorView;
    this.mouseDraw = mouseDraw;
    this.mouseFirst = mouseFirst;
    this.mouseFour = mouseFour;
    this.mouseLeft = mouseLeft;
    this.mouseLeftDrag = mouseLeftDrag;
    this.mouseNormal = mouseNormal;
    this.mouseRight = mouseRight;
    this.mouseRightDrag = mouseRightDrag;
    this.mouseSecond = mouseSecond;
    this.mouseSwitchQue = mouseSwitchQue;
    this.mouseThird = mouseThird;
    this.mouseTurnView = mouseTurnView;
    this.replaceKey = replaceKey;
    this.seekbarMouseSensitivity = seekbarMouseSensitivity;
    this.seekbarMouseSensitivity2X = seekbarMouseSensitivity2X;
    this.seekbarMouseSensitivity2Y = seekbarMouseSensitivity2Y;
    this.seekbarMouseSensitivity3X = seekbarMouseSensitivity3X;
    this.seekbarMouseSensitivity3Y = seekbarMouseSensitivity3Y;
    this.seekbarMouseSensitivity4X = seekbarMouseSensitivity4X;
    this.seekbarMouseSensitivity4Y = seekbarMouseSensitivity4Y;
    this.seekbarMouseSensitivityValue = seekbarMouseSensitivityValue;
    this.seekbarMouseSensitivityXValue2 = seekbarMouseSensitivityXValue2;
    this.seekbarMouseSensitivityXValue3 = seekbarMouseSensitivityXValue3;
    this.seekbarMouseSensitivityXValue4 = seekbarMouseSensitivityXValue4;
    this.seekbarMouseSensitivityYValue2 = seekbarMouseSensitivityYValue2;
    this.seekbarMouseSensitivityYValue3 = seekbarMouseSensitivityYValue3;
    this.seekbarMouseSensitivityYValue4 = seekbarMouseSensitivityYValue4;
    this.showSwitchKey = showSwitchKey;
    this.viewControlFull = viewControlFull;
    this.viewControlFull2 = viewControlFull2;
    this.viewControlFull3 = viewControlFull3;
    this.viewControlFull4 = viewControlFull4;
    this.viewControlHalf = viewControlHalf;
    this.viewControlHalf2 = viewControlHalf2;
    this.viewControlHalf3 = viewControlHalf3;
    this.viewControlHalf4 = viewControlHalf4;
    this.viewControlLine = viewControlLine;
    this.viewControlLine2 = viewControlLine2;
    this.viewControlLine3 = viewControlLine3;
    this.viewControlLine4 = viewControlLine4;
    this.viewControlNonline = viewControlNonline;
    this.viewControlNonline2 = viewControlNonline2;
    this.viewControlNonline3 = viewControlNonline3;
    this.viewControlNonline4 = viewControlNonline4;
    this.viewControlQue = viewControlQue;
    this.viewControlQue2 = viewControlQue2;
    this.viewControlQue3 = viewControlQue3;
    this.viewControlQue4 = viewControlQue4;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers can use layout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's XML layout parameters are not resolved against a parent and
   * the view is not attached anywhere. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static GameViewControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because a null parent would make
   * the addView call throw a NullPointerException.
   */
  @NonNull
  public static GameViewControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater uses the parent only to
    // create layout parameters for the root and returns the inflated root itself rather than the
    // parent. Attaching is done separately below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.game_view_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws here. When attachToParent was true, the view
    // has already been added to the parent by that point and stays there.
    return bind(root);
  }

  /**
   * bind works on any view tree, not only one produced by inflate, such as a view already in an
   * activity. The root must be a LinearLayout, otherwise the cast in the return statement throws a
   * ClassCastException, and that happens only after all of the lookups have succeeded.
   */
  @NonNull
  public static GameViewControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block and skips the return, landing on the error lines below
    // with id still set to the failed lookup. The block ends in a return, so the code after it
    // runs only through a break.
    missingId: {
      // findViewById searches rootView and all of its descendants, so a required view may sit at
      // any depth. If two views share an id, the first one the search finds is the one bound.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // The lookups stop at the first null. For example, if back is found but call_mouse is
      // absent, id equals R.id.call_mouse when the break runs, so the message names call_mouse and
      // none of the later ids are checked.
      id = R.id.call_mouse;
      RTextView callMouse = rootView.findViewById(id);
      if (callMouse == null) {
        break missingId;
      }

      id = R.id.delay_drag;
      RTextView delayDrag = rootView.findViewById(id);
      if (delayDrag == null) {
        break missingId;
      }

      id = R.id.mouse_cursor_view;
      RTextView mouseCursorView = rootView.findViewById(id);
      if (mouseCursorView == null) {
        break missingId;
      }

      id = R.id.mouse_draw;
      RTextView mouseDraw = rootView.findViewById(id);
      if (mouseDraw == null) {
        break missingId;
      }

      id = R.id.mouse_first;
      LinearLayout mouseFirst = rootView.findViewById(id);
      if (mouseFirst == null) {
        break missingId;
      }

      id = R.id.mouse_four;
      LinearLayout mouseFour = rootView.findViewById(id);
      if (mouseFour == null) {
        break missingId;
      }

      id = R.id.mouse_left;
      RTextView mouseLeft = rootView.findViewById(id);
      if (mouseLeft == null) {
        break missingId;
      }

      id = R.id.mouse_left_drag;
      RTextView mouseLeftDrag = rootView.findViewById(id);
      if (mouseLeftDrag == null) {
        break missingId;
      }

      id = R.id.mouse_normal;
      RTextView mouseNormal = rootView.findViewById(id);
      if (mouseNormal == null) {
        break missingId;
      }

      id = R.id.mouse_right;
      RTextView mouseRight = rootView.findViewById(id);
      if (mouseRight == null) {
        break missingId;
      }

      id = R.id.mouse_right_drag;
      RTextView mouseRightDrag = rootView.findViewById(id);
      if (mouseRightDrag == null) {
        break missingId;
      }

      // The id here is spelled mouse_secend while the local and field are mouseSecond. A layout
      // must use this exact id for the lookup to succeed.
      id = R.id.mouse_secend;
      LinearLayout mouseSecond = rootView.findViewById(id);
      if (mouseSecond == null) {
        break missingId;
      }

      id = R.id.mouse_switch_que;
      ImageView mouseSwitchQue = rootView.findViewById(id);
      if (mouseSwitchQue == null) {
        break missingId;
      }

      id = R.id.mouse_third;
      LinearLayout mouseThird = rootView.findViewById(id);
      if (mouseThird == null) {
        break missingId;
      }

      id = R.id.mouse_turn_view;
      RTextView mouseTurnView = rootView.findViewById(id);
      if (mouseTurnView == null) {
        break missingId;
      }

      id = R.id.replace_key;
      TextView replaceKey = rootView.findViewById(id);
      if (replaceKey == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity;
      SeekBar seekbarMouseSensitivity = rootView.findViewById(id);
      if (seekbarMouseSensitivity == null) {
        break missingId;
      }

      // The resource ids keep an underscore and uppercase axis letter, for example
      // seekbar_mouse_sensitivity2_X, which the camel-case field names drop.
      id = R.id.seekbar_mouse_sensitivity2_X;
      SeekBar seekbarMouseSensitivity2X = rootView.findViewById(id);
      if (seekbarMouseSensitivity2X == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity2_Y;
      SeekBar seekbarMouseSensitivity2Y = rootView.findViewById(id);
      if (seekbarMouseSensitivity2Y == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity3_X;
      SeekBar seekbarMouseSensitivity3X = rootView.findViewById(id);
      if (seekbarMouseSensitivity3X == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity3_Y;
      SeekBar seekbarMouseSensitivity3Y = rootView.findViewById(id);
      if (seekbarMouseSensitivity3Y == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity4_X;
      SeekBar seekbarMouseSensitivity4X = rootView.findViewById(id);
      if (seekbarMouseSensitivity4X == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity4_Y;
      SeekBar seekbarMouseSensitivity4Y = rootView.findViewById(id);
      if (seekbarMouseSensitivity4Y == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_value;
      TextView seekbarMouseSensitivityValue = rootView.findViewById(id);
      if (seekbarMouseSensitivityValue == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value2;
      TextView seekbarMouseSensitivityXValue2 = rootView.findViewById(id);
      if (seekbarMouseSensitivityXValue2 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value3;
      TextView seekbarMouseSensitivityXValue3 = rootView.findViewById(id);
      if (seekbarMouseSensitivityXValue3 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value4;
      TextView seekbarMouseSensitivityXValue4 = rootView.findViewById(id);
      if (seekbarMouseSensitivityXValue4 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value2;
      TextView seekbarMouseSensitivityYValue2 = rootView.findViewById(id);
      if (seekbarMouseSensitivityYValue2 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value3;
      TextView seekbarMouseSensitivityYValue3 = rootView.findViewById(id);
      if (seekbarMouseSensitivityYValue3 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value4;
      TextView seekbarMouseSensitivityYValue4 = rootView.findViewById(id);
      if (seekbarMouseSensitivityYValue4 == null) {
        break missingId;
      }

      id = R.id.show_switch_key;
      Switch showSwitchKey = rootView.findViewById(id);
      if (showSwitchKey == null) {
        break missingId;
      }

      id = R.id.view_control_full;
      RTextView viewControlFull = rootView.findViewById(id);
      if (viewControlFull == null) {
        break missingId;
      }

      id = R.id.view_control_full2;
      RTextView viewControlFull2 = rootView.findViewById(id);
      if (viewControlFull2 == null) {
        break missingId;
      }

      id = R.id.view_control_full3;
      RTextView viewControlFull3 = rootView.findViewById(id);
      if (viewControlFull3 == null) {
        break missingId;
      }

      id = R.id.view_control_full4;
      RTextView viewControlFull4 = rootView.findViewById(id);
      if (viewControlFull4 == null) {
        break missingId;
      }

      id = R.id.view_control_half;
      RTextView viewControlHalf = rootView.findViewById(id);
      if (viewControlHalf == null) {
        break missingId;
      }

      id = R.id.view_control_half2;
      RTextView viewControlHalf2 = rootView.findViewById(id);
      if (viewControlHalf2 == null) {
        break missingId;
      }

      id = R.id.view_control_half3;
      RTextView viewControlHalf3 = rootView.findViewById(id);
      if (viewControlHalf3 == null) {
        break missingId;
      }

      id = R.id.view_control_half4;
      RTextView viewControlHalf4 = rootView.findViewById(id);
      if (viewControlHalf4 == null) {
        break missingId;
      }

      id = R.id.view_control_line;
      RTextView viewControlLine = rootView.findViewById(id);
      if (viewControlLine == null) {
        break missingId;
      }

      id = R.id.view_control_line2;
      RTextView viewControlLine2 = rootView.findViewById(id);
      if (viewControlLine2 == null) {
        break missingId;
      }

      id = R.id.view_control_line3;
      RTextView viewControlLine3 = rootView.findViewById(id);
      if (viewControlLine3 == null) {
        break missingId;
      }

      id = R.id.view_control_line4;
      RTextView viewControlLine4 = rootView.findViewById(id);
      if (viewControlLine4 == null) {
        break missingId;
      }

      id = R.id.view_control_nonline;
      RTextView viewControlNonline = rootView.findViewById(id);
      if (viewControlNonline == null) {
        break missingId;
      }

      id = R.id.view_control_nonline2;
      RTextView viewControlNonline2 = rootView.findViewById(id);
      if (viewControlNonline2 == null) {
        break missingId;
      }

      id = R.id.view_control_nonline3;
      RTextView viewControlNonline3 = rootView.findViewById(id);
      if (viewControlNonline3 == null) {
        break missingId;
      }

      id = R.id.view_control_nonline4;
      RTextView viewControlNonline4 = rootView.findViewById(id);
      if (viewControlNonline4 == null) {
        break missingId;
      }

      id = R.id.view_control_que;
      ImageView viewControlQue = rootView.findViewById(id);
      if (viewControlQue == null) {
        break missingId;
      }

      id = R.id.view_control_que2;
      ImageView viewControlQue2 = rootView.findViewById(id);
      if (viewControlQue2 == null) {
        break missingId;
      }

      id = R.id.view_control_que3;
      ImageView viewControlQue3 = rootView.findViewById(id);
      if (viewControlQue3 == null) {
        break missingId;
      }

      id = R.id.view_control_que4;
      ImageView viewControlQue4 = rootView.findViewById(id);
      if (viewControlQue4 == null) {
        break missingId;
      }

      // This point is reached only when every lookup returned non-null. The argument list must
      // stay in the constructor's parameter order, because many neighbours share a type and a
      // misordering would not be caught when compiling.
      return new GameViewControlBinding((LinearLayout) rootView, back, callMouse, delayDrag,
          mouseCursorView, mouseDraw, mouseFirst, mouseFour, mouseLeft, mouseLeftDrag, mouseNormal,
          mouseRight, mouseRightDrag, mouseSecond, mouseSwitchQue, mouseThird, mouseTurnView,
          replaceKey, seekbarMouseSensitivity, seekbarMouseSensitivity2X, seekbarMouseSensitivity2Y,
          seekbarMouseSensitivity3X, seekbarMouseSensitivity3Y, seekbarMouseSensitivity4X,
          seekbarMouseSensitivity4Y, seekbarMouseSensitivityValue, seekbarMouseSensitivityXValue2,
          seekbarMouseSensitivityXValue3, seekbarMouseSensitivityXValue4,
          seekbarMouseSensitivityYValue2, seekbarMouseSensitivityYValue3,
          seekbarMouseSensitivityYValue4, showSwitchKey, viewControlFull, viewControlFull2,
          viewControlFull3, viewControlFull4, viewControlHalf, viewControlHalf2, viewControlHalf3,
          viewControlHalf4, viewControlLine, viewControlLine2, viewControlLine3, viewControlLine4,
          viewControlNonline, viewControlNonline2, viewControlNonline3, viewControlNonline4,
          viewControlQue, viewControlQue2, viewControlQue3, viewControlQue4);
    }
    // getResourceName turns the integer id into its full resource name, in the form
    // package:type/entry, so the message shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from an incomplete layout must catch NullPointerException. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
