/*
 * Callbacks for binary messages, editor actions, key actions and committed text.
 */
package com.prinono.cloud.core.control.keyboard;

public interface ImeEventListener {
    void onBinaryMessage(byte[] message);
    void onEditorAction(int action);
    void onKeyAction(int key);

    void onCommitText(String text);
}
