/*
 * Lists referral invitation records, one row each with the mobile number, KYC status, creation
 * time and an optional action button. Each bind rewrites every view of the reused row, including
 * the button's visibility, so nothing from an earlier record carries over. A button click is
 * passed to the listener set through setOnResubmitRetryListener. The listener is read when the
 * click happens, so it can be set after rows are bound, and with none set a click does nothing.
 */
package com.evdatro.android.kyc.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.kyc.domain.entity.resp.InvitationRecord;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

/**
 * @desc: Referrer Adapter
 */
public class KycReferrerCodeAdapter extends RecyclerView.Adapter<KycReferrerCodeAdapter.ViewHolder> {


    private Context context;
    private List<InvitationRecord> invitationRecords;
    /**
     * Stays null until setOnResubmitRetryListener is called; the click handler checks for that.
     */
    private OnResubmitRetryListener onResubmitRetryListener;

    public KycReferrerCodeAdapter(Context context, List<InvitationRecord> invitationRecords) {
        this.context = context;
        this.invitationRecords = invitationRecords;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_referrer_code,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Declared final so the anonymous click listener below can capture this row's record.
        final InvitationRecord invitationRecord = invitationRecords.get(i);
        // Titles are fetched on every bind from the dynamic strings by key, with the bundled
        // string resource as the fallback.
        viewHolder.text_mobile_no_title.setText(StringResource.getStringByKey("kyc_user_mobile_no", R.string.kyc_user_mobile_no));
        viewHolder.text_status_title.setText(StringResource.getStringByKey("kyc_user_kyc_status", R.string.kyc_user_kyc_status));
        viewHolder.text_time_title.setText(StringResource.getStringByKey("kyc_create_time", R.string.kyc_create_time));
        viewHolder.text_mobile_no_value.setText(StringUtils.getNonNullString(invitationRecord.referralMobile));
        // With both fields present the text is joined, e.g. inviteStatus "Failed" and errorMsg "ID
        // expired" give "Failed - ID expired".
        if (!TextUtils.isEmpty(invitationRecord.inviteStatus) && !TextUtils.isEmpty(invitationRecord.errorMsg)) {
            viewHolder.text_status_value.setText(invitationRecord.inviteStatus + " - " + invitationRecord.errorMsg);
        } else if (!TextUtils.isEmpty(invitationRecord.inviteStatus) && TextUtils.isEmpty(invitationRecord.errorMsg)) {
            viewHolder.text_status_value.setText(invitationRecord.inviteStatus);
        } else {
            // Reached only when inviteStatus is empty: shows errorMsg alone, or empty text when
            // both are missing.
            viewHolder.text_status_value.setText(StringUtils.getNonNullString(invitationRecord.errorMsg));
        }
        // createTime is read as epoch millis. "HH" is a 24-hour clock, so
        // 02:07 and 14:07 show as "02:07:09" and "14:07:09", e.g. "05-03 2021 14:07:09".
        viewHolder.text_time_value.setText(TimeUtils.millis2String(invitationRecord.createTime, "dd-MM yyyy HH:mm:ss"));
        // The button appears only when there is a button object with non-empty text.
        if (invitationRecord.opButton != null && !TextUtils.isEmpty(invitationRecord.opButton.btnText)) {
            viewHolder.button_status.setText(invitationRecord.opButton.btnText);
            viewHolder.button_status.setVisibility(View.VISIBLE);
            viewHolder.button_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btnCode is compared ignoring case, so "RESUBMIT" also matches; any code
                    // other than Resubmit or Retry makes the click do nothing.
                    if ("Resubmit".equalsIgnoreCase(invitationRecord.opButton.btnCode)) {
                        if (onResubmitRetryListener != null) {
                            onResubmitRetryListener.onResubmit(invitationRecord.referralMid);
                        }
                    } else if ("Retry".equalsIgnoreCase(invitationRecord.opButton.btnCode)) {
                        if (onResubmitRetryListener != null) {
                            onResubmitRetryListener.onRetry(invitationRecord.referralMid);
                        }
                    }
                }
            });
        } else {
            // GONE is set again because a reused row may still show the button from an earlier
            // record.
            viewHolder.button_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return invitationRecords.size();
    }

    public void setOnResubmitRetryListener(OnResubmitRetryListener onResubmitRetryListener) {
        this.onResubmitRetryListener = onResubmitRetryListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_mobile_no_title;
        TextView text_mobile_no_value;
        TextView text_status_title;
        TextView text_status_value;
        TextView text_time_title;
        TextView text_time_value;
        /**
         * The action button is a TextView, so the layout view only needs to be a TextView.
         */
        TextView button_status;

        public ViewHolder(View itemView) {
            super(itemView);
            text_mobile_no_title = (TextView) itemView.findViewById(R.id.text_mobile_no_title);
            text_mobile_no_value = (TextView) itemView.findViewById(R.id.text_mobile_no_value);
            text_status_title = (TextView) itemView.findViewById(R.id.text_status_title);
            text_status_value = (TextView) itemView.findViewById(R.id.text_status_value);
            text_time_title = (TextView) itemView.findViewById(R.id.text_time_title);
            text_time_value = (TextView) itemView.findViewById(R.id.text_time_value);
            button_status = (TextView) itemView.findViewById(R.id.button_status);
        }

    }

    /**
     * Receives the referralMid of the row whose button was tapped, split by the button's code.
     */
    public interface OnResubmitRetryListener {

        void onResubmit(String referralMid);

        void onRetry(String referralMid);

    }

}
