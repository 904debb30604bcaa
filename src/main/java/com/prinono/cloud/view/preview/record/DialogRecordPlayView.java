/*
 * Shows a centered popup listing record items, lets the user tick items one by one or all at once,
 * and sends a play operation for each ticked item to the RecordController of the given device. The
 * list passed in is shared by reference with the adapter, so the select-all handler, the row
 * clicks and the start button all read and write the same selected flags. Each operation result
 * raises a toast and dismisses the popup. The confirm listener, if set, runs right after the
 * operations are sent rather than after their results arrive.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.RecordController;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public class DialogRecordPlayView extends CenterPopupView {
    private String playPath;
    /**
     * Called by the start button once every send has been issued; when null, nothing extra runs.
     */
    private OnConfirmListener confirmListener;
    private List<PlayRecordItem> playItems;
    private RecyclerView mRecyclerView;
    private String deviceKey;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * addInnerContent has to run first, because the findViewById lookups that follow depend on the
     * layout from getImplLayoutId having been inflated into the popup.
     */
    public DialogRecordPlayView(Context context, String name, String deviceKey, String playPath, List<PlayRecordItem> playItems) {
        super(context);
        addInnerContent();
        TextView title = findViewById(R.id.title);
        title.setText(name);
        this.playItems = playItems;
        this.playPath = playPath;
        this.deviceKey = deviceKey;
        mRecyclerView = findViewById(R.id.recycler_view_play);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        PlayRecordAdapter adapter = new PlayRecordAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(playItems);
        ImageView selectAllImg = findViewById(R.id.record_play_select_all_img);
        View selectAllView = findViewById(R.id.record_play_select_all);
        // The tag holds the select-all state and starts false, so the first tap selects every
        // item.
        selectAllView.setTag(false);
        selectAllView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    boolean select = false;
                    // The tag is read back as text, so only a tag whose text is "true" counts as
                    // selected; anything else counts as false and flips to true.
                    if (!Boolean.valueOf(v.getTag().toString())) {
                        select = true;
                    }
                    v.setTag(select);
                    if (DialogRecordPlayView.this.playItems != null) {
                        for (PlayRecordItem item : DialogRecordPlayView.this.playItems) {
                            item.selected = select;
                        }
                        // A full rebind is needed because the flags were changed directly on the
                        // shared items; with three items, for example, all three rows redraw with
                        // the new icon.
                        adapter.notifyDataSetChanged();
                    }
                    if (select) {
                        selectAllImg.setImageResource(R.mipmap.record_select);
                    } else {
                        selectAllImg.setImageResource(R.mipmap.record_unselect);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View startBtn = findViewById(R.id.record_play_start);
        startBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The controller is looked up on each tap, using deviceKey.
                RecordController recordController = LinkCoreManager.getInstance().getMediaController().getRecordController(DialogRecordPlayView.this.deviceKey);
                for (PlayRecordItem item : DialogRecordPlayView.this.playItems) {
                    if (item.selected) {
                        // One request is sent per selected item, carrying its index and the shared
                        // playPath. With nothing selected, nothing is sent, but the confirm
                        // listener still fires.
                        recordController.sendOperation(12, item.index, DialogRecordPlayView.this.playPath, new OperateResultCallback() {

                            @Override
                            public void onResult(boolean success) {
                                ToastUtils.showToast(item.name + ResourceUtils.getString(success ? R.string.start_exe : R.string.exe_fail));
                                // With several selected items, each result shows its own toast and
                                // calls dismiss again.
                                DialogRecordPlayView.this.dismiss();
                            }
                        });
                    }
                }
                // Runs synchronously after the loop, so it does not wait for any onResult.
                if (DialogRecordPlayView.this.confirmListener != null) {
                    DialogRecordPlayView.this.confirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_record_play;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * Row model: index is the value sent with the play operation, and selected is flipped by both
     * the row handler and the select-all handler.
     */
    public static class PlayRecordItem {
        public int index;
        public String name;
        public boolean selected;// 是否被选中
        public boolean isCurrentPhone;//是否为当前设备
    }

    class PlayRecordAdapter extends BaseQuickAdapter<PlayRecordItem, BaseViewHolder> {

        public PlayRecordAdapter() {
            super(R.layout.item_tool_record_playlist);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PlayRecordItem item) {
            bindPlayItem(baseViewHolder, item);
        }

        /**
         * Sets the name, shows the current-device marker only for items flagged isCurrentPhone,
         * and draws the tick from selected.
         */
        protected void bindPlayItem(BaseViewHolder helper, PlayRecordItem item) {
            String name = item.name;
            helper.setText(R.id.play_index_name, name);
            if (item.isCurrentPhone) {
                helper.setVisible(R.id.record_current_phone, true);
            } else {
                helper.setVisible(R.id.record_current_phone, false);
            }
            if (item.selected) {
                helper.setImageResource(R.id.record_play_select, R.mipmap.record_select);
            } else {
                helper.setImageResource(R.id.record_play_select, R.mipmap.record_unselect);
            }
            // The row click flips this item's flag and redraws only this row's icon. The
            // select-all tag and icon are left as they are.
            helper.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    if (item.selected) {
                        helper.setImageResource(R.id.record_play_select, R.mipmap.record_select);
                    } else {
                        helper.setImageResource(R.id.record_play_select, R.mipmap.record_unselect);
                    }
                }
            });
        }
    }
}
