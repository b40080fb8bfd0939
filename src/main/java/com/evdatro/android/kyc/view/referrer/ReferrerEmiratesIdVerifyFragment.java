/*
 * Reuses the Emirates ID upload screen from EmiratesIdVerifyFragment for a referrer uploading a
 * customer's ID, changing only what is shown after the base view is built. It hides the standard
 * tips, the retention view and the second passport tip, and shows the referrer tip. It also
 * replaces the camera, gallery and front/back hints with customer-facing texts and colours one
 * phrase in the first tip.
 */
package com.evdatro.android.kyc.view.referrer;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evdatro.android.kyc.view.EmiratesIdVerifyFragment;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;

public class ReferrerEmiratesIdVerifyFragment extends EmiratesIdVerifyFragment {

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Runs first so every view field used below is already bound by the base class.
        super.initView(view, savedInstanceState);

        layout_emirate_tips.setVisibility(View.GONE);
        text_emirate_referrer_tips.setVisibility(View.VISIBLE);
        retentionView.setVisibility(View.GONE);

        text_eid_camera_hint.setText(StringResource.getStringByKey("kyc_upload_customer_eid", getString(R.string.kyc_upload_customer_eid)));

        String kyc_eid_first_tip = StringResource.getStringByKey("kyc_emirate_referrer_tips", R.string.kyc_emirate_referrer_tips);
        // A dynamic string may hold a literal backslash-n. It is turned into a real line break
        // before the text goes into both tip views.
        if (kyc_eid_first_tip.contains("\\n")) kyc_eid_first_tip = kyc_eid_first_tip.replace("\\n", "\n");
        text_emirate_referrer_tips.setText(kyc_eid_first_tip);

        text_eid_gallery_hint.setText(StringResource.getStringByKey("kyc_upload_customer_eid", R.string.kyc_upload_customer_eid));
        kyc_dyn_front_hint.setText(StringResource.getStringByKey("kyc_front_eid_hint2", R.string.kyc_front_eid_hint2));
        kyc_dyn_back_hint.setText(StringResource.getStringByKey("kyc_back_eid_hint2", R.string.kyc_back_eid_hint2));

        text_tip_passport_second.setVisibility(View.GONE);


        String own_eid = StringResource.getStringByKey("their_own_eid", R.string.their_own_eid);

        if (!TextUtils.isEmpty(kyc_eid_first_tip)) {
            if (!TextUtils.isEmpty(own_eid) && kyc_eid_first_tip.contains(own_eid)) {

                // Only the first occurrence is coloured. If "their own EID" starts at index 7, the
                // span covers 7 up to 20, with the end exclusive.
                int start = kyc_eid_first_tip.indexOf(own_eid);
                int end = start + own_eid.length();
                SpannableString spannableString = new SpannableString(kyc_eid_first_tip);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.kyc_black));
                spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text_tip_passport_first.setText(spannableString);
            } else {
                text_tip_passport_first.setText(kyc_eid_first_tip);
            }
        }

    }
}
