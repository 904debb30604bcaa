/*
 * Callback interface that reports whether an operation succeeded, as a single boolean.
 */
package com.prinono.cloud.core.control.record;

public interface OperateResultCallback {

    void onResult(boolean success);

}
