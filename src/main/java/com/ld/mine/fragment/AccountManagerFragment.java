/*
 * Shows the signed-in account as a list of rows and routes each row's click by its item id. The
 * rows are memberships, avatar and user name, plus phone and password before privacy is accepted.
 * buildItemList rebuilds the list on every resume and whenever the account listener reports a user
 * change; initData adds that listener and onDestroyView removes it. Picking an avatar crops a
 * local image, shows it at once through avatarPath, uploads it, and then sends the resulting URL
 * in a profile update. Logout and account deletion are reached through dialogs from the two
 * buttons.
 */
package com.ld.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.mine.R;
import com.ld.mine.activity.ChangePwdActivity;
import com.ld.mine.adapter.AccountManagerAdapter;
import com.ld.mine.databinding.AccountManagerLayoutBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.AccountApi;
import com.ld.sdk.ObsUploadManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.account.AccountListener;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import app.util.AppContext;
import util.PictureEngine;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import cloud.ellazo.ResponseMessageObserver;

import rx.SchedulerProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountManagerFragment extends LDFragment<ViewBinding> {
    /**
     * Account source that buildItemList reads for the phone, portrait, membership list and user
     * name; the upload path also stores the new portrait through it.
     */
    AccountManager accountService = LinkCoreManager.getInstance().getAccountManager();
    private RecyclerView recyclerView;
    private AccountManagerAdapter adapter;
    /**
     * Local path of the last cropped avatar; while it is set, it takes the stored portrait URL's
     * place in the avatar row.
     */
    private String avatarPath;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected AccountManagerLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container)  {
        return AccountManagerLayoutBinding.inflate(inflater, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        initData();
    }

    public void setupViews() {
        recyclerView = ((AccountManagerLayoutBinding) binding).recyclerView;
        ((AccountManagerLayoutBinding) binding).exitLogin.setOnClickListener(this::onLogoutClick);
        ((AccountManagerLayoutBinding) binding).cancelAccount.setOnClickListener(this::onDeleteAccountClick);
    }

    private void onLogoutClick(View view) {
        // Logout only runs from the dialog's confirm callback; cancelling does nothing.
        CommonDialogs.showTwoButtonDialog(activity, getString(R.string.make_sure_to_exit), getString(R.string.cancel), getString(R.string.sure), new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                LinkCoreManager.getInstance().getAccountManager().logout();
            }
        });
    }

    private void onDeleteAccountClick(View view) {
        showDeleteAccountDialog();
    }

    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AccountManagerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Paired with removeListener in onDestroyView, so user changes stop reaching refreshData
        // once the view is gone.
        LinkCoreManager.getInstance().getAccountManager().addListener(accountListener);
    }

    /** Refreshes the list when the account's details change while it is shown. */
    private final AccountListener accountListener = new AccountListener() {
        @Override
        public void onLogin(int code) {
        }

        @Override
        public void onUserChanged(int changeType) {
            // changeType is passed on but never inspected, so any user change rebuilds the whole
            // list.
            onAccountChanged(changeType);
        }

        @Override
        public void onLogout(int code, String uid) {
        }

        @Override
        public void onInit(int code) {
        }
    };

    @Override
    public void onDestroyView() {
        // Undoes the addListener from initData before the base tears the view down.
        LinkCoreManager.getInstance().getAccountManager().removeListener(accountListener);
        super.onDestroyView();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        BaseItem emItem = this.adapter.getData().get(position);
        int itemId = emItem.id;
        // Ids come from buildItemList: 19 avatar, 20 user name, 22 bind phone, 26 change phone, 23
        // password. Separator rows (-1) and membership rows (32) match no branch, and 0 returns
        // early.
        if (itemId == 0) {
            return;
        }
        if (itemId == 23) {
            // The password screen is started for a result, and onChangePwdResult logs out after
            // RESULT_OK.
            startActivity(ChangePwdActivity.class, new Bundle(), AccountManagerFragment::onChangePwdResult);
        } else if (itemId == 19) {
            openAvatarPicker();
        } else if (itemId == 20) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirst", false);
            start(ModifyUserNameFragment.class, bundle);
        } else if (itemId == 22) {
            start(BindPhoneFragment.class, null);
        } else if (itemId == 26) {
            start(ReplaceBindPhoneFragment.class, null);
        }

    }
    private static void onChangePwdResult(Integer resultCode, Intent data) {
        // A successful password change ends the session here instead of keeping the current login.
        if (resultCode == Activity.RESULT_OK) {
            LinkCoreManager.getInstance().getAccountManager().logout();
        }
    }
    private void onAccountChanged(Object accountEvent) {
        this.refreshData();
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        // initData creates the adapter and registers the listener; this guard keeps buildItemList
        // from running before an adapter exists.
        if (adapter == null) {
            initData();
        }
        buildItemList();
    }


    private void buildItemList() {
        StringBuilder phone = new StringBuilder(accountService.getUserInfo().phone);
        // Mask the middle digits, keeping the first and last three
        if (phone.length() > 7) {
            // Keeps the first and last three characters. Example: "13812345678" (11 characters)
            // has indices 3 to 8 replaced by a mask asked for 5 characters, leaving "138" and
            // "678" around it. Numbers of 7 characters or fewer are shown unmasked.
            phone.replace(3, phone.length() - 3, ResourceUtils.getMaskString(phone.length() - 6));
        }

        String phoneNum = phone.toString();
        String phoneTip = "";
        int phoneId;
        // The emptiness test uses the raw phone, not the masked copy: an unbound account gets the
        // bind row (22), a bound one the change row (26).
        if (TextUtils.isEmpty(accountService.getUserInfo().phone)) {
            phoneTip = AppContext.context.getString(R.string.bind_phone);
            phoneId = 22;
        } else {
            phoneTip = AppContext.context.getString(R.string.change_phone);
            phoneId = 26;
        }
        String imgPath = accountService.getUserInfo().portrait;
        List<BaseItem> emItems = new ArrayList<>();
        // Rows with id -1 carry no text and match no click branch; one heads the list and another
        // follows the user name row.
        emItems.add(new BaseItem(-1, "", "", ""));
        if (AccountHelper.isVip()) {

            // A member with an empty vip list still gets one row, dated from the account-level
            // cutofftime. Otherwise each list entry gets its own row, labelled SVIP for viptype 1
            // and VIP for any other type.
            if (accountService.getUserInfo().viplist.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // cutofftime is in seconds, and multiplying by 1000L gives Date milliseconds in
                // long arithmetic: 3,000,000 s becomes 3,000,000,000 ms, which is past the int
                // maximum.
                String date = sdf.format(new Date(AccountHelper.getUserInfo().cutofftime * 1000L));
                emItems.add(new BaseItem(32, AppContext.context.getString(R.string.member), "", AppContext.context.getString(R.string.vip_expire, date)));
            }
            for (UserInfo.MemberInfo memberInfo : accountService.getUserInfo().viplist) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(memberInfo.cutofftime * 1000L));

                emItems.add(new BaseItem(32, memberInfo.viptype==1? "SVIP" : "VIP", "", AppContext.context.getString(R.string.vip_expire, date)));

            }

        }
        // The freshly cropped local path wins over the stored portrait, so the new avatar shows
        // before the upload finishes.
        emItems.add(new BaseItem(19, AppContext.context.getString(R.string.avatar), TextUtils.isEmpty(avatarPath) ? imgPath : avatarPath, ""));
        emItems.add(new BaseItem(20, AppContext.context.getString(R.string.username), "", accountService.getUserInfo().userName));
        emItems.add(new BaseItem(-1, "", "", ""));
        // Phone and password rows are built only before privacy is accepted; after that the list
        // ends at the second separator.
        if (!AppState.isPrivacyAccepted()) {
            emItems.add(new BaseItem(phoneId, phoneTip, "", phoneNum));
            emItems.add(new BaseItem(23, AppContext.context.getString(R.string.modify_password), "", ""));
        }
        // Replaces every row in one call, so repeated rebuilds never duplicate entries.
        adapter.setNewData(emItems);
    }
    private void openAvatarPicker() {
        // Configures single-image selection with the camera allowed, compression, and a 1:1 crop
        // to a 720 by 720 PNG under a circular dimmed layer, with no frame or grid.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureEngine.getInstance())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true)
                .imageFormat(".png")
                .cutCompressFormat(Bitmap.CompressFormat.PNG.name())
                .cropImageWideHigh(720, 720)
                .withAspectRatio(1, 1)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            // getCutPath is the cropped file, and rebuilding right away puts it in
                            // the avatar row.
                            avatarPath = result.get(0).getCutPath();
                            buildItemList();

                            // The upload runs through the shared scheduler transform, and its
                            // emitted value is cast to the avatar URL string.
                            ObsUploadManager.getInstance().uploadImage(AccountHelper.getUserId(),avatarPath).compose(SchedulerProvider.applySchedulers())
                                    .subscribe(new ResponseMessageObserver() {
                                        @Override
                                        public void onNext(Object o) {
                                            onAvatarUploaded((String) o);
                                        }

                                        public void onAvatarUploaded(String avatarUrl){
                                            if (!TextUtils.isEmpty(avatarUrl)) {
                                                // The portrait is stored locally right after the
                                                // profile call is sent, not in its callback;
                                                // handleUploadResponse only reports a failure.
                                                AccountApi.getInstance(activity).updateProfile(avatarUrl, AccountHelper.getUserName(), AccountHelper.getUserId(), AccountHelper.getUserInfo().token, this::handleUploadResponse);
                                                accountService.setPortrait(avatarUrl);
                                            } else {
                                                ToastUtils.show(getString(R.string.upload_fail));
                                            }
                                        }

                                        private void handleUploadResponse(ApiResponse result, Throwable responseThrowable) {
                                            // A null result or any throwable shows the
                                            // upload-failure toast; success shows nothing.
                                            if (result == null || responseThrowable != null) {
                                                ToastUtils.show(getString(R.string.upload_fail));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.show(getString(R.string.upload_fail));
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }




    private void showDeleteAccountDialog() {
        // Account deletion is handed entirely to the shared dialog helper.
        CommonDialogs.showLogoutDialog(activity);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(AppContext.context.getString(R.string.account_management));
    }
}
