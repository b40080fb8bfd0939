/*
 * Works with a PaybyRecyclerStickyHeaderAdapter. getItemOffsets leaves room above each row that
 * starts a header group, and onDrawOver paints each header into that room. onDrawOver also paints
 * the header of the top visible row pinned to the top of the list. Header views are created once
 * per header id and cached, then rebound and remeasured each time they are needed, so one view
 * serves every draw of its group.
 */
package com.evdatro.android.widget.xrecycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a header above the first row of each header group and keeps the current group's header
 * pinned to the top while its rows scroll under it.
 */
public class PaybyRecyclerStickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final PaybyRecyclerStickyHeaderAdapter mAdapter;
    /**
     * One holder per header id; entries are never removed, so the map grows with the number of
     * distinct ids seen.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public PaybyRecyclerStickyHeaderDecoration(PaybyRecyclerStickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean hasHeader(int position) {
        // NO_POSITION covers views that are not bound to an adapter position, such as rows being
        // removed.
        return position != RecyclerView.NO_POSITION && mAdapter.getHeaderId(position) != RecyclerView.NO_ID;
    }

    private boolean startsGroup(int position) {
        // Row 0 always starts a group; any later row starts one when its id differs from the row
        // above.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    private View getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            // A null holder yields no header, and nothing is cached, so creation is tried again on
            // the next call.
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            if (holder == null) {
                return null;
            }
            mHeaderCache.put(key, holder);
        }
        // Rebound on every call, since one cached holder is drawn for different positions that
        // share an id.
        mAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        // Width matches the list exactly and height is unbounded. The header's own layout params
        // then set its size, less the list padding, defaulting to full width and wrap content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        header.measure(childWidth, childHeight);
        // Laid out at the origin; onDrawOver places it with a canvas translate instead.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader(position) && startsGroup(position)) {
            View header = getHeader(parent, position);
            // The room left equals the header's measured height; when there is no header view, no
            // room is left.
            outRect.set(0, header == null ? 0 : header.getMeasuredHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, even mid-group, and that is the pinned
            // one; any other child gets one only if it starts a group.
            if (!hasHeader(position) || (i != 0 && !startsGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            if (header == null) {
                continue;
            }
            int headerHeight = header.getMeasuredHeight();
            // Sits just above its row but never above the list top: a 40 px header over a row at
            // 100 goes to 60, and over a row at 20 goes to 0.
            int top = Math.max(0, child.getTop() - headerHeight);
            if (i == 0) {
                // the pinned header is pushed up by the next group's header
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (hasHeader(nextPosition) && startsGroup(nextPosition)
                            && mAdapter.getHeaderId(nextPosition) != mAdapter.getHeaderId(position)) {
                        // Keeps the pinned header's bottom at or above the next group's header,
                        // using the pinned height for both. With 40 px headers and the next row at
                        // 70, top becomes 70 - 80 = -10, so the pinned header slides up.
                        top = Math.min(top, next.getTop() - headerHeight * 2);
                        break;
                    }
                }
            }
            canvas.save();
            // The left-padding shift matches the width that getHeader reduced by the padding.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
