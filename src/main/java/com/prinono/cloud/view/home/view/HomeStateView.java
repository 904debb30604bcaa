/*
 * A full-screen overlay that shows one of many numbered states: a message with an image and up to
 * two buttons, a loading spinner, an update-progress bar, or actions such as an upgrade dialog or
 * an app-update check. show(int) makes the overlay visible, then hands the code to applyState,
 * which stores it in the type field and picks a case, and then tells the OnStateChangeListener.
 * hide() makes the overlay gone and reports the last stored code. Buttons carry their next code in
 * their tag, so a click feeds back into show(). Update progress repeats itself through
 * refreshRunnable, posted on errorDescText, until the device's counters meet or code -1002 cancels
 * it.
 */
package com.prinono.cloud.view.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ViewStateBinding;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.AppInfoCallback;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.utils.AppUpdateChecker;
import com.prinono.cloud.view.dialog.CommonDialogs;

import app.util.ResourceUtils;
import app.util.ToastUtils;

public class HomeStateView extends FrameLayout {

    /**
     * Values returned by getAttachViewType; ATTACH_TYPE_TAB_GAME hides the action button of the
     * layout used for state 503.
     */
    public static final int ATTACH_TYPE_HOME = 1;
    public static final int ATTACH_TYPE_TAB_GAME = 2;
    /**
     * The last code passed to applyState, or -1 before the first show(). showFullState reads this
     * field rather than its own parameters, and hide() reports it to the listener.
     */
    private int type = -1;
    /**
     * Posted with a 200 ms delay by case -1001 to take the next progress step, and removed by case
     * -1002.
     */
    private Runnable refreshRunnable = () -> refreshUpdateProgress();

    public HomeStateView(Context context) {
        super(context);
        init();
    }

    public HomeStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public HomeStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Inflates the layout attached to this view, starts hidden, and wires the three buttons and
     * the touch handler.
     */
    private void init() {
        binding = ViewStateBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // stateListener is still null during construction, so this hide() notifies no one.
        hide();
        // each button's tag holds the state to show when it is clicked
        binding.refreshButton.setOnClickListener(this::onPrimaryClick);
        binding.refreshButton2.setOnClickListener(this::onSecondaryClick);
        binding.button.setOnClickListener(this::onTertiaryClick);
        setOnTouchListener((v, e) -> consumeTouch());
    }

    /**
     * Parses the tag that showFullState wrote with String.valueOf and shows that code. A missing
     * or non-numeric tag throws inside the try, is printed, and leaves the view unchanged.
     */
    private void onPrimaryClick(View view) {
        try {
            int type = Integer.valueOf(view.getTag().toString());
            show(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tag-to-show path as onPrimaryClick, for the second button of the classic layout.
     */
    private void onSecondaryClick(View view) {
        try {
            int type = Integer.valueOf(view.getTag().toString());
            show(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tag-to-show path, for the single button of the layout used by state 503.
     */
    private void onTertiaryClick(View view) {
        try {
            int type = Integer.valueOf(view.getTag().toString());
            show(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * type is not cleared here, so the listener receives the code that was showing.
     */
    public void hide() {
        setVisibility(GONE);
        if (stateListener != null) {
            stateListener.onShow(false, type);
        }
    }

    // keeps touches from reaching the views underneath
    private static boolean consumeTouch() {
        return true;
    }

    /**
     * The views are updated before the listener is told. Codes with no case in applyState, such as
     * the button targets 203, 502, 702 and 3000, only update the stored type and leave the
     * previous content on screen; onShow still receives them.
     */
    public void show(int type) {
        setVisibility(VISIBLE);
        applyState(type);
        if (stateListener != null) {
            stateListener.onShow(true, type);
        }
    }

    private void applyState(int type) {
        this.type = type;
        switch (type) {
            // Most cases call showSimpleState with a message, an image, whether a button shows,
            // the code that button leads to and its label. For example, 501 shows the
            // network-error text with a button that leads to 502.
            case 202:
                showSimpleState(getContext().getString(R.string.not_connected_to_computer), R.drawable.guide_no_connect_pc, true, 203, getContext().getString(R.string.view_reason));
                break;
            case 101:
                showSimpleState(getContext().getString(R.string.same_account_logged_phone_computer_tv), R.drawable.guide_connect_pc, true, 203, ResourceUtils.getString(R.string.connect_new_computer));
                break;
            case 501:
                showSimpleState(getContext().getString(R.string.network_error_please_retry), R.drawable.guide_no_connect_pc, true, 502, ResourceUtils.getString(R.string.refresh));
                break;
            case 2000:
                // The loading state only swaps containers, so texts and buttons keep whatever the
                // previous state set.
                binding.stateContainer.setVisibility(GONE);
                binding.loadingContainer.setVisibility(VISIBLE);
                break;
            case 901:
                // No button here: its tag is set to -1, but the button is hidden.
                showSimpleState(getContext().getString(R.string.restarting_computer), R.drawable.guide_no_connect_pc, false, -1, "");
                break;
            case 701:
                showSimpleState(getContext().getString(R.string.no_phones_in_this_group), R.drawable.guide_phone, true, 702, getContext().getString(R.string.add_cloud_phone));
                break;
            case 601:
                showSimpleState(getContext().getString(R.string.ask_friends_share_you), R.drawable.guide_phone, false, -1, "");
                // Must come after showSimpleState, which hides errorTipText on every call.
                binding.errorTipText.setText(R.string.help_you_play);
                binding.errorTipText.setVisibility(VISIBLE);
                break;
            case 1000:
                showSimpleState(getContext().getString(R.string.no_cloud_phone), R.drawable.guide_phone, false, -1, "");
                break;
            case -1100:
                showSimpleState(getContext().getString(R.string.your_app_vsersion_is_old_need_update), R.drawable.guide_need_update, true, -1101, getContext().getString(R.string.one_click_update));
                break;
            case -1000:
                showSimpleState(getContext().getString(R.string.pc_need_update), R.drawable.guide_need_update, true, -1003, ResourceUtils.getString(R.string.one_click_update));
                break;
            case -1004:
                // Two buttons: the first leads to -1003 (the upgrade dialog) and the second to
                // -1005, which hides the overlay.
                showFullState(getContext().getString(R.string.pc_need_update_tips), R.drawable.guide_need_update, true, -1003, -1005, ResourceUtils.getString(R.string.one_click_update), ResourceUtils.getString(R.string.update_later), false);
                break;
            case -1003:
                // Opens a confirmation dialog without changing the displayed content. On confirm
                // it upgrades the current device, and a callback status of 0 switches to the
                // progress state -1001. With no current device, nothing happens.
                CommonDialogs.showWebViewConfirmDialog(getContext(), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                        if (device != null) {
                            LinkCoreManager.getInstance().getDeviceController().upgradeDevice(device, new AppInfoCallback() {
                                @Override
                                public void callback(Device device, int status) {
                                    if (status == 0) {
                                        applyState(-1001);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case 503:
                // Because type is 503, showFullState uses the alternate container. The text and
                // hasBtn arguments are not applied there, and the button is hidden only when
                // attached to the game tab.
                showSimpleState(getContext().getString(R.string.no_connect_to_pc_add_login_one_accout_in_pc), R.drawable.state_connect_pc, false, 3000, ResourceUtils.getString(R.string.view_other_online_devices));
                break;
            case -1001:
                // Progress is shown only for a personal device. The shown percentage is
                // smallStreamIndex, incremented after it is read. At 0 it shows 0% once and
                // schedules nothing. While smallStreamIndex is below bigStreamIndex, each call
                // shows the value and posts refreshRunnable to repeat in 200 ms. For example,
                // small 1 and big 4 show 1%, 2%, 3%; the next call finds 4 == 4 and changes
                // nothing. Repeats call applyState directly, so the listener is not notified.
                Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                if (device != null) {
                    if (device.isPersonal()) {
                        if (device.link.smallStreamIndex == 0) {
                            showFullState(getContext().getString(R.string.now_updating) + (device.link.smallStreamIndex++) + "%", R.drawable.guide_need_update, false, 0, 0, "", "", true);
                        } else if (device.link.smallStreamIndex < device.link.bigStreamIndex) {
                            showFullState(getContext().getString(R.string.now_updating) + (device.link.smallStreamIndex++) + "%", R.drawable.guide_need_update, false, 0, 0, "", "", true);
                            binding.errorDescText.postDelayed(refreshRunnable, 200);
                        }
                    }
                }
                break;
            case -1002:
                // Stops any pending progress repeat before showing the failure text. The text
                // includes the device's retry count, or falls back to a generic message when there
                // is no current device.
                binding.errorDescText.removeCallbacks(refreshRunnable);
                binding.errorDescText.removeCallbacks(refreshRunnable);
                Device device2 = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                String text = getContext().getString(R.string.failed_update_please_update_again);
                if (device2 != null) {
                    text = ResourceUtils.getString(R.string.failed_update_please_update_again_code, "" + device2.link.retryCount);
                }
                showFullState(text, R.drawable.guide_update_fail, true, -1003, -1005, ResourceUtils.getString(R.string.one_click_update), ResourceUtils.getString(R.string.update_later), false);
                break;
            case -1005:
                // Target of the "update later" buttons in states -1004 and -1002.
                hide();
                break;
            case -1101:
                // Requires the view's context to be an Activity, as the cast shows. Asks
                // AppUpdateChecker for an update matching the device's remote protocol version
                // code, and toasts on onNoUpdate or onError3.
                Device currentDevice = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                if (currentDevice != null) {
                    AppUpdateChecker.checkUpdateById((Activity) getContext(), currentDevice.link.protoVersionRemote.code, new AppUpdateChecker.UpdateCallback() {
                        @Override
                        public void onNoUpdate() {
                            ToastUtils.showToast(getContext().getString(R.string.no_found_app_update));
                        }

                        @Override
                        public void onError3() {
                            ToastUtils.showToast(getContext().getString(R.string.no_found_app_update));
                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Run by refreshRunnable to take the next progress step.
     */
    private void refreshUpdateProgress() {
        applyState(-1001);
    }

    /**
     * Passes 0 as the second code and an empty second label, so the second button of the classic
     * layout stays hidden.
     */
    private void showSimpleState(String text, int drawableRes, boolean hasBtn, int type, String btnText) {
        showFullState(text, drawableRes, hasBtn, type, 0, btnText, "", false);
    }

    /**
     * Shows the message container and hides the loading one, then fills either the 503 layout or
     * the classic layout. Each button gets its target code as a string tag, which the click
     * handlers parse back.
     */
    private void showFullState(String text, int drawableRes, boolean hasBtn, int type1, int type2, String btnText1, String btnText2, boolean progressAnim) {
        binding.loadingContainer.setVisibility(GONE);
        binding.stateContainer.setVisibility(VISIBLE);

        // A resource id of 0 hides the image; every caller in this class passes a real drawable.
        binding.icon.setVisibility(drawableRes > 0 ? VISIBLE : GONE);
        binding.icon.setImageResource(drawableRes);

        // Reads the type field set by applyState, so only code 503 takes this branch.
        if (type == 503) {
            binding.container.setVisibility(GONE);
            binding.newStyleContainer.setVisibility(VISIBLE);
            binding.button.setText(btnText1);
            binding.button.setTag(String.valueOf(type1));
            if (getAttachViewType() == ATTACH_TYPE_TAB_GAME) {
                binding.button.setVisibility(GONE);
            }
        } else {
            binding.container.setVisibility(VISIBLE);
            binding.newStyleContainer.setVisibility(GONE);
            binding.stateProgressBar.setVisibility(progressAnim ? VISIBLE : GONE);

            binding.errorDescText.setText(text);
            // Hidden on every call so that the tip set by state 601 does not linger into other
            // states.
            binding.errorTipText.setVisibility(GONE);
            if (!hasBtn) {
                binding.refreshButton.setVisibility(GONE);
                binding.refreshButton2.setVisibility(GONE);
            } else {
                binding.refreshButton.setVisibility(VISIBLE);
                binding.refreshButton.setText(btnText1);
                binding.refreshButton.setTag(String.valueOf(type1));
                if (!TextUtils.isEmpty(btnText2)) {
                    binding.refreshButton2.setVisibility(VISIBLE);
                    binding.refreshButton2.setText(btnText2);
                    binding.refreshButton2.setTag(String.valueOf(type2));
                } else {
                    binding.refreshButton2.setVisibility(GONE);
                }
            }
        }

    }

    public ViewStateBinding binding;
    private OnStateChangeListener stateListener;

    public void setOnStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Overridden by TabGameStateView; read only in the 503 branch of showFullState.
     */
    protected int getAttachViewType() {
        return ATTACH_TYPE_HOME;
    }


    /**
     * show is true when called from show() and false from hide(); state is the code involved.
     */
    public interface OnStateChangeListener {
        void onShow(boolean show, int state);
    }
}
