/*
 * Supplies home screen data. getLocalData returns cached section info or falls back to a bundled
 * JSON file. The other methods make authenticated CGS calls with the caller's credential value for
 * page codes, sections, the bill list and a user message summary. Every remote method maps
 * transport errors through fromNetworkError first and then unwraps the body with unsafeGet inside
 * Result.trying, so a body failure is reported as a local ModelError instead of a thrown
 * exception.
 */
package com.evdatro.android.cms.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.cms.domain.utils.FileUtils;
import com.evdatro.android.cms.domain.value.home.ByPageCodeRequest;
import com.evdatro.android.cms.domain.value.home.MobileTransferNotify;
import com.evdatro.android.cms.domain.value.home.PageCodeRequest;
import com.evdatro.android.cms.domain.value.home.PageInfo;
import com.evdatro.android.cms.domain.value.home.PayBillListBean;
import com.evdatro.android.cms.domain.value.home.PayBillListRequest;
import com.evdatro.android.cms.domain.value.home.SectionInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.lego.android.base.utils.cache.CommonCacheLoader;

import java.util.Objects;

public class HomeRepoImpl {

    /**
     * File name passed to FileUtils.getJson when the cache holds no home data.
     */
    public static final String HOME_DATA_JSON = "home.json";
    /**
     * Cache key under which CommonCacheLoader is asked for the SectionInfo.
     */
    public static final String HOME_DATA = "HOME_DATA";

    /**
     * The credential is not read here. A null context fails the Result with a local error before
     * the cache is consulted.
     */
    public Result<ModelError, SectionInfo> getLocalData(UserCredential credential, Context context) {
        return Result.trying(() -> {
                    Objects.requireNonNull(context, "context should not be null");
                    // If the cached object is not a SectionInfo, the cast throws inside trying and
                    // also becomes a local error.
                    SectionInfo sectionInfo = (SectionInfo) CommonCacheLoader.getInstance().loadData(HOME_DATA);
                    if(sectionInfo == null){
                        // Only reached on a cache miss; the JSON text from the named file is
                        // parsed into a fresh SectionInfo.
                        sectionInfo = new Gson().fromJson(FileUtils.getJson(context, HOME_DATA_JSON), SectionInfo.class);
                    }
                    return sectionInfo;
                })
                .mapLeft(ModelError::fromLocalException).mapLeft(o -> Cast.<ModelError>cast(o));
    }

    public Result<ModelError, PageInfo> queryPageCode(UserCredential credential, PageCodeRequest request) {
        // Errors are mapped before the body is read, so a missing body surfaces as a local
        // ModelError, unlike CountryCodeRepoImpl, where it is a network one.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/cms/queryPageCode"), request), credential.value, PageInfo.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    public Result<ModelError, SectionInfo> querySectionsByPageCode(UserCredential credential, ByPageCodeRequest request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/cms/querySectionsByPageCode"), request), credential.value, SectionInfo.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    /**
     * query bill list
     * @return PayBillListBean
     */
    public Result<ModelError, PayBillListBean> getBillList(UserCredential credential, PayBillListRequest request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/bill/list"), request), credential.value, PayBillListBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    public Result<ModelError, MobileTransferNotify> getMobileTransferNotify(UserCredential credential) {
        // This call sends only the endpoint, with no request object.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/common/user/message/poly")), credential.value, MobileTransferNotify.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(body -> Result.trying(() -> body.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

}
