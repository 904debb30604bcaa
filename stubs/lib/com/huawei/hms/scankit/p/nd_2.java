// Stand-in for HMS Scan Kit's symbol size bound; ZXing's Dimension does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.Dimension;

public class nd_2 {
    final Dimension dimension;

    public nd_2(int width, int height) {
        dimension = new Dimension(width, height);
    }

    static Dimension zxing(nd_2 size) {
        return size == null ? null : size.dimension;
    }
}
