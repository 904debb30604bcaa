// Stand-in for HMS Scan Kit's byte matrix of symbol modules; ZXing's ByteMatrix does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public class je_2 {
    private final ByteMatrix matrix;

    public je_2(int width, int height) {
        matrix = new ByteMatrix(width, height);
    }

    public byte a(int x, int y) {
        return matrix.get(x, y);
    }

    public void a(int x, int y, boolean value) {
        matrix.set(x, y, value);
    }

    public int b() {
        return matrix.getHeight();
    }

    public int c() {
        return matrix.getWidth();
    }
}
