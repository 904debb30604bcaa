/*
 * Public-field data holder for grouping update values, with no behavior.
 */
package com.prinono.cloud.view.group;

public class GroupingUpdateInfo {
    public String channelid;
    public int isshare;
    public String rcmac;
    public String mnqname;
    public int msid;
}
