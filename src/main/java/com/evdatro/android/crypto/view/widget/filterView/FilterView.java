/*
 * Shows a titled three-column grid of selectable filter tabs and reports which one is chosen. The
 * view inflates its layout into itself and shares one list of FilterBean objects with its
 * FilterViewAdapter, so the selection flags the adapter sets on click are read back here by
 * getSelectFilterTab. The adapter also calls onFilterTabSelect with the tapped bean, which is kept
 * as a fallback. resetData marks only the first bean selected before passing the list to
 * updateFilterList.
 */
package com.evdatro.android.crypto.view.widget.filterView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.view.R;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout implements FilterViewAdapter.OnFilterTabSelectListener {
    public static final String TAG = "FilterView";
    private FilterViewAdapter adapter;
    private View root;
    private RecyclerView recycler;
    private List<FilterBean> list;
    /**
     * Fallback selection returned when no bean in the list is flagged; initView turns it into an
     * "ALL" entry marked selected.
     */
    private FilterBean selectFilter = new FilterBean();
    private TextView title;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_filter_view, this);
        title = root.findViewById(R.id.tv_filter_title);
        recycler = root.findViewById(R.id.recycler_filter_list);
        list = new ArrayList<>();
        // The adapter receives the same list reference held here, so the isSelect changes it makes
        // on click are visible to getSelectFilterTab.
        adapter = new FilterViewAdapter(context, list);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recycler.setLayoutManager(manager);
        adapter.setOnFilterTabSelectListener(this);
        recycler.setAdapter(adapter);
        selectFilter.content = "ALL";
        selectFilter.isSelect=true;
    }

    public void updateTitle(String titleStr) {
        if (title != null) {
            title.setText(titleStr);
        }
    }

    public void updateFilterList(List<FilterBean> filterList) {
        // A null or empty list leaves the current tabs and the selection as they are, and only
        // logs.
        if (filterList == null || filterList.isEmpty()) {
            Log.i(TAG, "filter list data is empty");
            return;
        }
        // The field and the adapter's list are set to the same object, so both keep sharing one
        // list.
        list = filterList;
        if (adapter != null) {
            adapter.updateList(filterList);
        } else {
            adapter = new FilterViewAdapter(getContext(), list);
            adapter.notifyDataSetChanged();
            adapter.setOnFilterTabSelectListener(this);
        }
    }

    @Override
    public void onFilterTabSelect(int position, FilterBean tab) {
        selectFilter = tab;
    }

    public FilterBean getSelectFilterTab() {
        // Returns the first flagged bean, so with tabs A, B and C where B was tapped, B is
        // returned. If none is flagged, the last tapped tab or the initial "ALL" bean is returned.
        for (FilterBean bean : list) {
            if (bean.isSelect) {
                return bean;
            }
        }
        return selectFilter;
    }

    public void resetData(List<FilterBean> dataList){
        if(dataList==null){
            return;
        }
        // The caller's beans are modified in place, so anyone holding them sees the new flags:
        // with [X, Y, Z], only X ends up selected. An empty input produces an empty list, which
        // updateFilterList ignores.
        List<FilterBean> tempList=new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            FilterBean filterBean = dataList.get(i);
            if(i==0){
                filterBean.isSelect=true;
            }else{
                filterBean.isSelect=false;
            }
            tempList.add(filterBean);
        }
        updateFilterList(tempList);
    }

    public void visibleTabView(int visible){
        if(root!=null){
            root.setVisibility(visible);
        }
    }

}
