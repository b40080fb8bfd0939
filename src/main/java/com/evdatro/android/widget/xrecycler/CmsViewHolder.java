/*
 * Recycler holder whose item view is fetched from PaybyViewPool by the String item view type;
 * binding attaches the click listener and passes the String data to the view when it is a
 * BaseCmsView.
 */
package com.evdatro.android.widget.xrecycler;

import android.view.View;
import android.view.ViewGroup;

import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.PaybyViewPool;

public class CmsViewHolder extends PaybyRecyclerViewHolder<String> {

    public CmsViewHolder(ViewGroup viewGroup, View itemView, Object itemViewType) {
        super(viewGroup, itemView, itemViewType);
    }

    public CmsViewHolder(ViewGroup viewGroup, View itemView) {
        super(viewGroup, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return null;
    }

    @Override
    protected View getItemView(ViewGroup parent, Object itemViewType) {
        // The item view type must be a String; any other type fails the cast.
        return PaybyViewPool.getView(parent.getContext(), (String) itemViewType);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        if (getClickListener() != null) {
            // The click reports a fixed 0 first, then the bound position and data.
            itemView.setOnClickListener(v -> getClickListener().OnItemClick(0, position, data));
        }
        if (itemView instanceof BaseCmsView) {
            BaseCmsView baseCmsView = (BaseCmsView) itemView;
            baseCmsView.setLayoutDate(data);
        }
    }
}
