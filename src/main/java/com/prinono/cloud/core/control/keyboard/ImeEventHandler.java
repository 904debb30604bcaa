/*
 * Callbacks that receive IME events in place of network sending when SimulatorInputController has
 * one set.
 */
package com.prinono.cloud.core.control.keyboard;

public interface ImeEventHandler {

    void onFinishComposing();

    void onComposingRegion(int start, int end);

    void onBinaryMessage(byte[] message);
    void onEditorAction(int action);
    void onKeyAction(int key);

    void onCommitText(String text);

    void onComposingText(String text);
}
