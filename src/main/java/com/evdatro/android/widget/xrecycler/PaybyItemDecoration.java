/*
 * Item decoration that reserves a gap after each RecyclerView item, below it in vertical mode and
 * to its right in horizontal mode, and fills that gap with a solid-colour strip. getItemOffsets
 * and the draw methods both read the size for each position from offset, falling back to
 * itemOffset, so the strip matches the reserved space. The noDraw and noPadding sets of layout
 * positions, filled by the chainable setters, turn off drawing or side insets for single items.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.view.R;

import java.util.HashSet;
import java.util.Set;

public class PaybyItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private int mOrientation;

    private int paddingLeft;
    private int paddingRight;

    /**
     * Strip colour comes from a resource at construction and can be changed by setColor.
     */
    private ColorDrawable divider;

    /**
     * Both sets hold adapter layout positions, as returned by getChildLayoutPosition, not child
     * indices.
     */
    private Set<Integer> noDraw = new HashSet<>();
    private Set<Integer> noPadding = new HashSet<>();
    /**
     * Default gap thickness in pixels; it starts at 0, so items without a per-index value get no
     * gap and no visible strip until it is set.
     */
    private int itemOffset;
    /**
     * Thickness for single positions that overrides itemOffset, for example index 3 mapped to 20
     * px.
     */
    private SparseIntArray offset = new SparseIntArray();

    public PaybyItemDecoration(Context context, int orientation) {
        divider = new ColorDrawable(context.getResources().getColor(R.color.widget_common_color_f7f7f7));
        setOrientation(orientation);
        paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dimens_16dp);
        paddingRight = context.getResources().getDimensionPixelSize(R.dimen.dimens_16dp);
    }

    public PaybyItemDecoration(Context context) {
        this(context, VERTICAL_LIST);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public PaybyItemDecoration setColor(int color) {
        divider.setColor(color);
        return this;
    }

    public PaybyItemDecoration setNeedNotDraw(int index) {
        noDraw.add(index);
        return this;
    }

    public PaybyItemDecoration setNeedDraw(int index) {
        noDraw.remove(index);
        return this;
    }

    public PaybyItemDecoration clearNeedNotDraw() {
        noDraw.clear();
        return this;
    }

    public PaybyItemDecoration setNoPadding(int index) {
        noPadding.add(index);
        return this;
    }

    public PaybyItemDecoration clearNoPadding() {
        noPadding.clear();
        return this;
    }

    public PaybyItemDecoration setLinePadding(int padding) {
        setLinePaddingLeft(padding);
        setLinePaddingRight(padding);
        return this;
    }

    public PaybyItemDecoration setLinePaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public PaybyItemDecoration setLinePaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    public PaybyItemDecoration setItemOffsets(int itemOffset) {
        this.itemOffset = itemOffset;
        return this;
    }

    public PaybyItemDecoration addItemOffsetOfIndex(int index, int itemOffset) {
        this.offset.put(index, itemOffset);
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Drawn under the items, once per frame, for every child currently attached.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int positon = parent.getChildLayoutPosition(child);
            if (noDraw.contains(positon)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Insets are measured from the left edge of the RecyclerView and the right edge of the
            // child, and positions in noPadding span that whole range.
            int left = noPadding.contains(positon) ? 0 : paddingLeft;
            int top = child.getBottom() + params.bottomMargin;
            // Example: a child whose bottom is 200 with no margin and an offset of 2 gets a strip
            // from y 200 to 202.
            int bottom = top + offset.get(positon, itemOffset);
            int right = noPadding.contains(positon) ? child.getRight() : child.getRight() - paddingRight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal strips span the full height of the parent inside its padding and ignore
        // noPadding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int positon = parent.getChildLayoutPosition(child);

            if (noDraw.contains(positon)) {
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + offset.get(positon, itemOffset);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int realOffset;
        // Positions in noDraw still reserve 1 px, so they are never completely flush with the next
        // item.
        if (noDraw.contains(position)) {
            realOffset = 1;
        } else {
            realOffset = offset.get(position, itemOffset);
        }
        // Only the bottom or right side is set, so the first item gets no leading gap; with
        // itemOffset 2 and offset {3: 20}, position 3 gets 20 px and the rest 2 px.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, realOffset);
        } else {
            outRect.set(0, 0, realOffset, 0);
        }
    }
}
