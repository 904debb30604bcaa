package com.prinono.cloud.core.control.render.engine;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Frame planes whose rows are padded (stride wider than the picture) reach the textures without the padding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RendererTest.RecordingGLES20.class)
public class RendererTest {

    /** Keeps what each glTexImage2D call uploads (the GL of this machine has no textures to read back). */
    @Implements(GLES20.class)
    public static class RecordingGLES20 {
        static final List<byte[]> uploads = new ArrayList<>();

        @Implementation
        protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type,
                                           Buffer pixels) {
            byte[] bytes = new byte[width * height];
            ((ByteBuffer) pixels).duplicate().get(bytes);
            uploads.add(bytes);
        }
    }

    @Test
    public void paddedRowsAreUploadedWithoutThePadding() {
        RecordingGLES20.uploads.clear();
        // a 4x2 picture: luma rows padded to 8 bytes, chroma (2x1) rows to 4
        ByteBuffer y = ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 0, 0, 0, 0, 5, 6, 7, 8, 0, 0, 0, 0});
        ByteBuffer u = ByteBuffer.wrap(new byte[]{9, 10, 0, 0});
        ByteBuffer v = ByteBuffer.wrap(new byte[]{11, 12});
        new Renderer().uploadPlanes(4, 2, new int[]{8, 4, 2}, new ByteBuffer[]{y, u, v}, new int[3]);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, RecordingGLES20.uploads.get(0));
        assertArrayEquals(new byte[]{9, 10}, RecordingGLES20.uploads.get(1));
        assertArrayEquals(new byte[]{11, 12}, RecordingGLES20.uploads.get(2));
    }
}
