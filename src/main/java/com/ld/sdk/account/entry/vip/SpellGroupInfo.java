package com.ld.sdk.account.entry.vip;

import java.util.List;

/**
 * A group buy: its code, how many joined out of how many, and the members.
 */
public class SpellGroupInfo {
    public String spellGroupCode;
    public long beenInNum;
    public long groupTotalNum;
    public List<SpellGroupDetailList> spellGroupDetailList;
}
