/*
 * Contract for the mobile top-up flow: setup data, goods, groups, packages, member info, KYC
 * status and order creation, each giving its bean or a ModelError. getSalt is the only method here
 * that yields a SaltBean. Order creation, the goods query and the package query each need one, so
 * a caller fetches the salt before them.
 */
package com.evdatro.android.mobtopup.domain.repo;

import com.evdatro.android.mobtopup.domain.entity.kyc.KycStatusResp;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpInitBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.SaltBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpRepo {

    Result<ModelError, MobileTopUpInitBean> initMobileTopUp(UserCredential credential);

    Result<ModelError, SaltBean> getSalt(UserCredential credential);

    /**
     * Like the goods and package queries, this takes a SaltBean from getSalt and an isDebug flag
     * alongside the request.
     */
    Result<ModelError, MobileTopUpOrderBean> createMobileTopUpOrder(UserCredential credential, MobileTopUpOrderRequest request, SaltBean saltBean, boolean isDebug);

    Result<ModelError, MobileTopUpGoodsBean> queryMobileTopUpGoods(UserCredential credential, MobileTopUpGoodsRequest request, SaltBean saltBean, boolean isDebug);

    /**
     * The group and member queries take only the credential and a request, with no salt and no
     * debug flag.
     */
    Result<ModelError, MobileTopUpGroupBean> queryMobileTopUpGroup(UserCredential credential, MobileTopUpGroupRequest request);

    Result<ModelError, MemberInfoBean> memberInfoQuery(UserCredential credential, MemberInfoRequest request);

    Result<ModelError, KycStatusResp> queryKycStatus(UserCredential credential);

    Result<ModelError, MobilePackageBean> queryMobilePackage(UserCredential credential, MobilePackageRequest request, SaltBean saltBean, boolean isDebug);
}
