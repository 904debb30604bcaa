/*
 * Lets a room owner invite another user to the room by account name, with suggestions drawn from
 * names stored under "shareNameList". onCreate loads that list, onViewCreated reads the room id
 * from the arguments and wires the input, and inviteUser validates the name and calls the invite
 * API. On success the name is added to the list and saved, and confirming the dialog returns the
 * name to the calling activity. One error code instead offers to copy a shareable invite text. The
 * text watcher and the focus and click listeners drive a single anchored suggestion popup, which
 * showTipPopup replaces and dismissPopup closes.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentInviteFriendBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.view.dialog.AccountTipPop;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import app.util.DensityUtils;
import app.util.EditMenuStore;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteFragment extends LDFragment {
    private long roomId;
    /**
     * The suggestion popup currently on screen; showTipPopup dismisses it before assigning a new
     * one, so at most one is kept here.
     */
    private BasePopupView popupView;
    /**
     * Names of earlier successful invites, in insertion order and without duplicates; the text
     * watcher filters it, and inviteUser and onTipClose change it and write it back to storage.
     */
    private List<String> shareNames;
    /**
     * Set when a suggestion is picked, so that the onTextChanged fired by that setText closes the
     * popup instead of reopening it; the watcher clears it while handling that change.
     */
    private boolean selectedFromTip = false;

    @Override
    protected ViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateBinding(inflater, viewGroup);
    }

    @Override
    public void setupToolbar(@NonNull WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(ResourceUtils.getString(R.string.invite_friend));
        toolbar.getBackButton().setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing stored list is replaced by an empty one, so later size checks and adds need no
        // null handling.
        shareNames = EditMenuStore.getList(activity, "shareNameList");
        if (shareNames == null) {
            shareNames = new ArrayList<>();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id comes from the "roomId" long that the opener puts in the arguments, so the
        // fragment must be started with arguments.
        roomId = getArguments().getLong("roomId");
        initView();
        ((FragmentInviteFriendBinding) binding).createRoom.setOnClickListener(this::inviteUser);
    }

    /**
     * Stops before any network call when the field is empty or equals the signed-in user's name;
     * the comparison is exact, so a name differing only in case or spacing still goes through.
     */
    private void inviteUser(View view) {
        String name = ((FragmentInviteFriendBinding) binding).roomName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.account_cannot_empty));
            return;
        }
        if (AccountHelper.getUserInfo().userName.equals(name)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.cannot_invite_yourself));
            return;
        }
        CloudApiClient.getInstance()
                .inviteRoomUser(roomId, name)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        if (response.isSuccess()) {
                            // Keeps the list free of duplicates; a name already present keeps its
                            // earlier position.
                            if (!shareNames.contains(name)) {
                                shareNames.add(name);
                            }
                            CommonDialogs.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.waiting_for_owner_agree), "", ResourceUtils.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // Confirming hands the invited name back to the activity under
                                    // "roomName" with RESULT_OK and then closes it.
                                    Intent intent = new Intent();
                                    intent.putExtra("roomName", name);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            });
                            // The list is saved as soon as the invite succeeds, before the user
                            // answers the dialog.
                            EditMenuStore.putList(activity, "shareNameList", shareNames);
                        } else {
                            // Code 2109 only shows the owner-only toast, 2102 opens the share
                            // offer below, and any other failure shows the server's own message.
                            if (response.code == 2109) {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.room_owner_can_invite));
                            } else if (response.code == 2102) {
                                // The room is read when the error arrives, and its roomId, not
                                // this fragment's roomId, is used to request the invite code.
                                RoomSnapshot room = LinkCoreManager.getInstance().getDeviceController().getRoomController().getCurrentRoom();
                                CommonDialogs.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.your_friend_not_wj_user, ResourceUtils.getString(R.string.bralavan)), ResourceUtils.getString(R.string.next_time), ResourceUtils.getString(R.string.invite), new CommonDialogs.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        CloudApiClient.getInstance().getRoomInviteCode(room.roomId)
                                                .compose(SchedulerProvider.applySchedulers())
                                                .subscribe(new ResponseMessageObserver<ApiResponse<RoomInvitationCodeBean>>() {
                                                    @Override
                                                    public void onNext(ApiResponse<RoomInvitationCodeBean> listApiResponse) {
                                                        super.onNext(listApiResponse);
                                                        if (listApiResponse.isSuccess()) {
                                                            // The share text is built from the room name, the
                                                            // returned code and its validity hours; it is copied
                                                            // to the clipboard and then also offered in the
                                                            // share dialog.
                                                            String text = RoomUtils.buildShareText(room.roomName, listApiResponse.data.invitationCode, listApiResponse.data.codevalidhour);
                                                            ClipboardUtils.copyText(text);
                                                            ToastUtils.showToast(ResourceUtils.getString(R.string.copy_has_been_copied_automatically));
                                                            CommonDialogs.showShareDialog(activity, text, new CommonDialogs.DialogCallback() {
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Any failure of the code request gets the same
                                                        // generic toast as a failed invite.
                                                        ToastUtils.showToast(ResourceUtils.getString(R.string.invite_fail));
                                                    }
                                                });
                                    }
                                });
                            } else {
                                ToastUtils.showToast(response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.invite_fail));
                    }
                });
    }

    private void initView() {
        ((FragmentInviteFriendBinding) binding).roomName.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no stored names the watcher does nothing at all, leaving any open popup as
                // it is.
                if (shareNames.size() > 0) {
                    List<String> names = new ArrayList<>();
                    // Filtering is a case-sensitive prefix match: with stored "alice", "albert"
                    // and "bob", typing "al" keeps the first two, and clearing the field keeps all
                    // three.
                    if (!TextUtils.isEmpty(s)) {
                        for (String name : shareNames) {
                            if (name.startsWith(s.toString())) {
                                names.add(name);
                            }
                        }
                    } else {
                        names.addAll(shareNames);
                    }
                    if (names.size() > 0) {
                        // This branch runs for the change caused by picking a suggestion, because
                        // the picked name matches itself as a prefix and so leaves the filtered
                        // list non-empty.
                        if (selectedFromTip) {
                            selectedFromTip = false;
                            dismissPopup();
                        } else {
                            showTipPopup(names);
                        }
                    } else {
                        dismissPopup();
                    }
                }
            }
        });
        ((FragmentInviteFriendBinding) binding).roomName.setOnFocusChangeListener(this::onFocusChanged);
        ((FragmentInviteFriendBinding) binding).roomName.setOnClickListener(v -> {
            // Tapping the field while it has focus reopens the full, unfiltered list.
            if (((FragmentInviteFriendBinding) binding).roomName.hasFocus()) {
                if (shareNames.size() > 0) {
                    showTipPopup(shareNames);
                }
            } else {
                dismissPopup();
            }
        });
    }

    /**
     * Gaining focus shows every stored name; losing focus closes the popup.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (shareNames.size() > 0) {
                showTipPopup(shareNames);
            }
        } else {
            dismissPopup();
        }
    }

    /**
     * Picking a suggestion fills the field and moves the cursor to its end. Closing one removes it
     * from both the shown and the stored lists, saves the stored list and rebuilds the popup from
     * what is left.
     */
    private void showTipPopup(List<String> names) {
        AccountTipPop popup = new AccountTipPop(activity, names, new AccountTipPop.Listener() {
            @Override
            public void onTipClick(String account) {
                selectedFromTip = true;
                ((FragmentInviteFriendBinding) binding).roomName.setText(account);
                ((FragmentInviteFriendBinding) binding).roomName.setSelection(((FragmentInviteFriendBinding) binding).roomName.getText().length());
            }

            @Override
            public void onTipClose(List<String> names, String account) {
                names.remove(account);
                shareNames.remove(account);
                EditMenuStore.putList(activity, "shareNameList", shareNames);
                showTipPopup(names);
            }
        });
        // Closing the current popup first keeps only one anchored popup alive, since popupView is
        // overwritten just below.
        dismissPopup();
        // The popup is anchored under the name field and sized to the field's current width minus
        // 24dp, so that width is only meaningful once the field has been laid out.
        popupView = new XPopup.Builder(activity)
                .atView(((FragmentInviteFriendBinding) binding).roomName)
                .enableDrag(true)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isLightNavigationBar(true)
                .isDestroyOnDismiss(true)
                .offsetY((int) DensityUtils.dpToPx(activity, 0))
                .popupWidth((int) (((FragmentInviteFriendBinding) binding).roomName.getWidth() - DensityUtils.dpToPx(activity, 24)))
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(false)
                .isCenterHorizontal(false)
                .asCustom(popup)
                .show();
    }

    private void dismissPopup() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    /**
     * Inflates without a parent, so the layout's root parameters are not resolved against a
     * container.
     */
    protected FragmentInviteFriendBinding inflateBinding(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return FragmentInviteFriendBinding.inflate(inflater);
    }
}
