/*
 * Shows a list of coins as cards with an icon and a code, one of which is selected. The select
 * index is shared state. Binding the selected position makes it bold and raised and also notifies
 * the OnItemClickListener. Tapping another card changes select and rebinds every row, which sends
 * that notification for the new selection. Icons load through Glide into a target stored on the
 * holder, so a reused row can cancel its earlier load before starting a new one.
 */
package com.evdatro.android.crypto.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.List;

public class OptionalHomeViewAdapter extends RecyclerView.Adapter<OptionalHomeViewAdapter.OptionalViewHolder> {

    private final Context context;
    private List<CoinItem> tradeLimits;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected item. It starts at 0 and is never checked against the list size here,
     * except in getCode.
     */
    private int select;//Selected items

    public OptionalHomeViewAdapter(Context context, List<CoinItem> tradeLimits) {
        this.context = context;
        this.tradeLimits = tradeLimits;
    }

    @NonNull
    @Override
    public OptionalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OptionalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_coin_view, null, false));

    }

    @Override
    public void onBindViewHolder(@NonNull OptionalViewHolder holder, int position) {
        //coin icon  code
        Glide.with(holder.layout_optional_item.getContext()).clear(holder.iconTarget);
        holder.iconTarget = null;
        holder.code.setCompoundDrawablesRelative(null, null, null, null);
        // Without assetInfo the code is blank and no icon is requested.
        if (tradeLimits.get(position).assetInfo != null) {
            holder.code.setText(StringUtils.getNonNullString(tradeLimits.get(position).assetInfo.code));
            holder.iconTarget = Glide.with(holder.layout_optional_item.getContext())
                    .asDrawable()
                    .load(tradeLimits.get(position).assetInfo.iconUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Bounds are set to 18dp square because setCompoundDrawablesRelative
                            // draws with the drawable's own bounds, not its intrinsic size.
                            resource.setBounds(0, 0, MeasureUtil.dip2px(18), MeasureUtil.dip2px(18));
                            holder.code.setCompoundDrawablesRelative(resource, null, null, null);
                            holder.code.setCompoundDrawablePadding(MeasureUtil.dip2px(4));
                        }

                    });
        } else {
            holder.code.setText("");
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout_optional_item.getLayoutParams();
        if (position == select) {
            if (ThemeUtils.isNightMode(context)) {
                holder.layout_optional_item.setCardBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_bj_button_secondary));
            } else {
                holder.layout_optional_item.setCardBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_default));
            }

            holder.code.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
            // The listener is notified whenever the selected row is bound, not only after a tap.
            // Any rebind, such as refresh or scrolling the row back into view, can therefore
            // notify it again.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position, tradeLimits.get(position));
            }
            // 当前item = 选中游标，设置item加粗 + 阴影
            holder.code.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            holder.layout_optional_item.setCardElevation(MeasureUtil.dip2px(6));

        } else {
            holder.layout_optional_item.setCardBackgroundColor(ThemeUtils.getColor(context, R.attr.pb_fill_special));
            holder.code.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
            // Unselected cards lose any elevation and bold style left over from an earlier bind of
            // this holder as the selected one.
            holder.layout_optional_item.setCardElevation(MeasureUtil.dip2px(0));
            holder.code.setTypeface(Typeface.DEFAULT);
        }

        //Selected items
        holder.layout_optional_item.setOnClickListener(v -> {
            if (select != position) {
                select = position;
                notifyDataSetChanged();
            }

        });

    }


    /**
     * Changes only the index and does not notify, so the styling and the listener follow only at
     * the next rebind.
     */
    public void setSelect(int position) {
        this.select = position;
    }


    /**
     * Returns null when there is no list, select is past its end, or the item has no asset info.
     */
    public String getCode() {
        if (tradeLimits != null && select < tradeLimits.size() && tradeLimits.get(select).assetInfo != null) {
            return tradeLimits.get(select).assetInfo.code;
        }
        return null;
    }


    public int getSelect() {
        return select;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, since refresh never replaces the list with null.
        return tradeLimits.size();
    }

    /**
     * A null list is ignored and the current one kept. select is not reset, so after a shorter
     * list it may point past the end; getCode then returns null.
     */
    public void refresh(List<CoinItem> tradeLimits) {
        if (tradeLimits == null) {
            return;
        }
        this.tradeLimits = tradeLimits;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CoinItem tradeLimit);
    }

    /**
     * Holds the card and code views of one row, plus that row's current icon request.
     */
    static class OptionalViewHolder extends RecyclerView.ViewHolder {

        CardView layout_optional_item;
        TextView code;
        /**
         * Glide target of the icon request in flight or last completed, kept so the next bind can
         * clear it.
         */
        SimpleTarget<Drawable> iconTarget;

        public OptionalViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_optional_item = itemView.findViewById(R.id.layout_optional_item);
            code = itemView.findViewById(R.id.code);
        }
    }

}
