/*
 * Full-screen popup whose only content is the view_trans layout; it adds no behavior beyond
 * choosing that layout.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class DialogWakeupView extends FullScreenPopupView {
    public DialogWakeupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_trans;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
