// Stand-in for HMS Scan Kit's Data Matrix error correction; ZXing's ECC200 encoder does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.datamatrix.encoder.ErrorCorrection;

public class Id {
    public static String a(String codewords, Kd symbol) {
        return ErrorCorrection.encodeECC200(codewords, symbol.info);
    }
}
