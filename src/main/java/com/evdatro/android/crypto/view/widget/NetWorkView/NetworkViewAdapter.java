/*
 * Binds NetworkItemData items to chip rows that show a title, an optional subtitle and a selected
 * or normal style, and turns a tap into a single-selection change. A tap rewrites isSelect on
 * every item so that only the tapped one stays set, rebinds the rows, then calls the registered
 * OnFilterTabSelectListener with the position and item. The list is held by reference, so the flag
 * changes are visible to whoever passed it in, such as the hosting NetWorkView.
 */
package com.evdatro.android.crypto.view.widget.NetWorkView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.util.List;

public class NetworkViewAdapter extends RecyclerView.Adapter<NetworkViewAdapter.NetworkViewHolder> {

    private Context context;
    private List<NetworkItemData> list;
    public OnFilterTabSelectListener onFilterTabSelectListener;

    public NetworkViewAdapter(Context context, List<NetworkItemData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_view_network_item, viewGroup, false);
        return new NetworkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NetworkViewHolder filterViewHolder, int position) {
        // Styling comes from the stored isSelect flag, so the rebind after a tap repaints every
        // row to match the new selection.
        NetworkItemData filterBean = list.get(position);
        updateFilterContent(filterViewHolder, filterBean.isSelect);
        filterViewHolder.network_title.setText(list.get(position).title);
        // A null or empty subtitle hides its view with GONE so the title fills the row alone;
        // VISIBLE is set again in the other branch because holders are reused across rows.
        if(TextUtils.isEmpty(list.get(position).subTitle)){
            filterViewHolder.network_subtitle.setVisibility(View.GONE);
        }else{
            filterViewHolder.network_subtitle.setVisibility(View.VISIBLE);
            filterViewHolder.network_subtitle.setText(list.get(position).subTitle);
        }
        // The lambda captures position and filterBean from this bind, so these are the values the
        // listener receives for this row until it is bound again.
        filterViewHolder.layout_network_item.setOnClickListener(v -> {
            // Walks every item so that exactly one stays selected: with three items and a tap on
            // position 1, the flags become false, true, false.
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).isSelect = true;
                } else {
                    list.get(i).isSelect = false;
                }
                updateFilterContent(filterViewHolder, list.get(i).isSelect);
                notifyDataSetChanged();
            }
            if (onFilterTabSelectListener != null) {
                onFilterTabSelectListener.onFilterTabSelect(position, filterBean);
            }
        });
    }

    /**
     * Selected rows use the theme's warning color for both texts and the select background; all
     * other rows use the main text color and the normal background.
     */
    private void updateFilterContent(NetworkViewHolder filterViewHolder, boolean isSelect) {
        if (isSelect) {
            filterViewHolder.network_title.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
            filterViewHolder.network_subtitle.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
            filterViewHolder.layout_network_item.setBackgroundResource(R.drawable.bg_item_optional_view_select);
        } else {
            filterViewHolder.layout_network_item.setBackgroundResource(R.drawable.bg_item_optional_view_normal);
            filterViewHolder.network_title.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
            filterViewHolder.network_subtitle.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of reading a
        // missing list.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list reference and rebinds every row, with no diffing.
     */
    public void updateList(List<NetworkItemData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnFilterTabSelectListener(OnFilterTabSelectListener onFilterTabSelectListener) {
        this.onFilterTabSelectListener = onFilterTabSelectListener;
    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        TextView network_title;
        TextView network_subtitle;
        LinearLayout layout_network_item;

        public NetworkViewHolder(View itemView) {
            super(itemView);
            network_subtitle = (TextView) itemView.findViewById(R.id.network_subtitle);
            network_title = (TextView) itemView.findViewById(R.id.network_title);
            layout_network_item = (LinearLayout) itemView.findViewById(R.id.layout_network_item);
        }
    }

    public interface OnFilterTabSelectListener {

        void onFilterTabSelect(int index, NetworkItemData filterBean);
    }
}
