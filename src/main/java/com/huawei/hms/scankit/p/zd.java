/*
 * Encodes a non-empty string as a DATA_MATRIX symbol and renders it into a bb_2 of the requested
 * size. The public a checks its inputs, reads the shape, size and margin hints from the map, and
 * passes the contents through Jd.a, Kd.a and Id.a to build an Ed grid. The first private a copies
 * that grid into a je_2, adding extra rows and columns at fixed block boundaries. The second
 * private a scales the je_2 into the output by a whole-number factor and centres it.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;

import java.util.Map;

public final class zd implements qd {
    @Override
    public bb_2 a(String contents, BarcodeFormat barcodeFormat, int reqWidth, int reqHeight, Map<ke_2, ?> map) {
        int margin;
        Ld shape;
        nd_2 minSize;
        nd_2 maxSize;
        if (!contents.isEmpty()) {
            if (barcodeFormat == BarcodeFormat.DATA_MATRIX) {
                if (reqWidth >= 0) {
                    if (reqHeight >= 0) {
                        // Without a map, or without a DATA_MATRIX_SHAPE entry, the shape defaults
                        // to FORCE_SQUARE and the margin to 4, and the min and max sizes stay
                        // null.
                        Ld symbolShapeHint = Ld.FORCE_SQUARE;
                        int marginHint = 4;
                        if (map != null) {
                            Ld requestedShape = (Ld) map.get(ke_2.DATA_MATRIX_SHAPE);
                            if (requestedShape != null) {
                                symbolShapeHint = requestedShape;
                            }
                            nd_2 requestedMinSize = (nd_2) map.get(ke_2.MIN_SIZE);
                            if (requestedMinSize == null) {
                                requestedMinSize = null;
                            }
                            maxSize = (nd_2) map.get(ke_2.MAX_SIZE);
                            if (maxSize == null) {
                                maxSize = null;
                            }
                            // Any value type is accepted because its toString is parsed, so an
                            // Integer 2 and a String "2" both give 2, while a non-numeric value
                            // ends the call with a NumberFormatException.
                            if (map.containsKey(ke_2.MARGIN)) {
                                try {
                                    marginHint = Integer.parseInt(map.get(ke_2.MARGIN).toString());
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                            minSize = requestedMinSize;
                            shape = symbolShapeHint;
                            margin = marginHint;
                        } else {
                            shape = symbolShapeHint;
                            maxSize = null;
                            minSize = null;
                            margin = marginHint;
                        }
                        // Both Jd.a and Kd.a get the same shape and size hints, and Kd.a also gets
                        // the length of the string Jd.a returns; Ed is sized from lookup.e() and
                        // lookup.d(), and its a() runs before its cells are read.
                        String encodeHighLevel = Jd.a(contents, shape, minSize, maxSize);
                        Kd lookup = Kd.a(encodeHighLevel.length(), shape, minSize, maxSize, true);
                        Ed defaultPlacement = new Ed(Id.a(encodeHighLevel, lookup), lookup.e(), lookup.d());
                        defaultPlacement.a();
                        return a(defaultPlacement, lookup, reqWidth, reqHeight, margin);
                    }
                    try {
                        throw new IllegalArgumentException("Requested dimensions can't be negative: " + reqWidth + 'x' + reqHeight);
                    } catch (Exception e2) {
                        throw e2;
                    }
                } else {
                    try {
                        throw new IllegalArgumentException("Requested dimensions can't be negative: " + reqWidth + 'x' + reqHeight);
                    } catch (Exception e3) {
                        throw e3;
                    }
                }
            } else {
                try {
                    throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + barcodeFormat);
                } catch (Exception e4) {
                    throw e4;
                }
            }
        } else {
            try {
                throw new IllegalArgumentException("Found empty contents");
            } catch (Exception e5) {
                throw e5;
            }
        }
    }

    /**
     * Reads the Ed cells row by row into a je_2 of symbolInfo.g() by symbolInfo.f(), inserting
     * extra cells at the boundaries set by the fields g for rows and f for columns.
     */
    private static bb_2 a(Ed defaultPlacement, Kd symbolInfo, int reqWidth, int reqHeight, int margin) {
        int dataWidth = symbolInfo.e();
        int dataHeight = symbolInfo.d();
        je_2 byteMatrix = new je_2(symbolInfo.g(), symbolInfo.f());
        int matrixRow = 0;
        for (int dataRow = 0; dataRow < dataHeight; dataRow++) {
            // Alternating border row at the top of each region
            if (dataRow % symbolInfo.g == 0) {
                int topCol = 0;
                for (int x = 0; x < symbolInfo.g(); x++) {
                    byteMatrix.a(topCol, matrixRow, x % 2 == 0);
                    topCol++;
                }
                matrixRow++;
            }
            int matrixCol = 0;
            for (int dataCol = 0; dataCol < dataWidth; dataCol++) {
                // Each block of f data columns gets a set cell before it and, after its last
                // column, a cell that is set only on even data rows; with f = 8, data column 7 is
                // followed by that cell.
                if (dataCol % symbolInfo.f == 0) {
                    byteMatrix.a(matrixCol, matrixRow, true);
                    matrixCol++;
                }
                byteMatrix.a(matrixCol, matrixRow, defaultPlacement.a(dataCol, dataRow));
                matrixCol++;
                if (dataCol % symbolInfo.f == symbolInfo.f - 1) {
                    byteMatrix.a(matrixCol, matrixRow, dataRow % 2 == 0);
                    matrixCol++;
                }
            }
            matrixRow++;
            // Solid border row at the bottom of each region
            if (dataRow % symbolInfo.g == symbolInfo.g - 1) {
                int bottomCol = 0;
                for (int x = 0; x < symbolInfo.g(); x++) {
                    byteMatrix.a(bottomCol, matrixRow, true);
                    bottomCol++;
                }
                matrixRow++;
            }
        }
        return a(byteMatrix, reqWidth, reqHeight, margin);
    }

    /**
     * The module size min is the largest whole factor at which the matrix plus a margin on each
     * side fits the request, and the padding centres width*min inside reqWidth, so the margin
     * lowers the scale but does not place the symbol.
     */
    private static bb_2 a(je_2 byteMatrix, int reqWidth, int reqHeight, int margin) {
        bb_2 bitMatrix;
        int width = byteMatrix.c();
        int height = byteMatrix.b();
        int max = Math.max(reqWidth, (margin * 2) + width);
        int max2 = Math.max(reqHeight, (margin * 2) + height);
        int min = Math.min(max / ((margin * 2) + width), max2 / ((margin * 2) + height));
        // For a 10x10 matrix, margin 4 and a 100x100 request: max = max2 = 100, min = min(100/18,
        // 100/18) = 5, and both paddings are (100 - 50) / 2 = 25.
        int leftPadding = (reqWidth - (width * min)) / 2;
        int topPadding = (reqHeight - (height * min)) / 2;
        // A request smaller than the matrix in either direction yields an output of the matrix's
        // own size with no padding; a 0x0 request gives min = 18/18 = 1, and the padding of (0 -
        // 10) / 2 = -5 is reset to 0.
        if (reqHeight < height || reqWidth < width) {
            bitMatrix = new bb_2(width, height);
            topPadding = 0;
            leftPadding = 0;
        } else {
            bitMatrix = new bb_2(reqWidth, reqHeight);
        }
        bitMatrix.a();
        int outputY = topPadding;
        int inputY = 0;
        while (inputY < height) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < width) {
                // Only cells whose value is exactly 1 reach bitMatrix.a, each with its output
                // corner and min as both extents, and output coordinates advance by min per input
                // cell.
                if (byteMatrix.a(inputX, inputY) == 1) {
                    bitMatrix.a(outputX, outputY, min, min);
                }
                inputX++;
                outputX += min;
            }
            inputY++;
            outputY += min;
        }
        return bitMatrix;
    }
}
