/*
 * A bubble popup attached to an anchor that lists PopItem rows (a name and an icon) in a
 * RecyclerView. Clicking a row passes its name and position to the caller's OnItemSelectListener
 * and then dismisses the popup. The row layout is supplied by the caller and must contain views
 * with the ids device_name and icon, which PopItemAdapter fills.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopWindow extends BubbleAttachPopupView {

    /**
     * The adapter displays this list and onItemClicked indexes into it, so a clicked position
     * always maps to the shown item.
     */
    private List<PopItem> mList = new ArrayList<>();
    private Context mContext;

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_menu_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // mContext is the constructor's context, stored before onCreate runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setPadding(0, 0, 0, 0);
        PopItemAdapter adapter = new PopItemAdapter(mList, itemLayoutId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);
        // bubble colours and dimensions
        setBubbleBgColor(Color.parseColor("#ffffff"));
        setBubbleShadowColor(Color.parseColor("#40000000"));
        setBubbleShadowSize((int) DensityUtils.dp2px(getContext(), 4));
        setArrowWidth((int) DensityUtils.dp2px(getContext(), 12));
        setArrowHeight((int) DensityUtils.dp2px(getContext(), 8));
        setBubbleRadius((int) DensityUtils.dp2px(getContext(), 6));
        setArrowRadius((int) DensityUtils.dp2px(getContext(), 1));

    }

    private void onItemClicked(BaseQuickAdapter adapter, View v, int position) {
        callback.callback(mList.get(position).name, position);
        dismiss();
    }

    private OnItemSelectListener callback;
    private int itemLayoutId;

    public ListPopWindow(Context context, int itemLayoutId, List<PopItem> list, OnItemSelectListener callback) {
        super(context);
        this.mContext = context;
        // Copies the caller's items into a new list, so later additions or removals in the
        // caller's list do not reach the popup.
        mList.addAll(list);
        this.callback = callback;
        this.itemLayoutId = itemLayoutId;
    }

    static class PopItemAdapter extends BaseQuickAdapter<PopItem, BaseViewHolder> {

        public PopItemAdapter(List<PopItem> list, int layout) {
            super(layout, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, PopItem item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, PopItem item) {
            // item.icon is a drawable resource id, set directly on the row's ImageView.
            helper.setText(R.id.device_name, item.name);
            ImageView icon = helper.getView(R.id.icon);
            icon.setImageResource(item.icon);
        }
    }

    public interface OnItemSelectListener {
        void callback(String name, int index);
    }

    /**
     * Plain holder for one row: id, display name and drawable resource id.
     */
    public static class PopItem {
        public PopItem(int id, String name, int icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        public int id;
        public String name;
        public int icon;
    }
}
