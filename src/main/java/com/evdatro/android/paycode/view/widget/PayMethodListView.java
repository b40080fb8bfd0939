/*
 * Shows payment channels in a vertical RecyclerView and reports their order as a comma-separated
 * string of channel ids. updatePayChannelList wraps incoming channels, and setCycleState switches
 * the adapter's display state. The adapter calls back onSwipeClick to move an entry one slot, or
 * onSelectClick to pick one. Both callbacks rebuild channelInfoList, push it to the adapter, and
 * then pass the id string to the listener if one is set. initView creates the adapter around
 * channelInfoList, so it runs in every constructor before any update.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.paycode.domain.value.DeductChannelWrap;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.adapter.OnPayChannalItemClickListener;
import com.evdatro.android.paycode.view.adapter.PayChannalAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayMethodListView extends LinearLayout implements OnPayChannalItemClickListener {
    private PayChannalAdapter adapter;
    /**
     * This is the adapter's backing list; onSelectClick replaces it with a new list object holding
     * the same wraps, so references taken earlier go stale after a selection.
     */
    private List<DeductChannelWrap> channelInfoList = new ArrayList<>();
    private View root;
    private RecyclerView pr_pcs_method;
    public OnMethodSelectListener listener;

    public void setListener(OnMethodSelectListener listener) {
        this.listener = listener;
    }

    public PayMethodListView(Context context) {
        this(context, null);
    }

    public PayMethodListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.layout_pcs_paymethod_list_edit, this);
        pr_pcs_method = root.findViewById(R.id.pr_pcs_method);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        pr_pcs_method.setLayoutManager(manager);
        channelInfoList.clear();
        adapter = new PayChannalAdapter(getContext(), channelInfoList);
        pr_pcs_method.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Wraps each channel, passing true only for index 0 and false for the rest. An empty list
     * leaves the view empty, and a null list throws on size().
     */
    public void updatePayChannelList(List<GlobalDeductChannelInfo> list) {
        channelInfoList.clear();
        for (int i = 0; i < list.size(); i++) {
            GlobalDeductChannelInfo info = list.get(i);
            DeductChannelWrap wrap;
            if (i == 0) {
                wrap = new DeductChannelWrap(true, info);
            } else {
                wrap = new DeductChannelWrap(false, info);
            }
            channelInfoList.add(wrap);
        }
        if (adapter != null) {
            adapter.updateData(channelInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param state 列表状态切换
     */
    public void setCycleState(PayListViewState state) {
        if (adapter != null) {
            adapter.updateState(state);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSwipeClick(int type, int position, GlobalDeductChannelInfo info) {
        int old = position;
        int target = old;
        // Type 0 moves the item one slot down and type 1 one slot up; a move past either end
        // returns early and reports nothing. Any other type keeps target equal to old, so the swap
        // changes nothing but the order is still reported. Example: with three entries, type 1 at
        // position 1 swaps indexes 1 and 0.
        if (type == 0) {
            // down
            target += 1;
            if (old == channelInfoList.size() - 1) return;
        } else if (type == 1) {
            // up
            target -= 1;
            if (old == 0) return;
        }
        Log.e("LIB_PAYCODE", "old: " + old + ", target: " + target);
        Collections.swap(channelInfoList, old, target);
        // Commas go only between ids, so ids a, b become "a,b". trim() only removes
        // whitespace.
        StringBuilder sb = new StringBuilder();
        for (DeductChannelWrap deductChannelWrap : channelInfoList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(deductChannelWrap.info.channelId);
        }
        // The adapter gets the reordered list before the listener hears the new id order.
        adapter.updateData(channelInfoList);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelect(sb.toString().trim());
        }
    }

    @Override
    public void onSelectClick(int position, DeductChannelWrap wrap) {
        Log.e("LIB_PAYCODE", "onSelectClick: " + new Gson().toJson(wrap) + ", position: " + position);
        // newInfos keeps the display order, while infoTemp moves the chosen wrap to the front.
        // Example: ids a, b, c with position 2 still show a, b, c but report "c,a,b". A position
        // outside the list selects nothing and reports the ids in list order.
        List<DeductChannelWrap> newInfos = new ArrayList<>();
        List<DeductChannelWrap> infoTemp = new ArrayList<>();
        for (int i = 0; i < channelInfoList.size(); i++) {
            DeductChannelWrap info = channelInfoList.get(i);
            if (i == position) {
                // isSelect is written on the same wrap objects the adapter already holds, so
                // exactly one entry is marked when position is in range.
                info.isSelect = true;
                infoTemp.add(0, info);
            } else {
                info.isSelect = false;
                infoTemp.add(info);
            }
            newInfos.add(info);
        }
        channelInfoList = newInfos;
        adapter.updateData(newInfos);
        adapter.notifyDataSetChanged();
        List<DeductChannelWrap> tempList = infoTemp;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tempList.size(); i++) {
            String id = String.valueOf(tempList.get(i).info.channelId);
            sb.append(id);
            // Here commas go only between ids, as in the string built in onSwipeClick.
            if (i != tempList.size() - 1) {
                sb.append(",");
            }

        }
        if (listener != null) {
            listener.onSelect(sb.toString().trim());
        }
    }

    public interface OnMethodSelectListener {
        /**
         * paymentIds is the channelId list joined by commas with no spaces.
         */
        void onSelect(String paymentIds);
    }
}
