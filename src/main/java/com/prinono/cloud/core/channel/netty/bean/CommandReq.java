/*
 * Gathers command names as public string constants, and every constant's value is spelled exactly
 * like its field name. Nothing here reads or checks them; they are plain values for other code to
 * refer to, so editing a value changes every place that uses it, while renaming a field leaves the
 * value alone.
 */
package com.prinono.cloud.core.channel.netty.bean;

public class CommandReq {
    public static final String add="add";
    public static final String remove="remove";
    public static final String modify="modify";
    public static final String launch="launch";
    public static final String quit="quit";
    public static final String action="action";
    public static final String rock="rock";
    public static final String backup="backup";
    public static final String restore="restore";

    public static final String copy ="copy";
    public static final String rename ="rename";
    public static final String setting = "setting";
    public static final String reboot = "reboot";

    public static final String list2="list2";
    public static final String copytime="copytime";
    public static final String list3="list3";
    public static final String operateinfo="operateinfo";
    public static final String operatelist ="operatelist";
    public static final String operaterecord ="operaterecord";
}
