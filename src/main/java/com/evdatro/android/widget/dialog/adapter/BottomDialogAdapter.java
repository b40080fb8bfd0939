/*
 * Binds each CharSequence to a bottom-dialog row, setting its text and hiding the divider line on
 * the first row only. Each bind looks up the row's views again into the fields, so the fields
 * always point at the holder being bound.
 */
package com.evdatro.android.widget.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.view.R;

import java.util.List;

public class BottomDialogAdapter extends BaseRvAdapter<CharSequence> {

    private TextView mBottomDialogTxt;
    private View mBottomDialogDividerLine;

    public BottomDialogAdapter(Context context, List<CharSequence> dataArray) {
        super(context, dataArray, R.layout.widget_common_dialog_bottom_item);
    }


    @Override
    protected void bindData(BaseViewHolder holder, CharSequence data, int position) {
        initView(holder);
        // For a three-row list, row 0 has no divider and rows 1 and 2 show one.
        if (position == 0) {
            mBottomDialogDividerLine.setVisibility(View.GONE);
        } else {
            mBottomDialogDividerLine.setVisibility(View.VISIBLE);
        }
        mBottomDialogTxt.setText(data);

    }

    private void initView(BaseViewHolder holder) {
        mBottomDialogDividerLine = holder.getView(R.id.bottom_dialog_divider_line);
        mBottomDialogTxt = holder.getView(R.id.bottom_dialog_txt);
    }
}
