/*
 * One member entry of a room record; RoomSnapshot.update copies it into a RoomUser.
 */
package com.prinono.cloud.core.room.entry;

import java.io.Serializable;
import java.util.Objects;

public class RoomUserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String headportraiturl;
    public String nickname;
    public long jointime;
    public String useruid;
    public int wjroomid;
    public String username;

    /**
     * Equality and hash use useruid alone, so two entries for the same uid are equal even with
     * different names or join times. Two null uids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomUserBean that = (RoomUserBean) o;
        return Objects.equals(useruid, that.useruid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useruid);
    }
}
