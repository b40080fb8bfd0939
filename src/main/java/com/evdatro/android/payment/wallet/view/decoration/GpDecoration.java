/*
 * Sets the spacing around each item in a RecyclerView grid. Offsets are applied only when the
 * layout manager is a GridLayoutManager and the item's view type is 3 or 7. Left and right values
 * are swapped when the language captured at construction is "ar". getItemOffsets picks the case
 * from the item's column: isFirstSpan and isLastSpan read the span index and span size from the
 * layout manager's SpanSizeLookup. Both size and spacing come from BGABannerUtil.dp2px.
 */
package com.evdatro.android.payment.wallet.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.bgabanner.BGABannerUtil;

import java.util.Locale;

public class GpDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    /**
     * Read once in the constructor, so a locale change after the decoration is created does not
     * change its mirroring.
     */
    private final String lan;

    public GpDecoration(Context context) {
        this.context = context;
        lan = Locale.getDefault().getLanguage();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation leaves outRect at zero, so items of any other view type, or
        // outside a grid, get no spacing.
        super.getItemOffsets(outRect, view, parent, state);
        // 得到view的位置
        int postion = parent.getChildAdapterPosition(view);
        // 得到Layoutmanage
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                // Without an adapter the view type cannot be read, so the offsets stay at zero.
                return;
            }
            int viewType = adapter.getItemViewType(postion);
            // only view types 3 and 7 get grid offsets
            if (viewType == 3) {
                //得到GridLayoutManage
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                // Example with spanCount 3 and span size 1 for every item: positions 0, 1 and 2
                // have span indices 0, 1 and 2. So 0 is first, 2 is last (1 + 2 == 3), and 1 gets
                // 8dp on both sides.
                boolean isFirstSpan = isFirstSpan(postion, gridLayoutManager);
                if (isFirstSpan) {
                    // For Arabic the 16dp outer margin moves to the right edge, matching
                    // right-to-left column order; every row also gets 6dp on top.
                    if (TextUtils.equals(lan, "ar")) {
                        outRect.set(0, BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 16), 0);
                    } else {
                        outRect.set(BGABannerUtil.dp2px(context, 16), BGABannerUtil.dp2px(context, 6), 0, 0);
                    }
                } else {
                    // Only reached when the item is not in column 0, so a single-column grid never
                    // gets here.
                    if (isLastSpan(postion, gridLayoutManager)) {
                        if (TextUtils.equals(lan, "ar")) {
                            outRect.set(BGABannerUtil.dp2px(context, 16), BGABannerUtil.dp2px(context, 6), 0, 0);
                        } else {
                            outRect.set(0, BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 16), 0);
                        }

                    } else
                        outRect.set(BGABannerUtil.dp2px(context, 8), BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 8), 0);
                }

            } else if (viewType == 7) {
                // Type 7 has two cases only. In a two-column grid column 0 gets 16dp outside and
                // 3dp inside, and column 1 the mirror of that, leaving a 6dp gutter between them.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                boolean isFirstSpan = isFirstSpan(postion, gridLayoutManager);
                if (isFirstSpan) {
                    if (TextUtils.equals(lan, "ar")) {
                        // The Arabic branch swaps left and right so the 16dp margin stays on the
                        // outer edge.
                        outRect.set(BGABannerUtil.dp2px(context, 3), BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 16), 0);
                    } else {
                        outRect.set(BGABannerUtil.dp2px(context, 16), BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 3), 0);
                    }
                } else {
                    if (TextUtils.equals(lan, "ar")) {
                        outRect.set(BGABannerUtil.dp2px(context, 16), BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 3), 0);
                    } else {
                        outRect.set(BGABannerUtil.dp2px(context, 3), BGABannerUtil.dp2px(context, 6), BGABannerUtil.dp2px(context, 16), 0);
                    }
                }
            }
        }
    }

    /**
     * 是否是最后一行
     *
     * @param pos           索引
     */
    private boolean isLastRow(int pos, GridLayoutManager layoutManager, RecyclerView recyclerView) {
        //得到一共多少列 （即spanCount）
        int lineCount = layoutManager.getSpanCount();
        // Returns true when fewer than spanCount items follow pos. It counts items, not spans:
        // with spanCount 3 and itemCount 10, position 7 gives 10 - 7 - 1 = 2 < 3, true, and
        // position 6 gives 3, false.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            // With no adapter there is no item count, so the item is treated as not in the last
            // row.
            return false;
        }
        //得到一共多少条目
        int itemCount = recyclerView.getAdapter().getItemCount();
        //itemCount - pos 获得最后一行的个数（包括自身在内）
        return (itemCount - pos - 1) < lineCount;

    }

    /**
     * 是否是最左一列
     */
    private boolean isFirstSpan(int pos, GridLayoutManager layoutManager) {
        if (layoutManager.getSpanSizeLookup() != null) {
            // Despite its name, spanSize holds the span index (column) of pos; index 0 means the
            // item starts at the leftmost column.
            int spanSize = layoutManager.getSpanSizeLookup().getSpanIndex(pos, layoutManager.getSpanCount());
            if (spanSize == 0) {
                return true;
            }
        }
        // Also false when no SpanSizeLookup is set.
        return false;

    }

    /**
     * 是否是最右一列
     */
    private boolean isLastSpan(int pos, GridLayoutManager layoutManager) {
        boolean isLastSpan = false;
        int spanCount;
        if (layoutManager.getSpanSizeLookup() != null) {
            // Here spanCount holds the span index of pos, and spanSize holds the grid's total span
            // count.
            spanCount = layoutManager.getSpanSizeLookup().getSpanIndex(pos, layoutManager.getSpanCount());
            int spanSize = layoutManager.getSpanCount();
            // An item is last when its start index plus its width reaches the span count. Example:
            // 4 spans, index 2, span size 2 gives 2 + 2 == 4, so it is last.
            if (layoutManager.getSpanSizeLookup().getSpanSize(pos) + spanCount == spanSize) {
                isLastSpan = true;
            }
        }
        return isLastSpan;
    }
}
