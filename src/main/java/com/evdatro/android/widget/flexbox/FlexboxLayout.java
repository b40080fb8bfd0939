/*
 * Measures the children into rows in onMeasure and stores each row's views in lines and its height
 * in lineHeights. onLayout and onDraw then read those lists, so both depend on a measure pass
 * having run first. A row breaks when a child sets wrapBefore or, with wrapping on, when adding
 * the child plus a middle divider would exceed the inner width. onLayout places each row's
 * children left to right, shifted or spaced by justifyContent. onDraw paints horizontal dividers
 * between rows and vertical ones between a row's children, in the gaps left for them. GONE
 * children take no place.
 */
package com.evdatro.android.widget.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out in rows, left to right, starting a new row when a child does not fit (with
 * flexWrap 1) or asks for it with wrapBefore. justifyContent spreads a row: 0 start, 1 end,
 * 2 centre, 3 space between, 4 space around. alignSelf 2 centres a child in its row. With
 * showDivider 2 the divider drawable separates rows and the children of a row.
 */
public class FlexboxLayout extends ViewGroup {

    public static final int FLEX_WRAP_NOWRAP = 0;
    public static final int FLEX_WRAP_WRAP = 1;
    public static final int JUSTIFY_FLEX_START = 0;
    public static final int JUSTIFY_FLEX_END = 1;
    public static final int JUSTIFY_CENTER = 2;
    public static final int JUSTIFY_SPACE_BETWEEN = 3;
    public static final int JUSTIFY_SPACE_AROUND = 4;
    public static final int ALIGN_SELF_CENTER = 2;
    public static final int SHOW_DIVIDER_MIDDLE = 2;

    /**
     * By default every visible child stays on one row unless wrapBefore breaks it.
     */
    private int flexWrap = FLEX_WRAP_NOWRAP;
    private int justifyContent = JUSTIFY_FLEX_START;
    /**
     * Bit flags; only the SHOW_DIVIDER_MIDDLE bit is read.
     */
    private int showDivider;
    private Drawable dividerDrawable;
    /**
     * Rebuilt on each measure; entry i of lines matches entry i of lineHeights.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setShowDivider(int showDivider) {
        this.showDivider = showDivider;
        // Lets onDraw run only when there is both a drawable and a non-zero showDivider.
        setWillNotDraw(dividerDrawable == null || showDivider == 0);
        requestLayout();
    }

    public void setDividerDrawable(Drawable divider) {
        this.dividerDrawable = divider;
        setWillNotDraw(divider == null || showDivider == 0);
        requestLayout();
    }

    /**
     * Dividers count only with a drawable and the middle bit set, so e.g. showDivider 1 or 4 adds
     * no space.
     */
    private boolean middleDividers() {
        return dividerDrawable != null && (showDivider & SHOW_DIVIDER_MIDDLE) != 0;
    }

    private int dividerWidth() {
        // A drawable without an intrinsic size reports -1, which is clamped to 0 here.
        return middleDividers() ? Math.max(0, dividerDrawable.getIntrinsicWidth()) : 0;
    }

    private int dividerHeight() {
        return middleDividers() ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no row ever breaks for lack of room.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        lineHeights.clear();
        List<View> line = null;
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full spec with no used space, so it may be as
            // wide as the whole layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first visible child always opens a row, and wrapBefore on a row's first child
            // makes no empty row. Example: maxWidth 300, row width 200, divider 10 and child 100
            // give 310 > 300, so the child starts a new row.
            boolean newLine = line == null
                    || (line.size() > 0 && lp.wrapBefore)
                    || (flexWrap == FLEX_WRAP_WRAP && line.size() > 0 && lineWidth + dividerWidth() + w > maxWidth);
            if (newLine) {
                // Closes the finished row, recording its height and widening widest if needed.
                if (line != null) {
                    lineHeights.add(lineHeight);
                    widest = Math.max(widest, lineWidth);
                }
                line = new ArrayList<>();
                lines.add(line);
                lineWidth = 0;
                lineHeight = 0;
            }
            // A divider comes before every child of a row except the first.
            lineWidth += (line.isEmpty() ? 0 : dividerWidth()) + w;
            lineHeight = Math.max(lineHeight, h);
            line.add(child);
        }
        // Records the last row, which no later child closed; with no visible children nothing is
        // recorded and the height is only the padding.
        if (line != null) {
            lineHeights.add(lineHeight);
            widest = Math.max(widest, lineWidth);
        }
        int totalHeight = 0;
        for (int i = 0; i < lineHeights.size(); i++) {
            // Dividers sit between rows, not above the first: rows of 40 and 50 with a 2px divider
            // give 92.
            totalHeight += lineHeights.get(i) + (i > 0 ? dividerHeight() : 0);
        }
        // EXACTLY takes the given size; otherwise the widest row plus padding, capped below by an
        // AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        for (int li = 0; li < lines.size(); li++) {
            List<View> line = lines.get(li);
            int lineHeight = lineHeights.get(li);
            if (li > 0) {
                y += dividerHeight();
            }
            int used = 0;
            for (View child : line) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            used += dividerWidth() * Math.max(0, line.size() - 1);
            // An overflowing row gets no negative free space, so it starts at the left padding
            // whatever justifyContent says.
            int free = Math.max(0, innerWidth - used);
            float x = getPaddingLeft();
            // The base gap is the divider width, so the dividers drawn in onDraw land in the space
            // left here.
            float gap = dividerWidth();
            switch (justifyContent) {
                case JUSTIFY_FLEX_END:
                    x += free;
                    break;
                case JUSTIFY_CENTER:
                    x += free / 2f;
                    break;
                case JUSTIFY_SPACE_BETWEEN:
                    if (line.size() > 1) {
                        // Example: free 90 over 4 children adds 30 between each pair and none at
                        // the ends; a single child stays at the start.
                        gap += (float) free / (line.size() - 1);
                    }
                    break;
                case JUSTIFY_SPACE_AROUND:
                    // Half a share goes before the first child and a full share between children:
                    // free 90 with 3 children gives 15 at each end and 30 between.
                    x += free / (2f * line.size());
                    gap += (float) free / line.size();
                    break;
                default:
                    break;
            }
            for (View child : line) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // x stays a float and is truncated only per child, so fractions of the gaps do not
                // pile up.
                int left = (int) x + lp.leftMargin;
                int top = y + lp.topMargin;
                if (lp.alignSelf == ALIGN_SELF_CENTER) {
                    // Centring ignores the vertical margins: a row 60 high and a child 40 high put
                    // its top at y + 10.
                    top = y + (lineHeight - child.getMeasuredHeight()) / 2;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // Advances past the child, its margins and the gap.
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + gap;
            }
            y += lineHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw when both intrinsic sizes are 0.
        if (!middleDividers() || (dividerHeight() == 0 && dividerWidth() == 0)) {
            return;
        }
        int y = getPaddingTop();
        for (int li = 0; li < lineHeights.size(); li++) {
            if (li > 0) {
                // A row divider spans the inner width and comes before every row but the first,
                // matching the space onMeasure and onLayout leave for it.
                dividerDrawable.setBounds(getPaddingLeft(), y, getWidth() - getPaddingRight(), y + dividerHeight());
                dividerDrawable.draw(canvas);
                y += dividerHeight();
            }
            List<View> line = lines.get(li);
            for (int ci = 1; ci < line.size() && dividerWidth() > 0; ci++) {
                View prev = line.get(ci - 1);
                // The vertical divider starts at the previous child's right margin edge and spans
                // the row height; with justify spacing it sits at the start of the wider gap.
                int left = prev.getRight() + ((LayoutParams) prev.getLayoutParams()).rightMargin;
                dividerDrawable.setBounds(left, y, left + dividerWidth(), y + lineHeights.get(li));
                dividerDrawable.draw(canvas);
            }
            y += lineHeights.get(li);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Width, height and margins come from the attributes through MarginLayoutParams;
        // wrapBefore and alignSelf start at their field defaults.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are kept from other params; any margins are dropped.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of other types are converted by generateLayoutParams(p) when a child is added,
        // which onMeasure's casts rely on.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Starts a new row with this child.
         */
        public boolean wrapBefore;
        /**
         * -1 (auto) keeps the child at the top of its row; 2 centres it.
         */
        public int alignSelf = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
