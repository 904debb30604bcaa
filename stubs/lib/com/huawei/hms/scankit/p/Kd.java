// Stand-in for HMS Scan Kit's Data Matrix symbol size table; ZXing's SymbolInfo does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

public class Kd {
    final SymbolInfo info;
    /** Data modules per region: across (f) and down (g). */
    public final int f;
    public final int g;

    private Kd(SymbolInfo info) {
        this.info = info;
        f = info.matrixWidth;
        g = info.matrixHeight;
    }

    public static Kd a(int dataCodewords, Ld shape, nd_2 minSize, nd_2 maxSize, boolean fail) {
        SymbolInfo info = SymbolInfo.lookup(dataCodewords, shape.zxing(), nd_2.zxing(minSize), nd_2.zxing(maxSize), fail);
        return info == null ? null : new Kd(info);
    }

    public int d() {
        return info.getSymbolDataHeight();
    }

    public int e() {
        return info.getSymbolDataWidth();
    }

    public int f() {
        return info.getSymbolHeight();
    }

    public int g() {
        return info.getSymbolWidth();
    }
}
