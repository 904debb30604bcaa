/*
 * Static helpers for shared rooms. Two helpers read the room controller's current room to answer
 * questions about one device, and each has a fallback for when no room is current.
 * checkSharedRoomInvite cuts an invite code out of clipboard text, looks the room up on the server
 * and may offer a join dialog. Confirming that dialog goes through joinRoomByCode, which reports
 * an integer status to its callback and opens the main screen on success. buildShareText formats
 * the text a user copies when sharing a room.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.view.dialog.CommonDialogs;

import app.util.Callbacks;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;

public class RoomUtils {
    private static final String TAG  = "Room--RoomUtils:";

    /**
     * Returns the name the current room gives this device, or an empty string when no room is
     * current.
     */
    public static String getDeviceRoomName(CloudDevice player) {
        RoomSnapshot currentRoom = LinkCoreManager.getInstance().getDeviceController().getRoomController().getCurrentRoom();
        if (currentRoom != null) {
            return currentRoom.getPlayerName(player);
        }
        return "";
    }


    /**
     * With no current room, every device counts as operable; otherwise the room's authorization
     * check decides.
     */
    public static boolean canOperateDevice(CloudDevice player) {
        RoomSnapshot currentRoom = LinkCoreManager.getInstance().getDeviceController().getRoomController().getCurrentRoom();
        if (currentRoom != null) {
            return currentRoom.isPlayerAuthorized(player);
        }
        return true;
    }

    /**
     * Does nothing unless the clipboard holds text from which a code can be cut. The lookup and
     * the dialog run asynchronously, and the activity is checked for finishing only when the reply
     * arrives.
     */
    public static void checkSharedRoomInvite(Activity activity) {
        CharSequence text = ClipboardUtils.getText();
        String inviteCode = "";
        boolean isNeedCheck = false;
        if (!TextUtils.isEmpty(text)) {
            // Any throwable inside is swallowed; because inviteCode is assigned last, a failure
            // leaves it empty and no request is sent.
            try {
                String nowText = text.toString();
                // The text is parsed only if it holds the localized share sentence together with
                // ": ", or holds the ": fj" marker; anything else leaves inviteCode empty.
                if (nowText.contains(activity.getString(R.string.i_shared_a_cloud_phone_with_you_in_my_room)) && nowText.contains(": ")) {
                    isNeedCheck = true;
                } else if (nowText.contains(": fj")) {
                    isNeedCheck = true;
                }
                // The code is the text after the first ": " up to the next space, e.g. "Room:
                // fjAB12 join now" gives "fjAB12". With no space after the code it stays empty.
                if (isNeedCheck) {
                    //盆友分享格式
                    String temp = nowText.substring(nowText.indexOf(": ") + 2);
                    int end = temp.indexOf(" ");
                    if (end != -1) {
                        inviteCode = temp.substring(0, end);
                    }
                }
            } catch (Throwable ignore) {
            }
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            // Effectively final copy, so the anonymous observer and dialog callback can capture
            // it.
            String finalInviteCode = inviteCode;
            CloudApiClient.getInstance()
                    .getRoomByInviteCode(finalInviteCode)
                    .compose(SchedulerProvider.applySchedulers())
                    .compose(SchedulerProvider.applyLifecycle())
                    .subscribe(new ResponseMessageObserver<ApiResponse<RoomItemBean>>() {
                        @Override
                        public void onNext(ApiResponse<RoomItemBean> response) {
                            if (response.isSuccess()) {
                                // The clipboard is cleared only when the room belongs to another
                                // user, so the user's own shared code stays on it.
                                if (!AccountHelper.getUserId().equals(response.data.uid)) {
                                    ClipboardUtils.clear();
                                }
                                //如果不在房间里面
                                RoomController roomController = LinkCoreManager.getInstance().getDeviceController().getRoomController();
                                // isInRoom becomes true when any listed room's roomId equals the
                                // reply's wjroomid, compared with ==; a null controller leaves it
                                // false.
                                boolean isInRoom = false;
                                if (roomController != null) {
                                    for (RoomSnapshot v : roomController.getRoomList()) {
                                        if (v.roomId == response.data.wjroomid) {
                                            isInRoom = true;
                                            break;
                                        }
                                    }
                                }
                                //确认可以加入
                                if (!AccountHelper.getUserId().equals(response.data.uid) && !isInRoom) {
                                    if (activity != null && !activity.isFinishing()) {
                                        CommonDialogs.showJoinRoomDialog(activity, response.data.userName, response.data.roomName, new CommonDialogs.DialogCallback() {
                                            @Override
                                            public void onConfirm() {
                                                // onJoinResult ignores the status, so the outcome
                                                // shows only through joinRoomByCode's own toasts and
                                                // navigation.
                                                joinRoomByCode(activity, finalInviteCode, RoomUtils::onJoinResult);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private static void onJoinResult(Integer integer) {
    }

    /**
     * Sends the code to the server. The callback gets 0 on success and 3 both when the server
     * refuses and when the request fails. The activity is used after the reply to start the next
     * screen.
     */
    public static void joinRoomByCode(Activity activity, String inviteCode, Callbacks.Action1<Integer> callback) {
        CloudApiClient.getInstance().joinRoomByInviteCode(inviteCode)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        //加入房间成功
                        if (apiResponse.isSuccess()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.join_success));
                            callback.invoke(0);
                            //成功加入房间后直接打开主界面
                            Intent intent = new Intent();
                            // Tab index 1 and a fixed class name under the activity's own package
                            // pick the destination; startActivity throws if no such activity
                            // exists.
                            intent.putExtra("tab", 1);
                            intent.setComponent(new ComponentName(activity.getPackageName(), "com.bralavan.connect.main.MainActivity"));
                            activity.startActivity(intent);

                        } else {
                            // On refusal the server's own message is shown as is.
                            ToastUtils.show(apiResponse.message);
                            callback.invoke(3);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.join_fail));
                        callback.invoke(3);
                    }
                });
    }

    /**
     * Argument order fills the format: invite code, name, index as text, the configured page URL,
     * then the R.string.bralavan text.
     */
    public static String buildShareText(String name, String inviteCode, int index) {
        // The index becomes text by concatenation, e.g. 3 becomes "3", and pageUrl is read from
        // AppConfig.configInfo at call time.
        String message = ResourceUtils.getString(R.string.share_room_text,
                inviteCode,
                name,
                "" +  index,
                AppConfig.configInfo.pageUrl,
                ResourceUtils.getString(R.string.bralavan)
        );
        return message;
    }
}
