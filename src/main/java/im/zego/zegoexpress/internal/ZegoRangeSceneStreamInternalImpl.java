/*
 * Gives stream controls for one range scene, bound to that scene's integer handle at construction.
 * Most methods pass that handle and their arguments to ZegoRangeSceneStreamJniAPI and return its
 * int result unchanged. setEventHandler instead stores the listener on the matching entry of
 * ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler, where ZegoRangeSceneJniCallback reads
 * it to deliver stream, mic, camera and speaker events.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRangeSceneStream;
import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;

import java.util.Map;

public class ZegoRangeSceneStreamInternalImpl extends ZegoRangeSceneStream {

    /**
     * Set once in the constructor and never changed. Every call targets this one scene.
     */
    private int rangeSceneHandle;

    /**
     * The constructor is package-private, so only code in the internal package can create
     * instances.
     */
    ZegoRangeSceneStreamInternalImpl(int rangeSceneHandle){
        this.rangeSceneHandle = rangeSceneHandle;
    }

    @Override
    public boolean setEventHandler(IZegoRangeSceneStreamEventHandler rangeSceneStreamEventHandler) {
        for (Map.Entry<ZegoRangeScene, ZegoRangeSceneInternalImpl.HandleAndHandler> entry : ZegoRangeSceneInternalImpl.rangeSceneToHandleAndHandler.entrySet()){
            if (entry.getValue().rangeSceneHandle == this.rangeSceneHandle){
                entry.getValue().rangeSceneStreamEventHandler = rangeSceneStreamEventHandler;
                return true;
            }
        }
        return false;
    }

    @Override
    public int setReciveRange(float receiveRange) {
        return ZegoRangeSceneStreamJniAPI.setReciveRange(this.rangeSceneHandle, receiveRange);
    }

    @Override
    public int updatePlayingCanvas(String userID, ZegoCanvas canvas) {
        // A null canvas sends no view, ASPECT_FILL and background 0. A canvas without viewMode
        // keeps its view and background but falls back to ASPECT_FILL.
        if(canvas == null) {
            return ZegoRangeSceneStreamJniAPI.updatePlayingCanvas(this.rangeSceneHandle, userID, null, ZegoViewMode.ASPECT_FILL.value(), 0);
        }else if(canvas.viewMode == null) {
            return ZegoRangeSceneStreamJniAPI.updatePlayingCanvas(this.rangeSceneHandle, userID, canvas.view, ZegoViewMode.ASPECT_FILL.value(), canvas.backgroundColor);
        }else {
            return ZegoRangeSceneStreamJniAPI.updatePlayingCanvas(this.rangeSceneHandle, userID, canvas.view, canvas.viewMode.value(), canvas.backgroundColor);
        }
    }

    @Override
    public int enableRangeSpatializer(boolean enable) {
        return ZegoRangeSceneStreamJniAPI.enableRangeSpatializer(this.rangeSceneHandle, enable);
    }

    @Override
    public int mutePlayAudio(String streamID, boolean mute) {
        return ZegoRangeSceneStreamJniAPI.mutePlayAudio(this.rangeSceneHandle, streamID, mute);
    }

    @Override
    public int mutePlayVideo(String streamID, boolean mute) {
        return ZegoRangeSceneStreamJniAPI.mutePlayVideo(this.rangeSceneHandle, streamID, mute);
    }

}
