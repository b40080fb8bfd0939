/*
 * Lists LogoutWaivedItemData rows whose type field picks the layout, compared ignoring case:
 * "item" shows a single text line and "item_detail" shows a detail group. The text itself is not
 * in the data. Each row's language_key is passed to the OnGetLanguageText callback, so
 * setOnGetLanguageText must be called before rows bind or their text is left as the layout set it.
 * The list is held by reference, swapped by refresh, and may be null, which counts as zero rows.
 */
package com.evdatro.android.module.profile.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.widget.LogoutWaivedView;

import java.util.List;

public class LogoutWaivedAdapter extends RecyclerView.Adapter<LogoutWaivedAdapter.LogoutWaivedViewHolder> {

    private final Context context;
    private List<LogoutWaivedView.LogoutWaivedItemData> data;
    private OnGetLanguageText onGetLanguageText;

    public void refresh(List<LogoutWaivedView.LogoutWaivedItemData> checkItems) {
        this.data = checkItems;
        notifyDataSetChanged();
    }

    public LogoutWaivedAdapter(Context context, List<LogoutWaivedView.LogoutWaivedItemData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public LogoutWaivedAdapter.LogoutWaivedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_logout_waived_view, parent, false);
        return new LogoutWaivedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogoutWaivedAdapter.LogoutWaivedViewHolder holder, int position) {
        // Any other type value changes nothing, so a reused holder keeps the visibility and text
        // it last showed.
        if ("item".equalsIgnoreCase(data.get(position).type)) {
            holder.text_item.setVisibility(View.VISIBLE);
            holder.layout_item_detail.setVisibility(View.GONE);
            if (onGetLanguageText != null) {
                holder.text_item.setText(onGetLanguageText.onText(data.get(position).language_key));
            }
        } else if ("item_detail".equalsIgnoreCase(data.get(position).type)) {
            holder.text_item.setVisibility(View.GONE);
            holder.layout_item_detail.setVisibility(View.VISIBLE);
            if (onGetLanguageText != null) {
                holder.text_item_detail.setText(onGetLanguageText.onText(data.get(position).language_key));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Applies only to rows bound after this call; rows already bound keep their text until they
     * are rebound.
     */
    public void setOnGetLanguageText(OnGetLanguageText onGetLanguageText) {
        this.onGetLanguageText = onGetLanguageText;
    }

    public static class LogoutWaivedViewHolder extends RecyclerView.ViewHolder {
        TextView text_item;
        ViewGroup layout_item_detail;
        TextView text_item_detail;

        public LogoutWaivedViewHolder(View itemView) {
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
            layout_item_detail = itemView.findViewById(R.id.layout_item_detail);
            text_item_detail = itemView.findViewById(R.id.text_item_detail);
        }
    }

    /**
     * These match the literals compared in onBindViewHolder.
     */
    public static final String ITEM = "item";
    public static final String ITEM_DETAIL = "item_detail";

    /**
     * Maps a language key to display text, and the returned value is set directly on the TextView.
     */
    public interface OnGetLanguageText {
        String onText(String key);
    }
}
