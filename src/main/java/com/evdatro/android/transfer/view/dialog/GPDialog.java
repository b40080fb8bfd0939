/*
 * Shows a pick-one list of SupportCurrency entries in a DialogPlus and reports the chosen entry
 * through GPCallBack. The dialog is created first, then one row per list item is inflated into its
 * layout container showing the item's name, and only then is the dialog shown. A row tap calls
 * chooseGP and dismisses the dialog; the cancel view cancels it, and the passed OnCancelListener
 * is set as its cancel listener.
 */
package com.evdatro.android.transfer.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.SupportCurrency;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnCancelListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;

import java.util.List;

/**
 * select view to custom show
 */
public class GPDialog {

    public static void ShowGPDialog(Context context, List<SupportCurrency> list, final GPCallBack callBack, OnCancelListener listener) {
        ViewHolder vh = new ViewHolder(R.layout.transfer_gp_list);
        DialogPlus dp = DialogPlus.newDialog(context)
                .setContentHolder(vh)
                .setOnCancelListener(listener)
                .setShowTitle(false)
                .setOnClickListener((dialog, v) -> {
                    if (v.getId() == R.id.cancel) {
                        dialog.cancel();
                    }
                })
                .create();
        LinearLayout linearLayout = (LinearLayout) dp.findViewById(R.id.layout);
        // An empty list still shows the dialog, just with no rows.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.transfer_gp_item, null);
            TextView textView = view.findViewById(R.id.text);
            textView.setText(list.get(i).name);
            // Copies the index into an effectively final local so the anonymous listener can
            // capture it.
            int finalI = i;
            view.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View view) {
                    // The callback runs before the dismiss and gets the item at this row's index.
                    callBack.chooseGP(list.get(finalI));
                    dp.dismiss();
                }
            });
            linearLayout.addView(view);
        }
        dp.show();
    }

    public interface GPCallBack {
        void chooseGP(SupportCurrency currencyInfo);
    }

}
