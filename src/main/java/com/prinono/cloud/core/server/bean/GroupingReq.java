package com.prinono.cloud.core.server.bean;

import com.prinono.cloud.view.group.GroupingUpdateInfo;

import java.util.List;

public class GroupingReq {

    /**
     * uid : 1
     * token : 1
     * deviceid : ""
     * groupname : 分组名称
     * groupid : 组ID(新增是 0)
     * rcmnqlist : [{"rcmac":"P-10000394", "mnqsid":35, "mnqname":"设备名称"}]
     */

    public String uid;
    public String token;
    public String deviceid;
    public String groupname;
    /**
     * Set to 0 when creating a new group, as the request format above states.
     */
    public int groupid;
    public List<GroupingUpdateInfo> rcmnqlist;

    //移动

    public String rcmac;
    /**
     * The fields from here on describe a single device being moved.
     */
    public int isshare;
    public int mnqsid;
    public String mnqname;

}
