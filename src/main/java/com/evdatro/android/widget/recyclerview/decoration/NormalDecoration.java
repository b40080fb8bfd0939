package com.evdatro.android.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a vertical list: rows with the same getHeaderName share a header above the
 * first of them, and the header of the top group stays pinned. The header views come from the
 * OnDecorationHeadDraw given; a tap on a header is reported with its first row's position.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public interface OnHeaderClickListener {
        void headerClick(int pos);
    }

    public interface OnDecorationHeadDraw {
        View getHeaderView(int pos);
    }

    private OnHeaderClickListener mHeaderClickListener;
    private OnDecorationHeadDraw mHeadDraw;
    private final Map<Integer, View> mHeaderViews = new HashMap<>();
    /**
     * Where each drawn header is on screen, by the position of its group's first row.
     */
    private final Map<Integer, Rect> mHeaderRects = new HashMap<>();
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract String getHeaderName(int pos);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw headDraw) {
        mHeadDraw = headDraw;
    }

    /**
     * Drops the cached header views, so they are made again from the current data.
     */
    public void reset() {
        mHeaderViews.clear();
        mHeaderRects.clear();
    }

    public void onDestory() {
        reset();
        mHeaderClickListener = null;
        mHeadDraw = null;
    }

    private boolean startsGroup(int pos) {
        if (pos == 0) {
            return true;
        }
        String name = getHeaderName(pos);
        return name != null && !name.equals(getHeaderName(pos - 1));
    }

    private View headerView(RecyclerView parent, int pos) {
        View header = mHeaderViews.get(pos);
        if (header == null && mHeadDraw != null) {
            header = mHeadDraw.getHeaderView(pos);
            if (header == null) {
                return null;
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(pos, header);
        }
        return header;
    }

    private int groupStart(int pos) {
        while (pos > 0 && !startsGroup(pos)) {
            pos--;
        }
        return pos;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        if (pos != RecyclerView.NO_POSITION && startsGroup(pos)) {
            View header = headerView(parent, pos);
            if (header != null) {
                outRect.top = header.getMeasuredHeight();
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        mHeaderRects.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || (i != 0 && !startsGroup(pos))) {
                continue;
            }
            int headerPos = i == 0 ? groupStart(pos) : pos;
            View header = headerView(parent, headerPos);
            if (header == null) {
                continue;
            }
            int height = header.getMeasuredHeight();
            int top = i == 0 ? 0 : child.getTop() - height;
            if (i == 0 && pos + 1 < state.getItemCount() && startsGroup(pos + 1) && parent.getChildCount() > 1) {
                // the next group's header pushes the pinned one up
                top = Math.min(0, parent.getChildAt(1).getTop() - height * 2);
            }
            int left = parent.getPaddingLeft();
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            mHeaderRects.put(headerPos, new Rect(left, top, left + header.getMeasuredWidth(), top + height));
        }
    }

    private void attach(RecyclerView parent) {
        if (mRecyclerView == parent) {
            return;
        }
        mRecyclerView = parent;
        mGestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Map.Entry<Integer, Rect> entry : mHeaderRects.entrySet()) {
                    if (entry.getValue().contains((int) e.getX(), (int) e.getY())) {
                        if (mHeaderClickListener != null) {
                            mHeaderClickListener.headerClick(entry.getKey());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return mGestureDetector.onTouchEvent(e);
            }
        });
    }
}
