// Stand-in for Tencent Mars' network transport (long and short links): no link is opened here, so the settings change nothing.
package com.tencent.mars.stn;

import java.io.ByteArrayOutputStream;

public class StnLogic {
    /**
     * The callback is dropped, so no ICallBack method is ever called; Mars calls them to pack
     * requests, unpack responses and report tasks.
     */
    public static void setCallBack(ICallBack callback) {
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
    }

    public static void setShortlinkSvrAddr(int port) {
    }

    public static void setClientVersion(int version) {
    }

    public static void makesureLongLinkConnected() {
    }

    public interface ICallBack {
        boolean makesureAuthed(String host, Object userContext);

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect, String cgiUrl);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }
}
