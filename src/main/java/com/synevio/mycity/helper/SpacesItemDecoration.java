/*
 * Adds equal gaps around and between the columns of a grid whose items have a fixed width.
 */
package com.synevio.mycity.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private float mItemSize;

    public SpacesItemDecoration(int mSpanCount, int mItemSize) {
        this.mSpanCount = mSpanCount;
        this.mItemSize = mItemSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int column = position % mSpanCount;
        // Free width shared equally between the gaps around and between the columns
        int spacing = (int) (parent.getWidth() - (mItemSize * mSpanCount)) / (mSpanCount + 1);

        // Example: a width of 1080, 2 columns and an item size of 500 give spacing (1080 - 1000) /
        // 3 = 26. Column 0 gets left 26 and right 13, and column 1 gets left 13 and right 26, so
        // every gap is 26 wide. Only the first row gets a top gap.
        outRect.left = spacing - column * spacing / mSpanCount;
        outRect.right = (column + 1) * spacing / mSpanCount;
        if (position < mSpanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
