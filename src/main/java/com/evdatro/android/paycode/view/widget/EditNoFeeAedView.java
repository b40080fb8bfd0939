/*
 * Compound input row that inflates its layout into itself and keeps references to the currency
 * label and amount field. Only the constructors are public, so callers reach these children
 * through the inflated layout.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.paycode.view.R;

public class EditNoFeeAedView extends LinearLayout {


    private TextView tvCurrency;
    private EditText editNotipAedEdit;
    private View root;


    public EditNoFeeAedView(Context context) {
        // Each constructor chains down to the three-argument one, so initView runs however the
        // view is created, whether from code or from XML.
        this(context, null);
    }

    public EditNoFeeAedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditNoFeeAedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this LinearLayout, and the
        // returned root is this view itself.
        root = LayoutInflater.from(getContext()).inflate(R.layout.edit_notip_aed, this);
        tvCurrency = (TextView) root.findViewById(R.id.tv_currency);
        editNotipAedEdit = (EditText) root.findViewById(R.id.edit_notip_aed_edit);
    }
}
