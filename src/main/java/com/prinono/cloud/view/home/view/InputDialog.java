package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.dialog.DialogInputView;

import app.util.Callbacks;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 * Single-line input dialog that shows itself when built. The text is limited to maxLength
 * characters; confirm with an empty text keeps the dialog open, otherwise the action gets the text.
 */
public class InputDialog {

    public InputDialog(Context context, String title, String tips, String hint, int maxLength, Callbacks.Action1<String> action) {
        DialogInputView dialog = (DialogInputView) CommonDialogs.showInputDialog(context, title, tips, "", hint,
                ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onInputConfirm(BasePopupView popup, String input) {
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.input_cannot_empty));
                            return;
                        }
                        popup.dismiss();
                        action.invoke(input);
                    }
                });
        dialog.getContentTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
