/*
 * Lets the user pick two or more recordings, order them and set a delay per file, then asks the
 * device's record controller to merge them. The popup has two stages that share selectedItems. In
 * the first stage, the selection list toggles MergeItems in and out of selectedItems, and the
 * start button switches to a draggable edit list that shows the same list object. A second press
 * of start sends each file's id and delay in the edit list's order, and the popup dismisses when
 * the result arrives. The back button leaves the edit stage first and dismisses only from the
 * selection stage.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.RecordFile;
import com.prinono.cloud.core.utils.SpaceItemDecoration;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.noober.background.drawable.DrawableCreator;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DialogRecordMergeView extends FullScreenPopupView implements OnItemDragListener {
    private RecyclerView mRecyclerView;
    private RecyclerView editRecyclerView;
    private TextView startButton;
    private TextView titleTip;
    /**
     * False in the selection stage and true in the edit stage; the back and start buttons branch
     * on it.
     */
    private boolean merging;
    private String deviceKey;
    /**
     * Passed unchanged to the merge request.
     */
    private int mIndex;
    /**
     * One item per file given to the constructor, in that order; this order is used to sort the
     * selection when the edit stage opens.
     */
    private List<MergeItem> fileItems = new ArrayList<>();
    /**
     * Holds the items in tap order during selection, in list order after start, and then in drag
     * order. The edit adapter holds this same list object, so the request follows what the user
     * sees.
     */
    private List<MergeItem> selectedItems = new ArrayList<>();
    private OnConfirmListener confirmListener;
    private MergeItemEditAdapter editAdapter;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogRecordMergeView(Context context, int index, String deviceKey, List<RecordFile> list) {
        super(context);
        addInnerContent();
        titleTip = findViewById(R.id.record_merge_title_tip);
        this.deviceKey = deviceKey;
        this.mIndex = index;
        findViewById(R.id.back_button).setOnClickListener(v -> {
            if (merging) {
                merging = false;
                titleTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                editRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                dismiss();
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view_merge);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1, 0xFFE0E0E0));
        MergeSelectAdapter mergeSelectAdapter2 = new MergeSelectAdapter();
        mRecyclerView.setAdapter(mergeSelectAdapter2);
        selectedItems.clear();
        fileItems.clear();
        // A null or empty list gives an empty selection list, and the start button stays
        // unclickable.
        if (list != null && !list.isEmpty()) {
            for (RecordFile file : list) {
                MergeItem fileItem = new MergeItem();
                fileItem.file = file;
                fileItem.selected = false;
                fileItems.add(fileItem);
            }
        }
        mergeSelectAdapter2.setNewData(fileItems);
        startButton = findViewById(R.id.record_merge_start);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!merging) {
                    // Keeps the edit stage from opening with an empty selection.
                    if (selectedItems.isEmpty()) {
                        return;
                    }
                    merging = true;
                    titleTip.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    editRecyclerView.setVisibility(View.VISIBLE);
                    // Rebuilds selectedItems in the file list's order and resets delays; e.g.
                    // files A, B, C tapped as C then A become A, C, each with delay 0.
                    List<MergeItem> selectedList = new ArrayList<>(selectedItems);
                    selectedItems.clear();
                    for (MergeItem listItem : fileItems
                            ) {
                        for (MergeItem selectedItem : selectedList
                                ) {
                            if (listItem.file.fileId.equals(selectedItem.file.fileId)) {
                                selectedItem.delay = 0;
                                selectedItems.add(selectedItem);
                            }
                        }
                    }
                    // reset moves the highlight back to the first row before the list is shown
                    // again.
                    editAdapter.reset();
                    editAdapter.setNewData(selectedItems);
                    editAdapter.notifyDataSetChanged();
                } else {
                    // The LinkedHashMap keeps the edit list's order for the request; a repeated
                    // fileId would keep one entry, holding the later delay.
                    Map<String, Integer> fileMap = new LinkedHashMap<>();
                    for (MergeItem s : selectedItems
                            ) {
                        fileMap.put(s.file.fileId, s.delay);
                    }
                    LinkCoreManager.getInstance().getMediaController()
                            .getRecordController(deviceKey)
                            .sendOperationWithFiles(22, mIndex, fileMap, new OperateResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    ToastUtils.show(ResourceUtils.getString(success ? R.string.merge_success : R.string.merge_fail));
                                    dismiss();
                                    if (success && confirmListener != null) {
                                        confirmListener.onConfirm();
                                    }
                                }
                            });
                }
            }
        });
        // Called after setOnClickListener because setting a click listener makes the view
        // clickable again; called earlier, it would leave the button active with nothing selected.
        updateStartButton();
        editRecyclerView = findViewById(R.id.recycler_view_merge_edit);
        editRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        editRecyclerView.addItemDecoration(new SpaceItemDecoration(1, 0xFFE0E0E0));
        // Built over selectedItems itself, so reset and setNewData later work on the same list.
        editAdapter = new MergeItemEditAdapter(selectedItems);
        editRecyclerView.setAdapter(editAdapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(editAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(editRecyclerView);
        // enable dragging by the select icon
        editAdapter.enableDragItem(itemTouchHelper, R.id.record_merge_select, false);
        editAdapter.setOnItemDragListener(this);
    }

    @Override
    protected void doShowAnimation() {
        if (popupInfo == null) {
            return;
        }

        // The shadow animates only without blur; otherwise the blur animates, and the content
        // animates in either case.
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) {
            shadowBgAnimator.animateShow();
        }else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_record_merge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    private void updateStartButton() {
        float radius = DensityUtils.dp2px(getContext(), 4);
        // With fewer than two files selected, the button is unclickable and gets one pair of
        // pressed and normal colors; with two or more, it is clickable and gets another pair. The
        // edit stage does not call this, so the button keeps the state it had when start was
        // pressed.
        if (selectedItems.size() < 2) {
            Drawable dr2 = new DrawableCreator.Builder()
                    .setCornersRadius(radius)
                    .setPressedSolidColor(Color.parseColor("#4CB4B6BF"), Color.parseColor("#B4B6BF"))
                    .build();
            startButton.setClickable(false);
            startButton.setBackground(dr2);
        } else {
            Drawable dr1 = new DrawableCreator.Builder()
                    .setCornersRadius(radius)
                    .setPressedSolidColor(Color.parseColor("#4C4C70FF"), Color.parseColor("#4C70FF"))
                    .build();
            startButton.setClickable(true);
            startButton.setBackground(dr1);
        }
    }

    class MergeSelectAdapter extends BaseQuickAdapter<MergeItem, BaseViewHolder> {
        public MergeSelectAdapter() {
            super(R.layout.item_tool_record_mergelist);
        }

        @Override
        protected void convert(BaseViewHolder helper, MergeItem item) {
            helper.setText(R.id.record_file_name, item.file.fileName);
            if (item.selected) {
                helper.setImageResource(R.id.record_merge_select, R.mipmap.record_select);
            } else {
                helper.setImageResource(R.id.record_merge_select, R.mipmap.record_unselect);
            }
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag, updates the icon on this holder and keeps selectedItems in
                    // step with it; the contains check prevents a double entry.
                    item.selected = !item.selected;
                    if (item.selected) {
                        helper.setImageResource(R.id.record_merge_select, R.mipmap.record_select);
                    } else {
                        helper.setImageResource(R.id.record_merge_select, R.mipmap.record_unselect);
                    }
                    if (!item.selected) {
                        selectedItems.remove(item);
                    } else {
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }
                    }
                    updateStartButton();
                }
            });
        }
    }

    public class MergeItemEditAdapter extends BaseItemDraggableAdapter<MergeItem, BaseViewHolder> {
        /**
         * Only reset writes it, so it stays 0, and the first row is always the highlighted one,
         * whatever item is dragged there.
         */
        private int highlightedPosition;

        public MergeItemEditAdapter(List<MergeItem> list) {
            super(R.layout.item_tool_record_mergelist_edit, list);
        }

        public void reset() {
            highlightedPosition = 0;
        }

        @Override
        protected void convert(BaseViewHolder helper, MergeItem item) {
            helper.setText(R.id.record_file_name, item.file.fileName);
            // Each bind adds another DelayTextWatcher to the field, and turning off recycling
            // keeps a view from carrying a watcher bound to a different item.
            helper.setIsRecyclable(false);
            // The text is set before the watcher is added, so this bind does not trigger it.
            helper.setText(R.id.record_time_value, String.valueOf(item.delay));
            ((EditText) helper.getView(R.id.record_time_value)).addTextChangedListener(new DelayTextWatcher(item));
            // The delay controls show on the highlighted row and on any row whose delay is already
            // non-zero.
            if ((helper.getLayoutPosition() == highlightedPosition) || (item.delay != 0)) {
                helper.setVisible(R.id.record_merge_delay_layout, true);
            } else {
                helper.setVisible(R.id.record_merge_delay_layout, false);
            }
            if (helper.getLayoutPosition() == highlightedPosition) {
                helper.itemView.setBackgroundColor(Color.parseColor("#1A4C70FF"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        }
    }

    /**
     * The drag callbacks do nothing here; the draggable adapter reorders its own list.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * Copies the typed number into the item's delay, which the second press of start reads.
     */
    class DelayTextWatcher implements TextWatcher {
        private MergeItem item;

        public DelayTextWatcher(MergeItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not used
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty or non-numeric text throws here and leaves the previous delay.
                int delay = Integer.valueOf(s.toString());
                item.delay = delay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * selected mirrors membership in selectedItems, and delay is the value sent for this file in
     * the merge request.
     */
    class MergeItem {
        public RecordFile file;
        public int delay;
        public boolean selected;
    }
}
