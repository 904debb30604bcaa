/*
 * Shows onboarding popups and hints over the preview screen. Most methods check a flag in
 * KeyValueStore and write it before building the popup, so a guide appears once even if it is
 * never seen. They turn the given coordinates plus fixed dp margins into pixel offsets. They then
 * open an XPopup in view mode, with no shadow, that is destroyed on dismiss. Four key guides are
 * kept in static fields so dismissKeyGuides can close them, and clearOnDetach nulls each field
 * when its popup leaves the window. showAddSkillRingGuide, showMouseControlGuide and
 * showSkillRingDropList have no flag and show on every call.
 */
package com.prinono.cloud.view.preview.guidie;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.lxj.xpopup.XPopup;

import app.storage.KeyValueStore;
import app.util.DensityUtils;
import app.util.ScreenUtils;

public class GuideHelper {


    /**
     * "showExitGuide" becomes true once the view has been made visible. Every later call hides the
     * view, whether or not the user tapped it.
     */
    public static void showExitGuide(Context context, View view, boolean isExit) {
        if (KeyValueStore.getBoolean("showExitGuide", false)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                }
            });
            KeyValueStore.putBoolean("showExitGuide", true);
        }

    }

    /**
     * This flag starts false and is set true on first show, the opposite of the key-guide flags
     * below. The x value is truncated and then shifted right by 135 raw pixels: x = 100.7 gives
     * offsetX 235.
     */
    public static void showFullScreenGuide(Context context, float x, float y) {
        if (!KeyValueStore.getBoolean("showFullScreenGuide", false)) {
            KeyValueStore.putBoolean("showFullScreenGuide", true);
            int offsetX = (int) x;
            int offsetY = (int) y;
            FullScreenGuidePop view = new FullScreenGuidePop(context);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offsetX + 135)
                    .offsetY(offsetY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(view)
                    .show();
        }
    }

    /**
     * Key guides that are currently shown, so dismissKeyGuides can reach them; clearOnDetach
     * resets each one to null.
     */
    private static KeyGuideShowMouseKeyPop mouseKeyPop;
    private static KeyGuideShowInputKeyPop inputKeyPop;
    private static KeyGuideSwitchMouseKeyPop switchMouseKeyPop;
    private static LeftMenuScrollPop leftMenuScrollPop;


    /**
     * Passing false dismisses every key guide still held; passing true does nothing.
     */
    public static void dismissKeyGuides(boolean show) {
        if (!show) {
            if (mouseKeyPop != null)
                mouseKeyPop.dismiss();
            if (inputKeyPop != null)
                inputKeyPop.dismiss();
            if (switchMouseKeyPop != null)
                switchMouseKeyPop.dismiss();
            if (leftMenuScrollPop != null)
                leftMenuScrollPop.dismiss();
        }
    }

    /**
     * When the popup detaches, this clears whichever static field points to it. dismissKeyGuides
     * then skips popups that are already gone, and the static field stops holding the view and its
     * Context.
     */
    private static void clearOnDetach(View pop) {
        pop.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mouseKeyPop == v) mouseKeyPop = null;
                if (inputKeyPop == v) inputKeyPop = null;
                if (switchMouseKeyPop == v) switchMouseKeyPop = null;
                if (leftMenuScrollPop == v) leftMenuScrollPop = null;
            }
        });
    }


    /**
     * "ShowMouseKeyGuide" defaults to true, meaning not yet shown, and is set false before the
     * popup is built. The popup is placed 45 dp to the right of the key's left edge on screen. If
     * dpToPx(45) returns 135, a key at x = 200 gives offsetX 335.
     */
    public static void showMouseKeyGuide(Context context, ViewVirtualKey keyView) {
        if (!KeyValueStore.getBoolean("ShowMouseKeyGuide", true)) {
            // key already show
        } else {
            KeyValueStore.putBoolean("ShowMouseKeyGuide", false);
            // show Key
            int[] location = new int[2];
            keyView.getLocationOnScreen(location);
            ScreenUtils.getScreenWidth(context);
            float ratio = keyView.getGameKey().highPercent;
            float k = keyView.getGameKey().ratio;

            int offsetX = location[0] + (int) DensityUtils.dpToPx(35.0F + 10.0F);
            int offsetY = location[1];
            mouseKeyPop = new KeyGuideShowMouseKeyPop(context);
            clearOnDetach(mouseKeyPop);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(mouseKeyPop)
                    .show();
        }
    }


    /**
     * 左侧菜单 滚动引导
     */
    public static void showLeftMenuScrollGuide(Context context, boolean isLandscape) {
        if (!KeyValueStore.getBoolean("LeftMenuScrollGuide", true)) {
        } else {
            KeyValueStore.putBoolean("LeftMenuScrollGuide", false);
            // Despite its name, width holds the screen height. offsetY centres the guide
            // vertically: a height of 1080 with dpToPx(72) = 216 gives 324.
            int width = ScreenUtils.getScreenHeight(context);
            // Only landscape gets a 15 dp left inset.
            int offsetX = isLandscape ? (int) DensityUtils.dpToPx(15.0F) : 0;
            int offsetY = width / 2 - (int) DensityUtils.dpToPx(72.0F);
            leftMenuScrollPop = new LeftMenuScrollPop(context);
            clearOnDetach(leftMenuScrollPop);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(leftMenuScrollPop)
                    .show();
        }
    }

    /**
     * Same one-time flow as the mouse-key guide, under "ShowInputKeyGuide", with a 52 dp gap to
     * the right of the key.
     */
    public static void showInputKeyGuide(Context context, ViewVirtualKey keyView) {
        if (!KeyValueStore.getBoolean("ShowInputKeyGuide", true)) {
            // key already show
        } else {
            KeyValueStore.putBoolean("ShowInputKeyGuide", false);
            // show Key
            int[] location = new int[2];
            keyView.getLocationOnScreen(location);
            ScreenUtils.getScreenWidth(context);
            float ratio = keyView.getGameKey().highPercent;
            float k = keyView.getGameKey().ratio;

            int offsetX = location[0] + (int) DensityUtils.dpToPx(32.0F + 20.0F);
            int offsetY = location[1];
            inputKeyPop = new KeyGuideShowInputKeyPop(context);
            clearOnDetach(inputKeyPop);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(inputKeyPop)
                    .show();
        }
    }


    /**
     * Same one-time flow under "SwitchMouseKeyGuide", also 52 dp to the right of the key.
     */
    public static void showSwitchMouseKeyGuide(Context context, ViewVirtualKey keyView) {
        if (!KeyValueStore.getBoolean("SwitchMouseKeyGuide", true)) {
            // key already show
        } else {
            KeyValueStore.putBoolean("SwitchMouseKeyGuide", false);
            // show Key
            int[] location = new int[2];
            keyView.getLocationOnScreen(location);
            ScreenUtils.getScreenWidth(context);
            float ratio = keyView.getGameKey().highPercent;
            float k = keyView.getGameKey().ratio;

            int offsetX = location[0] + (int) DensityUtils.dpToPx(32.0F + 20.0F);
            int offsetY = location[1];
            switchMouseKeyPop = new KeyGuideSwitchMouseKeyPop(context);
            clearOnDetach(switchMouseKeyPop);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(switchMouseKeyPop)
                    .show();
        }
    }

    /**
     * Shown once under "firstAddKey", 12 dp left of and 36 dp below (x, y). It is not tracked in a
     * static field, so dismissKeyGuides cannot close it.
     */
    public static void showKeyboardGuide(Context context, int x, int y) {
        if (!KeyValueStore.getBoolean("firstAddKey", true)) {
        } else {
            KeyValueStore.putBoolean("firstAddKey", false);
            int offX = x - (int) DensityUtils.dpToPx(12f);
            int offY = y + (int) DensityUtils.dpToPx(36f);
            AddKeyGuidePop pop = new AddKeyGuidePop(context);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offX)
                    .offsetY(offY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(pop)
                    .show();
        }
    }

    /**
     * Shown once under "firstAddPadKey", shifted 95 dp left and 35 dp down from (x, y).
     */
    public static void showJoystickGuide(Context context, int x, int y) {
        if (!KeyValueStore.getBoolean("firstAddPadKey", true)) {
        } else {
            KeyValueStore.putBoolean("firstAddPadKey", false);
            int offX = x - (int) DensityUtils.dpToPx(95f);
            int offY = y + (int) DensityUtils.dpToPx(35f);

            AddPadKeyGuidePop pop = new AddPadKeyGuidePop(context);

            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offX)
                    .offsetY(offY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(pop)
                    .show();
        }
    }

    /**
     * left and top are truncated to int before the 5 dp left and 30 dp down shifts are applied.
     */
    public static void showFirstEditKeyGuide(Context context, float left, float top) {
        if (!KeyValueStore.getBoolean("firstEditKey", true)) {
        } else {
            KeyValueStore.putBoolean("firstEditKey", false);
            int offX = (int) left - (int) DensityUtils.dpToPx(5f);
            int offY = (int) top + (int) DensityUtils.dpToPx(30f);

            EditKeyGuidePop pop = new EditKeyGuidePop(context);
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .offsetX(offX)
                    .offsetY(offY)
                    .hasShadowBg(false)
                    .isViewMode(true)
                    .asCustom(pop)
                    .show();
        }
    }

    /**
     * The offsets go to the guide's label rather than the popup, which is opened at 0,0. They use
     * the context-based dp conversion: 200 dp left of and 36 dp below the anchor.
     */
    public static void showAddSkillRingGuide(Context context, float left, float top) {
        int offX = (int) left - (int) DensityUtils.contextDpToPx(context, 200);
        int offY = (int) top + (int) DensityUtils.contextDpToPx(context, 36);

        AddSkillRingGuidePop guidePop = new AddSkillRingGuidePop(context, offX, offY);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .offsetX(0)
                .offsetY(0)
                .hasShadowBg(false)
                .isViewMode(true)
                .asCustom(guidePop)
                .show();
    }

    /**
     * In-memory copies of the stored video-guide flags. Once one is true, its method returns
     * without reading storage again for as long as the process lives.
     */
    private static boolean videoSwitchGuideShown = false;
    private static boolean doubleFingerGuideShown = false;
    private static boolean scrollGuideShown = false;

    /**
     * First call on a fresh install: both the memory flag and the stored flag are false, so both
     * are set true and the video is shown. Later calls return at the first check.
     */
    public static void showSwitchVideoGuide(Context context) {
        if (!videoSwitchGuideShown) {
            videoSwitchGuideShown = KeyValueStore.getBoolean("guide_switch_video", false);
            if (!videoSwitchGuideShown) {
                videoSwitchGuideShown = true;
                KeyValueStore.putBoolean("guide_switch_video", true);
                showVideoGuide(context, "multi_play", context.getString(R.string.switching_cloud_phone_more_cool));
            }
        }
    }

    public static void showDoubleFingerVideoGuide(Context context) {
        if (!doubleFingerGuideShown) {
            doubleFingerGuideShown = KeyValueStore.getBoolean("guide_double_finger_video", false);
            if (!doubleFingerGuideShown) {
                doubleFingerGuideShown = true;
                KeyValueStore.putBoolean("guide_double_finger_video", true);
                showVideoGuide(context, "double_finger", context.getString(R.string.popup_right_menu_more_cool));
            }
        }
    }

    public static void showScrollVideoGuide(Context context) {
        if (!scrollGuideShown) {
            scrollGuideShown = KeyValueStore.getBoolean("guide_scroll_video", false);
            if (!scrollGuideShown) {
                scrollGuideShown = true;
                KeyValueStore.putBoolean("guide_scroll_video", true);
                showVideoGuide(context, "guide_scroll", context.getString(R.string.click_on_the_target_window));
            }
        }
    }

    /**
     * No offsets are given, so the popup stays centred. Touching outside does not dismiss it.
     * videoPath is the name of a raw resource, not a file path.
     */
    public static void showVideoGuide(Context context, String videoPath, String title) {
        VideoGuidePop guidePop = new VideoGuidePop(context, videoPath, title);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .hasShadowBg(Boolean.valueOf(false))
                .isViewMode(true)
                .dismissOnTouchOutside(Boolean.valueOf(false))
                .asCustom(guidePop)
                .show();
    }

    /**
     * Places the guide 102 dp left of left and 25 dp below top. If dpToPx(102) = 306 and
     * dpToPx(25) = 75, then (500, 100) gives (194, 175).
     */
    public static void showMouseControlGuide(Context context, int left, int top) {
        int width = (int) DensityUtils.dpToPx(102.0F);
        int offX = left - width;
        int offY = top + (int) DensityUtils.dpToPx(25);

        MouseControlGuidePop guidePop = new MouseControlGuidePop(context);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .offsetX(offX)
                .offsetY(offY)
                .hasShadowBg(false)
                .isViewMode(true)
                .asCustom(guidePop)
                .show();
    }

    /**
     * left is used unchanged; only the vertical offset adds 39 dp, which puts the list below the
     * anchor.
     */
    public static void showSkillRingDropList(Context context, int left, int top, AddSkillRingKeyDropList.DropListListener dropListener) {
        int offY = top + (int) DensityUtils.dpToPx(39);

        AddSkillRingKeyDropList dropList = new AddSkillRingKeyDropList(context, dropListener);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .offsetX(left)
                .offsetY(offY)
                .hasShadowBg(false)
                .isViewMode(true)
                .asCustom(dropList)
                .show();
    }
}
