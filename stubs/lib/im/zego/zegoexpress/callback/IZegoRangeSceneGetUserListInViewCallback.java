// Stand-in for the ZEGO Express SDK: result of a range scene request.
package im.zego.zegoexpress.callback;

import java.util.ArrayList;

public interface IZegoRangeSceneGetUserListInViewCallback {
    void onGetUserListInViewCallback(int errorCode, ArrayList<String> userList);
}
