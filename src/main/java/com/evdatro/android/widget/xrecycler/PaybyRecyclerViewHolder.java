/*
 * Base view holder whose real row view is built by the subclass. The adapter constructs it with a
 * shared placeholder view. The constructor then replaces RecyclerView.ViewHolder's itemView by
 * reflection with a view inflated from getItemLayoutId, or else with one returned by getItemView.
 * The adapter calls init, which runs initView, once after construction. Each bind stores the item
 * and data before calling the subclass's onBindViewHolder.
 */
package com.evdatro.android.widget.xrecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.listener.OnItemClickListener;

import java.lang.reflect.Field;

public abstract class PaybyRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;
    protected PaybyRecyclerItem recyclerItem;

    public PaybyRecyclerViewHolder(ViewGroup parent, View itemView) {
        this(parent, itemView, null);
    }

    public PaybyRecyclerViewHolder(ViewGroup parent, View itemView,Object clsObj) {
        super(itemView);
        // replace the placeholder itemView with the real item view
        try {
            // itemView is final in RecyclerView.ViewHolder, so reflection is the only way to
            // replace it after super(itemView).
            Field f = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            f.setAccessible(true);
            // A positive layout id takes priority. getItemView is consulted only when
            // getItemLayoutId returns 0 or less.
            if (getItemLayoutId() > 0) {
                f.set(this,LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
            } else {
                View v;
                if(clsObj != null) {
                    v = getItemView(parent,clsObj);
                }else{
                    v = getItemView(parent);
                }
                // Built views get MATCH_PARENT width and WRAP_CONTENT height.
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                f.set(this,v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default used with a non-null clsObj; subclasses that receive constructor data override it.
     */
    protected View getItemView(ViewGroup parent ,Object clsObj){
        return null;
    }

    protected abstract View getItemView(ViewGroup parent);

    protected abstract int getItemLayoutId();

    protected abstract void initView();

    public abstract void onBindViewHolder(T t,int position);

    /**
     * Returns null before the first bind instead of throwing.
     */
    protected OnItemClickListener getOnItemClickListener(){
        if(recyclerItem  != null)
            return recyclerItem.getClickListener();
        else
            return null;
    }

    protected void init(){
        this.initView();
    }
    public void bind(T data,int position, PaybyRecyclerItem recyclerItem){
        this.recyclerItem = recyclerItem;
        this.data = data;
        onBindViewHolder(data,position);
    }

    /**
     * Unlike getOnItemClickListener, this needs bind to have run, since recyclerItem is
     * dereferenced directly.
     */
    protected OnItemClickListener getClickListener(){
        return  this.recyclerItem.getClickListener();
    }
}
