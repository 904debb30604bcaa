/*
 * Describes a user by id, name, avatar and whether operating rights may be granted. Identity rests
 * on uid alone, and instances are filled by copy or by createShareUser.
 */
package com.prinono.cloud.core.device;

import com.prinono.cloud.core.server.entity.EumResp;

import java.io.Serializable;
import java.util.Objects;

public class User implements Serializable {

    /**
     * Fixed so that deserializing compares against this value rather than one computed from the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String uid;          // 用户id
    public String name;         // 用户名称
    public String avatar;       // 用户头像

    public boolean isEnableOperate; // 是否允许赋予操作权限

    /**
     * Overwrites all four fields from the given user, which must be non-null; the strings are
     * shared, not cloned.
     */
    public void copy(User user) {
        this.uid = user.uid;
        this.name = user.name;
        this.avatar = user.avatar;
        this.isEnableOperate = user.isEnableOperate;
    }
    /**
     * Two users are equal when they have the same class and the same uid, name and avatar aside;
     * two null uids also count as equal, and hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return Objects.equals(uid, user.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    @Override
    public String toString() {
        // The avatar is left out of the text.
        return "{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", isEnableOperate=" + isEnableOperate +
                '}';
    }

    public static User createShareUser(EumResp.userShareBean userShare) {
        User user = new User();
        user.uid = userShare.sharedUID;
        user.name = userShare.sharedname;
        user.avatar = userShare.headportraiturl;
        // Only an optionauth of 1 grants operating rights; any other value gives false.
        user.isEnableOperate = userShare.optionauth == 1;
        return user;
    }
}
