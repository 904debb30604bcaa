/*
 * Connects a local SimulatorEditText to a remote device's input field. Commit, composing, region,
 * finish and delete callbacks from the edit text's input connection go either to an
 * ImeEventHandler, when one is set, or to ImeMessageSender using the deviceId and uniIndex stored
 * by bindDevice. Editor actions and a delete key on an empty field become enter and delete codes
 * by the same routes. Remote IME state arrives through onImeStateChanged or the debounced
 * scheduleImeState, which set the local input type and show or hide the soft keyboard. bindDevice
 * must run before events are sent, since sendMessage2 drops anything with a null deviceId.
 */
package com.prinono.cloud.core.control.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.preview.SimulatorEditText;
import com.prinono.cloud.view.preview.SimulatorInputConnection;
import app.gamekey.parse.GameInputController;
import media.control.InputTypes;
import app.util.KeyboardUtils2;
import app.util.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public class SimulatorInputController implements ImeStateListener {

    private FragmentActivity activity;
    private SimulatorEditText inputEditText;
    private String deviceId;//设备ID
    private int uniIndex;//99999为本地
    private TextWatcher textWatcher;
    private String streamId;
    /**
     * When non-null, every input event goes here and nothing is sent over the network.
     */
    private ImeEventHandler inputListener;
    /**
     * Created lazily on the main looper by scheduleImeState and used only for its delayed posts.
     */
    private Handler mHandler;

    /**
     * Removes the previous watcher first, so at most one watcher set through here is attached.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        if (this.textWatcher != null) {
            inputEditText.removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = textWatcher;
        inputEditText.addTextChangedListener(this.textWatcher);
    }

    public void setInputListener(ImeEventHandler inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Focuses the field and installs the listeners at once; deviceId stays null until bindDevice
     * runs.
     */
    public SimulatorInputController(FragmentActivity activity, SimulatorEditText inputEditText) {
        this.activity = activity;
        this.inputEditText = inputEditText;
        this.inputEditText.setCursorVisible(false);
        this.inputEditText.requestFocus();
        this.inputEditText.setOnEditorActionListener(mOnEditorActionListener);
        this.inputEditText.setOnKeyListener(keyListener);
        bindPreviewCallbacks();
    }

    private void bindPreviewCallbacks() {
        inputEditText.bindAdapterEditText(activity, new SimulatorInputConnection.SimulatorConnectionListener() {
            @Override
            public void onCommitText(String text) {
                SimulatorInputController.this.commitText(text);
            }

            @Override
            public void onComposingTextChanged(String text) {
                SimulatorInputController.this.setComposingText(text);
            }

            @Override
            public void onComposingRegionChanged(int start, int end) {
                SimulatorInputController.this.setComposingRegion(start, end);
            }

            @Override
            public void onFinishComposing(String text) {
                SimulatorInputController.this.finishComposing();
            }

            @Override
            public void delete() {
                SimulatorInputController.this.sendDelete();
            }
        });
    }

    /**
     * As in the other routing methods below, an installed handler takes priority over sending to
     * the device.
     */
    private void finishComposing() {
        if (inputListener == null) {
            ImeMessageSender.sendFinishComposing(deviceId, uniIndex);
        } else {
            inputListener.onFinishComposing();
        }
    }

    private void setComposingRegion(int start, int end) {
        if (inputListener == null) {
            ImeMessageSender.sendComposingRegion(deviceId, uniIndex, start, end);
        } else {
            inputListener.onComposingRegion(start, end);
        }
    }

    private void commitText(String text) {
        if (inputListener == null) {
            ImeMessageSender.sendCommitText(deviceId, uniIndex, text);
        } else {
            inputListener.onCommitText(text);
        }
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any of these six actions, or an Enter key-down, is turned into ACTION_KEY_ENTER.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_PREVIOUS
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()
                    == KeyEvent.ACTION_DOWN)) {
                if (inputListener == null) {
                    ImeMessageSender.sendImeActionCode(deviceId, uniIndex, KeyActionCodes.ACTION_KEY_ENTER);
                } else {
                    inputListener.onEditorAction(KeyActionCodes.ACTION_KEY_ENTER);
                }
                // Called after the enter code is routed, whichever route was taken.
                inputEditText.release();
            }
            // Returns true for every action id, matched or not, so the TextView's default action
            // handling never runs.
            return true;
        }
    };

    private void setComposingText(String text) {
        if (inputListener == null) {
            ImeMessageSender.sendComposingText(deviceId, uniIndex, text);
        } else {
            inputListener.onComposingText(text);
        }
    }

    /**
     * deviceCode becomes uniIndex, which filters incoming IME state and picks the delete path;
     * smallStreamIndex is passed to setApiLevel as is.
     */
    public void bindDevice(CloudDevice device) {
        this.deviceId = device.deviceId;
        this.uniIndex = device.deviceCode;
        this.streamId = device.linkInfo.bigStreamId;
        this.inputEditText.setApiLevel(device.smallStreamIndex);
    }

    private void destroy() {
        inputEditText.addTextChangedListener(null);
        inputEditText.setOnEditorActionListener(null);
        inputEditText.setOnKeyListener(null);
        inputEditText = null;
    }

    public void sendDelete() {
        if (inputListener == null) {
            // Ordinary devices get the delete action code, while special codes and the local index
            // 99999 get a back key instead.
            if (!CloudDevice.isSpecialCode(uniIndex) && uniIndex != 99999) {
                ImeMessageSender.sendImeActionCode(deviceId, uniIndex, KeyActionCodes.ACTION_KEY_DELETE);
            } else {
                // press and release the back key as virtual key events
                ArrayList<Number> keyEvents1 = new ArrayList<>();
                List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                keyEvents.add(LdMessage.KeyEvent.LD_BACK);
                GameInputController.sendKeyEvents(deviceId, uniIndex, keyEvents, keyEvents1, 0, 0, 0);
                keyEvents.clear();
                GameInputController.sendKeyEvents(deviceId, uniIndex, keyEvents, keyEvents1, 0, 0, 0);
            }
        } else {
            // With a handler installed, delete is reported through onEditorAction, not
            // onKeyAction.
            inputListener.onEditorAction(KeyActionCodes.ACTION_KEY_DELETE);
        }
    }

    /**
     * Debounces remote IME state. Each call clears everything pending on mHandler and posts this
     * state 200 ms later, so only the last state of a burst is applied. For example, visible at 0
     * ms and then hidden at 50 ms applies only hidden, at 250 ms.
     */
    public void scheduleImeState(String deviceId, int uniIndex, boolean visible, int imeOptions, int inputType) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> applyImeState(deviceId, uniIndex, visible, imeOptions, inputType), 200);
    }

    @Override
    public void onImeStateChanged(String deviceId, int uniIndex, boolean visible, int imeOptions, int inputType) {
        if (this.deviceId != null && !this.deviceId.equals(deviceId)) {
            return;
        }
        if (uniIndex != this.uniIndex) {
            return;
        }
        if (inputEditText != null) {
            AppLog.infoWithArgs("imeOptions=" + imeOptions + " inputType=" + inputType);
            inputEditText.setInputType(inputType);
        }
        showOrHideIme(visible);
    }

    /**
     * Changes the input type only for a visible keyboard with a non-zero inputType; the show or
     * hide still runs for every matching call, and any exception is printed and dropped.
     */
    private void applyImeState(String deviceId, int uniIndex, boolean visible, int imeOptions, int inputType) {
        try {

            if (this.deviceId != null && !this.deviceId.equals(deviceId)) {
                return;
            }
            if (uniIndex != this.uniIndex) {
                return;
            }
            if (inputEditText != null && visible) {
                AppLog.infoWithArgs("imeOptions=" + imeOptions + " inputType=" + inputType);
                if (inputType != 0) {
                    if (InputTypes.isAnyPassword(inputType)) {
                        // password fields are shown locally as a visible email-address field
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        inputEditText.setVisibility(View.VISIBLE);
                        inputEditText.requestFocus();
                    } else {
                        inputEditText.setInputType(inputType);
                    }
                }
            }
            showOrHideIme(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOrHideIme(boolean visible) {
        if (visible) {
            // While the status bar is visible, a request to show does nothing at all.
            if (ViewHelper2.isStatusBarVisible(activity)) {
                return;
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ViewHelper2.showEditText(inputEditText);
            KeyboardUtils2.adjustSoftInput(activity);

            // Repeats adjustSoftInput 100 ms after the show request.
            inputEditText.postDelayed(SimulatorInputController.this::refreshImeWindow, 100);
        } else {
            ViewHelper2.hideEditText(inputEditText);
            KeyboardUtils2.adjustSoftInput(activity);
        }
    }

    private void refreshImeWindow() {
        KeyboardUtils2.adjustSoftInput(activity);
    }

    /**
     * On an empty field a delete key has no local text to remove, so its key-down is forwarded
     * through sendDelete; returning false still lets normal key handling run.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Editable etext = inputEditText.getText();
            if (etext != null && etext.length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendDelete();
            }
            return false;
        }
    };

    /**
     * Hiding also calls release on the field, and the method returns this so calls can be chained.
     */
    public SimulatorInputController setInputVisible(boolean visible) {
        if (visible) {
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
        } else {
            inputEditText.setVisibility(View.GONE);
            inputEditText.release();
        }
        return this;
    }

    /**
     * Passes true for a down event and false in dispatchTouchUp, together with whether uniIndex is
     * the local 99999.
     */
    public void dispatchTouchDown(View view, int action, float type) {
        KeyboardViewAdjuster.adjust(isLocalDevice(), view, true, action, type);
    }

    public void dispatchTouchUp(View view, int action, float type) {
        KeyboardViewAdjuster.adjust(isLocalDevice(), view, false, action, type);
    }

    public boolean isLocalDevice() {
        return this.uniIndex == 99999;
    }
}
