/*
 * Manages an offscreen render target and planar image textures for OpenGL ES. allocate creates one
 * framebuffer and an RGBA texture of the given size. bind attaches that texture as the color
 * target until unbind restores the default framebuffer, and release deletes whichever GL objects
 * exist. Separately, uploadPlanes gathers three byte planes and repacks any padded rows into a
 * shared direct buffer. uploadTextures must follow it to push those planes into three
 * single-channel textures. All GL calls need a current context on the calling thread.
 */
package app.render;

import android.opengl.GLES20;

import app.util2.GlUtil;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

    private int width;
    private int height;
    /**
     * One-element arrays because glGen* and glDelete* fill and read arrays of handles.
     */
    private int[] framebufferIds = new int[1];
    private int[] textureIds = new int[1];
    private boolean allocated;

    /**
     * Grown on demand and reused across uploadPlanes calls; the slices stored in planeBuffers
     * point into it, so the next call overwrites their contents.
     */
    private ByteBuffer conversionBuffer;
    private ByteBuffer[] planeBuffers = new ByteBuffer[3];
    /**
     * Created lazily by the first uploadTextures, then deleted and nulled by release, so a later
     * upload creates them again.
     */
    private int[] planeTextureIds;


    public int[] getTextureIds() {
        return this.textureIds;
    }


    /**
     * Lets callers decide whether to reuse the buffer: asking for 1280x720 after a 1280x720 buffer
     * was released still returns false.
     */
    public boolean hasSize(int width, int height) {
        if(this.width == width && this.height == height) {
            return this.allocated;
        } else {
            return false;
        }
    }

    public void allocate(int frameWidth, int frameHeight) {
        this.width = frameWidth;
        this.height = frameHeight;

        // generate framebuffers
        GLES20.glGenFramebuffers(framebufferIds.length, framebufferIds, 0);

        // generate textures
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        // Null data only reserves storage; the texture's contents stay undefined until something
        // renders into the framebuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // Set filtering
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        this.allocated = true;
    }


    public void bind() {
        // bind the framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        // The texture is attached on every bind, so no separate attach step follows allocate.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureIds[0], 0);
    }


    public void unbind() {
        // rebind default framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    public void release() {
        if(this.allocated) {
            // delete framebuffers and textures
            GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }

        // Plane textures are deleted regardless of allocated, since uploadTextures can create them
        // without allocate.
        if(null != planeTextureIds) {
            GLES20.glDeleteTextures(planeTextureIds.length, planeTextureIds, 0);
            planeTextureIds = null;
        }

        this.allocated = false;
    }

    /**
     * Expects three planes, the first full-size and the other two half width and half height using
     * integer division, so 1281x721 gives 640x360. strides[i] is the row pitch in bytes of plane
     * i. Returns false without touching any state when planes is null or strides[2] is negative.
     */
    public boolean uploadPlanes(int width, int height, int[] strides, ByteBuffer[] planes) {
        if(null == planes || strides[2] < 0) {
            return false;
        }

        int[] actualWidths = new int[3];
        int[] planeWidths = actualWidths;
        int[] widths = planeWidths;
        int[] heights;

        widths[0] = width;
        widths[1] = width / 2;
        widths[2] = width / 2;

        int[] stridePlaneWidths = new int[3];
        for(int i = 0; i < 3; ++i) {
            if(widths[i] % 4 == 0) {
                stridePlaneWidths[i] = widths[i];

            } else {
                stridePlaneWidths[i] = ((widths[i] / 4) + 1) * 4;
            }
        }

        heights = new int[3];
        heights[0] = height;
        heights[1] = height / 2;
        heights[2] = height / 2;

        int conversionBufferSize = 0;
        for(int i = 0; i < 3; ++i) {
            if(strides[i] > widths[i]) {
                // Tight size of all padded planes together: Y at 1280x720 with stride 1536 needs
                // 921600 bytes.
                conversionBufferSize += widths[i] * heights[i];
            }
        }

        // Reallocates only when the current buffer cannot hold all padded planes; a larger buffer
        // from an earlier call is kept.
        if(conversionBufferSize > 0
                && (null == conversionBuffer || conversionBuffer.capacity() < conversionBufferSize)) {
            conversionBuffer = ByteBuffer.allocateDirect(conversionBufferSize);
        }

        int conversionOffset = 0;

        for(int i = 0; i < 3; ++i) {
            // stride equals width: use the plane as it is
            if(strides[i] == widths[i]) {
                planeBuffers[i] = planes[i];

            } else {
                // clear resets the limit to the capacity so the position of this plane's region
                // can be set; it does not erase any bytes.
                conversionBuffer.clear();
                planes[i].position(0);
                // Every plane whose stride differs from its width gets its own region of this one buffer.
                conversionBuffer.position(conversionOffset);
                // The slice starts at this plane's offset and is limited to width*height; for
                // example, a padded 640x360 plane after a padded 1280x720 one starts at 921600 and
                // spans 230400 bytes.
                ByteBuffer planeBuffer = conversionBuffer.slice();
                planeBuffer.limit(widths[i] * heights[i]);
                // A duplicate has its own position and limit, so the per-row windowing below does
                // not move the caller's buffer.
                ByteBuffer source = planes[i].duplicate();
                for(int row = 0; row < heights[i]; ++row) {
                    // The limit is set before the position because a position may not exceed the
                    // limit; each pass copies exactly width bytes of one row and skips the stride
                    // padding.
                    source.limit(row * strides[i] + widths[i]);
                    source.position(row * strides[i]);
                    planeBuffer.put(source);
                }
                conversionOffset += widths[i] * heights[i];
                planeBuffers[i] = planeBuffer;
            }

            // Writing advanced the slice to its end; rewinding lets uploadTextures read from the
            // first byte.
            planeBuffers[i].position(0);
        }

        return true;
    }

    /**
     * Copies the bytes from 0 up to origin's current limit into a new heap buffer with origin's
     * full capacity. The copy is flipped, so its limit equals the number of bytes copied, and
     * origin is left rewound at position 0.
     */
    public static ByteBuffer copyBuffer(ByteBuffer origin) {
        ByteBuffer copy = ByteBuffer.allocate(origin.capacity());

        origin.rewind();

        copy.put(origin);

        origin.rewind();
        copy.flip();

        return copy;
    }

    /**
     * Must follow a successful uploadPlanes with the same width and height, because it reads
     * planeBuffers and recomputes the plane sizes the same way. Plane i goes to texture unit i,
     * which leaves unit 2 active. The returned array is this object's own plane texture array.
     */
    public int[] uploadTextures(int width, int height) {
        int[] actualWidths = new int[3];
        int[] planeWidths = actualWidths;
        int[] widths = planeWidths;
        int[] heights;

        widths[0] = width;
        widths[1] = width / 2;
        widths[2] = width / 2;

        heights = new int[3];
        heights[0] = height;
        heights[1] = height / 2;
        heights[2] = height / 2;

        if(null == planeTextureIds) {
            planeTextureIds = new int[3];
            for(int i = 0; i < 3; ++i) {
                planeTextureIds[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        // Rows of one-byte luminance texels need not be 4-byte aligned, as with a 641-byte chroma
        // row. Alignment 1 lets glTexImage2D read those rows without padding, and the default of 4
        // is restored after the loop.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        for(int i = 0; i < 3; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);

            // bind the textures with the planes
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextureIds[i]);

            planeBuffers[i].position(0);

            // upload planes into the bound textures
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                    widths[i], heights[i], 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planeBuffers[i]);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);

        return planeTextureIds;
    }

}
