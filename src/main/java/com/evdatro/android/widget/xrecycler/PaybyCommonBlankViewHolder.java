/*
 * Spacer row: a plain View whose height in pixels comes from the bound Integer, with 10 dp as the
 * fallback.
 */
package com.evdatro.android.widget.xrecycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.utils.MeasureUtil;

public class PaybyCommonBlankViewHolder extends PaybyRecyclerViewHolder<Integer> {


    /**
     * Converted once per holder.
     */
    private int defaultHeight = MeasureUtil.dip2px(10);


    public PaybyCommonBlankViewHolder(ViewGroup viewGroup, View itemView) {
        super(viewGroup, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onBindViewHolder(Integer data, int position) {
        int height = defaultHeight;
        // Null, 0 or negative data uses the default; for example 40 gives a row 40 px tall.
        if (data != null && data > 0) {
            height = data;
        }
        // Existing params are reused with only the height changed; new ones span the full width.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        itemView.setLayoutParams(lp);

    }
}
