/*
 * Keeps the local clipboard and a remote device's clipboard in step. attach registers a
 * primary-clip listener and pushes the current plain text, local changes are sent through
 * ImeMessageSender.sendClipboard, and remote text arriving in onRemoteClipboard is written
 * locally. lastClipText guards against echo: remote text is recorded there before it is written,
 * so the listener fired by that write sees the same text and sends nothing back. attach must run
 * before onRemoteClipboard can write, since the manager is only set there.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ld.cloud.core.LdMessage;

public class ClipboardSync {

    private String deviceId;
    private int uniIndex;
    private ClipboardManager clipboardManager;
    /**
     * Empty text, including non-plain-text clips that read as "", is never sent, and this listener
     * does not update lastClipText itself.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            String text = readClipboardText(clipboardManager);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (text.equals(lastClipText)) {
                return;
            }
            ImeMessageSender.sendClipboard(deviceId, uniIndex, text);
        }
    };

    public String lastClipText = "";

    public void attach(Context context, String deviceId, int uniIndex) {
        this.deviceId = deviceId;
        this.uniIndex = uniIndex;
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        // Unregisters from any earlier manager first, so repeated attach calls leave a single
        // registration.
        stop();
        this.clipboardManager = manager;
        manager.addPrimaryClipChangedListener(clipChangeListener);
        String text = readClipboardText(manager);
        if (!TextUtils.isEmpty(text)) {
            lastClipText = text;
            ImeMessageSender.sendClipboard(this.deviceId, this.uniIndex, text);
        }
    }

    public void onRemoteClipboard(LdMessage.Msg msg) {
        LdMessage.ImeClipboardReq req = msg.getImeClipboardReq();
        String text = req.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals(lastClipText)) {
            return;
        }
        lastClipText = text;
        // With no attached manager this write does nothing, but lastClipText has still been
        // updated.
        writeClipboardText(clipboardManager, text);
    }

    public void stop() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        }
    }

    public String readClipboardText(ClipboardManager clipboard) {
        try {
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return "";
            }
            ClipDescription description = clipboard.getPrimaryClipDescription();
            // Only the first item of a plain-text clip is read, and any exception, including one
            // from a missing description, yields "".
            if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return "";
            }
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    public static void writeClipboardText(ClipboardManager clipboard, String newClipboardText) {
        try {
            if (!TextUtils.isEmpty(newClipboardText) && clipboard != null) {
                // setPrimaryClip replaces the trimmed clip set just before it, so the untrimmed
                // text is what stays on the clipboard.
                clipboard.setText(newClipboardText.trim());
                clipboard.setPrimaryClip(ClipData.newPlainText(null, newClipboardText));
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
