/*
 * Centered popup whose confirm button notifies a listener and starts an asynchronous chain. The
 * chain fetches the user's activities, picks the one with id 1002, requests its lottery, shows the
 * coupon dialog, and then checks VIP status to choose where to navigate. Any failure before the
 * lottery skips straight to the VIP check. A failed lottery shows a retry toast and ends the
 * chain. The VIP check either opens the unlock VIP fragment with the user info or opens a main
 * activity on a given tab. Each request reads the user id and token from AccountHelper at the
 * moment it is made.
 */
package com.prinono.cloud.view.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.sdk.AccountApi;
import com.ld.sdk.VipManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.ActivityInfo;
import com.ld.sdk.account.entry.vip.LotteryActivity;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.view.home.view.UnlockVipFragment;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.ToastUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public class DialogVipTimeUpExpView extends CenterPopupView {

    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogVipTimeUpExpView(Context context) {
        super(context);
        addInnerContent();
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * The listener runs before the request chain starts. The dialog is not closed on this path.
     */
    private void onConfirmClick(View view) {
        confirmListener.onConfirm();
        requestLottery();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vip_exp_timeup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    private void requestLottery() {
        AccountApi.getInstance(getContext()).getActivities(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, (result, e) -> onActivityInfo(result, e));
    }

    private void onActivityInfo(ApiResponse result, Throwable e) {
        // An exception, a null response, an unsuccessful status and null data are all handled the
        // same way, by going straight to the VIP check.
        if (e != null || result == null || !result.isSuccess() || result.data == null) {
            checkVipStatus();
        } else {
            ActivityInfo info = null;
            // data is cast to a list of ActivityInfo. The loop keeps scanning after a match, so if
            // 1002 appears twice, the last entry is used.
            for (ActivityInfo activityInfo : (List<ActivityInfo>) result.data) {
                if (activityInfo.activityId == 1002L) {
                    info = activityInfo;
                }
            }
            if (info == null) {
                checkVipStatus();
            } else {
                // The lottery is requested with the matched activity's own id.
                AccountApi.getInstance(getContext()).getLotteryActivity(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, info.activityId, (result1, e1) -> onLotteryResult(result1, e1));
            }
        }
    }

    private void onLotteryResult(ApiResponse result, Throwable e) {
        // A failure here shows only the toast; the VIP check and the navigation do not run.
        if (e != null || result == null || !result.isSuccess() || result.data == null) {
            ToastUtils.show(getContext().getString(R.string.please_try_again_later));
        } else {
            // checkVipStatus runs only when the coupon dialog's confirm callback fires.
            CommonDialogs.VipDialogs.showVipCouponDialog(getContext(), ((LotteryActivity) result.data).couponConfig, new CommonDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    checkVipStatus();
                }
            });
        }
    }

    private void checkVipStatus() {
        VipManager.fetchSgCombine(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, true, (sgCombine, e) -> {
            onVipStatus(sgCombine, e);
        });
    }

    private void onVipStatus(UserSGCombine sgCombine, Throwable e) {
        // A call with no error and sgType equal to 1 leads to the unlock flow. An error or any
        // other type opens the main activity instead. sgCombine is read only when e is null.
        if (e == null && sgCombine.sgType == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", AccountHelper.getUserInfo());
            // An LDActivity context starts the fragment inside itself. Any other context,
            // PreviewActivity included, goes through openUnlockFragment.
            if (getContext() instanceof LDActivity) {
                ((LDActivity) getContext()).start(UnlockVipFragment.class, bundle);
            } else if(getContext() instanceof PreviewActivity) {
                openUnlockFragment(bundle);
            }else {
                openUnlockFragment(bundle);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("tab", 3);
            // The target is addressed by this app's package name and a class-name string, so it is
            // resolved only at run time. The tab extra is set to 3.
            ComponentName cn = new ComponentName(getContext().getPackageName(), "com.bralavan.connect.main.MainActivity");
            intent.setComponent(cn);
            getContext().startActivity(intent);
        }
    }

    /**
     * LDFragmentActivity receives the fragment class name under "fragment" and the arguments
     * bundle under "arguments".
     */
    private void openUnlockFragment(Bundle bundle) {
        Intent intent = new Intent(getContext(), LDFragmentActivity.class);
        intent.putExtra("arguments", bundle);
        intent.putExtra("fragment", UnlockVipFragment.class.getName());
        getContext().startActivity(intent);
    }


}
