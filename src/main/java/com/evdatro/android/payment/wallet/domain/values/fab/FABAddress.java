/*
 * An immutable address of four strings fixed by the constructor. The building name field is
 * exposed as BuildingName, with a capital letter unlike the other three.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class FABAddress {

    public final String apartmentNo;
    public final String BuildingName;
    public final String area;
    public final String city;

    public FABAddress(String apartmentNo, String buildingName, String area, String city) {
        this.apartmentNo = apartmentNo;
        BuildingName = buildingName;
        this.area = area;
        this.city = city;
    }
}
