/*
 * Callbacks for a region's start, each change, and its end.
 */
package video.region;

import android.graphics.RectF;

public interface RegionListener {
    void onRegionBegin(int width, int height, RectF visibleRect);

    void onRegionUpdate(RectF visibleRect);

    void onRegionEnd();
}
