/*
 * Shows strings as a vertical wheel that is exactly five 40dp rows tall and snaps the nearest row
 * into place after a scroll. The adapter puts two empty padding rows before and after the strings,
 * so adapter position p holds item p − 2. getCurrentItem turns the scroll offset into an item
 * index by dividing it by the row height. setStringItemList replaces the content and scrolls back
 * to the top, which puts the first item in the middle row.
 */
package com.ld.projectcore.view.recyclerwheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.projectcore.databinding.ViewNorRecyclerWheelViewBinding;
import com.ld.projectcore.databinding.ViewPaddingRecyclerWheelViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: five rows show, the middle one is the current item, and a fling snaps to a row.
 * Empty padding rows above and below let the first and last items reach the middle.
 */
public class StringRecyclerWheelView extends RecyclerView {
    private static final int VISIBLE_ROWS = 5;
    /**
     * With five rows showing, the middle row has two rows above it, so two padding rows put the
     * first item in the middle at scroll offset 0.
     */
    private static final int PADDING_ROWS = VISIBLE_ROWS / 2;
    private final int rowHeight;
    private final List<String> items = new ArrayList<>();

    public StringRecyclerWheelView(@NonNull Context context) {
        this(context, null);
    }

    public StringRecyclerWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 40dp converted to pixels, e.g. density 2.75 gives 110 px. The measured height and every
        // row use this value, which keeps the offset-to-index division exact.
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setLayoutManager(new LinearLayoutManager(context));
        new LinearSnapHelper().attachToRecyclerView(this);
        setAdapter(new WheelAdapter());
    }

    public void setStringItemList(List<String> list) {
        items.clear();
        items.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(0);
    }

    /** The index of the item in the middle row. */
    public int getCurrentItem() {
        if (items.isEmpty()) {
            return -1;
        }
        // Offset k × rowHeight puts item k in the middle. With rowHeight 110 and offset 340: 340 /
        // 110 = 3.09, rounded to 3. Rounding absorbs an offset the snap has not fully settled, and
        // the clamp keeps the index within the list.
        int index = Math.round(computeVerticalScrollOffset() / (float) rowHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Whatever height the parent offers, the view is measured at exactly five rows.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    private class WheelAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // For example, with 3 items, positions 0 and 1 are padding, 2 to 4 are items, and 5
            // and 6 are padding.
            return position < PADDING_ROWS || position >= PADDING_ROWS + items.size() ? ItemTypes.typePadding : ItemTypes.typeItem;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup root = viewType == ItemTypes.typePadding
                    ? ViewPaddingRecyclerWheelViewBinding.inflate(inflater, parent, false).getRoot()
                    : ViewNorRecyclerWheelViewBinding.inflate(inflater, parent, false).getRoot();
            // Every row, padding included, gets the same fixed height, which the index calculation
            // depends on.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            return new ViewHolder(root) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == ItemTypes.typeItem) {
                // Subtracts the padding rows to map the adapter position back to the item list.
                ViewNorRecyclerWheelViewBinding.bind(holder.itemView).tvContent.setText(items.get(position - PADDING_ROWS));
            }
        }

        @Override
        public int getItemCount() {
            return items.size() + PADDING_ROWS * 2;
        }
    }
}
