/*
 * Abstract RecyclerView adapter that inflates one item layout for each data row and can append a
 * single footer view as the final position. getItemCount and getItemViewType together decide where
 * the footer sits. onCreateViewHolder builds a holder from either the footer view or the inflated
 * layout. onBindViewHolder hands normal rows to the subclass's bindData and then wires the item
 * click callback. The data list is held by reference, and replacing it through setDataArray
 * triggers a full refresh.
 */
package com.evdatro.android.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Distinct view-type codes; only the footer code gets the stored footer view, every other type
     * inflates layoutId.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_FOOTER = 1001;
    private List<T> dataArray;
    protected LayoutInflater inflater;
    public Context context;
    private int layoutId;
    private View footerView;

    public BaseRvAdapter(Context context, List<T> dataArray, int layoutId) {
        this.context = context;
        this.dataArray = dataArray;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<T> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    public List<T> getDataArray() {
        return dataArray;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            holder = new BaseViewHolder(footerView);
        } else {
            holder = new BaseViewHolder(inflater.inflate(layoutId, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Footer rows have no data entry, so they return before dataArray.get could read past the
        // end of the list.
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        bindData(holder, dataArray.get(position), position);
        // The listener field is read at click time, so a listener set after binding still fires;
        // position is the value captured when the row was bound.
        holder.getRootView().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(holder.getRootView(), position);
            }
        });
    }

    protected abstract void bindData(BaseViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows and the footer adds one, so 5 items plus a footer gives
        // 6.
        int itemCount = dataArray == null ? 0 : dataArray.size();
        if (footerView != null) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last index: with 6 rows in total, position 5 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView() {
        if (footerView != null) {
            footerView = null;
            // The footer is cleared first, so getItemCount now equals its former index: with 5
            // items the count becomes 5 and position 5 is reported removed.
            notifyItemRemoved(getItemCount());
        }
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListner(OnItemClickListener onItemClickListner) { onItemClickListener = onItemClickListner; }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    protected OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListner(OnItemLongClickListener onItemLongClickListner) { onItemLongClickListener = onItemLongClickListner; }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(View view, int position);
    }
}
