// Stand-in for the ZEGO Express SDK: the registry of range scenes by handle that ZegoRangeSceneJniCallback reads.
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.callback.IZegoRangeSceneEventHandler;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserCountCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneGetUserListInViewCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLoginSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneLogoutSceneCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoRangeSceneInternalImpl {
    public static final ConcurrentHashMap<ZegoRangeScene, HandleAndHandler> rangeSceneToHandleAndHandler = new ConcurrentHashMap<>();

    public static class HandleAndHandler {
        public int rangeSceneHandle;
        public IZegoRangeSceneEventHandler eventHandler;
        public IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler;
        public HashMap<Integer, IZegoRangeSceneLoginSceneCallback> loginSceneCallbackHashMap = new HashMap<>();
        public HashMap<Integer, IZegoRangeSceneLogoutSceneCallback> logoutSceneCallbackHashMap = new HashMap<>();
        public HashMap<Integer, IZegoRangeSceneGetUserCountCallback> getUserCountCallbackHashMap = new HashMap<>();
        public HashMap<Integer, IZegoRangeSceneGetUserListInViewCallback> getUserListInViewCallbackHashMap = new HashMap<>();
        public HashMap<Integer, IZegoRangeSceneSendCustomCommandCallback> sendCustomCommandCallbackHashMap = new HashMap<>();
    }
}
