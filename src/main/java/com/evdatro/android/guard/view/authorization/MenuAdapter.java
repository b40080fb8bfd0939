/*
 * Shows each contract as one recycler list row whose text view holds the contract's name, with row
 * inflation and holder reuse done by BaseRvAdapter using the layout id passed in.
 */
package com.evdatro.android.guard.view.authorization;

import android.content.Context;
import android.widget.TextView;

import com.evdatro.android.guard.view.R;
import com.evdatro.android.hundun.dto.guard.GuardContractCheckCommand;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseRvAdapter<GuardContractCheckCommand.Contract> {

    public MenuAdapter(Context context, List<GuardContractCheckCommand.Contract> dataArray, int layoutId) {
        super(context, dataArray, layoutId);
    }

    @Override
    protected void bindData(BaseViewHolder holder, GuardContractCheckCommand.Contract data, final int position) {

        TextView textView = holder.getView(R.id.guard_menu_item_tv);
        // A null contractName leaves the row's text empty.
        textView.setText(data.contractName);

    }
}
