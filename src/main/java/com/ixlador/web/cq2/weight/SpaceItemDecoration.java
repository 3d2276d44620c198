/*
 * Sets per-item offsets for a grid-like RecyclerView from four values given once at construction.
 * The column comes from the adapter position modulo spanCount, so it matches the grid only when
 * each item takes one span.
 */
package com.ixlador.web.cq2.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: left on the first column, right on the last column, top on every row but the
 * first.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int top;
    private final int spanCount;

    public SpaceItemDecoration(int left, int right, int top, int spanCount) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, keep whatever offsets
        // outRect already holds.
        if (position < 0) return;
        // With spanCount 3, position 4 is column 1, so it gets no side space but does get the top
        // space, because 4 >= 3.
        int column = position % spanCount;
        outRect.left = column == 0 ? left : 0;
        outRect.right = column == spanCount - 1 ? right : 0;
        outRect.top = position >= spanCount ? top : 0;
    }
}
