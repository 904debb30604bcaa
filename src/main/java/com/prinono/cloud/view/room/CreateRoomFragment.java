/*
 * Takes a room name from the text field and, when the server call succeeds, returns that name to
 * the calling activity as its result. The button click wired in onViewCreated runs createRoom.
 * createRoom checks the input and sends the name through CloudApiClient.getRoomByName on the
 * schedulers from SchedulerProvider. It then either finishes with RESULT_OK or shows a failure
 * toast.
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
import com.prinono.cloud.core.room.entry.RoomItemBean;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import app.util.ResourceUtils;
import app.util.ToastUtils;

public class CreateRoomFragment extends LDFragment {

    /**
     * Delegates to inflateBinding; the casts of binding further down assume the object returned
     * here is a FragmentCreateRoomBinding.
     */
    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(ResourceUtils.getString(R.string.create_room));
        // The back button finishes the host activity directly, so no result is set and the caller
        // receives the default canceled result.
        toolbar.getBackButton().setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((FragmentCreateRoomBinding) binding).createRoom.setOnClickListener(this::createRoom);
    }

    private void createRoom(View view) {

        String name = ((FragmentCreateRoomBinding) binding).roomName.getText().toString();

        // An empty field stops here with a toast and no request is made; whitespace-only text such
        // as a single space is not empty and is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(ResourceUtils.getString(R.string.room_name_cannot_empty));
            return;
        }

        CloudApiClient.getInstance().getRoomByName(name)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<RoomItemBean>>() {
                    @Override
                    public void onNext(ApiResponse<RoomItemBean> response) {

                        // Only a response whose isSuccess is true counts as created; the name the
                        // user typed, not a value from the response, goes back under the key
                        // roomName.
                        if (response.isSuccess()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.create_room_success));
                            Intent intent = new Intent();
                            intent.putExtra("roomName", name);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.create_room_fail));
                        }
                    }

                    // A failed request gets the same failure toast as an unsuccessful response,
                    // and the screen stays open so the button can be pressed again.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.create_room_fail));
                    }
                });
    }

    /**
     * Inflates without the container as parent, so the root view gets no layout params from a
     * parent here.
     */
    protected FragmentCreateRoomBinding inflateBinding(LayoutInflater inflater,
                                                       ViewGroup container) {
        return FragmentCreateRoomBinding.inflate(inflater);
    }
}
