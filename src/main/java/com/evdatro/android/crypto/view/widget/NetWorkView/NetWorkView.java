/*
 * Hosts a titled horizontal RecyclerView of network chips and passes chip taps on to an outside
 * listener. The constructor chain inflates the layout and wires an empty list into a
 * NetworkViewAdapter, with this view registered as its tap listener; updateNetworkList or
 * resetData later replace the data. After an update, the list field and the adapter hold the same
 * NetworkItemData objects, so the isSelect flags the adapter writes on a tap are what
 * getSelectFilterTab reads back. Callers set an OnNetworkSelectListener to receive the tapped
 * position and item.
 */
package com.evdatro.android.crypto.view.widget.NetWorkView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class NetWorkView extends LinearLayout implements NetworkViewAdapter.OnFilterTabSelectListener {

    private RecyclerView recycler;
    private View root;
    /**
     * Fallback returned by getSelectFilterTab when no item is flagged, so callers get a non-null
     * object even when the list is empty.
     */
    private NetworkItemData selectFilter = new NetworkItemData();
    private List<NetworkItemData> list;
    private NetworkViewAdapter adapter;
    private OnNetworkSelectListener listener;

    private TextView title;

    public void setListener(OnNetworkSelectListener listener) {
        this.listener = listener;
    }

    public NetWorkView(Context context) {
        this(context, null);
    }

    public NetWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this view passed as parent, the layout's children attach directly to this
        // LinearLayout, and the returned root is this view itself.
        root = LayoutInflater.from(context).inflate(R.layout.layout_view_network, this);
        title = root.findViewById(R.id.tv_title);
        recycler = (RecyclerView) root.findViewById(R.id.recycler_network);
        // HORIZONTAL is the LinearLayout constant this class inherits, so the chips scroll
        // sideways.
        recycler.setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        list = new ArrayList<>();
        adapter = new NetworkViewAdapter(context, list);
        adapter.setOnFilterTabSelectListener(this);
        recycler.setAdapter(adapter);

    }

    public void updateTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public void updateTitleWithDrawable(String content, int iconId) {
        updateTitle(content);
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconId);
        // The icon is sized to a 14dp square before it is placed at the end of the title; iconId
        // must name a drawable resource for this call to have a drawable to size.
        drawable.setBounds(0, 0, MeasureUtil.dip2px(14.0F), MeasureUtil.dip2px(14.0F));
        title.setCompoundDrawablesRelative(null, null, drawable, null);
        title.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimens_4dp));
        title.setPadding(0, MeasureUtil.dip2px(2.0F), MeasureUtil.dip2px(6.0F), MeasureUtil.dip2px(2.0F));
        title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
    }

    public void updateNetworkList(List<NetworkItemData> bean) {
        // Null or empty input is only logged, and the current list and chips stay as they were.
        if (bean != null && !bean.isEmpty()) {
            // The caller's list itself is kept, not a copy, so getSelectFilterTab sees the
            // selection flags that the adapter writes into the same objects.
            this.list = bean;
            if (adapter != null) {
                adapter.updateList(bean);
            } else {
                adapter = new NetworkViewAdapter(getContext(), list);
                adapter.notifyDataSetChanged();
                adapter.setOnFilterTabSelectListener(this);
            }
        } else {
            Log.i("NetworkView", "network list data is empty");
        }
    }

    /**
     * Scans in list order and returns the first item whose isSelect is set; if none is set it
     * returns the selectFilter instance.
     */
    public NetworkItemData getSelectFilterTab() {
        for (NetworkItemData itemData : list) {
            if (itemData.isSelect) {
                return itemData;
            }
        }
        return selectFilter;
    }

    /**
     * Marks index 0 as selected and every other item as unselected, changing the caller's objects,
     * then shows them. For three items A, B and C, A ends up selected and B and C do not. Null
     * returns at once, and an empty list reaches updateNetworkList, which ignores it.
     */
    public void resetData(List<NetworkItemData> list) {
        if (list == null) {
            return;
        }
        List<NetworkItemData> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NetworkItemData bean = list.get(i);
            if (i == 0) {
                bean.isSelect = true;
            } else {
                bean.isSelect = false;
            }
            tempList.add(bean);
        }
        updateNetworkList(tempList);
    }

    /**
     * Passes adapter taps on unchanged; with no listener set, a tap still moves the adapter's
     * selection but is reported to no one.
     */
    @Override
    public void onFilterTabSelect(int position, NetworkItemData bean) {
        if (listener != null) {
            listener.onNetworkSelect(position, bean);
        }
    }

    public interface OnNetworkSelectListener {
        void onNetworkSelect(int position, NetworkItemData networkItemData);
    }
}
