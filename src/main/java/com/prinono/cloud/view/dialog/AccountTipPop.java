/*
 * Popup anchored to another view that lists string tips in a vertical RecyclerView. The list given
 * to the constructor is handed to the adapter in onCreate, and the callbacks read tips back from
 * the adapter's data. Tapping a row reports that tip to the Listener. Tapping a row's close button
 * reports the adapter's list together with that tip, and any removal is left to the listener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class AccountTipPop extends AttachPopupView {

    private RecyclerView recyclerView;
    private AccountTipAdapter adapter;
    private List<String> data;
    private Listener listener;

    public interface Listener {
        void onTipClick(String tip);
        void onTipClose(List<String> data,String currentTip);
    }

    public AccountTipPop(Context context, List<String> data,Listener listener) {
        super(context);
        this.data = data;
        this.listener=listener;
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_account_tip;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (RecyclerView) findViewById(R.id.rcy_account_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccountTipAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback is skipped when no listener was given. The tip is taken from the
                // adapter's data at the tapped position.
                if (listener != null) {
                    listener.onTipClick(AccountTipPop.this.adapter.getData().get(position));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child with id close triggers onTipClose, and any other child click is
                // ignored here.
                if (view.getId()==R.id.close && listener != null) {
                    listener.onTipClose(adapter.getData(),AccountTipPop.this.adapter.getData().get(position));
                }
            }
        });

        // applyBg() runs first, then the background is replaced. The dark xpopup colour is used when
        // popupInfo.isDarkTheme is true, the light one otherwise, and popupInfo.borderRadius is passed along.
        applyBg();
        attachPopupContainer.setBackground(XPopupUtils.createDrawable( getResources().getColor(popupInfo.isDarkTheme ?R.color._xpopup_dark_color:R.color._xpopup_light_color),
                popupInfo.borderRadius));

    }

}
