/*
 * Adapts a list of GridItem to the BaseViewHolder family. getItemViewType returns each item's show
 * type, onCreateViewHolder maps that number to a layout and holder class, and onBindViewHolder
 * hands the item at that position to the holder's bindView. The list is kept by reference, so
 * later changes the caller makes to it show up in getItemCount and in binding once RecyclerView is
 * notified.
 */
package com.evdatro.android.payment.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.payment.wallet.domain.values.cms.GridItem;
import com.evdatro.android.payment.wallet.view.R;

import java.util.List;

public class GpBalanceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used both for inflating layouts and as the context every holder binds with.
     */
    private final Context context;
    private final List<GridItem> gridItems;


    public GpBalanceAdapter(Context context, List<GridItem> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    // viewType is the item's show type
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Show types 4097, 4098 and 4099 select the two title holders and the balance holder; 1,
        // 2, 3, 4 and 7 select the action, banner, top deal, received money and games rows; 8192
        // selects the end row. Each layout is inflated against parent without being attached, as
        // RecyclerView requires.
        if (viewType == 4097) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_top_deals_title, parent, false);
            return new BaseViewHolder.TopDealsTitleHolder(view);
        } else if (viewType == 4098) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_game_title, parent, false);
            return new BaseViewHolder.GameTitleHolder(view);
        } else if (viewType == 4099) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_gp_balance, parent, false);
            return new BaseViewHolder.GpBalanceTitleHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_action, parent, false);
            return new BaseViewHolder.MainViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_banner, parent, false);
            return new BaseViewHolder.BannerViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_top_deal, parent, false);
            return new BaseViewHolder.TopDealViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_received_money, parent, false);
            return new BaseViewHolder.ReceivedMoneyViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_games, parent, false);
            return new BaseViewHolder.GamesViewHolder(view);
        } else if (viewType == 8192) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_end, parent, false);
            return new BaseViewHolder.EndViewHolder(view);
        } else {
            // Any other show type, for example 5 or 6, gets an EmptyViewHolder around a new
            // TextView, which collapses to zero size, so such items take no visible space.
            return new BaseViewHolder.EmptyViewHolder(new TextView(context));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Passes the adapter's own context, not the parent's, to every holder.
        holder.bindView(context, gridItems.get(position));
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the viewType that RecyclerView later passes to onCreateViewHolder, so
        // items with the same show type share recycled holders.
        return gridItems.get(position).getShowType();
    }


}
