/*
 * Feature identifiers, each mapped to a fixed lowercase string held in value. Some strings differ
 * from the constant names; for example, OpenGroupCashGift maps to receive_group_cash_gift. Match
 * on value, not name().
 */
package com.evdatro.android.guard.domain.value;

public enum PayByFeature {
    HomePage("sdk_home_page"),
    SendGroupCashGift("send_group_cash_gift"),
    OpenGroupCashGift("receive_group_cash_gift"),
    TransferToFriend("transfer_to_friend"),
    OpenTransferFromFriend("open_transfer_from_friend"),
    CryptoTransfer("crypto_transfer"),
    MarketingCampaign("marketing_campaign"),
    OpenMobileTopUp("mobile_top_up"),
    ProcessDataToWeb("process_data_to_web"),
    ProcessDataToNative("process_data_to_native"),
    Others("others");

    public final String value;

    PayByFeature(String value) {
        this.value = value;
    }
}
