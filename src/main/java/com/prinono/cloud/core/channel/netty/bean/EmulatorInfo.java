/*
 * Holds emulator data: indexEmuFullScreen plus a list of Emulator entries, each with its own
 * screen Layout. Emulator and Layout implement Android's Parcelable so they can travel through a
 * Parcel. Each writes its fields in writeToParcel, and its Parcel constructor reads them back in
 * the same order. CREATOR is what the platform calls to rebuild an object. Emulator nests its
 * Layout through writeParcelable and readParcelable.
 */
package com.prinono.cloud.core.channel.netty.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmulatorInfo {
    public int indexEmuFullScreen;
    public ArrayList<Emulator> emulator;

    public static class Emulator implements Parcelable{
        public int Indexemu = -1;//当前下标索引
        public String name = "";
        public String streamId;
        public String rcmac;
        public String username;
        public int androidStatus;
        public Layout layout;
        public int rotation;
        public int width;
        public int height;
        /**
         * bootStatus, copyTime, isAddNewPlayer, nickname and isPullFlowSuccess are not written by
         * writeToParcel, so an Emulator rebuilt from a Parcel has them at 0, false or null.
         */
        public int bootStatus;
        public int isShare;
        public int copyTime;
        public int optionauth;

        public boolean isAddNewPlayer;
        public String nickname;

        public boolean isPullFlowSuccess;
        public Emulator() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A new parceled field must
         * go at the same position in both methods, or every later field reads a misaligned value.
         */
        protected Emulator(Parcel in) {
            Indexemu = in.readInt();
            name = in.readString();
            username = in.readString();
            androidStatus = in.readInt();
            // Passing Layout's class loader lets the nested Layout be recreated through its own
            // CREATOR.
            layout = in.readParcelable(Layout.class.getClassLoader());
            rotation = in.readInt();
            width = in.readInt();
            height = in.readInt();
            isShare = in.readInt();
            optionauth = in.readInt();
            streamId = in.readString();
            rcmac = in.readString();
        }

        public static final Creator<Emulator> CREATOR = new Creator<Emulator>() {
            @Override
            public Emulator createFromParcel(Parcel in) {
                return new Emulator(in);
            }

            @Override
            public Emulator[] newArray(int size) {
                return new Emulator[size];
            }
        };

        /**
         * 0 means none of the parceled fields are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(Indexemu);
            dest.writeString(name);
            dest.writeString(username);
            dest.writeInt(androidStatus);
            dest.writeParcelable(layout, flags);
            dest.writeInt(rotation);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(isShare);
            dest.writeInt(optionauth);
            dest.writeString(streamId);
            dest.writeString(rcmac);
        }
    }

    public static class Layout implements Parcelable {
        public int x;
        public int y;
        public int width;
        public int height;

        public Layout() {
        }

        /**
         * Reads x, y, width and height in the same order writeToParcel below writes them.
         */
        protected Layout(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        public static final Creator<Layout> CREATOR = new Creator<Layout>() {
            @Override
            public Layout createFromParcel(Parcel in) {
                return new Layout(in);
            }

            @Override
            public Layout[] newArray(int size) {
                return new Layout[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }
}
