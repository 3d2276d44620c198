package com.ixlador.web.cq2.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing shared out so that every column keeps the same width: the edge spaces are split
 * across the columns, and every row gets the top space.
 */
public class SpaceItemDecorationTwo extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int top;
    private final int spanCount;

    public SpaceItemDecorationTwo(int left, int right, int top, int spanCount) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % spanCount;
        outRect.left = left - column * left / spanCount;
        outRect.right = (column + 1) * right / spanCount;
        outRect.top = top;
    }
}
