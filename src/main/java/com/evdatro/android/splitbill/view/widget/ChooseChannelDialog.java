/*
 * Shows a dialog anchored to the bottom of the screen that lists PayUserHost entries in a
 * RecyclerView, lets the user pick one, and passes the pick to a listener the caller supplies when
 * the send button is tapped. The host list is fixed at construction. showDialog builds a fresh
 * DialogPlus and its views on each call, and dismissDialog drops that dialog so the next show
 * rebuilds it. setOnNext may be called before or after showDialog, because the button handler
 * reads the listener field at tap time.
 */
package com.evdatro.android.splitbill.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.splitbill.PayUserHost;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.splitbill.view.adapter.ChooseChannelAdapter;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.util.List;

public class ChooseChannelDialog extends BaseDialogImp {
    /**
     * Null until showDialog runs and again after dismissDialog; it is the only guard against
     * showing two dialogs at once.
     */
    private DialogPlus dialogProcess;
    private PaybyIconfontTextView close;
    private RecyclerView recycler;
    View.OnClickListener listener;
    private Button next;
    List<PayUserHost> hostsApps;

    public ChooseChannelDialog(Context mContext,List<PayUserHost> hostsApps) {
        super(mContext);
        this.hostsApps=hostsApps;
    }

    public void setOnNext(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        // A call while a dialog is already visible returns early, so repeated taps do not stack
        // dialogs.
        if (dialogProcess != null && dialogProcess.isShowing()) return;

        ViewHolder vh = new ViewHolder(R.layout.split_bill_choose_channel_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(com.evdatro.android.widget.view.R.anim.widget_dialog_fade_in)
                .setOutAnimation(com.evdatro.android.widget.view.R.anim.widget_dialog_fade_out)
                .create();
        View view = vh.getBackgroundView();

        // Makes the holder's background view transparent behind the inflated content.
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View inflatedView = vh.getInflatedView();
        close = inflatedView.findViewById(R.id.close);
        recycler = inflatedView.findViewById(R.id.recycler);
        next = inflatedView.findViewById(R.id.next);
        close.setOnClickListener(v -> dismissDialog());
        StringResource.setText(next,"payby_send");
        // This one adapter instance holds the selection state, and both the row click handler and
        // the button handler use it.
        ChooseChannelAdapter adapter=new ChooseChannelAdapter(mContext,hostsApps);
        next.setOnClickListener(v->{
            // With no listener set, the tap does nothing.
            if (listener==null)return;
            // The chosen value reaches the listener only through the button's tag, so the listener
            // must read v.getTag().
            v.setTag(adapter.getChoose());
            listener.onClick(v);
        });
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        // A row tap records row i as chosen in the adapter; nothing is sent until the button is
        // pressed.
        adapter.setOnItemClickListner((v, i) -> adapter.choose(i));
        dialogProcess.show(true);
    }


    @Override
    public void dismissDialog() {
        // Only a visible dialog is dismissed and cleared; a dialog that exists but is not showing
        // keeps its reference.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }
}
