/*
 * Holds the parsed body of the shipping address query: a list of addresses, each with an id, a
 * contact first name, a phone number, city and district ids with names, a first address line and a
 * default flag. Both classes are Serializable so they can be put in an intent.
 */
package com.evdatro.android.webview.domain.value;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses (/ups/v1/resource/shippingAddressQuery). A bean travels between
 * screens as the "shippingAddressRespsBean" Serializable extra.
 */
public class ShippingAddressResps implements Serializable {
    /**
     * May be null when the body has no list; WebViewPresenter then treats it like an empty list.
     */
    private List<ShippingAddressRespsBean> shippingAddressResps;

    public List<ShippingAddressRespsBean> getShippingAddressResps() {
        return shippingAddressResps;
    }

    public void setShippingAddressResps(List<ShippingAddressRespsBean> shippingAddressResps) {
        this.shippingAddressResps = shippingAddressResps;
    }

    /**
     * Has getters only, so its values come only from parsing the response.
     */
    public static class ShippingAddressRespsBean implements Serializable {
        private String id;
        private String firstName;
        private String phoneNumber;
        private String cityId;
        private String cityName;
        private String districtId;
        private String districtName;
        private String addressLine1;
        /**
         * "Y" for the default address.
         */
        private String asDefault;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        /**
         * WebViewPresenter compares this with "Y" exactly; any other value, null included, is not
         * the default.
         */
        public String getAsDefault() {
            return asDefault;
        }
    }
}
