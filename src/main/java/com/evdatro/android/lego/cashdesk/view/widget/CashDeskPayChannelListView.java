/*
 * Inflates a layout holding a RecyclerView and an empty-state panel, owns the channel list, and
 * serves as the adapter's click listener. An up/down tap swaps the item with its neighbour in the
 * list and redraws the rows. A set-default tap marks the row and builds an order with that channel
 * moved to the front. Both paths report the resulting order as one comma-joined string of channel
 * ids to OnCashDeskMethodSelectListener.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CashDeskPayChannelListView extends LinearLayout implements OnCashDeskPayChannalItemClickListener {

    private List<GlobalDeductChannelInfo> channelInfoList = new ArrayList<>();
    private RecyclerView pr_pcs_method;
    private CashDeskPayChannelAdapter adapter;
    private View root;
    private LinearLayout layout_method_empty;
    private TextView tv_method_empty;

    /**
     * Swaps the item with its neighbour and reports the new order. For example, with [a,b,c] and
     * DOWN at position 1 the list becomes [a,c,b] and "a,c,b," is sent, ending in a comma. Taps
     * beyond either end return without a report. A type other than 0 or 1 leaves targetIndex equal
     * to oldIndex, so nothing moves but the order is still reported.
     */
    @Override
    public void onSwipeClick(int type, int position, GlobalDeductChannelInfo info) {
        int oldIndex = position;
        int targetIndex = oldIndex;
        if (type == 0) { // DOWN
            if (oldIndex == channelInfoList.size() - 1) return;
            targetIndex = oldIndex + 1;
        } else if (type == 1) {  // UP
            if (oldIndex == 0) return;
            targetIndex = oldIndex - 1;
        }

        // Swaps in place on the list that was passed to updatePayChannelList, so the caller's list
        // is reordered too.
        Collections.swap(channelInfoList, oldIndex, targetIndex);

        StringBuilder sb = new StringBuilder();
        for (GlobalDeductChannelInfo globalDeductChannelInfo : channelInfoList) {
            sb.append(globalDeductChannelInfo.channelId + ",");
        }
        adapter.updateData(channelInfoList);
        adapter.notifyDataSetChanged();
        if (listener != null) listener.onSelect(sb.toString().trim());
    }


    @Override
    public void onSelect(int position, GlobalDeductChannelInfo info) {
        adapter.setSelect(position);
        Log.e("JERRY", "onSelect position: " + channelInfoList.get(position).channelId);
        List<GlobalDeductChannelInfo> list = new ArrayList<>();

        // the selected channel goes first, the rest keep their order
        for (int i = 0; i < channelInfoList.size(); i++) {
            GlobalDeductChannelInfo globalDeductChannelInfo = channelInfoList.get(i);
            if (i == position) {
                list.add(0, globalDeductChannelInfo);
            } else {
                list.add(globalDeductChannelInfo);
            }
        }

        StringBuilder str = new StringBuilder();

        // A comma goes only between ids, so this string has no trailing comma, unlike the one in
        // onSwipeClick.
        for (int i = 0; i < list.size(); i++) {
            str.append(list.get(i).channelId);
            if (i != list.size() - 1) {
                str.append(",");
            }
        }
        if (listener != null) listener.onSelect(str.toString().trim());

    }


    /**
     * Null means both reorder and select results are dropped.
     */
    private OnCashDeskMethodSelectListener listener;

    public void setListener(OnCashDeskMethodSelectListener listener) {
        this.listener = listener;
    }


    public CashDeskPayChannelListView(Context context) {
        this(context, null);
    }

    public CashDeskPayChannelListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashDeskPayChannelListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's children to it and returns
        // this view, so root is the view itself.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_cashdesk_pay_channel, this);
        pr_pcs_method = root.findViewById(R.id.pr_pcs_method);

        layout_method_empty = root.findViewById(R.id.layout_method_empty);

        tv_method_empty = root.findViewById(R.id.tv_method_empty);

        tv_method_empty.setText(StringResource.getStringByKey("pcs_manage_empty_method", R.string.pcs_manage_empty_method));

        channelInfoList.clear();

        // The adapter starts with this same list instance; updatePayChannelList later gives it a
        // new reference through updateData.
        adapter = new CashDeskPayChannelAdapter(getContext(), channelInfoList);

        pr_pcs_method.setLayoutManager(new LinearLayoutManager(getContext()));

        pr_pcs_method.setAdapter(adapter);

        adapter.setListener(this);


    }

    public interface OnCashDeskMethodSelectListener {
        void onSelect(String channelIds);
    }

    /**
     * Does not notify the adapter, so callers refresh the list for rows to switch layouts.
     */
    public void setViewState(PayListViewState state) {
        mState = state;
        if (adapter != null) {
            adapter.updateState(state);
        }
    }

    /**
     * A null list throws at size(). An empty list shows the empty panel and hides the
     * RecyclerView, and in that case the adapter is not given the new list.
     */
    public void updatePayChannelList(List<GlobalDeductChannelInfo> list) {
        channelInfoList = list;
        if (channelInfoList.size() == 0) {
            layout_method_empty.setVisibility(View.VISIBLE);
            pr_pcs_method.setVisibility(View.GONE);
        } else {
            layout_method_empty.setVisibility(View.GONE);
            pr_pcs_method.setVisibility(View.VISIBLE);

            adapter.updateData(channelInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    private PayListViewState mState = PayListViewState.PREVIEW;


}
