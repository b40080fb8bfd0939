// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

import java.util.ArrayList;

public class CustomSheetPaymentInfo {
    public enum AddressInPaymentSheet {
        DO_NOT_SHOW, NEED_BILLING_AND_SHIPPING
    }

    private final String merchantName;
    private final String orderNumber;
    private final CustomSheet customSheet;

    private CustomSheetPaymentInfo(Builder b) {
        this.merchantName = b.merchantName;
        this.orderNumber = b.orderNumber;
        this.customSheet = b.customSheet;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public CustomSheet getCustomSheet() {
        return customSheet;
    }

    public static class Builder {
        private String merchantName;
        private String orderNumber;
        private AddressInPaymentSheet addressInPaymentSheet;
        private ArrayList<SpaySdk.Brand> brands;
        private boolean cardHolderNameEnabled;
        private CustomSheet customSheet;
        private Bundle extraPaymentInfo;

        public Builder setMerchantName(String name) {
            this.merchantName = name;
            return this;
        }

        public Builder setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        public Builder setAddressInPaymentSheet(AddressInPaymentSheet value) {
            this.addressInPaymentSheet = value;
            return this;
        }

        public Builder setAllowedCardBrands(ArrayList<SpaySdk.Brand> brands) {
            this.brands = brands;
            return this;
        }

        public Builder setCardHolderNameEnabled(boolean enabled) {
            this.cardHolderNameEnabled = enabled;
            return this;
        }

        public Builder setCustomSheet(CustomSheet sheet) {
            this.customSheet = sheet;
            return this;
        }

        public Builder setExtraPaymentInfo(Bundle extra) {
            this.extraPaymentInfo = extra;
            return this;
        }

        /**
         * build keeps only merchant name, order number and custom sheet; the address setting,
         * allowed brands, cardholder-name flag and extra payment info given to the Builder are
         * dropped, whereas the Samsung Pay SDK carries them into the payment sheet.
         */
        public CustomSheetPaymentInfo build() {
            return new CustomSheetPaymentInfo(this);
        }
    }
}
