/*
 * Sets up the Mars networking library to keep a long TCP link to a given server, and acts as the
 * callback for its app, sdt and stn modules. connect registers this object with all three modules
 * and initialises Mars on the main looper. It then sets the server addresses and client version,
 * starts Mars in the foreground and asks for the long link. Apart from the file path, account and
 * device info and a log line for connection status, the callbacks return fixed values or do
 * nothing, so no tasks are packed, unpacked or authenticated here.
 */
package com.prinono.cloud.core.channel;

import android.os.Handler;
import android.os.Looper;

import com.prinono.cloud.core.log.AppLog;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

import app.util.AppContext;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class MarsTcpChannel implements AppLogic.ICallBack, SdtLogic.ICallBack, StnLogic.ICallBack {
    private static final String TAG = "Mars--MarsTcpChannel:";

    /**
     * The ip and port are used only for the long link. The callbacks are registered before
     * Mars.init, and the addresses and version are set before Mars.onCreate; the connection
     * request is made last, after the foreground event.
     */
    public void connect(String ip, int port) {
        AppLogic.setCallBack(this);
        StnLogic.setCallBack(this);
        SdtLogic.setCallBack(this);
        Mars.init(AppContext.context, new Handler(Looper.getMainLooper()));
        StnLogic.setLonglinkSvrAddr(ip, new int[]{port});
        // The short-link port is fixed at 8080 whatever port is passed in, and no short-link host
        // is set here.
        StnLogic.setShortlinkSvrAddr(8080);
        // Version 1 matches the value that getClientVersion returns.
        StnLogic.setClientVersion(1);
        Mars.onCreate(true);
        BaseEvent.onForeground(true);
        StnLogic.makesureLongLinkConnected();
    }


    @Override
    public String getAppFilePath() {
        // Mars files go in a mars subfolder, with a trailing slash, of the app-specific external
        // files directory.
        return AppContext.context.getExternalFilesDir(null) + "/mars/";
    }

    @Override
    public AppLogic.AccountInfo getAccountInfo() {
        // Seeded with the current time in whole seconds, so two calls within the same second
        // return the same uin, while a call one second later most likely returns a different one.
        Random rd = new Random(System.currentTimeMillis() / 1000);
        return new AppLogic.AccountInfo(rd.nextInt(), "anonymous");
    }

    @Override
    public AppLogic.DeviceInfo getDeviceType() {
        return new AppLogic.DeviceInfo("test", "android");
    }

    @Override
    public void reportConnectInfo(int status, int longlinkstatus) {
        // Only the overall status is logged; longlinkstatus is ignored.
        AppLog.logWithTag(TAG, "reportConnectInfo: status=%s", status);
    }

    @Override
    public int getClientVersion() {
        return 1;
    }

    @Override
    public boolean makesureAuthed(String host, Object userContext) {
        // Always reports the host as not authed.
        return false;
    }

    @Override
    public String[] onNewDns(String host) {
        return new String[0];
    }

    @Override
    public void onPush(int cmdId, byte[] data) {

    }

    @Override
    public boolean req2Buf(int taskId, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect, String cgiUrl) {
        // Returns false without writing anything to reqBuffer.
        return false;
    }

    @Override
    public int buf2Resp(int taskId, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
        return 0;
    }

    @Override
    public int onTaskEnd(int taskId, Object userContext, int errType, int errCode) {
        return 0;
    }

    @Override
    public boolean isLogoned() {
        return false;
    }

    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID) {
        return 0;
    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer) {
        return false;
    }

    @Override
    public void requestDoSync() {

    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        return new String[0];
    }

    @Override
    public void reportTaskProfile(String taskString) {

    }

    @Override
    public void trafficData(int send, int recv) {

    }

    @Override
    public void reportSignalDetectResults(String detectResults) {

    }
}
