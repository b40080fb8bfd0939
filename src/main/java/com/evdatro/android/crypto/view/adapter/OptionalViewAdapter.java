/*
 * Shows a list of TradeLimit entries as selectable rows in a RecyclerView, each with an asset code
 * and, unless hidden, an asset name. The select index holds the chosen row. Tapping a row stores
 * its position and rebinds every row. Binding the selected row is what reports it to
 * OnItemClickListener. Callers can preset the choice with setSelect, read it with getSelect or
 * getCode, and swap the data with refresh.
 */
package com.evdatro.android.crypto.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.List;

public class OptionalViewAdapter extends RecyclerView.Adapter<OptionalViewAdapter.OptionalViewHolder> {
    private List<TradeLimit> tradeLimits;
    private final Context context;
    /**
     * Index into tradeLimits of the highlighted row; it starts at 0, so the first entry counts as
     * selected until changed, and nothing checks it against the list size.
     */
    private int select;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, the name line is emptied so only the code shows; only the three-argument
     * constructor can set it.
     */
    private boolean hideSubTitle;

    public OptionalViewAdapter(Context context, List<TradeLimit> tradeLimits) {
        this.context = context;
        this.tradeLimits = tradeLimits;
    }

    public OptionalViewAdapter(Context context, List<TradeLimit> tradeLimits, boolean hideSubTitle) {
        this.context = context;
        this.tradeLimits = tradeLimits;
        this.hideSubTitle = hideSubTitle;
    }

    @Override
    public OptionalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View optionalItemView = LayoutInflater.from(context).inflate(R.layout.item_optional_view, viewGroup, false);
        return new OptionalViewHolder(optionalItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionalViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Rows without asset info get both texts cleared, so a reused holder never shows the
        // previous row's text.
        if (tradeLimits.get(position).getAssetInfo() != null) {
            holder.code.setText(StringUtils.getNonNullString(tradeLimits.get(position).getAssetInfo().getCode()));
            // The name is set to empty rather than hidden, so the view stays in the layout.
            if (!hideSubTitle)
                holder.name.setText(StringUtils.getNonNullString(tradeLimits.get(position).getAssetInfo().getName()));
            else holder.name.setText("");
        } else {
            holder.code.setText("");
            holder.name.setText("");
        }
        // The listener fires from binding, not from the tap, so it runs whenever the selected row
        // is bound, including the first layout and each refresh; e.g. tapping row 3 sets select to
        // 3, the rebuild binds row 3, and onItemClick gets position 3 and its TradeLimit.
        if (position == select) {
            holder.layout_optional_item.setBackgroundResource(R.drawable.bg_item_optional_view_select);
            holder.code.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
            holder.name.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position, tradeLimits.get(position));
            }
        } else {
            holder.layout_optional_item.setBackgroundResource(R.drawable.bg_item_optional_view_normal);
            holder.code.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
            holder.name.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
        }
        // The position is captured at bind time; tapping the already-selected row does nothing,
        // otherwise a full rebind clears the old highlight and draws the new one.
        holder.itemView.setOnClickListener(v -> {
            if (select != position) {
                select = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the index; the highlight and the listener call follow on the next rebind, which
     * the caller must trigger.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Reads getAssetCode of the selected entry, not the assetInfo code shown in the row; returns
     * null if the list is null or select is past the end, e.g. select 5 with 3 entries.
     */
    public String getCode() {
        if (tradeLimits != null && select < tradeLimits.size())
            return tradeLimits.get(select).getAssetCode();
        return null;
    }

    public int getSelect() {
        return select;
    }

    @Override
    public int getItemCount() {
        // Requires tradeLimits to be non-null from construction, since refresh never stores null.
        return tradeLimits.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<TradeLimit> tradeLimits) {
        // A null list is ignored and current rows stay; select is not reset, so after a shorter
        // list it may point past the end, leaving no row highlighted and getCode returning null.
        if (tradeLimits == null) {
            return;
        }
        this.tradeLimits = tradeLimits;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class OptionalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_optional_item;
        TextView code, name;

        public OptionalViewHolder(View itemView) {
            super(itemView);
            layout_optional_item = itemView.findViewById(R.id.layout_optional_item);
            code = (TextView) itemView.findViewById(R.id.code);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, TradeLimit tradeLimit);
    }
}
