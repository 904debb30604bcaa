/*
 * Shows a two-page guide overlay, with the pages held in a ViewPager2 whose swiping is turned off,
 * so only the buttons move between them. Page 0 shows the download URL with a copy action, and its
 * main button advances to page 1. Page 1 shows sign-in instructions and a scan action, and its
 * main button hides the overlay. The back button steps one page back or hides the overlay from
 * page 0, and the exit button always hides it. hide() also resets the pager to page 0, so the next
 * show() always starts from the first page.
 */
package com.prinono.cloud.view.home.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GuideItem2Binding;
import com.ld.playstream.databinding.HomeGuideViewBinding;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.utils.ScanUtils;

import app.util.ToastUtils;

public class HomeGuideView2 extends FrameLayout {

    /**
     * Inflated and attached to this view in init(); every constructor calls init(), so the binding
     * is never null once construction returns.
     */
    public HomeGuideViewBinding binding;

    public HomeGuideView2(Context context) {
        super(context);
        init();
    }

    public HomeGuideView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeGuideView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeGuideView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        binding = HomeGuideViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Swiping is disabled, so page changes come only from setCurrentItem calls in the click
        // handlers.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        // The adapter has a fixed count of 2, so only positions 0 and 1 are ever bound.
        binding.viewPager.setAdapter(new RecyclerView.Adapter<GuideItemHolder>() {
            @Override
            public GuideItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GuideItemHolder(GuideItem2Binding.inflate(LayoutInflater.from(getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(GuideItemHolder holder, int position) {
                // Each branch sets copyText and scanLogin visibility itself, so a holder rebound
                // to the other position still shows the right controls.
                if (position == 0) {

                    // The image depends on AppState.isPrivacyAccepted(): global_guide_1 when it is
                    // true, guide_1 otherwise.
                    int guide_1 = AppState.isPrivacyAccepted() ? R.drawable.global_guide_1 : R.drawable.guide_1;
                    holder.binding.guideImg.setImageResource(guide_1);
                    holder.binding.guideBtn.setText(R.string.i_have_installed_it);


                    holder.binding.guideBtn.setOnClickListener(v -> onNextClick(v));
                    // The same configInfo.downloadUrl is shown here and copied on tap, so the text
                    // shown and the text copied stay identical.
                    holder.binding.guideDesc2.setText(AppConfig.configInfo.downloadUrl);
                    holder.binding.copyText.setVisibility(VISIBLE);
                    holder.binding.copyText.setOnClickListener((v) -> {

                        ToastUtils.show(getContext().getString(R.string.copy_success));
                        ClipboardUtils.copyText(AppConfig.configInfo.downloadUrl);
                    });
                    // INVISIBLE rather than GONE keeps the scan button's space in the layout on
                    // page 0.
                    holder.binding.scanLogin.setVisibility(View.INVISIBLE);
                } else if (position == 1) {

                    holder.binding.copyText.setVisibility(GONE);
                    holder.binding.guideBtn.setOnClickListener(v -> onFinishClick(v));
                    holder.binding.scanLogin.setVisibility(VISIBLE);
                    holder.binding.scanLogin.setOnClickListener(v -> onStartScanClick(v));

                    int guide_1 = AppState.isPrivacyAccepted() ? R.drawable.global_guide_2 : R.drawable.guide_2;
                    holder.binding.guideImg.setImageResource(guide_1);
                    holder.binding.guideBtn.setText(R.string.finish);
                    holder.binding.guideDesc1.setText(R.string.start_on_window);
                    holder.binding.guideDesc2.setText(R.string.click_right_top);
                    holder.binding.guideDesc2.setTypeface(Typeface.DEFAULT_BOLD);
                    // The alpha byte ff makes this text fully opaque; the guideDesc3 colour below
                    // uses 80 (128/255, about 50 %) for a lighter secondary line.
                    holder.binding.guideDesc2.setTextColor(Color.parseColor("#ff020614"));
                    holder.binding.guideDesc3.setText(R.string.login_app_and_pc_same_account);
                    holder.binding.guideDesc3.setTypeface(Typeface.DEFAULT);
                    holder.binding.guideDesc3.setTextColor(Color.parseColor("#80020614"));
                    holder.binding.guideDesc3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }

            // The "installed" button on page 0 moves to page 1, which is the only forward path
            // because swiping is off.
            private void onNextClick(View v) {
                binding.viewPager.setCurrentItem(1);
            }

            private void onFinishClick(View v) {
                hide();
            }

            // Casts the clicked view's context to Activity, so this view must be hosted in an
            // Activity context.
            private void onStartScanClick(View v) {
                ScanUtils.startScan((Activity) v.getContext());
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // The empty handler makes the header clickable, so taps on it are consumed instead of
        // reaching views underneath.
        binding.header.setOnClickListener(v -> onEmptyClick(v));
        binding.back.setOnClickListener(v -> onPreviousClick(v));
        binding.exit.setOnClickListener(v -> onCloseClick(v));

    }

    /**
     * Example: from page 1, getCurrentItem() is 1, so the pager moves to page 0; from page 0 the
     * value is below 1 and the overlay hides instead.
     */
    private void onPreviousClick(View view) {
        if (binding.viewPager.getCurrentItem() < 1) {
            hide();
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
        }
    }

    private void onCloseClick(View view) {
        hide();
    }

    private static void onEmptyClick(View view) {
    }

    private class GuideItemHolder extends RecyclerView.ViewHolder {
        public GuideItem2Binding binding;

        public GuideItemHolder(GuideItem2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Resets to page 0 without animation after hiding, so the jump is not visible and the next
     * show() starts at the first page.
     */
    public void hide() {
        this.setVisibility(GONE);
        binding.viewPager.setCurrentItem(0, false);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
