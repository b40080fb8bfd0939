/*
 * XRecyclerView preset like PaybyRecyclerView, with a vertical LinearLayoutManager, the custom
 * footer and disabled pull refresh and load more. It adds a PaybyRecyclerStickyAdapter and a
 * sticky-header decoration driven by that adapter. The divider decoration is added after the
 * sticky one. RecyclerView runs decorations in the order they were added. The adapter is created
 * once in init, and getAdapter returns it with its sticky type.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PaybyStickyRecyclerView extends XRecyclerView {

    private PaybyRecyclerStickyAdapter adapter;
    private PaybyItemDecoration itemDecoration;
    private PaybyRecyclerStickyHeaderDecoration stickyDecoration;
    private PaybyRecyclerFooter footer;
    private Context mContext;

    public PaybyStickyRecyclerView(Context context) {
        super(context);
        mContext = context;
        this.init();
    }

    public PaybyStickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.init();
    }

    public PaybyStickyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.init();
    }

    /**
     * The adapter is built, attached to this view and given to the sticky decoration.
     */
    private void init() {
        this.footer = new PaybyRecyclerFooter(this.getContext());
        this.setFootView(this.footer);
        this.setPullRefreshEnabled(false);
        this.setLoadingMoreEnabled(false);
        adapter = new PaybyRecyclerStickyAdapter(mContext);
        this.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.setAdapter(adapter);
        stickyDecoration = new PaybyRecyclerStickyHeaderDecoration(adapter);
        this.addItemDecoration(stickyDecoration);
        this.itemDecoration = new PaybyItemDecoration(this.getContext());
        // Position 0 is kept out of divider drawing, as in PaybyRecyclerView.
        this.itemDecoration.setNeedNotDraw(0);
        this.addItemDecoration(itemDecoration);
    }

    /**
     * Forwards to the footer created in init.
     */
    public void setFooterBackground(int colorId){
        this.footer.setFooterBackground(colorId);
    }

    @Override
    public PaybyRecyclerStickyAdapter getAdapter() {
        return adapter;
    }

    public PaybyItemDecoration getItemDecoration() {
        return itemDecoration;
    }

}
