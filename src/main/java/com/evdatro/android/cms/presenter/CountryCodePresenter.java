/*
 * Loads the country dialing-code list for a view. It shows a cached copy first, or a built-in
 * two-entry list plus a loading indicator when nothing is cached, and then always refreshes from
 * the backend. The request runs on BackendExecutor and its outcome comes back through UIExecutor,
 * where finishLoading is called before either the list or the error reaches the view. A successful
 * response with a non-null list overwrites the "country_code" cache entry, so later calls start
 * from it.
 */
package com.evdatro.android.cms.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evdatro.android.cms.domain.repo.impl.dto.CountryCodeDataRsp;
import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.util.ArrayList;
import java.util.List;

public class CountryCodePresenter{

    private ApplicationService model;
    private CountryCodePresenter.View view;

    public CountryCodePresenter(ApplicationService model, CountryCodePresenter.View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * The first showCountryCode call, from the cache or the default list, runs on the caller's
     * thread; finishLoading, onFail and the refreshed list are delivered through UIExecutor.
     */
    public interface View {
        void showCountryCode(List<CountryCodeData> codeList);
        void showLoading();
        void finishLoading();
        void onFail(ModelError error);
    }

    /**
     * When the cache holds JSON whose list is null, nothing is shown until the fetch returns.
     * finishLoading is called even on the cached path, where showLoading never ran.
     */
    public void queryAreaCode(Context context, String domain) {
        String cacheData = ACache.get(context).getAsString("country_code");
        if(!TextUtils.isEmpty(cacheData)){
            CountryCodeDataRsp rsp = GsonUtils.fromJson(cacheData, CountryCodeDataRsp.class);
            if(rsp.list != null){
                view.showCountryCode(rsp.list);
            }
        }else {
            // No cached list yet: show a default list while loading
            List<CountryCodeData> list = new ArrayList<>();
            CountryCodeData countryCodeData = new CountryCodeData();
            countryCodeData.areaCode = "+971";
            countryCodeData.countryFullName = "United Arab Emirates";
            countryCodeData.countrySimpleName = "United Arab Emirates";
            countryCodeData.englishName = "United Arab Emirates";
            countryCodeData.countryCode = "AE";
            list.add(countryCodeData);
            CountryCodeData countryCodeData1 = new CountryCodeData();
            countryCodeData1.areaCode = "+86";
            countryCodeData1.countryFullName = "China";
            countryCodeData1.countrySimpleName = "China";
            countryCodeData1.englishName = "China";
            countryCodeData1.countryCode = "CN";
            list.add(countryCodeData1);
            view.showCountryCode(list);
            view.showLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, CountryCodeDataRsp> result = model.queryAreaCode(domain);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result
                        .rightValue()
                        .foreach(it -> {
                            if(it.list != null) {
                                // cached for 7 days (in seconds)
                                ACache.get(context).put("country_code", GsonUtils.toJson(it), 604800);
                                view.showCountryCode(it.list);
                            }
                        });
                // On failure the previously shown cached or default list stays on screen and only
                // onFail is added.
                result.leftValue().foreach(error -> view.onFail(error));
            });
        });
    }
}
