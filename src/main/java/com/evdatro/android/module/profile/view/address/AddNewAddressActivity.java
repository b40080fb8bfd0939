/*
 * Shows a form for creating a shipping address, or for editing one when launched with the "modify"
 * extra set to 1 and a serialized address bean. In edit mode the form is prefilled, and the stored
 * phone number is split into an area code and a local part. The city and area come back as the
 * result of AddressCityActivity, and the area code is chosen from a small dialog menu. On save the
 * fields are checked in a fixed order, then an AddShippingAddressRequest is built and sent through
 * AddressPresenter, whose success callbacks return RESULT_OK and close the screen. Labels and
 * hints are replaced by PageDyn texts for this screen's page id when they load.
 */
package com.evdatro.android.module.profile.view.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.utils.ChinaMobileFormatUtil;
import com.evdatro.android.module.profile.view.utils.UAEMobileFormatUtil;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.address.AddShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.profile.presenter.AddressPresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;

/**
 * Acts as the PageDyn host, as the click listener for the area-code menu items and as the
 * presenter's View, so presenter results come back through the callbacks at the end of the class.
 */
public class AddNewAddressActivity extends BaseActivity implements PageDyn, View.OnClickListener, AddressPresenter.View {

    /**
     * Supplies the localized strings used in toasts and in the menu, with the bundled string
     * resource as the fallback for each key.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private GBaseTitle baseTitle;
    private TextView pxr_sdk_set_as_default;//set as default address
    private TextView pxr_sdk_recipient_s_name;// recipient’s name
    private TextView pxr_sdk_text_not_blank;// Recipient’s name cannot be blank.
    private TextView pxr_sdk_mobile_number_tv;//mobile number
    private TextView pxr_sdk_country_region;// country / region
    private TextView pxr_sdk_city_and_area;//city and area
    private TextView pxr_sdk_address_details_tv;//address details
    private EditText pxr_sdk_united_arab_emirates;//united arab emirates
    private SwitchCompat pxr_sdk_switch_default;// switch default address
    private Button pxr_sdk_save_addresses;// save addresses
    private TextView text_code;// select mobile number area code
    private EditText pxr_sdk_city_area;// select city and area
    private EditText pxr_sdk_mobile_number;// enter mobile number
    private EditText pxr_sdk_address_details;// enter address details
    private EditText pxr_sdk_recipient_name;// recipient’s name;
    private View view_blank;
    private View view_mobile;
    private View view_city;
    private View view_address;
    /**
     * The four city and district fields are filled either from the edited address or from the
     * picker result, and are copied unchanged into the save request.
     */
    private String area_name;
    private String city_name;
    private String area_tid;
    private String city_tid;
    /**
     * Defaults to the UAE code; it is switched only by the menu items in onClick or by a
     * recognized prefix on an edited number. It decides both the validator and the prefix written
     * into the saved phone number.
     */
    private String areaCode = "971";
    /**
     * Built on first use and kept, so later openings reuse the same menu view and listeners.
     */
    private DialogPlus dialogMenu;
    private ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean;
    /**
     * 0 means create, and TYPE_MODIFY_VALUE (1) means edit; the save button picks updateAddress or
     * createNewAddress from this value.
     */
    private int type = 0;
    private AddressPresenter presenter;
    private LoadingDialog processDialog;
    public static final String TYPE_MODIFY_KEY = "modify";
    public static final int TYPE_MODIFY_VALUE = 1;

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_activity_add_new_address;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // Both extras are read only when the "modify" key is present; without it the screen stays
        // in create mode with no bean, and none of the prefill below runs.
        if (getIntent() != null) {
            if (getIntent().hasExtra(TYPE_MODIFY_KEY)) {
                type = getIntent().getIntExtra("modify", 0);
                shippingAddressRespsBean = (ShippingAddressResps.ShippingAddressRespsBean) getIntent().getSerializableExtra("shippingAddressRespsBean");
            }
        }
        // The presenter must exist before any save, because both request builders read
        // presenter.getBizId().
        presenter = new AddressPresenter(new ApplicationService(), this);
        baseTitle = findViewById(R.id.pxr_sdk_title);
        pxr_sdk_recipient_name = findViewById(R.id.pxr_sdk_recipient_name);
        pxr_sdk_mobile_number = findViewById(R.id.pxr_sdk_mobile_number);
        pxr_sdk_city_area = findViewById(R.id.pxr_sdk_city_area);
        pxr_sdk_address_details = findViewById(R.id.pxr_sdk_address_details);
        pxr_sdk_text_not_blank = findViewById(R.id.pxr_sdk_text_not_blank);
        view_blank = findViewById(R.id.view_blank);
        view_mobile = findViewById(R.id.view_mobile);
        view_city = findViewById(R.id.view_city);
        view_address = findViewById(R.id.view_address);
        pxr_sdk_save_addresses = findViewById(R.id.pxr_sdk_save_addresses);
        pxr_sdk_switch_default = findViewById(R.id.pxr_sdk_switch_default);
        text_code = findViewById(R.id.text_code);
        pxr_sdk_recipient_s_name = findViewById(R.id.pxr_sdk_recipient_s_name);
        pxr_sdk_mobile_number_tv = findViewById(R.id.pxr_sdk_mobile_number_tv);
        pxr_sdk_country_region = findViewById(R.id.pxr_sdk_country_region);
        pxr_sdk_united_arab_emirates = findViewById(R.id.pxr_sdk_united_arab_emirates);
        pxr_sdk_city_and_area = findViewById(R.id.pxr_sdk_city_and_area);
        pxr_sdk_address_details_tv = findViewById(R.id.pxr_sdk_address_details_tv);
        pxr_sdk_set_as_default = findViewById(R.id.pxr_sdk_set_as_default);

        // Prefill runs before the listeners are attached, so the watchers do not recolor the
        // underlines for these setText calls.
        if (shippingAddressRespsBean != null) {
            pxr_sdk_recipient_name.setText(shippingAddressRespsBean.getFirstName());
            String mobileNumber = shippingAddressRespsBean.getPhoneNumber();
            // Strips a known country prefix and records it as the area code. For example
            // "+971501234567" drops four characters to give "501234567", and "86138..." drops two.
            // A number with neither prefix is shown whole, and the area code stays at its "971"
            // default.
            if (mobileNumber.startsWith("971") || mobileNumber.startsWith("+971")) {
                if (mobileNumber.startsWith("+")) {
                    mobileNumber = mobileNumber.substring(4);
                } else {
                    mobileNumber = mobileNumber.substring(3);
                }
                areaCode = "971";
            } else {
                if (mobileNumber.startsWith("86") || mobileNumber.startsWith("+86")) {
                    if (mobileNumber.startsWith("+")) {
                        mobileNumber = mobileNumber.substring(3);
                    } else {
                        mobileNumber = mobileNumber.substring(2);
                    }
                    areaCode = "86";
                }
            }
            pxr_sdk_mobile_number.setText(mobileNumber);

            // Shown as "district,city", the same order updateAddressCityArea writes after a pick,
            // and kept for the save until another city and area are picked.
            pxr_sdk_city_area.setText(shippingAddressRespsBean.getDistrictName() + "," + shippingAddressRespsBean.getCityName());
            // Keeping the stored ids means an edit can be saved without opening the city picker
            // again.
            city_tid = shippingAddressRespsBean.getCityId();
            city_name = shippingAddressRespsBean.getCityName();
            area_tid = shippingAddressRespsBean.getDistrictId();
            area_name = shippingAddressRespsBean.getDistrictName();
            pxr_sdk_address_details.setText(shippingAddressRespsBean.getAddressLine1());
            // "Y" is the same flag value that the save writes when the switch is on.
            pxr_sdk_switch_default.setChecked("Y".equals(shippingAddressRespsBean.getAsDefault()));
        }
        // The row and the field both open the picker with request code 1, which is the only code
        // onActivityResult handles.
        findViewById(R.id.layout_city_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AddNewAddressActivity.this, AddressCityActivity.class), 1);
            }
        });
        pxr_sdk_city_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AddNewAddressActivity.this, AddressCityActivity.class), 1);
            }
        });
        // Set after the prefill so that an area code taken from an edited number shows in the
        // label.
        text_code.setText("+" + areaCode);
        text_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMobileNumberSelectMenuDialog();
            }
        });
        // Together with the click listener, this makes the city field act as a button that opens
        // the picker rather than as free text.
        pxr_sdk_city_area.setLongClickable(false);
        pxr_sdk_city_area.setTextIsSelectable(false);

        pxr_sdk_recipient_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Recolors the underline only while this field has focus. An empty (trimmed) name
            // shows the neutral line color, and any text shows the primary color.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String name = charSequence.toString().trim();
                if (TextUtils.isEmpty(name)) {
                    if (pxr_sdk_recipient_name.hasFocus()) {
                        view_blank.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                    }
                } else {
                    if (pxr_sdk_recipient_name.hasFocus()) {
                        view_blank.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pxr_sdk_recipient_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d("AddNewAddressActivity", "hasFocus = " + hasFocus);
                // On focus the name underline takes the primary color and the city underline is
                // reset, which clears the primary color updateAddressCityArea may have left there.
                // On blur the name underline goes back to the neutral color.
                if (hasFocus) {
                    view_blank.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    view_city.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                } else {
                    view_blank.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                }
            }
        });

        pxr_sdk_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Same coloring rule as the name field, applied to the mobile underline.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String mobile = charSequence.toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    if (pxr_sdk_mobile_number.hasFocus()) {
                        view_mobile.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                    }
                } else {
                    if (pxr_sdk_mobile_number.hasFocus()) {
                        view_mobile.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pxr_sdk_mobile_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Mirrors the name field's focus handling: highlight this underline, reset the
                // city underline, and go back to neutral on blur.
                if (hasFocus) {
                    view_mobile.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    view_city.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                } else {
                    view_mobile.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                }
            }
        });

        pxr_sdk_address_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same coloring rule as the name field, applied to the address-details underline.
                String address = charSequence.toString().trim();
                if (TextUtils.isEmpty(address)) {
                    if (pxr_sdk_address_details.hasFocus()) {
                        view_address.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                    }
                } else {
                    if (pxr_sdk_address_details.hasFocus()) {
                        view_address.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pxr_sdk_address_details.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Highlights the address underline and resets the city underline; the neutral
                // color returns on blur.
                if (hasFocus) {
                    view_address.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_primary_default));
                    view_city.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                } else {
                    view_address.setBackgroundColor(ThemeUtils.getColor(AddNewAddressActivity.this, R.attr.pb_line_default));
                }
            }
        });
        pxr_sdk_save_addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with one toast. The order
                // is name present, number present, number format for the current area code,
                // city/area present, then details present, so an empty number reports "not blank"
                // rather than "incorrect".
                if (!checkRecipientName()) {
                    Toast.makeText(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/recipientNotBlankToast",
                            getString(R.string.pxr_sdk_recipient_not_blank)), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PhoneNumberEmpty()) {
                    Toast.makeText(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/mobileNoNotBlank",
                            getString(R.string.pxr_sdk_mobile_number_not_blank)), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkPhoneNumber()) {
                    Toast.makeText(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/mobileNoIncorrect",
                            getString(R.string.pxr_sdk_mobile_number_is_incorrect)), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkCityAreaAddress()) {
                    // Clearing focus fires the three focus listeners, which return their
                    // underlines to the neutral color while the area toast is shown.
                    pxr_sdk_recipient_name.clearFocus();
                    pxr_sdk_mobile_number.clearFocus();
                    pxr_sdk_address_details.clearFocus();
                    Toast.makeText(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/addressAreaNotBlank",
                            getString(R.string.pxr_sdk_shipping_address_area_not_blank)), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkAddressDetails()) {
                    Toast.makeText(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/addressNotBlank",
                            getString(R.string.pxr_sdk_shipping_address_not_blank)), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode sends a modify request that carries the bean's id; every other type
                // value creates a new address.
                if (type == 1) {
                    updateAddress();
                } else {
                    createNewAddress();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Hands this activity to the delegate for the page id in pageId(); the element texts are
        // applied in updateUIElements.
        pageDynDelegate.onCreate(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that CheckClickUtil reports as too quick after the previous one, so a
        // double tap cannot fire a menu item twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Each choice updates both the stored code and the "+code" label before closing the menu,
        // so validation and the saved number use the code that is shown.
        if (id == R.id.pxr_sdk_money_menu_item_suspend) {// China
            areaCode = "86";
            text_code.setText("+86");
            dismissPictureSelectMenuDialog();

        } else if (id == R.id.pxr_sdk_money_menu_item_update) {// UAE
            areaCode = "971";
            text_code.setText("+971");
            dismissPictureSelectMenuDialog();

        } else if (id == R.id.pxr_sdk_money_menu_item_cancel) {
            dismissPictureSelectMenuDialog();

        }
    }

    /**
     * A new ViewHolder is made on every call, but only the first one is attached, because the
     * dialog and its listeners are created once and cached in dialogMenu.
     */
    public void showMobileNumberSelectMenuDialog() {
        ViewHolder vh = new ViewHolder(R.layout.pxr_sdk_money_menu_item_layout);
        if (dialogMenu == null) {
            dialogMenu = DialogPlus.newDialog(mContext)
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .setOnClickListener(null)
                    .create();
            View view = vh.getInflatedView();
            TextView view_update = view.findViewById(R.id.pxr_sdk_money_menu_item_update);
            // The UAE item's id is pxr_sdk_money_menu_item_update, which onClick maps to "971";
            // the China item's id, suspend, maps to "86".
            view_update.setText(pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/971uae",
                    getString(R.string.pxr_sdk_971_uae)));
            view_update.setOnClickListener(this);

            TextView tv_pxr_sdk_money_menu_item_suspend = view.findViewById(R.id.pxr_sdk_money_menu_item_suspend);
            tv_pxr_sdk_money_menu_item_suspend.setOnClickListener(this);
            tv_pxr_sdk_money_menu_item_suspend.setText(pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/86china",
                    getString(R.string.pxr_sdk_86_china)));
            // All three items route to this activity's onClick, which tells them apart by view id.
            view.findViewById(R.id.pxr_sdk_money_menu_item_cancel).setOnClickListener(this);
        }
        dialogMenu.show(true);
    }

    /**
     * Called from each menu choice; the null and isShowing checks make a second call harmless.
     */
    public void dismissPictureSelectMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }

    /**
     * Writes "district,city", the same order used for prefill. When either name is empty the field
     * keeps its previous text, and the underline is reset to the neutral color.
     */
    private void updateAddressCityArea() {
        if (TextUtils.isEmpty(city_name) || TextUtils.isEmpty(area_name)) return;
        pxr_sdk_city_area.setText(area_name + "," + city_name);
        view_city.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
    }

    /**
     * Tests the raw text as typed; the trimming in the text watchers affects only the underline
     * color.
     */
    private boolean checkRecipientName() {
        if (TextUtils.isEmpty(pxr_sdk_recipient_name.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Any area code other than "971" is checked by the China format rules, which fits the two
     * codes the menu offers.
     */
    private boolean checkPhoneNumber() {
        if ("971".equals(areaCode)) {
            return UAEMobileFormatUtil.validityMobileNumber(pxr_sdk_mobile_number.getText().toString());
        } else {
            return ChinaMobileFormatUtil.validityMobileNumber(pxr_sdk_mobile_number.getText().toString());
        }
    }

    /**
     * Runs before checkPhoneNumber on save, so that an empty field gets its own message.
     */
    private boolean PhoneNumberEmpty() {
        return TextUtils.isEmpty(pxr_sdk_mobile_number.getText().toString());
    }

    private boolean checkCityAreaAddress() {
        if (TextUtils.isEmpty(pxr_sdk_city_area.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean checkAddressDetails() {
        if (TextUtils.isEmpty(pxr_sdk_address_details.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Builds the create request from the current fields and sends it through the presenter; the
     * result arrives in addShippingAddressSuccess.
     */
    private void createNewAddress() {
        AddShippingAddressRequest addShippingAddressRequest = new AddShippingAddressRequest();
        addShippingAddressRequest.setBizId(presenter.getBizId());
        addShippingAddressRequest.setFirstName(pxr_sdk_recipient_name.getText().toString());
        String number = pxr_sdk_mobile_number.getText().toString();
        // Drops one leading zero before adding the area code. For example "0501234567" with code
        // "971" is saved as "971501234567", which the prefix stripping in initView turns back into
        // "501234567" when the address is edited.
        if (number.startsWith("0")) {
            number = number.substring(1);
        }
        addShippingAddressRequest.setPhoneNumber(areaCode + number);
        addShippingAddressRequest.setCityName(pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/UAE",
                getString(R.string.pxr_sdk_united_arab_emirates)));
        // City and district ids and names come from the address being edited or from the picker
        // result in onActivityResult. For a new address they stay null until a city and area have
        // been picked on this screen.
        addShippingAddressRequest.setCityId(city_tid);
        addShippingAddressRequest.setCityName(city_name);
        addShippingAddressRequest.setDistrictId(area_tid);
        addShippingAddressRequest.setDistrictName(area_name);
        addShippingAddressRequest.setAddressLine1(pxr_sdk_address_details.getText().toString());
        // The switch maps to "Y" or "N", the same flag that prefill compares against "Y".
        addShippingAddressRequest.setAsDefault(pxr_sdk_switch_default.isChecked() ? "Y" : "N");
        presenter.addShippingAddress(addShippingAddressRequest);
    }

    /**
     * Same request as createNewAddress plus the edited address's id. It relies on
     * shippingAddressRespsBean being set, which is true in edit mode because both come from the
     * same intent.
     */
    private void updateAddress() {
        AddShippingAddressRequest addShippingAddressRequest = new AddShippingAddressRequest();
        addShippingAddressRequest.setBizId(presenter.getBizId());
        addShippingAddressRequest.setId(shippingAddressRespsBean.getId());
        addShippingAddressRequest.setFirstName(pxr_sdk_recipient_name.getText().toString());
        String number = pxr_sdk_mobile_number.getText().toString();
        // Same leading-zero rule as createNewAddress, so both paths store numbers in one format.
        if (number.startsWith("0")) {
            number = number.substring(1);
        }
        addShippingAddressRequest.setPhoneNumber(areaCode + number);
        addShippingAddressRequest.setCityName(pageDynDelegate.getStringByKey("/sdk/shipping/addNewAddr/UAE",
                getString(R.string.pxr_sdk_united_arab_emirates)));
        addShippingAddressRequest.setCityId(city_tid);
        addShippingAddressRequest.setCityName(city_name);
        addShippingAddressRequest.setDistrictId(area_tid);
        addShippingAddressRequest.setDistrictName(area_name);
        addShippingAddressRequest.setAddressLine1(pxr_sdk_address_details.getText().toString());
        addShippingAddressRequest.setAsDefault(pxr_sdk_switch_default.isChecked() ? "Y" : "N");
        // The loading dialog shown here is closed in modifyShippingAddressSuccess.
        showProcessingDialog();
        presenter.modifyShippingAddress(addShippingAddressRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker uses request code 1. On RESULT_OK all four values are replaced
        // together from the result extras, so the ids and names always come from one pick; any
        // other result leaves the earlier values in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                city_name = data.getStringExtra("city_name");
                area_name = data.getStringExtra("area_name");
                city_tid = data.getStringExtra("city_tid");
                area_tid = data.getStringExtra("area_tid");
                // Shows the new pick in the field; it is skipped when either name came back empty.
                updateAddressCityArea();
            }
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Every key read from the delegate in this class starts with this id.
        return PageID.with("/sdk/shipping/addNewAddr");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Acts only on the successful side of the result; each key present overrides one label,
        // hint or title, and a missing key leaves the layout's or string resource's text in place.
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/shipping/addNewAddr/addNewAddress").foreach(baseTitle::setTitle);
            els.elementOfKey("/sdk/shipping/addNewAddr/recipient").foreach(pxr_sdk_recipient_s_name::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/enterRecipientName").foreach(pxr_sdk_recipient_name::setHint);
            els.elementOfKey("/sdk/shipping/addNewAddr/recipientNotBlank").foreach(pxr_sdk_text_not_blank::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/mobileNum").foreach(pxr_sdk_mobile_number_tv::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/enterRecipientMobileNo").foreach(pxr_sdk_mobile_number::setHint);
            els.elementOfKey("/sdk/shipping/addNewAddr/countryRegion").foreach(pxr_sdk_country_region::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/UAE").foreach(pxr_sdk_united_arab_emirates::setHint);
            els.elementOfKey("/sdk/shipping/addNewAddr/cityArea").foreach(pxr_sdk_city_and_area::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/select").foreach(pxr_sdk_city_area::setHint);
            els.elementOfKey("/sdk/shipping/addNewAddr/addressDetails").foreach(pxr_sdk_address_details_tv::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/building").foreach(pxr_sdk_address_details::setHint);
            els.elementOfKey("/sdk/shipping/addNewAddr/setDefault").foreach(pxr_sdk_set_as_default::setText);
            els.elementOfKey("/sdk/shipping/addNewAddr/saveAddress").foreach(pxr_sdk_save_addresses::setText);

        });
    }

    /**
     * Creates the loading dialog lazily on first use and reuses it afterwards.
     */
    @Override
    public void showProcessingDialog() {
        if (processDialog == null) {
            processDialog = new LoadingDialog(mContext);
        }
        processDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // The null check lets this run even when no save has shown the dialog yet.
        if (processDialog != null) {
            processDialog.dismissDialog();
        }
    }

    @Override
    public void queryShippingAddressSuccess(ShippingAddressResps response) {

    }

    @Override
    public void queryShippingAddressFailed(ModelError error) {

    }

    @Override
    public void deleteShippingAddressSuccess(ShippingAddressResps.ShippingAddressRespsBean bean, ModifyShippingAddressBean modifyShippingAddressBean) {

    }

    @Override
    public void deleteShippingAddressFailed(ModelError modelError) {

    }

    @Override
    public void modifyShippingAddressSuccess(ModifyShippingAddressBean modifyShippingAddressBean) {
        // The dialog is closed before the null check, so it goes away even when no bean is
        // returned; only a non-null bean sets RESULT_OK and ends the screen.
        dismissProcessingDialog();
        if (modifyShippingAddressBean != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void modifyShippingAddressFailed(ModelError error) {

    }

    @Override
    public void addShippingAddressSuccess(ModifyShippingAddressBean modifyShippingAddressBean) {
        // A non-null bean returns RESULT_OK to the launching activity and closes this screen; with
        // null, the form stays open for another try.
        if (modifyShippingAddressBean != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void addShippingAddressFailed(ModelError error) {

    }

    @Override
    public void queryDivisionSuccess(DivisionQueryBean divisionQueryBean) {

    }

    @Override
    public void queryDivisionFailed(ModelError error) {

    }

    @Override
    public void addressInfoSupplySuccess(AddressInfoSupplyResps addressInfoSupplyResps) {

    }

    @Override
    public void addressInfoSupplyFailed(ModelError modelError) {

    }
}
