/*
 * Static helpers that wrap each keyboard or IME event in an LdMessage.Msg carrying the user id, a
 * message type and the emulator index uniIndex. Most go through sendMessage2, which posts over the
 * link channel addressed by deviceId. The two virtual-key methods and sendImeActionCode instead
 * serialise the message and hand the bytes to the media controller, where deviceId is not used.
 * Commit and composing text share the ImeStringReq payload and differ only by the Msg type.
 */
package com.prinono.cloud.core.control.keyboard;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;

import java.util.List;
import java.util.Set;

public class ImeMessageSender {

    public static void sendImeAction(String deviceId, int uniIndex, LdMessage.ImeAction action) {
        LdMessage.ImeActionReq.Builder builder = LdMessage.ImeActionReq.newBuilder();
        builder.setAction(action);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId()).setType(LdMessage.Msg.Type.ImeActionReq).setUniIndexEmu(uniIndex).setImeActionReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    public static void sendRawKey(String deviceId, int uniIndex, int keyCode) {
        LdMessage.RawKeyReq.Builder builder = LdMessage.RawKeyReq.newBuilder();
        builder.setCode(keyCode);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.RawKeyReq).setUniIndexEmu(uniIndex).setRawKeyReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    /**
     * Packs the key set into eight 32-bit words, 256 bits in all: key number n sets bit (n - 1) %
     * 32 of word (n - 1) / 32. For example, number 1 sets bit 0 of word 0 and number 33 sets bit 0
     * of word 1. Setting a bit twice changes nothing, so duplicates in the list are harmless.
     * Number 0 gives word 0 and a shift of -1, which Java masks to 31.
     */
    public static boolean sendVirtualKeyEvents(String deviceId, int uniIndex, List<LdMessage.KeyEvent> keyEvents, int extraInfo
            , float xPos, float yPos) {
        LdMessage.VirtualKeyEventReq.Builder builder = LdMessage.VirtualKeyEventReq.newBuilder();
        // sourceId must parse as a long, or parseLong throws NumberFormatException before anything
        // is sent.
        builder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        builder.setPosX(xPos);
        builder.setPosY(yPos);
        builder.setExtraInfo(extraInfo);

        // The words must exist before setKeyEvents can address them by index, so key numbers above
        // 256 fall outside the list.
        for (int i = 0; i < 8; i++) {
            builder.addKeyEvents(0);
        }
        // each key event sets one bit in a row of 32-bit words
        if (keyEvents != null && !keyEvents.isEmpty()) {
            for (LdMessage.KeyEvent event : keyEvents) {
                int index = (event.getNumber() - 1) / 32;
                builder.setKeyEvents(index, builder.getKeyEvents(index) | 1 << ((event.getNumber() - 1) % 32));
            }
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReq).setUniIndexEmu(uniIndex).setVirtualKeyEventReq(builder).build();
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
        // The result is false on every path once the data has been handed off.
        return false;
    }

    /**
     * Same packing as sendVirtualKeyEvents, but taking a Set so each key appears once.
     */
    public static boolean sendVirtualKeyEventSet(String deviceId, int uniIndex, Set<LdMessage.KeyEvent> keyEvents, int extraInfo
            , float xPos, float yPos) {
        LdMessage.VirtualKeyEventReq.Builder builder = LdMessage.VirtualKeyEventReq.newBuilder();
        builder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        builder.setPosX(xPos);
        builder.setPosY(yPos);
        builder.setExtraInfo(extraInfo);

        for (int i = 0; i < 8; i++) {
            builder.addKeyEvents(0);
        }
        if (keyEvents != null && !keyEvents.isEmpty()) {
            for (LdMessage.KeyEvent event : keyEvents) {
                int index = (event.getNumber() - 1) / 32;
                builder.setKeyEvents(index, builder.getKeyEvents(index) | 1 << ((event.getNumber() - 1) % 32));
            }
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReq).setUniIndexEmu(uniIndex).setVirtualKeyEventReq(builder).build();
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
        return false;
    }

    public static void sendImeString(String deviceId, int uniIndex, String str) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(str);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeStringReq).setUniIndexEmu(uniIndex).setImeStringReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    public static void sendImeActionCode(String deviceId, int uniIndex, int code) {
        LdMessage.ImeActionReq.Builder builder = LdMessage.ImeActionReq.newBuilder();
        // code must be a known ImeAction number; otherwise forNumber returns null, which the
        // generated setter rejects with an exception.
        builder.setAction(LdMessage.ImeAction.forNumber(code));
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeActionReq).setUniIndexEmu(uniIndex).setImeActionReq(builder.build()).build();
        // Unlike sendImeAction, this goes straight to the media controller, so deviceId plays no
        // part here.
        LinkCoreManager.getInstance().getMediaController().sendData(msg.toByteArray());
    }

    public static void sendComposingText(String deviceId, int uniIndex, String str) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(str);
        // The ImeComposingReq type marks this text as in-progress composition rather than a
        // commit.
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeComposingReq).setUniIndexEmu(uniIndex).setImeStringReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    /**
     * Builds the same message as sendImeString.
     */
    public static void sendCommitText(String deviceId, int uniIndex, String str) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(str);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeStringReq).setUniIndexEmu(uniIndex).setImeStringReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    public static void sendFinishComposing(String deviceId, int uniIndex) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        // The payload is an empty ImeStringReq; the ImeFinishComposingReq type alone carries the
        // meaning.
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeFinishComposingReq).setUniIndexEmu(uniIndex).setImeStringReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    public static void sendComposingRegion(String deviceId, int uniIndex, int start, int end) {
        LdMessage.ImeComposingRegionReq.Builder builder = LdMessage.ImeComposingRegionReq.newBuilder();
        builder.setStart(start);
        builder.setEnd(end);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeComposingRegionReq).setUniIndexEmu(uniIndex).setImeComposingRegionReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    public static void sendClipboard(String deviceId, int uniIndex, String text) {
        LdMessage.ImeClipboardReq.Builder builder = LdMessage.ImeClipboardReq.newBuilder();
        builder.setText(text);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.ImeClipboardReq).setUniIndexEmu(uniIndex).setImeClipboardReq(builder.build()).build();
        sendMessage2(deviceId, msg);
    }

    /**
     * A null deviceId drops the message silently, so callers need a bound device id before
     * sending. The request uses id 0, timeout 0 and a listener with an empty body, so any reply is
     * ignored.
     */
    public static void sendMessage2(String deviceId, LdMessage.Msg msg) {
        if (deviceId == null) {
            return;
        }
        MsgRequest req = new MsgRequest();
        req.msgId = 0;
        req.channelId = deviceId;
        req.msgBody = msg;
        req.timeout = 0;
        req.listener = new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msg) {
            }
        };
        LinkCoreManager.getInstance().getChannel().sendMessage(req);
    }

}
