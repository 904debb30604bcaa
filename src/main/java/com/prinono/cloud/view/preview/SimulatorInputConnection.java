/*
 * Wraps an Android InputConnection so that every text edit coming from the input method is
 * reported to an optional listener and then passed on to the wrapped target. Each override logs
 * the call, notifies the listener if one is set, and then delegates to the superclass. Text from
 * setComposingText is kept until commitText or finishComposingText clears it. This lets
 * finishComposingText tell the listener which string was being composed.
 */
package com.prinono.cloud.view.preview;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.prinono.cloud.core.log.AppLog;

public class SimulatorInputConnection extends InputConnectionWrapper {

  public static final String TAG = "Edit--SimulatorConnection:";

  /**
   * Callbacks fired before each edit reaches the wrapped connection; onFinishComposing and delete
   * default to doing nothing.
   */
  public interface SimulatorConnectionListener {

    void onCommitText(String text);

    void onComposingTextChanged(String text);

    default void onFinishComposing(String text){

    }

    default void delete(){

    }

    void onComposingRegionChanged(int start, int end);
  }

  /**
   * Latest composing string, or null when nothing has been composed since the last commit or
   * finish.
   */
  private  String composingText;

  private SimulatorConnectionListener listener;

  public void setListener(SimulatorConnectionListener listener) {
    this.listener = listener;
  }

  public SimulatorInputConnection(InputConnection target, boolean mutable) {
    super(target, mutable);
  }

  @Override
  public boolean commitText(CharSequence text, int newCursorPosition) {
    AppLog.d(TAG,"commitText==============" + text);
    if (listener != null)
      listener.onCommitText(text.toString());
    // A commit ends the composition, so finishComposingText must not report this text again.
    this.composingText = null;
    return super.commitText(text, newCursorPosition);
  }

  @Override
  public boolean setComposingText(CharSequence text, int newCursorPosition) {
    AppLog.d(TAG,"setComposingText==============" + text);
    this.composingText = text.toString();
    if (listener != null)
      listener.onComposingTextChanged(text.toString());
    return super.setComposingText(text, newCursorPosition);
  }

  @Override
  public boolean finishComposingText() {
    AppLog.d(TAG,"finishComposingText=====     " +composingText);
    // This passes an empty string when nothing was composed since the last commit or finish.
    if (listener != null)
      listener.onFinishComposing(composingText == null ? "" : composingText);
    this.composingText = null;
    return super.finishComposingText();
  }

  @Override
  public boolean setComposingRegion(int start, int end) {
    AppLog.d(TAG,"setComposingRegion==============" +"start:  "+start   + "   end:  "+end);
    if (listener != null)
      listener.onComposingRegionChanged(start, end);
    return super.setComposingRegion(start, end);
  }
}
