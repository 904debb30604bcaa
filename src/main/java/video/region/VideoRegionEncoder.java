/*
 * Tracks a normalized capture region, where 0..1 covers the whole screen, and sends it as a
 * capture-rect request for the current stream through the media controller. init() sets the full
 * region and sends it. updateVideoSize records sizes and, while a region is active, sends the full
 * region again. Touch start and end recompute the region from the visible rect and send it.
 * onRectUpdate turns incoming rects into begin, update and end listener calls. Most paths do
 * nothing unless enabled is set and the screen has more pixels than the video.
 */
package video.region;

import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import app.graphics.ImageMatrixUtils;

import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.ld.cloud.core.LdMessage;

public class VideoRegionEncoder {
    private static final String TAG = "VideoRegionEncoder";
    private boolean enabled;
    private boolean screenLarger; // screen area > video area
    private String sessionKey;
    private String streamId;
    private int uniIndex;
    private RegionListener listener;

    /**
     * True from a non-full rect arriving in onRectUpdate until a later full one.
     */
    private boolean regionActive;
    private boolean needsReset;
    private int previewWidth;
    private int previewHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set when a touch start cannot fit a region; it stops later touch starts from sending until
     * touch end or a region begin or end clears it.
     */
    private boolean regionBroken;
    private float scale;
    private RegionCalculator regionCalculator = new RegionCalculator();
    private Handler mHandler;
    /**
     * The normalized region that sendRegionRequest transmits; full is 0,0,1,1.
     */
    private RectF regionRect = new RectF();
    /**
     * The last rect seen by onRectUpdate, used to detect a begin and to skip repeated updates. It
     * is assigned by reference, so later changes the caller makes to that RectF show up here.
     */
    private RectF lastRegionRect = new RectF();

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    private boolean isEnable() {
        return enabled && screenLarger;
    }

    public void setListener(RegionListener listener) {
        this.listener = listener;
    }

    public void setStreamInfo(String sessionKey, int uniIndex, String streamId) {
        this.sessionKey = sessionKey;
        this.uniIndex = uniIndex;
        this.streamId = streamId;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The initial request only goes out if setStreamInfo already set a non-null streamId.
     */
    public void init(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        mHandler = new Handler();
        regionRect.top = 0;
        regionRect.left = 0;
        regionRect.right = 1;
        regionRect.bottom = 1;
        lastRegionRect = new RectF(regionRect);
        regionCalculator.setRatio(previewWidth, previewHeight);
        sendRegionRequest(regionRect);
    }

    /**
     * Returns early when all four sizes are unchanged. Example for screenLarger: a 1920x1080
     * screen (2,073,600 pixels) against a 1280x720 video (921,600 pixels) counts as larger.
     */
    public void updateVideoSize(int screenW, int screenH, int videoW, int videoH) {
        if (mVideoWidth == videoW
                && mVideoHeight == videoH
                && screenW == mScreenWidth
                && mScreenHeight == screenH) {
            return;
        }

        mScreenWidth = screenW;
        mScreenHeight = screenH;
        mVideoWidth = videoW;
        mVideoHeight = videoH;
        screenLarger = isScreenLarger(videoW, videoH, screenW, screenH);
        if (regionActive) {
            regionRect.top = 0;
            regionRect.left = 0;
            regionRect.right = 1;
            regionRect.bottom = 1;
            sendRegionRequest(regionRect);
            needsReset = true;
        }
    }

    /**
     * The rect is ignored when there is no listener or the encoder is not enabled. While a region
     * is active, a full rect ends it, and a rect differing by at least 1e-5 on any edge is an
     * update. While inactive, a full rect is ignored and any other rect begins a region.
     */
    public void onRectUpdate(RectF rectVertex) {
        if (listener == null) {
            return;
        }

        if (!isEnable()){
            return;
        }

        if (regionActive) {
            // Region End
            if (VideoRegionEncoder.isFullRect(rectVertex)) {
                regionActive = false;
                regionBroken = false;
                VideoRegionEncoder.logRect("onRegionEncoderEnd rectVertex:", rectVertex);
                VideoRegionEncoder.logRect("onRegionEncoderEnd mRegionRectRsp:", lastRegionRect);

                lastRegionRect = rectVertex;
                listener.onRegionEnd();
                // Region 区域更新
            } else if (!VideoRegionEncoder.isSameRect(rectVertex, lastRegionRect)) {
                lastRegionRect = rectVertex;
                listener.onRegionUpdate(rectVertex);
            }
            // Region Begin
        } else {
            // region没置空
            if (VideoRegionEncoder.isFullRect(rectVertex)) {
                return;
            }

            // This only logs; the begin goes ahead either way.
            if (!VideoRegionEncoder.isFullRect(lastRegionRect)) {
                Log.e(TAG, "updateVideoRect error!!!!!!!");
            }

            VideoRegionEncoder.logRect("onRegionEncoderBegin rectF:", rectVertex);
            VideoRegionEncoder.logRect("onRegionEncoderBegin mRegionRectRsp:", lastRegionRect);

            regionActive = true;
            regionBroken = false;
            lastRegionRect = rectVertex;
            listener.onRegionBegin(mScreenWidth, mScreenHeight, rectVertex);
        }
    }


    /**
     * Full means each edge lies within 0.001 of 0,0,1,1; for example, right 0.9995 counts but
     * 0.998 does not.
     */
    public static boolean isFullRect(RectF rect) {
        return rect.left > -0.001f && rect.left < 0.001f
                && rect.top > -0.001f && rect.top < 0.001f
                && rect.right > 0.999f && rect.right < 1.001f
                && rect.bottom > 0.999f && rect.bottom < 1.001f;
    }

    public static boolean isSameRect(RectF rectVertex, RectF mRegionRectRsp) {
        return isCloseFloat(rectVertex.top, mRegionRectRsp.top)
                && isCloseFloat(rectVertex.left, mRegionRectRsp.left)
                && isCloseFloat(rectVertex.right, mRegionRectRsp.right)
                && isCloseFloat(rectVertex.bottom, mRegionRectRsp.bottom);
    }

    /**
     * The difference is compared in double against 0.00001.
     */
    public static boolean isCloseFloat(float a, float b) {
        return Math.abs(a - b) < 1e-05;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Runs only while a region is active and not broken. The region is sent whether or not it
     * fits; on failure updateRegion has already set it to full, and regionBroken stops later touch
     * starts from resending.
     */
    public void onTouchStart(RectF appCanvasRect, RectF visibleRect) {

        if (!isEnable()){
            return;
        }

        if (regionActive && !regionBroken) {

            if (updateRegion(appCanvasRect, visibleRect)) {
                sendRegionRequest(regionRect);
            } else {
                sendRegionRequest(regionRect);
                regionBroken = true;
                Log.d(TAG, "updateTouchStart mIsBrokeRegion!");
            }
        }
    }

    /**
     * Unlike touch start, this runs whatever regionActive is and always clears regionBroken. Both
     * branches send the region, which updateRegion has left either fitted or full.
     */
    public void onTouchEnd(RectF appCanvasRect, RectF visibleRect) {
        if (!isEnable()){
            return;
        }

        if (updateRegion(appCanvasRect, visibleRect)) {
            sendRegionRequest(regionRect);
        } else {
            sendRegionRequest(regionRect);
        }
        regionBroken = false;
    }

    /**
     * Returns true and stores a fitted region when the visible area fits within the video's share
     * of the screen; otherwise it sets the region to full and returns false.
     */
    private boolean updateRegion(RectF appCanvasRect, RectF visibleRectF) {

        boolean isRegionedCur = true;
        RectF visibleRect = ImageMatrixUtils.copyRect(visibleRectF);
        // offsetTo positions the rect absolutely, so only its width and height survive, and its
        // top-left becomes the negated canvas origin.
        visibleRect.offsetTo(-appCanvasRect.left, -appCanvasRect.top);

        RectF canvasRect = ImageMatrixUtils.makeRect(0, 0, appCanvasRect.width(), appCanvasRect.height());
        RectF intersectRect = ImageMatrixUtils.obtainRect();
        // The window size is the video's fraction of the screen; for example, a 1280 video on a
        // 1920 screen gives width 0.667. A zero screen size gives infinity or NaN.
        float width = (float) mVideoWidth / mScreenWidth;
        float height = (float) mVideoHeight / mScreenHeight;

        // setIntersect stores the overlap in intersectRect and returns false when the two rects do
        // not overlap.
        if (intersectRect.setIntersect(canvasRect, visibleRect)) {
            RectF finalRect = new RectF();

            // Normalizes the overlap by canvas size; for example, x 100 to 400 on a 1000-wide
            // canvas gives 0.1 to 0.4.
            finalRect.left = Math.max(0, intersectRect.left) / canvasRect.width();
            finalRect.top = Math.max(0, intersectRect.top) / canvasRect.height();
            finalRect.right = finalRect.left + intersectRect.width() / canvasRect.width();
            finalRect.bottom = finalRect.top + intersectRect.height() / canvasRect.height();

            // A visible area larger than the window in either direction cannot be covered by one
            // region.
            if (finalRect.width() > width || finalRect.height() > height) {
                Log.d(TAG, "visibleRect is large than video size!");
                isRegionedCur = false;
            } else {
                RectF regionRect1 = regionCalculator.computeRegion(canvasRect, finalRect, width, height, mScreenWidth, mScreenHeight);
                regionRect.set(regionRect1);
            }
        } else {
            isRegionedCur = false;
            Log.d(TAG, "setIntersect is not in!");
        }

        if (!isRegionedCur) {
            regionRect.top = 0;
            regionRect.left = 0;
            regionRect.right = 1;
            regionRect.bottom = 1;
            return false;
        }

        return true;
    }

    /**
     * Does nothing until setStreamInfo supplies a non-null streamId. Builds a rect message with
     * the four edges and wraps it in a capture-rect request tagged with the stream id, user id and
     * uniIndex. Its bytes are then sent through the media controller.
     */
    private void sendRegionRequest(RectF region) {

        if (streamId == null) {
            return;
        }

        LdMessage.RectInfo.Builder rectBuilder = LdMessage.RectInfo.newBuilder();
        rectBuilder.setLeft(region.left);
        rectBuilder.setTop(region.top);
        rectBuilder.setBottom(region.bottom);
        rectBuilder.setRight(region.right);

        LdMessage.VideoCaptureRectReq.Builder captureRectReqBuilder = LdMessage.VideoCaptureRectReq.newBuilder();
        captureRectReqBuilder.setRectReq(rectBuilder);
        captureRectReqBuilder.setStreamID(streamId);

        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.VideoCaptureRectReq)
                .setVideoCaptureRectReq(captureRectReqBuilder.build())
                .setUid(AccountHelper.getUserId())
                .setUniIndexEmu(uniIndex)
                .build();
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
    }


    /**
     * Relative change of scale1 against scale2: 1 against 2 gives -0.5, and 3 against 2 gives 0.5.
     * Both branches equal scale1/scale2 - 1.
     */
    private float computeZoomDelta(float scale1, float scale2) {
        float scale;

        if (scale1 < scale2) {
            scale = scale1 / scale2 - 1;
        } else {
            scale = (scale1 - scale2) / scale2;
        }
        return scale;
    }

    /**
     * The negation of computeZoomDelta: 1 against 2 gives 0.5, and 3 against 2 gives -0.5.
     */
    private float computeZoomDeltaInverse(float scale1, float scale2) {
        float scale;

        if (scale1 < scale2) {
            scale = 1 - scale1 / scale2;
        } else {
            scale = -(scale1 - scale2) / scale2;
        }
        return scale;
    }

    /**
     * Compares the two areas as int products of width and height.
     */
    private static boolean isScreenLarger(int videoW, int videoH, int screenW, int screenH) {
        int video = videoW * videoH;
        int screen = screenW * screenH;
        return screen > video;
    }

    /**
     * Logs the label, the four edges, the width and the height at debug level under TAG.
     */
    public static void logRect(String info, RectF rectF) {
        final StringBuffer buf = new StringBuffer();
        buf.append(" tag:" + info)
                .append(" left:" + rectF.left)
                .append(" top:" + rectF.top)
                .append(" right:" + rectF.right)
                .append(" bottom:" + rectF.bottom)
                .append(" w:" + rectF.width())
                .append(" h:" + rectF.height());

        Log.d(TAG, buf.toString());
    }

}
