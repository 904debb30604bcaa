/*
 * Builds an editable list of chosen record files in a RecyclerView, where each row carries a count
 * and rows can be reordered by dragging, and sends the result as one request. setup() must be
 * called first: it looks up the device's RecordController, picks the files named in fileIds from
 * its records, installs the adapter and drag helper, and wires the confirm button. The adapter
 * changes MergeItem.count directly from the add and remove buttons and the text field. The confirm
 * handler reads items in their current order into a map of file id to count, and a successful send
 * is reported to the ConfirmCallback.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.RecordController;
import com.prinono.cloud.core.control.record.RecordFile;

import app.util.StringResources;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordMergeView implements OnItemDragListener {
    public class MergeItemEditAdapter extends BaseItemDraggableAdapter {
        public MergeItemEditAdapter(List<MergeItem> data) {
            super(R.layout.item_tool_record_mergelist_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (MergeItem) item);
        }

        /**
         * Rows are made non-recyclable so the click listeners and TextWatcher attached here stay
         * with the holder they were bound to instead of piling up on a reused EditText.
         */
        protected void bindItem(BaseViewHolder helper, MergeItem item) {
            helper.setText(R.id.record_file_name, item.file.fileName);
            helper.setIsRecyclable(false);
            EditText editText = helper.getView(R.id.record_time_value);
            // The text is set before the TextWatcher is added, so filling in the count does not
            // run afterTextChanged.
            helper.setText(R.id.record_time_value, String.valueOf(item.count));
            ImageView addView = helper.getView(R.id.record_time_add);
            ImageView removeView = helper.getView(R.id.record_time_remove);
            // A count of 0 gets the grey remove icon; the remove button still takes clicks but
            // does nothing below 1.
            if (item.count == 0) {
                removeView.setImageResource(R.mipmap.record_time_remove_grey);
            } else {
                removeView.setImageResource(R.mipmap.record_time_remove_white);
            }
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.count ++;
                    // Rebinding the whole list refreshes the count text and the remove icon.
                    notifyDataSetChanged();
                }
            });
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.count > 0) {
                        item.count --;
                        notifyDataSetChanged();
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int last = item.count;
                        // Non-numeric text, including an empty field, throws
                        // NumberFormatException; it is caught and count keeps its previous value,
                        // so clearing the field and confirming sends the earlier number.
                        item.count = Integer.valueOf(s.toString());
                        // Updates the remove icon in place when leaving 0. Rebinding would reset
                        // the field being typed in.
                        if (last == 0 && item.count != 0) {
                            removeView.setImageResource(R.mipmap.record_time_remove_white);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One row: the file and the count sent for it on confirm, starting at 0.
     */
    class MergeItem {
        public RecordFile file;
        public int count;
        public boolean selected;
    }

    private RecyclerView mRecyclerView;
    private MergeItemEditAdapter adapter;
    /**
     * Passed to the adapter, which keeps this same list, so drag reordering and count edits are
     * what the confirm handler reads.
     */
    private List<MergeItem> items = new ArrayList<>();
    private TextView confirmButton;
    private int mIndex;
    private String deviceId;
    private ConfirmCallback confirmListener;

    private RecordController recordController;
    private ItemTouchHelper mItemTouchHelper;

    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Rows follow the order of fileIds, not of getRecords(); ids with no matching record are
     * skipped, and an id listed twice yields two rows. items is cleared first, so calling this
     * again replaces the rows.
     */
    public void setup(Context context, String deviceId, int index, RecyclerView recyclerView, TextView confirmButton, List<String> fileIds) {
        this.confirmButton = confirmButton;
        items.clear();
        this.mIndex = index;
        this.deviceId = deviceId;
        this.recordController = LinkCoreManager.getInstance().getMediaController().getRecordController(deviceId);
        List<RecordFile> fileList = recordController.getRecords();
        for (String id : fileIds) {
            for (RecordFile file : fileList) {
                if (id.equals(file.fileId)) {
                    MergeItem item = new MergeItem();
                    item.file = file;
                    item.count = 0;
                    items.add(item);
                }
            }
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MergeItemEditAdapter(items);
        mRecyclerView.setAdapter(adapter);

        // Detaches the helper from an earlier setup so a repeated call leaves only one drag helper
        // on the list.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mItemTouchHelper = itemTouchHelper;

        // Drags start only from the view with id record_merge_select, not from a long press.
        adapter.enableDragItem(itemTouchHelper, R.id.record_merge_select, false);
        adapter.setOnItemDragListener(this);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedHashMap keeps the rows' current order. Two rows for the same file share
                // one key, so the later row wins: counts 2 then 3 for one id send 3.
                Map<String, Integer> facCommands = new LinkedHashMap<>();
                for (MergeItem item : items) {
                    facCommands.put(item.file.fileId, item.count);
                }
                // The callback shows a toast either way and calls confirmListener only on success.
                recordController.sendOperationWithFiles(22, mIndex, facCommands, new OperateResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        ToastUtils.showToast(StringResources.getString(success ? R.string.merge_success : R.string.merge_fail));
                        if (success && confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

    }

}
