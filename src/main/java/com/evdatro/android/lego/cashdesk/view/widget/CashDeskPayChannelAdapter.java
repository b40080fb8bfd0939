/*
 * Binds pay channel rows for a RecyclerView in one of three modes chosen by a shared
 * PayListViewState. PREVIEW shows a 1-based rank, EDID shows up/down arrows, and SET_DEFAULT marks
 * the selected row. Taps are not acted on here: each is passed with its position and item to an
 * OnCashDeskPayChannalItemClickListener, and that owner reorders the data and refreshes.
 * updateData and updateState change fields without redrawing, so the caller must notify; setSelect
 * redraws by itself.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.util.ScreenUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;

import java.util.List;

public class CashDeskPayChannelAdapter extends RecyclerView.Adapter<CashDeskPayChannelAdapter.CashDeskPayChannalViewHolder> {


    /**
     * Direction codes passed to onSwipeClick. CashDeskPayChannelListView compares them with the
     * literals 0 and 1, so changing these values breaks reordering there.
     */
    public static final int DOWN = 0;
    public static final int UP = 1;


    /**
     * Holds the reference the owner passes in; the owner's swaps on that list show up here after a
     * notify.
     */
    private List<GlobalDeductChannelInfo> list;
    private OnCashDeskPayChannalItemClickListener listener;
    private final Context context;
    /**
     * Read on every bind, so a state change takes effect only on rows that are bound after it.
     */
    private PayListViewState state = PayListViewState.PREVIEW;
    /**
     * -1 matches no position, so until setSelect is called no row shows the marker in SET_DEFAULT
     * mode.
     */
    private int selectIndex = -1;
    private ScreenUtil util = new ScreenUtil();

    public CashDeskPayChannelAdapter(Context context, List<GlobalDeductChannelInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnCashDeskPayChannalItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the reference; callers follow it with notifyDataSetChanged.
     */
    public void updateData(List<GlobalDeductChannelInfo> list) {
        this.list = list;

    }

    @NonNull @Override
    public CashDeskPayChannalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_cashdesk_item_pay_channel, parent, false);
        CashDeskPayChannalViewHolder holder = new CashDeskPayChannalViewHolder(itemView);
        // Sets the visible layout when the holder is created; onBindViewHolder applies it again
        // because holders are reused across state changes.
        showLayoutByState(holder, state);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CashDeskPayChannalViewHolder cashDeskPayChannalViewHolder, int position) {
        Log.e("SJ", "onBindViewHolder: " + list.get(position));
        util.clipRoundCornerView(cashDeskPayChannalViewHolder.root, 4f);
        // The first row has no up arrow and the last has no down arrow, and a single row hides
        // both. INVISIBLE keeps the arrow's space, so rows stay aligned.
        cashDeskPayChannalViewHolder.ivPcsManageOpenEditUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        cashDeskPayChannalViewHolder.ivPcsManageOpenEditDown.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        showLayoutByState(cashDeskPayChannalViewHolder, state);
        // Recycled holders may still carry a row click from SET_DEFAULT mode, so it is cleared;
        // only that mode sets a new one below.
        cashDeskPayChannalViewHolder.itemView.setOnClickListener(null);

        GlobalDeductChannelInfo deductChannelWrap = list.get(position);
        GlobalDeductChannelInfo deductChannelInfo = deductChannelWrap;


        GlideUtils.getInstance().display2(context, deductChannelInfo.iconUrl, -1, -1, cashDeskPayChannalViewHolder.ivPcsPayChannelIcon);
        cashDeskPayChannalViewHolder.tvPcsPayChannelTitle.setText(deductChannelInfo.channelDesc);

        if (state == PayListViewState.PREVIEW) { // 普通
            // Shows a 1-based rank: position 0 displays "1" and position 2 displays "3".
            cashDeskPayChannalViewHolder.tvPcsManageOpenShow.setText("" + (position + 1));

        } else
            if (state == PayListViewState.EDID) { //编辑
                // The lambda keeps the position from bind time. After the owner swaps items it
                // calls notifyDataSetChanged, which rebinds every row, so the captured positions
                // are refreshed.
                cashDeskPayChannalViewHolder.ivPcsManageOpenEditDown.setOnClickListener(v -> {
                    Log.e("KERRY", "onBindViewHolder: click");
                    if (listener != null) {
                        listener.onSwipeClick(DOWN, position, deductChannelInfo);
                    }
                });

                cashDeskPayChannalViewHolder.ivPcsManageOpenEditUp.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSwipeClick(UP, position, deductChannelInfo);
                    }
                });

            } else if (state == PayListViewState.SET_DEFAULT) { //设置

                // Only the row whose position equals selectIndex shows the marker; all others are
                // GONE.
                if (position == selectIndex) {
                    cashDeskPayChannalViewHolder.ivPcsManageCloseShow.setVisibility(View.VISIBLE);
                } else {
                    cashDeskPayChannalViewHolder.ivPcsManageCloseShow.setVisibility(View.GONE);
                }
                cashDeskPayChannalViewHolder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelect(position, deductChannelInfo);
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify, so visible rows keep their old layout until they are rebound.
     */
    public void updateState(PayListViewState state) {
        this.state = state;
    }

    /**
     * Redraws every row so the marker moves from the old selection to the new one.
     */
    public void setSelect(int position) {
        this.selectIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Any state other than SET_DEFAULT and PREVIEW, EDID included, shows the edit layout.
     */
    private void showLayoutByState(CashDeskPayChannalViewHolder holder, PayListViewState state) {
        if (state == PayListViewState.SET_DEFAULT) {
            holder.layoutSetDefault.setVisibility(View.VISIBLE);
            holder.layoutEdit.setVisibility(View.GONE);
            holder.layoutPreview.setVisibility(View.GONE);
        } else if (state == PayListViewState.PREVIEW) {
            holder.layoutSetDefault.setVisibility(View.GONE);
            holder.layoutEdit.setVisibility(View.GONE);
            holder.layoutPreview.setVisibility(View.VISIBLE);
        } else {
            holder.layoutSetDefault.setVisibility(View.GONE);
            holder.layoutEdit.setVisibility(View.VISIBLE);
            holder.layoutPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the row's child views once per inflated row so later binds reuse them.
     */
    public static class CashDeskPayChannalViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPcsPayChannelIcon;
        TextView tvPcsPayChannelTitle;
        LinearLayout layoutPreview;
        TextView tvPcsManageOpenShow;
        LinearLayout layoutEdit;
        ImageView ivPcsManageOpenEditDown;
        ImageView ivPcsManageOpenEditUp;
        LinearLayout layoutSetDefault;
        ImageView ivPcsManageCloseShow;
        LinearLayout itemview;
        LinearLayout root;
        int padding;

        public CashDeskPayChannalViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPcsPayChannelIcon = itemView.findViewById(R.id.iv_pcs_pay_channel_icon);
            tvPcsPayChannelTitle = itemView.findViewById(R.id.tv_pcs_pay_channel_title);
            layoutPreview = itemView.findViewById(R.id.layout_pcs_manage_open_show);
            tvPcsManageOpenShow = itemView.findViewById(R.id.tv_pcs_manage_open_show);
            layoutEdit = itemView.findViewById(R.id.layout_pcs_manage_open_edit);
            ivPcsManageOpenEditDown = itemView.findViewById(R.id.iv_pcs_manage_open_edit_down);
            ivPcsManageOpenEditUp = itemView.findViewById(R.id.iv_pcs_manage_open_edit_up);
            layoutSetDefault = itemView.findViewById(R.id.layout_pcs_manage_close_show);
            ivPcsManageCloseShow = itemView.findViewById(R.id.iv_pcs_manage_close_show);
            itemview = itemView.findViewById(R.id.itemview);
            root = itemView.findViewById(R.id.root_item);
            padding = MeasureUtil.dip2px(16);
        }
    }


}
