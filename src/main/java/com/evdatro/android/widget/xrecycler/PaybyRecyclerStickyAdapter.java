/*
 * Adds sticky-header support to the recycler adapter by implementing the header-adapter interface.
 * Header ids come from position arithmetic. Header views are inflated from a layout id set by the
 * caller.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PaybyRecyclerStickyAdapter extends PaybyRecyclerAdapter implements PaybyRecyclerStickyHeaderAdapter<PaybyStickyHeaderViewHolder> {

    private int layoutId;

    public PaybyRecyclerStickyAdapter(Context context) {
        super(context);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows 0 and 1 get no header. Any other position p gives p / (count + 2). Example: with 10
        // rows, position 5 gives 5 / 12 = 0, and every position below count + 2 yields 0.
        if (position == 0 || position == 1) {
            return RecyclerView.NO_ID;
        } else {
            return position / (getItemCount() + 2);
        }
    }

    @Override
    public PaybyStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Until setStickyLayoutId sets a non-zero id, no header holder is created and null is
        // returned.
        if (layoutId != 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new PaybyStickyHeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(PaybyStickyHeaderViewHolder viewholder, int position) {
    }

    public void setStickyLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

}
