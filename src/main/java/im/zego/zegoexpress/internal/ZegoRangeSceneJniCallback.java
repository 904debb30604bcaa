/*
 * Routes scene events and one-shot request results, each tagged with an integer range scene
 * handle, to the Java listeners registered for that scene. Every method scans the shared static
 * map ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler for the first entry whose
 * rangeSceneHandle equals the incoming handle, and passes that entry's key, the ZegoRangeScene, to
 * the listener. Scene and user events go to the entry's eventHandler. Stream and device events go
 * to its rangeSceneStreamEventHandler. Request results go to a callback looked up by callbackIndex
 * in one of the entry's per-request maps and removed once read. When no entry matches the handle,
 * a call does nothing.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserCountCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserListInViewCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLoginSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLogoutSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.constants.ZegoDeviceState;
import im.zego.zegoexpress.constants.ZegoSceneState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.entity.ZegoPosition;
import im.zego.zegoexpress.entity.ZegoSceneConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Map;

public class ZegoRangeSceneJniCallback {

    public static void onSceneStateUpdate(int rangeSceneHandle, int stateCode, int errorCode) {
        // The raw code is turned into an enum by ordinal, so stateCode 0 gives the first
        // ZegoSceneState constant. A code below 0, or at or above the number of constants, throws
        // ArrayIndexOutOfBoundsException before any map lookup happens.
        ZegoSceneState state = ZegoSceneState.values()[stateCode];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            // Matching is by handle value, not by map key, so every delivery costs a linear scan
            // of all registered scenes.
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                // A scene registered without an event handler still matches and ends the scan, so
                // the event is dropped rather than passed to another scene.
                if (handler != null){
                    handler.onSceneStateUpdate(entry.getKey(), state, errorCode);
                }
                // Only the first matching entry in iteration order is notified, even if two
                // entries held the same handle.
                break;
            }
        }
    }

    /**
     * Receives a user and position that come into view and forwards both objects as received.
     */
    public static void onEnterView(int rangeSceneHandle, ZegoUser user, ZegoPosition position) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null){
                    handler.onEnterView(entry.getKey(), user, position);
                }
                break;
            }
        }
    }

    /**
     * Only the user ID is passed when a user leaves the view, with no position.
     */
    public static void onLeaveView(int rangeSceneHandle, String userID) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null){
                    handler.onLeaveView(entry.getKey(), userID);
                }
                break;
            }
        }
    }

    /**
     * The status code and extra bytes reach the handler as raw values, with no enum conversion and
     * no null check on extra.
     */
    public static void onUserStatusUpdate(int rangeSceneHandle, String userID, ZegoPosition position, int status, byte[] extra) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null){
                    handler.onUserStatusUpdate(entry.getKey(), userID, position, status, extra);
                }
                break;
            }
        }
    }

    /**
     * The command is forwarded as an int, unlike state codes, which are mapped to enums.
     */
    public static void onUserCommandUpdate(int rangeSceneHandle, String userID, ZegoPosition position, int command, byte[] extra) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null){
                    handler.onUserCommandUpdate(entry.getKey(), userID, position, command, extra);
                }
                break;
            }
        }
    }

    /**
     * Carries only the payload bytes, with no user ID or position.
     */
    public static void onCustomCommandUpdate(int rangeSceneHandle, byte[] extra) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneEventHandler handler = entry.getValue().eventHandler;
                if (handler != null){
                    handler.onCustomCommandUpdate(entry.getKey(), extra);
                }
                break;
            }
        }
    }

    public static void onLoginSceneCallback(int rangeSceneHandle, int callbackIndex, int errorCode, ZegoSceneConfig currentSceneConfig) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                // Reading and then removing the entry makes each callbackIndex fire at most once.
                // Because removal happens before the call, a callback that throws is still
                // cleared.
                IZegoRangeSceneLoginSceneCallback callback = entry.getValue().loginSceneCallbackHashMap.get(callbackIndex);
                entry.getValue().loginSceneCallbackHashMap.remove(callbackIndex);
                // When nothing is stored under this index, the method returns at once. This has
                // the same effect as break, since no code follows the loop.
                if (callback == null) return;
                callback.onLoginSceneCallback(errorCode, currentSceneConfig);
                break;
            }
        }
    }

    public static void onLogoutSceneCallback(int rangeSceneHandle, int callbackIndex, int errorCode) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneLogoutSceneCallback callback = entry.getValue().logoutSceneCallbackHashMap.get(callbackIndex);
                entry.getValue().logoutSceneCallbackHashMap.remove(callbackIndex);
                if (callback == null) return;
                callback.onLogoutSceneCallback(errorCode);
                break;
            }
        }
    }

    /**
     * totalUserCount is forwarded as received, alongside errorCode.
     */
    public static void onGetUserCountCallback(int rangeSceneHandle, int callbackIndex, int errorCode, int totalUserCount) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneGetUserCountCallback callback = entry.getValue().getUserCountCallbackHashMap.get(callbackIndex);
                entry.getValue().getUserCountCallbackHashMap.remove(callbackIndex);
                if (callback == null) return;
                callback.onGetUserCountCallback(errorCode, totalUserCount);
                break;
            }
        }
    }

    public static void onGetUserListInViewCallback(int rangeSceneHandle, int callbackIndex, int errorCode, String[] userIDList) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneGetUserListInViewCallback callback = entry.getValue().getUserListInViewCallbackHashMap.get(callbackIndex);
                entry.getValue().getUserListInViewCallbackHashMap.remove(callbackIndex);
                // A null userIDList becomes an empty list, so the callback never receives null.
                // For example, {"a","b"} becomes [a, b] in the same order. The list is built even
                // when no callback is waiting.
                ArrayList<String> list = new ArrayList<String>();
                if (userIDList != null){
                    for (int i = 0;i<userIDList.length;i++){
                        list.add(userIDList[i]);
                    }
                }
                if (callback == null) return;
                callback.onGetUserListInViewCallback(errorCode, list);
                break;
            }
        }
    }

    public static void onSendCustomCommand(int rangeSceneHandle, int callbackIndex, int errorCode) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneSendCustomCommandCallback callback = entry.getValue().sendCustomCommandCallbackHashMap.get(callbackIndex);
                entry.getValue().sendCustomCommandCallbackHashMap.remove(callbackIndex);
                if (callback == null) return;
                callback.onSendCustomCommandCallback(errorCode);
                break;
            }
        }
    }

    public static void onUserStreamStateUpdate(int rangeSceneHandle, String userID, String streamID, int state) {
        // The stream state is mapped by ordinal, just as the scene state is. An out-of-range value
        // throws before the lookup.
        ZegoStreamState rangeSceneStreamState = ZegoStreamState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                // Stream events use the separate stream handler slot, which
                // ZegoRangeSceneStreamInternalImpl.setEventHandler fills, not the scene
                // eventHandler.
                IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler = entry.getValue().rangeSceneStreamEventHandler;
                if (rangeSceneStreamEventHandler != null){
                    rangeSceneStreamEventHandler.onUserStreamStateUpdate(entry.getKey(), userID, streamID, rangeSceneStreamState);
                }
                break;
            }
        }
    }

    public static void onUserMicUpdate(int rangeSceneHandle, String userID, int state) {
        // The mic, camera and speaker methods share one conversion: the int becomes a
        // ZegoDeviceState by ordinal.
        ZegoDeviceState zegoDeviceState = ZegoDeviceState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler = entry.getValue().rangeSceneStreamEventHandler;
                if (rangeSceneStreamEventHandler != null){
                    rangeSceneStreamEventHandler.onUserMicUpdate(entry.getKey(), userID, zegoDeviceState);
                }
                break;
            }
        }
    }

    public static void onUserCameraUpdate(int rangeSceneHandle, String userID, int state) {
        ZegoDeviceState zegoDeviceState = ZegoDeviceState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler = entry.getValue().rangeSceneStreamEventHandler;
                if (rangeSceneStreamEventHandler != null){
                    rangeSceneStreamEventHandler.onUserCameraUpdate(entry.getKey(), userID, zegoDeviceState);
                }
                break;
            }
        }
    }

    public static void onUserSpeakerUpdate(int rangeSceneHandle, String userID, int state) {
        ZegoDeviceState zegoDeviceState = ZegoDeviceState.values()[state];
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == rangeSceneHandle){
                IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler = entry.getValue().rangeSceneStreamEventHandler;
                if (rangeSceneStreamEventHandler != null){
                    rangeSceneStreamEventHandler.onUserSpeakerUpdate(entry.getKey(), userID, zegoDeviceState);
                }
                break;
            }
        }
    }

}
