// Stand-in for HMS Scan Kit's barcode writer interface.
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;

import java.util.Map;

public interface qd {
    bb_2 a(String contents, BarcodeFormat format, int width, int height, Map<ke_2, ?> hints);
}
