// Stand-in for HMS Scan Kit's Data Matrix module placement; ZXing's DefaultPlacement does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;

public class Ed {
    private final DefaultPlacement placement;

    public Ed(String codewords, int numcols, int numrows) {
        placement = new DefaultPlacement(codewords, numcols, numrows);
    }

    public void a() {
        placement.place();
    }

    public boolean a(int col, int row) {
        return placement.getBit(col, row);
    }
}
