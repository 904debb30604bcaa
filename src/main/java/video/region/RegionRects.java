/*
 * Plain holder of three public RectF fields, all initially null.
 */
package video.region;

import android.graphics.RectF;

public class RegionRects {
    public RectF screenRect;
    public RectF videoRect;
    public RectF regionRect;
}
