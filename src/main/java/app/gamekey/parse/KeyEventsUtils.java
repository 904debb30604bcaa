/*
 * Translates Android input events into held-key lists and gamepad reports for a remote device,
 * sent through GameInputController. The public entry points handleMotionEvent, sendKeyDown and
 * sendKeyUp first copy the device, view, keyboard mapper and cursor mode into static fields, and
 * the private handlers read them from there. Motion events split into two paths: joystick input
 * rewrites a shared pad report, and pointer input diffs button bits and forwards cursor positions.
 * Key events either update the pad report or go through a key mapper into the held-key list. The
 * whole held-key list is resent on each change, so the receiver sees key combinations, and every
 * field is static and shared by all callers.
 */
package app.gamekey.parse;

import android.graphics.RectF;
import android.os.Build;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameKeyConfig;
import inputmap.GamepadDetector;
import inputmap.KeyMapper;

import java.util.ArrayList;
import java.util.List;

public class KeyEventsUtils {

    public static final String TAG = "KeyEventsUtils--";

    /**
     * Stylus press filter: on an UP or MOVE within this many ms and CLICK_SLOP_PX pixels of the
     * last stylus or eraser press, sendCursorPosition returns without sending a position.
     */
    private static final int CLICK_TIMEOUT_MS = 100;
    private static final int CLICK_SLOP_PX = 20;

    /**
     * Matching filter after a release: a DOWN or hover event within this many ms and
     * RELEASE_SLOP_PX pixels of the last release sends no position.
     */
    private static final int RELEASE_TIMEOUT_MS = 150;
    private static final int RELEASE_SLOP_PX = 50;

    /**
     * View-local position of the last stylus or eraser release, written in HandleMouseEvent and
     * read by the release filter in sendCursorPosition.
     */
    private static float lastReleaseX = 0;
    private static float lastReleaseY = 0;

    /**
     * View-local position of the last stylus or eraser press, written in HandleMouseEvent and read
     * by the press filter in sendCursorPosition.
     */
    private static float lastPressX = 0;
    private static float lastPressY = 0;

    /**
     * Keys currently held, shared by the keyboard, mouse button, cursor and scroll paths. Every
     * send passes the whole list, and each add is guarded by a contains check, so a key appears at
     * most once.
     */
    private static List<LdMessage.KeyEvent> activeKeys = new ArrayList<>();

    /**
     * Pad state kept across events. The key handler sets and clears single button bits and the
     * triggers, while the stick handler overwrites the sticks, the triggers and the D-pad bits.
     * Both handlers send the whole report.
     */
    private static GameInputController.PadState mGamepadReport = new GameInputController.PadState();
    /**
     * Button bits from the previous pointer event; XOR with the new state gives the buttons that
     * changed.
     */
    private static int mButtonState = 0;

    /**
     * Event time of the last stylus or eraser release.
     */
    private static long releaseTime = 0;

    /**
     * Event time of the last stylus or eraser press.
     */
    private static long pressTime = 0;

    /**
     * Maps an Android key code plus a device id to a key number; 0 means the key has no mapping.
     */
    private static KeyMapper keyMapper = new KeyMapper();

    /**
     * Modifier bits tracked from modifier key events: 1 is Shift, 2 is Ctrl and 4 is Alt. Only
     * updateModifierState writes them.
     */
    private static int modifiers = 0;

    /**
     * Set by each public entry call and then dereferenced by the private handlers and by
     * isTouchInGame. Using those before any entry call hits a null view or device and throws
     * NullPointerException.
     */
    private static CloudDevice device;

    private static View view;

    private static WindowsKeyboard viewMapper;

    /**
     * When false, mapped keys that modifier tracking does not consume are refused with a false
     * return.
     */
    private static boolean keyInputEnabled = true;

    /**
     * Set by Shift+Ctrl+Z in updateModifierState and cleared by the key event that the flag
     * swallows.
     */
    private static boolean modifierPending = false;

    /**
     * 0 when the caller shows a cursor, 1 when it does not. It chooses the mode number sent on
     * relative and ACTION_MOVE paths (1 when this is 1, otherwise 5), and with 1 hover moves skip
     * the game-window test.
     */
    public static int cursorMode = 0;

    /**
     * Returns whether a touch falls inside the game picture. Non-AppInfo devices and a missing
     * videoInfo both count as inside. The picture's left and top are winX and winY taken as
     * fractions of the view size, and its width and height are winWidth and winHeight scaled the
     * same way. The touch is measured from the view's on-screen origin. Example: a view 1000 wide
     * with winX 0.1 and winWidth 0.8 gives left 100 and width 800, so a touch 950 px from the
     * view's left edge is at offset 850 > 800 and the result is false.
     */
    public static boolean isTouchInGame(MotionEvent event) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int leftStart = viewLocation[0];
        int topStart = viewLocation[1];
        if (!(device instanceof AppInfo)){
            AppLog.logWithTag(TAG, "checkTouchInGame: 不是游戏模式");
            return true;
        }
        AppInfo appInfo = (AppInfo) device;
        AppLog.info(TAG +"checkTouchInGame touch RawX:" + event.getRawX() + " RawY:" + event.getRawY());
        if (appInfo.videoInfo != null){
            // 判断触摸区域是否在画面范围内
            float left = appInfo.videoInfo.winX * view.getWidth();
            float top = appInfo.videoInfo.winY * view.getHeight();
            float right = (appInfo.videoInfo.winWidth *  view.getWidth());
            float bottom = (appInfo.videoInfo.winHeight *  view.getHeight());
            // Each bound is a negated strict comparison, so a point exactly on an edge counts as
            // inside.
            if (!(event.getRawX() - leftStart - left < 0) && !(event.getRawY() - topStart - top < 0) && !(event.getRawX() - leftStart - left > right)
                    && !(event.getRawY() - topStart - top > bottom)){
                AppLog.logWithTag(TAG, "checkTouchInGame: 在画面范围内");
            }else{
                // 不在画面范围内
                AppLog.info(TAG + "checkTouchInGame 不在画面范围内 leftStart:" + leftStart + " topStart:" +topStart);
                return false;
            }
        }else{
            AppLog.logWithTag(TAG, "checkTouchInGame: 在画面范围内");
        }
        return true;
    }

    /**
     * Rebases a point into fractions of the game window as (x - winX) / winWidth, with the input
     * in the same fractional space as winX and winY. Example: x 0.5, winX 0.1 and winWidth 0.8
     * give 0.5. Returns null unless the device is an AppInfo with videoInfo and a non-zero hwnd.
     */
    public static GameKeyConfig.Position convertTouchPoint(float x, float y) {
        if (!(device instanceof AppInfo)){
            AppLog.logWithTag(TAG, "convertTouchPointToWindow: 不是游戏模式");
            return null;
        }
        AppInfo appInfo = (AppInfo) device;
        if (appInfo == null || appInfo.videoInfo == null || appInfo.videoInfo.hwnd == 0){
        AppLog.logWithTag(TAG, "convertTouchPointToWindow() return null." +
                (appInfo == null ? " player is null" : " player.videoInfo is null"));
            return null;
        }
        // This is float division, so a winWidth or winHeight of 0 gives Infinity or NaN rather
        // than throwing.
        float GameX = (x - appInfo.videoInfo.winX) / appInfo.videoInfo.winWidth;
        float GameY =  (y - appInfo.videoInfo.winY) / appInfo.videoInfo.winHeight;
        GameKeyConfig.Position position =  new GameKeyConfig.Position();
        position.posX = GameX;
        position.posY = GameY;
        AppLog.logWithTag(TAG, "convertTouchPointToWindow() x:" + x + " y:" + y + " GameX:" + GameX + " GameY:" + GameY);
        return position;
    }

    /**
     * True when the source carries every device-type bit of SOURCE_JOYSTICK. Class bits are masked
     * off on both sides, so only the non-class bits are compared.
     */
    public static boolean isTouchpadEvent(MotionEvent event) {
        return (event.getSource() & ~InputDevice.SOURCE_CLASS_MASK & InputDevice.SOURCE_JOYSTICK)
                == (InputDevice.SOURCE_JOYSTICK & ~InputDevice.SOURCE_CLASS_MASK);
    }

    /**
     * Collects the ids of input devices whose source mask holds all bits of SOURCE_GAMEPAD or all
     * bits of SOURCE_JOYSTICK. The contains check keeps each id once.
     */
    public static ArrayList<Integer> getControllerDeviceIds()
    {
        ArrayList<Integer> list  = new ArrayList<>();
        int[] devices = InputDevice.getDeviceIds();
        for (int i = 0; i < devices.length; i++) {
            int device = devices[i];
            InputDevice inputDevice = InputDevice.getDevice(device);
            int source = inputDevice.getSources();
            if (((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                    || ((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)){
                if (list.contains(device) == false)
                    list.add(device);
            }
        }
        return list;
    }

    /**
     * Tests one fixed bit of the source mask. Any event carrying that bit is sent to the stick
     * path by handleMotionEvent.
     */
    public static boolean isJoystickEvent(InputEvent event) {
        return (event.getSource() & 0x00000010) != 0;
    }

    /**
     * True for pointer-class or position-class sources and for a relative mouse. Touchscreen
     * sources carry the pointer class bit, so touches pass too.
     */
    public static boolean isMouseEvent(InputEvent event) {
        return (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                || (event.getSource() & InputDevice.SOURCE_CLASS_POSITION) != 0
                || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
    }

    /**
     * True only when the source equals SOURCE_MOUSE or SOURCE_MOUSE_RELATIVE exactly; a mask that
     * combines them with other bits fails.
     */
    public static boolean isDpadEvent(InputEvent event) {
        return event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
    }

    /**
     * Requires every bit of SOURCE_KEYBOARD, the class bit included.
     */
    public static boolean isKeyboardEvent(InputEvent event) {
        return (event.getSource() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD;
    }


    /**
     * Entry point for motion events: it refreshes the shared context, maps showCursor to
     * cursorMode, then routes the event. The joystick test runs first, so a source that also has
     * pointer bits goes to the pad path. Returns false only when neither test matches, which
     * leaves the event to the caller.
     */
    public static boolean handleMotionEvent(MotionEvent event, CloudDevice cloudDevice, View v, WindowsKeyboard viewMapper, boolean showCursor) {
        device = cloudDevice;
        view = v;
        KeyEventsUtils.viewMapper = viewMapper;
        cursorMode = showCursor ? 0 : 1;

        AppLog.logWithTag(TAG , "handleMotionEvent ACTION:" + event.getAction() + " device:" + event.getSource());

        if (isJoystickEvent(event)) {
            return handleGamepadStick(event);
        } else if (isMouseEvent(event)) {
            return handlePointerEvent(event);
        }
        return false;
    }

    /**
     * Matches a relative mouse whose first pointer uses the mouse tool; HandleMouseEvent treats
     * these events as delta movement.
     */
    private static boolean isStylusEvent(MotionEvent event) {
        return event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE &&
                event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
    }

    /**
     * Sums the current sample and every historical sample, so movement batched into one event is
     * not lost. A relative-mouse source reports its deltas on AXIS_X; other sources are read from
     * AXIS_RELATIVE_X. Example: history 3 and 4 with a current value of 5 gives 12.
     */
    private static float getRelativeX(MotionEvent event)
    {
        float x = 0;
        int axis = event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE ? MotionEvent.AXIS_X : MotionEvent.AXIS_RELATIVE_X;
        x += event.getAxisValue(axis);
        for (int i = 0; i < event.getHistorySize(); i++) {
            x += event.getHistoricalAxisValue(axis, i);
        }
        return x;
    }
    /**
     * Same summation as getRelativeX, on the matching Y axes.
     */
    private static float getRelativeY(MotionEvent event)
    {
        float y = 0;
        int axis = event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE ? MotionEvent.AXIS_Y : MotionEvent.AXIS_RELATIVE_Y;
        y += event.getAxisValue(axis);
        for (int i = 0; i < event.getHistorySize(); i++) {
            y += event.getHistoricalAxisValue(axis, i);
        }
        return y;
    }

    /**
     * Adds or removes one key and sends the full list only when membership actually changed. A
     * repeated press, or the release of a key that is not held, sends nothing. Other held keys go
     * along in the same send, which is how combinations reach the receiver.
     */
    private static void updateActiveKeys(LdMessage.KeyEvent key, boolean isPressed)
    {
        if (isPressed) {
            if (activeKeys.contains(key))
                return;
            activeKeys.add(key);
        } else {
            if (!activeKeys.contains(key))
                return; // 如果按键不在列表中，直接返回
            activeKeys.remove(key);
        }
        // 当前按键列表，处理组合按键
        ArrayList<Number> lsx = new ArrayList<>();
        GameInputController.sendKeyEvents(device.deviceId, 99999, activeKeys,
                lsx, -1,0, 0);
    }

    /**
     * Handles one mouse-like event in fixed order: movement first (relative deltas, or an absolute
     * position through sendCursorPosition), then scroll, then button changes, then stylus and
     * eraser tip contacts. mButtonState is written last, so the next event diffs against this one.
     * Always returns true.
     */
    private static boolean HandleMouseEvent(MotionEvent event) {
        AppLog.logWithTag(TAG , "HandleMouseEvent action:" + event.getAction() + " buttonState:" + event.getButtonState() + " device:" + event.getSource()
                + " rawX:" + event.getRawX() + " rawY:" + event.getRawY());

        // 获取设备标识
        int deviceId = event.getSource();
        int state = event.getButtonState();
        int buttonsChanged = mButtonState ^ state;
        ArrayList<Number> lsx = new ArrayList<>();

        // For a combined mouse and touchscreen source, the primary bit comes from DOWN and UP
        // rather than the reported button state and is otherwise carried over from the previous
        // event. buttonsChanged is then recomputed from the adjusted state.
        if (deviceId == (InputDevice.SOURCE_MOUSE | InputDevice.SOURCE_TOUCHSCREEN)) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                state |= MotionEvent.BUTTON_PRIMARY;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                state &= ~MotionEvent.BUTTON_PRIMARY;
            } else {
                // keep the primary button as it was
                state |= mButtonState & MotionEvent.BUTTON_PRIMARY;
            }
            buttonsChanged = mButtonState ^ state;
        }

        // Relative movement becomes fractions of the view size. Example: 30 px across a 1080 px
        // wide view sends about 0.028. A zero delta on both axes sends nothing.
        if (isStylusEvent(event)) {
            float deltaX = getRelativeX(event);
            float deltaY = getRelativeY(event);
            if(deltaX == 0 && deltaY == 0)
            {

            }
            else {
                float x = deltaX / view.getWidth();
                float y = deltaY / view.getHeight();
                if (activeKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE) == false)
                    activeKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                GameInputController.sendKeyEvents(device.deviceId, 99999, activeKeys,
                        lsx, cursorMode == 1 ? 1 : 5, x, y);
            }
        }
        else if ((deviceId & InputDevice.SOURCE_CLASS_POSITION) != 0) {
            InputDevice device = event.getDevice();
            if (device != null) {
                InputDevice.MotionRange rel_x = device.getMotionRange(MotionEvent.AXIS_X, deviceId);
                InputDevice.MotionRange rel_y = device.getMotionRange(MotionEvent.AXIS_Y, deviceId);
                if (rel_x != null && rel_y != null) {
                    if (rel_x.getMin() == 0 && rel_y.getMin() == 0) {
                        int rel_x_max = (int) rel_x.getMax();
                        rel_y.getMax();
                    }
                }
            }
        } else {
            if (view != null) {
                // ABSOLUTE MOUSE (non-precision touchpad, external mouse, etc)
                sendCursorPosition(view, event);
            }
        }

        // Scroll is scaled by 120 per unit of AXIS_VSCROLL, so a value of 1.0 sends 120 and -1.0
        // sends -120, with the current held list attached.
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            float scrollDelta = event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 120;
            GameInputController.sendKeyEvents(device.deviceId, 99999, activeKeys,
                    lsx, 6, 0, scrollDelta);
            AppLog.logWithTag(TAG , "HandleMouseEventEx mouse scroll:" + scrollDelta);
        }

        // Example: a previous state of 0 and a new state of BUTTON_PRIMARY give a change on the
        // primary bit with the bit set, so LD_LBUTTON is pressed. A later event with state 0 flips
        // the bit back and releases it.
        if ((buttonsChanged & MotionEvent.BUTTON_PRIMARY) != 0) {
            if ((state & MotionEvent.BUTTON_PRIMARY) != 0) {
                updateActiveKeys(LdMessage.KeyEvent.LD_LBUTTON, true);
            } else {
                updateActiveKeys(LdMessage.KeyEvent.LD_LBUTTON,  false);
            }
        }

        // Secondary and stylus-primary both drive the right button. Either bit in the new state
        // keeps it held, and it is released only when both are clear.
        if ((buttonsChanged & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_STYLUS_PRIMARY)) != 0) {
            if ((state & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_STYLUS_PRIMARY)) != 0) {
                updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON, true);
            } else {
                updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON,  false);
            }
        }

        // Tertiary and stylus-secondary drive the middle button in the same way.
        if ((buttonsChanged & (MotionEvent.BUTTON_TERTIARY | MotionEvent.BUTTON_STYLUS_SECONDARY)) != 0) {
            if ((state & (MotionEvent.BUTTON_TERTIARY | MotionEvent.BUTTON_STYLUS_SECONDARY)) != 0) {
                updateActiveKeys(LdMessage.KeyEvent.LD_MBUTTON, true);
            } else {
                updateActiveKeys(LdMessage.KeyEvent.LD_MBUTTON,  false);
            }
        }


        // Only single-pointer events with action index 0 reach the tip logic. A stylus tip acts as
        // the left button and an eraser as the right button, and CANCEL releases the same way as
        // UP. The times and positions recorded here feed the filters in sendCursorPosition, and
        // updateActiveKeys skips the send if the button diff above already changed that key.
        if (event.getPointerCount() == 1 && event.getActionIndex() == 0){
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
                    pressTime = event.getEventTime();
                    lastPressX = event.getX(0);
                    lastPressY = event.getY(0);
                    updateActiveKeys(LdMessage.KeyEvent.LD_LBUTTON, true);
                }
                else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER){
                    pressTime = event.getEventTime();
                    lastPressX = event.getX(0);
                    lastPressY = event.getY(0);
                    updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON, true);
                }
            }else if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                    event.getActionMasked() == MotionEvent.ACTION_CANCEL){
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
                    releaseTime = event.getEventTime();
                    lastReleaseX = event.getX(0);
                    lastReleaseY = event.getY(0);
                    updateActiveKeys(LdMessage.KeyEvent.LD_LBUTTON, false);
                } else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER){
                    releaseTime = event.getEventTime();
                    lastReleaseX = event.getX(0);
                    lastReleaseY = event.getY(0);
                    updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON, false);
                }
            }
        }

        // Stored after every diff above; for a mouse and touchscreen source this is the
        // synthesized state, not the reported one.
        mButtonState = state;

        return true;
    }



    /**
     * Sends the absolute cursor position. The raw screen point, minus the view's screen origin and
     * the video rect's offset, is normalized by viewMapper against the rect's size. Returns
     * without sending when viewMapper is null or when a stylus filter below fires. This path
     * passes deviceCode where most other sends pass 99999.
     */
    private static void sendCursorPosition(View view, MotionEvent event)
    {
        if (viewMapper == null)
            return;
        float offsetX;
        float offsetY;
        float lastX = event.getX(0);
        float lastY = event.getY(0);
        int[] viewLocation = new int[2];
        KeyEventsUtils.view.getLocationOnScreen(viewLocation);

        RectF videoRect = viewMapper.getVideoRect();
        offsetX = event.getRawX() - (float)videoRect.left - viewLocation[0];
        offsetY = event.getRawY() - (float)videoRect.top - viewLocation[1];
        float[] coords = viewMapper.normalizeCoordinates(new float[]{offsetX,offsetY}, (int)videoRect.width(),(int)videoRect.height());
        // Example: a press at time 1000 at (100,100) followed by a MOVE at 1060 at (110,105) is 60
        // ms and about 11.2 px away, within 100 ms and 20 px, so nothing is sent. The filters
        // compare view-local getX and getY values, not the normalized coordinates.
        if (event.getPointerCount() == 1 && event.getActionIndex() == 0){
            if ((event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) ||
                    (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)){
                if ((event.getActionMasked() == MotionEvent.ACTION_UP) ||
                        (event.getActionMasked() == MotionEvent.ACTION_MOVE)){
                    long timeSl = event.getEventTime() - pressTime;
                    double distanceSl = Math.sqrt(Math.pow((lastX - lastPressX), 2) + Math.pow((lastY - lastPressY), 2));
                    if ((timeSl <= CLICK_TIMEOUT_MS) && (distanceSl <= CLICK_SLOP_PX))
                    {
                        return; // 忽略点击
                    }
                }
                else if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) ||
                        (event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) ||
                        (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) ||
                        (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT)){
                    // After a release the window is wider: DOWN and hover events within 150 ms and
                    // 50 px of the release point send nothing.
                    long timeSl = event.getEventTime() - releaseTime;
                    double distanceSl = Math.sqrt(Math.pow((lastX - lastReleaseX), 2) + Math.pow((lastY - lastReleaseY), 2));
                    if ((timeSl <= RELEASE_TIMEOUT_MS) && (distanceSl <= RELEASE_SLOP_PX))
                    {
                        return; // 忽略点击
                    }
                }
            }
        }

        // Send coordinates with offset removed
        float clampedX = Math.min(Math.max(lastX, 0), view.getWidth());
        float clampedY = Math.min(Math.max(lastY, 0), view.getHeight());
        ArrayList<Number> lsx1 = new ArrayList<>();
        // The cursor-move key is added only if absent, so the list holds it once.
        if (activeKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE) == false)
            activeKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
        GameInputController.sendKeyEvents(device.deviceId, device.deviceCode, activeKeys,
                lsx1, 0, coords[0], coords[1]);
    }

    /**
     * Routes pointer events. A plain or relative mouse, any position-class source, or a first
     * pointer using the mouse, stylus or eraser tool goes to HandleMouseEvent, and so does a
     * combined mouse and touchscreen source. Anything else, such as a finger on a plain
     * touchscreen, returns true, which consumes the event without sending anything.
     */
    private static boolean handlePointerEvent(MotionEvent event) {
        int devices = event.getSource();

        if ((devices == InputDevice.SOURCE_MOUSE) || ((devices & InputDevice.SOURCE_CLASS_POSITION) != 0)
                || (devices == InputDevice.SOURCE_MOUSE_RELATIVE)
                || event.getPointerCount() >= 1 && (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                || event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER)) {
            return HandleMouseEvent(event);
        } else if (devices == (InputDevice.SOURCE_MOUSE | InputDevice.SOURCE_TOUCHSCREEN)) {
            return HandleMouseEvent(event);
        }

        // 其他情况，不产生对鼠标或键盘的交互
        return true;
    }

    /**
     * Hover and button handler that computes normalized coordinates up front, the same way as
     * sendCursorPosition. It compares getAction() directly, so an event matches only when its
     * pointer-index bits are zero. Returns false for hover enter and exit, for unmapped buttons
     * and below API 23. Returns true when it sent something or dropped a hover outside the game.
     */
    private static boolean HandleHoverEvent(MotionEvent event)
    {
        AppLog.logWithTag(TAG , "HandleMouseEvent action:" + event.getAction() + " buttonState:" + event.getButtonState() + " device:" + event.getSource()
                + " rawX:" + event.getRawX() + " rawY:" + event.getRawY());
        ArrayList<Number> lsx = new ArrayList<>();

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        RectF videoRect = viewMapper.getVideoRect();
        float offsetX = event.getRawX() - (float)videoRect.left - viewLocation[0];
        float offsetY = event.getRawY() - (float)videoRect.top - viewLocation[1];
        float[] coords = viewMapper.normalizeCoordinates(new float[]{offsetX,offsetY}, (int)videoRect.width(), (int)videoRect.height());

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // ACTION_MOVE divides raw screen coordinates by the view size without subtracting the
            // view origin. Example: a raw X of 540 on a 1080 wide view sends 0.5.
            float x = event.getRawX() / view.getWidth();
            float y = event.getRawY() / view.getHeight();
            if (activeKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE) == false)
                activeKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                    lsx, cursorMode == 1 ? 1 : 5, x, y);
            AppLog.logWithTag(TAG, "HandleMouseEvent ACTION_MOVE 跟随手指移动 桌面窗口外 x:" + x + " y:" + y);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            // With cursorMode 1, every hover move is sent as normalized coordinates with mode 0,
            // before and regardless of the game-window test.
            if (cursorMode == 1) {
                if (activeKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE) == false)
                    activeKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                        lsx, 0, coords[0], coords[1]);
                AppLog.logWithTag(TAG, "HandleMouseEvent ACTION_HOVER_MOVE 跟随手指移动 桌面窗口外 x:" + coords[0] + " y:" + coords[1]);
                return true;
            }
            // Otherwise, hovers outside the game picture are consumed without sending.
            if (isTouchInGame(event) == false)
                return true;
            if (activeKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE) == false)
                activeKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            // Inside the picture, the point is rebased into game-window fractions and sent with
            // mode 4. When that rebasing is not possible, the normalized coordinates are sent with
            // mode 0.
            GameKeyConfig.Position position = KeyEventsUtils.convertTouchPoint(coords[0], coords[1]);
            if ((device instanceof AppInfo) && (position != null) && (((AppInfo) device).videoInfo != null) &&
                    (((AppInfo) device).videoInfo.hwnd != 0)) {
                GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                        lsx, 4, position.posX, position.posY);
                AppLog.logWithTag(TAG, "HandleMouseEvent 跟随手指移动 游戏窗口内 x:" + position.posX + " y:" + position.posY);
            } else {
                GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                        lsx, 0, coords[0], coords[1]);
                AppLog.logWithTag(TAG, "HandleMouseEvent 跟随手指移动 桌面窗口外 x:" + coords[0] + " y:" + coords[1]);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            // Only the sign survives: a positive value becomes 2, and anything else, zero
            // included, becomes -2. The scroll key is added, sent, removed and sent again, so each
            // event is a complete press and release.
            float scrollDelta = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            if (scrollDelta > 0) {
                scrollDelta = 2;
            } else {
                scrollDelta = -2;
            }
            if (activeKeys.contains(LdMessage.KeyEvent.LD_SCROLL_VERTICAL) == false)
                activeKeys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
            GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                    lsx, -1, 0, scrollDelta);
            AppLog.logWithTag(TAG , "HandleMouseEvent mouse scroll:" + scrollDelta);
            if (activeKeys.contains(LdMessage.KeyEvent.LD_SCROLL_VERTICAL))
                activeKeys.remove(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
            GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                    lsx, -1, 0, 0);
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_BUTTON_PRESS){
            // getActionButton exists only from API 23, so older devices return false here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }

            // Only primary and secondary map, to the left and right buttons; other buttons return
            // false. The add is guarded so the key appears once, but the list is resent even when
            // the key was already held.
            switch(event.getActionButton()) {
                case MotionEvent.BUTTON_PRIMARY:
                    if (activeKeys.contains(LdMessage.KeyEvent.LD_LBUTTON) == false)
                        activeKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                    GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                            lsx, -1, 0, 0);
                    return true;
                case MotionEvent.BUTTON_SECONDARY:
                    if (activeKeys.contains(LdMessage.KeyEvent.LD_RBUTTON) == false)
                        activeKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                    GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                            lsx, -1, 0, 0);
                    return true;
                default:
                    return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }

            // A release removes the key if present and resends the list in every case, even when
            // the key was not held.
            switch(event.getActionButton()) {
                case MotionEvent.BUTTON_PRIMARY:
                    if (activeKeys.contains(LdMessage.KeyEvent.LD_LBUTTON))
                        activeKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                    GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                            lsx, -1, 0, 0);
                    return true;
                case MotionEvent.BUTTON_SECONDARY:
                    if (activeKeys.contains(LdMessage.KeyEvent.LD_RBUTTON))
                        activeKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                    GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, 99999, activeKeys,
                            lsx, -1, 0, 0);
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Updates the shared pad report from one key: DOWN sets a button bit or sets a trigger to 255,
     * and UP clears it. Unlisted key codes leave the report unchanged. Example: if X is held
     * (0x4000), pressing A adds 0x1000 and wButtons becomes 0x5000.
     */
    private static boolean HandleGamePadKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    mGamepadReport.wButtons |= 0x0001;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mGamepadReport.wButtons |= 0x0002;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mGamepadReport.wButtons |= 0x0004;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mGamepadReport.wButtons |= 0x0008;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    mGamepadReport.leftTrigger =255;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    mGamepadReport.rightTrigger = 255;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X: // 对应X 方块
                    mGamepadReport.wButtons |= 0x4000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y: // 对应Y 三角形
                    mGamepadReport.wButtons |= 0x8000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_A: // 对应A 叉
                    mGamepadReport.wButtons |= 0x1000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B: // 对应B 圆形
                    mGamepadReport.wButtons |= 0x2000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1: // 对应LB L1 左上肩
                    mGamepadReport.wButtons |= 0x0100;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1: // 对应RB R1 右上肩
                    mGamepadReport.wButtons |= 0x0200;
                    break;
                case KeyEvent.KEYCODE_BUTTON_START: // 对应 start 键
                    mGamepadReport.wButtons |= 0x0010;
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT: // 对应 select 或 back 键
                    mGamepadReport.wButtons |= 0x0020;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    mGamepadReport.wButtons |= 0x0040;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    mGamepadReport.wButtons |= 0x0080;
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    mGamepadReport.wButtons &= ~0x0001;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mGamepadReport.wButtons &= ~0x0002;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mGamepadReport.wButtons &= ~0x0004;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mGamepadReport.wButtons &= ~0x0008;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    mGamepadReport.leftTrigger = 0;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    mGamepadReport.rightTrigger = 0;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X: // 对应X 方块
                    mGamepadReport.wButtons &= ~0x4000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y: // 对应Y 三角形
                    mGamepadReport.wButtons &= ~0x8000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_A: // 对应A 叉
                    mGamepadReport.wButtons &= ~0x1000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B: // 对应B 圆形
                    mGamepadReport.wButtons &= ~0x2000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1: // 对应LB L1 左上肩
                    mGamepadReport.wButtons &= ~0x0100;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1: // 对应RB R1 右上肩
                    mGamepadReport.wButtons &= ~0x0200;
                    break;
                case KeyEvent.KEYCODE_BUTTON_START: // 对应 start 键
                    mGamepadReport.wButtons &= ~0x0010;
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT: // 对应 select 或 back 键
                    mGamepadReport.wButtons &= ~0x0020;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    mGamepadReport.wButtons &= ~0x0040;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    mGamepadReport.wButtons &= ~0x0080;
                    break;
            }
        }
        // Runs for every action, including unlisted codes and actions other than DOWN and UP, so
        // those resend the current report unchanged.
        GameInputController.sendPadState(device.deviceId, device.deviceCode, mGamepadReport);
        AppLog.logWithTag(TAG, "HandleGamePadKeyEvent action:" + event.getAction() + " xbox.wButtons:" + mGamepadReport.wButtons + " LT:" + mGamepadReport.leftTrigger
                + " RT:" + mGamepadReport.rightTrigger + " LX:" + mGamepadReport.leftThumbX + " LY:" + mGamepadReport.leftThumbY + " RX:" + mGamepadReport.rightThumbX
                + " RY:" + mGamepadReport.rightThumbY);
        return true;
    }

    /**
     * Rebuilds the stick, trigger and D-pad fields of the pad report from one joystick motion
     * event, then sends the report. GamepadDetector decides which axes carry each control; a pair
     * containing -1 stays 0. A null mapping consumes the event without sending. Button bits other
     * than the D-pad keep whatever the key handler set.
     */
    private static boolean handleGamepadStick(MotionEvent event) {
        GamepadDetector.AxisMapping axis = GamepadDetector.findAxisMapping(event);
        if (axis == null)
            return true;

        float leftStickX = 0;
        float leftStickY = 0;
        float rightStickX = 0;
        float rightStickY = 0;
        float leftTriggerValue = 0;
        float rightTriggerValue = 0;
        float dpadX = 0;
        float dpadY = 0;

        if (axis.leftStickXAxis != -1 && axis.leftStickYAxis != -1) {
            leftStickX = event.getAxisValue(axis.leftStickXAxis);
            leftStickY = event.getAxisValue(axis.leftStickYAxis);
        }
        if (axis.rightStickXAxis != -1 && axis.rightStickYAxis != -1) {
            rightStickX = event.getAxisValue(axis.rightStickXAxis);
            rightStickY = event.getAxisValue(axis.rightStickYAxis);
        }

        // Triggers are read only when both are mapped; otherwise both stay 0 and overwrite any 255
        // that an L2 or R2 key press set.
        if (axis.leftTriggerAxis != -1 && axis.rightTriggerAxis != -1) {
            leftTriggerValue = event.getAxisValue(axis.leftTriggerAxis);
            rightTriggerValue = event.getAxisValue(axis.rightTriggerAxis);
        }

        // Once the mapping reports both hat axes, the values are read from AXIS_HAT_X and
        // AXIS_HAT_Y directly.
        if (axis.hatXAxis != -1 && axis.hatYAxis != -1) {
            dpadX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            dpadY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        }

        // 先清除旧的方向键状态
        mGamepadReport.wButtons &= ~0x0004;
        mGamepadReport.wButtons &= ~0x0008;
        mGamepadReport.wButtons &= ~0x0001;
        mGamepadReport.wButtons &= ~0x0002;
        // 处理水平方向（左、右）
        if (Float.compare(dpadX, -1.0f) == 0) {
            mGamepadReport.wButtons |= 0x0004;
        } else if (Float.compare(dpadX, 1.0f) == 0) {
            mGamepadReport.wButtons |= 0x0008;
        }

        // 处理垂直方向（上、下）
        if (Float.compare(dpadY, -1.0f) == 0) {
            mGamepadReport.wButtons |= 0x0001;
        } else if (Float.compare(dpadY, 1.0f) == 0) {
            mGamepadReport.wButtons |= 0x0002;
        }

        // Sticks scale -1..1 to ±32767, with Y negated. Example: a leftStickY of -0.5 gives
        // (int)16383.5 = 16383. Triggers scale 0..1 to 0..255, so 0.5 becomes 127 after
        // truncation.
        mGamepadReport.leftThumbX = (int) (leftStickX * 32767);
        mGamepadReport.leftThumbY = (int) -(leftStickY * 32767);
        mGamepadReport.rightThumbX = (int) (rightStickX * 32767);
        mGamepadReport.rightThumbY = (int) -(rightStickY * 32767);
        mGamepadReport.leftTrigger = (int) (leftTriggerValue * 255);
        mGamepadReport.rightTrigger = (int) (rightTriggerValue * 255);

        GameInputController.sendPadState(device.deviceId, device.deviceCode, mGamepadReport);
        AppLog.logWithTag(TAG, "HandleGamePadStickEvent action:" + event.getAction() + " xbox.wButtons:" + mGamepadReport.wButtons + " LT:" + mGamepadReport.leftTrigger
                + " RT:" + mGamepadReport.rightTrigger + " LX:" + mGamepadReport.leftThumbX + " LY:" + mGamepadReport.leftThumbY + " RX:" + mGamepadReport.rightThumbX
                + " RY:" + mGamepadReport.rightThumbY);
        return true;
    }

    /**
     * Routes a key event by its source mask, checking gamepad bits before keyboard bits, so a
     * source with both goes to the pad handler. Sources with neither are still reported as
     * handled.
     */
    private static boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        AppLog.logWithTag(TAG , "HandleKeyEvent ACTION:" + event.getAction() + " keycode:" + event.getKeyCode() + " device:" + event.getSource() + " repeatCount:" + event.getRepeatCount());
        if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            return HandleGamePadKeyEvent(event);
        } else if ((event.getSource() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD) {
            return handleOtherKey(event);
        }

        return true;
    }

    /**
     * Combines the tracked modifier bits with the event's meta state, using the same bits as
     * updateModifierState. Example: tracked Ctrl (2) plus an event with Shift pressed gives 3.
     */
    private static byte getKeyModifiers(KeyEvent event) {
        byte mod = getModifierState();
        if (event.isShiftPressed())
        {
            mod |= 1;
        }
        if (event.isCtrlPressed())
        {
            mod |= 2;
        }
        if (event.isAltPressed())
        {
            mod |= 4;
        }
        return mod;
    }

    /**
     * Narrows the int to a byte; updateModifierState only ever sets bits 1, 2 and 4, so nothing is
     * lost.
     */
    private static byte getModifierState() {
        return (byte)KeyEventsUtils.modifiers;
    }

    /**
     * Key-down entry point. Virtual hard keys are rejected before the shared context is touched.
     * Order matters after that: a mouse BACK becomes a right-button press, and a gamepad device
     * feeds the pad report. Otherwise the key must map (else false), modifier tracking may consume
     * it, and repeats return next. Only then is the key added to the held list and the list sent.
     */
    public static boolean sendKeyDown(KeyEvent event, CloudDevice cloudDevice, View v, WindowsKeyboard viewMapper, boolean showCursor) {
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0)
        {
            return false;
        }
        device = cloudDevice;
        view = v;
        KeyEventsUtils.viewMapper = viewMapper;
        cursorMode = showCursor ? 0 : 1;

        AppLog.logWithTag(TAG , "sendKeyEvent " + "KeyEvent Down, keycode:" + event.getKeyCode() + " device:" + event.getSource() + " repeatCount:" + event.getRepeatCount());

        // A BACK key from a mouse source holds LD_RBUTTON through updateActiveKeys; the matching
        // release is in sendKeyUp.
        if ((event.getSource() == InputDevice.SOURCE_MOUSE ||
                event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON, true);
            return true;
        }

        // 首先检查是否是游戏手柄设备
        boolean handled = false;

        // Gamepad devices go only to the pad report and never reach the key mapper.
        if (GamepadDetector.isGamepadDevice(event.getDevice())) {
            HandleGamePadKeyEvent(event);
            handled = true;
        }

        if (!handled) {
            short key = keyMapper.lookupKey(event.getKeyCode(), event.getDeviceId());
            if (key == 0) {
                return false;
            }
            // Consumes Shift+Ctrl+Z and the key swallowed after it. Plain Shift, Ctrl or Alt
            // presses update the bits and continue, so they are also sent as keys when mapped.
            if (updateModifierState(event.getKeyCode(), true)) {
                return true;
            }
            // Repeats return true after modifier tracking, so a held key goes into the list once.
            if (event.getRepeatCount() > 0) {
                return true;
            }
            if (!keyInputEnabled) {
                return false;
            }

            // This local shadows the static modifiers field; its value appears in the log line
            // below.
            byte modifiers = getKeyModifiers(event);
            if (KeyMapper.isModifierKey(event.getKeyCode())) {
                modifiers |= 1;
            }
            AppLog.logWithTag(TAG , "handleKeyDown key:" + key + " modifiers:" + modifiers);

            ArrayList<Number> lsx = new ArrayList<>();
            // forNumber turns the mapper's number into a message key. When it gives null, nothing
            // is added or sent, but true is still returned.
            LdMessage.KeyEvent keysss = LdMessage.KeyEvent.forNumber(key);
            if (keysss != null) {
                if (activeKeys.contains(keysss) == false)
                    activeKeys.add(keysss);
                GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, KeyEventsUtils.device.deviceCode, activeKeys,
                        lsx, -1, 0, 0);
            }
        }

        return true;
    }

    /**
     * Key-up counterpart of sendKeyDown with the same order but no repeat check. A mapped key is
     * removed from the held list, and the list is resent even if the key was not held.
     */
    public static boolean sendKeyUp(KeyEvent event, CloudDevice cloudDevice, View v, WindowsKeyboard viewMapper, boolean showCursor) {
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0)
        {
            return false;
        }

        device = cloudDevice;
        view = v;
        KeyEventsUtils.viewMapper = viewMapper;
        cursorMode = showCursor ? 0 : 1;

        AppLog.logWithTag(TAG , "sendKeyEvent " +"KeyEvent UP keycode:" + event.getKeyCode() + " device:" + event.getSource() + " repeatCount:" + event.getRepeatCount());
        // A BACK key from a mouse source releases the LD_RBUTTON that sendKeyDown pressed.
        if ((event.getSource() == InputDevice.SOURCE_MOUSE ||
                event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            updateActiveKeys(LdMessage.KeyEvent.LD_RBUTTON, false);
            return true;
        }

        // 首先检查是否是游戏手柄设备
        boolean handled = false;

        if (GamepadDetector.isGamepadDevice(event.getDevice())) {
            HandleGamePadKeyEvent(event);
            handled = true;
        }

        if (!handled){
            short key = keyMapper.lookupKey(event.getKeyCode(), event.getDeviceId());
            if (key == 0) {
                return false;
            }

            // Releasing Shift, Ctrl or Alt clears its bit and continues, so the release is sent
            // too. A Z released while Shift and Ctrl are both still held is consumed.
            if (updateModifierState(event.getKeyCode(), false)){
                return true;
            }

            if (!keyInputEnabled){
                return false;
            }
            byte modifiers = getKeyModifiers(event);
            if (KeyMapper.isModifierKey(event.getKeyCode())) {
                modifiers |= 1;
            }
            AppLog.logWithTag(TAG , "handleKeyUp key:" + key + " modifiers:" + modifiers);

            ArrayList<Number> lsx = new ArrayList<>();
            LdMessage.KeyEvent keysss = LdMessage.KeyEvent.forNumber(key);
            if (keysss != null) {
                if (activeKeys.contains(keysss))
                    activeKeys.remove(keysss);
                GameInputController.sendKeyEvents(KeyEventsUtils.device.deviceId, KeyEventsUtils.device.deviceCode,
                        activeKeys, lsx, -1, 0, 0);
            }
        }

        return true;
    }

    /**
     * Updates the modifier bits and decides whether to consume the key. Non-modifier keys get mask
     * 0 and leave the bits alone. Example: Ctrl down gives 2 and Shift down gives 3. Z down then
     * sets pending and is consumed, and Z up with both still held clears pending and is consumed.
     * A later A down returns false and is sent normally.
     */
    private static boolean updateModifierState(int keyCode, boolean down){
        int mask = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                mask = 4;
                break;

            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                mask = 2;
                break;

            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                mask = 1;
                break;
        }

        if (down) {
            modifiers |= mask;
        } else {
            modifiers &= ~mask;
        }

        // Shift+Ctrl+Z is consumed here
        if (keyCode == KeyEvent.KEYCODE_Z && (modifiers & 3) == 3) {
            if (down) {
                modifierPending = true;
            } else {
                modifierPending = false;
            }

            return true;
        }

        // While the flag is pending, the next non-modifier key event is swallowed and clears it.
        // That event is usually the matching Z up. Modifier events pass through, so their release
        // is still tracked.
        if (modifierPending && mask == 0) {
            modifierPending = false;
            return true;
        }

        return false;
    }

    /**
     * Returns true for every keyboard event routed here, with nothing sent.
     */
    private static boolean handleOtherKey(KeyEvent event) {
        return true;
    }
}
