/*
 * Models the logged-in user and the nested recharge records in viplist, and supports both Java
 * serialization and Android Parcel transport. writeToParcel and the Parcel constructor walk the
 * same field sequence, which differs from declaration order, so both must be edited together.
 * MemberInfo follows the same pattern for its four fields and travels inside the user's Parcel
 * through writeList and readArrayList. getDisplayName picks the name shown to users.
 */
package com.ld.projectcore.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Parcelable, Serializable {
    /**
     * 产生序列号来标识序列化后的对象
     ** 解决反序列化需要类信息的不变性而进行的版本控制
     ** 无论反序列化与序列化时的环境如何变化（跨平台，编译器，
     ** 开发商等），都可以通过serialVersionUID来判断类的版本一致性
     */
    private static final long serialVersionUID = 1L;
    /**
     * The String fields start as empty strings so a fresh instance has no null text, but sourceId
     * has no initializer and starts null, and Parcel reads can bring nulls back.
     */
    public String userId = "";
    public String userName = "";
    public String nikeName = "";
    public String token = "";
    public String portrait = "";
    public String deviceId = "";
    public int isBindPhone = 0;
    public String phone = "";
    public String realName = "";
    public String cardID = "";
    //是否是成年用户，1 成年用户 0 未成年用户
    public int isAdult;

    /**
     * 登录时授权的渠道信息 id
     */
    public String sourceId;

    /**
     * 本地登录的更新时间
     */
    public long localLoginTime;

    /**
     * 用户最近的一次充值信息！
     */
    public int viptype;
    /*是不是时间段限制用户  1：时间段限制*/
    public int astrict;
    /*时间段限制到期时间戳*/
    public long cutofftime;
    /*剩下的时间段*/
    public long residuetime;
    /*是否打开消息推送通知*/
    public int pushswitch;
    //当前用户的注册时间
    public long regtime;
    //省流量开关
    public int saveflowswitch;
    //防沉沦剩余的时间
    public int othercontroltime;

    //用户对应的充值信息！
    public List<MemberInfo> viplist = new ArrayList<>(2);
    /**
     * 认证信息
     */
    public int authStatus;

    /*该方法用于描述当前对象中包含特殊对象的类型*/
    @Override
    public int describeContents() {
        return 0;
    }

    /*用于把对象数据序列化到 Parcel 对象中*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the identity strings and ints, then isAdult, authStatus, sourceId and
        // localLoginTime, then the membership and switch values, with viplist last;
        // UserInfo(Parcel) reads in this same sequence.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nikeName);
        dest.writeString(this.token);
        dest.writeString(this.portrait);
        dest.writeString(this.deviceId);
        dest.writeInt(this.isBindPhone);
        dest.writeString(this.phone);
        dest.writeString(this.realName);
        dest.writeString(this.cardID);
        dest.writeInt(this.isAdult);
        // authStatus is written right after isAdult rather than where it is declared, and the
        // reader mirrors this position.
        dest.writeInt(this.authStatus);
        dest.writeString(this.sourceId);
        dest.writeLong(this.localLoginTime);

        dest.writeInt(this.viptype);
        dest.writeInt(this.astrict);
        dest.writeLong(this.cutofftime);
        dest.writeLong(this.residuetime);
        dest.writeInt(this.pushswitch);
        dest.writeLong(this.regtime);
        dest.writeInt(this.saveflowswitch);
        dest.writeInt(this.othercontroltime);
        // writeList stores each MemberInfo through its own Parcelable writer; an empty list still
        // writes its size, so reading it back gives an empty list.
        dest.writeList(this.viplist);
    }

    /**
     * 用于创建当前类实例对象的 CREATOR 属性
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        /*立刻可以从 Parcel 对象创建实例。可以调用 Parcel 的其中一个 read() 方法。*/
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Parcel reads use CREATOR to rebuild a UserInfo, and it passes the Parcel straight to
            // the protected constructor.
            return new UserInfo(source);
        }

        /*创建给定类型的新数组。*/
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Leaves the empty-string defaults, zero numbers, a null sourceId and an empty viplist with
     * capacity 2.
     */
    public UserInfo() {

    }

    /*反序列化时，需要在构造器参数添加Parcel，供系统实现*/
    protected UserInfo(Parcel in) {
        // Each read must mirror writeToParcel position by position, because Parcel values carry no
        // field names; reading a long where an int was written shifts every later value.
        this.userId = in.readString();
        this.userName = in.readString();
        this.nikeName = in.readString();
        this.token = in.readString();
        this.portrait = in.readString();
        this.deviceId = in.readString();
        this.isBindPhone = in.readInt();
        this.phone = in.readString();
        this.realName = in.readString();
        this.cardID = in.readString();
        this.isAdult = in.readInt();
        this.authStatus = in.readInt();
        this.sourceId = in.readString();
        this.localLoginTime = in.readLong();

        this.viptype = in.readInt();
        this.astrict = in.readInt();
        this.cutofftime = in.readLong();
        this.residuetime = in.readLong();
        this.pushswitch = in.readInt();
        this.regtime = in.readLong();
        this.saveflowswitch = in.readInt();
        this.othercontroltime = in.readInt();
        // readArrayList uses MemberInfo's class loader so the nested Parcelable CREATOR can be
        // found; this replaces the empty default list with whatever was written.
        this.viplist = in.readArrayList(MemberInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Lists every scalar field, token included, but leaves out viplist.
        return "UserInfo{" + "userId='" + userId + '\'' + ", userName='" + userName + '\'' + ", nikeName='"
                + nikeName + '\'' + ", token='" + token + '\'' + ", portrait='" + portrait + '\'' + ", "
                + "deviceId='" + deviceId + '\'' + ", isBindPhone=" + isBindPhone + ", phone='" + phone + '\''
                + ", realName='" + realName + '\'' + ", cardID='" + cardID + '\'' + ", isAdult=" + isAdult
                + ", authStatus=" + authStatus + ", sourceId='" + sourceId
                + '\'' + ", localLoginTime=" + localLoginTime + ", viptype=" + viptype + ", astrict=" + astrict
                + ", cutofftime=" + cutofftime + ", residuetime=" + residuetime + ", pushswitch=" + pushswitch
                + ", regtime=" + regtime + ", saveflowswitch=" + saveflowswitch + ", othercontroltime="
                + othercontroltime + '}';
    }

    //使用昵称而不是 name
    public String getDisplayName() {
        // Example: with nikeName "" and userName "abc" the result is "abc"; a null nikeName also
        // falls back, because TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(nikeName)) return nikeName;
        return userName;
    }

    /**
     * 对应的充值信息
     */
    public static class MemberInfo implements Parcelable, Serializable {
        /**
         * 产生序列号来标识序列化后的对象
         ** 解决反序列化需要类信息的不变性而进行的版本控制
         ** 无论反序列化与序列化时的环境如何变化（跨平台，编译器，
         ** 开发商等），都可以通过serialVersionUID来判断类的版本一致性
         */
        private static final long serialVersionUID = 1L;

        /*该方法用于描述当前对象中包含特殊对象的类型*/
        @Override
        public int describeContents() {
            return 0;
        }

        /*用于把对象数据序列化到 Parcel 对象中*/
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // MemberInfo order is viptype, astrict, cutofftime, residuetime, and the Parcel
            // constructor below reads these four in the same order.
            dest.writeInt(this.viptype);
            dest.writeInt(this.astrict);
            dest.writeLong(this.cutofftime);
            dest.writeLong(this.residuetime);
        }

        /**
         * 用于创建当前类实例对象的 CREATOR 属性
         */
        public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
            /*立刻可以从 Parcel 对象创建实例。可以调用 Parcel 的其中一个 read() 方法。*/
            @Override
            public MemberInfo createFromParcel(Parcel source) {
                return new MemberInfo(source);
            }

            /*创建给定类型的新数组。*/
            @Override
            public MemberInfo[] newArray(int size) {
                return new MemberInfo[size];
            }
        };

        //当前用户的充值信息
        public int viptype;
        /*是不是时间段限制用户  1：时间段限制*/
        public int astrict;
        /*时间段限制到期时间戳*/
        public long cutofftime;
        /*剩下的时间段*/
        public long residuetime;

        /*反序列化时，需要在构造器参数添加Parcel，供系统实现*/
        protected MemberInfo(Parcel in) {
            // This Parcel constructor is MemberInfo's only constructor and is reached through
            // CREATOR; Java deserialization restores the fields without calling it.
            this.viptype = in.readInt();
            this.astrict = in.readInt();
            this.cutofftime = in.readLong();
            this.residuetime = in.readLong();
        }
    }
}
