/*
 * Fetches the user's bill list with one authenticated CGS call, sending the given
 * PayBillListRequest as the body, and returns a Result of ModelError or PayBillListBean.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.BillHistoryRepo;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class BillHistoryRepoImpl implements BillHistoryRepo {
    private static final String TAG = "BillHistoryRepoImpl";

    @Override
    public Result<ModelError, PayBillListBean> billList(UserCredential user, PayBillListRequest condition) {
        // The condition object is passed whole, unlike the hand-built maps in the bill detail
        // calls, so CGS decides how to encode every filter it carries.
        Result<CGSNetworkError, CGSResponse<PayBillListBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/bill/list"), condition),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                PayBillListBean.class);

        // Both kinds of failure become ModelError: transport errors through fromNetworkError, and
        // exceptions from reading the body through fromLocalException.
        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));

    }

}
