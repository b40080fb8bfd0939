/*
 * Reverse-geocodes a map coordinate and reports the street back to a View. getStreet submits the
 * network request to BackendExecutor, then passes the result to UIExecutor before calling
 * getStreetSuccess, so the View callback runs there. The View's search callbacks are part of the
 * contract, but getStreet never calls them.
 */
package com.evdatro.android.module.map.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycReserveGeocodeResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.map.domain.SearchResult;

import java.math.BigDecimal;

public class GoogleMapPresenter {

    /**
     * The View that receives callbacks; it is fixed at construction and never replaced.
     */
    private View view;

    public GoogleMapPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void searchLocationSuccess(SearchResult searchResult);

        void getStreetSuccess(String country,String cityArea,String street);

        void searchLocationFailed();
    }

    public void getStreet(double lat, double lng) {
        BackendExecutor.submit(() -> {
            ApiResult<KycReserveGeocodeResp> result = HundunSDK.kycApi.reserveGeocode(BigDecimal.valueOf(lat), BigDecimal.valueOf(lng));
            // The callback fires only through rightValue().foreach, and only when
            // addressProperties is non-null, so a failed or empty reply produces no callback at
            // all.
            UIExecutor.submit(() -> result.rightValue().foreach(kycReserveGeocodeResp -> {
                if (kycReserveGeocodeResp.addressProperties != null) {
                    view.getStreetSuccess(kycReserveGeocodeResp.addressProperties.country,kycReserveGeocodeResp.addressProperties.locality,kycReserveGeocodeResp.addressProperties.street);
                }
            }));
        });

    }
}
