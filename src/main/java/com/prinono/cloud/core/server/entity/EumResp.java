/*
 * Describes one server entry with ids, stream ids and a list of share records, and can travel
 * between Android components through Parcel. The outer class and the nested share record each pair
 * a Parcel constructor with a writeToParcel that must agree field for field and in the same order.
 * Each also exposes a CREATOR so Parcel can rebuild it. The outer list is written with writeList
 * and read back with the nested class's class loader, so each element passes through the nested
 * CREATOR. Gson can also fill the public fields, using the no-argument constructors.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EumResp implements Parcelable {
    /**
     * Gson accepts either sourceid or channel as the JSON key for this field.
     */
    @SerializedName(value = "sourceid", alternate = "channel")
    public String channel;
    public int mnqid;
    public int msid;
    public String rcmac;
    /**
     * roomId, the two stream ids, nickname and headportraiturl start as empty strings, so they
     * stay non-null when the JSON leaves them out.
     */
    public String roomId = "";
    public String bigStreamId = "";
    public String smallStreamId = "";
    public List<userShareBean> userShareList;

    public String deviceUID;
    public String nickname = "";
    public String headportraiturl = "";
    public String ownername;
    public String srcid;


    /**
     * Reads the eight parcelled fields in the exact order that writeToParcel writes them.
     * nickname, headportraiturl, ownername and srcid are not in the parcel, so they keep their
     * initial values: empty strings for the first two and null for the last two.
     */
    protected EumResp(Parcel in) {
        channel = in.readString();
        deviceUID = in.readString();
        mnqid = in.readInt();
        msid = in.readInt();
        rcmac = in.readString();
        roomId = in.readString();
        bigStreamId = in.readString();
        smallStreamId = in.readString();
        // readList appends into an existing list, so a fresh list is made first. A null or empty
        // list on the writing side comes back here as an empty list, not null.
        userShareList = new ArrayList<>();
        in.readList(userShareList, userShareBean.class.getClassLoader());
    }

    public EumResp() {
    }

    @Override
    public String toString() {
        return "EumResp{" +
                "channel='" + channel + '\'' +
                ", mnqid=" + mnqid +
                ", msid=" + msid +
                ", rcmac='" + rcmac + '\'' +
                ", roomId='" + roomId + '\'' +
                ", bigStreamId='" + bigStreamId + '\'' +
                ", smallStreamId='" + smallStreamId + '\'' +
                ", userShareList=" + userShareList +
                ", deviceUID='" + deviceUID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headportraiturl='" + headportraiturl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(deviceUID);
        dest.writeInt(mnqid);
        dest.writeInt(msid);
        dest.writeString(rcmac);
        dest.writeString(roomId);
        dest.writeString(bigStreamId);
        dest.writeString(smallStreamId);
        dest.writeList(userShareList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EumResp> CREATOR = new Creator<EumResp>() {
        @Override
        public EumResp createFromParcel(Parcel in) {
            return new EumResp(in);
        }

        @Override
        public EumResp[] newArray(int size) {
            return new EumResp[size];
        }
    };

    /**
     * Share record with ids, names and a controlStreamId. Its eleven fields cross the Parcel in
     * the same order in both directions.
     */
    public static class userShareBean implements Parcelable {
        public String headportraiturl;
        public int mnqid;
        public String mnqname;
        public int msid;
        public int optionauth;
        public String rcmac;
        public String sharedUID;
        public String sharedname;
        public String sharerUID;
        public String sharername;
        public String controlStreamId;


        protected userShareBean(Parcel in) {
            headportraiturl = in.readString();
            mnqid = in.readInt();
            mnqname = in.readString();
            msid = in.readInt();
            optionauth = in.readInt();
            rcmac = in.readString();
            sharedUID = in.readString();
            sharedname = in.readString();
            sharerUID = in.readString();
            sharername = in.readString();
            controlStreamId = in.readString();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headportraiturl);
            dest.writeInt(mnqid);
            dest.writeString(mnqname);
            dest.writeInt(msid);
            dest.writeInt(optionauth);
            dest.writeString(rcmac);
            dest.writeString(sharedUID);
            dest.writeString(sharedname);
            dest.writeString(sharerUID);
            dest.writeString(sharername);
            dest.writeString(controlStreamId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public userShareBean() {
        }

        public static final Creator<userShareBean> CREATOR = new Creator<userShareBean>() {
            @Override
            public userShareBean createFromParcel(Parcel in) {
                return new userShareBean(in);
            }

            @Override
            public userShareBean[] newArray(int size) {
                return new userShareBean[size];
            }
        };
    }
}
