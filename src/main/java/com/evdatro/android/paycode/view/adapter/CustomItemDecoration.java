package com.evdatro.android.paycode.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the horizontal pay code cards: every card but the last gets a gap on its
 * trailing side, which is the left side in a right-to-left layout.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean isRtl;

    public CustomItemDecoration(boolean isRtl) {
        this.isRtl = isRtl;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            return;
        }
        int gap = (int) (12 * view.getResources().getDisplayMetrics().density);
        if (isRtl) {
            outRect.left = gap;
        } else {
            outRect.right = gap;
        }
    }
}
