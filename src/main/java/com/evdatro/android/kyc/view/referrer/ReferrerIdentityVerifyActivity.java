/*
 * Runs the shared identity-verification flow for a customer on a referrer's behalf, starting from
 * a KycInitResp passed in the intent. startReferrerEid is the launcher: it sets the EID flag, puts
 * the data in the intent and starts this activity. kycInit then reads that data back and feeds it
 * into onKycNextStep.
 */
package com.evdatro.android.kyc.view.referrer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;

public class ReferrerIdentityVerifyActivity extends IdentityVerifyActivity {

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
    }

    @Override
    public void kycInit() {
        // With no intent or no extra, kycInit does nothing. startReferrerEid is the launcher that
        // supplies the extra.
        if (getIntent() != null) {
            KycInitResp kycInitResp = getIntent().getParcelableExtra("kycInitResp");
            if (kycInitResp != null) {
                // Set before onKycNextStep is called.
                setReferralMid(kycInitResp.referralMid);
                onKycNextStep(kycInitResp);
            }
        }
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        super.updateUIElements(result);
        // The title is overridden only when the result holds a right value, after the base class
        // has applied its own elements.
        result.rightValue().foreach(staticUIElement -> {
            identityVerifyGt.setTitle(dynDelegate.getStringByKey("kyc_customer_title", getString(R.string.kyc_customer_title)));
        });
    }

    public static void startReferrerEid(Context context, KycInitResp kycInitResp) {

        // Set before startActivity, so the flag is already in place when the new activity starts.
        setIsToVerifyEid(true);

        Intent intent = new Intent(context, ReferrerIdentityVerifyActivity.class);
        intent.putExtra("kycInitResp", kycInitResp);
        // NEW_TASK allows the launch from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
