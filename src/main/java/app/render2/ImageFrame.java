/*
 * Four plane slots with strides and frame size, empty until assigned.
 */
package app.render2;

import java.nio.ByteBuffer;

public class ImageFrame {
    public ByteBuffer[] planes = new ByteBuffer[4];
    public int width;
    public int height;
    public int[] strides = new int[4];

}
