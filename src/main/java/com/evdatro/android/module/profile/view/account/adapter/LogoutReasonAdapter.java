/*
 * Shows a checklist of leave reasons and collects the user's choices. The checked state lives in
 * selectMap, keyed by position, and is rebuilt to all false whenever the list is set in the
 * constructor or in refresh. The last position is a free-text reason: when it is checked, it shows
 * an EditText in place of the description line. The adapter is itself the TextWatcher that copies
 * the typed text into editReason. getSelectReasons and needToast read that shared state to report
 * what the user picked.
 */
package com.evdatro.android.module.profile.view.account.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.delete.Reason;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutReasonAdapter extends RecyclerView.Adapter<LogoutReasonAdapter.DeleteAccountReasonViewHolder>
        implements TextWatcher {

    private final Context context;
    private List<Reason> reasons;
    /**
     * Maps each position to its checked flag. After resetCheckBoxSelect it holds one false entry
     * per reason, so its size matches the list.
     */
    private Map<Integer, Boolean> selectMap;
    /**
     * Latest text of the free-text field. It stays null until something is typed, and refresh does
     * not clear it.
     */
    private String editReason;

    public LogoutReasonAdapter(Context context, List<Reason> reasons) {
        this.context = context;
        this.reasons = reasons;
        resetCheckBoxSelect();
    }

    @NonNull
    @Override
    public DeleteAccountReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_delete_account_reason, parent, false);
        return new DeleteAccountReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeleteAccountReasonViewHolder holder, int position) {
        // Drop the listener of a recycled holder so it does not update another position
        holder.checkbox.setOnCheckedChangeListener(null);
        // Comparing against Boolean.TRUE means a missing key, which reads as null, counts as
        // unchecked.
        holder.checkbox.setChecked(selectMap.get(position) == Boolean.TRUE);
        holder.tv_title.setText(StringUtils.getNonNullString(reasons.get(position).getTitle()));
        // Only the last position carries the free-text field. With 4 reasons, position 3 shows the
        // EditText while checked, uses its description as the hint, and hides the description
        // line.
        if (reasons.size() - 1 == position) {
            if (selectMap.get(position) == Boolean.TRUE) {
                holder.edit_reason.setVisibility(View.VISIBLE);
            } else {
                holder.edit_reason.setVisibility(View.GONE);
            }
            holder.edit_reason.setHint(StringUtils.getNonNullString(reasons.get(position).getDescription()));
            holder.text_description.setVisibility(View.GONE);
        } else {
            holder.edit_reason.setVisibility(View.GONE);
            holder.text_description.setVisibility(View.VISIBLE);
            holder.text_description.setText(StringUtils.getNonNullString(reasons.get(position).getDescription()));
        }
        // Repeats the bind's visibility logic so that checking the last reason reveals the field
        // at once without a rebind. The listener captures the position from bind time.
        holder.checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            selectMap.put(position, isChecked);
            if (reasons.size() - 1 == position) {
                if (selectMap.get(position) == Boolean.TRUE) {
                    holder.edit_reason.setVisibility(View.VISIBLE);
                } else {
                    holder.edit_reason.setVisibility(View.GONE);
                }
                holder.edit_reason.setHint(StringUtils.getNonNullString(reasons.get(position).getDescription()));
                holder.text_description.setVisibility(View.GONE);
            } else {
                holder.edit_reason.setVisibility(View.GONE);
                holder.text_description.setVisibility(View.VISIBLE);
                holder.text_description.setText(StringUtils.getNonNullString(reasons.get(position).getDescription()));
            }
        });
        // Each bind adds this adapter as a watcher, and every watcher writes the same field, so
        // editReason holds whatever text was typed last.
        holder.edit_reason.addTextChangedListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return reasons != null ? reasons.size() : 0;
    }

    public static class DeleteAccountReasonViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        TextView tv_title;
        TextView text_description;
        EditText edit_reason;

        public DeleteAccountReasonViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            tv_title = itemView.findViewById(R.id.tv_title);
            text_description = itemView.findViewById(R.id.text_description);
            edit_reason = itemView.findViewById(R.id.edit_reason);
        }
    }

    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        Log.d("LIB_PROFILE", "CURRENT EDIT TEXT = " + s.toString());
        // Stores the whole current text, so editReason mirrors the field after each keystroke.
        editReason = s.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Builds a new map with one false entry per index. A null list leaves the map empty.
     */
    private void resetCheckBoxSelect() {
        selectMap = new HashMap<>();
        if (reasons != null) {
            for (int i = 0; i < reasons.size(); i++) {
                selectMap.put(i, false);
            }
        }
    }

    /**
     * Clears all checks, since positions in the new list may refer to other reasons.
     */
    public void refresh(List<Reason> reasons) {
        this.reasons = reasons;
        resetCheckBoxSelect();
        notifyDataSetChanged();
    }

    /**
     * Walks indices from 0 to selectMap.size() - 1, and the i < reasons.size() guard skips any
     * index past the list. For example, 3 reasons with positions 0 and 2 checked and "x" typed
     * give two new Reason objects: the first with description "" and the second with "x".
     */
    public List<Reason> getSelectReasons() {
        List<Reason> selectReasons = new ArrayList<>();
        if (reasons != null) {
            for (int i = 0; i < selectMap.size(); i++) {
                if (selectMap.get(i) == Boolean.TRUE) {
                    Reason reason = new Reason();
                    if (i < reasons.size()) {
                        reason.setId(reasons.get(i).getId());
                        reason.setType(reasons.get(i).getType());
                        reason.setTitle(reasons.get(i).getTitle());
                        if (i == reasons.size() - 1) {
                            reason.setDescription(editReason);
                        } else {
                            reason.setDescription("");
                        }
                        selectReasons.add(reason);
                    }
                }
            }
        }
        return selectReasons;
    }

    public boolean needToast() {
        // Returns true only when the last reason is checked and editReason is null or empty. If
        // the last reason is unchecked it returns false, whatever was typed.
        if (reasons != null && !reasons.isEmpty() && selectMap.get(reasons.size() - 1) == Boolean.TRUE) {
            return TextUtils.isEmpty(editReason);
        }
        return false;
    }
}
