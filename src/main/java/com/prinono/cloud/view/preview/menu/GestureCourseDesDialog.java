/*
 * Shows the gesture tutorial as an XPopup view with a two-column grid. onCreate binds the layout,
 * underlines the study-video text and wires the close icon, then runs initData before
 * setupRecyclerView, because the adapter is built from the list that initData fills. initData
 * picks landscape or portrait artwork and inserts two section headers. The grid gives headers and
 * the footer both columns and each content cell one. show builds the popup so that a touch outside
 * it does not dismiss it.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogGestureCourseDesBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.util.DensityUtils;
import app.util.KeyboardUtils2;

import java.util.ArrayList;

public class GestureCourseDesDialog extends BasePopupView {
    private DialogGestureCourseDesBinding binding;
    private RvGestureCourseAdapter adapter;
    private ArrayList<GestureCourseItem> items;
    /**
     * Parallel to titleResIds and descResIds by index. initData reads the same index from all
     * three, so each array needs at least titleResIds.length (11) entries. framePortraitResIds
     * below is the portrait counterpart.
     */
    private int[] frameResIds = new int[]
            {R.mipmap.gesframe1, R.mipmap.gesframe2, R.mipmap.gesframe3, R.mipmap.gesframe12, R.mipmap.gesframe4,
                    R.mipmap.gesframe5, R.mipmap.gesframe7, R.mipmap.gesframe8,R.mipmap.gesframe10, R.mipmap.gesframe11,R.mipmap.gesframe13};
    private int[] framePortraitResIds = new int[]
            {R.mipmap.gesframe1por,R.mipmap.gesframe2por,R.mipmap.gesframe3por,R.mipmap.gesframe4por,R.mipmap.gesframe5por,
                    R.mipmap.gesframe6por,R.mipmap.gesframe7por,R.mipmap.gesframe8por,R.mipmap.gesframe9por,R.mipmap.gesframe10por,R.mipmap.gesframe11por};
    private int[] titleResIds = new int[]
            {R.string.gesture_title1, R.string.gesture_title2, R.string.gesture_title3, R.string.gesture_title12,
                    R.string.gesture_title4, R.string.gesture_title5, R.string.gesture_title7, R.string.gesture_title8,R.string.gesture_title10,R.string.gesture_title11,
             R.string.gesture_title13};
    private int[] descResIds = new int[]
            {R.string.gesture_des1, R.string.gesture_des2, R.string.gesture_des3, R.string.gesture_des12,
                    R.string.gesture_des4, R.string.gesture_des5, R.string.gesture_des7, R.string.gesture_des8,R.string.gesture_des10,R.string.gesture_des11,
             R.string.gesture_des13};
    /**
     * The one-argument constructor keeps these defaults: no scrolling, landscape artwork.
     */
    private boolean scrollToEnd = false;
    private boolean isLandscape = true;

    public GestureCourseDesDialog(@NonNull Context context) {
        super(context);
    }

    public GestureCourseDesDialog(@NonNull Context context, boolean scrollToEnd, boolean isLandscape) {
        super(context);
        this.scrollToEnd = scrollToEnd;
        this.isLandscape = isLandscape;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.dialog_gesture_course_des;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DialogGestureCourseDesBinding.bind(getPopupContentView());
        binding.tvStudyVideo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        initData();
        setupRecyclerView();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Builds 11 content items at indexes 0–10. Adding the first header at 0 shifts them to 1–11.
     * The second header, added at 6, then follows the first five content items, so the sections
     * hold five and six entries and the list holds 13 items.
     */
    private void initData() {
        items = new ArrayList<>();
        for (int i = 0; i < titleResIds.length; i++) {
            // Picks the frame image by index from the landscape or portrait array, according to
            // isLandscape.
            GestureCourseItem item = new GestureCourseItem(titleResIds[i], descResIds[i], isLandscape ? frameResIds[i] : framePortraitResIds[i]);
            item.setItemType(GestureCourseItem.TYPE_CONTENT);
            items.add(item);
        }

        GestureCourseItem mouse = new GestureCourseItem(R.string.gesture_rv_title1, GestureCourseItem.TYPE_TITLE);
        GestureCourseItem key = new GestureCourseItem(R.string.gesture_rv_title2, GestureCourseItem.TYPE_TITLE);
        items.add(0, mouse);
        items.add(6, key);
    }

    @Override
    protected void doDismissAnimation() {
        // Hides the soft keyboard on the host window as the popup closes.
        super.doDismissAnimation();
        KeyboardUtils2.hideSoftInput(getHostWindow());
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        binding.rvGesture.setLayoutManager(gridLayoutManager);
        // Portrait uses 8dp and landscape 34dp for left, right and bottom, with top 0.
        // GestureCourseItemDecoration then halves or doubles these per column.
        if (!isLandscape) {
            int tem = (int) DensityUtils.dp2px(8);
            binding.rvGesture.addItemDecoration(new GestureCourseItemDecoration(tem, 0, tem, tem, isLandscape));

        } else {
            int tem = (int) DensityUtils.dp2px(34);
            binding.rvGesture.addItemDecoration(new GestureCourseItemDecoration(tem, 0, tem, tem, isLandscape));

        }
        adapter = new RvGestureCourseAdapter(items, isLandscape);
        binding.rvGesture.setAdapter(adapter);
        // Inflated without a parent. Landscape and portrait use separate footer layouts.
        View footView = LayoutInflater.from(getContext()).inflate(isLandscape ? R.layout.item_rv_gesture_content_foot : R.layout.item_rv_gesture_content_foot_por, null, false);
        adapter.setFooterViewAsFlow(false);
        adapter.addFooterView(footView);
        // Title rows span both columns and content rows one, so the content items after each
        // header pair up into rows.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                GestureCourseItem item = (GestureCourseItem) adapter.getItem(position);
                // A null item, as for a position outside the data list such as the footer, takes
                // both columns.
                if (item == null) {
                    return 2;
                }
                switch (item.getItemType()) {
                    case GestureCourseItem.TYPE_TITLE:
                        return 2;
                    case GestureCourseItem.TYPE_CONTENT:
                        return 1;
                }
                return 2;
            }
        });
        // With 13 items, position 13 is the footer just past the data, so the scroll reaches the
        // very bottom.
        if (scrollToEnd) {
            binding.rvGesture.smoothScrollToPosition(items.size());
        }
    }

    public static void show(Context activity, boolean scrollToEnd, boolean isLandscape) {
        XPopup.Builder builder = new XPopup.Builder(activity);
        GestureCourseDesDialog gestureCourseDesDialog = new GestureCourseDesDialog(activity, scrollToEnd, isLandscape);
        gestureCourseDesDialog = (GestureCourseDesDialog) builder.dismissOnTouchOutside(false).hasStatusBarShadow(false).asCustom(gestureCourseDesDialog);
        gestureCourseDesDialog.show();
    }
}
