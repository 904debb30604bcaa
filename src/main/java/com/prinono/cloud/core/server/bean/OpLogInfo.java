/*
 * Device reference made of rcmac plus msid, listed in OpLogReqBean.rcmnqlist.
 */
package com.prinono.cloud.core.server.bean;

public class OpLogInfo {

    /**
     * rcmac : PLAY-d17ce6ca9b
     * msid : 1
     */

    public String rcmac;
    public int msid;

}
