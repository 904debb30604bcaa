/*
 * Provides RecyclerView decorations that add space around items: one gives every item a fixed
 * inset, and a grid variant splits the horizontal gaps by column.
 */
package com.prinono.cloud.core.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorations {

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        public SpacesItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public SpacesItemDecoration() {
        }

        public static SpacesItemDecoration create(int left, int top, int right, int bottom) {
            return new SpacesItemDecoration(left, top, right, bottom);
        }


        /**
         * Every item gets the same four insets, so neighbouring items are separated by the sum of
         * their facing insets, such as one item's bottom plus the next item's top.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }

    public static class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;

        /**
         * @param left      每格左边间距
         * @param right     每格右边间距
         * @param bottom    每格底部间距
         */
        public GridSpacesItemDecoration(int spanCount, int left, int top, int right, int bottom) {
            this.spanCount = spanCount;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); //获取每个view在parent的位置
            // spanCount must be positive, because a zero makes this remainder throw
            // ArithmeticException.
            int column = position % spanCount; // 知道在第几列了
            // With spanCount 3 and left and right both 30, column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, and column 2 gets 10 and 30. Facing insets between columns
            // add up to 30 and every cell gives up 40 in total, so cells stay the same width.
            // Integer division truncates when the values do not divide evenly.
            outRect.left = left - column * left / spanCount;
            outRect.right = (column + 1) * right / spanCount;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }

}
