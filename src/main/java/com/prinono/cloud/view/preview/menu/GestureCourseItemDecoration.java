/*
 * Adds horizontal spacing to content cells in the two-column gesture grid so the outer edges get
 * more space than the gap between columns. Each cell's column is derived from its distance to the
 * last title row seen, which relies on offsets being asked for in layout order. Views other than
 * the title and content ids get no offsets.
 */
package com.prinono.cloud.view.preview.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;

public class GestureCourseItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int lastTitlePosition;
    private int spanCount;
    private boolean isLandscape;

    public GestureCourseItemDecoration(int left, int top, int right, int bottom, boolean isLandscape) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.isLandscape = isLandscape;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: a title at 6 sets lastTitlePosition to 6. Position 7 (odd distance) is the left
        // cell, with landscape 34dp getting left 34 and right 17. Position 8 (even distance) is
        // the right cell, with left 17 and right 34.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int id = view.getId();
        if (layoutManager instanceof GridLayoutManager) {
            if (id == R.id.fl_title) {
                lastTitlePosition = position;
            } else {
                if (id == R.id.cl_content) {
                    if (isLandscape) {
                        if ((position - lastTitlePosition) % 2 != 0) {
                            outRect.left = left;
                            outRect.right = right / 2;
                        } else {
                            outRect.left = left / 2;
                            outRect.right = right;
                        }
                        outRect.top = top;
                        outRect.bottom = bottom;
                    } else {
                        // Portrait doubles the outer edge instead. With 8dp the left cell gets
                        // left 16 and right 4, and the right cell gets left 4 and right 16.
                        if ((position - lastTitlePosition) % 2 != 0) {
                            outRect.left = left * 2;
                            outRect.right = right / 2;
                        } else {
                            outRect.left = left / 2;
                            outRect.right = right * 2;
                        }
                        outRect.top = top;
                        outRect.bottom = bottom;
                    }
                }
            }
        }
    }
}
