/*
 * Shows the cash-in QR page. initView binds the views, routes three clickable views to one
 * onClick, and fills the labels from StringResource keys with fallbacks. initData shows the
 * signed-in user's avatar and draws the QR code from the "cash_in_qr_code" argument that
 * CashInActivity sets on a CREATE command. Tapping the nearby-stores row or the banner opens a map
 * page chosen by the server environment. Tapping the title's right icon opens the cash-in order
 * list.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.TextViewDrawable;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

public class CashInCodeFragment extends BaseFragment implements View.OnClickListener {

    private GBaseTitle baseTitle;
    private RelativeLayout eatmMerchantBannerRl;
    private TextView tvCashInUpper;
    private TextView tvCashCodeHint;
    private ImageView cashInQrCodeIv;
    private CircleImageView cashInUserAvatar;
    private RelativeLayout searchNearbyStores;
    private TextViewDrawable tvSearchNearbyStores;
    private static final String TAG = "CashInCodeFragment";

    private TextView partnerStoresTv;
    private TextView partnerNumTv;
    private TextView step1Tv;
    private TextView step1DescTv;
    private TextView step2Tv;
    private TextView step2DescTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cashin_code;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        baseTitle = view.findViewById(R.id.base_title);
        eatmMerchantBannerRl = view.findViewById(R.id.eatm_merchant_banner_rl);
        tvCashInUpper = view.findViewById(R.id.tv_cash_in_upper);
        tvCashCodeHint = view.findViewById(R.id.tv_cash_code_hint);
        cashInQrCodeIv = view.findViewById(R.id.cash_in_qr_code_iv);
        cashInUserAvatar = view.findViewById(R.id.cash_in_user_avatar);
        searchNearbyStores = view.findViewById(R.id.search_nearby_stores);
        tvSearchNearbyStores = view.findViewById(R.id.tv_search_nearby_store);
        partnerStoresTv = view.findViewById(R.id.eatm_partner_stores_tv);
        partnerNumTv = view.findViewById(R.id.eatm_partner_num_tv);
        step1Tv = view.findViewById(R.id.eatm_step_1_tv);
        step2Tv = view.findViewById(R.id.eatm_step_2_tv);
        step1DescTv = view.findViewById(R.id.eatm_step_1_desc_tv);
        step2DescTv = view.findViewById(R.id.eatm_step_2_desc_tv);


        // All three listeners go through onClick, which dispatches on the view id.
        baseTitle.setRightIconClickListener(this);
        searchNearbyStores.setOnClickListener(this);
        eatmMerchantBannerRl.setOnClickListener(this);

        // set title
        baseTitle.setTitle(StringResource.getStringByKey("eatm_cashin_qrcode_page_title", "Cash Recharge"));
        // set text
        tvSearchNearbyStores.setText(StringResource.getStringByKey("/sdk/E-ATM/cashIn/cash_in_search_nearby_stores", ""));
        tvCashCodeHint.setText(StringResource.getStringByKey("/sdk/E-ATM/cashIn/pxr_sdk_cash_in_hint", ""));
        tvCashInUpper.setText(StringResource.getStringByKey("/sdk/E-ATM/cashIn/pxr_sdk_cash_in_upper", ""));
        // Stored in the nearByUrl field.
        nearByUrl = StringResource.getStringByKey("/sdk/E-ATM/cashIn/nearby_store_url", "");
        //partners
        partnerStoresTv.setText(StringResource.getStringByKey("eatm_partner_stores", getString(R.string.eatm_partner_stores)));
        partnerNumTv.setText(StringResource.getStringByKey("eatm_partner_num", getString(R.string.eatm_partner_num)));
        //steps
        step1Tv.setText(StringResource.getStringByKey("eatm_cashin_step1", getString(R.string.eatm_guide_step_1)));
        step1DescTv.setText(StringResource.getStringByKey("eatm_cashin_step1_title", getString(R.string.eatm_guide_step_1_tips)));
        step2Tv.setText(StringResource.getStringByKey("eatm_cashin_step2", getString(R.string.eatm_guide_step_2)));
        step2DescTv.setText(StringResource.getStringByKey("eatm_cashin_step2_title", getString(R.string.eatm_guide_step_2_tips)));

    }

    @Override
    protected void initData() {
        // The avatar is requested only when a current user id is available; if the lookup fails,
        // the view keeps its layout visibility.
        Session.currentUserId().rightValue().foreach(currentUserID -> {
            PBFullSDK.getInstance().getUserInfo(UID.with(currentUserID.value),hostAppUser -> {
                // The view is made visible as soon as user info arrives, even when there is no
                // avatar to load into it.
                cashInUserAvatar.setVisibility(View.VISIBLE);
                if (hostAppUser.avatar == null) {
                    return;
                }
                // An in-memory bitmap is preferred. Otherwise Glide loads the avatar URI, which
                // unsafeGet expects to be present when the bitmap is absent.
                if (hostAppUser.avatar.bitmap().isSome()) {
                    cashInUserAvatar.setImageBitmap(hostAppUser.avatar.bitmap().unsafeGet());
                } else {
                    Glide.with(mContext)
                            .load(hostAppUser.avatar.uri().unsafeGet())
                            .into(cashInUserAvatar);
                }
            });
        });


        Bundle bundle = getArguments();
        // Without arguments, the avatar request above still runs, but no QR code is drawn.
        if (bundle == null) {
            Log.d(TAG, "arguments is null!");
            return;
        }
        String cashInQrCode = bundle.getString("cash_in_qr_code");
        // A missing QR string leaves the image view unchanged.
        if (cashInQrCode != null) {
            Bitmap cashInQrCodeBitmap = createCashInQrCode(cashInQrCode);
            cashInQrCodeIv.setImageBitmap(cashInQrCodeBitmap);
        }
    }

    /**
     * Draws a square QR bitmap 228 dp wide and high, converted to pixels by MeasureUtil.dip2px. On
     * WriterException it returns null, and setImageBitmap(null) leaves the view without an image.
     */
    private Bitmap createCashInQrCode(String cashInEmvcoQrCode) {
        Bitmap bitmap = null;
        try {
            bitmap = CodeCreator.createQRCode(cashInEmvcoQrCode, BarcodeFormat.QR_CODE, MeasureUtil.dip2px(228), MeasureUtil.dip2px(228), true);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Filled in initView from the nearby-store URL key.
     */
    String nearByUrl;

    @Override
    public void onClick(View v) {
        // Taps that CheckClickUtil reports as too fast after the previous one are dropped.
        if (CheckClickUtil.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.search_nearby_stores || id == R.id.eatm_merchant_banner_rl) {
            // The banner and the nearby-stores row lead to the same map page.
            toNearbyStores();
        } else if (id == R.id.iconRight) {
            // The order list is opened filtered to cash-in orders through the
            // "eatm_cash_order_type" extra.
            Intent intent = new Intent(mContext, CashOrdersActivity.class);
            intent.putExtra("eatm_cash_order_type", "cashin");
            mContext.startActivity(intent);
        }
    }

    private void toNearbyStores() {
        // Runs only when the current server environment can be read; otherwise the tap does
        // nothing.
        Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
            String nearbyUrl = "";
            // PRODUCT and SIM each have their own page; every other environment uses the third.
            if (serverEnv == ServerEnv.PRODUCT) {
                nearbyUrl = "https://m.wallet-host.example/e-atm/map";
            } else if (serverEnv == ServerEnv.SIM) {
                nearbyUrl = "https://sim-m.wallet-test.example/e-atm/map";
            } else {
                nearbyUrl = "https://uat-m.wallet-test.example/e-atm/map";
            }
            // The chosen address is passed to CapCtrl.processData.
            CapCtrl.processData(nearbyUrl);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
