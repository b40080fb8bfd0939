package com.evdatro.android.crypto.view.widget.optional;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.utils.MeasureUtil;

/**
 * The gap between the coin tabs of CryptoOptionalView: 8dp before every tab but the first.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = MeasureUtil.dip2px(8);
        }
    }
}
