/*
 * Header holder that keeps its item view in a public field for direct access.
 */
package com.evdatro.android.widget.xrecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaybyStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public PaybyStickyHeaderViewHolder(View itemView)
    {
        super(itemView);
        view = itemView;
    }

}
