/*
 * Renders a two-part payment entry on a CMS page: a QR-code button and a scan button, each made of
 * an icon over a title. The constructors inflate the layout and cache its child views. The CMS
 * base class then feeds a UiDate into updateUi, which sets the titles, loads icons from the
 * configured URLs and wires the two click handlers. The QR handler branches on the current host
 * app: it either switches a tab in the top activity or opens the pay-money screen. The scan
 * handler publishes a scanner event on the event bus.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenScannerEvent;
import com.evdatro.android.module.cms.view.OpenTabInterface;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.paycode.view.PayMoneyActivity;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public class HomePaymentButton extends BaseCmsView<HomePaymentButton.UiDate, HomePaymentButton.Attributes> {
    public static final String TYPE = "HomePaymentButton";
    /**
     * Keys passed to getTextLabel together with a string resource to obtain each title's text.
     */
    private static final String QR_CODE_TITLE = "qrCodeTitle";
    private static final String SCAN_TITLE = "scanTitle";
    private ImageView homePaymentQrcodeIcon;
    private TextView homePaymentQrcodeTitle;
    private ImageView homePaymentScanIcon;
    private TextView homePaymentScanTitle;
    private LinearLayout homePaymentQrcodeRoot;
    private LinearLayout homePaymentScanRoot;

    public HomePaymentButton(Context context) {
        // Both shorter constructors chain into the three-argument one, so every construction path
        // inflates the layout and caches the views.
        this(context,null);
    }

    public HomePaymentButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomePaymentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets initView find them by id; initView must run after this call.
        inflate(getContext(), R.layout.home_payment_button, this);
        initView();
    }

    @Override
    public void updateUi(UiDate layoutDate) {

        homePaymentQrcodeTitle.setText(getTextLabel(QR_CODE_TITLE,R.string.home_payment_qrcode));
        homePaymentScanTitle.setText(getTextLabel(SCAN_TITLE,R.string.home_payment_scan_to_pay));

        // Icons are loaded only for non-empty URLs; with a null or empty URL the image view keeps
        // whatever the layout or an earlier update put there.
        if (!TextUtils.isEmpty(layoutDate.attributes.qrCodeUrl)){
            GlideUtils.display(getContext(),layoutDate.attributes.qrCodeUrl,R.drawable.default_icon,homePaymentQrcodeIcon);
            Glide.with(this).load(layoutDate.attributes.qrCodeUrl).into(homePaymentQrcodeIcon);
        }

        if (!TextUtils.isEmpty(layoutDate.attributes.scanUrl)){
            GlideUtils.display(getContext(),layoutDate.attributes.scanUrl,R.drawable.default_icon,homePaymentScanIcon);
        }

        // Listeners are set again on each update and replace the previous ones rather than
        // stacking.
        homePaymentQrcodeRoot.setOnClickListener(view -> {
            Env.findCurrentHostApp().rightValue().foreach(hostApp -> {

                // For a host app matching this literal, the click switches to tab index 1 of the
                // top activity, and only when that activity implements OpenTabInterface; otherwise
                // the click does nothing.
                if (hostApp.value.equals("payby")) {

                    if (ActivityUtils.getTopActivity()!=null&&ActivityUtils.getTopActivity() instanceof OpenTabInterface) {
                        ((OpenTabInterface) ActivityUtils.getTopActivity()).openSpecificTab(1);
                    }

                }else {
                    // Any other host app opens PayMoneyActivity from the current top activity;
                    // when there is no top activity the click is ignored.
                    if (ActivityUtils.getTopActivity()!=null) {
                        ActivityUtils.getTopActivity().startActivity(new Intent(ActivityUtils.getTopActivity(), PayMoneyActivity.class));
                    }
                }
            });


        });

        homePaymentScanRoot.setOnClickListener(view -> {
            // Scanning is not started here; an OpenScannerEvent carrying the top activity is
            // published on EVBus for its subscribers to handle.
            EVBus.getInstance().publish(OpenScannerEvent.inContext(ActivityUtils.getTopActivity()));
        });


    }

    private void initView() {
        homePaymentQrcodeIcon = findViewById(R.id.home_payment_qrcode_icon);
        homePaymentQrcodeTitle = findViewById(R.id.home_payment_qrcode_title);
        homePaymentScanIcon = findViewById(R.id.home_payment_scan_icon);
        homePaymentScanTitle = findViewById(R.id.home_payment_scan_title);
        homePaymentQrcodeRoot = findViewById(R.id.home_payment_qrcode_root);
        homePaymentScanRoot = findViewById(R.id.home_payment_scan_root);

    }


    public static class UiDate extends CmsBaseLayout<Attributes> {
    }


    public static class Attributes extends CmsAttributes {
        public String scanUrl;
        public String qrCodeUrl;
        public String textColor;
    }


}
