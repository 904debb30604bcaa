/*
 * Shows a fixed list of two gesture tips, each with a title, hint text and two images.
 * loadGuideItems builds the items and attaches a new vertical adapter to the list. GuideItem keeps
 * drawable resource ids as strings in icon and secondIcon, and bindItem parses them back to ints.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.FragmentGestureGuideBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;

import java.util.ArrayList;
import java.util.List;

public class GestureGuideFragment extends LDFragment {

    private RecyclerView recyclerView;
    /**
     * Sized for the two guide items. It is cleared on each load so that repeated loads do not
     * duplicate entries.
     */
    private List<GuideItem> listData = new ArrayList<>(2);

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return inflateBinding(inflater, parent);
    }

    protected FragmentGestureGuideBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentGestureGuideBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void initViews() {

        recyclerView = ((FragmentGestureGuideBinding) binding).recyclerView;

        loadGuideItems();
    }

    private void loadGuideItems() {

        listData.clear();
        GuideItem guideItem = new GuideItem();
        guideItem.id = 0;
        guideItem.name = getString(R.string.drag_window);
        // The drawable id is stored as a decimal string because icon is a String field; bindItem
        // turns it back into an int with Integer.parseInt.
        guideItem.icon = R.drawable.guide_gesture_drag + "";
        guideItem.hintText = getString(R.string.long_press_drag_window);
        guideItem.secondIcon = R.drawable.guide_gesture_drag1 + "";
        listData.add(guideItem);

        guideItem = new GuideItem();
        guideItem.id = 1;
        guideItem.name = getString(R.string.right_mouse_menu);
        guideItem.icon = R.drawable.guide_gesture_right_click + "";
        guideItem.hintText = getString(R.string.holding_with_one_finger);
        guideItem.secondIcon = R.drawable.guide_gesture_right_click1 + "";
        listData.add(guideItem);

        // A new adapter and layout manager are set on each load, replacing any earlier ones.
        GuideAdapter adapter = new GuideAdapter(listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Adds hint text and a second image reference to the id, name and icon that the items get from
     * BaseItem.
     */
    class GuideItem extends BaseItem {
        public String hintText;
        public String secondIcon;
    }

    class GuideAdapter extends BaseQuickAdapter<GuideItem, BaseViewHolder> {

        public GuideAdapter(List<GuideItem> data) {
            super(R.layout.recycler_view_item_gesture, data);
        }

        protected void bindItem(BaseViewHolder helper, GuideItem item) {
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.name2, item.hintText);
            ImageView imageView = helper.getView(R.id.icon);
            ImageView imageView2 = helper.getView(R.id.icon2);
            // parseInt throws if icon or secondIcon does not hold a number, so items must be
            // filled the way loadGuideItems fills them.
            imageView.setImageResource(Integer.parseInt(item.icon));
            imageView2.setImageResource(Integer.parseInt(item.secondIcon));
        }

        @Override
        protected void convert(BaseViewHolder helper, GuideItem item) {
            bindItem(helper, item);
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.gestures_guide));
    }
}
