/*
 * A banner view that sends the user to the card-binding flow. It inflates its layout and fills
 * three texts on construction. setFrom decides whether the banner is visible from the current host
 * app and the from value. setDescEventEn stores its value and immediately starts the card-binding
 * route, adding a source taken from the hosting activity when one is available.
 */
package com.evdatro.android.kyc.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.kyc.view.KycResultActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;

public class RetentionView extends FrameLayout {

    private String from;
    private String descEventEn;

    public RetentionView(Context context) {
        super(context);
        init(context);
    }

    public RetentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RetentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so every creation path inflates the layout. attachToRoot
     * is true, so the layout's views become children of this FrameLayout. Each text is looked up
     * by a string key, with the matching bundled resource id passed alongside.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_retention, this, true);
        TextView text1 = (TextView) this.findViewById(R.id.text1);
        text1.setText(StringResource.getStringByKey("kyc_have_verification_issue", R.string.kyc_have_verification_issue));
        TextView text2 = (TextView) this.findViewById(R.id.text2);
        text2.setText(StringResource
                .getStringByKey("kyc_to_verify_by_starting_adding_cards_first", R.string.kyc_to_verify_by_starting_adding_cards_first));
        TextView text3 = (TextView) this.findViewById(R.id.text3);
        text3.setText(StringResource.getStringByKey("kyc_to_add", R.string.kyc_to_add));
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * If no host app is found, a default host value is used. For the two listed host values the
     * banner is always hidden. Otherwise a from value containing "/" hides it, and a null, empty
     * or slash-free value shows it. For example, from "a/b" gives GONE and from "home" gives
     * VISIBLE.
     */
    public void setFrom(String from) {
        this.from = from;
        HostApp hostApp =
                Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        if (hostApp.value.equals("cashnow")
                || hostApp.value.equals("we-credit")) {
            this.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(this.from) && this.from.contains("/")) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Setting this value starts the card-binding route at once through processData, so call it
     * only when that navigation is intended.
     */
    public void setDescEventEn(String descEventEn) {
        this.descEventEn = descEventEn;
        processData();
    }

    public void processData() {
        if (TextUtils.isEmpty(descEventEn)) {
        }
        String source = null;
        if (getContext() instanceof IdentityVerifyActivity) {
            source = ((IdentityVerifyActivity) getContext()).getSource();
        } else if (getContext() instanceof KycResultActivity) {
            source = ((KycResultActivity) getContext()).getSource();
        }
        if (!TextUtils.isEmpty(source)) {
            CapCtrl.processData("route://native/cashdesk/startBindCard?source=" + source);
        } else {
            CapCtrl.processData("route://native/cashdesk/startBindCard");
        }
    }
}
