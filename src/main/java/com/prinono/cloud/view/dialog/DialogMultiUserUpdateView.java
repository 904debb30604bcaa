/*
 * Centered popup that loads an image from the URL passed to the constructor into its layout, and
 * closes when that image is tapped.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.ImageLoader;

public class DialogMultiUserUpdateView extends CenterPopupView {

    private String imageUrl;

    public DialogMultiUserUpdateView(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_importance_update_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView image = findViewById(R.id.image);
        // Loading runs in onCreate, after the layout exists. The image itself is the close
        // control; there is no separate close button.
        ImageLoader.load(getContext(), image, imageUrl);
        image.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
