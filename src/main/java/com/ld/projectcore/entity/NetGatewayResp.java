/*
 * Carries gateway connection details across Android Parcels. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR connects the two.
 */
package com.ld.projectcore.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NetGatewayResp implements Parcelable {
    public int id;
    public String ip;
    public String url;
    public int port;
    public String token;
    public String rsaPrivateKey;
    /**
     * Read order must stay id, ip, url, port, token, rsaPrivateKey to match writeToParcel;
     * swapping any two reads would misread every later value.
     */
    protected NetGatewayResp(Parcel src) {
        id = src.readInt();
        ip = src.readString();
        url = src.readString();
        port = src.readInt();
        token = src.readString();
        rsaPrivateKey = src.readString();
    }

    public NetGatewayResp() {}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(ip);
        dest.writeString(url);
        dest.writeInt(port);
        dest.writeString(token);
        dest.writeString(rsaPrivateKey);
    }
    public static final Creator<NetGatewayResp> CREATOR = new Creator<NetGatewayResp>() {
        @Override
        public NetGatewayResp createFromParcel(Parcel source) {
            return new NetGatewayResp(source);
        }

        @Override
        public NetGatewayResp[] newArray(int size) {
            return new NetGatewayResp[size];
        }
    };

    /**
     * Prints only id, so none of the other fields appear in log output.
     */
    @Override
    public String toString() {
        return "NetGatewayResp{" +
                "id=" + id +
                '}';
    }
}
