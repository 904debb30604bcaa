/*
 * Shows a bottom sheet titled with a device's display name, listing menu items in a four-column
 * grid. The constructor keeps the device, the item list and the callback, and onCreate binds the
 * views and the adapter. Tapping a cell passes the device and the tapped item to the callback,
 * then dismisses the sheet.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.device.CloudDevice;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class HomeItemMenuPopup extends BottomPopupView {

    private TextView titleView;

    private RecyclerView recyclerView;
    private CloudDevice device;
    private  List<BaseItem> items;
    private OnMenuItemCallback itemClickListener;

    /**
     * Receives the device the popup was opened for, together with the chosen item.
     */
    public interface OnMenuItemCallback{
        void callback(CloudDevice device, BaseItem item);
    }

    public HomeItemMenuPopup(Context context, CloudDevice device, List<BaseItem> items,OnMenuItemCallback itemClickListener) {
        super(context);
        this.device = device;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_item_menu_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setupView();
        initData();
    }

    private void setupView() {
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycler_view);

        titleView.setText(device.getDisplayName());
        // Four cells per row; the adapter draws directly from the list passed to the constructor.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        MenuAdapter adapter = new MenuAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);
    }

    /**
     * The callback is invoked before dismiss is called, with the item read from the adapter at the
     * tapped position.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        BaseItem item = (BaseItem) adapter.getItem(position);
        itemClickListener.callback(device,item);
        dismiss();
    }

    private void initData() {

    }


    class MenuAdapter extends BaseQuickAdapter<BaseItem,BaseViewHolder>{

        public MenuAdapter(List<BaseItem> data) {
            super(R.layout.menu_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseItem item) {
            bindItem(helper, item);
        }

        /**
         * Each cell shows the item's name and its icon resource.
         */
        protected void bindItem(BaseViewHolder helper, BaseItem item) {
            helper.setText(R.id.name,item.name);
            ImageView icon = helper.getView(R.id.icon);
            icon.setImageResource(item.iconRes);
        }
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
    }

    @Override
    protected void onDismiss() {

    }
}
