/*
 * Wraps a caller's RecyclerView adapter so the list gains a pull-to-refresh header at position 0
 * and a load-more footer at the last position. WrapAdapter shifts every item by one, and
 * DataObserver forwards the inner adapter's change notices with the same shift. onTouchEvent feeds
 * the drag distance to the header and fires onRefresh on release, while onScrollStateChanged fires
 * onLoadMore when scrolling stops at the end. isLoadingData and isNoMore stop further loads, so
 * the caller ends each load with refreshComplete, loadMoreComplete or loadMoreEnd.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView with a pull-to-refresh header (adapter position 0) and a load-more footer (the last
 * position) around the adapter given to setAdapter. Reaching the end while idle loads more.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The inner adapter's own view types must differ from these two values, or its rows would be
     * built as header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Finger travel is divided by this before it reaches the header, so a 90 px drag pulls the
     * header 30 px.
     */
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when a load-more starts and cleared by refreshComplete, loadMoreComplete or loadMoreEnd;
     * while it is set, no new load-more starts.
     */
    private boolean isLoadingData;
    /**
     * Set by loadMoreEnd and cleared only by refreshComplete.
     */
    private boolean isNoMore;
    /**
     * Last raw Y of the current gesture; -1 means no gesture is being tracked, so the next event
     * seeds it.
     */
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private ArrowRefreshHeader mRefreshHeader;
    private View mFootView;
    private WrapAdapter mWrapAdapter;
    private final DataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        LoadingMoreFooter footView = new LoadingMoreFooter(context);
        // Hidden until setFooterState shows it for a load.
        footView.setVisibility(GONE);
        mFootView = footView;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setFootView(@NonNull final View view) {
        // Read only when a footer view holder is created, so footer holders that already exist
        // keep the old view.
        mFootView = view;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // The footer is hidden at once; re-enabling does not show it again until the next
            // load.
            setFooterState(LoadingMoreFooter.STATE_HIDE);
        }
    }

    /**
     * Texts the default-style footer shows while loading and when there is no more.
     */
    public void setLoadingMoreText(String loading, String noMore) {
        // Only the default footer has these hints; a custom footer view ignores the call.
        if (mFootView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) mFootView).setLoadingHint(loading);
            ((LoadingMoreFooter) mFootView).setNoMoreHint(noMore);
        }
    }

    private void setFooterState(int state) {
        if (mFootView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) mFootView).setState(state);
        } else if (mFootView != null) {
            // A custom footer has no states of its own: it is visible in STATE_LOADING and gone
            // for every other state.
            mFootView.setVisibility(state == LoadingMoreFooter.STATE_LOADING ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the refresh header and asks the listener to refresh.
     */
    public void refresh() {
        // Without a listener nothing would answer the refresh, so the header is left as it is.
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        isLoadingData = false;
        // Clearing isNoMore lets load-more run again on the refreshed data.
        isNoMore = false;
        setFooterState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Loading has ended for good: the footer says so and no further load-more starts until the
     * next refresh.
     */
    public void loadMoreEnd() {
        isLoadingData = false;
        isNoMore = true;
        setFooterState(LoadingMoreFooter.STATE_NOMORE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Detaches the observer from the previous inner adapter; otherwise that adapter's
            // notices would be forwarded, shifted, to the new wrapper.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // The observer watches the inner adapter, so changes the caller reports reach the wrapper
        // shifted by one.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * The adapter given to setAdapter, not its wrapper.
     */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter != null ? mWrapAdapter.adapter : null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only when scrolling has just stopped, a listener is set, no load is
        // running, load-more is on, more data may exist and the header is not refreshing or past
        // that state.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.getState() >= BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One last position per span; the largest is the lowest visible item, so spans ending
            // at 17 and 19 give 19.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // Fires when the last visible position reaches the footer and the list holds more items
        // than are on screen. With 20 data rows the wrapper has 22 positions; 10 children shown
        // and last visible 21 gives 21 >= 21 and 22 > 10, so a load starts. A list that fits
        // wholly on screen never loads more.
        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Set before the listener runs, so another idle scroll event cannot start a second
            // load.
            isLoadingData = true;
            setFooterState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Treats the list as being at its top whenever the header view has a parent, which it gets
     * when its row is laid out.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN did not come through here still gets a starting Y from its
        // first event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is partly pulled and not yet refreshing, the move is not
                    // passed to RecyclerView, so the list does not scroll along with the pull.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the gesture; when releaseAction returns
                // true the release starts a refresh and the listener is told.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null) {
                    if (mRefreshHeader.releaseAction()) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Adds one to each position for the header: an inner insert of 3 rows at 5 becomes an insert
     * of 3 at wrapped position 6.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // itemCount is not passed on, as notifyItemMoved moves a single item.
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    /**
     * Position 0 is the refresh header and the last position the footer; the adapter's items sit
     * between them.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter, which holds the data rows.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isFooter(int position) {
            // With 20 inner items the wrapper has 22 positions and the footer is at 21.
            return position == getItemCount() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Header and footer holders wrap the views this list owns rather than views
                // inflated into parent.
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer have nothing to bind.
            if (position == 0 || isFooter(position)) {
                return;
            }
            // Back to the inner adapter's position: wrapped 1 is inner 0.
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            // Header and footer are always counted, so an empty inner adapter still gives 2.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (position == 0 || isFooter(position)) {
                // Header and footer have no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // In a grid, header and footer span the full width and every inner item takes one
            // span; this runs when the adapter is attached, so a layout manager set after
            // setAdapter gets no such lookup.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0 || isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            // Lets the inner adapter run its own attach handling.
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * Plain holder for the header and footer views.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
