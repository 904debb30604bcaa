/*
 * Keeps one RenderTarget per integer view id and forwards its frame layout and rotation to the
 * TextureRenderer base class. bindView creates the target on first use and rebinds it to a new
 * TextureView on later calls, while setFrameSource and setRotation only affect ids that are
 * already bound. onDraw runs the base drawing first and then calls drawTarget once for each bound
 * target.
 */
package com.prinono.cloud.core.control.render.engine;

import android.view.TextureView;

import app.render2.TileLayout;

import java.util.HashMap;
import java.util.Map;

public class MultiViewRenderer extends TextureRenderer {


    private Map<Integer, RenderTarget> rendererMap= new HashMap<>();

    /**
     * Null views or layouts are ignored, so calling this with a null layout leaves any existing
     * target for viewId unchanged.
     */
    public void bindView(int viewId, TextureView textureView,TileLayout frameInfo,int rotation) {
        if (textureView==null || frameInfo == null) return;

        RenderTarget target;
        if (rendererMap.containsKey(viewId)) {
            target = rendererMap.get(viewId);
        }
        else {
            target = new RenderTarget();
            rendererMap.put(viewId, target);
        }
        target.frameInfo = frameInfo;
        super.setRotation(target,rotation);
        super.bindTarget(target, textureView);

    }

    public void setFrameSource(int viewId, TileLayout frameInfo) {
        if (rendererMap.containsKey(viewId)) {
            RenderTarget target = rendererMap.get(viewId);
            target.frameInfo = frameInfo;
        }
    }
    public void setRotation(int viewId,int rotation) {
        if (rendererMap.containsKey(viewId)) {
            RenderTarget target = rendererMap.get(viewId);
            super.setRotation(target,rotation);
        }
    }
    /**
     * Only drops the map entry; the view and its listener are not touched here.
     */
    public void remove(int viewId) {
        if (rendererMap.containsKey(viewId)) {
            rendererMap.remove(viewId);
        }
    }
    public void clearAll() {
        rendererMap.clear();
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Iterates over the HashMap values, so the order in which targets are drawn is not
        // defined.
        for (RenderTarget target:rendererMap.values()){
            drawTarget(target);
        }
    }
}
