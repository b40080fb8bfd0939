/*
 * Lists payment hosts as single-choice rows and tracks the chosen one by its index in the data
 * list. The constructor seeds the index from the first host flagged selected. choose moves the
 * index and redraws every row, and getChoose returns the host at the index. bindData colours each
 * row's radio icon by comparing the row's position to the index.
 */
package com.evdatro.android.splitbill.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.splitbill.PayUserHost;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.util.List;

public class ChooseChannelAdapter extends BaseRvAdapter<PayUserHost> {
    /**
     * initView reassigns these on every bind, so they point at the views of whichever row was
     * bound last and only mean something inside bindData.
     */
    private ImageView mIcon;
    private TextView mTextView2;
    private PaybyIconfontTextView mChooseAble;

    /**
     * Index of the chosen host; it stays 0 when no host is flagged Y, so the first row then shows
     * as chosen.
     */
    int choosePosition;

    public ChooseChannelAdapter(Context context, List<PayUserHost> dataArray) {
        super(context, dataArray, R.layout.item_split_bill_choose_channel);

        for (int i = 0; i < dataArray.size(); i++) {
            if (HundunBool.Y == dataArray.get(i).isSelected) {
                choosePosition = i;
                break;
            }
        }
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, PayUserHost hostsApp, int position) {
        initView(baseViewHolder);

        // The glyph is the same in both branches; only the colour resource marks the chosen row
        // apart from the rest.
        if (choosePosition == position) {
            mChooseAble.setTextColor(context.getResources().getColor(R.color.color_00A75D));
            mChooseAble.setText(R.string.payby_iconf_radio_selected);
        } else {
            mChooseAble.setTextColor(context.getResources().getColor(R.color.payby_text_66000000));
            mChooseAble.setText(R.string.payby_iconf_radio_selected);
        }

        GlideUtils.display(context, hostsApp.logoUrl, mIcon);
        mTextView2.setText(hostsApp.name);
    }

    public void choose(int position) {
        this.choosePosition = position;

        // Rebinds all rows rather than only the old and new positions, which is what clears the
        // previous row's highlight.
        notifyDataSetChanged();
    }

    public PayUserHost getChoose() {
        // No bounds check here; the index is whatever the constructor or the last choose call
        // left.
        return getDataArray().get(choosePosition);
    }

    private void initView(BaseViewHolder baseViewHolder) {
        mIcon = baseViewHolder.getView(R.id.icon);
        mTextView2 = baseViewHolder.getView(R.id.textView2);
        mChooseAble = baseViewHolder.getView(R.id.chooseAble);
    }
}
