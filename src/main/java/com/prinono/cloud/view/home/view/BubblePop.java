/*
 * Shows a bubble popup attached to an anchor, listing menu items with an icon and a name for one
 * device. The device, the items and the callback are stored by the constructor and used when
 * onCreate builds the list. Tapping a row passes the device and the tapped item to the callback,
 * then dismisses the popup.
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
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.device.CloudDevice;
import com.lxj.xpopup.core.BubbleAttachPopupView;

import app.util.DensityUtils;

import java.util.List;

public class BubblePop extends BubbleAttachPopupView {
    private List<BaseItem> items;
    private BubbleCallback callback;
    private CloudDevice device;

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_menu_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The list and its adapter are built here rather than in the constructor, because the
        // layout's views exist only once onCreate runs.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPadding(0, 0, 0, 0);
        BubbleMenuAdapter adapter = new BubbleMenuAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        // The bubble is white with a black shadow at alpha 0x40 (64/255, about 25 %); shadow,
        // arrow and corner sizes are given in dp and converted to pixels for the current density.
        setBubbleBgColor(Color.parseColor("#ffffff"));
        setBubbleShadowColor(Color.parseColor("#40000000"));
        setBubbleShadowSize((int) DensityUtils.dp2px(getContext(), 4));
        setArrowWidth((int) DensityUtils.dp2px(getContext(), 12));
        setArrowHeight((int) DensityUtils.dp2px(getContext(), 8));
        setBubbleRadius((int) DensityUtils.dp2px(getContext(), 6));
        setArrowRadius((int) DensityUtils.dp2px(getContext(), 1));


    }

    /**
     * The adapter wraps the same items list, so the click position indexes it directly; callback
     * must be non-null, and the popup dismisses after the callback returns.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        callback.callback(device, items.get(position));
        dismiss();
    }

    public interface BubbleCallback {
        void callback(CloudDevice device, BaseItem item);
    }

    public BubblePop(Context context, CloudDevice device, List<BaseItem> items, BubbleCallback callback) {
        super(context);
        this.items = items;
        this.callback = callback;
        this.device = device;
    }

    class BubbleMenuAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {

        public BubbleMenuAdapter(List<BaseItem> data) {
            super(R.layout.item_setting_menu, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BaseItem item) {
            bindItem(baseViewHolder, item);
        }

        /**
         * Binds each row's icon from item.iconRes and its label from item.name.
         */
        protected void bindItem(BaseViewHolder holder, BaseItem item) {
            ImageView id = holder.getView(R.id.icon);
            id.setImageResource(item.iconRes);
            holder.setText(R.id.name, item.name);
        }
    }

    public interface SelectCallback {
        void callback(String userId, int icon);
    }
}
