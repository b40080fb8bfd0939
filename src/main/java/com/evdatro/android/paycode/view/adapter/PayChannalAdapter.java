/*
 * Shows a list of DeductChannelWrap entries in a RecyclerView, each row with an icon, a title and
 * one of four panels chosen by the adapter-wide PayListViewState. In OPENEDIT mode rows show up
 * and down arrows that report UP or DOWN with the row position through onSwipeClick. In CLOSEEDIT
 * mode a checkbox panel marks the wrap selected and reports onSelectClick. The list and the state
 * are shared by every row, and updateData and updateState only replace fields, so rows already
 * bound keep their old look until they are bound again.
 */
package com.evdatro.android.paycode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.paycode.domain.value.DeductChannelWrap;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.widget.PayListViewState;
import com.evdatro.android.widget.utils.GlideUtils;

import java.util.List;

public class PayChannalAdapter extends RecyclerView.Adapter<PayChannalAdapter.PayChannalViewHolder>{
    private Context context;
    private  List<DeductChannelWrap> list;

    /**
     * Values passed as the first argument of onSwipeClick to tell a move up from a move down.
     */
    public static final int UP = 1;
    public static final int DOWN = 0;

    /**
     * Starting mode, read both when a holder is created and on every bind.
     */
    private PayListViewState state = PayListViewState.OPENSHOW;
    private OnPayChannalItemClickListener listener;

    /**
     * Keeps the given list reference itself, so getList returns the same object and changes the
     * caller makes to it show up on the next bind.
     */
    public PayChannalAdapter(Context context, List<DeductChannelWrap> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnPayChannalItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so the caller has to trigger a
     * rebind.
     */
    public void updateData(List<DeductChannelWrap> list){
        this.list = list;
    }

    public List<DeductChannelWrap> getList() {
        return list;
    }

    @Override
    public PayChannalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_pcs_item_pay_channel, parent, false);

        PayChannalViewHolder holder = new PayChannalViewHolder(itemView);
        // Sets the panels for the current state at creation; onBindViewHolder applies them again
        // because a recycled holder may have been created under another state.
        showLayoutByState(holder,state);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayChannalViewHolder payChannalViewHolder, final int position) {
        // The first row hides its up arrow and the last row hides its down arrow; with 3 items,
        // row 0 has no up arrow, row 2 has no down arrow and row 1 shows both. INVISIBLE keeps the
        // arrow's space, so rows stay aligned.
        payChannalViewHolder.ivPcsManageOpenEditUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        payChannalViewHolder.ivPcsManageOpenEditDown.setVisibility(position == list.size()-1 ? View.INVISIBLE : View.VISIBLE);
        showLayoutByState(payChannalViewHolder,state);
        DeductChannelWrap deductChannelWrap = list.get(position);
        GlobalDeductChannelInfo deductChannelInfo = deductChannelWrap.info;

        GlideUtils.getInstance().display2(context, deductChannelInfo.iconUrl, -1, -1, payChannalViewHolder.ivPcsPayChannelIcon);

        payChannalViewHolder.tvPcsPayChannelTitle.setText(deductChannelInfo.channelDesc);

        // Shows a 1-based rank, so position 0 displays "1".
        payChannalViewHolder.tvPcsManageOpenShow.setText(position + 1 + "");
        // Only the first row shows this icon; every other row sets it to GONE, which also clears
        // it on recycled holders.
        if (position == 0){
            payChannalViewHolder.ivPcsManageCloseShow.setVisibility(View.VISIBLE);
        }else {
            payChannalViewHolder.ivPcsManageCloseShow.setVisibility(View.GONE);
        }
        // The lambdas capture the position and info from this bind, so a tap reports where the row
        // was when it was last bound.
        payChannalViewHolder.ivPcsManageOpenEditDown.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwipeClick(DOWN,position,deductChannelInfo);
            }
        });
        payChannalViewHolder.ivPcsManageOpenEditUp.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwipeClick(UP,position,deductChannelInfo);
            }
        });

        if(deductChannelWrap.isSelect){
            deductChannelWrap.isSelect = true;
        }

        // Picks the checkbox image from the wrap's current isSelect flag.
        updateSelectState(payChannalViewHolder,deductChannelWrap);
        // A tap sets isSelect only when a listener is attached, and it does not redraw the
        // checkbox image; nothing in this adapter sets the flag back to false.
        payChannalViewHolder.layoutPcsManageCloseEdit.setOnClickListener(v -> {
            if (listener != null) {
                deductChannelWrap.isSelect = true;
                listener.onSelectClick(position,deductChannelWrap);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the new mode only; rows change when they are next created or bound.
     */
    public void updateState(PayListViewState state){
        this.state = state;

    }

    private void updateSelectState(PayChannalViewHolder holder, DeductChannelWrap info) {
        if (info.isSelect) {
            holder.cbPcsManageCloseEdit.setImageResource(R.drawable.pcs_manage_checkbox_select);

        } else {
            holder.cbPcsManageCloseEdit.setImageResource(R.drawable.pcs_manage_checkbox_normal);
        }
    }

    /**
     * Makes exactly one of the four panels visible for each known state; a value matching none of
     * them leaves the visibilities unchanged.
     */
    private void showLayoutByState(PayChannalViewHolder holder,PayListViewState state){
        if (state == PayListViewState.OPENSHOW) {
            holder.layoutPcsManageOpenShow.setVisibility(View.VISIBLE);
            holder.layoutPcsManageOpenEdit.setVisibility(View.GONE);
            holder.layoutPcsManageCloseShow.setVisibility(View.GONE);
            holder.layoutPcsManageCloseEdit.setVisibility(View.GONE);

        } else if (state == PayListViewState.OPENEDIT) {
            holder.layoutPcsManageOpenShow.setVisibility(View.GONE);
            holder.layoutPcsManageOpenEdit.setVisibility(View.VISIBLE);
            holder.layoutPcsManageCloseShow.setVisibility(View.GONE);
            holder.layoutPcsManageCloseEdit.setVisibility(View.GONE);

        } else if (state == PayListViewState.CLOSESHOW) {
            holder.layoutPcsManageOpenShow.setVisibility(View.GONE);
            holder.layoutPcsManageOpenEdit.setVisibility(View.GONE);
            holder.layoutPcsManageCloseShow.setVisibility(View.VISIBLE);
            holder.layoutPcsManageCloseEdit.setVisibility(View.GONE);

        } else if (state == PayListViewState.CLOSEEDIT) {
            holder.layoutPcsManageOpenShow.setVisibility(View.GONE);
            holder.layoutPcsManageOpenEdit.setVisibility(View.GONE);
            holder.layoutPcsManageCloseShow.setVisibility(View.GONE);
            holder.layoutPcsManageCloseEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every row view once in the constructor so binding does not search the layout again.
     */
    public static class PayChannalViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPcsPayChannelIcon;
        TextView tvPcsPayChannelTitle;

        LinearLayout layoutPcsManageOpenShow;
        TextView tvPcsManageOpenShow;
        LinearLayout layoutPcsManageOpenEdit;
        ImageView  ivPcsManageOpenEditDown;
        ImageView ivPcsManageOpenEditUp;
        LinearLayout layoutPcsManageCloseShow;
        ImageView ivPcsManageCloseShow;
        LinearLayout layoutPcsManageCloseEdit;
        ImageView cbPcsManageCloseEdit;

        public PayChannalViewHolder(View itemView) {
            super(itemView);
            ivPcsPayChannelIcon = itemView.findViewById(R.id.iv_pcs_pay_channel_icon);
            tvPcsPayChannelTitle = itemView.findViewById(R.id.tv_pcs_pay_channel_title);

            layoutPcsManageOpenShow = itemView.findViewById(R.id.layout_pcs_manage_open_show);
            tvPcsManageOpenShow = itemView.findViewById(R.id.tv_pcs_manage_open_show);
            layoutPcsManageOpenEdit = itemView.findViewById(R.id.layout_pcs_manage_open_edit);
            ivPcsManageOpenEditDown = itemView.findViewById(R.id.iv_pcs_manage_open_edit_down);
            ivPcsManageOpenEditUp = itemView.findViewById(R.id.iv_pcs_manage_open_edit_up);
            layoutPcsManageCloseShow = itemView.findViewById(R.id.layout_pcs_manage_close_show);
            ivPcsManageCloseShow = itemView.findViewById(R.id.iv_pcs_manage_close_show);
            layoutPcsManageCloseEdit = itemView.findViewById(R.id.layout_pcs_manage_close_edit);
            cbPcsManageCloseEdit = itemView.findViewById(R.id.cb_pcs_manage_close_edit);
        }
    }
}
