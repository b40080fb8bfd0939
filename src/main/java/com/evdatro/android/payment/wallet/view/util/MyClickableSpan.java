/*
 * A clickable text span that starts the eID identity-verification flow from its activity and then
 * finishes that activity, and draws its text in the color_00A75D resource without an underline.
 */
package com.evdatro.android.payment.wallet.view.util;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.payment.wallet.view.R;

public class MyClickableSpan extends ClickableSpan {
    /**
     * The same activity both starts the next screen and resolves the color, so it must be non-null
     * before the span is drawn or clicked.
     */
    private Activity mContext;


    public MyClickableSpan(Activity context) {

        mContext = context;


    }

    @Override
    public void onClick(@NonNull View widget) {

        IdentityVerifyActivity.startEidKyc(mContext);
        mContext.finish();

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

        ds.setColor(ContextCompat.getColor(mContext,R.color.color_00A75D));
        ds.setUnderlineText(false);

    }
}
