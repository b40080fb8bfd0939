package com.evdatro.android.widget.xrecycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the sticky headers of PaybyRecyclerStickyHeaderDecoration: rows with the same header
 * id share one header; RecyclerView.NO_ID means no header.
 */
public interface PaybyRecyclerStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
