/*
 * Collects a home address made of a room, a building or street and a city and area, adds a fixed
 * country label, and sends it through EditAddressPresenter. initView finds the views, wires the
 * clicks and sets the labels from StringResource with local fallbacks, and initData reads the
 * session token from the arguments. Two public setters, setStreetOnMap and setCityArea, fill
 * fields from outside, and setCityArea also stores the city and area values that go into the
 * request. The presenter calls back to show and hide the loading dialog and to report success or
 * failure. On success the next step is handed to IdentityVerifyActivity, and error code 64222
 * opens KycResultActivity.
 */
package com.evdatro.android.kyc.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.EditAddressReq;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.kyc.presenter.EditAddressPresenter;
import com.evdatro.android.module.map.view.GoogleMapActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Objects;

public class PassportEditAddressFragment extends BaseFragment implements EditAddressPresenter.View, View.OnClickListener {

    private TextView text_apartment;//房间号
    private EditText ed_apartment;
    private TextView text_street;//楼号大街
    private EditText ed_street;
    private TextView text_city_area;//城市地区
    private EditText ed_city_area;
    private TextView text_country;//国家
    private TextView countryTv;//国家
    private ImageView image_location;
    private ViewGroup layout_city_area;
    private Button address_next;//下一步按钮
    private EditAddressPresenter presenter;
    private LoadingDialog loadingDialog;
    private String token;
    /**
     * Set only by setCityArea and null until it runs; updateAddress sends these values but checks
     * only the displayed text of ed_city_area.
     */
    private String mArea, mCity;

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_edit_your_address;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        presenter = new EditAddressPresenter(this);
        //房间号
        text_apartment = rootView.findViewById(R.id.text_apartment);
        ed_apartment = rootView.findViewById(R.id.ed_apartment);
        //楼号大街
        text_street = rootView.findViewById(R.id.text_street);
        ed_street = rootView.findViewById(R.id.ed_street);
        //城市地区
        text_city_area = rootView.findViewById(R.id.text_city_area);
        ed_city_area = rootView.findViewById(R.id.ed_city_area);
        //国家
        text_country = rootView.findViewById(R.id.text_country);
        // This label's text, set at the end of initView, is also the country value that
        // updateAddress sends.
        countryTv = rootView.findViewById(R.id.passport_united_arab_emirates);

        //map
        image_location = rootView.findViewById(R.id.image_location);
        layout_city_area = rootView.findViewById(R.id.layout_city_area);
        //点击事件
        ed_city_area.setOnClickListener(this);
        layout_city_area.setOnClickListener(this);
        image_location.setOnClickListener(this);
        //下一步
        address_next = rootView.findViewById(R.id.address_next);
        address_next.setOnClickListener(this);

        text_apartment.setText(StringResource.getStringByKey("passport_room_apartment_no", R.string.passport_room_apartment_no));
        ed_apartment.setHint(StringResource.getStringByKey("passport_enter_room_apartment_no", R.string.passport_enter_room_apartment_no));
        text_street.setText(StringResource.getStringByKey("passport_building_street_name", R.string.passport_building_street_name));
        ed_street.setHint(StringResource.getStringByKey("passport_enter_building_street_name", R.string.passport_enter_building_street_name));
        text_city_area.setText(StringResource.getStringByKey("passport_city_and_area", R.string.passport_city_and_area));
        ed_city_area.setHint(StringResource.getStringByKey("passport_select_city_and_area", R.string.passport_select_city_and_area));
        text_country.setText(StringResource.getStringByKey("passport_country", R.string.passport_country));
        countryTv.setText(StringResource.getStringByKey("country_uae", R.string.passport_united_arab_emirates));
        address_next.setText(StringResource.getStringByKey("kyc_next", R.string.kyc_next));
    }

    @Override
    protected void initData() {
        Bundle pageParam = getArguments();
        if (pageParam != null) {
            token = pageParam.getString("token");
        }
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        // The guard runs before the id checks, so a rapid second tap on any of the three targets
        // is dropped.
        if (CheckClickUtil.isFastClick()) { //防止重复点击
            return;
        }
        if (R.id.image_location == v.getId()) {
            // The map is started from mContext with request code 1016, so the result goes to that
            // activity's onActivityResult and not to this fragment.
            mContext.startActivityForResult(new Intent(mContext, GoogleMapActivity.class), 1016);
        } else if (R.id.ed_city_area == v.getId() || R.id.layout_city_area == v.getId()) {
            {
                //点击 进入 选择省市
                ProfileApi api = ApiUtils.getApi(ProfileApi.class);
                // The chooser is opened against the host activity; this fragment reads no result
                // here, and the field changes only through setCityArea.
                api.chooseAddress(getActivity());
            }
        } else if (R.id.address_next == v.getId()) {
            //更新地址
            updateAddress();
        }
    }

    //更新地址
    private void updateAddress() {
        // Checks run in order: room, then building, then city and area. The first empty one shows
        // its toast and returns, so only one error shows at a time, and trimming makes
        // whitespace-only input count as empty.
        String room = ed_apartment.getText().toString().trim();
        if (TextUtils.isEmpty(room)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_RoomError", getString(R.string.passport_room_apartment_tip)));
            return;
        }
        String building = ed_street.getText().toString().trim();
        if (TextUtils.isEmpty(building)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_BuildingError", getString(R.string.passport_building_street_tip)));
            return;
        }
        // Not trimmed, because this text is normally written by setCityArea as "area,city" and not
        // typed.
        String cityArea = ed_city_area.getText().toString();
        if (TextUtils.isEmpty(cityArea)) {
            ToastUtils.showShort(StringResource.getStringByKey("PXRP_Common_Address_CityAreaError", getString(R.string.passport_city_and_area_tip)));
            return;
        }
        EditAddressReq editAddressReq = new EditAddressReq();
        editAddressReq.setToken(token);
        editAddressReq.setRoom(room);
        editAddressReq.setBuilding(building);
        // City and area come from the stored fields and are not parsed back out of the field text.
        editAddressReq.setCity(mCity);
        editAddressReq.setArea(mArea);
        // The country sent is whatever text the label shows, which is the localized StringResource
        // value for "country_uae".
        editAddressReq.setCountry(countryTv.getText().toString());

        presenter.passportEditAddress(editAddressReq);

    }

    //设置地图选择的街道
    public void setStreetOnMap(String result) {
        // The map result goes through StringUtils.getNonNullString before it is shown in the
        // street field.
        ed_street.setText(StringUtils.getNonNullString(result));
    }

    //设置城市地区
    public void setCityArea(String city, String area) {
        // For example, city "Dubai" and area "Al Barsha" give "Al Barsha,Dubai", with no space
        // after the comma. Because area is a String, a null area appears as the text "null".
        String cityArea = area + ',' + city;
        mArea = area;
        mCity = city;
        ed_city_area.setText(cityArea);
    }


    //显示进度条弹框
    @Override
    public void showProcessingDialog() {
        // The dialog is created on first use and then reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    //隐藏弹框
    @Override
    public void dismissProcessingDialog() {
        // Dismisses only when a dialog exists and is showing, so a fail or finish callback that
        // comes without a prior show does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void passportEditAddressSuccess(PassportVerifyResp passportVerifyResp) {

        // A null response is ignored. The cast expects the host to be IdentityVerifyActivity, and
        // requireNonNull throws if the fragment is already detached.
        if (null != passportVerifyResp) {
            FragmentActivity activity = getActivity();
            ((IdentityVerifyActivity) Objects.requireNonNull(activity)).onPassportNextStep(passportVerifyResp.token, passportVerifyResp.nextStep, passportVerifyResp);
        }
    }

    @Override
    public void passportEditAddressFail(HundunError error) {
        String code = error.getCode();
        // Code 64222 leaves this flow for the result screen. It passes code and message, plus
        // source only when the host is IdentityVerifyActivity. Any other error shows error.show()
        // in a dialog when it is non-empty, and nothing otherwise.
        if ("64222".equals(code)) {
            {
                Intent intent = new Intent(mContext, KycResultActivity.class);
                if (mContext instanceof IdentityVerifyActivity) {
                    intent.putExtra("source", ((IdentityVerifyActivity) mContext).getSource());
                }
                intent.putExtra("code", code);
                intent.putExtra("message", error.getMessage());
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(error.show())) {
            DialogUtils.showDialog(mContext, error.show());
        }


    }
}
