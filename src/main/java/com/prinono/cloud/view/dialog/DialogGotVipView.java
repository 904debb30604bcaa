/*
 * Centred popup announcing a membership grant. The constructor inflates the content at once so it
 * can fill the views. It writes the expiry date from the stored user info and may replace the
 * title with a day count read from the popup's JSON text. Confirm calls the listener set through
 * setConfirmListener and does not dismiss, while close just dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.account.AccountHelper;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContext;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogGotVipView extends CenterPopupView {
    private OnConfirmListener confirmListener;
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogGotVipView(@NonNull Context context, UserVipChangePopup popup) {
        super(context);
        addInnerContent();
        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subTitle);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // cutofftime is treated as seconds and multiplied by 1000L into milliseconds for Date. The
        // long literal keeps the product from overflowing int, and the date is formatted as
        // year-month-day in the device's default time zone.
        subTitle.setText(getContext().getString(R.string.validity_period_of_membership) + simpleDateFormat.format(new Date(AccountHelper.getUserInfo().cutofftime * 1000L)));
        title.setText(R.string.congratulations_get_member);
        if (!TextUtils.isEmpty(popup.popupText)) {
            try {
                JSONObject jsonObject = new JSONObject(popup.popupText);
                // For example, popupText {"value":"7","unit":"day"} sets the day-count title with
                // 7. Any other unit, a missing value or unparsable JSON keeps the default title.
                if (jsonObject.has("value") && "day".equals(jsonObject.optString("unit"))) {
                    title.setText(AppContext.context.getString(R.string.congratulations_get_member_day, jsonObject.optString("value")));
                }
            } catch (JSONException e) {
            }
        }

        findViewById(R.id.confirm).setOnClickListener(v -> {
            confirmListener.onConfirm();
        });
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_got_vip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
