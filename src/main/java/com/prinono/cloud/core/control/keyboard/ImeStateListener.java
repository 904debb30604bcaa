/*
 * Receives the remote input field's keyboard visibility, imeOptions and inputType.
 */
package com.prinono.cloud.core.control.keyboard;

public interface ImeStateListener {
    void onImeStateChanged(String deviceId, int uniIndex, boolean visible, int imeOptions, int inputType);
}
