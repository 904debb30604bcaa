// Stand-in for HMS Scan Kit's Data Matrix high-level encoder; ZXing's encoder does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public class Jd {
    public static String a(String contents, Ld shape, nd_2 minSize, nd_2 maxSize) {
        return HighLevelEncoder.encodeHighLevel(contents, shape.zxing(), nd_2.zxing(minSize), nd_2.zxing(maxSize));
    }
}
