/*
 * Renames an existing room, reusing the create-room layout with its button relabelled.
 * onViewCreated reads the room id and the current name from the fragment arguments, fills the
 * field and wires the button to submitRoomName. submitRoomName validates the text and sends the
 * rename through CloudApiClient.renameRoom. On success it finishes the host activity with
 * RESULT_OK and the new name.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentCreateRoomBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import app.util.ResourceUtils;
import app.util.ToastUtils;

public class ModifyRoomNameFragment extends LDFragment {

    /**
     * Read from the arguments key roomId; getLong gives 0 when that key is absent.
     */
    private long roomId;
    private String roomName;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(ResourceUtils.getString(R.string.modify_room_name));
        toolbar.getBackButton().setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must return a bundle here, so the fragment has to be created with arguments
        // before its view is built.
        roomId = getArguments().getLong("roomId");
        // Defaults to an empty string, so a missing name leaves the field blank.
        roomName = getArguments().getString("roomName", "");

        ((FragmentCreateRoomBinding) binding).roomName.setText(roomName);
        ((FragmentCreateRoomBinding) binding).createRoom.setText(R.string.sure);

        ((FragmentCreateRoomBinding) binding).createRoom.setOnClickListener(this::submitRoomName);
    }

    private void submitRoomName(View view) {

        String name = ((FragmentCreateRoomBinding) binding).roomName.getText().toString();

        // Rejects an empty field without a request; a name equal to the current one is still sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(ResourceUtils.getString(R.string.room_name_cannot_empty));
            return;
        }

        // The id is sent as a decimal string; for example roomId 42 becomes "42".
        CloudApiClient.getInstance().renameRoom("" + roomId, name)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {

                        // On success the typed name is returned under roomName, the same key the
                        // create screen uses for its result.
                        if (response.isSuccess()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.modify_success));
                            Intent intent = new Intent();
                            intent.putExtra("roomName", name);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.modify_fail));
                        }
                    }

                    // Request errors and unsuccessful responses share the modify_fail toast, and
                    // the screen stays open.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.modify_fail));
                    }
                });
    }

    protected FragmentCreateRoomBinding inflateBinding(LayoutInflater inflater,
                                                       ViewGroup container) {
        return FragmentCreateRoomBinding.inflate(inflater);
    }
}
