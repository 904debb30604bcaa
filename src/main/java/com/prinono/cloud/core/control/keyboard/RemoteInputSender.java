/*
 * Routes remote-control input to a device, either directly or through an optional ImeEventHandler.
 * With no handler set, keys go out through ImeMessageSender.sendRawKey with deviceId and uniIndex,
 * and touches are wrapped in an LdMessage.Msg and sent on the LinkCoreManager media controller.
 * Once setFallbackSender has installed a handler, both kinds are handed to it instead. Touch
 * requests are built by the inherited TouchSenderBase, so its pointer table and sequence counter
 * are shared across calls on one instance.
 */
package com.prinono.cloud.core.control.keyboard;

import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.LinkCoreManager;

public class RemoteInputSender extends TouchSenderBase {

    private static final int KEY_SYSRQ = 99;
    private static final int KEY_BACK = 158;
    private static final int KEY_SYS_REQUEST = 120;
    private static final int KEY_MEDIA_PAUSE = 127;
    private static final int KEY_MEDIA_PLAY = 126;

    private String deviceId;
    private String deviceAddress;
    private int uniIndex;
    private ImeEventHandler fallbackSender;

    public RemoteInputSender(String deviceId, String deviceAddress, int uniIndex) {
        this.deviceId = deviceId;
        this.deviceAddress = deviceAddress;
        this.uniIndex = uniIndex;
    }

    /**
     * Passing null restores the direct path; the choice is read on every send, so it can be
     * switched between calls.
     */
    public void setFallbackSender(ImeEventHandler fallbackSender) {
        this.fallbackSender = fallbackSender;
    }

    /**
     * Each key method follows the same rule: the raw code goes to the device when no handler is
     * set, otherwise only the code is handed over and deviceId and uniIndex are not used.
     */
    public void back() {
        if (fallbackSender == null) {
            ImeMessageSender.sendRawKey(deviceId, uniIndex, KEY_BACK);
        } else {
            fallbackSender.onKeyAction(KEY_BACK);
        }
    }

    public void sendMediaPause() {
        if (fallbackSender == null) {
            ImeMessageSender.sendRawKey(deviceId, uniIndex, KEY_MEDIA_PAUSE);
        } else {
            fallbackSender.onKeyAction(KEY_MEDIA_PAUSE);
        }
    }

    public void sendSysRequest() {
        if (fallbackSender == null) {
            ImeMessageSender.sendRawKey(deviceId, uniIndex, KEY_SYS_REQUEST);
        } else {
            fallbackSender.onKeyAction(KEY_SYS_REQUEST);
        }
    }

    public void sendMediaPlay() {
        if (fallbackSender == null) {
            ImeMessageSender.sendRawKey(deviceId, uniIndex, KEY_MEDIA_PLAY);
        } else {
            fallbackSender.onKeyAction(KEY_MEDIA_PLAY);
        }
    }

    public void sendMultiTouch(MotionEvent event, int width, int height) {
        // Builds from the shared pointer table, so every MotionEvent of a gesture must pass
        // through here in order for released pointers to be reported and dropped. The device id
        // comes from AccountHelper.sourceId, which Long.parseLong rejects with
        // NumberFormatException unless it is a decimal long.
        LdMessage.MultiTouchReq.Builder req = buildMultiTouchRequest(event, width, height);
        req.setDeviceID(Long.parseLong(AccountHelper.sourceId()));

        if (fallbackSender == null) {
            LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                    .setUid(AccountHelper.getUserId())
                    .setType(LdMessage.Msg.Type.MultiTouchReq)
                    .setUniIndexEmu(uniIndex)
                    .setMultitouchReq(req.build())
                    .build();
            byte[] mes = msg.toByteArray();
            LinkCoreManager.getInstance().getMediaController().sendData(mes);
        } else {
            // The handler path marks the message with uniIndexEmu -1 instead of this sender's
            // uniIndex, and hands over the serialized bytes rather than sending them itself.
            LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                    .setUid(AccountHelper.getUserId())
                    .setType(LdMessage.Msg.Type.MultiTouchReq)
                    .setUniIndexEmu(-1)
                    .setMultitouchReq(req.build())
                    .build();
            fallbackSender.onBinaryMessage(msg.toByteArray());
        }
    }
}
