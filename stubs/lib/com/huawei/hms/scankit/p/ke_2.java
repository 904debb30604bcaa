// Stand-in for HMS Scan Kit's encode hint keys (those its Data Matrix writer reads).
package com.huawei.hms.scankit.p;

public enum ke_2 {
    DATA_MATRIX_SHAPE, MIN_SIZE, MAX_SIZE, MARGIN
}
