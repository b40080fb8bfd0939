/*
 * Builds a shareable receipt for a crypto transfer, then saves it as an image and offers it to
 * other apps. The order arrives as a parcelable extra from start(), and initData() fills the
 * payer, amount, payee, remark and time rows from it. After the receipt layout is first laid out,
 * a permission request is sent through PermissionManager with code 10005. When permission is
 * granted, the receipt view is turned into a bitmap, saved to the gallery and passed to a system
 * share chooser. Permission results from the activity are forwarded to PermissionManager so it can
 * call back into this class.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.webview.view.permission.PermissionCallback;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.Permission;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoTransferShareAct extends BaseActivity implements PermissionCallback {

    /**
     * Puts the order under the "info" key, which initData() reads back with the same key.
     */
    public static void start(Context context, TransferOrderInfo orderInfo) {
        Intent intent = new Intent(context, CryptoTransferShareAct.class);
        intent.putExtra("info", orderInfo);
        context.startActivity(intent);
    }

    private TextView tvTransferLogo;
    private GBaseTitle cryptoTitleShare;
    private TextView tvPayer;
    private TextView tvAmount;
    private OrderDetailInfoView cryptoTransferPayee;
    private OrderDetailInfoView cryptoTransferTime;
    private OrderDetailInfoView cryptoTransferRemarks;
    private TextView tvTransferTip;
    private LinearLayout layout_share;
    /**
     * Set in initData() from the launching intent and read only there.
     */
    private TransferOrderInfo info;
    /**
     * Formats as day/month/year with a 24-hour time. Locale.ENGLISH fixes the month and digit
     * formatting no matter what locale the device uses.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_crypto_order_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cryptoTitleShare = findViewById(R.id.crypto_title_share);
        tvPayer = findViewById(R.id.tv_payer);
        tvAmount = findViewById(R.id.tv_amount);
        cryptoTransferPayee = findViewById(R.id.crypto_transfer_payee);
        cryptoTransferTime = findViewById(R.id.crypto_transfer_time);
        cryptoTransferRemarks = findViewById(R.id.crypto_transfer_remarks);
        tvTransferTip = findViewById(R.id.tv_transfer_tip);
        tvTransferLogo = findViewById(R.id.tv_transfer_logo);
        layout_share = findViewById(R.id.layout_share);
        // Keeps the payee alias in left-to-right order even when the rest of the layout is
        // right-to-left.
        cryptoTransferPayee.getValue().setTextDirection(View.TEXT_DIRECTION_LTR);

        cryptoTitleShare.setTitle(StringResource.getStringByKey("crypto_transfer_share_title", R.string.crypto_transfer_share_title));
        tvTransferTip.setText(StringResource.getStringByKey("crypto_transfer_share_tip", R.string.crypto_transfer_share_tip));
        tvTransferLogo.setText(StringResource.getStringByKey("crypto_transfer_share_logo", R.string.crypto_transfer_share_logo));
        ImageView igvLogo = findViewById(R.id.igvLogo);
        // The logo is tinted with the theme's primary colour only when the host app is PayBy.
        // Other hosts keep the image's own colours.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
            igvLogo.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(this, R.attr.pb_primary_default)));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Needs the activity to be launched through start() or with an "info" extra. Without it,
        // info is null and the next line throws.
        info = intent.getParcelableExtra("info");
        // Formats the raw amount first, then hands it to ArMoney together with the currency code,
        // which gives the text shown in tvAmount.
        String amountStr = BigDecimalUtils.formatHint(info.amount.amount);
        String amount = CryptoDateUtil.ArMoney(amountStr, info.amount.currency);
        tvAmount.setText(amount);
        // Shows the payer alias, a single space, and then the localized "transferred" text.
        tvPayer.setText(info.payerAliasName + " " + StringResource.getStringByKey("crypto_transfer_share_transfered", R.string.crypto_transfer_share_transfered));

        cryptoTransferPayee.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
        cryptoTransferRemarks.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
        cryptoTransferTime.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
        cryptoTransferPayee.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_payee", R.string.crypto_transfer_share_payee), info.payeeAliasName, false));
        cryptoTransferRemarks.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_remarks", R.string.crypto_transfer_share_remarks), info.remark, false));
        // createdTime is passed to Date(long), so it is read as milliseconds since the epoch.
        cryptoTransferTime.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_share_time", R.string.crypto_transfer_share_time), simpleDateFormat.format(new Date(info.createdTime)), false));

        // Once the share layout is laid out, ask for storage permission so it can be saved and shared
        layout_share.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The request code 10005 matches the @Permission code on onStoragePermission and
                // is the code passed back to onPermissionGranted.
                PermissionManager.getInstance().requestPermission(CryptoTransferShareAct.this, 10005, CryptoTransferShareAct.this);
                // A global layout listener fires on every layout pass. Removing it here means the
                // permission request, and so the save and share, happens only once.
                layout_share.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Tagged with the same code used in the request in initData(). Like onPermissionGranted, it
     * saves the layout and shares it only if a Uri comes back.
     */
    @Permission(code = 10005)
    public void onStoragePermission() {
        Log.e(TAG, "onStoragePermission: ");
        Uri uri = saveView(layout_share);
        if (uri != null) {
            share(uri);
        }
    }

    private void share(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, StringResource.getStringByKey("crypto_transfer_share_share", R.string.crypto_transfer_share_share)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call runs first, then the same result is passed to PermissionManager, which
        // uses it to reach this class's callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionResult(this, requestCode,
                grantResults, permissions);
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
     * Draws the view into a bitmap and saves it to the gallery. Callers treat a null Uri as
     * "nothing to share" and stop.
     */
    private Uri saveView(View view) {
        Bitmap bitmap = CryptoDateUtil.getInstance().ViewToBitmap(this, view);
        return CryptoDateUtil.getInstance().saveImageToGallery(this, bitmap);
    }

    @Override
    public void onPermissionDenied(boolean neverAskAgain, int requestCode) {
        Log.e(TAG, "onPermissionDenied: " + neverAskAgain + ", " + requestCode);
    }
}
