/*
 * Collects the room or apartment number, the building or street, and the city and area for a bank
 * account, then either creates the account or updates its address through the presenter. The
 * account data arrives in the "bankCardData" extra. The street can be filled from a map screen,
 * and city-and-area comes from an address picker, both through onActivityResult. updateAddress
 * validates the fields and branches on whether the account already has an id. The presenter
 * answers through the View callbacks, and on success the account goes back in the "bankCardData"
 * result extra and the screen closes.
 */
package com.evdatro.android.withdraw.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.map.view.GoogleMapActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.request.UpdateAddressReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.presenter.BankAccountAddressPresenter;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankAccountAddressActivity extends BaseActivity implements BankAccountAddressPresenter.View, View.OnClickListener {
    /**
     * Request code for the map screen; onActivityResult tells its result apart from the address
     * picker's ProfileApi.REQUEST_CODE_ADDRESS by this value.
     */
    private static final int REQUEST_CODE_MAP = 1;
    private BankAccountAddressPresenter presenter;
    private GBaseTitle address_title;
    private TextView text_apartment;
    private TextView text_street;
    private TextView text_city_area;
    private TextView text_country;
    private TextView countryTv;
    private Button address_next;
    private EditText ed_apartment;
    private EditText ed_street;
    private EditText ed_city_area;
    private ImageView image_location;
    private ViewGroup layout_city_area;
    /**
     * City and area names returned by the address picker, which are joined area first into the
     * city-and-area field.
     */
    private String mCity;
    private String mArea;
    private LoadingDialog loadingDialog;
    /**
     * Account passed in by the caller. Its accountId decides between adding and updating, and the
     * same object is returned as the result on success.
     */
    private BankAccountData bankAccountData;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and the recent-apps
        // thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_bank_account_address;
    }

    @Override
    protected void initView(Bundle bundle) {
        presenter = new BankAccountAddressPresenter(this);
        address_title = findViewById(R.id.add_address_title);
        text_apartment = findViewById(R.id.text_apartment);
        text_street = findViewById(R.id.text_street);
        text_city_area = findViewById(R.id.text_city_area);
        text_country = findViewById(R.id.text_country);
        countryTv = findViewById(R.id.united_arab_emirates);
        address_next = findViewById(R.id.address_next);
        ed_apartment = findViewById(R.id.ed_apartment);
        ed_street = findViewById(R.id.ed_street);
        ed_city_area = findViewById(R.id.ed_city_area);
        image_location = (ImageView) findViewById(R.id.image_location);
        layout_city_area = (ViewGroup) findViewById(R.id.layout_city_area);
        // Both the field and its surrounding layout open the address picker, so a tap anywhere on
        // the row starts the same selection.
        ed_city_area.setOnClickListener(this);
        layout_city_area.setOnClickListener(this);
        image_location.setOnClickListener(this);
        findViewById(R.id.address_next).setOnClickListener(this);
        // Each label and hint takes the text for its key, with the bundled string resource passed
        // as the fallback.
        address_title.setTitle(StringResource.getStringByKey("add_beneficiary_address_title", R.string.edit_your_address));
        text_apartment.setText(StringResource.getStringByKey("passport_room_apartment_no", R.string.room_apartment_no));
        ed_apartment.setHint(StringResource.getStringByKey("passport_enter_room_apartment_no", R.string.enter_room_apartment_no));
        text_street.setText(StringResource.getStringByKey("passport_building_street_name", R.string.building_street_name));
        ed_street.setHint(StringResource.getStringByKey("passport_enter_building_street_name", R.string.enter_building_street_name));
        text_city_area.setText(StringResource.getStringByKey("passport_city_and_area", R.string.city_and_area));
        ed_city_area.setHint(StringResource.getStringByKey("passport_select_city_and_area", R.string.select_city_and_area));
        text_country.setText(StringResource.getStringByKey("passport_country", R.string.country));
        address_next.setText(StringResource.getStringByKey("kyc_next", R.string.add_address_next));
        // Filter shared by the apartment and street fields. Android passes each inserted chunk as
        // source; returning null keeps it and returning "" drops it. A chunk is kept only if every
        // character is an ASCII letter, digit, dot, space, slash, hyphen or underscore. For
        // example, pasting "Flat 3" passes, but "Flat #3" is dropped whole and a toast is shown.
        InputFilter typeFilter = (source, start, end, dest, dstart, dend) -> {
            // An empty source comes from a deletion, which always passes.
            if (!TextUtils.isEmpty(source)) {
                Pattern p = Pattern.compile("^[a-zA-Z0-9. /\\-_]+$");
                Matcher m = p.matcher(source.toString());
                if (!m.matches()) {
                    Pattern enterPattern = Pattern.compile("[\n]");
                    Matcher enterMatcher = enterPattern.matcher(source.toString());
                    // A chunk that is exactly one newline, such as from the keyboard's enter key,
                    // hides the keyboard instead of showing the error toast.
                    if (enterMatcher.matches()) {
                        KeyboardUtils.hideSoftInput(this);
                        return "";
                    }
                    String errorTips = StringResource.getStringByKey("contacts_input_error_tips",
                            "Please enter English letters.");
                    Toast.makeText(mContext, errorTips, Toast.LENGTH_SHORT).show();
                    return "";
                }

            }
            return null;
        };
        // Filters run in array order, so the character check happens before the 30-character limit
        // trims the text.
        ed_apartment.setFilters(new InputFilter[]{typeFilter, new InputFilter.LengthFilter(30)});
        ed_street.setFilters(new InputFilter[]{typeFilter, new InputFilter.LengthFilter(30)});
    }

    @Override
    protected void initData() {
        // This can be null when the extra is missing; updateAddress checks for that before sending
        // anything.
        bankAccountData = getIntent().getParcelableExtra("bankCardData");
    }


    @Override
    public void onClick(View view) {
        // Clicks that the helper reports as too soon after the previous one are ignored, so one
        // tap cannot open two screens or send two requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (R.id.image_location == view.getId()) {
            startActivityForResult(new Intent(mContext, GoogleMapActivity.class), REQUEST_CODE_MAP);
        } else if (R.id.ed_city_area == view.getId() || R.id.layout_city_area == view.getId()) {
            ApiUtils.getApi(ProfileApi.class).chooseAddress(this);
        } else if (R.id.address_next == view.getId()) {
            updateAddress();
        }
    }

    /**
     * Checks apartment, street and city-and-area in that order and stops at the first empty one
     * with its own toast. The first two values are trimmed; the city-and-area value is not.
     */
    private void updateAddress() {
        String apartment = ed_apartment.getText().toString().trim();
        if (TextUtils.isEmpty(apartment)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_RoomError", getString(R.string.bank_account_room_apartment_tip)));
            return;
        }

        String street = ed_street.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_BuildingError", getString(R.string.bank_account_building_street_tip)));
            return;
        }

        String cityAndArea = ed_city_area.getText().toString();
        if (TextUtils.isEmpty(cityAndArea)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_CityAreaError", getString(R.string.bank_account_city_and_area_tip)));
            return;
        }

        if (bankAccountData == null) {
            ToastUtils.showLong("Data error!");
            return;
        }

        // With no account id, the full account is created together with this address; otherwise
        // only the address of the existing id is updated.
        String accountId = bankAccountData.accountId;
        if (TextUtils.isEmpty(accountId)) {
            AddBankAccountReq req = new AddBankAccountReq();
            req.accountHolderName = bankAccountData.accountHolderName;
            req.iban = bankAccountData.iban;
            req.bankName = bankAccountData.bankName;
            // The address joins apartment and street with a comma and no space, so "12" and "Main
            // St" give "12,Main St". The two parts are also sent separately.
            req.address = apartment + "," + street;
            req.city = cityAndArea;
            // The country is always sent as this fixed value, whatever the other fields hold.
            req.country = "United Arab Emirates";
            req.streetName = street;
            req.apartmentNo = apartment;
            presenter.addBankAccount(req);
        } else {
            UpdateAddressReq req = new UpdateAddressReq();
            req.accountId = accountId;
            req.address = apartment + "," + street;
            req.city = cityAndArea;
            req.country = "United Arab Emirates";
            req.streetName = street;
            req.apartmentNo = apartment;
            presenter.updateBankAccount(req);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen's "street" extra replaces only the street field, and a missing extra is
        // passed through StringUtils.getNonNullString before being set.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String street = data.getStringExtra("street");
            ed_street.setText(StringUtils.getNonNullString(street));
        } else if(requestCode==ProfileApi.REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // result of ProfileApi.chooseAddress
            if (data == null) {
                return;
            }
            mCity = data.getStringExtra("city_name");
            mArea = data.getStringExtra("area_name");
            // The area comes first, so area "Marina" and city "Dubai" show as "Marina,Dubai", and
            // that text is later sent as the city.
            ed_city_area.setText(mArea+","+mCity);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this without a prior
        // showLoading does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void addBankAccountSuccess(BankAccountResp bankAccountResp) {
        if (bankAccountData != null) {
            // Copies the id from the create response into the account data, so the caller receives
            // the account together with its new id.
            bankAccountData.accountId = bankAccountResp.accountId;
            Intent intent = new Intent();
            intent.putExtra("bankCardData", bankAccountData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showModelError(HundunError modelError) {
        ToastUtils.showLong(modelError.show());
    }

    @Override
    public void updateBankAccountSuccess(BankAccountResp bankAccountResp) {
        // The returned data is the same object received at start; the new address fields are not
        // copied into it.
        if (bankAccountData != null) {
            Intent intent = new Intent();
            intent.putExtra("bankCardData", bankAccountData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void showErrorToast(ModelError error) {
        // The trace code defaults to empty when absent. When present it is appended in brackets,
        // so "Failed" with "T9" shows "Failed[T9]".
        String traceCode = error.traceCode.getOrElse(() -> "");
        String message = error.message;
        if (!TextUtils.isEmpty(traceCode)) {
            message = message + "[" + traceCode + "]";
        }
        ToastUtils.showLong(message);
    }
}
