/*
 * Binds FilterBean items to text tabs and keeps a single selection among them. Each bind styles
 * its tab from the bean's isSelect flag and installs a click handler. The handler sets the flag on
 * the tapped position, clears it on every other bean, and requests a full rebind so that every tab
 * restyles. The registered listener, if there is one, then receives the position and the bean. The
 * list is held by reference, so any other holder of the same list sees the flag changes.
 */
package com.evdatro.android.crypto.view.widget.filterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.util.List;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.FilterViewHolder> {

    private Context context;
    private List<FilterBean> list;
    public OnFilterTabSelectListener onFilterTabSelectListener;

    public FilterViewAdapter(Context context, List<FilterBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_crypto_history_filter, null);
        return new FilterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterBean filter = list.get(position);
        updateFilterContent(holder.textView, filter.isSelect);
        holder.textView.setText(list.get(position).content);
        // For example, clicking position 2 of three tabs leaves the flags as false, false, true,
        // and the listener is then told position 2.
        holder.textView.setOnClickListener(view -> {
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).isSelect = true;
                } else {
                    list.get(i).isSelect = false;
                }
                updateFilterContent(holder.textView, list.get(i).isSelect);
                notifyDataSetChanged();
            }

            if (onFilterTabSelectListener != null) {
                onFilterTabSelectListener.onFilterTabSelect(position, filter);
            }
        });
    }

    /**
     * Selected tabs get the theme's primary color and the select background; all other tabs get
     * the main text color and the normal background.
     */
    private void updateFilterContent(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
            textView.setBackgroundResource(R.drawable.bg_item_filter_select);
        } else {
            textView.setBackgroundResource(R.drawable.bg_item_filter_normal);
            textView.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs instead of failing.
        return list == null ? 0 : list.size();
    }

    public void updateList(List<FilterBean> filterList) {
        // Swaps in the caller's list without copying it, then rebinds every tab so its styling
        // follows the new flags.
        this.list = filterList;
        notifyDataSetChanged();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }

    public void setOnFilterTabSelectListener(OnFilterTabSelectListener onTabSelectListener) {
        this.onFilterTabSelectListener = onTabSelectListener;
    }

    public interface OnFilterTabSelectListener {
        void onFilterTabSelect(int position, FilterBean filter);
    }
}
