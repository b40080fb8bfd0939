package com.evdatro.android.mobtopup.domain.entity.kyc;

/**
 * 获取会员KYC认证状态
 */
public class KycStatusRequest {
}
