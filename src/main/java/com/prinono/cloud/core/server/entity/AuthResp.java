/*
 * Carries an appid and an appsign between Android components through Parcel. writeToParcel and the
 * Parcel constructor must keep the same order, the long first and then the string, because Parcel
 * reads fields back by position only.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthResp implements Parcelable {

    public long appid;
    public String appsign;

    protected AuthResp(Parcel in) {
        appid = in.readLong();
        appsign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appid);
        dest.writeString(appsign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field that Parcel looks up by name to rebuild instances.
     */
    public static final Creator<AuthResp> CREATOR = new Creator<AuthResp>() {
        @Override
        public AuthResp createFromParcel(Parcel in) {
            return new AuthResp(in);
        }

        @Override
        public AuthResp[] newArray(int size) {
            return new AuthResp[size];
        }
    };
}
