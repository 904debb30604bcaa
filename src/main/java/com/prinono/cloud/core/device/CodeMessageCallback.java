/*
 * Callback interface that reports an integer code with a message string.
 */
package com.prinono.cloud.core.device;

public interface CodeMessageCallback {
    void callback(int code, String msg);
}
