/*
 * Declares a callback with one no-argument method, onConfirm, for reporting a confirmation.
 */
package com.prinono.cloud.view.preview.record;

public interface ConfirmCallback {
    void onConfirm();
}
