// Stand-in for HMS Scan Kit's bit matrix (the written barcode image); ZXing's BitMatrix does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.common.BitMatrix;

public class bb_2 {
    final BitMatrix matrix;

    public bb_2(int width, int height) {
        matrix = new BitMatrix(width, height);
    }

    public void a() {
        matrix.clear();
    }

    public void a(int left, int top, int width, int height) {
        matrix.setRegion(left, top, width, height);
    }
}
