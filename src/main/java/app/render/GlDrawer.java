/*
 * Draws a set of textured quads onto a GLSurfaceView, one per registered asset id. The constructor
 * prepares native-order vertex, texture-coordinate and index buffers, and onSurfaceCreated builds
 * the shader program once. Items are added, replaced or removed by asset id. On every frame, each
 * item's DrawFilter is asked to lay it out, and only the items it accepts are drawn as two
 * triangles. Each drawn item goes through either the projection matrix or the flipped matrix
 * passed to setMatrices. Static helpers turn a Bitmap or a drawable resource into a GL texture.
 */
package app.render;

import app.util2.ShaderProgram;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.prinono.cloud.core.log.AppLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlDrawer implements GLSurfaceView.Renderer {

    private static final String TAG = "GlDrawer";

    /**
     * Each vertex is an x,y pair, so one vertex takes 8 bytes in the float buffers.
     */
    private static final int COORDS_PER_VERTEX = 2;

    private static final String VERTEX_SHADER =
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 vPosition;\n" +
            "\n" +
            "void main() {\n" +
            "\t\tgl_Position = uMVPMatrix * vPosition;\n" +
            "\t\tv_TexCoordinate = a_TexCoordinate;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;" +
            "varying vec2 v_TexCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n" +
            "}\n";

    /**
     * One s,t pair per quad corner, in the same order updateVertices writes the corners. Top-left
     * maps to (0,0) and bottom-left to (0,1), so bitmap row 0 lands at the top of the quad.
     */
    private static final float[] TEX_COORDS = {
            0f, 0f,
            0f, 1f,
            1f, 1f,
            1f, 0f };

    /**
     * Two triangles over the four corners: 0-1-2 covers top-left, bottom-left and bottom-right,
     * and 0-2-3 closes the quad through top-right.
     */
    private static final short[] INDICES = { 0, 1, 2, 0, 2, 3 };

    private int positionLocation;
    private int textureLocation;
    private int texCoordLocation;
    private int mvpLocation;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private float[] vertices = new float[8];
    private boolean initialized = false;
    private int viewWidth, viewHeight;
    private int imageWidth, imageHeight;

    private float[] projectionMatrix;
    private float[] flippedMatrix;
    private ShaderProgram program;
    private int textureId;
    /**
     * Keyed by asset id; since this is a HashMap, the order in which items are drawn, and
     * therefore which item overlaps which, is not defined.
     */
    private Map<Integer, DrawContext> items = new HashMap<>();
    private float[] clearColor = new float[] { 256, 256, 256, 256 };
    private int unusedLocation;
    private DrawFilter filter;
    public void setFilter(DrawFilter filter) {
        this.filter = filter;
    }

    public DrawFilter getFilter() {
        return this.filter;
    }

    public GlDrawer() {
        initBuffers();
    }

    /**
     * Buffers are direct and in native byte order because the GLES20 pointer calls read them
     * outside the Java heap.
     */
    private void initBuffers()
    {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        byteBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer.asFloatBuffer();
        texCoordBuffer.put(TEX_COORDS);
        texCoordBuffer.position(0);

        // create a buffer for the indices
        byteBuffer = ByteBuffer.allocateDirect(vertices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(INDICES);
        indexBuffer.position(0);
    }

    /**
     * Writes the four corners of an axis-aligned rectangle whose top-left is (x, y), with y
     * growing upward. For example, x=-1, y=1, w=2, h=2 gives (-1,1), (-1,-1), (1,-1), (1,1), the
     * whole clip space. drawItem overwrites the same buffer with each item's own vertices.
     */
    public void updateVertices(float x, float y, float w, float h)
    {
        float[] buffer = vertices;
        buffer[0] = x;
        buffer[1] = y;
        buffer[2] = x;
        buffer[3] = y - h;
        buffer[4] = x + w;
        buffer[5] = y - h;
        buffer[6] = x + w;
        buffer[7] = y;
        
        vertexBuffer.put(buffer);
        vertexBuffer.position(0);
    }

    /**
     * Records the bitmap size and creates a texture from it; this must run on the GL thread
     * because createTexture issues GL calls.
     */
    public void loadBitmap(Bitmap bitmap) {
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        textureId = createTexture(bitmap);
    }

    private DrawContext getOrCreateItem(int assetId) {
        DrawContext item;
        if (items.containsKey(assetId)) {
            item = items.get(assetId);
        } else {
            item = new DrawContext();
            items.put(assetId, item);
        }
        return item;
    }

    /**
     * Re-adding an existing asset id keeps its DrawContext and only replaces its filter and flip
     * flag.
     */
    public void addItem(int assetId, DrawFilter filter, boolean isFlipped) {
        DrawContext item = getOrCreateItem(assetId);
        item.setFilter(filter);
        item.setFlipped(isFlipped);
    }
 
    public void removeItem(int assetId) {
        items.remove(assetId);
    }

    public void clearItems() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        AppLog.d(TAG, "onSurfaceCreated");
        // The program is built only on the first surface creation; later calls only log.
        if(!initialized) {
            initialized = true;

            if (this.program == null) {
                this.program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        AppLog.d(TAG, "onSurfaceChanged: width:%d, height:%d", width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each item needs a filter set through addItem, because the filter's result decides
        // whether the item is drawn this frame.
        for (DrawContext item : items.values()) {
            if (item.getFilter().applyLayout(item)) {
                drawItem(item);
            }
        }
    }

    /**
     * Copies the first 16 values of each array, so callers can reuse their arrays. Both must be
     * set before any item is drawn, because drawItem passes one of them to glUniformMatrix4fv.
     */
    public void setMatrices(float[] projectionMatrix, float[] flippedMatrix)
    {
        this.projectionMatrix = Arrays.copyOf(projectionMatrix, 16);
        this.flippedMatrix = Arrays.copyOf(flippedMatrix, 16);
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D on the active unit. GLUtils.texImage2D takes
     * the format and type from the bitmap, and the bitmap is not recycled here.
     */
    public static int createTexture(Bitmap bitmap) {
        final int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        // Set filtering
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return textures[0];
    }

    /**
     * Returns 0 when no texture name can be generated or when the resource does not decode; in the
     * second case the generated name is deleted first.
     */
    public static int loadTexture(final Context context, final int resourceId) {
        final int[] textureHandle = new int[1];
        GLES30.glGenTextures(1, textureHandle, 0);
        if (textureHandle[0] == 0) {
            Log.e(TAG, "Could not generate a new OpenGL textureId object.");
            return 0;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // No pre-scaling
        options.inScaled = false;
        // Read in the resource
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.e(TAG, "Resource ID " + resourceId + " could not be decoded.");
            GLES30.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }
        // Bind to the texture in OpenGL
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureHandle[0]);
        // Set filtering
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        // Load the bitmap into the bound textureId.
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
        // Required because the minifying filter samples mipmap levels; without generated levels
        // the texture would be incomplete.
        GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
        // Recycle the bitmap, since its data has been loaded into OpenGL.
        bitmap.recycle();
        // Unbind from the texture.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        return textureHandle[0];
    }

    /**
     * Items with texture id 0 are skipped, since 0 is the default texture and not one created
     * here.
     */
    private void drawItem(DrawContext item) {
        if(0 == item.getTextureId()) {
            return;
        }

        this.program.use();

        // Expects four x,y corners (8 floats) in the same order as updateVertices; a longer array
        // would overflow the 8-float buffer.
        vertexBuffer.put(item.getVertices());
        vertexBuffer.position(0);
        // Locations are looked up by name on each draw, so these names must match the shader
        // sources above.
        positionLocation = GLES20.glGetAttribLocation(program.getProgramId(), "vPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, COORDS_PER_VERTEX,
            GLES20.GL_FLOAT, false,
            COORDS_PER_VERTEX * 4, vertexBuffer);

        // bind the texture
        textureLocation = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.getTextureId());
        GLES20.glUniform1i(textureLocation, 0);

        texCoordLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_TexCoordinate");
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        mvpLocation = GLES20.glGetUniformLocation(program.getProgramId(), "uMVPMatrix");
        // Flipped items use flippedMatrix, and all other items use projectionMatrix.
        if(item.isFlipped()) {
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, this.flippedMatrix, 0);
        } else {
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, this.projectionMatrix, 0);
        }

        // Alpha blending lets transparent texels show items drawn earlier; it is turned off again
        // after this draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
