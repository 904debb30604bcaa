/*
 * Group summary: owner uid, group name, group id and an int count num.
 */
package com.prinono.cloud.core.server.bean;

public class GroupingRsp {
    public String owneruid;
    public String groupname;
    public int groupid;
    public int num;

    /**
     * "groupname":"分组2",
     * "groupid":8,
     */
}
