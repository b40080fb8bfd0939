/*
 * Item decoration that spaces grid cells by column, splitting spacingH so every column keeps the
 * same width. Each call derives the column from the adapter position modulo spanCount. The public
 * includeEdge flag is read on every call and decides whether the outer edges and the first row
 * also get spacing.
 */
package com.evdatro.android.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacingH;
    private int spacingV;
    private int spanCount;
    public boolean includeEdge = false;

    /**
     * @param spanCount 列数
     * @param spacingH  列表项水平间距
     * @param spacingV  列表项垂直间距
     */
    public GridSpacingItemDecoration(int spanCount, int spacingH, int spacingV) {
        this.spanCount = spanCount;
        this.spacingH = spacingH;
        this.spacingV = spacingV;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, spanCount 3 and spacingH 30 give left/right offsets of 30/10, 20/20 and
            // 10/30, so every gap sums to 30.
            outRect.left = spacingH - column * spacingH / spanCount;
            outRect.right = (column + 1) * spacingH / spanCount;
            if (position < spanCount) {
                outRect.top = spacingV;
            }
            outRect.bottom = spacingV;
        } else {
            // Without edges the same values give 0/20, 10/10 and 20/0, spacing only the inner
            // gaps, and vertical spacing starts from the second row.
            outRect.left = column * spacingH / spanCount;
            outRect.right = spacingH - (column + 1) * spacingH / spanCount;
            if (position >= spanCount) {
                outRect.top = spacingV;
            }
        }
    }
}
