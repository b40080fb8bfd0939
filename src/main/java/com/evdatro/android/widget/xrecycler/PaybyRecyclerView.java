/*
 * XRecyclerView preset with a vertical LinearLayoutManager, the custom footer, a divider
 * decoration and its own PaybyRecyclerAdapter. All of these are created in init by every
 * constructor. Pull refresh and load more start disabled. The wrapped loading listener and
 * refresh() record whether a refresh or a load-more is running. loadFinish uses that recorded
 * state to pick the matching completion call. Fling speed is scaled by a settable ratio.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PaybyRecyclerView extends XRecyclerView {

    private PaybyRecyclerAdapter adapter;
    private PaybyItemDecoration itemDecoration;
    private PaybyRecyclerFooter footer;
    private Context mContext;
    /**
     * Which load is running, set before the callbacks run and read by loadFinish.
     */
    private State state = State.Default;
    /**
     * Multiplier for fling velocity; 1 leaves flings unchanged.
     */
    private float flingRatio;

    public enum  State{
        Default,
        Refresh,
        LoadMore
    }

    public PaybyRecyclerView(Context context) {
        super(context);
        mContext = context;
        this.init();
    }

    public PaybyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.init();
    }

    public PaybyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.init();
    }

    private void init() {
        flingRatio = 1f;
        this.footer = new PaybyRecyclerFooter(this.getContext());
        this.setFootView(this.footer);
        this.setPullRefreshEnabled(false);
        this.setLoadingMoreEnabled(false);
        this.itemDecoration = new PaybyItemDecoration(this.getContext());
        // Position 0 is excluded from divider drawing from the start.
        this.itemDecoration.setNeedNotDraw(0);
        this.adapter = new PaybyRecyclerAdapter(mContext);
        this.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.addItemDecoration(itemDecoration);
        // The adapter is created once here and kept for the view's lifetime; getAdapter returns
        // this instance.
        this.setAdapter(adapter);
    }

    public void setFooterBackground(int colorId){
        this.footer.setFooterBackground(colorId);
    }

    @Override
    public PaybyRecyclerAdapter getAdapter() {
        return adapter;
    }

    public PaybyItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setFlingRatio(float flingRatio) {
        this.flingRatio = flingRatio;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates back to int. Example: a ratio of 0.5 turns 333 into
        // 166.
        velocityX *= flingRatio;
        velocityY *= flingRatio;
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void refresh() {
        setState(State.Refresh);
        super.refresh();
    }

    @Override
    public void setLoadingListener(final LoadingListener listener){
        // The state is recorded before the caller's callback runs, so a loadFinish made from
        // inside that callback already sees Refresh or LoadMore.
        LoadingListener ll = new LoadingListener() {
            @Override
            public void onRefresh() {
                setState(State.Refresh);
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                setState(State.LoadMore);
                listener.onLoadMore();
            }
        };

        super.setLoadingListener(ll);
    }

    public void loadFinish(boolean hasData) {
        // After a refresh the state returns to Default. After a load-more it stays LoadMore, so
        // later calls keep taking that branch until the next refresh. Both branches end with
        // loadMoreEnd when hasData is false.
        switch(state) {
            case Default:
            case Refresh:
                refreshComplete();
                setState(State.Default);
                if (!hasData) {
                    loadMoreEnd();
                }
                break;
            case LoadMore:
                loadMoreComplete();
                if (!hasData) {
                    loadMoreEnd();
                }
                break;
        }
    }

    private void setState(State state){
        this.state = state;
    }
}
