/*
 * A video frame stored as byte planes with per-plane strides. copy duplicates the dimensions, the
 * strides and each plane's bytes into new heap buffers.
 */
package app.render2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FrameBuffer {
    public ByteBuffer[] planes;
    public int width;
    public int height;
    public int[] strides;

    public FrameBuffer copy() {
        FrameBuffer copied = new FrameBuffer();
        copied.width = width;
        copied.height = height;

        {
            copied.strides = new int[strides.length];
            for (int i = 0; i < strides.length; i++) {
                copied.strides[i] = strides[i];
            }
        }

        {
            copied.planes = new ByteBuffer[planes.length];
            for (int i = 0; i < this.planes.length; i++) {
                copied.planes[i] = copyBuffer(planes[i]);
            }
        }

        return copied;
    }

    public static ByteBuffer copyBuffer(ByteBuffer src) {
        ByteBuffer copy = ByteBuffer.allocate(src.capacity());
        ((Buffer) src).rewind();
        // The rewind before this makes the copy run from position 0 to the limit. Afterwards the
        // source is rewound again and the copy flipped, so both read from their start.
        copy.put(src);
        ((Buffer) src).rewind();
        ((Buffer) copy).flip();
        return copy;
    }
}
