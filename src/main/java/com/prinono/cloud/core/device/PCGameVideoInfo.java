/*
 * Carries one game window's id, position, size, full-screen flag and cursor state across a Parcel.
 * writeToParcel and the Parcel constructor are a matched pair that must keep the same field order,
 * and Android rebuilds instances through CREATOR.
 */
package com.prinono.cloud.core.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.ld.cloud.core.LdMessage;

public class PCGameVideoInfo implements Parcelable {

    public String deviceID;
    public int gameId;
    public long hwnd;

    public float winWidth;
    public float winHeight;

    public float winX;
    public float winY;
    public boolean isTopWindowFullScreen;
    /**
     * May be null; toString prints its number, or the text null when it is unset.
     */
    public LdMessage.WindowInfoNotify.CursorShown cursorShown;

    @Override
    public String toString() {
        return "PCGameVideoInfo{" +
                "deviceID='" + deviceID + '\'' +
                ", gameID=" + gameId +
                ", hwnd=" + hwnd +
                ", winWidth=" + winWidth +
                ", winHeight=" + winHeight +
                ", winX=" + winX +
                ", winY=" + winY +
                ", isTopWindowFullScreen=" + isTopWindowFullScreen +
                ", cursorShown=" + (cursorShown == null ? "null" : String.valueOf(cursorShown.getNumber())) +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }
    /**
     * Field order here must match the read order in the Parcel constructor. The boolean goes as 1
     * or 0 and the cursor state as its number, or -1 when it is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceID);
        dest.writeInt(this.gameId);
        dest.writeLong(this.hwnd);
        dest.writeFloat(this.winWidth);
        dest.writeFloat(this.winHeight);
        dest.writeFloat(this.winX);
        dest.writeFloat(this.winY);
        dest.writeInt(this.isTopWindowFullScreen ? 1 : 0);
        dest.writeInt(this.cursorShown == null ? -1 : this.cursorShown.getNumber());
    }

    /**
     * Used when building an instance in code and then setting its public fields.
     */
    public PCGameVideoInfo() {
    }

    protected PCGameVideoInfo(Parcel in) {
        this.deviceID = in.readString();
        this.gameId = in.readInt();
        this.hwnd = in.readLong();
        this.winWidth = in.readFloat();
        this.winHeight = in.readFloat();
        this.winX = in.readFloat();
        this.winY = in.readFloat();
        // Any value other than 0 reads back as true.
        this.isTopWindowFullScreen = in.readInt() != 0;
        // The -1 written for a missing cursor state comes back as null only if forNumber has no
        // constant for -1.
        this.cursorShown = LdMessage.WindowInfoNotify.CursorShown.forNumber(in.readInt());
    }

    /**
     * Android looks up this public static field by name to rebuild instances and arrays.
     */
    public static final Creator<PCGameVideoInfo> CREATOR = new Creator<PCGameVideoInfo>() {
        @Override
        public PCGameVideoInfo createFromParcel(Parcel source) {
            return new PCGameVideoInfo(source);
        }

        @Override
        public PCGameVideoInfo[] newArray(int size) {
            return new PCGameVideoInfo[size];
        }
    };

}
