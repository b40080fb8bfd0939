/*
 * Carries the four address fields of the address-supply body as plain mutable strings. Each setter
 * stores its argument as given, with no check, so null or empty values go on to whatever
 * serializes the object.
 */
package com.evdatro.android.profile.domain.value.address;

/**
 * Body of /escrow/addressInfoSupply: apartment, building, city and area.
 */
public class AddressInfoSupplyRequest {
    /**
     * Every field stays null until its setter is called.
     */
    private String apartmentNo;
    private String buildingName;
    private String city;
    private String area;

    public String getApartmentNo() {
        return apartmentNo;
    }

    public void setApartmentNo(String apartmentNo) {
        this.apartmentNo = apartmentNo;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
