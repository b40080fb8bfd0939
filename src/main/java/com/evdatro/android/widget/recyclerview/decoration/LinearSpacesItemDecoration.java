/*
 * Item decoration that puts a fixed gap before every item except the first in a linear list.
 * Orientation is read from a LinearLayoutManager when one is set. Otherwise it stays 0, which
 * equals LinearLayoutManager.HORIZONTAL, so other layout managers also get horizontal gaps.
 */
package com.evdatro.android.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.lego.android.base.utils.ViewUtils;

public class LinearSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public LinearSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = 0;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            orientation = linearLayoutManager.getOrientation();
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // In right-to-left layouts the leading side is the right, so the gap moves to that
            // side.
            if (ViewUtils.isLayoutRtl()) {
                outRect.right = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
                outRect.left = 0;
            } else {
                outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
                outRect.right = 0;
            }
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists put the gap on top, leaving the first item flush with the start.
            outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
            outRect.bottom = 0;
        }
    }
}
