/*
 * Shows a bottom sheet with three variant buttons, each tied to a player version code (0, 1 or 5)
 * that may appear in the current device's link.playerVersions. Choosing a button highlights it and
 * restyles the create button, either as an active "create" action or as a prompt to install that
 * variant. Pressing create either passes the chosen code to the callback or opens
 * EmulatorWinEnvFragment with that code and a title, then dismisses the sheet after a delay. The
 * android9Button is preselected when the sheet opens.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.EmulatorWinEnvFragment;
import com.lxj.xpopup.core.BottomPopupView;
import com.noober.background.drawable.DrawableCreator;
import com.ruffian.library.widget.RTextView;

import app.util.DensityUtils;

public class CreateEmulatorPopup extends BottomPopupView {
    /**
     * Receives an empty string and the chosen version code: 1 for android764Button, 0 for
     * android732Button, 5 for android9Button.
     */
    private ListPopWindow.OnItemSelectListener callback;

    /**
     * Starting at -1 lets the first tap through the 500 ms check.
     */
    private long lastClickTime = -1;

    public CreateEmulatorPopup(Context context, ListPopWindow.OnItemSelectListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.create_emulator_layout_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setupView();
        initListeners();
    }

    /**
     * Only accepted taps update lastClickTime. Example: last accepted tap at 1000 ms, a tap at
     * 1300 gives 300 < 500 and is rejected; a tap at 1600 gives 600, is accepted and stored.
     */
    private boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * The selected look is a 2 dp blue stroke with 8 dp corners and a light grey fill.
     */
    private Drawable heightShape() {
        return new DrawableCreator.Builder()
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 2))
                .setStrokeColor(Color.parseColor("#FF4D70FF"))
                .setCornersRadius(DensityUtils.dp2px(getContext(), 8))
                .setSolidColor(Color.parseColor("#fff0f1f5"))
                .build();
    }


    /**
     * The unselected look is a 1 dp grey stroke with the same 8 dp corners and no fill.
     */
    private Drawable normalShape() {
        return new DrawableCreator.Builder()
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 1))
                .setStrokeColor(Color.parseColor("#FFb4b6bf"))
                .setCornersRadius(DensityUtils.dp2px(getContext(), 8))
                .build();
    }


    private RTextView createButton;
    private View android9Button, android732Button, android764Button;
    /**
     * onCreateClick compares this by reference against the three button fields to decide which
     * code to use.
     */
    private View selectedButton;

    /**
     * With no current device the method returns before any view is looked up or given a listener,
     * so the buttons stay inert.
     */
    private void setupView() {
        Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        if (device == null) {
            return;
        }
        android9Button = findViewById(R.id.button_android9);
        android732Button = findViewById(R.id.button32);
        android764Button = findViewById(R.id.button64);
        createButton = findViewById(R.id.create);

        // The three flags are read once here and captured by the listeners, so a later change to
        // playerVersions is not seen while the sheet is open.
        final boolean pcSupportWindows32 = device.link.playerVersions.contains(0);
        final boolean pcSupportWindows64 = device.link.playerVersions.contains(1);
        final boolean pcSupportWindows9 = device.link.playerVersions.contains(5);
        android732Button.setBackground(normalShape());
        android764Button.setBackground(normalShape());
        android9Button.setBackground(normalShape());

        android732Button.setBackground(normalShape());
        android764Button.setBackground(normalShape());
        // The android9Button starts highlighted, matching selectedButton below.
        android9Button.setBackground(heightShape());
        selectedButton = android9Button;
        updateView();

        // A supported variant gets a solid blue button with white "create" text; an unsupported
        // one gets a pale button with blue text asking to install that variant.
        if (pcSupportWindows9) {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
            createButton.setTextColor(Color.parseColor("#FFFFFF"));
            createButton.setText(R.string.create);
        } else {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#EBEEFA"));
            createButton.setTextColor(Color.parseColor("#4C70FF"));
            createButton.setText(R.string.pc_need_install_android9);
        }

        android9Button.setOnClickListener(v -> onAndroid9Click(pcSupportWindows9, v));

        android732Button.setOnClickListener(v -> onAndroid732Click(pcSupportWindows32, v));

        android764Button.setOnClickListener(v -> onAndroid764Click(pcSupportWindows64, v));

        createButton.setOnClickListener(v -> onCreateClick(pcSupportWindows64, pcSupportWindows32, pcSupportWindows9, v));
    }

    private void onAndroid9Click(boolean pcSupportWindows9, View v) {
        android732Button.setBackground(normalShape());
        android764Button.setBackground(normalShape());
        android9Button.setBackground(heightShape());
        selectedButton = android9Button;

        if (pcSupportWindows9) {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
            createButton.setTextColor(Color.parseColor("#FFFFFF"));
            createButton.setText(R.string.create);
            createButton.setTextSize(16);
        } else {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#EBEEFA"));
            createButton.setTextColor(Color.parseColor("#4C70FF"));
            createButton.setText(R.string.pc_need_install_android9);
        }
        updateView();
    }

    /**
     * Same pattern as the android9 handler, but for android732Button, checked against code 0, with
     * its own install prompt.
     */
    private void onAndroid732Click(boolean pcSupportWindows32, View v) {
        android732Button.setBackground(heightShape());
        android764Button.setBackground(normalShape());
        android9Button.setBackground(normalShape());
        selectedButton = android732Button;

        if (pcSupportWindows32) {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
            createButton.setTextColor(Color.parseColor("#FFFFFF"));
            createButton.setText(R.string.create);
        } else {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#EBEEFA"));
            createButton.setTextColor(Color.parseColor("#4C70FF"));
            createButton.setText(R.string.pc_need_install_android7_32);
        }
        updateView();
    }

    /**
     * Same pattern again, for android764Button and code 1.
     */
    private void onAndroid764Click(boolean pcSupportWindows64, View v) {
        android732Button.setBackground(normalShape());
        android764Button.setBackground(heightShape());
        android9Button.setBackground(normalShape());
        selectedButton = android764Button;

        if (pcSupportWindows64) {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
            createButton.setTextColor(Color.parseColor("#FFFFFF"));
            createButton.setText(R.string.create);
        } else {
            createButton.getHelper().setBackgroundColorNormal(Color.parseColor("#EBEEFA"));
            createButton.setTextColor(Color.parseColor("#4C70FF"));
            createButton.setText(R.string.pc_need_install_android7_64);
        }
        updateView();
    }

    /**
     * If callback is null, nothing happens and the sheet stays open. Example: with
     * android764Button selected and code 1 present, callback receives ("", 1); without it,
     * EmulatorWinEnvFragment starts with type 1, so the context must be an LDActivity.
     */
    private void onCreateClick(boolean pcSupportWindows64, boolean pcSupportWindows32, boolean pcSupportWindows9, View v) {
        if (isRapidClick()) {
            return;
        }
        if (callback != null) {
            View selectedButton = this.selectedButton;
            if (selectedButton == android764Button) {
                if (pcSupportWindows64) {
                    callback.callback("", 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("title", getContext().getString(R.string.android7_64));
                    ((LDActivity) getContext()).start(EmulatorWinEnvFragment.class, bundle);
                }
            } else if (selectedButton == android732Button) {
                if (pcSupportWindows32) {
                    callback.callback("", 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("title", getContext().getString(R.string.android7_32));
                    ((LDActivity) getContext()).start(EmulatorWinEnvFragment.class, bundle);
                }
            } else if (selectedButton == android9Button) {

                if (pcSupportWindows9) {
                    callback.callback("", 5);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    bundle.putString("title", getContext().getString(R.string.android9));
                    ((LDActivity) getContext()).start(EmulatorWinEnvFragment.class, bundle);
                }
            }

            // Dismissal waits 1000 ms after either branch; later taps are ignored meanwhile.
            createButton.setOnClickListener(null);
            createButton.postDelayed(this::dismissPopup, 1000);

        }
    }

    private void dismissPopup() {
        this.dismiss();
    }

    /**
     * Shrinks long labels so they fit. Example: a 30-character install prompt is over 24
     * characters and gets 12 sp, while "create" gets 16 sp.
     */
    private void updateView() {

        if (createButton.getText().toString().length() > 24) {
            createButton.setTextSize(12);
        } else {
            createButton.setTextSize(16);
        }
    }


    @Override
    protected int getPopupHeight() {
        // Fixes the sheet height at 248 dp, converted to pixels.
        return (int) DensityUtils.dp2px(getContext(), 248);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();


    }

    private void initListeners() {

    }

    @Override
    protected void onDismiss() {


    }
}
