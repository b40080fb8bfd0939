/*
 * Pairs one row's data with the view holder class that renders it, an optional click listener and
 * extra objects. It also carries the int view type the adapter uses as its map key. The adapter
 * reference lets holders reach the adapter's global data.
 */
package com.evdatro.android.widget.xrecycler;

import com.evdatro.android.widget.listener.OnItemClickListener;

public class PaybyRecyclerItem<T> {
    private T data;
    private int viewType;
    private Class<? extends PaybyRecyclerViewHolder> viewHolderClz;
    private OnItemClickListener clickListener;
    private PaybyRecyclerAdapter          adapter;
    private Object[]      extObj;

    /**
     * Passes a null listener, and the varargs parameter becomes an empty array.
     */
    public PaybyRecyclerItem(PaybyRecyclerAdapter adapter, T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz) {
        this(adapter, data, viewHolderClz, null);
    }

    public PaybyRecyclerItem(PaybyRecyclerAdapter adapter, T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz, OnItemClickListener clickListener, Object...  extObj) {
        this.adapter = adapter;
        this.data = data;
        this.extObj = extObj;
        this.viewHolderClz = viewHolderClz;
        this.clickListener = clickListener;
        // view type derived from item class, data class and view holder class
        this.viewType = getClass().hashCode() + (data == null ? 0 : data.getClass().hashCode())  + viewHolderClz.hashCode();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Reads the adapter's current value on each call, not a copy taken when the item was built.
     */
    public Object getGlobalData() {
        return adapter.getGlobalData();
    }

    public Class getViewHolderClass() {
        return viewHolderClz;
    }

    public int getViewType() {
        return viewType;
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public Object[] getExtObject() {
        return extObj;
    }

    /**
     * Used by the adapter's addLayout to key CMS layouts by their pool class instead of the
     * computed hash.
     */
    protected  void  setViewType(int type){
        viewType = type;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
