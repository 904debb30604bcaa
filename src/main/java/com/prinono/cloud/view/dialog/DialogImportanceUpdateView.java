/*
 * Centred update notice whose only wired control, the close button, dismisses it.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogImportanceUpdateView extends CenterPopupView {

    public DialogImportanceUpdateView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_importance_update_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The close button is looked up after super.onCreate(), once the content layout is in
        // place.
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
