package com.prinono.cloud.core.room.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a user: those the user created and those the user joined.
 */
public class RoomBean {
    public List<RoomItemBean> createroomlist = new ArrayList<>();
    public List<RoomItemBean> joinroomlist = new ArrayList<>();
}
