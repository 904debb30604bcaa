/*
 * Bottom share sheet with two targets, both of which close the sheet after acting. The first only
 * launches an external app by its package name. The second sends a plain-text ACTION_SEND intent,
 * with a subject and the given share text, to an explicit activity in another app. A missing
 * target activity is caught and reported with a toast.
 */
package com.prinono.cloud.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.ld.projectcore.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.AppContext;
import app.util.ToastUtils;

public class DialogShareBottomView extends BottomPopupView {

    private String shareText;

    public DialogShareBottomView(Context context, String shareText) {
        super(context);
        this.shareText = shareText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.share_wx).setOnClickListener(this::onWeChatClick);
        findViewById(R.id.share_qq).setOnClickListener(this::onQqClick);
    }

    private void onWeChatClick(View view) {
        // shareText is not used on this path; the app is only opened.
        shareToWeChat();
        dismiss();
    }

    private void onQqClick(View view) {
        shareToQq(shareText);
        dismiss();
    }

    private void shareToWeChat() {
        try {
            AppUtils.launchApp("com.tencent.mm");
        } catch (ActivityNotFoundException e) {
            // The toast strings come from the playstream R, while the layout and the share subject
            // come from the projectcore R.
            ToastUtils.show(getContext().getString(com.ld.playstream.R.string.failed_to_start_wechat));
        }
    }

    private void shareToQq(String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.share_benefits));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Send the text straight to QQ's share entry activity
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            AppContext.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext().getString(com.ld.playstream.R.string.failed_to_start_qq));
        }
    }
}
