/*
 * Reads the serialized nine-patch chunk that Bitmap.getNinePatchChunk returns into stretch
 * divisions, colors and content padding. parse walks the buffer in a fixed sequence: a flag byte,
 * three count bytes, two skipped ints, four padding ints, one skipped int, then the horizontal,
 * vertical and color arrays.
 */
package ui.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 九图的chunk解析器
 */
public class NinePatchChunkParser {

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    /**
     * horizontalDivisions[2n] 与 horizontalDivisions[2n+1] 之间的是可以拉伸的区域
     * verticalDivisions[2n] 与 verticalDivisions[2n+1] 之间的是可以拉伸的区域
     */
    public int[] horizontalDivisions;
    public int[] verticalDivisions;
    public int[] colors;
    /**
     * parse fills this Rect in place, and the same object is then passed to NinePatchDrawable as
     * its padding.
     */
    public final Rect padding = new Rect();

    private static void readInts(int[] ints, ByteBuffer buffer) {
        for (int i = 0, n = ints.length; i < n; i++)
            ints[i] = buffer.getInt();
    }

    private static void validateDivisions(int count) {
        // Divisions come in start/end pairs, so a count of 0 or an odd count such as 3 is
        // rejected.
        if (count == 0 || (count & 0x01) != 0) throw new RuntimeException("invalid nine-patch: " + count);
    }

    public static NinePatchChunkParser parse(byte[] chunk) {
        // The chunk's ints are stored in the device's native byte order, not in ByteBuffer's
        // default big-endian order.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

        // WasDeserialized.
        if (buffer.get() == DISABLED) return null;

        NinePatchChunkParser sdu = new NinePatchChunkParser();
        // Count bytes are signed, so a value above 127 reads as negative and the array allocation
        // throws.
        sdu.horizontalDivisions = new int[buffer.get()];
        sdu.verticalDivisions = new int[buffer.get()];
        sdu.colors = new int[buffer.get()];

        validateDivisions(sdu.horizontalDivisions.length);
        validateDivisions(sdu.verticalDivisions.length);

        // Skip 8 bytes
        buffer.getInt();
        buffer.getInt();

        // getPadding
        sdu.padding.left = buffer.getInt();
        sdu.padding.right = buffer.getInt();
        sdu.padding.top = buffer.getInt();
        sdu.padding.bottom = buffer.getInt();

        // Skip 4 bytes
        buffer.getInt();

        readInts(sdu.horizontalDivisions, buffer);
        readInts(sdu.verticalDivisions, buffer);
        readInts(sdu.colors, buffer);
        return sdu;
    }
}
