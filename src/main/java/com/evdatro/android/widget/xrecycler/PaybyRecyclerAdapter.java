/*
 * Holds an ordered list of PaybyRecyclerItem entries and builds RecyclerView rows from them by
 * reflection. Each item has an int view type. Two SparseArrays keyed by that type remember the
 * view holder class and the latest data seen for the type. onCreateViewHolder reads both maps to
 * construct and init a holder. onBindViewHolder then hands the holder its item's data. Every add,
 * set and addAll path must update the maps together with dataList, or creation fails for the new
 * type. None of these mutators calls a notify method, so the caller triggers the RecyclerView
 * refresh.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.cms.PaybyViewPool;
import com.evdatro.android.widget.listener.OnItemClickListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class PaybyRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Tag for the "no found view" log in addLayout; the creation and bind logs use a fixed tag
     * instead.
     */
    private final String TAG = PaybyRecyclerAdapter.class.getSimpleName();

    /**
     * Row order: index i here is adapter position i.
     */
    private List <PaybyRecyclerItem> dataList = new ArrayList <>();
    /**
     * View type to holder class, read by onCreateViewHolder; a later item with the same type
     * overwrites the earlier entry.
     */
    private SparseArray<Class> viewHolderMap = new SparseArray <>();
    /**
     * View type to the data of the last item registered with that type; only the CmsViewHolder
     * branch of onCreateViewHolder reads it.
     */
    private SparseArray<Object> viewHolderDateMap = new SparseArray <>();
    /**
     * One placeholder View, shared by every holder as its initial itemView;
     * PaybyRecyclerViewHolder swaps in the real view during construction.
     */
    private View wrapperView;
    /**
     * Shared value that items read back through PaybyRecyclerItem.getGlobalData.
     */
    private Object globalData;

    public PaybyRecyclerAdapter(Context context) {
        wrapperView = new View(context);
    }

    /**
     * Empties the rows and both type maps together, so no type stays registered after a clear.
     */
    public void clearData(){
        dataList.clear();
        viewHolderMap.clear();
        viewHolderDateMap.clear();
    }

    public Object getGlobalData() {
        return globalData;
    }

    public void setGlobalData(Object globalData) {
        this.globalData = globalData;
    }

    /**
     * A non-null list becomes the adapter's own list by reference, so later changes to it from
     * outside show here. A null argument clears the current list, and buildViewHolderMap(null,
     * true) then empties both maps.
     */
    public void setDataList(List <PaybyRecyclerItem> dataList){
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList.clear();
        }
        buildViewHolderMap(dataList,true);
    }
    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public Class getItemClassAt(int position){
        if(position >= 0 && position < dataList.size()){
            return dataList.get(position).getViewHolderClass();
        }
        return null;
    }

    /**
     * Replaces only the stored data. The view type and the maps are left alone, and positions out
     * of range are ignored.
     */
    public  <T> void  updateItem(int position, T data ){
        if(position >= 0 && position<dataList.size()) {
            dataList.get(position).setData(data);
        }
    }

    /**
     * Map entries stay while other rows remain, even if no row uses that type any more; they are
     * dropped only once the list is empty.
     */
    public void removeItem(int position){
        if(position >= 0 && position<dataList.size()) {
            dataList.remove(position);
            if(dataList.size() == 0){
                viewHolderMap.clear();
                viewHolderDateMap.clear();
            }
        }
    }

    /**
     * Appends a blank row with null data. Both the new row's index and the index after it are
     * excluded from decoration. Example: with 3 rows the blank becomes row 3, and positions 3 and
     * 4 are passed to setNeedNotDraw.
     */
    public void addBlankItem(PaybyItemDecoration itemDecoration){
        add(null, PaybyCommonBlankViewHolder.class);
        if(itemDecoration!= null) {
            itemDecoration.setNeedNotDraw(getItemCount()-1);
            itemDecoration.setNeedNotDraw(getItemCount());
        }
    }

    /**
     * Same as the other overload, but the int bottom becomes the row's data, autoboxed to Integer.
     * Integer's class hash then goes into the view type, so this blank row gets a different type
     * from a null-data blank row.
     */
    public void addBlankItem(PaybyItemDecoration itemDecoration,int bottom){
        add(bottom, PaybyCommonBlankViewHolder.class);
        if(itemDecoration!= null) {
            itemDecoration.setNeedNotDraw(getItemCount()-1);
            itemDecoration.setNeedNotDraw(getItemCount());
        }
    }


    public <T extends CmsBaseLayout> void addLayout(T layout, String response, int viewType) {
        addLayout(layout, response, null, viewType);
    }

    /**
     * A layout whose type PaybyViewPool does not know adds nothing, and the failure is only
     * logged. The listener is attached only when layout.click is set. The view type is replaced by
     * the hash of the pool's class for the layout type, so all layouts sharing that class share
     * one type. The CmsViewHolder for that type is then constructed with the response of the last
     * such layout added.
     */
    public  <T extends CmsBaseLayout> void addLayout(T layout, String response, OnItemClickListener clickListener, int viewType) {
        if(!PaybyViewPool.isExistView(layout.type)){
            Log.e(TAG,"no found view");
            return;
        }
        PaybyRecyclerItem item = new PaybyRecyclerItem(this, response, CmsViewHolder.class);
        if(layout.click && clickListener != null){
           item.setClickListener(clickListener);
        }
        item.setViewType(( PaybyViewPool.getViewDateClass(layout.type)).hashCode());
        this.add(item);
    }

    /**
     * Appends the item and registers its type in both maps. Every public add overload ends here or
     * in the indexed variant below.
     */
    private void add(PaybyRecyclerItem item) {
        dataList.add(item);
        viewHolderMap.put(item.getViewType(), item.getViewHolderClass());
        viewHolderDateMap.put(item.getViewType(),item.getData());

    }

    /**
     * Inserts at index, so later rows shift by one. An index outside 0..size throws from List.add
     * before the maps are touched.
     */
    private void add(int index, PaybyRecyclerItem item) {
        dataList.add(index,item);
        viewHolderMap.put(item.getViewType(), item.getViewHolderClass());
        viewHolderDateMap.put(item.getViewType(),item.getData());

    }

    public <T> void add(T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz) {
        this.add(new PaybyRecyclerItem(this, data, viewHolderClz));
    }

    public <T> void add(int index, T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz) {
        this.add(index,new PaybyRecyclerItem(this, data, viewHolderClz));
    }

    public <T> void add(T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz, OnItemClickListener clickListener) {
        this.add(new PaybyRecyclerItem(this, data, viewHolderClz, clickListener));
    }

    public <T> void add(T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz, OnItemClickListener clickListener,  Object ... extObj) {
        this.add(new PaybyRecyclerItem(this, data, viewHolderClz, clickListener,extObj));
    }

    public <T> void add(int index, T data, Class<? extends PaybyRecyclerViewHolder> viewHolderClz, OnItemClickListener clickListener) {
        this.add(index,new PaybyRecyclerItem(this, data, viewHolderClz, clickListener));
    }

    public <T> void addAll(List<T> dataList, Class<? extends PaybyRecyclerViewHolder> viewHolderClz) {
        for (T data : dataList) {
            this.add(new PaybyRecyclerItem(this, data, viewHolderClz));
        }
    }
    public <T> void addAll(List<T> dataList, Class<? extends PaybyRecyclerViewHolder> viewHolderClz, OnItemClickListener clickListener) {
        for (T data : dataList) {
            this.add(new PaybyRecyclerItem(this, data, viewHolderClz,clickListener));
        }
    }
    /**
     * Appends without clearing the maps, unlike setDataList. A null list adds nothing.
     */
    public void addAll(List<PaybyRecyclerItem> dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        buildViewHolderMap(dataList,false);
    }

    /**
     * isClean decides whether existing type registrations survive. For several items with one
     * type, the last item's data wins in viewHolderDateMap.
     */
    private void buildViewHolderMap(List<PaybyRecyclerItem> dataList, boolean isClean) {
        if(isClean){
            viewHolderMap.clear();
            viewHolderDateMap.clear();
        }
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            PaybyRecyclerItem item = dataList.get(i);
            viewHolderMap.put(item.getViewType(), item.getViewHolderClass());
            viewHolderDateMap.put(item.getViewType(), item.getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown viewType gives a null class. The resulting exception is caught, logged and
        // rethrown with the view type.
        Class cls = viewHolderMap.get(viewType);
        PaybyRecyclerViewHolder holder = null;
        try {
            // CmsViewHolder gets the stored data for its type as a third constructor argument.
            // Every other holder class must offer a public (ViewGroup, View) constructor.
            if(cls == CmsViewHolder.class){
                Constructor constructor = cls.getConstructor(ViewGroup.class, View.class,Object.class);
                holder = (PaybyRecyclerViewHolder) constructor.newInstance(parent, wrapperView,viewHolderDateMap.get(viewType));
            }else {
                Constructor constructor = cls.getConstructor(ViewGroup.class, View.class);
                holder = (PaybyRecyclerViewHolder) constructor.newInstance(parent, wrapperView);
            }
            // Runs after construction, so initView sees the real itemView rather than the
            // placeholder.
            holder.init();
        } catch (Exception e) {
            Log.e("PPDRecyclerAdapter", "cannot create view holder for view type " + viewType, e);
            throw new IllegalStateException("cannot create view holder for view type " + viewType, e);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PaybyRecyclerViewHolder) {
            PaybyRecyclerViewHolder h = (PaybyRecyclerViewHolder) holder;
            // Binds with the data currently in the item, so a value changed through updateItem
            // appears on the next bind.
            h.bind(dataList.get(position).getData(),position,dataList.get(position));
        }else{
            Log.e("PPDRecyclerAdapter",holder.getClass().toString() + "is not PPDRecyclerViewHolder" );
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to RecyclerView's default view type.
        if(position < dataList.size())
            return dataList.get(position).getViewType();
        else
            return super.getItemViewType(position);
    }
}
