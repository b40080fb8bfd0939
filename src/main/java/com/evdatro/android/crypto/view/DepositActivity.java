/*
 * Lets the user pick a coin and shows deposit details for it, with an option to save the screen as
 * an image. initData reads the "coin" extra and asks DepositPresenter for the trade-limit list; on
 * success the coin list is filled and, when a coin was given, preselected. Clicking a coin makes
 * DepositView load that asset code, and onQueryDepositNetworksResult switches between that view
 * and the empty state. A save request from DepositView triggers a storage permission request with
 * code 10005; once granted, layout_parent is drawn to a bitmap and stored in the gallery.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.DepositPresenter;
import com.evdatro.android.crypto.view.adapter.OptionalViewAdapter;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.deposit.DepositView;
import com.evdatro.android.crypto.view.widget.optional.CryptoOptionalView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.webview.view.permission.PermissionCallback;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.Permission;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity implements
        PermissionCallback,
        OptionalViewAdapter.OnItemClickListener,
        DepositPresenter.DepositAssetCodeView,
        DepositView.OnDepositViewListener {

    private static final String COIN = "coin";
    private GBaseTitle cryptoTitleDeposit;
    private LinearLayout layout_parent;
    private CryptoOptionalView cryptoCoinListDeposit;
    private DepositView cryptoDepositView;
    private DepositPresenter presenter;
    /**
     * "unknow" marks that no coin was preselected; initData overwrites it with the extra, which
     * may be null.
     */
    private String coinCode = "unknow";
    private List<TradeLimit> list = new ArrayList<>();
    private LinearLayout layout_empty;
    private TextView empty_title;

    public static void startDeposit(Context context, String coinName) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra(COIN, coinName);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.act_deposit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cryptoTitleDeposit = findViewById(R.id.crypto_title_deposit);
        layout_parent = findViewById(R.id.layout_parent);
        layout_empty = findViewById(R.id.layout_empty);
        empty_title = findViewById(R.id.empty_title);
        cryptoCoinListDeposit = findViewById(R.id.crypto_coin_list_deposit);
        cryptoDepositView = findViewById(R.id.crypto_deposit);

        cryptoTitleDeposit.setTitle(StringResource.getStringByKey("crypto_text_deposit", R.string.crypto_text_deposit));
        presenter = new DepositPresenter();
        cryptoCoinListDeposit.setOnItemClickListener(this);
        // Assigned directly as a field, so DepositView's callbacks, including the save request,
        // reach this activity.
        cryptoDepositView.listener = this;
        empty_title.setText(StringResource.getStringByKey("crypto_deposit_network_available", R.string.crypto_deposit_network_available));
    }

    @Override
    protected void initData() {
        coinCode = getIntent().getStringExtra(COIN);
        // Cleared before the query; a successful response replaces the list with its data.
        list.clear();
        presenter.queryAssetCodeList(this);
    }

    @Override
    public void onItemClick(View view, int position, TradeLimit assetCode) {
        cryptoDepositView.initViewByAssetCode(assetCode.getAssetCode());
    }


    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryAssetCodeListSuccess(ListTradeLimitResp listTradeLimitRsp) {
        Log.e(TAG, "onQueryAssetCodeListSuccess, assetCode: " + coinCode);
        if (listTradeLimitRsp != null) {
            list = listTradeLimitRsp.getData();
            // Only the "unknow" marker maps to an empty preselection; any other value, null
            // included, is passed through as the coin code.
            if (TextUtils.equals(coinCode, "unknow")) {
                cryptoCoinListDeposit.setData(list, "");
            } else {
                cryptoCoinListDeposit.setData(list, coinCode);
            }
        }
    }

    @Override
    public void onQueryAssetCodeListFail(HundunError error) {
        // The error toast is skipped when the error has no display text.
        if (!TextUtils.isEmpty(error.show())) {
            ToastUtils.showLong(error.show());
        }
    }

    @Override
    public void onQueryDepositNetworksResult(boolean success) {
        if (success) {
            layout_empty.setVisibility(View.GONE);
            cryptoDepositView.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            cryptoDepositView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionManager first so it can resolve the request started in
        // onSaveAddressQRCode.
        PermissionManager.getInstance().onRequestPermissionResult(this, requestCode, grantResults, permissions);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveAddressQRCode() {
        // The code 10005 must match the @Permission annotation on onStoragePermission.
        PermissionManager.getInstance().requestPermission(this, 10005, this);
    }

    /**
     * Renders the whole layout_parent, not just the QR code; the success toast shows only when the
     * gallery save returns a Uri, and a failure is only logged.
     */
    private void saveView() {
        Bitmap bitmap = CryptoDateUtil.getInstance().ViewToBitmap(this, layout_parent);
        Uri uri = CryptoDateUtil.getInstance().saveImageToGallery(this, bitmap);
        if (uri != null) {
            toast("crypto_deposit_save");
        } else {
            Log.e(TAG, "saveView: fail ");

        }
    }

    private void toast(String key) {
        // The key chooses the dynamic string, but the fallback resource is always
        // crypto_deposit_save.
        Toast.makeText(mContext, StringResource.getStringByKey(key, R.string.crypto_deposit_save), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both this annotated method and onPermissionGranted lead to saveView.
     */
    @Permission(code = 10005)
    public void onStoragePermission() {
        Log.e(TAG, "onStoragePermission: ");
        saveView();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        Log.e(TAG, "onPermissionGranted: " + requestCode);
        saveView();
    }

    @Override
    public void onPermissionDenied(boolean neverAskAgain, int requestCode) {
        // A denial is only logged; nothing is saved and the user gets no message.
        Log.e(TAG, "onPermissionDenied: " + neverAskAgain + ", " + requestCode
        );
    }
}
