// Stand-in for HMS Scan Kit's barcode formats (the one its Data Matrix writer checks).
package com.huawei.hms.scankit.aiscan.common;

public enum BarcodeFormat {
    DATA_MATRIX
}
