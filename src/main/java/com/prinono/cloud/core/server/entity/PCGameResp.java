/*
 * Carries a device id and its list of game entries across Parcel. The outer object writes the id
 * and then the list. The list is rebuilt element by element through GameInfoItem's CREATOR, which
 * is found through its class loader. GameInfoItem flattens twelve fields of mixed types, and its
 * reader and writer must stay in lockstep because Parcel stores no field names.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PCGameResp implements Parcelable {
    public String deviceID;
    public ArrayList<GameInfoItem> gameList;


    /**
     * Only deviceID appears in the text; gameList is left out.
     */
    @Override
    public String toString() {
        return "PCGameResp{" +
                "deviceID='" + deviceID + '}';
    }

    protected PCGameResp(Parcel in) {
        deviceID = in.readString();
        // Starts from an empty list, so a list written as null or empty arrives as an empty list
        // rather than null.
        gameList = new ArrayList<>();
        in.readList(gameList, GameInfoItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeList(gameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PCGameResp> CREATOR = new Creator<PCGameResp>() {
        @Override
        public PCGameResp createFromParcel(Parcel in) {
            return new PCGameResp(in);
        }

        @Override
        public PCGameResp[] newArray(int size) {
            return new PCGameResp[size];
        }
    };

    public PCGameResp() {
    }

    public static class GameInfoItem implements Parcelable {
        public long gameId;
        public int priority;
        public int captureMode;
        public String name;
        public String icon;
        public String cmd;
        public String windowName;
        public boolean runAsAdmin;
        public int gameKeySupportMode;
        public int status;
        public String path;
        public String version;

        /**
         * Field order here must match writeToParcel exactly: a long, two ints, four strings, a
         * boolean, two ints and two strings. Adding a field to only one of the two methods shifts
         * every later read.
         */
        protected GameInfoItem(Parcel in) {
            gameId = in.readLong();
            priority = in.readInt();
            captureMode = in.readInt();
            name = in.readString();
            icon = in.readString();
            cmd = in.readString();
            windowName = in.readString();
            runAsAdmin = in.readBoolean();
            gameKeySupportMode = in.readInt();
            status = in.readInt();
            path = in.readString();
            version = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(gameId);
            dest.writeInt(priority);
            dest.writeInt(captureMode);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(cmd);
            dest.writeString(windowName);
            dest.writeBoolean(runAsAdmin);
            dest.writeInt(gameKeySupportMode);
            dest.writeInt(status);
            dest.writeString(path);
            dest.writeString(version);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GameInfoItem> CREATOR = new Creator<GameInfoItem>() {
            @Override
            public GameInfoItem createFromParcel(Parcel in) {
                return new GameInfoItem(in);
            }

            @Override
            public GameInfoItem[] newArray(int size) {
                return new GameInfoItem[size];
            }
        };

        /**
         * The no-argument constructor lets callers and Gson build an item before filling in its
         * public fields.
         */
        public GameInfoItem() {
        }
    }
}
