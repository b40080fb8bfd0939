/*
 * Collects the address of the passport step through setters only, to be sent as a serialized
 * request. Each field keeps whatever string was set, null included, and there are no getters.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;

/**
 * The address entered on the passport step.
 */
public class EditAddressReq implements Serializable {
    /**
     * token is sent in the same request as the address fields.
     */
    private String token;
    private String room;
    private String building;
    private String city;
    private String area;
    private String country;

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
