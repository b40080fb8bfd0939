/*
 * Mutable bean of ten string fields, each with a plain getter and setter and no checks. Any field
 * left unset stays null in the request body.
 */
package com.evdatro.android.profile.domain.value.address;

/**
 * Body of the add and modify calls (/ups/v1/resource/shippingAddressAdd, .../shippingAddressModify); id names
 * the address to modify. asDefault is "Y" or "N".
 */
public class AddShippingAddressRequest {
    private String bizId;
    /**
     * The class has no flag that tells an add from a modify; the same object serves both calls.
     */
    private String id;
    private String firstName;
    private String phoneNumber;
    /**
     * The city is carried both as an id and as a display name through separate setters. Nothing
     * here keeps the two in step, so the caller sets both from the same choice.
     */
    private String cityId;
    private String cityName;
    /**
     * The district is paired the same way, as an id and a name held in independent fields.
     */
    private String districtId;
    private String districtName;
    private String addressLine1;
    /**
     * Held as a string, so keeping it to Y or N rests with the caller; the setter accepts any
     * value, including null.
     */
    private String asDefault;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAsDefault() {
        return asDefault;
    }

    public void setAsDefault(String asDefault) {
        this.asDefault = asDefault;
    }
}
