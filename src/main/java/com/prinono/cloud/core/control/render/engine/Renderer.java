/*
 * Draws YUV video frames and extra drawer items into a TextureView through a GlThread that calls
 * back into this class as its GlRenderer. A producer thread hands frames to the synchronized
 * setFrame, which keeps only the latest frame and its region state; onDrawFrame then calls
 * prepareFrame to upload the three planes as luminance textures, draws the video drawer items, the
 * YUV image and the background drawer items, in that order. When a region pass is running
 * (drawRegionBegin, frames, drawRegionEnd), the previous frame's textures are frozen as a backdrop
 * inside an FBO, each new frame is painted into a sub-rectangle of it, and the FBO texture is
 * drawn to the view. Rotation, scale and translation build up in the model and MVP matrices until
 * onSurfaceChanged resets them.
 */
package com.prinono.cloud.core.control.render.engine;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.TextureView;

import com.prinono.cloud.core.log.AppLog;

import app.render.DrawFilter;
import app.render.FrameBuffer;
import app.render.GlDrawer;
import app.render.VideoFrameDrawer;

import app.render2.FpsCounter;

import app.util2.GlUtil;

import gl.GlEvent;
import gl.GlRenderer;
import gl.GlThread;

import video.region.VideoRegionEncoder;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class Renderer implements TextureView.SurfaceTextureListener, GlRenderer {

  private final static String TAG="Renderer";

  private TextureView textureView;
  private GlThread glThread;
  private boolean visible;


  private int viewWidth, viewHeight;
  private GlDrawer backgroundDrawer = new GlDrawer();
  private GlDrawer videoDrawer = new GlDrawer();
  private VideoFrameDrawer yuvDrawer = new VideoFrameDrawer();
  private boolean texturesCreated;
  private int[] textures; // [y,u,v]
  /**
   * Second set of three plane textures; swapTextures switches between this set and textures, so
   * that a region pass can keep the old frame as the FBO backdrop while new frames go into the
   * other set.
   */
  private int[] spareTextures;
  /**
   * Direct buffer that rows are repacked into when a plane's stride is larger than its width; it
   * only ever grows.
   */
  private ByteBuffer yuvScratchBuffer;
  /**
   * Per-plane buffer handed to glTexImage2D: either the caller's plane or yuvScratchBuffer.
   */
  private ByteBuffer[] yuvPlanes = new ByteBuffer[3];
  /**
   * Set by setFrame and cleared by prepareFrame after upload, so a frame is uploaded once even
   * though it is drawn on every onDrawFrame.
   */
  private boolean frameDirty;


  // texture matrix that flips the y axis: y' = 1 - y
  private float[] flipMatrix = new float[] {
          1, 0, 0, 0,
          0, -1, 0, 0,
          0, 0, 1, 0,
          0, 1, 0, 0
  };

  private final float[] scratchMatrix = new float[16];
  private final float[] projectionMatrix = new float[16];
  private final float[] modelMatrix = new float[16];
  private final float[] mvpMatrix = new float[16];
  /**
   * Texture set that is uploaded and drawn. It stays null until the first frame reaches
   * ensureTextures, and becomes null again if uploadPlanes rejects a frame; onDrawFrame skips
   * drawing in both cases.
   */
  int[] currentTextures;
  /**
   * Latest frame from setFrame; a newer frame replaces it even if the older one was never drawn.
   */
  private app.render2.FrameBuffer pendingFrame;
  private boolean transformChanged;
  /**
   * Region rectangle in 0..1 view coordinates (y down), as toGlX and toGlY expect; converted on
   * each setFrame while a region pass is running.
   */
  private RectF regionRect;
  /**
   * Crop rectangle compared in setFrame with lastRegionRect; a change leads prepareFrame to
   * rebuild regionTexCoords.
   */
  private RectF clipRect;
  private boolean surfaceAvailable=false;
  private FpsCounter matrixFps = new FpsCounter("Matrix FPS:");
  private FpsCounter videoFps = new FpsCounter("Video FPS:");
  private FpsCounter bufferFps = new FpsCounter("Buffer FPS:");

  /**
   * Maps a normalized x in [0,1] to clip space [-1,1]: 0 gives -1, 0.5 gives 0, 1 gives 1.
   */
  private float toGlX(float x) {
    float h = x * 2;
    float r = -1;
    float v = r + h;
    return  v;
  }
  /**
   * Maps a normalized y (down) to clip space y (up): 0 gives 1, 0.25 gives 0.5, 1 gives -1.
   */
  private float toGlY(float y) {
    float h = -1 * y * 2;
    float r = 1;
    float v = r + h;

    return v;
  }

  /**
   * The drawer lists are used by onDrawFrame, so changes are queued onto the GL thread; calls made
   * before a GL thread exists are dropped.
   */
  public void addVideoFrame(final int index, final DrawFilter drawer, final boolean fullscreen) {
    if (glThread == null) return;

    glThread.queueEvent(new Runnable() {
      @Override
      public void run() {
        videoDrawer.addItem(index,drawer,fullscreen);
      }
    });
  }

  public void addBackgroundFrame(final int index,final DrawFilter drawer, final boolean fullscreen) {
    if (glThread == null) return;

    glThread.queueEvent(new Runnable() {
      @Override
      public void run() {
        backgroundDrawer.addItem(index,drawer,fullscreen);
      }
    });
    // Background items switch the thread to continuous rendering; removeDrawer switches it back.
    glThread.setRenderContinuously(true);
  }

  public void removeDrawer(final int index) {
    if (glThread == null) return;

    glThread.queueEvent(new Runnable() {

      @Override
      public void run() {
        backgroundDrawer.removeItem(index);
        videoDrawer.removeItem(index);
      }
    });
    // This check runs on the caller's thread, before the removal queued above has executed.
    if (backgroundDrawer.isEmpty()) {
      glThread.setRenderContinuously(false);
    }
  }

  public void clearDrawers(){

    if (glThread == null) return;

    glThread.queueEvent(new Runnable() {

      @Override
      public void run() {
        backgroundDrawer.clearItems();
        videoDrawer.clearItems();
      }
    });

  }

  public void setVisible(final boolean visible) {
    if (glThread == null) return;

    glThread.queueEvent(new Runnable() {
      @Override
      public void run() {
        Renderer.this.visible = visible;
      }
    });

  }

  /**
   * Returns false for null or for the view that is already bound. The size read here can be zero
   * if the view has not been laid out yet; onSurfaceTextureAvailable later runs initGl again with
   * the real surface and size.
   */
  public boolean bindTextureView(TextureView view) {
    if (view == null || view == textureView) {
      return false;
    }
    if (textureView != null) {
      textureView.setSurfaceTextureListener(null);
      textureView = null;
    }
    surfaceAvailable=false;
    textureView = view;
    viewWidth=textureView.getWidth();
    viewHeight=textureView.getHeight();
    if (textureView != null) {
      textureView.setSurfaceTextureListener(this);
    }

    try {
      initGl(textureView.getSurfaceTexture(),viewWidth,viewHeight);
      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The first call builds and starts the GL thread; later calls only hand it the new surface. Both
   * paths then report surface creation and the size.
   */
  private void initGl(SurfaceTexture surface,int width,int height) {

    if (glThread == null) {
      glThreadBuilder.setRenderMode(1).setSurface(surface).setRenderer(this);
      createGLThread();
    }
    else {
      glThread.setSurface(surface);
    }
    glThread.notifySurfaceCreated();

    glThread.onSizeChanged(width, height);
  }

  /**
   * Builds the thread from glThreadBuilder as configured by initGl, so it must run after the
   * builder has its surface and renderer; events from the thread are ignored.
   */
  protected void createGLThread() {
    Log.d("Renderer", "createGLThread: ");
    glThread = glThreadBuilder.build();
    glThread.setListener(new GlThread.Listener() {
      @Override public void onEvent(GlEvent glEvent) {
        // do nothing
      }
    });
    glThread.start();
  }

  /**
   * The size is stored even without a GL thread, because onSurfaceChanged and onDrawFrame read
   * these fields.
   */
  public void setViewSize(int w, int h) {
    viewWidth = w;
    viewHeight = h;
    if (glThread == null) return;
    glThread.onSizeChanged(w, h);
  }
  /**
   * Multiplies the current model and MVP matrices by a rotation in degrees about z, so calls add
   * up: two calls with 90 give 180. Only onSurfaceChanged resets this.
   */
  public void setRotation(int rotation) {
    Matrix.rotateM(modelMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
    Matrix.rotateM(mvpMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);

  }
  /**
   * Adds up like setRotation, on both the model and MVP matrices.
   */
  public void scale(float sx,float sy,float sz) {
    Matrix.scaleM(modelMatrix, 0, sx,sy,sz);
    Matrix.scaleM(mvpMatrix, 0, sx,sy,sz);

  }
  public void translate(float tx,float ty,float tz) {
    Matrix.translateM(modelMatrix, 0, tx,ty,tz);
    Matrix.translateM(mvpMatrix, 0, tx,ty,tz);

  }

  /**
   * start is set by drawRegionBegin and becomes running on the next setFrame. stop is set by
   * drawRegionEnd.
   */
  enum RegionStatus {
    stop,
    start,
    running
  }
  @Override public void onSurfaceCreated() {
    backgroundDrawer.onSurfaceCreated(null,null);
    videoDrawer.onSurfaceCreated(null,null);
  }

  /**
   * Resets all three matrices to identity, discarding earlier rotate, scale, translate or
   * multiplyTransform calls, and uses the stored view size rather than the arguments.
   */
  @Override public void onSurfaceChanged(int i, int i1) {
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.setIdentityM(mvpMatrix, 0);
    Matrix.setIdentityM(projectionMatrix, 0);
    backgroundDrawer.onSurfaceChanged(null,viewWidth,viewHeight);
    videoDrawer.onSurfaceChanged(null,viewWidth,viewHeight);
  }

  @Override
  public boolean onDrawFrame() {
    // The return value is regionUpdating: true selects the FBO path below.
    boolean clip = prepareFrame(pendingFrame);
    // Null when no frame has been prepared yet, or when the last upload was rejected.
    if (currentTextures == null) {
      AppLog.d(TAG, "onDrawFrame null");
      return false;
    }
    GLES20.glViewport(0, 0, viewWidth, viewHeight);
    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0);
    videoDrawer.setMatrices(projectionMatrix,mvpMatrix);
    videoDrawer.onDrawFrame(null);
    // Outside a region pass, the frame is drawn straight to the view, cropped by any custom region
    // through applyRegionViewport.
    if (!clip) {
      applyRegionViewport();
      yuvDrawer.drawYuv(currentTextures,flipMatrix,mvpMatrix);
    }
    else {
      this.drawToFbo(currentTextures, flipMatrix, mvpMatrix);
    }

    backgroundDrawer.setMatrices(projectionMatrix,mvpMatrix);
    backgroundDrawer.onDrawFrame(null);
    // Blocks until all GL commands have finished before the frame is reported as drawn.
    GLES20.glFinish();

    return true;
  }

  /**
   * Texture set frozen at the start of a region pass; drawToFbo paints it into the FBO as the
   * backdrop.
   */
  private int[] fboBackgroundTextures;
  private RegionStatus regionStatus = RegionStatus.stop;
  /**
   * regionRect in clip space, written by setFrame; prepareFrame copies it into drawRegionGlRect,
   * which drawToFbo uses.
   */
  private RectF regionGlRect = new RectF();
  private RectF lastRegionRect = new RectF();
  private boolean regionUpdating;
  /**
   * Clip-space rectangle from setRegionNormalized, used by applyRegionViewport as the target quad.
   */
  private RectF glRegionRect=new RectF();
  private RectF drawRegionGlRect=new RectF();
  private FloatBuffer regionTexCoords=null;
  private boolean regionRectChanged;
  /**
   * True once the backdrop has been painted into the FBO for the current region pass; prepareFrame
   * clears it when the pass stops.
   */
  private boolean yuvTexturesReady;
  private boolean hasCustomRegion;

  /**
   * Synchronized with setFrame, so the next frame sees the size, the rectangle and the start
   * status together.
   */
  public void drawRegionBegin(int w,int h,RectF r) {
    synchronized (this) {
      regionWidth = w;
      regionHeight = h;
      regionRect = r;
      regionStatus = RegionStatus.start;
    }
    Log.d("VideoRegionEncoder", "Fbo drawRegionBegin");

  }

  /**
   * Not synchronized; it takes effect on the next setFrame while a pass is running.
   */
  public void setRegionRect(RectF r){
    regionRect = r;
  }

  /**
   * The next setFrame clears regionUpdating, and the prepareFrame after it drops the backdrop
   * textures.
   */
  public void drawRegionEnd() {
    regionStatus = RegionStatus.stop;
    Log.d("VideoRegionEncoder", "Fbo drawRegionEnd");

  }
  private FrameBuffer fboRenderer = new FrameBuffer();
  private final float[] fboMatrix = new float[16];

  /**
   * Renders into an FBO of regionWidth x regionHeight and then draws its texture over the whole
   * view with mvpMatrix. The FBO is reallocated only when the region size changes. Because it is
   * not cleared between frames, the backdrop painted once per pass stays, and each new frame
   * overwrites only drawRegionGlRect.
   */
  private void drawToFbo(
          final int[] tex,
          final float[] texMatrix,
          final float[] mvpMatrix
  ) {
    // No backdrop has been captured for this pass, so nothing is drawn this frame.
    if (fboBackgroundTextures == null) {
      Log.e("VideoRegionEncoder","mFboBackgroundTextures == null");
      return;
    }
    final int w = regionWidth;
    final int h = regionHeight;
    GLES20.glViewport(0, 0, w, h);

    if (!fboRenderer.hasSize(w, h)) {
      Matrix.setIdentityM(fboMatrix, 0);
      // The y flip is applied inside the FBO, on top of texMatrix.
      Matrix.scaleM(fboMatrix, 0, 1, -1, 1);
      fboRenderer.release();
      fboRenderer.allocate(w, h);
    }
    fboRenderer.bind();
    if (!yuvTexturesReady ) {
      yuvTexturesReady=true;
      yuvDrawer.resetTexCoords();
      yuvDrawer.resetVertices();
      yuvDrawer.drawYuv(fboBackgroundTextures, texMatrix, fboMatrix);
      Log.d("VideoRegionEncoder", "Fbo drawYuv fobTex:"+fboBackgroundTextures.toString()+" tex:"+tex.toString());
    }
    // Only the texture coordinates set here survive, because the next line replaces the vertices
    // with the region rectangle.
    applyRegionViewport();
    yuvDrawer.setVerticesFromRect(drawRegionGlRect);
    yuvDrawer.drawYuv(tex, texMatrix, fboMatrix);
    GLES20.glFinish();

    fboRenderer.unbind();

    // Restores the view viewport that the FBO viewport replaced, before the final full-view draw.
    GLES20.glViewport(0, 0, viewWidth, viewHeight);

    yuvDrawer.resetTexCoords();
    yuvDrawer.resetVertices();
    yuvDrawer.drawTexture(fboRenderer.getTextureIds(), texMatrix, mvpMatrix);
  }

  /**
   * Without a custom region, the whole texture fills the whole viewport. With one, regionTexCoords
   * crops the texture and glRegionRect places the quad; a region of zero width or height keeps the
   * crop but fills the viewport.
   */
  private void applyRegionViewport() {
    if (!hasCustomRegion) {
      yuvDrawer.resetTexCoords();
      yuvDrawer.resetVertices();
      return;
    }
    yuvDrawer.setTexCoords(regionTexCoords);
    if (Float.compare(glRegionRect.width(), 0f) == 0 || Float.compare(glRegionRect.height(), 0f) == 0) {
      // zero-size region: keep regionTexCoords but use the full viewport
      yuvDrawer.resetVertices();
      return;
    }
    yuvDrawer.setVerticesFromRect(glRegionRect);
  }

  /**
   * Replaces mvpMatrix with modelMatrix times matrix, so rotations or scales applied only to
   * mvpMatrix since the last reset are lost, while those kept in modelMatrix remain.
   */
  public void multiplyTransform(float[] matrix) {
    Matrix.multiplyMM(mvpMatrix, 0, modelMatrix, 0, matrix, 0);
    transformChanged = true;
  }


  public void clearTransformChanged() {
    this.transformChanged = false;
  }


  /**
   * Stored only; setFrame compares it with lastRegionRect and prepareFrame turns it into texture
   * coordinates.
   */
  public void setRegion(RectF rectF) {
    clipRect=rectF;

  }

  /**
   * Example: (left 0, top 0, right 0.5, bottom 0.5) gives left -1, top 1, right 0, bottom 0, the
   * upper-left quarter of clip space.
   */
  public void setRegionNormalized(RectF nclipRect) {
    glRegionRect.left = toGlX(nclipRect.left);
    glRegionRect.top = toGlY(nclipRect.top );
    glRegionRect.right=toGlX(nclipRect.right);
    glRegionRect.bottom=toGlY(nclipRect.bottom);
  }


  /**
   * Called from the frame producer; synchronized with prepareFrame so the region state and the
   * pending frame change together. The start status moves to running on the first frame after
   * drawRegionBegin.
   */
  public synchronized void setFrame(app.render2.FrameBuffer frame) {
    if (regionStatus == RegionStatus.start) {
      regionStatus = RegionStatus.running;
      regionUpdating = true;
      Log.d("VideoRegionEncoder", "Fbo updateBuffer");

    }
    else if (regionStatus == RegionStatus.stop) {
      regionUpdating = false;
    }
    if (regionUpdating) {
      // regionRect must be set, through drawRegionBegin, before frames arrive in a region pass.
      regionGlRect.left = toGlX(regionRect.left);
      regionGlRect.top = toGlY(regionRect.top);
      regionGlRect.right=toGlX(regionRect.right);
      regionGlRect.bottom=toGlY(regionRect.bottom);
    }
    // lastRegionRect keeps a copy of the values, so a caller changing the same RectF object in
    // place is still detected.
    if (clipRect != null && !VideoRegionEncoder.isSameRect(lastRegionRect,clipRect)) {
      regionRectChanged = true;
      lastRegionRect.set(clipRect);
    }
    frameDirty = true;
    this.pendingFrame = frame;
  }


  /**
   * Runs on the GL thread from prepareFrame, creating both texture sets once, because texture
   * creation needs the current context.
   */
  private void ensureTextures() {
    if (texturesCreated) return;
    texturesCreated = true;
    if (textures == null) {
      textures = new int[3];
      for (int i = 0; i < 3; i++) {
        textures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
      }
    }
    if (spareTextures == null) {
      spareTextures = new int[3];
      for (int i = 0; i < 3; i++) {
        spareTextures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
      }
    }
    currentTextures = textures;
  }

  /**
   * Switches between the two texture sets; any other array, such as one uploadPlanes created after
   * a rejected frame, is returned unchanged.
   */
  private int[] swapTextures() {
    if (currentTextures == textures) {
      currentTextures = spareTextures;
    }
    else if (currentTextures == spareTextures) {
      currentTextures = textures;
    }
    return currentTextures;
  }
  private int regionWidth,regionHeight;
  /**
   * Returns false without uploading when there is no frame. Otherwise it returns regionUpdating,
   * which chooses the draw path in onDrawFrame.
   */
  private synchronized boolean prepareFrame(app.render2.FrameBuffer p) {

    final app.render2.FrameBuffer pixelBuffer = p;
    if (pixelBuffer == null) {
      Log.e(TAG,"PixelBuffer error.");
      return false;
    }
    ensureTextures();

    if (frameDirty) {
      if (regionUpdating) {
        drawRegionGlRect.set( regionGlRect);
        // On the first dirty frame of a pass, the textures still holding the previous frame become
        // the backdrop, and the new frame is uploaded into the other set, so both exist at once.
        if (!yuvTexturesReady) {
          fboBackgroundTextures = currentTextures;
          currentTextures= swapTextures();
          Log.d("VideoRegionEncoder", "Fbo createYuvTexture fobTex:" + fboBackgroundTextures + " tex:" + currentTextures);
        }
      }
      else {
        // Outside a pass, the backdrop is forgotten, so the next pass captures a new one.
        yuvTexturesReady = false;
        fboBackgroundTextures = null;
      }
      if (regionRectChanged) {
        regionRectChanged = false;
        if (VideoRegionEncoder.isFullRect(lastRegionRect)) {
          hasCustomRegion = false;
        }
        else {
          hasCustomRegion = true;
          RectF rectF = new RectF();
          // Texture y runs opposite to view y. Example: lastRegionRect with left 0.25, top 0.1,
          // right 0.75, bottom 0.6 gives texture top 0.4 and bottom 0.9.
          rectF.top = 1 -  lastRegionRect.bottom ;
          rectF.left =  lastRegionRect.left;
          rectF.bottom =1-  lastRegionRect.top ;;
          rectF.right =  lastRegionRect.right;
          regionTexCoords = GlUtil.createFloatBuffer(new float[]{
                  rectF.left, rectF.top,
                  rectF.right, rectF.top,
                  rectF.left, rectF.bottom,
                  rectF.right,rectF.bottom
          });
        }
      }

      // Normally returns the same array it is given; it returns null for rejected plane data.
      currentTextures = uploadPlanes(
              pixelBuffer.width,
              pixelBuffer.height,
              pixelBuffer.strides,
              pixelBuffer.planes,
              currentTextures
      );
      frameDirty = false;
    }
    return regionUpdating;
  }

  @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

  }

  /**
   * Detaches from the view, then releases the YUV drawer, the GL thread and the FBO.
   */
  public void release() {
    if (textureView!=null) {
      textureView.setSurfaceTextureListener(null);
      textureView=null;
    }

    if (yuvDrawer != null)
      yuvDrawer.release();

    if (glThread != null)
      glThread.release();
    fboRenderer.release();

  }

  @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
    surfaceAvailable=true;
    Log.i(TAG,"onSurfaceTextureAvailable");
    viewWidth = i;
    viewHeight = i1;
    initGl(surfaceTexture, i, i1);

  }

  /**
   * Under the TextureView contract, returning false leaves the SurfaceTexture to be released by
   * the caller rather than by the view.
   */
  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    Log.i(TAG,"onSurfaceTextureDestroyed");

    return false;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }
  /**
   * Protected so that subclasses can configure it before createGLThread; initGl sets the render
   * mode, the surface and this renderer.
   */
  protected GlThread.Builder glThreadBuilder = new GlThread.Builder();


  /**
   * Uploads three planes with half-width, half-height chroma: for w=641 and h=361 the planes are
   * 641x361, 320x180 and 320x180. Returns null when planes is null or the third stride is
   * negative; a null textures argument creates a new set.
   */
  public int[] uploadPlanes(int w, int h, int[] strides, ByteBuffer[] planes,int[] textures) {
    if (planes == null || strides[2] < 0) {
      Log.e(TAG,"YuvData error!");
      return null;
    }
    final int[] planeWidths = new int[3];
    planeWidths[0] = w;
    planeWidths[1] = planeWidths[2] = w / 2;
    final int[] planeAlignedWidth = new int[3];
    // plane widths rounded up to a multiple of 4
    for (int i = 0; i < 3; ++i) {
      if (planeWidths[i] % 4 == 0) {
        planeAlignedWidth[i] = planeWidths[i];
      }
      else {
        planeAlignedWidth[i] = (planeWidths[i] / 4 + 1) * 4;
      }
    }

    final int[] planeHeights = new int[3];
    planeHeights[0] = h;
    planeHeights[1] = planeHeights[2] = h / 2;

    // Grows the yuvScratchBuffer if needed, but does not reallocate it every frame.
    int needScratch = 0;
    for (int i = 0; i < 3; ++i) {
      // Only strides wider than the plane need repacking. Example: a 1280x720 luma plane with
      // stride 1344 needs 921600 bytes.
      if (strides[i] > planeWidths[i]) {
        needScratch = Math.max(needScratch, planeWidths[i] * planeHeights[i]);
      }
    }

    if (needScratch > 0) {
      if (yuvScratchBuffer == null || yuvScratchBuffer.capacity() < needScratch) {
        yuvScratchBuffer = ByteBuffer.allocateDirect(needScratch);
      }
    }

    // reuse or create
    final int[] yuvTextures =
            textures == null ? new int[3] : textures;

    if (textures == null) {
      for (int i = 0; i < 3; i++) {
        yuvTextures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
      }
    }

    // Rows are tightly packed with arbitrary widths such as 321, so an unpack alignment of 1 is
    // needed; the GL default of 4 is restored after the loop.
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    for (int i = 0; i < 3; ++i) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
      if (strides[i] == planeWidths[i]) {
        // No scratch buffer necessary.
        yuvPlanes[i] = planes[i];
      }
      else {
        // Stride differs from the width: the rows are packed into |yuvScratchBuffer|.
        yuvScratchBuffer.clear();
        planes[i].position(0);
        // copy each row without its stride padding
        ByteBuffer row = planes[i].duplicate();
        // Stops at the plane height, or earlier if the next row would pass the buffer limit.
        for (int y = 0; y < planeHeights[i] && y * strides[i] + planeWidths[i] <= planes[i].limit(); y++) {
          // The limit is set before the position because the new row start lies beyond the
          // previous row's limit, and setting a position past the limit throws.
          row.limit(y * strides[i] + planeWidths[i]);
          row.position(y * strides[i]);
          yuvScratchBuffer.put(row);
        }
        // One scratch buffer serves every plane, since glTexImage2D has copied the data before the
        // next plane clears it.
        yuvPlanes[i] = yuvScratchBuffer;
      }
      yuvPlanes[i].position(0);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidths[i],
              planeHeights[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yuvPlanes[i]);
    }
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
    return yuvTextures;
  };

  /**
   * Same upload as the other overload, but with force set, three new textures are always created
   * and the passed array is left as it is.
   */
  public int[] uploadPlanes(int w, int h, int[] strides, ByteBuffer[] planes,int[] textures,boolean force) {
    if (planes == null || strides[2] < 0) {
      Log.e(TAG,"YuvData error!");
      return null;
    }
    final int[] planeWidths = new int[3];
    planeWidths[0] = w;
    planeWidths[1] = planeWidths[2] = w / 2;
    final int[] planeAlignedWidth = new int[3];
    // plane widths rounded up to a multiple of 4
    for (int i = 0; i < 3; ++i) {
      if (planeWidths[i] % 4 == 0) {
        planeAlignedWidth[i] = planeWidths[i];
      }
      else {
        planeAlignedWidth[i] = (planeWidths[i] / 4 + 1) * 4;
      }
    }

    final int[] planeHeights = new int[3];
    planeHeights[0] = h;
    planeHeights[1] = planeHeights[2] = h / 2;

    // Grows the yuvScratchBuffer if needed, but does not reallocate it every frame.
    int needScratch = 0;
    for (int i = 0; i < 3; ++i) {
      // As in the other overload, the scratch size is the largest width times height among planes
      // whose stride exceeds their width.
      if (strides[i] > planeWidths[i]) {
        needScratch = Math.max(needScratch, planeWidths[i] * planeHeights[i]);
      }
    }

    if (needScratch > 0) {
      if (yuvScratchBuffer == null || yuvScratchBuffer.capacity() < needScratch) {
        yuvScratchBuffer = ByteBuffer.allocateDirect(needScratch);
      }
    }

    // reuse or create
    final int[] yuvTextures = (textures == null || force) ?
            new int[3] : textures;

    if (textures ==null || force) {
      for (int i = 0; i < 3; i++) {
        yuvTextures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
      }
    }

    // Alignment 1 for tightly packed rows of any width, then restored to 4 below.
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    for (int i = 0; i < 3; ++i) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
      if (strides[i] == planeWidths[i]) {
        // No scratch buffer necessary.
        yuvPlanes[i] = planes[i];
      }
      else {
        // Stride differs from the width: the rows are packed into |yuvScratchBuffer|.
        yuvScratchBuffer.clear();
        planes[i].position(0);
        // copy each row without its stride padding
        ByteBuffer row = planes[i].duplicate();
        // Same row copy as the other overload: limit first, then position, stopping before a row
        // that would pass the buffer limit.
        for (int y = 0; y < planeHeights[i] && y * strides[i] + planeWidths[i] <= planes[i].limit(); y++) {
          row.limit(y * strides[i] + planeWidths[i]);
          row.position(y * strides[i]);
          yuvScratchBuffer.put(row);
        }
        yuvPlanes[i] = yuvScratchBuffer;
      }
      yuvPlanes[i].position(0);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidths[i],
              planeHeights[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yuvPlanes[i]);
    }
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
    return yuvTextures;
  };
}
