/*
 * One operation-log record: id, device identifiers rcmac and msid, user id and name, ip, creation
 * and update times, and optype.
 */
package com.prinono.cloud.core.server.bean;

public class OpLogBean {

    /**
     * id : 225
     * rcmac : 是是是是
     * msid : 2
     * uid : 阿斯顿发斯蒂芬撒地方撒地方
     * username : 阿斯顿发斯蒂芬撒地方
     * ip : 192.168.2.7
     * createtime : 2021-08-10 18:00:29
     * updatetime : 2021-08-10 18:00:29
     * optype : 1
     */


    public int id;
    public String rcmac;
    public int msid;
    public String uid;
    public String username;
    public String ip;
    /**
     * Both times are kept as strings and are never parsed here.
     */
    public String createtime;
    public String updatetime;
    public String optype;

    /**
     * Lists all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "OpLogBean{" +
                "id=" + id +
                ", rcmac='" + rcmac + '\'' +
                ", msid=" + msid +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", ip='" + ip + '\'' +
                ", createtime='" + createtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", optype='" + optype + '\'' +
                '}';
    }
}
