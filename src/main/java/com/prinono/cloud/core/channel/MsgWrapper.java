/*
 * Holds one decoded message together with its transport error, sequence ids and channel id, and
 * decides whether it succeeded. A result counts as a success only when the transport error is 0
 * and the body is an LdMessage.Msg whose error code is ERR_NoError, so JSON or raw bodies are
 * never successful.
 */
package com.prinono.cloud.core.channel;

import com.ld.cloud.core.LdMessage;

public class MsgWrapper {

    public Object msg;
    public  int msgId;
    public int reqId;
    public  int respId;
    public int error;
    public String desc;
    public String channelId;

    public boolean isResponseMsg;

    public boolean isSuccess() {
        return error == 0 && msg instanceof LdMessage.Msg && ((LdMessage.Msg) msg).getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
    }

    public static boolean isMsgSuccess(int error, LdMessage.Msg msg) {
        return error == 0 && msg != null && msg.getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
    }

    public static boolean isTcpMsgSuccess(int error) {
        return error == 0;
    }

    /**
     * Returns the transport error first, then the protobuf error number; -1 means neither showed
     * an error, including when msg is null.
     */
    public static int getMsgError(int error, LdMessage.Msg msg) {
        if (error != 0) {
            return error;
        }
        if (msg != null && msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return msg.getErrorCode().getNumber();
        }
        return -1;
    }

    /**
     * Returns null when the body is not a protobuf Msg.
     */
    public LdMessage.Msg.Type getMsgType() {
        LdMessage.Msg.Type msgType = null;
        if (msg != null && msg instanceof LdMessage.Msg) {
            msgType = ((LdMessage.Msg) msg).getType();
        }
        return msgType;
    }

    public LdMessage.ErrorCode getErrorCode() {
        // Defaults to ERR_NoError, so unlike isSuccess, a JSON or raw body reports no error here.
        LdMessage.ErrorCode errorCode = LdMessage.ErrorCode.ERR_NoError;
        if (msg != null && msg instanceof LdMessage.Msg) {
            errorCode = ((LdMessage.Msg) msg).getErrorCode();
        }
        return errorCode;
    }

    @Override
    public String toString() {
        LdMessage.Msg.Type msgType = null;
        LdMessage.ErrorCode msgErrorCode = LdMessage.ErrorCode.ERR_NoError;
        if (msg != null && msg instanceof LdMessage.Msg) {
            msgErrorCode = ((LdMessage.Msg) msg).getErrorCode();
            msgType = ((LdMessage.Msg) msg).getType();
        }
        // The ids, desc and body are not included; the type is printed empty for non-protobuf
        // bodies.
        return "MsgResponse{" +
                ", msgType=" + (msgType == null ? "" : msgType) +
                ", error=" + error +
                ", msgErrorCode=" + msgErrorCode +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
