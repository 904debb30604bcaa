// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter: rows are reordered by dragging a handle view.
package com.chad.library.adapter.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** A row is dragged from its toggle view: on touch, or on a long press when dragOnLongPress. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    /**
     * With toggleViewId 0 the whole row is the drag handle here; the library binds no handle then
     * and leaves the drag to ItemTouchHelper's long press.
     */
    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    public boolean isItemDraggable() {
        return itemTouchHelper != null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper == null || getItemViewType(position) == FOOTER_VIEW) return;
        View toggle = toggleViewId != 0 ? holder.getView(toggleViewId) : holder.itemView;
        if (toggle == null) return;
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition(), to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(from, to);
        if (onItemDragListener != null) onItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
    }
}
