/*
 * Collects the user's address at step 3 of identity verification and submits it. The map screen
 * can fill the street. A shipping-address picker from ProfileApi supplies city and area, which are
 * read back under request code 2002, kept in mCity and mArea, and saved across recreation.
 * updateAddress checks the three fields and sends an AddressInfoSupplyRequest through the
 * presenter. Success, or an error coded 60001 to 60005, opens FabVirtualResultActivity, and a
 * RESULT_OK from that screen is passed back to ConfirmYourValidIDActivity before this screen
 * finishes.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.map.view.GoogleMapActivity;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportVerifyResp;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.AddressInfoSupplyRequest;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoQueryResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.payment.wallet.presenter.EditAddressPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.wallet.view.widget.IDVerificationProgressView;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class EditYourAddressActivity extends BaseActivity implements EditAddressPresenter.View, View.OnClickListener {

    private EditAddressPresenter presenter;
    private EditText ed_apartment, ed_street, ed_city_area;
    private ViewGroup layout_city_area;
    private ImageView image_location;
    /**
     * The picked city and area, sent as separate request fields. ed_city_area only displays them
     * as "area,city".
     */
    private String mCity, mArea;
    /**
     * onActivityResult handles this code (1), the picker's 2002 and
     * ConfirmYourValidIDActivity.REQUEST_CODE_PASSPORT (16).
     */
    private static final int REQUEST_CODE_MAP = 1;

    private LoadingDialog loadingDialog;
    private PassportVerifyResp passportVerifyResp;

    private IDVerificationProgressView idVerificationProgressView;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_edit_your_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ApplicationService service = ApplicationService.builder().build();
        presenter = new EditAddressPresenter(service, this);

        idVerificationProgressView = (IDVerificationProgressView) findViewById(R.id.id_verification);

        ed_apartment = findViewById(R.id.ed_apartment);
        ed_street = findViewById(R.id.ed_street);
        ed_city_area = findViewById(R.id.ed_city_area);
        image_location = findViewById(R.id.image_location);
        layout_city_area = findViewById(R.id.layout_city_area);

        ed_city_area.setOnClickListener(this);
        layout_city_area.setOnClickListener(this);
        image_location.setOnClickListener(this);
        findViewById(R.id.address_next).setOnClickListener(this);

        // Restores the city and area that onSaveInstanceState stored, so a recreated screen still
        // submits them.
        if (savedInstanceState != null) {
            mCity = savedInstanceState.getString("city_name");
            mArea = savedInstanceState.getString("area_name");
        }

        // Asks for stored address info. addressInfoQuerySuccess ignores the answer, and a failure
        // shows its message.
        presenter.addressInfoQuery();
    }


    @Override
    protected void initData() {
        // Puts the progress widget at step 3, following step 2 on ConfirmYourValidIDActivity.
        idVerificationProgressView.setProgress(3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("city_name", mCity);
        outState.putString("area_name", mArea);
    }


    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        // Dispatches by view id. The location icon opens the map to pick a street, the city field
        // or its row opens the shipping-address picker, and next submits.
        if (R.id.image_location == view.getId()) {
            startActivityForResult(new Intent(mContext, GoogleMapActivity.class), REQUEST_CODE_MAP);
        } else if (R.id.ed_city_area == view.getId() || R.id.layout_city_area == view.getId()) {
            ApiUtils.getApi(ProfileApi.class).shippingAddress(this);
        } else if (R.id.address_next == view.getId()) {
            updateAddress();
        }
    }

    private void updateAddress() {
        // Apartment and street are trimmed, so input that is only spaces counts as empty. The
        // first empty field shows its own toast and stops the submit.
        String apartment = ed_apartment.getText().toString().trim();
        if (TextUtils.isEmpty(apartment)) {
            ToastUtils.showShort(getString(R.string.room_apartment_tip));
            return;
        }

        String street = ed_street.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            ToastUtils.showShort(getString(R.string.building_street_tip));
            return;
        }

        // Not trimmed. This text is normally written by the picker branch of onActivityResult, not
        // typed.
        String cityArea = ed_city_area.getText().toString();
        if (TextUtils.isEmpty(cityArea)) {
            ToastUtils.showShort(getString(R.string.city_and_area_tip));
            return;
        }


        AddressInfoSupplyRequest addressInfoSupplyRequest = new AddressInfoSupplyRequest();
        addressInfoSupplyRequest.setApartmentNo(apartment);
        addressInfoSupplyRequest.setBuildingName(street);
        // Area and city come from mArea and mCity, not from the displayed "area,city" text.
        addressInfoSupplyRequest.setArea(mArea);
        addressInfoSupplyRequest.setCity(mCity);

        presenter.addressInfoSupply(addressInfoSupplyRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            // A result with no intent leaves the street field unchanged.
            if (data == null) return;
            String street = data.getStringExtra("street");
            ed_street.setText(StringUtils.getNonNullString(street));
        } else if (requestCode == 2002 && resultCode == RESULT_OK) {
            // result of the shipping address picker
            if (data == null) return;

            this.mCity = data.getStringExtra("city_name");
            this.mArea = data.getStringExtra("area_name");

            // Area A and city C display as "A,C". A missing extra shows as "null" through string
            // concatenation.
            ed_city_area.setText(mArea + "," + mCity);

        } else if (requestCode == ConfirmYourValidIDActivity.REQUEST_CODE_PASSPORT && resultCode == RESULT_OK) {
            // Passes the child's RESULT_OK up, so ConfirmYourValidIDActivity, which started this
            // screen with REQUEST_CODE_PASSPORT, also finishes.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void showProcessingDialog() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismisses only a dialog that exists and is showing, so an unmatched call does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * The queried address is not used to fill any field.
     */
    @Override
    public void addressInfoQuerySuccess(AddressInfoQueryResp result) {
    }

    @Override
    public void addressInfoQueryFailed(ModelError error) {
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
        }
    }

    @Override
    public void addressInfoSupplySuccess(AddressInfoSupplyResps result) {
        // Started with REQUEST_CODE_PASSPORT so that an OK return hits the branch of
        // onActivityResult that finishes this screen and the one before it.
        if (result != null) {
            Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
            intent.putExtra("key_status", result.getSvaStatus());
            startActivityForResult(intent, ConfirmYourValidIDActivity.REQUEST_CODE_PASSPORT);
        }

    }

    @Override
    public void addressInfoSupplyFailed(ModelError error) {
        if (error != null) {
            // Codes "60001" to "60005" open the result screen with code and message under the same
            // request code. Other errors show a dialog only when their message is non-empty.
            if (TextUtils.equals("60001", error.code) || TextUtils.equals("60002", error.code) || TextUtils.equals("60003", error.code) || TextUtils.equals("60004", error.code) || TextUtils.equals("60005", error.code)) {
                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", error.code);
                intent.putExtra("key_error_msg", error.message);
                startActivityForResult(intent, ConfirmYourValidIDActivity.REQUEST_CODE_PASSPORT);

            } else {
                if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
                    DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
                }
            }
        }
    }

}
