/*
 * Centred introductory popup, at most 400dp wide, that neither an outside touch nor the back key
 * can dismiss. Its "see" action opens GestureCourseDesDialog in landscape without scrolling and
 * then closes itself. The close icon only dismisses it.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogGestureCourseBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.DensityUtils;
import app.util.KeyboardUtils2;

public class GestureCourseDialog extends CenterPopupView {
    private DialogGestureCourseBinding binding;

    public GestureCourseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_gesture_course;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DialogGestureCourseBinding.bind(contentView);

        binding.tvSee.setOnClickListener(this::onShowDetailClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Opens the detailed dialog with this popup's context before dismissing, so the second popup
     * replaces the first.
     */
    private void onShowDetailClick(View view) {
        GestureCourseDesDialog.show(getContext(), false, true);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
        // Hides the soft keyboard on the host window as the popup closes.
        KeyboardUtils2.hideSoftInput(getHostWindow());
    }

    public static void show(Context context) {
        XPopup.Builder builder = new XPopup.Builder(context);
        GestureCourseDialog gestureCourseDialog = new GestureCourseDialog(context);
        gestureCourseDialog = (GestureCourseDialog) builder.dismissOnTouchOutside(false).dismissOnBackPressed(false).maxWidth((int) DensityUtils.dp2px(400)).asCustom(gestureCourseDialog);
        gestureCourseDialog.show();
    }
}
