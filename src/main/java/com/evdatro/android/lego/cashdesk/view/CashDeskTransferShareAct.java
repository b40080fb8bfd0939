/*
 * Shows a shareable receipt for a cash-desk transfer and lets the user send it as an image. The
 * order number arrives as an intent extra, and initData passes it to SharePreviewPresenter. The
 * presenter reports back through the ShareView callbacks: loading state, the ShareDetail on
 * success, or a HundunError on failure. On success the receipt fields are filled and one of three
 * payee-status panels is shown. After a short delay storage permission 10005 is requested. Once it
 * is granted, the receipt panel is rendered to a bitmap, saved to the gallery and offered to a
 * system share chooser.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.share.ShareDetail;
import com.evdatro.android.cashdesk.presenter.SharePreviewPresenter;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.lego.cashdesk.view.util.ScreenUtil;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.lego.cashdesk.view.widget.OrderDetailInfoView;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.webview.view.permission.PermissionCallback;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.Permission;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own PermissionCallback and ShareView, so both the permission manager and the
 * presenter call back into this instance.
 */
public class CashDeskTransferShareAct extends BaseActivity implements PermissionCallback, SharePreviewPresenter.ShareView {

    private GBaseTitle cryptoTitleShare;
    private TextView tvPayer;
    private TextView tvAmount;
    private OrderDetailInfoView cryptoTransferPayee;
    private OrderDetailInfoView cryptoTransferTime;
    private OrderDetailInfoView cryptoTransferRemarks;
    private OrderDetailInfoView cryptoTransferAccount;
    private TextView tvTransferLogo;
    private TextView tv_transfer_has_kyc_tip1;
    private TextView tv_transfer_no_kyc_tip1;
    private TextView tv_transfer_no_kyc_tip2;
    private TextView tv_transfer_no_register_tip1;
    private TextView tv_transfer_no_register_step1_key;
    private TextView tv_transfer_no_register_step1_value;
    private TextView tv_transfer_no_register_step2_key;
    private TextView tv_transfer_no_register_step2_value;
    private TextView tv_transfer_no_register_step3_key;
    private TextView tv_transfer_no_register_step3_value;
    /**
     * Root of the receipt area that saveView turns into the shared bitmap; it must be bound in
     * initView before any permission callback runs.
     */
    private LinearLayout layout_share;
    /**
     * Only one of these three status panels is made visible, chosen in updateDetail by the payee
     * status.
     */
    private LinearLayout layout_has_kyc;
    private LinearLayout layout_no_kyc;
    private LinearLayout layout_no_register;

    private SharePreviewPresenter previewPresenter;
    /**
     * Holds the order number read from the intent, not any share detail, and is passed unchanged
     * to the presenter query.
     */
    private String info;


    /**
     * Produces the day and month joined by a dash, a space, the four-digit year and 24-hour time.
     * The fixed English locale keeps the digits and separators the same whatever the device
     * language.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM yyyy HH:mm:ss", Locale.ENGLISH);
    /**
     * Entry point for callers, which only need a Context and the order number. The extra key
     * "orderId" must match the one read in initData.
     */
    public static void start(Context context, String orderNo){
        Intent intent = new Intent(context,CashDeskTransferShareAct.class);
        intent.putExtra("orderId",orderNo);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_cashdesk_order_share;
    }


    /**
     * Binds every view and fills the static texts. It runs before initData, so all fields exist by
     * the time a query result arrives.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        cryptoTitleShare = findViewById(R.id.crypto_title_share);
        tvPayer = findViewById(R.id.tv_payer);
        tvAmount = findViewById(R.id.tv_amount);
        cryptoTransferPayee = findViewById(R.id.crypto_transfer_payee);
        cryptoTransferTime = findViewById(R.id.crypto_transfer_time);
        cryptoTransferRemarks = findViewById(R.id.crypto_transfer_remarks);
        cryptoTransferAccount = findViewById(R.id.crypto_account_num);
        tvTransferLogo = findViewById(R.id.tv_transfer_logo);

        tv_transfer_has_kyc_tip1 = findViewById(R.id.tv_transfer_has_kyc_tip1);
        tv_transfer_no_kyc_tip1 = findViewById(R.id.tv_transfer_no_kyc_tip1);
        tv_transfer_no_kyc_tip2 = findViewById(R.id.tv_transfer_no_kyc_tip2);
        tv_transfer_no_register_tip1 = findViewById(R.id.tv_transfer_no_register_tip1);
        tv_transfer_no_register_step1_key = findViewById(R.id.tv_transfer_no_register_step1_key);
        tv_transfer_no_register_step1_value = findViewById(R.id.tv_transfer_no_register_step1_value);
        tv_transfer_no_register_step2_key = findViewById(R.id.tv_transfer_no_register_step2_key);
        tv_transfer_no_register_step2_value = findViewById(R.id.tv_transfer_no_register_step2_value);
        tv_transfer_no_register_step3_key = findViewById(R.id.tv_transfer_no_register_step3_key3);
        tv_transfer_no_register_step3_value = findViewById(R.id.tv_transfer_no_register_step3_value);

        ImageView logo = findViewById(R.id.logo);
        // Only when the runtime host app is PayBy is the logo tinted with the theme's primary
        // colour; other hosts keep the image's own colours.
        if(HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy){
            logo.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(this, R.attr.pb_primary_default)));
        }

        // Each StringResource call takes a dynamic string key plus a bundled resource id, which
        // serves as the fallback text for that key.
        StringResource.setText(tv_transfer_has_kyc_tip1,"cashdesk_transfer_share_tip",R.string.cashdesk_transfer_share_tip);
        StringResource.setText(tv_transfer_no_kyc_tip1,"cashdesk_transfer_claim",R.string.cashdesk_transfer_claim);
        StringResource.setText(tv_transfer_no_kyc_tip2,"cashdesk_transfer_no_kcy_tip",R.string.cashdesk_transfer_no_kcy_tip);

        //layout_no_register
        StringResource.setText(tv_transfer_no_register_tip1,"cashdesk_transfer_claim",R.string.cashdesk_transfer_claim);
        StringResource.setText(tv_transfer_no_register_step1_key,"cashdesk_transfer_step1_key",R.string.cashdesk_transfer_step1_key);
        StringResource.setText(tv_transfer_no_register_step1_value,"cashdesk_transfer_step1_value",R.string.cashdesk_transfer_step1_value);
        StringResource.setText(tv_transfer_no_register_step2_key,"cashdesk_transfer_step2_key",R.string.cashdesk_transfer_step2_key);
        StringResource.setText(tv_transfer_no_register_step2_value,"cashdesk_transfer_step2_value",R.string.cashdesk_transfer_step2_value);
        StringResource.setText(tv_transfer_no_register_step3_key,"cashdesk_transfer_step3_key",R.string.cashdesk_transfer_step3_key);
        StringResource.setText(tv_transfer_no_register_step3_value,"cashdesk_transfer_step3_value",R.string.cashdesk_transfer_step3_value);

        layout_share = findViewById(R.id.layout_share);
        layout_has_kyc = findViewById(R.id.layout_has_kyc);
        layout_no_kyc = findViewById(R.id.layout_no_kyc);
        layout_no_register = findViewById(R.id.layout_no_register);

        cryptoTitleShare.setTitle(StringResource.getStringByKey("crypto_transfer_share_title", R.string.crypto_transfer_share_title));
        tvTransferLogo.setText(StringResource.getStringByKey("crypto_transfer_share_logo", R.string.crypto_transfer_share_logo));
    }


    @Override
    protected void initData() {
        // The presenter is created here rather than in initView, and the query starts straight
        // away with this activity as the view callback.
        info = getIntent().getStringExtra("orderId");
        previewPresenter = new SharePreviewPresenter(new ApplicationService());
        previewPresenter.queryShareDetail(info, this);
    }

    /**
     * Annotated handler for request code 10005, matching the code requested in updateDetail; it
     * performs the same save-and-share step as onPermissionGranted.
     */
    @Permission(code = 10005)
    public void onStoragePermission() {
        Log.e(TAG, "onStoragePermission: ");
        // A null Uri from the gallery save ends the flow quietly, so no chooser opens when saving
        // fails.
        Uri uri = saveView(layout_share);
        if (uri != null) {
            share(uri);
        }
    }

    /**
     * Wraps the saved image in an ACTION_SEND intent with an image MIME type and opens a chooser,
     * so the user picks the target app.
     */
    private void share(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");  // 图像的 MIME 类型
        startActivity(Intent.createChooser(shareIntent, StringResource.getStringByKey("crypto_transfer_share_share", R.string.crypto_transfer_share_share)));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        Log.e(TAG, "onPermissionGranted: " + requestCode);
        Uri uri = saveView(layout_share);
        if (uri != null) {
            share(uri);
        }
    }

    /**
     * Renders the view's current drawn state, so the capture must happen after updateDetail has
     * filled the fields and set the panel visibility.
     */
    private Uri saveView(View view) {
        Bitmap bitmap = ScreenUtil.ViewToBitmap(this, view);
        return ScreenUtil.saveImageToGallery(this, bitmap);
    }

    @Override
    public void onPermissionDenied(boolean shouldShowRationale, int i) {
        Log.e(TAG, "onPermissionDenied: " + shouldShowRationale + ", " + i);

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQuerySuccess(ShareDetail info) {
        updateDetail(info);
    }

    @Override
    public void onQueryFail(HundunError e) {
        Toast.makeText(mContext, e.code.getOrElse("") + "[" + e.traceCode.getOrElse("500") + "]", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null detail returns early, which also means no permission request is made and no share can
     * follow.
     */
    private void updateDetail(ShareDetail info) {
        if (info == null) {
            return;
        }

        updateOrderInfo(info);
        // Any status other than the three listed leaves the panels as the layout declared them,
        // yet the delayed permission request below still runs.
        switch (info.payeeStatus) {
            case "KYC":
                layout_has_kyc.setVisibility(View.VISIBLE);
                layout_no_kyc.setVisibility(View.GONE);
                layout_no_register.setVisibility(View.GONE);
                break;
            case "NO_KYC":
                layout_has_kyc.setVisibility(View.GONE);
                layout_no_kyc.setVisibility(View.VISIBLE);
                layout_no_register.setVisibility(View.GONE);
                break;
            case "UNREGISTERED":
                layout_has_kyc.setVisibility(View.GONE);
                layout_no_kyc.setVisibility(View.GONE);
                layout_no_register.setVisibility(View.VISIBLE);
                break;
        }
        // The 300 ms delay gives the newly shown panel and fields time to lay out before the
        // permission prompt, whose grant triggers the bitmap capture.
        new Handler().postDelayed(()->{
            PermissionManager.getInstance().requestPermission(this, 10005, this);
        },300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionResult(this, requestCode, grantResults, permissions);
    }

    /**
     * Fills the receipt header and the four key/value rows from the share detail, with every label
     * looked up through StringResource.
     */
    private void updateOrderInfo(ShareDetail info) {
        // The amount is turned into text by concatenation and parsed back as a double, then
        // formatted by keepTwoDecimals and shown after the currency code with one space between.
        tvAmount.setText(String.format("%s %s",info.orderAmount.currency, StringUtil.keepTwoDecimals(Double.parseDouble(info.orderAmount.amount + ""), true)));
        // Puts the payer's real name before the localized "transferred" wording.
        tvPayer.setText(String.format("%s %s", info.payerRealName, StringResource.getStringByKey("cashdesk_transfer_share_transfered", R.string.cashdesk_transfer_share_transfered)));

        // The key labels of all four rows are recoloured to the theme's main text colour before
        // their content is set.
        cryptoTransferPayee.getKey().setTextColor(ThemeUtils.getColor(this,R.attr.pb_text_main));
        cryptoTransferRemarks.getKey().setTextColor(ThemeUtils.getColor(this,R.attr.pb_text_main));
        cryptoTransferAccount.getKey().setTextColor(ThemeUtils.getColor(this,R.attr.pb_text_main));
        cryptoTransferTime.getKey().setTextColor(ThemeUtils.getColor(this,R.attr.pb_text_main));
        cryptoTransferPayee.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_payee",R.string.crypto_transfer_share_payee),info.payeeRealName,false));
        cryptoTransferRemarks.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_remarks",R.string.crypto_transfer_share_remarks),info.remarks,false));
        // The time row shows the moment the receipt is built, taken from new Date(), not a time
        // carried in the share detail.
        cryptoTransferTime.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_time",R.string.crypto_transfer_share_time),simpleDateFormat.format(new Date()),false));
        cryptoTransferAccount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("cashdesk_share_account_number",R.string.cashdesk_share_account_number),info.accountNumber,false));
        // Forces left-to-right direction on the account number and payee values so their
        // characters keep their order under right-to-left locales.
        cryptoTransferAccount.getValue().setTextDirection(TextView.TEXT_DIRECTION_LTR);
        cryptoTransferPayee.getValue().setTextDirection(TextView.TEXT_DIRECTION_LTR);
    }
}
