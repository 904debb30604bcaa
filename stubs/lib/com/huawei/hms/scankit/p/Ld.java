// Stand-in for HMS Scan Kit's Data Matrix symbol shape hint; the same hint of ZXing does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

public enum Ld {
    FORCE_SQUARE;

    SymbolShapeHint zxing() {
        return SymbolShapeHint.valueOf(name());
    }
}
