/*
 * Shows a full-screen drop-down with a header area over a list of devices, followed by a divider
 * and two footer rows for adding a group and adding a connection. Choosing a device or either
 * footer row notifies the listener, if one is set, and then dismisses the popup. Tapping the
 * background or the header only dismisses. The header is one row tall plus the offset passed in,
 * and the list height follows the device count. The popup scrolls and fades in from the top over
 * 100 ms.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.Device;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.util.DensityUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScrollAlphaAnimator;

import java.util.List;

public class DeviceDropDownPop extends FullScreenPopupView {
    private Context mContext;
    private List<Device> mList;
    private RecyclerView mRecyclerView;
    private DeviceActionListener listener;
    /**
     * Replaced in initView by 44 dp converted to pixels, so every later use is in pixels.
     */
    float itemHeight = 44f;

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_drop_down_pop;
    }

    @Override
    protected void onCreate() {
        // initView must run before the adapter setup, because it creates the footer views added
        // below and sizes the list.
        super.onCreate();
        initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DeviceListAdapter adapter = new DeviceListAdapter(mList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Clearing first keeps the footer order fixed: the 1 px divider, then the add-group row,
        // then the add-connect row.
        adapter.removeAllFooterView();
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.line_droplist, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        adapter.addFooterView(footerView);
        adapter.addFooterView(addNewGroupView);
        adapter.addFooterView(addNewConnectView);
        initListeners();
    }

    /**
     * No header views are added to the adapter, so the click position matches the index in mList;
     * the popup dismisses whether or not a listener is set.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onDeviceSelected(mList.get(position));
        }
        dismiss();
    }

    public DeviceDropDownPop(Context context, int offset,
                             List<Device> list, DeviceActionListener listener) {
        super(context);
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
        // The offset is added to a pixel height in initView, so it is in pixels.
        this.offset = offset;
    }

    private View addNewConnectView, addNewGroupView, bgView, headerView;

    /**
     * The footers are inflated with no parent, so explicit LayoutParams give them full width and a
     * height of one row.
     */
    private void initView() {
        itemHeight = DensityUtils.dp2px(getContext(), 44);
        mRecyclerView = findViewById(R.id.recyclerView);
        addNewConnectView = LayoutInflater.from(getContext()).inflate(R.layout.view_add_new_connect, null);
        addNewGroupView = LayoutInflater.from(getContext()).inflate(R.layout.view_add_new_group, null);
        addNewConnectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) (itemHeight))));
        addNewGroupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) (itemHeight))));
        bgView = findViewById(R.id.bg);
        headerView = findViewById(R.id.header);
        // Example: at density 2, itemHeight is 88 px, and an offset of 25 gives a header 113 px
        // tall.
        headerView.getLayoutParams().height = (int) (itemHeight + offset);
        mRecyclerView.getLayoutParams().height = getListHeight();
    }

    /**
     * Field initializers run before the constructor body, so this default of 25 is always replaced
     * by the constructor's argument.
     */
    private int offset = 25 ;
    private void initListeners() {
        addNewConnectView.findViewById(R.id.add_new_pc).setOnClickListener(v -> onAddConnectClick(v));
        addNewGroupView.findViewById(R.id.add_new_group).setOnClickListener(v -> onAddGroupClick(v));
        bgView.setOnClickListener(v -> onBackgroundClick(v));
        headerView.setOnClickListener(v -> onHeaderClick(v));
    }

    private void onAddConnectClick(View v) {
        if (listener != null) {
            listener.onAddConnect();
        }
        dismiss();
    }

    private void onAddGroupClick(View v) {
        if (listener != null) {
            listener.onAddGroup();
        }
        dismiss();
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    private void onHeaderClick(View v) {
        dismiss();
    }

    // More than six devices: the list is capped at eight rows plus half a row
    private int getListHeight() {
        // Example: 3 devices give (3 + 2) × 44 = 220 dp, where the extra two rows fit the footers;
        // 7 devices give 8 × 44 + 22 = 374 dp.
        int size = mList.size();
        if (size > 6) {
            return (int) ((DensityUtils.dp2px(getContext(), 44) * 8) + (DensityUtils.dp2px(getContext(), 22)));
        } else {
            return (int) (DensityUtils.dp2px(getContext(), 44) * (size + 2));
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Scrolls and fades the content in from the top over 100 ms.
        return new ScrollAlphaAnimator(getPopupContentView(), 100, PopupAnimation.ScrollAlphaFromTop);
    }

    static class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

        public DeviceListAdapter(List<Device> data) {
            super(R.layout.device_drop_down_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Device item) {
            bindItem(baseViewHolder, item);
        }

        protected void bindItem(BaseViewHolder holder, Device item) {
            holder.setText(R.id.device_name, item.name);
            // Rows with a null deviceId keep the layout's default icon and background. Type 2 and
            // type 3 get their own icons, and any other type gets the windows icon.
            if (item.deviceId != null) {
                ImageView icon_img = holder.getView(R.id.icon_img);
                View item_bg = holder.getView(R.id.item_bg);
                if (item.type == 2) {
                    icon_img.setImageResource(R.drawable.ic_device_list_share_selected_img);
                } else if (item.type == 3) {
                    icon_img.setImageResource(R.drawable.ic_device_list_grouping_selected_img);
                } else {
                    icon_img.setImageResource(R.drawable.ic_device_list_windows_selected_img);
                }

                Device selectedDevice = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                // The background is set only when a current device exists, and the row is
                // highlighted when that device equals this item.
                if (selectedDevice != null) {
                    if (selectedDevice.equals(item)) {
                        item_bg.setBackgroundResource(R.drawable.shape_device_list_pop_item_selected);
                    } else {
                        item_bg.setBackgroundResource(R.drawable.shape_device_list_pop_item_normal);
                    }
                }
            }

            // A personal device that is offline shows the offline label; every other device shows
            // its size through the count_of_phone format.
            if (item.isPersonal() && !item.online) {
                holder.setText(R.id.off_line, mContext.getString(R.string.offline));
            } else {
                holder.setText(R.id.off_line, mContext.getString(R.string.count_of_phone, 
                        "" + item.size));

            }
        }
    }

    /**
     * Receives the three outcomes of the popup; each handler is called just before the popup
     * dismisses.
     */
    public interface DeviceActionListener {
        void onDeviceSelected(Device device);

        void onAddConnect();

        void onAddGroup();
    }
}
