/*
 * Translates touches on the streamed game picture, on-screen key widgets, direction wheels and
 * MOBA skill keys into virtual keyboard, mouse and gamepad input for the remote machine. Every
 * handler edits the shared static pressedKeys list or padState, then sends a full snapshot through
 * sendKeyEvents or sendPadState. Those build an LdMessage and hand its bytes to LinkCoreManager's
 * media controller. Timed key releases go through postDelayedJittered onto the main looper and
 * edit the same list. device, gameView and screenMapper must be set before input arrives, and the
 * flags playMode, controlMode, inputDisabled, mouseLocked and screenClickToMouse pick the branch
 * each event takes.
 */
package app.gamekey.parse;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.GameViewModel;
import com.prinono.cloud.view.game.keywidget.JoyStick;
import com.prinono.cloud.view.game.keywidget.JoyStickWheel;
import com.prinono.cloud.view.game.keywidget.MobaSkillKey;

import java.util.ArrayList;
import java.util.List;

/**
 *  游戏输入控制器
 *  处理按键、轮盘、手柄和触摸输入，并发送到远端
 */
public class GameInputController {

    // 按键常量
    public static final int FLAG_LEFT_TRIGGER = 0x10000;
    /**
     * FLAG_LEFT_TRIGGER through FLAG_RIGHT_THUMB are gamepad keyCode values matched in
     * updatePadState and the direction wheel. Each sits at bit 16 or above, so none fits in the
     * 16-bit wButtons that sendPadState sends. updatePadState therefore routes them to the trigger
     * and thumb fields instead of the button bits.
     */
    public static final int FLAG_RIGHT_TRIGGER = 0x20000;
    public static final int FLAG_LEFT_THUMB = 0x40000;
    public static final int FLAG_RIGHT_THUMB = 0x80000;
    /**
     * MAX_TRIGGER_VALUE is what a pressed trigger receives in updatePadState. MAX_THUMB_VALUE
     * scales wheel progress into a thumb axis: progress 0.5 gives (int)(0.5 × 32767) = 16383.
     */
    public static final int MAX_TRIGGER_VALUE = 0xff;
    public static final int MAX_THUMB_VALUE = 0x7fff;
    /**
     * Multiplies the configured sensitivity in the mouse-direction wheel. With sensitivity 10 the
     * factor is 0.015, so full wheel progress 1.0 moves the pointer by 0.015 per callback.
     */
    public static final float MOUSE_SENSITIVITY_SCALE = 0.0015f;
    /**
     * Base hold time for taps released by postDelayedJittered; the jitter makes the real hold 60
     * to 80 ms.
     */
    public static final int KEY_UP_DELAY_MS = 70;

    private static final int SECTOR_COUNT = 16; // 方向扇区数量

    //相关类
    public static AppInfo device;
    /**
     * screenMapper supplies the video rectangle and the point normalisation used by
     * gameTouchListener. device (above) supplies deviceId and videoInfo: the game window's
     * normalised bounds, its handle and the cursor state. Most handlers dereference both without a
     * null check, so they must be assigned before any input arrives.
     */
    public static WindowsKeyboard screenMapper;

    //需要发送的按键列表
    private static List<LdMessage.KeyEvent> pressedKeys = new ArrayList<>();
    /**
     * pressedKeys (above) holds the keys and mouse buttons currently down. Every send encodes the
     * whole list, so a handler releases a key by removing it before sending, and keys held by
     * other controls stay held in the same message. padState is the single gamepad snapshot that
     * updatePadState, the direction wheel and resetAllKeys edit in place.
     */
    private static PadState padState = new PadState();

    //游戏上下文
    private static View gameView;
    /**
     * Defaults to WINDOWS_MODE. In that mode the touch listener skips the configured drag and
     * cursor-mode branches and moves the pointer to the finger with absolute coordinates, and
     * checkTouchInHalfScreen always passes.
     */
    public static GameActivity.PLAY_MODE playMode = GameActivity.PLAY_MODE.WINDOWS_MODE;
    /**
     * Only the value 1 selects gamepad handling in keyTouchListener and the WASD wheel. The mouse
     * and MOBA wheels act only on 0, and resetAllKeys treats every non-zero value as gamepad.
     */
    private static int controlMode = 0; // 0: 键盘/鼠标模式, 1: 手柄模式

    //鼠标相关逻辑
    private static boolean inputDisabled = false;
    /**
     * When set, each touch-down inside the game picture holds the left button until the finger
     * lifts. This branch is tested before the drag-key branches, both on down and on up.
     */
    private static boolean mouseLocked = false;
    /**
     * Written only on touch-down and read back through getLastTouchY.
     */
    private static float lastTouchY = 0f;
    /**
     * Set when a touch-down in cursor-shown drag mode pressed the left button. The matching
     * touch-up then releases that button by this flag, without re-testing the mode conditions.
     */
    private static boolean dragOnShowActive = false;
    /**
     * Receives true when a touch or helper starts holding a mouse or drag button. Receives false
     * on every touch-up of the game surface, and when sendKeyClick finishes a left-button tap.
     */
    public static interface DragStateListener {
        void onChange(boolean active);
    }
    private static DragStateListener dragListener;
    /**
     * Set by sendDragMouseClickDown when it holds the left button. The touch listener's touch-up
     * releases that button and clears the flag.
     */
    private static boolean leftDragActive;
    /**
     * Finger position and time of the previous sample. touchStartX/Y are reset after each relative
     * move, and touchStartTime after every move, so deltas and the velocity in
     * calcNonLinearDistance cover only the last interval. touchStartRightHalf stays fixed for the
     * whole gesture and drives the half-screen rules on move and up.
     */
    private static float touchStartX = 0;
    private static float touchStartY = 0;
    private static long touchStartTime = 0;
    private static boolean touchStartRightHalf = false;
    /**
     * Handles touches on the video surface. Down records the gesture start, drops touches outside
     * the game picture, may hold a drag button, then either sends a cursor-mode update or places
     * the pointer. Move sends relative deltas or absolute positions. Up releases whatever down or
     * sendDragMouseClickDown held and notifies dragListener. Every event except D-pad ones is
     * consumed.
     */
    private static View.OnTouchListener gameTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events with two or more pointers are consumed without sending anything, so a second
            // finger neither moves the pointer nor changes held keys.
            if (event.getPointerCount() >= 2) {
                return true;
            }
            // D-pad events return false, leaving them unconsumed for other handlers.
            if (KeyEventsUtils.isDpadEvent(event)) {
                return false;
            }

            // Moves the touch into desktop space: the view's screen position and the video
            // rectangle's offset are subtracted, then screenMapper normalises the point by the
            // rectangle's width and height. Every branch below that sends absolute coordinates
            // uses this pair, or its window-relative form from convertTouchPointToWindow.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            RectF rectF = screenMapper.getVideoRect();
            float touchX = event.getX() - rectF.left - location[0];
            float touchY = event.getY() - rectF.top - location[1];
            float[] desktopTouchPoint = new float[]{touchX, touchY};
            float[] normalizedCoordinates = screenMapper.normalizeCoordinates(desktopTouchPoint, (int)rectF.width(), (int)rectF.height());
            // Stays empty in this listener: touch gestures never send packed combine-key items.
            List<Number> combineKeyList = new ArrayList<>();
            // May be null, so every branch that reads the config tests it first.
            GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                //记录一些触摸的状态
                touchStartTime = System.currentTimeMillis();
                touchStartX = event.getX();
                touchStartY = event.getY();
                lastTouchY = event.getY();
                // Integer half of the view width. For a 1081-pixel view the split is at 540, and a
                // touch at x 540 counts as left.
                touchStartRightHalf = event.getX() > gameView.getWidth() / 2;

                //判断触摸点是否在游戏画面内
                if (!checkTouchInGame(event)) {
                    // A touch outside the game picture is consumed with no message and no key
                    // change. Its later move and up events are still processed, and the up sends a
                    // release snapshot.
                    return true;
                }

                // CURSORMOVE is added for the gesture and removed again on touch-up.
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }

                //鼠标锁定时按住左键
                if (mouseLocked) {
                    // Released on touch-up by the mouseLocked branch there, which is tested first
                    // just as here.
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                    if (dragListener != null) {
                        dragListener.onChange(true);
                    }
                }

                //无延迟拖拽，按下拖拽键
                else if (!inputDisabled && !screenClickToMouse && playMode != GameActivity.PLAY_MODE.WINDOWS_MODE && gameKeyConfig != null && gameKeyConfig.mouseDragModel.enableDrag
                        && !gameKeyConfig.mouseDragModel.isDelay
                        && checkTouchInHalfScreen(event)) {

                    // No-delay drag applies in a non-windows mode with drag enabled but not
                    // delayed, and only when the touch lies in the allowed half. The configured
                    // drag key is then held from touch-down. The delayed variant is started by
                    // sendDragMouseClickDown instead. forNumber turns the config's integer keycode
                    // into a KeyEvent.
                    if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode))) {
                        pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode));
                    }
                    if (dragListener != null) {
                        dragListener.onChange(true);
                    }
                    AppLog.info("GameKey--mGameViewTouchListener 无延迟拖拽 down keyevent:"+LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode));
                }

                //显示鼠标时的无延迟拖拽
                else if (inputDisabled && playMode != GameActivity.PLAY_MODE.WINDOWS_MODE && gameKeyConfig != null && gameKeyConfig.mouseControlType == 2 && gameKeyConfig.dragOnMouseShow &&
                        (device.videoInfo != null && device.videoInfo.cursorShown == LdMessage.WindowInfoNotify.CursorShown.SHOW)) {
                    // Cursor-shown drag applies only while input is disabled, mouseControlType is
                    // 2, dragOnMouseShow is on and videoInfo reports the cursor as shown. The left
                    // button is held, and dragOnShowActive tells touch-up to release it.
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                    dragOnShowActive = true;//记录状态，抬起时释放左键
                    if (dragListener != null) {
                        dragListener.onChange(true);
                    }
                    AppLog.info("GameKey--mGameViewTouchListener 元神显示鼠标模式下无延迟拖拽 down");
                }
                //光标模式
                if (!inputDisabled && playMode != GameActivity.PLAY_MODE.WINDOWS_MODE && gameKeyConfig != null && (gameKeyConfig.mouseControlType == 2 || gameKeyConfig.mouseControlType == 1)) {
                    // Cursor modes (mouseControlType 1 or 2) send no position on touch-down.
                    // Inside the allowed half, the snapshot goes out with type -1 and zero
                    // coordinates, and the method returns before any absolute placement.
                    if (checkTouchInHalfScreen(event)) {
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                        AppLog.info("GameKey--mGameViewTouchListener 光标模式");
                        return true;
                    }
                }

                //尝试触屏事件坐标转换
                GameKeyConfig.Position position = convertTouchPointToWindow(normalizedCoordinates[0], normalizedCoordinates[1]);

                // position is null only when device or videoInfo is missing; the raw normalised
                // desktop point is then sent. With a known window handle, the window-relative
                // point goes with type 4, otherwise with type 0.
                if (position != null) {
                    //触屏模式
                    if (device != null && device.videoInfo != null
                            && device.videoInfo.hwnd != 0) {
                        //游戏窗口内
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 4, position.posX, position.posY);
                        AppLog.info("GameKey--mGameViewTouchListener 触屏模式 游戏窗口内移动鼠标");
                    } else {
                        //整个显示器内
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, position.posX, position.posY);
                        AppLog.info("GameKey--mGameViewTouchListener 触屏模式 整个显示器内移动鼠标");
                    }

                } else {
                    //桌面窗口外
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, normalizedCoordinates[0], normalizedCoordinates[1]);
                    AppLog.info("GameKey--mGameViewTouchListener 触屏模式 桌面窗口外移动鼠标 down x:"+normalizedCoordinates[0] +" y:"+normalizedCoordinates[1]);

                }



            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releases in this order: the locked left button, the drag key, the flag-driven
                // left-button holds, then the screen-click button. A single snapshot after all
                // removals carries every release in one message.
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }

                if (mouseLocked) {
                    if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                }else if (!inputDisabled && !screenClickToMouse
                        && playMode != GameActivity.PLAY_MODE.WINDOWS_MODE && gameKeyConfig != null && gameKeyConfig.mouseDragModel.enableDrag) {

                    // With controlHalfScreen 1, a gesture that began in the left half is not
                    // allowed to release the drag key, so nothing is removed for it.
                    if (gameKeyConfig.controlHalfScreen == 1 && !touchStartRightHalf) {
                        AppLog.info("GameKey--mGameViewTouchListener 限制右半屏控制，开始点击位置不在右侧，抬起在左侧，不响应UP");
                    }
                    else {
                        if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode))) {
                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode));
                        }
                        AppLog.info("GameKey--mGameViewTouchListener 响应抬起UP， event:"+gameKeyConfig.mouseDragModel.keycode);
                    }


                }
                // Each flag is cleared as soon as its left button is removed, so the next gesture
                // starts with both flags false.
                if (dragOnShowActive) {
                    if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                    dragOnShowActive = false;
                    AppLog.info("GameKey--mGameViewTouchListener 元神显示鼠标模式下无延迟拖拽 up");
                }
                if (leftDragActive) {
                    if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                    leftDragActive = false;
                    AppLog.info("GameKey--mGameViewTouchListener 左键拖拽结束。");
                }
                // While the switch key (keyCode 138) is held, sendDragMouseClickDown picks the
                // left or right button from the current left-click mode. The same test here picks
                // which button to release.
                if (screenClickToMouse) {

                    if (GameConfigManager.getInstance().getMouseLClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                        if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                            pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                        }
                    }else {
                        if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                            pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                        }
                    }

                    AppLog.info("GameKey--mGameViewTouchListener 延迟拖拽 按住鼠标转换键后 UP.");
                }

                // Sent with type -1 and zero coordinates, so touch-up carries only the button
                // state.
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
                if (dragListener != null) {
                    dragListener.onChange(false);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // True only if the clock reads earlier than the last sample, for example after the
                // system time is set back; such moves are dropped.
                if (System.currentTimeMillis() - touchStartTime < 0) {
                    return true;
                }
                // In windows mode every move places the pointer absolutely with type 0. The point
                // is window-relative when videoInfo is known and the raw desktop point otherwise.
                // touchStartTime is refreshed before returning.
                if (playMode == GameActivity.PLAY_MODE.WINDOWS_MODE) {
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                    }
                    GameKeyConfig.Position position = convertTouchPointToWindow(normalizedCoordinates[0], normalizedCoordinates[1]);
                    if (position != null) {                 //游戏窗口内
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, position.posX, position.posY);
                    } else {
                        //桌面窗口外
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, normalizedCoordinates[0], normalizedCoordinates[1]);
                    }
                    AppLog.info("GameKey--mGameViewTouchListener 跟随手指移动 桌面窗口外 x:"+normalizedCoordinates[0] +" y:"+normalizedCoordinates[1]);

                    touchStartTime = System.currentTimeMillis();
                    return true;
                }
                // Relative branch: used when input is enabled, the config is not in mouse-move
                // mode and the half-screen rule allows the gesture. Otherwise the else branch
                // places the pointer absolutely, as touch-down does.
                if (!inputDisabled && !GameConfigManager.getInstance().isMouseMoveMode() && gameKeyConfig != null &&
                        (gameKeyConfig.controlHalfScreen == 0 || (gameKeyConfig.controlHalfScreen == 1 && touchStartRightHalf))) {
                    // Deltas are fractions of the view size since the previous sample. A 50-pixel
                    // move on a 1000-pixel-wide view gives deltaX 0.05, which
                    // calcNonLinearDistance then scales.
                    float deltaX = (event.getX() - touchStartX) / gameView.getWidth();
                    float deltaY = (event.getY() - touchStartY) / gameView.getHeight();
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                    }
                    // moveLinerStyle true passes the raw fraction through; false applies
                    // sensitivity and speed. Full-screen mode then sends type 5, and the other
                    // modes send type 1.
                    float processedX = calcNonLinearDistance(deltaX, false,gameKeyConfig.moveLinerStyle);
                    float processedY = calcNonLinearDistance(deltaY, true,gameKeyConfig.moveLinerStyle);
                    if (playMode == GameActivity.PLAY_MODE.FULL_SCREEN_MODE) {
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 5, processedX, processedY);
                        AppLog.info("GameKey--mGameViewTouchListener 光标模式 游戏窗口内 x:"+processedX +" y:"+processedY);
                    } else {
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 1, processedX, processedY);
                        AppLog.info("GameKey--mGameViewTouchListener 光标模式 完整屏幕内 x:"+processedX +" y:"+processedY +" x:"+normalizedCoordinates[0] +" y:"+normalizedCoordinates[1]);

                    }
                    // Resetting the start point makes the next delta incremental; without it, each
                    // move would resend the whole distance from touch-down.
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                } else {
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                    }

                    //尝试触屏事件坐标转换
                    GameKeyConfig.Position position = convertTouchPointToWindow(normalizedCoordinates[0], normalizedCoordinates[1]);

                    // Same choice as on touch-down: type 4 with a non-zero window handle, type 0
                    // without one, and the raw desktop point when videoInfo or the position is
                    // missing.
                    if (position != null && device != null && device.videoInfo !=null) {
                        //触屏模式
                        if (device.videoInfo.hwnd != 0) {
                            //游戏窗口内
                            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 4, position.posX, position.posY);
                            AppLog.info("GameKey--mGameViewTouchListener 触屏模式 游戏窗口内 x:"+position.posX +" y:"+position.posY);
                        } else {
                            //整个显示器内
                            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, position.posX, position.posY);
                            AppLog.info("GameKey--mGameViewTouchListener 触屏模式 整个屏幕内 x:"+position.posX +" y:"+position.posY);

                        }


                    } else {
                        //桌面窗口外
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 0, normalizedCoordinates[0], normalizedCoordinates[1]);
                        AppLog.info("GameKey--mGameViewTouchListener 触屏模式 桌面窗口外 x:"+normalizedCoordinates[0] +" y:"+normalizedCoordinates[1]);

                    }
                }
                // Updated after every move so calcNonLinearDistance measures speed over the
                // interval between two samples.
                touchStartTime = System.currentTimeMillis();
            }
            return true;
        }
    };
    public static View.OnTouchListener getGameTouchListener() {
        return gameTouchListener;
    }

    //各种监听
    public static interface KeyTouchListener {
        boolean onKeyTouch(GameKeyConfig.GameKey key,MotionEvent event,View v);
    }
    /**
     * Handles touches on configured on-screen keys, and every branch returns true.
     * handleSpecialKey goes first. In gamepad mode only down and up change padState. In keyboard
     * mode the key's style decides what down holds, and up releases it unless an auto-up timer
     * already does. Moves matter only for movable keys, which drag the pointer relatively.
     */
    private static KeyTouchListener keyTouchListener = new KeyTouchListener() {

        @Override
        public boolean onKeyTouch(GameKeyConfig.GameKey gameKey,MotionEvent event,View v) {

            // keyCode 138 and style 14 keys are fully handled there, so none of the style logic
            // below runs for them.
            if (handleSpecialKey(gameKey,event,v)) {
                return true;
            }

            //手柄模式
            if (controlMode == 1) {
                //不处理滑动事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                // This call passes zero thumb coordinates, so a thumb key pressed here centres its
                // stick. Down ORs a button bit in, and up clears it with XOR.
                PadState state = updatePadState(gameKey, event, (short) 0, (short) 0);
                sendPadState(device.deviceId, 99999, state);
                return true;
            }

            //键盘模式鼠标模式
            List<Number> combineKeyList = new ArrayList<>();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // The down point becomes the reference for relative moves of movable keys;
                // setLastPosition can also overwrite it.
                lastPosition.posX = event.getX();
                lastPosition.posY = event.getY();

                // Styles 0, 1 and 2 hold their keyCode. Style 15 holds each entry of its combine
                // list, or its own keyCode when the list is empty. A style 15 key with keyCode 140
                // sends nothing at all.
                if (gameKey.style == 0
                        || gameKey.style == 2
                        || gameKey.style == 1
                        || gameKey.style == 15
                ) {
                    if (gameKey.style != 15) {
                        if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                    } else {
                        if (gameKey.keyCode == 140) {
                            return true;
                        }
                        if (gameKey.combineKeyList.size() > 0) {
                            for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                    pressedKeys.add(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                                }
                            }
                        } else {
                            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                                pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                            }
                        }
                    }
                    // The press is sent before the auto-up check, so even a tap reaches the remote
                    // as a press; the timer then releases the same keys 60 to 80 ms later.
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
                    AppLog.d("GameKey--", "NormalKeyTouchListener key sleepKeyInterval key dwon");
                    // The timer releases only auto-up keys that are neither movable nor locking.
                    // The matching ACTION_UP below returns early for such keys, so touch-up does
                    // not release them again.
                    if (gameKey.isAutoUp() && gameKey.moveAble == 0 && gameKey.lockWhenPress == 0) {
                        //自动抬起
                        postDelayedJittered(KEY_UP_DELAY_MS, new Runnable() {
                            @Override
                            public void run() {
                                // For a style 15 key with combine entries the timer releases those
                                // entries, otherwise the key's own code. It runs on the main
                                // looper after this handler has returned.
                                if (gameKey.style == 15 && gameKey.combineKeyList.size() > 0) {
                                    for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                                        if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                                        }
                                    }
                                } else if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                                }
                                List<Number> combineKeyList = new ArrayList<>();
                                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                                AppLog.d("GameKey--", "NormalKeyTouchListener key sleepKeyInterval key up");
                            }
                        });
                        return true;
                    }
                } else if (gameKey.style == 16) {
                    // Style 16 marks the key down and sets mouseKeyDown in the GameViewModel of
                    // the view's context; that context must be a ViewModelStoreOwner or the cast
                    // throws. With keyCode 141 the handler stops there without sending. Other
                    // codes hold their combine entries or their own code.
                    gameKey.isKeyDown = true;
                    new ViewModelProvider((ViewModelStoreOwner) v.getContext()).get(GameViewModel.class).mouseKeyDown.setValue(true);
                    AppLog.info("GameKey--呼出鼠标键 DOWN");
                    if (gameKey.keyCode == 141) {
                        return true;
                    }
                    if (gameKey.combineKeyList.size() > 0) {
                        for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                pressedKeys.add(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                            }
                        }
                    } else if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
                } else if (gameKey.style == 9) {

                    // Styles 9 and 10 hold the key and send a fixed y value of 2 or -2 with type
                    // -1. Their touch-up sends zero coordinates again.
                    AppLog.info("GameKey--mouse scroll UP DOWN");
                    if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 2f);

                } else if (gameKey.style == 10) {

                    AppLog.info("GameKey--mouse scroll Down DOWN");
                    if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, -2f);

                }
                else if (gameKey.style == 3) {
                    // Style 3 leaves pressedKeys alone and sends only the packed items from
                    // buildCombineKeys, each carrying a key, an action and an interval. Its
                    // touch-up sends nothing.
                    AppLog.info("GameKey--发送组合按键");
                    combineKeyList = buildCombineKeys(gameKey);
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Auto-up keys that are neither movable nor locking were already released by their
                // timer on touch-down.
                if (gameKey.isAutoUp() && gameKey.moveAble != 1
                        && gameKey.lockWhenPress != 1) {
                    return true;
                }
                if(gameKey.style == 0
                    || gameKey.style == 2
                    || gameKey.style == 1
                    || gameKey.style == 9
                    || gameKey.style == 10
                    || gameKey.style == 15){
                    // Movable, non-locking keys also drop the CURSORMOVE their moves added. They
                    // release the same keys that down pressed: combine entries for style 15,
                    // except keyCode 140, which held nothing.
                    if (gameKey.moveAble == 1
                            && gameKey.lockWhenPress == 0){
                        AppLog.info("GameKey--非锁定可移动按键抬起");
                        //非锁定可移动按键抬起
                        if(pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                            pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                        }
                        if(gameKey.style == 15){
                            if (gameKey.keyCode != 140) {
                                if (gameKey.combineKeyList.size() > 0) {
                                    for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                                        if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                                        }
                                    }
                                } else {
                                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                                    }
                                }
                            }
                        }else {
                            if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                                pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                            }
                        }
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                        return true;
                    }
                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
                    return true;
                }
                else if(gameKey.style == 16){
                    // Mirrors the style 16 down branch: clears the key flag and mouseKeyDown, then
                    // releases what down held, unless keyCode is 141.
                    gameKey.isKeyDown = false;
                    new ViewModelProvider((ViewModelStoreOwner) v.getContext()).get(GameViewModel.class).mouseKeyDown.setValue(false);
                    AppLog.info("GameKey--呼出鼠标键 Up");
                    if (gameKey.keyCode == 141) {
                        return true;
                    }
                    if (gameKey.combineKeyList.size() > 0) {
                        for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                            if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                pressedKeys.remove(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                            }
                        }
                    } else {

                        if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }


                    }
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);

                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Movable keys turn finger motion into a relative pointer move, scaled by the
                // per-key sensitivity divided by 5, with 20 used when unset. Example: 25 pixels on
                // a 500-pixel-wide view gives xDelta 0.05. Sensitivity 0 falls back to 20, a
                // factor of 4, so moveXPercent is 0.2.
                if (gameKey.isMoveEnable() && gameKey.isMoveAble()) {
                    float xDelta = (event.getX() - lastPosition.posX) / gameView.getWidth();
                    float yDelta = (event.getY() - lastPosition.posY) / gameView.getHeight();
                    float xSensitivity = (gameKey.moveXSensitivity != 0 ? gameKey.moveXSensitivity : 20) / 5.0f;
                    float ySensitivity = (gameKey.moveYSensitivity != 0 ? gameKey.moveYSensitivity : 20) / 5.0f;
                    float moveXPercent = xDelta * xSensitivity;
                    float moveYPercent = yDelta * ySensitivity;

                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                    }
                    // Type 5 is used only in full-screen mode with a known non-zero window handle;
                    // every other case sends type 1.
                    if (playMode == GameActivity.PLAY_MODE.FULL_SCREEN_MODE && device!=null && device.videoInfo != null && device.videoInfo.hwnd != 0) {
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 5, moveXPercent, moveYPercent);
                        AppLog.info("GameKey--非锁定可移动按键 游戏窗口内移动 moveXPercent:"+moveXPercent+" moveYPercent"+moveYPercent+" xSensitivity:"+xSensitivity+" ySensitivity:"+ySensitivity);
                    } else {
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 1, moveXPercent, moveYPercent);
                        AppLog.info("GameKey--非锁定可移动按键 桌面窗口内移动 moveXPercent:"+moveXPercent+" moveYPercent"+moveYPercent+" xSensitivity:"+xSensitivity+" ySensitivity:"+ySensitivity);

                    }

                    // Moves are incremental: after each send the reference point follows the
                    // finger.
                    lastPosition.posX = event.getX();
                    lastPosition.posY = event.getY();
                }

            }
            return true;
        }

    };

    public static KeyTouchListener getKeyTouchListener() {
        return keyTouchListener;
    }

    public interface SkillRingListener {
        boolean onKeyDown(GameKeyConfig.GameKey.SingleKeyConfig keyConfig);
    }

    /**
     * Skill-ring entries act as taps. Each selection presses its key, sends it and schedules the
     * release 60 to 80 ms later; the return value is always true.
     */
    private static SkillRingListener skillRingListener = new SkillRingListener() {
        @Override
        public boolean onKeyDown(GameKeyConfig.GameKey.SingleKeyConfig keyConfig) {
            List<Number> combineKeyList = new ArrayList<>();
            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(keyConfig.keyCode))) {
                pressedKeys.add(LdMessage.KeyEvent.forNumber(keyConfig.keyCode));
            }
            AppLog.info("GameKey--单击按键DOWN");

            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
            AppLog.d("GameKey--", "SkillRingKeyTouchListener key sleepKeyInterval key down");
            postDelayedJittered(KEY_UP_DELAY_MS, new Runnable() {
                @Override
                public void run() {
                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(keyConfig.keyCode))) {
                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(keyConfig.keyCode));
                    }
                    List<Number> combineKeyList = new ArrayList<>();
                    sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                    AppLog.d("GameKey--", "SkillRingKeyTouchListener key sleepKeyInterval key up");
                }
            });
            return true;

        }
    };

    public static SkillRingListener getSkillRingListener() {
        return skillRingListener;
    }

    public static void setPlayMode(GameActivity.PLAY_MODE mode) {
        playMode = mode;
    }

    public static void setInputDisabled(boolean disabled) {
        inputDisabled = disabled;
    }

    public static void setMouseLocked(boolean locked) {
        mouseLocked = locked;
    }

    public static void setControlMode(int mode) {
        controlMode = mode;
    }

    /**
     * Releases everything for the current control mode. Keyboard mode clears the whole shared
     * list, including keys held by other widgets, and sends the empty snapshot. Gamepad mode
     * zeroes padState in place and sends it. The result is whatever the send method returns.
     */
    public static boolean resetAllKeys() {
        if (controlMode == 0) {
            // Keyboard mode
            pressedKeys.clear();
            List<Number> combineKeyList = new ArrayList<>();
            return sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        } else {
            // Controller mode
            padState.wButtons = 0;
            padState.leftTrigger = 0;
            padState.rightTrigger = 0;
            padState.leftThumbX = 0;
            padState.leftThumbY = 0;
            padState.rightThumbX = 0;
            padState.rightThumbY = 0;
            return sendPadState(device.deviceId, 99999, padState);
        }
    }

    public static void setGameView(View v) {
        gameView = v;
    }
    public static void setScreenMapper(WindowsKeyboard mapping) {
        screenMapper = mapping;
    }

    public static float getLastTouchY() {
        return lastTouchY;
    }
    public static void setDragListener(DragStateListener l) {
        dragListener = l;
    }

    //检查是否在游戏画面内
    public static boolean checkTouchInGame(MotionEvent event) {
        // Tests the touch against the game window drawn in the view; videoInfo gives that window's
        // origin and size as fractions of the view. Example: a 1000-pixel-wide view at screen x 0,
        // with winX 0.1 and winWidth 0.8, spans 100 to 900, so x 950 fails. Without videoInfo
        // every touch passes.
        int[] vl = new int[2];
        gameView.getLocationOnScreen(vl);
        int leftStart = vl[0];
        int topStart = vl[1];
        AppLog.info("GameKey--checkTouchInGame touch RawX:" + event.getX() + " RawY:" + event.getY());

        if (device.videoInfo != null) {
            float offsetWidth = device.videoInfo.winX * gameView.getWidth();
            float offsetHeight = device.videoInfo.winY * gameView.getHeight();
            float drawWidth = device.videoInfo.winWidth * gameView.getWidth();
            float drawHeight = device.videoInfo.winHeight * gameView.getHeight();
            if (event.getX() - leftStart - offsetWidth < 0
                    || event.getY() - topStart - offsetHeight < 0
                    || event.getX() - leftStart - offsetWidth > drawWidth
                    || event.getY() - topStart - offsetHeight > drawHeight) {

                AppLog.info("GameKey--checkTouchInGame 不在画面范围内 leftStart:"+leftStart +" topStart:"+topStart);
                return false;
            }
            AppLog.logWithTag("GameKey--", "checkTouchInGame: 在画面范围内");
            return true;
        }

        AppLog.logWithTag("GameKey--", "checkTouchInGame: 在画面范围内");
        return true;
    }

    //右半屏控制时，判断是否在右半屏范围内
    public static boolean checkTouchInHalfScreen(MotionEvent event) {
        // Windows mode never restricts. Outside it, the right-half rule applies only while input
        // is enabled and not in mouse-move mode, and any non-zero controlHalfScreen turns it on.
        // Left-half touches then fail, for example x 300 on a 1000-pixel view.
        if (playMode == GameActivity.PLAY_MODE.WINDOWS_MODE) {
            return true;
        }
        if (!inputDisabled && !GameConfigManager.getInstance().isMouseMoveMode()) {
            GameKeyConfig currentConfig = GameConfigManager.getInstance().getCurrentConfig();
            if (currentConfig != null && currentConfig.controlHalfScreen != 0) {
                if (event.getX() < gameView.getWidth() / 2) {
                    AppLog.logWithTag("GameKey--", "checkTouchInHalfScreen 在右半屏范围外");
                    return false;
                } else {
                    AppLog.logWithTag("GameKey--", "checkTouchInHalfScreen 在右半屏范围内");
                }
            }
        }

        return true;
    }

    //将触摸点转换为游戏窗口内的相对坐标，限制在0~1之间
    public static GameKeyConfig.Position convertTouchPointToWindow(float x0, float y0) {
        // Without device or videoInfo there is no window to map into, and every caller falls back
        // to the raw desktop point.
        if (device == null || device.videoInfo == null) {
            AppLog.info("GameKey--convertTouchPointToWindow() return null." + (device == null?" player is null":" player.videoInfo is null"));
            return null;
        }

        // Maps a desktop-normalised point into the game window and clamps each axis to 0..1.
        // Example: winX 0.25 and winWidth 0.5 map x0 0.5 to 0.5, while x0 0.9 gives 1.3 and is
        // clamped to 1. The log shows the unclamped values.
        float x = (x0 - device.videoInfo.winX) / device.videoInfo.winWidth;
        float y = (y0 - device.videoInfo.winY) / device.videoInfo.winHeight;

        GameKeyConfig.Position gamePostion = new GameKeyConfig.Position();
        gamePostion.posX = x >1? 1: x < 0 ?0: x;
        gamePostion.posY = y > 1 ? 1 : y < 0 ? 0 : y;

        AppLog.info("GameKey--convertTouchPointToWindow() x:" + x0 + " y:" + y0 + " GameX:" + x + " GameY:" + y);
        return gamePostion;
    }

    //非线性移动距离计算
    private static float calcNonLinearDistance(float distance, boolean vertical, boolean linear) {
        // Linear style returns the fraction unchanged, without applying sensitivity.
        if (linear) {
            return distance;
        }
        // Nonlinear style adds a speed term: result = sensitivity/10 × (d + d × v × 10), where v
        // is d per millisecond since the previous sample. Example: d 0.05 after 10 ms gives v
        // 0.005 and a speed term of 0.0025; with sensitivity 5 the result is 0.5 × 0.0525 =
        // 0.02625. Zero elapsed time leaves v at 0.
        float sensitivity = GameConfigManager.getInstance().getSensitivity(vertical) / 10.0F;
        long currentTime = System.currentTimeMillis();
        float velocity = 0.0F;
        if (currentTime - touchStartTime != 0L) {
            velocity = distance / (currentTime - touchStartTime);
        }
        float result = sensitivity * (distance + distance * velocity * 10.0F);
        AppLog.info("GameKey--calcNonLinearDistance result：" + result + " V:" + velocity
                + " currentTime:" + currentTime + " startTime:" + touchStartTime);
        return result;
    }

    //构建组合键列表
    public static List<Number> buildCombineKeys(GameKeyConfig.GameKey gameKey) {
        // Packs each entry of a style 3 key into one int: bits 0–7 the keyCode, bits 8–15 the
        // action (0 auto-up, 1 down, 2 up), bits 16–23 the interval. Example: keyCode 65, down,
        // interval 50 gives 65 | 1<<8 | 50<<16 = 3277121. Each field is masked to 8 bits, so an
        // interval of 300 becomes 44. Other styles and empty lists yield an empty list.
        List<Number> combineKeyList = new ArrayList<>();
        if (gameKey.style == 3 && !gameKey.combineKeyList.isEmpty()) {
            for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : gameKey.combineKeyList) {
                int code = singleKeyConfig.autoUp ? 0 : singleKeyConfig.keyActionDown ? 1 : 2;
                int combine = singleKeyConfig.keyCode & 0xff;
                combine |= (code & 0xff) << 8;
                combine |= (singleKeyConfig.keyIntervalTime & 0xff) << 16;
                combineKeyList.add(combine);
            }
        }
        return combineKeyList;
    }

    /**
     * Sets the reference point that movable keys measure their relative moves from.
     */
    public static void setLastPosition(float posX, float posY) {
        lastPosition.posX = posX;
        lastPosition.posY = posY;
    }

    //可移动按键上次触摸位置
    private static GameKeyConfig.Position lastPosition = new GameKeyConfig.Position();
    //轮盘方向键
    private static JoyStickWheel.WheelListener wheelListener = new JoyStickWheel.WheelListener() {

        // Handles three key kinds on one wheel. LD_DIRECT_WHEEL moves the mouse relatively,
        // LD_DIRECT_ARROW holds arrow keys by sector, and any other keyCode drives padState.
        // onMove handles only arrows and adds the sector's keys without clearing earlier ones;
        // onDown clears the four arrows first. Sector 0 is left, 1 up-left, 2 up, 3 up-right, 4
        // right, 5 down-right, 6 down, 7 down-left.
        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                AppLog.info("GameKey--箭头方向键按下.");
                //方向键箭头
                if(sector == 4){
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: Right");
                }
                else if(sector == 3){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightForward");
                }
                else if(sector == 2){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    AppLog.info("GameKey--箭头方向键: Forward");
                }
                else if(sector == 1){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: LeftForward");
                }
                else if(sector == 0){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: Left");
                }
                else if(sector == 7){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: LeftBack");
                }
                else if(sector == 6){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: Back");
                }
                else if(sector == 5){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightBack");
                }
                // Sent even when the sector lies outside 0..7 and nothing was added.
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);

            }
        }

        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            // Each kind releases on its own terms. The mouse wheel drops its key and CURSORMOVE,
            // and the arrow wheel drops all four arrows. The pad part centres the stick for the
            // thumb flags, or clears the button bit otherwise.
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()) {
                //鼠标方向键
                if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                AppLog.info("GameKey--鼠标方向键UP.");

            } else if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_UP)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f,0f);
                AppLog.info("GameKey--箭头方向键UP.");
            } else {
                //手柄部分
                if (gameKey.keyCode == FLAG_LEFT_THUMB) {
                    padState.leftThumbX = 0;
                    padState.leftThumbY = 0;
                } else if (gameKey.keyCode == FLAG_RIGHT_THUMB) {
                    padState.rightThumbX = 0;
                    padState.rightThumbY = 0;
                } else {
                    // XOR clears the bit only if onDown set it; a release without a prior press
                    // would set the bit instead, so press and release must stay paired.
                    padState.wButtons = padState.wButtons ^ gameKey.keyCode;
                }
                sendPadState(device.deviceId, 99999, padState);
                AppLog.info("GameKey--手柄方向键UP.");
            }
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            AppLog.info("GameKey--JoyStickWheel Move degrees:" + degrees + " x:" + progressX + " y:" + progressY);
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()) {

                //鼠标方向键
                float factor= GameConfigManager.getInstance().getSensitivity(false) * MOUSE_SENSITIVITY_SCALE;
                // Each axis scales progress by its own sensitivity × 0.0015, and y is negated
                // before sending with type 1. Example: sensitivity 10 and progressX 0.6 send
                // 0.009.
                float processedX = progressX * factor;


                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                factor= GameConfigManager.getInstance().getSensitivity(true) * MOUSE_SENSITIVITY_SCALE;
                float processedY = progressY * factor;
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 1, processedX,-processedY);


                AppLog.info("GameKey--鼠标方向键 移动 degrees:" + degrees + " x:" + progressX + " y:" + progressY);
            } else if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                //移出之前的方向键
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)){
                    // The arrow path clears all four arrows before adding the new sector's keys,
                    // so only the current direction stays held.
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_UP)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                }

                //移动键
                if(sector == 4){
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: Right");
                }
                else if(sector == 3){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightForward");
                }
                else if(sector == 2){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    AppLog.info("GameKey--箭头方向键: Forward");
                }
                else if(sector == 1){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: LeftForward");
                }
                else if(sector == 0){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: Left");
                }
                else if(sector == 7){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: LeftBack");
                }
                else if(sector == 6){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: Back");
                }
                else if(sector == 5){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightBack");
                }

                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            } else {
                AppLog.info("GameKey--JoyStickWheel Move afterCheck degrees:" + degrees + " x:" + progressX + " y:" + progressY);
                // Thumb flags set the stick to progress × 32767, truncated toward zero: progress
                // 0.5 gives 16383 and −1.0 gives −32767. Any other keyCode is ORed into wButtons
                // before the pad state is sent.
                if (gameKey.keyCode == FLAG_LEFT_THUMB) {
                    //手柄部分
                    padState.leftThumbX = (int) (progressX * MAX_THUMB_VALUE);
                    padState.leftThumbY = (int) (progressY * MAX_THUMB_VALUE);
                    AppLog.info("GameKey--xBox 左摇杆 X:" + padState.leftThumbX + " Y:" + padState.leftThumbY);
                } else if (gameKey.keyCode == FLAG_RIGHT_THUMB) {
                    //手柄部分
                    padState.rightThumbX = (int) (progressX * MAX_THUMB_VALUE);
                    padState.rightThumbY = (int) (progressY * MAX_THUMB_VALUE);
                    AppLog.info("GameKey--xBox 右摇杆 X:" + padState.rightThumbX + " Y:" + padState.rightThumbY);
                } else {
                    padState.wButtons |= gameKey.keyCode;
                }
                sendPadState(device.deviceId, 99999, padState);
            }


        }
    };

    public static JoyStickWheel.WheelListener getWheelListener() {
        return wheelListener;
    }


    private static int dnfDirection = -1;
    private static long dnfLastTime = 0;
    private static boolean dnfFast = false;

    //同方向再次按下时加速跑
    private static boolean handleDnfRun(int direction) {
        if (JoyStick.isLeftDirection(dnfDirection) && !JoyStick.isLeftDirection(direction)) {
            dnfFast = false;
        } else if (JoyStick.isRightDirection(dnfDirection) && !JoyStick.isRightDirection(direction)) {
            dnfFast = false;
        }
        AppLog.info("GameKey-- handleDnfRun mDnfDirection:" + dnfDirection + " isFast:" + dnfFast
                + " direction:" + direction);
        if (dnfFast) {
            return false;
        }
        List<Number> combineKeyList = new ArrayList<>();
        if (JoyStick.isLeftDirection(dnfDirection) && JoyStick.isLeftDirection(direction)) {
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                // 忽略
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
            }
            sendKeyEvents(device.deviceId, device.deviceCode, pressedKeys, combineKeyList, -1, 0f, 0f);
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                // 忽略
            }
            dnfFast = true;
            AppLog.info("GameKey--handleDnfRun 加速向左跑");
        } else if (JoyStick.isRightDirection(dnfDirection) && JoyStick.isRightDirection(direction)) {
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                // 忽略
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
            }
            sendKeyEvents(device.deviceId, device.deviceCode, pressedKeys, combineKeyList, -1, 0f, 0f);
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                // 忽略
            }
            dnfFast = true;
            AppLog.info("GameKey--handleDnfRun 加速向右跑");
        }
        dnfDirection = direction;
        return false;
    }

    /**
     * Arrow-only wheel: LD_DIRECT_ARROW keys are handled as in wheelListener, and every other
     * keyCode is ignored. onMove also records the sector in dnfDirection, and onReleased clears
     * dnfFast.
     */
    private static JoyStickWheel.WheelListener dnfMoveListener = new JoyStickWheel.WheelListener() {

        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            dnfDirection = sector;
            dnfLastTime = System.currentTimeMillis();
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                AppLog.info("GameKey--箭头方向键按下.");
                //方向键箭头
                if(sector == 4){
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: Right");
                }
                else if(sector == 3){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightForward");
                }
                else if(sector == 2){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    AppLog.info("GameKey--箭头方向键: Forward");
                }
                else if(sector == 1){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: LeftForward");
                }
                else if(sector == 0){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: Left");
                }
                else if(sector == 7){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: LeftBack");
                }
                else if(sector == 6){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: Back");
                }
                else if(sector == 5){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightBack");
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
        }

        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_UP)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f,0f);
                AppLog.info("GameKey--箭头方向键UP.");
                dnfFast = false;
            }
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            AppLog.info("GameKey--DNFMoveListener Move degrees:" + degrees + " x:" + progressX + " y:" + progressY);

            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                //先移除之前的方向键
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_UP)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                }
                if(pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)){
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                }
                //移动键
                if(sector == 4){
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: Right");
                }
                else if(sector == 3){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightForward");
                }
                else if(sector == 2){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    AppLog.info("GameKey--箭头方向键: Forward");
                }
                else if(sector == 1){
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: LeftForward");
                }
                else if(sector == 0){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    AppLog.info("GameKey--箭头方向键: Left");
                }
                else if(sector == 7){
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: LeftBack");
                }
                else if(sector == 6){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    AppLog.info("GameKey--箭头方向键: Back");
                }
                else if(sector == 5){
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    AppLog.info("GameKey--箭头方向键: RightBack");
                }

                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
        }
    };

    public static JoyStickWheel.WheelListener getDnfMoveListener() {
        return dnfMoveListener;
    }

    /**
     * True from a MOBA skill key's press until its release. mobaMoveListener ignores wheel input
     * meanwhile, so no right-button and space hold is sent during a skill drag.
     */
    private static boolean mobaMoving = false;
    /**
     * Press holds the mapped letter and sends the progress with type 2. Drag adds CURSORMOVE and
     * keeps sending type 2 progress. Release either confirms with the left button or cancels with
     * the right button.
     */
    private static MobaSkillKey.MobaSkillListener mobaSkillListener = new MobaSkillKey.MobaSkillListener() {
        @Override
        public void onDrag(MobaSkillKey skillKey, float progressX, float progressY) {
            LdMessage.KeyEvent ev = mapMobaSkillKey(skillKey.getGameKey().keyCode);
            if (!pressedKeys.contains(ev)) {
                pressedKeys.add(ev);
            }
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
            List<Number> combineKeyList = new ArrayList<>();
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 2, progressX, progressY);

            AppLog.info("GameKey--Moba技能键移动 x:" + progressX + " y:" + progressY);
        }

        //outside 技能按键范围外放手
        @Override
        public void onRelease(MobaSkillKey skillKey, boolean outside, float progressX, float progressY) {
            LdMessage.KeyEvent ev = mapMobaSkillKey(skillKey.getGameKey().keyCode);
            List<Number> combineKeyList = new ArrayList<>();
            //释放移动键
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
            //如果拖拽在外面,取消释放技能
            if (outside) {
                AppLog.info("GameKey--Moba技能键弹起，不在范围内，取消释放技能");
                // Cancel: the right button goes out together with the skill key in one message and
                // is released in the next. The skill key itself stays held another 90 to 110 ms
                // until the timer removes it.
                if (!pressedKeys.contains(ev)) {
                    pressedKeys.add(ev);
                }

                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);

                AppLog.d("GameKey--", "MobaSkillKey key sleepKeyInterval key down");
                postDelayedJittered(100, new Runnable() {
                    @Override
                    public void run() {
                        if (pressedKeys.contains(ev)) {
                            pressedKeys.remove(ev);
                        }
                        List<Number> combineKeyList = new ArrayList<>();
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                        AppLog.d("GameKey--", "MobaSkillKey key sleepKeyInterval key up");
                    }
                });
            }
            //释放技能
            else {
                AppLog.info("GameKey--Moba技能键弹起，在范围内，释放技能");

                // Confirm: the skill key and the left button go out together, then both are
                // released along with CURSORMOVE in a second message.
                if (!pressedKeys.contains(ev)) {
                    pressedKeys.add(ev);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);

                if (pressedKeys.contains(ev)) {
                    pressedKeys.remove(ev);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                }

                //move up
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
            // Cleared on both paths so the movement wheel responds again.
            mobaMoving = false;
        }

        @Override
        public void onPress(MobaSkillKey skillKey, float progressX, float progressY) {
            // Set before anything is sent, so a movement-wheel callback arriving meanwhile is
            // ignored.
            mobaMoving = true;
            LdMessage.KeyEvent ev = mapMobaSkillKey(skillKey.getGameKey().keyCode);
            if (!pressedKeys.contains(ev)) {
                pressedKeys.add(ev);
            }
            List<Number> combineKeyList = new ArrayList<>();
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 2, progressX, progressY);
            AppLog.info("GameKey--Moba技能键按下");
        }
    };

    public static MobaSkillKey.MobaSkillListener getMobaSkillListener() {
        return mobaSkillListener;
    }

    /**
     * Maps the four MOBA skill codes to Q, W, E and R; any other code yields LD_UNKNOWN.
     */
    private static LdMessage.KeyEvent mapMobaSkillKey(int code) {
        LdMessage.KeyEvent ev = LdMessage.KeyEvent.LD_UNKNOWN;
        if (code == LdMessage.KeyEvent.LD_MOBA_SKILL_Q.getNumber()) {
            ev = LdMessage.KeyEvent.LD_Q;
        } else if (code == LdMessage.KeyEvent.LD_MOBA_SKILL_W.getNumber()) {
            ev = LdMessage.KeyEvent.LD_W;
        } else if (code == LdMessage.KeyEvent.LD_MOBA_SKILL_E.getNumber()) {
            ev = LdMessage.KeyEvent.LD_E;
        } else if (code == LdMessage.KeyEvent.LD_MOBA_SKILL_R.getNumber()) {
            ev = LdMessage.KeyEvent.LD_R;
        }
        return ev;
    }

    //WASD轮盘
    private static int lastDirectionSector = 0;
    private static long touchCount = 0L;
    /**
     * Last sector the WASD wheel sent. onMove always overwrites it, and onDown skips any callback
     * whose sector equals it.
     */
    private static int wasdDirection = 0;
    /**
     * Maps sectors to W, A, S and D as the arrow wheel maps them to arrows, with W up and A left,
     * and does nothing in gamepad mode. onMove adds the sector's keys, onDown replaces them only
     * when the sector changes, and onReleased drops all four.
     */
    private static JoyStickWheel.WheelListener wasdWheelListener = new JoyStickWheel.WheelListener() {

        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            AppLog.info("GameKey--WASD轮盘Down.");
            if (controlMode == 1) {
                return;
            }
            wasdDirection = sector;
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (sector == 4) {
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: Right");
            } else if (sector == 3) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: RightForward");
            } else if (sector == 2) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                AppLog.info("GameKey--WASD轮盘 move: Forward");
            } else if (sector == 1) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                AppLog.info("GameKey--WASD轮盘 move: LeftForward");
            } else if (sector == 0) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                AppLog.info("GameKey--WASD轮盘 move: Left");
            } else if (sector == 7) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                AppLog.info("GameKey--WASD轮盘 move: LeftBack");
            } else if (sector == 6) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                AppLog.info("GameKey--WASD轮盘 move: Back");
            } else if (sector == 5) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: RightBack");
            }
            List<Number> combineKeyList = buildCombineKeys(gameKey);
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        }

        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            AppLog.info("GameKey--WASD轮盘UP.");
            if (controlMode == 1) {
                return;
            }
            List<Number> combineKeyList = buildCombineKeys(joyStickWheel.getGameKey());
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_W)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_W);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_A)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_A);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_S);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_D)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_D);
            }
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            AppLog.info("GameKey--WASD轮盘 move degrees:" + degrees + " x:" + progressX + " y:" + progressY);
            if (controlMode == 1) {
                return;
            }
            //方向未变化时不重复发送
            if (wasdDirection == sector) {
                return;
            }
            wasdDirection = sector;
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_W)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_W);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_A)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_A);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_S);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_D)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_D);
            }
            if (sector == 4) {
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: Right");
            } else if (sector == 3) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: RightForward");
            } else if (sector == 2) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                AppLog.info("GameKey--WASD轮盘 move: Forward");
            } else if (sector == 1) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                AppLog.info("GameKey--WASD轮盘 move: LeftForward");
            } else if (sector == 0) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                AppLog.info("GameKey--WASD轮盘 move: Left");
            } else if (sector == 7) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                AppLog.info("GameKey--WASD轮盘 move: LeftBack");
            } else if (sector == 6) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                AppLog.info("GameKey--WASD轮盘 move: Back");
            } else if (sector == 5) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                AppLog.info("GameKey--WASD轮盘 move: RightBack");
            }
            List<Number> combineKeyList = buildCombineKeys(gameKey);
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        }
    };

    public static JoyStickWheel.WheelListener getWasdWheelListener() {
        return wasdWheelListener;
    }

    //根据角度计算WASD按键，斜向扇区隔次补充第二个方向键
    private static List<LdMessage.KeyEvent> calcDirection(float degree) {
        List<LdMessage.KeyEvent> list = new ArrayList<>();
        int sector = 0;
        while (true) {
            if (sector >= SECTOR_COUNT) {
                sector = 0;
                break;
            }
            if (sector == 0 ? degree < sector * 22.5F + 11.25F || degree > 348.75F
                    : degree < sector * 22.5F + 11.25F && degree > (sector - 1) * 22.5F + 11.25F) {
                break;
            }
            sector++;
        }
        touchCount += 1L;
        if (lastDirectionSector != sector) {
            lastDirectionSector = sector;
            touchCount = 0L;
        }
        if (!(degree > 348.75F) && !(degree < 11.25F)) {
            if (degree > 11.25F && degree < 33.75F) {
                list.add(LdMessage.KeyEvent.LD_D);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_W);
                }
            } else if (degree > 33.75F && degree < 56.25F) {
                list.add(LdMessage.KeyEvent.LD_D);
                list.add(LdMessage.KeyEvent.LD_W);
            } else if (degree > 56.25F && degree < 78.75F) {
                list.add(LdMessage.KeyEvent.LD_W);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_D);
                }
            } else if (degree > 78.75F && degree < 101.25F) {
                list.add(LdMessage.KeyEvent.LD_W);
            } else if (degree > 101.25F && degree < 123.75F) {
                list.add(LdMessage.KeyEvent.LD_W);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_A);
                }
            } else if (degree > 123.75F && degree < 146.25F) {
                list.add(LdMessage.KeyEvent.LD_W);
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 146.25F && degree < 168.75F) {
                list.add(LdMessage.KeyEvent.LD_A);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_W);
                }
            } else if (degree > 168.75F && degree < 191.25F) {
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 191.25F && degree < 213.75F) {
                list.add(LdMessage.KeyEvent.LD_A);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_S);
                }
            } else if (degree > 213.75F && degree < 236.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 236.25F && degree < 258.75F) {
                list.add(LdMessage.KeyEvent.LD_S);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_A);
                }
            } else if (degree > 258.75F && degree < 281.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
            } else if (degree > 281.25F && degree < 303.75F) {
                list.add(LdMessage.KeyEvent.LD_S);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_D);
                }
            } else if (degree > 303.75F && degree < 326.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
                list.add(LdMessage.KeyEvent.LD_D);
            } else if (degree > 326.25F && degree < 348.75F) {
                list.add(LdMessage.KeyEvent.LD_D);
                if (touchCount != 0L && touchCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_S);
                }
            }
        } else {
            list.add(LdMessage.KeyEvent.LD_D);
        }
        AppLog.d("GameKey-- calcDirection degree:" + degree + " mTouchCount:" + touchCount + " list:" + list);
        return list;
    }

    //鼠标人物移动轮盘
    private static JoyStickWheel.WheelListener mouseWheelListener = new JoyStickWheel.WheelListener() {
        // Mouse-driven wheel, active only in keyboard mode. onDown holds the key and CURSORMOVE
        // and sends the direction with type 6, plus a MouseWheelInfo built from the key's centre,
        // offset and radius settings. onReleased drops both, and onMove does nothing.
        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            AppLog.info("GameKey--mMouseWheelActionListener 鼠标人物移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (controlMode == 0) {
                if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            // 2 × degrees × π / 360 converts degrees to radians. 90 degrees gives cos 0 and sin 1,
            // sent as (0, −0.5) after halving and flipping y.
            double radians = 2.0F * degrees * Math.PI / 360.0;
            float xPercent = (float) Math.cos(radians);
            float yPercent = (float) Math.sin(radians);
            AppLog.info("GameKey--mMouseWheelActionListener 鼠标人物移动轮盘 move degrees:" + degrees
                    + " xPercent:" + xPercent + " yPercent:" + yPercent);
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            LdMessage.MouseWheelInfo.Builder wheelInfoBuilder = LdMessage.MouseWheelInfo.newBuilder();
            wheelInfoBuilder.setIsWindowCenter(gameKey.mouseWheelInWindowCenter);
            wheelInfoBuilder.setOffsetX(gameKey.mouseWheelOffsetCenterX);
            wheelInfoBuilder.setOffsetY(gameKey.mouseWheelOffsetCenterY);
            wheelInfoBuilder.setRadius(gameKey.mouseWheelRadius);
            LdMessage.KeyExtraInfo.Builder extraInfoBuilder = LdMessage.KeyExtraInfo.newBuilder();
            extraInfoBuilder.setIsGameKey(true);
            extraInfoBuilder.setMouseWheelInfo(wheelInfoBuilder);
            if (controlMode == 0) {
                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 6, xPercent * 0.5F, yPercent * -0.5F, extraInfoBuilder);
            }
        }

        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {}
    };

    public static JoyStickWheel.WheelListener getMouseWheelListener() {
        return mouseWheelListener;
    }

    //Moba人物移动轮盘
    private static JoyStickWheel.WheelListener mobaMoveListener = new JoyStickWheel.WheelListener() {
        // onDown holds right button, space and CURSORMOVE and sends the halved direction with type
        // 3, unless a skill key is active; only keyboard mode acts. onReleased drops those three
        // and taps S.
        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            AppLog.info("GameKey--Moba人物移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (controlMode == 0) {
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_SPACE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_SPACE);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                // S is held in the same message that drops right button, space and CURSORMOVE.
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_S);
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                // S is then removed and its release goes out in a second message.
                pressedKeys.remove(LdMessage.KeyEvent.LD_S);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            //技能释放中不移动
            if (mobaMoving) {
                return;
            }
            double radians = 2.0F * degrees * Math.PI / 360.0;
            float xPercent = (float) Math.cos(radians);
            float yPercent = (float) Math.sin(radians);
            AppLog.info("GameKey--Moba人物移动轮盘 move degrees:" + degrees
                    + " xPercent:" + xPercent + " yPercent:" + yPercent);
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            // y is negated and both axes are halved as in the mouse wheel, so 0 degrees sends
            // (0.5, 0).
            if (controlMode == 0) {
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_SPACE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_SPACE);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, 3, xPercent * 0.5F, yPercent * -0.5F);
            }
        }

        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {}
    };

    public static JoyStickWheel.WheelListener getMobaMoveListener() {
        return mobaMoveListener;
    }

    //Moba视野移动轮盘
    private static JoyStickWheel.WheelListener mobaViewListener = new JoyStickWheel.WheelListener() {
        // onDown replaces the held arrow keys with the sector's arrows, as the arrow wheel does.
        // onReleased drops all four arrows in keyboard mode.
        @Override
        public void onReleased(JoyStickWheel joyStickWheel) {
            AppLog.info("GameKey--Moba视野移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (controlMode == 0) {
                List<Number> combineKeyList = buildCombineKeys(gameKey);
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_UP)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            }
        }

        @Override
        public void onDown(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {
            GameKeyConfig.GameKey gameKey = joyStickWheel.getGameKey();
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_LEFT)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_UP)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_DOWN)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_RIGHT)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
            }
            if (sector == 4) {
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                AppLog.info("GameKey--Moba视野移动轮盘 move: Right");
            } else if (sector == 3) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                AppLog.info("GameKey--Moba视野移动轮盘 move: RightForward");
            } else if (sector == 2) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                AppLog.info("GameKey--Moba视野移动轮盘 move: Forward");
            } else if (sector == 1) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                AppLog.info("GameKey--Moba视野移动轮盘 move: LeftForward");
            } else if (sector == 0) {
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                AppLog.info("GameKey--Moba视野移动轮盘 move: Left");
            } else if (sector == 7) {
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                AppLog.info("GameKey--Moba视野移动轮盘 move: LeftBack");
            } else if (sector == 6) {
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                AppLog.info("GameKey--Moba视野移动轮盘 move: Back");
            } else if (sector == 5) {
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                AppLog.info("GameKey--Moba视野移动轮盘 move: RightBack");
            }
            List<Number> combineKeyList = buildCombineKeys(gameKey);
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        }

        @Override
        public void onMove(JoyStickWheel joyStickWheel, float degrees, float progressX, float progressY, int sector) {}
    };

    public static JoyStickWheel.WheelListener getMobaViewListener() {
        return mobaViewListener;
    }

    //查找按下后没有对应抬起的组合键，返回其键值，没有则返回0
    public static int findUnreleasedCombineKey(List<GameKeyConfig.GameKey.SingleKeyConfig> list) {
        // Scans a combine sequence for a down entry with no later up entry of the same keyCode,
        // and returns the first such keyCode, or 0. Example: A down, B down, A up returns B's
        // code. One later up satisfies every earlier down of that code.
        for (int i = 0; i < list.size(); i++) {
            GameKeyConfig.GameKey.SingleKeyConfig config = list.get(i);
            if (config.keyActionDown) {
                boolean released = false;
                for (int j = i; j < list.size(); j++) {
                    GameKeyConfig.GameKey.SingleKeyConfig other = list.get(j);
                    if (config.keyCode == other.keyCode && !other.keyActionDown) {
                        AppLog.info("GameKey--组合键" + config.keyName + "没有抬起");
                        released = true;
                        break;
                    }
                }
                if (!released) {
                    return config.keyCode;
                }
            }
        }
        return 0;
    }

    /**
     * Builds one VirtualKeyEventReqEx snapshot: source device ID, position, the type in extraInfo,
     * the window handle, the held-key bitmask and the packed combine items. It wraps them in a Msg
     * with the user ID and userIndex, and returns true once sendData has been called.
     */
    private static boolean winKeyEventCommandEx(String imei, int userIndex, List<LdMessage.KeyEvent> pressedKeys, List<Number> keyitems, int type, float xpercent, float ypercent) {
        LdMessage.VirtualKeyEventReqEx.Builder virtualKeyEventBuilder = LdMessage.VirtualKeyEventReqEx.newBuilder();
        virtualKeyEventBuilder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        virtualKeyEventBuilder.setPosX(xpercent);
        virtualKeyEventBuilder.setPosY(ypercent);
        virtualKeyEventBuilder.setExtraInfo(type);

        if (device != null && device.videoInfo !=null && device.videoInfo.hwnd != 0) {
            virtualKeyEventBuilder.setHWnd(device.videoInfo.hwnd);//发送游戏窗口句柄
        }else {
            virtualKeyEventBuilder.setHWnd(0);//不发句柄
        }

        // Eight 32-bit words give bits for key numbers 1 to 256; key n sets bit (n−1) mod 32 of
        // word (n−1)/32. Example: number 33 sets bit 0 of word 1, and number 32 sets bit 31 of
        // word 0.
        for (int i = 0; i < 8; i++) {
            virtualKeyEventBuilder.addKeyEvents(0);
        }

        //按键按位写入
        if (pressedKeys != null && !pressedKeys.isEmpty()) {
            for (LdMessage.KeyEvent event : pressedKeys) {
                int index = (event.getNumber() - 1) / 32;
                virtualKeyEventBuilder.setKeyEvents(index, virtualKeyEventBuilder.getKeyEvents(index) | 1 << (event.getNumber() - 1) % 32);
            }
        }

        // Combine items are appended in list order after the bitmask.
        for (Number item : keyitems) {
            virtualKeyEventBuilder.addConbinKeyItems(item.intValue());
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReqEx)
                .setUniIndexEmu(userIndex)
                .setVirtualKeyEventReqEx(virtualKeyEventBuilder)
                .build();
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
        return true;
    }
    //发送键盘按键
    public static boolean sendKeyEvents(String imei, int userIndex, List<LdMessage.KeyEvent> pressedKeys, List<Number> keyitems, int type, float xpercent, float ypercent) {

        // Used by every handler that sends no extra info; it logs the list size and delegates.
        AppLog.logWithTag("GameKey--", "winKeyEventCommandEx eventList size:" + pressedKeys.size());
        return winKeyEventCommandEx(imei, userIndex, pressedKeys, keyitems, type, xpercent, ypercent);
    }

    //发送键盘按键，附带按键额外信息
    public static boolean sendKeyEvents(String imei, int userIndex, List<LdMessage.KeyEvent> pressedKeys, List<Number> keyitems, int type, float xpercent, float ypercent, LdMessage.KeyExtraInfo.Builder extraInfo) {
        // Same encoding as winKeyEventCommandEx, plus version 1 and the KeyExtraInfo. The window
        // handle is copied whenever videoInfo exists; a zero handle yields 0 either way.
        AppLog.logWithTag("GameKey--", "winKeyEventCommandEx eventList size:" + pressedKeys.size());
        LdMessage.VirtualKeyEventReqEx.Builder virtualKeyEventBuilder = LdMessage.VirtualKeyEventReqEx.newBuilder();
        virtualKeyEventBuilder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        virtualKeyEventBuilder.setPosX(xpercent);
        virtualKeyEventBuilder.setPosY(ypercent);
        virtualKeyEventBuilder.setExtraInfo(type);
        virtualKeyEventBuilder.setVersion(1);
        virtualKeyEventBuilder.setKeyInfo(extraInfo);

        if (device != null && device.videoInfo != null) {
            virtualKeyEventBuilder.setHWnd(device.videoInfo.hwnd);
        } else {
            virtualKeyEventBuilder.setHWnd(0L);
        }

        for (int i = 0; i < 8; i++) {
            virtualKeyEventBuilder.addKeyEvents(0);
        }

        if (pressedKeys != null && !pressedKeys.isEmpty()) {
            for (LdMessage.KeyEvent event : pressedKeys) {
                int index = (event.getNumber() - 1) / 32;
                virtualKeyEventBuilder.setKeyEvents(index, virtualKeyEventBuilder.getKeyEvents(index) | 1 << (event.getNumber() - 1) % 32);
            }
        }

        for (Number item : keyitems) {
            virtualKeyEventBuilder.addConbinKeyItems(item.intValue());
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReqEx)
                .setUniIndexEmu(userIndex)
                .setVirtualKeyEventReqEx(virtualKeyEventBuilder)
                .build();
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
        return true;
    }

    //发送手柄按键
    public static boolean sendPadState(String deviceId, int userIndex, PadState state) {
        // wButtons is cast to short, keeping only its low 16 bits, so 0x10000 would arrive as 0.
        // The other fields are copied as they are.
        LdMessage.VirtualPadKeyEventReq.Builder padBuilder = LdMessage.VirtualPadKeyEventReq.newBuilder();
        padBuilder.setWButtons((short) state.wButtons);
        padBuilder.setBLeftTrigger(state.leftTrigger);
        padBuilder.setBRightTrigger(state.rightTrigger);
        padBuilder.setSThumbLX(state.leftThumbX);
        padBuilder.setSThumbLY(state.leftThumbY);
        padBuilder.setSThumbRX(state.rightThumbX);
        padBuilder.setSThumbRY(state.rightThumbY);
        padBuilder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));

        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualPadKeyEventReq)
                .setUniIndexEmu(userIndex)
                .setVirtualPadKeyEventReq(padBuilder)
                .build();
            LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
        return true;
    }

    /**
     * Holds the key while the finger is down and releases it on up or cancel; other actions send
     * nothing, and the result is always true.
     */
    public static boolean handleMouseShowEvent(MotionEvent event, GameKeyConfig.GameKey gameKey) {
        ArrayList<Number> combineKeyList;
        AppLog.info("GameKey--onShowMouseEvent 显示鼠标 调用keycode:" + LdMessage.KeyEvent.forNumber(gameKey.keyCode));
        combineKeyList = new ArrayList<>();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
            }
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
            }
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
        }

        return true;
    }

    /**
     * Starts a held drag from outside the touch listener. Windows mode, disabled input or the
     * cursor-shown hide-keys mode hold the left button and set leftDragActive. Otherwise a delayed
     * drag holds either the screen-click button or the configured drag key. Returns false only
     * when neither applies. Under unchanged flags, the touch listener's touch-up releases
     * whichever button was held.
     */
    public static boolean sendDragMouseClickDown(){
        GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getCurrentConfig();

        if (playMode == GameActivity.PLAY_MODE.WINDOWS_MODE || inputDisabled || (!screenClickToMouse
                && gameKeyConfig != null && gameKeyConfig.mouseShowKeyHide && gameKeyConfig.mouseControlType == 2
                && device.videoInfo != null
                && device.videoInfo.cursorShown == LdMessage.WindowInfoNotify.CursorShown.SHOW
        )) {
            leftDragActive = true;
            ArrayList<Number> combineKeyList = new ArrayList<>();
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
            }
            sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
            if (dragListener != null) {
                dragListener.onChange(true);
            }
            AppLog.info("GameKey--sendDragMouseClickDown 延迟拖拽 左键 down.");
            return true;
        }else if (gameKeyConfig != null && gameKeyConfig.mouseDragModel.enableDrag && gameKeyConfig.mouseDragModel.isDelay) {
            //在延迟拖拽模式下，手动发送延迟拖拽
            if (screenClickToMouse) {
                ArrayList<Number> combineKeyList = new ArrayList<>();

                if (GameConfigManager.getInstance().getMouseLClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                }else {
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                    }
                }

                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                if (dragListener != null) {
                    dragListener.onChange(true);
                }
                AppLog.info("GameKey--sendDragMouseClickDown 延迟拖拽 按住鼠标转换键后 down.");
                return true;
            }else {
                AppLog.info("GameKey--sendDragMouseClickDown 延迟拖拽 keyevent:"+LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode));
                ArrayList<Number> combineKeyList = new ArrayList<>();
                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode))) {
                    pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKeyConfig.mouseDragModel.keycode));
                }
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                if (dragListener != null) {
                    dragListener.onChange(true);
                }
                return true;
            }
        }else {
            AppLog.info("GameKey--sendDragMouseClickDown 延迟拖拽禁用，不响应down.");
            return false;
        }

    }

    /**
     * Tap: press, send, then release 60 to 80 ms later on the main looper. Releasing the left
     * button also tells dragListener the drag ended.
     */
    public static boolean sendKeyClick(LdMessage.KeyEvent key){
        AppLog.info("GameKey--按键单击："+key);
        List<Number> combineKeyList = new ArrayList<>();
        if (!pressedKeys.contains(key)) {
            pressedKeys.add(key);
        }

        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
        AppLog.d("GameKey--", "sendKeyClickEvent key sleepKeyInterval key down");
        postDelayedJittered(KEY_UP_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (pressedKeys.contains(key)) {
                    pressedKeys.remove(key);
                }
                List<Number> combineKeyList = new ArrayList<>();
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                if (key == LdMessage.KeyEvent.LD_LBUTTON) {
                    if (dragListener != null) {
                        dragListener.onChange(false);
                    }
                }
                AppLog.d("GameKey--", "sendKeyClickEvent key sleepKeyInterval key up");
            }
        });
        return true;
    }
    /**
     * Double tap: a first press released after 60 to 80 ms, then a full sendKeyClick. The second
     * release therefore lands 120 to 160 ms after the call.
     */
    public static boolean sendKeyDoubleClick(LdMessage.KeyEvent key){
        AppLog.info("GameKey--按键双击："+key);
        List<Number> combineKeyList = new ArrayList<>();
        if (!pressedKeys.contains(key)) {
            pressedKeys.add(key);
        }

        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0, 0);
        postDelayedJittered(KEY_UP_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (pressedKeys.contains(key)) {
                    pressedKeys.remove(key);
                }
                List<Number> combineKeyList = new ArrayList<>();
                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);

                sendKeyClick(key);
            }
        });
        return true;
    }
    //是否处于屏幕点击转鼠标键状态
    public static boolean isScreenClickToMouse(){
        // True only while the keyCode 138 switch key is held.
        return screenClickToMouse;
    }

    /**
     * Math.random() lies in [0, 1), so (int)(random × 21) is 0 to 20 and the jitter is −10 to +10
     * ms; a 70 ms delay becomes 60 to 80 ms. Each call makes a Handler on the main looper, so the
     * runnables run on the main thread.
     */
    private static void postDelayedJittered(int delayMs, Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        //随机抖动 -10~10ms
        int jitter = (int) (Math.random() * 21) - 10;
        handler.postDelayed(runnable, delayMs + jitter);
    }


    /**
     * Down sets a trigger to 255, sets a thumb to the given point, or ORs the keyCode into
     * wButtons. Up zeroes the trigger or thumb, or XORs the bit off. Other actions leave the state
     * unchanged, and the shared padState itself is returned.
     */
    private static PadState updatePadState(GameKeyConfig.GameKey gameKey, MotionEvent event, short pointX, short pointY) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (gameKey.keyCode == FLAG_LEFT_TRIGGER) {
                padState.leftTrigger = MAX_TRIGGER_VALUE;
            } else if (gameKey.keyCode == FLAG_RIGHT_TRIGGER) {
                padState.rightTrigger = MAX_TRIGGER_VALUE;
            } else if (gameKey.keyCode == FLAG_LEFT_THUMB) {
                padState.leftThumbX = pointX;
                padState.leftThumbY = pointY;
            } else if (gameKey.keyCode == FLAG_RIGHT_THUMB) {
                padState.rightThumbX = pointX;
                padState.rightThumbY = pointY;
            } else {
                padState.wButtons = padState.wButtons | gameKey.keyCode;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gameKey.keyCode == FLAG_LEFT_TRIGGER) {
                padState.leftTrigger = 0;
            } else if (gameKey.keyCode == FLAG_RIGHT_TRIGGER) {
                padState.rightTrigger = 0;
            } else if (gameKey.keyCode == FLAG_LEFT_THUMB) {
                padState.leftThumbX = 0;
                padState.leftThumbY = 0;
            } else if (gameKey.keyCode == FLAG_RIGHT_THUMB) {
                padState.rightThumbX = 0;
                padState.rightThumbY = 0;
            } else {
                padState.wButtons = padState.wButtons ^ gameKey.keyCode;
            }
        }
        return padState;
    }

    /**
     * Set while the keyCode 138 switch key is held. The touch listener and sendDragMouseClickDown
     * then press and release the button picked by the left-click mode instead of the configured
     * drag key.
     */
    private static boolean screenClickToMouse = false;

    /**
     * keyCode 138 swaps the left and right click modes on press, swaps them again on release, and
     * sets stateFlag7 and screenClickToMouse for the hold. Style 14 keys act on release or cancel:
     * keyCode 139 taps its combine entries when it has any, any other code is a sendKeyClick, and
     * stateFlag6 is set. Both kinds return true so the caller stops.
     */
    private static boolean handleSpecialKey(GameKeyConfig.GameKey key, MotionEvent event, View v) {
        boolean isHandled = false;

        //鼠标左右键切换键
        if (key.keyCode == 138) {
            isHandled = true;
            // The mode is read before the swap, so on release it is the mode the press set, and
            // the second swap restores the first. Example: Click before the press, None while
            // held, Click after release.
            GameConfigManager.ScreenClickToMouseMode mode = GameConfigManager.getInstance().getMouseLClickMode();


            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == GameConfigManager.ScreenClickToMouseMode.Click) {
                    GameConfigManager.getInstance().setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                    GameConfigManager.getInstance().setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
                } else {
                    GameConfigManager.getInstance().setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
                    GameConfigManager.getInstance().setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.None);

                }
                new ViewModelProvider((ViewModelStoreOwner) v.getContext()).get(GameViewModel.class).stateFlag7.setValue(true);
                screenClickToMouse = true;

            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mode == GameConfigManager.ScreenClickToMouseMode.Click) {
                    GameConfigManager.getInstance().setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                    GameConfigManager.getInstance().setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
                } else {
                    GameConfigManager.getInstance().setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
                    GameConfigManager.getInstance().setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                }


                new ViewModelProvider((ViewModelStoreOwner) v.getContext()).get(GameViewModel.class).stateFlag7.setValue(false);
                screenClickToMouse = false;
            }
        } else if (key.style == 14) {//特殊按键
            isHandled = true;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (key.keyCode != 139) {
                    sendKeyClick(LdMessage.KeyEvent.forNumber(key.keyCode));
                } else {
                    if (key.combineKeyList.size() > 0) {
                        for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : key.combineKeyList) {
                            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                pressedKeys.add(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                            }
                        }

                        List<Number> combineKeyList = new ArrayList<>();
                        //发送组合键按下
                        sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0.0F, 0.0F);

                        AppLog.d("GameKey--", "ShowInputKeyboard key sleepKeyInterval key down");

                        //延迟后释放组合键
                        postDelayedJittered(KEY_UP_DELAY_MS, new Runnable() {
                            @Override
                            public void run() {
                                for (GameKeyConfig.GameKey.SingleKeyConfig singleKeyConfig : key.combineKeyList) {
                                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode))) {
                                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(singleKeyConfig.keyCode));
                                    }
                                }
                                // Reuses the empty list created before the timer, so the release
                                // carries no combine items.
                                sendKeyEvents(device.deviceId, 99999, pressedKeys, combineKeyList, -1, 0f, 0f);
                                AppLog.d("GameKey--", "ShowInputKeyboard key sleepKeyInterval key up");
                            }
                        });
                    }
                }

                new ViewModelProvider((ViewModelStoreOwner) v.getContext()).get(GameViewModel.class).stateFlag6.setValue(true);
            }
        }
        return isHandled;
    }

    //手柄状态
    public static class PadState {
        /**
         * Mutable holder for one pad snapshot: wButtons bits, triggers from 0 to 255 and thumb
         * axes up to ±32767 as set in this class. sendPadState copies each field into the request.
         */
        public int wButtons;
        public int leftTrigger;
        public int rightTrigger;
        public int leftThumbX;
        public int leftThumbY;
        public int rightThumbX;
        public int rightThumbY;
    }
}
