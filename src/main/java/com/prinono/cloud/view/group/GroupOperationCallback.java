/*
 * Callback that receives a group id and a result code, along with shared group action and state
 * constants.
 */
package com.prinono.cloud.view.group;

public  interface GroupOperationCallback {
    int GROUP_UNKNOWN = 10000;
    int GROUP_INVALID = -1;
    int ACTION_ADD = 10010;
    int ACTION_REMOVE = 10020;
    int ACTION_RENAME = 10030;

    int STATE_THREE = 3;

    int STATE_FOUR = 4;

    int STATE_FIVE = 5;

    void callback(int groupId, int result);
}
