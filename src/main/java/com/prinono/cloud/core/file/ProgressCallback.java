/*
 * Receives transfer progress as an average speed and a whole-number percentage.
 */
package com.prinono.cloud.core.file;

public interface ProgressCallback {
    void onProgress(double averageSpeed, int transferPercentage);
}
