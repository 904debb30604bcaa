/*
 * Device record for a user: pc id, device uid, key id, name, rcmac, room id, three stream ids and
 * status, plus owner display fields, a share list and srcid. Gson fills channel from the JSON key
 * sourceid or, as an alternate, channel; if both keys appear, the value read last wins.
 */
package com.prinono.cloud.core.server.bean;

import com.google.gson.annotations.SerializedName;
import com.prinono.cloud.core.server.entity.EumResp;

import java.util.List;

public class UserDeviceBean {
    public int pcid;
    public String deviceUID;

    /**
     * 秘钥id
     */
    @SerializedName(value = "sourceid", alternate = {"channel"})
    public String channel;
    public String devicename;
    public String rcmac;
    /**
     * Text here, unlike the long roomId in RoomSnapshot.
     */
    public String roomId;
    public String controlStreamId;
    public String smallStreamId;
    public String bigStreamId;
    public int status;

    //============ 独立使用的字段 =============
    public String username;
    public String headportraiturl;
    /**
     * Each element is an EumResp built by Gson from a JSON array.
     */
    public List<EumResp> mnqsharelist;

    public String srcid;

    /**
     * "zgylroomid":"677",
     * "srcid":"35",
     * "mnqsharelist": "[]",
     * "channel":"7d9727df-f3f1-e518-3add-edf4cb0ad8f9",
     * "pcid":4,
     * "deviceUID":"36f9fcf513",
     * "devicename":"7d9727df-f3f1-e518-3add-edf4cb0ad8f9",
     * "rcmac":"7d9727df-f3f1-e518-3add-edf4cb0ad8f9",
     * "roomId":"22806"
     */

    @Override
    public String toString() {
        // Leaves out username, headportraiturl and srcid.
        return "UserDeviceBean{" +
                "pcid=" + pcid +
                ", deviceUID='" + deviceUID + '\'' +
                ", channel='" + channel + '\'' +
                ", devicename='" + devicename + '\'' +
                ", rcmac='" + rcmac + '\'' +
                ", roomId='" + roomId + '\'' +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", bigStreamId='" + bigStreamId + '\'' +
                ", smallStreamId='" + smallStreamId + '\'' +
                ", status=" + status +
                ", mnqsharelist=" + mnqsharelist +
                '}';
    }
}
