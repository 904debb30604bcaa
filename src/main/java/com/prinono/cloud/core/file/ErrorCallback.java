/*
 * Reports a failure as a single integer error code.
 */
package com.prinono.cloud.core.file;

public interface ErrorCallback {
    void onError(int code);
}
