/*
 * Backs a list of previously used numbers, turning each CacheAccount into one single-line row that
 * shows its mobile field.
 */
package com.evdatro.android.mobtopup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.android.mobtopup.domain.value.quota.CacheAccount;

import java.util.List;

/**
 * The numbers topped up before, in the popup under the number field: one row per cached number.
 */
public class HistoryAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so after changing it the owner must call
     * notifyDataSetChanged for the rows to update.
     */
    private final List<CacheAccount> list;
    private final Context context;

    public HistoryAdapter(List<CacheAccount> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CacheAccount getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, and simple_list_item_1 is inflated only
        // otherwise, without attaching it to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).mobile);
        return convertView;
    }
}
