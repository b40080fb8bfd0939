/*
 * Single-choice list adapter for ChooseBottomModel items that keeps the chosen index in
 * choosePosition. The constructor takes the first item whose isSelected is "Y", leaving -1 when
 * none matches. choose moves the index and rebinds every row, and getChoose returns the item at
 * that index. bindData draws rows by item type and colours text matching filterTxt when it is set.
 */
package com.evdatro.android.widget.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.widget.dialog.model.ChooseBottomModel;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.TextStyleUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.R;

import java.util.List;

public class ChooseBottomAdapter<T extends ChooseBottomModel> extends BaseRvAdapter<T> {
    /**
     * -1 means nothing is chosen.
     */
    public int choosePosition = -1;
    private ImageView mIcon;
    private TextView mTextView2;
    private PaybyIconfontTextView mChooseAble;

    /**
     * Read on every bind; setting it does not rebind, so callers must refresh the list afterwards.
     */
    public String filterTxt;

    public ChooseBottomAdapter(Context context, List<T> dataArray) {
        super(context, dataArray, R.layout.widget_item__choose_bottom);
        for (int i = 0; i < dataArray.size(); i++) {
            ChooseBottomModel choose = dataArray.get(i);
            // Only the exact string "Y" counts; the break keeps the first match when several items
            // are marked.
            if (TextUtils.equals("Y", choose.isSelected)) {
                choosePosition = i;
                break;
            }
        }
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, T data, int i) {
        initView(baseViewHolder);
        if (data.type == 0) {//是选择图片
            GlideUtils.display(context, data.logoUrl, mIcon);
            // Both branches set the same glyph, so the chosen row differs only by colour.
            if (choosePosition == i) {
                mChooseAble.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
                mChooseAble.setText(R.string.payby_iconf_radio_selected);
            } else {
                mChooseAble.setTextColor(ThemeUtils.getColor(context, R.attr.pb_fill_icon_secondary));
                mChooseAble.setText(R.string.payby_iconf_radio_selected);
            }
        } else if (data.type == 1) {
            mIcon.setVisibility(View.GONE);
            // Type 1 rows show a mark only on the chosen row and hide it on the others.
            if (choosePosition == i) {
                mChooseAble.setVisibility(View.VISIBLE);
                mChooseAble.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
                mChooseAble.setText(R.string.payby_iconf_choosed);
            } else {
                mChooseAble.setVisibility(View.GONE);
            }
        }
        // Every bound item receives the chosen index, not its own index; with choosePosition 2,
        // each item ends up with position 2.
        data.position = choosePosition;
        if (TextUtils.isEmpty(filterTxt)) {
            mTextView2.setText(data.name);
        } else {
            // Occurrences of filterTxt inside the name are drawn in the primary colour.
            CharSequence charSequence = TextStyleUtil.setDifferentTextColor(data.name, filterTxt, ThemeUtils.getColor(context, R.attr.pb_primary_default), null);
            mTextView2.setText(charSequence);
        }
    }

    public void choose(int position) {
        choosePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Must not be called while choosePosition is -1, because get(-1) fails.
     */
    public T getChoose() {
        return getDataArray().get(choosePosition);
    }

    private void initView(BaseViewHolder baseViewHolder) {
        mIcon = baseViewHolder.getView(R.id.icon);
        mTextView2 = baseViewHolder.getView(R.id.textView2);
        mChooseAble = baseViewHolder.getView(R.id.chooseAble);
    }
}
