/*
 * Shows a dialog with a processing status and a description, each fetched from StringResource by
 * key with an English fallback. It has one action view that passes its click to an optional
 * listener and then closes the dialog. Back presses and outside touches cannot close it.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;

public class BindAdvanceDialog extends AlertDialog {

    private TextView tvProcessing;
    private TextView tvDesc;
    private TextView tvBindAdvance;

    /**
     * May be null or set at any time, because it is read when the click happens rather than when
     * the view is built.
     */
    private View.OnClickListener advanceListener;

    public BindAdvanceDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.bind_card_advance_dialog);
        tvProcessing = findViewById(R.id.tv_processing);
        tvDesc = findViewById(R.id.tv_desc);
        tvBindAdvance = findViewById(R.id.tv_bind_advance);

        // The listener runs first and the dialog is then dismissed whether or not a listener was
        // set.
        tvBindAdvance.setOnClickListener(v -> {
            if (advanceListener != null) {
                advanceListener.onClick(v);
            }
            dismiss();
        });

        tvProcessing.setText(StringResource.getStringByKey("/sdk/transfer/taxi/scanResult/status_processing",
                "PROCESSING"));

        String defaultDesc = "This card will be saved after issuer\n" +
                " authentication. Your will be charged and refund\n" +
                " AED 1 for a pre-authorisation.";

        String text = StringResource.getStringByKey("bind_card_advance_tips",
                defaultDesc);
        tvDesc.setText(text);

        // Together with setCancelable(false), this blocks both outside touches and the back key,
        // so tvBindAdvance is the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setAdvanceListener(View.OnClickListener listener) {
        this.advanceListener = listener;
    }
}
