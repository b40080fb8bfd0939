/*
 * Lists check items as rows of icon, title, description and an optional action text. The list is
 * held by reference and swapped whole by refresh. When an item has a jump message, its action text
 * is shown. Tapping it passes the jump URL, if there is one, to CapCtrl.processData and then calls
 * onBackPressed on the context when that context is an Activity. Title and content go through
 * StringUtils.getNonNullString before they are displayed.
 */
package com.evdatro.android.module.profile.view.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.dto.delete.CheckItem;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.List;

public class LogoutCheckAdapter extends RecyclerView.Adapter<LogoutCheckAdapter.DeleteAccountConfirmDetailViewHolder> {

    private final Context context;
    private List<CheckItem> checkItems;

    public LogoutCheckAdapter(Context context, List<CheckItem> checkItems) {
        this.context = context;
        this.checkItems = checkItems;
    }

    @NonNull
    @Override
    public DeleteAccountConfirmDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_logout_check, parent, false);
        return new DeleteAccountConfirmDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeleteAccountConfirmDetailViewHolder holder, int position) {
        CheckItem checkItem = checkItems.get(position);
        // An empty icon URL issues no load, so the image view is cleared of any earlier icon.
        if (!TextUtils.isEmpty(checkItem.getIcon())) {
            Glide.with(context).load(checkItem.getIcon()).into(holder.image_icon);
        } else {
            Glide.with(context).clear(holder.image_icon);
            holder.image_icon.setImageDrawable(null);
        }
        holder.text_title.setText(StringUtils.getNonNullString(checkItem.getTitle()));
        holder.text_description.setText(StringUtils.getNonNullString(checkItem.getContent()));
        // Visibility is set in both branches because holders are reused; otherwise a row without a
        // jump message could keep the action text of an earlier row.
        if (!TextUtils.isEmpty(checkItem.getJumpMsg())) {
            holder.text_action.setVisibility(View.VISIBLE);
            holder.text_action.setText(checkItem.getJumpMsg());
            // Each bind sets a new listener that replaces the earlier one, and it captures this
            // position's checkItem.
            holder.text_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(checkItem.getJumpUrl())) {
                        CapCtrl.processData(checkItem.getJumpUrl());
                    }
                    // Runs even when the jump URL is empty, so every tap on the action text goes
                    // back when the context is an Activity.
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        } else {
            holder.text_action.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void refresh(List<CheckItem> checkItems) {
        this.checkItems = checkItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null, because its size is read directly.
        return checkItems.size();
    }

    public static class DeleteAccountConfirmDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView image_icon;
        TextView text_title;
        TextView text_description;
        TextView text_action;

        public DeleteAccountConfirmDetailViewHolder(View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.image_icon);
            text_title = itemView.findViewById(R.id.text_title);
            text_description = itemView.findViewById(R.id.text_description);
            text_action = itemView.findViewById(R.id.text_action);
        }
    }
}
