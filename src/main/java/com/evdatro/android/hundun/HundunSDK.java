/*
 * Single access point that exposes each API singleton as a public static final field copied from
 * that type's inst field. All fields are set in textual order when HundunSDK is first initialized,
 * so touching any one of them loads every listed API class. If one of those classes fails to
 * initialize, HundunSDK's own initialization fails with ExceptionInInitializerError, and later
 * accesses raise NoClassDefFoundError. Because the fields are final, none of these references can
 * be replaced after initialization.
 */
package com.evdatro.android.hundun;

import com.evdatro.android.hundun.api.AccountDeleteApi;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.hundun.api.BindCardApi;
import com.evdatro.android.hundun.api.CashGiftApi;
import com.evdatro.android.hundun.api.CashInOutApi;
import com.evdatro.android.hundun.api.CmsApi;
import com.evdatro.android.hundun.api.CommonApi;
import com.evdatro.android.hundun.api.ContactsApi;
import com.evdatro.android.hundun.api.CpcApi;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.api.DepositApi;
import com.evdatro.android.hundun.api.FacePayApi;
import com.evdatro.android.hundun.api.FidoApi;
import com.evdatro.android.hundun.api.FirebaseApi;
import com.evdatro.android.hundun.api.FriendTransferApi;
import com.evdatro.android.hundun.api.GshApi;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.api.InitApi;
import com.evdatro.android.hundun.api.KycApi;
import com.evdatro.android.hundun.api.MarketingApi;
import com.evdatro.android.hundun.api.MemberApi;
import com.evdatro.android.hundun.api.MessageApi;
import com.evdatro.android.hundun.api.MiscApi;
import com.evdatro.android.hundun.api.NyuCardApi;
import com.evdatro.android.hundun.api.PayLaterApi;
import com.evdatro.android.hundun.api.PaymentPasswordApi;
import com.evdatro.android.hundun.api.ProfileApi;
import com.evdatro.android.hundun.api.PushApi;
import com.evdatro.android.hundun.api.RemittanceApi;
import com.evdatro.android.hundun.api.RskmonApi;
import com.evdatro.android.hundun.api.SessionApi;
import com.evdatro.android.hundun.api.SplitBillApi;
import com.evdatro.android.hundun.api.SvaApi;
import com.evdatro.android.hundun.api.TipsRedEnvelopeApi;
import com.evdatro.android.hundun.api.TransferApi;
import com.evdatro.android.hundun.api.TxnApi;
import com.evdatro.android.hundun.api.UpiApi;
import com.evdatro.android.hundun.api.VamApi;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.hundun.naive.MemberAccountApiBridge;
import com.evdatro.android.hundun.naive.UtilApiBridge;

public class HundunSDK {

    /**
     * UtilApi, GuardApi and MemberAccountApi are capitalized and typed with bridges from the naive
     * package; MemberAccountApi_2 and the lowercase fields come from the api package.
     */
    public static final UtilApiBridge UtilApi = UtilApiBridge.inst;
    public static final InitApi initApi = InitApi.inst;
    public static final MiscApi miscApi = MiscApi.inst;
    /**
     * Here inst is typed as the nested SessionApiBridge, while for types such as CpcApi it is the
     * class itself; each field's declared type has to match whichever form its class exposes.
     */
    public static final SessionApi.SessionApiBridge sessionApi = SessionApi.inst;
    public static final GuardApiBridge GuardApi = GuardApiBridge.inst;
    public static final IdentifyApi.IdentifyApiBridge identifyApi = IdentifyApi.inst;
    public static final FidoApi.FidoApiBridge fidoApi = FidoApi.inst;
    /**
     * This MemberAccountApi is the naive bridge, a different type from the api package's
     * MemberAccountApi class that memberAccountApi and MemberAccountApi_2 read.
     */
    public static final MemberAccountApiBridge MemberAccountApi = MemberAccountApiBridge.inst;
    public static final MemberApi.MemberApiBridge memberApi = MemberApi.inst;
    /**
     * Written fully qualified because the simple name MemberAccountApiBridge is imported from the
     * naive package, and inside this class the simple name MemberAccountApi is taken by the field
     * above, which Java resolves before the type. This field and MemberAccountApi_2 read the same
     * static field.
     */
    public static final com.evdatro.android.hundun.api.MemberAccountApi.MemberAccountApiBridge memberAccountApi = com.evdatro.android.hundun.api.MemberAccountApi.inst;
    /**
     * The same api package bridge under the name the wallet and OTP screens read it by.
     */
    public static final com.evdatro.android.hundun.api.MemberAccountApi.MemberAccountApiBridge MemberAccountApi_2 = com.evdatro.android.hundun.api.MemberAccountApi.inst;
    public static final PaymentPasswordApi.PaymentPasswordApiBridge passwordApi = PaymentPasswordApi.inst;
    public static final CpcApi cpcApi = CpcApi.inst;
    public static final CmsApi cmsApi = CmsApi.inst;
    public static final DepositApi depositApi = DepositApi.inst;
    public static final VamApi vamApi = VamApi.inst;
    public static final UpiApi upiApi = UpiApi.inst;
    public static final CashInOutApi cashInOutApi = CashInOutApi.inst;
    public static final PayLaterApi payLaterApi = PayLaterApi.inst;
    public static final TxnApi txnApi = TxnApi.inst;
    public static final BankApi bankApi = BankApi.inst;
    public static final SvaApi svaApi = SvaApi.inst;
    public static final TransferApi transferApi = TransferApi.inst;
    public static final FriendTransferApi.FriendTransferApiBridge friendTransferApi = FriendTransferApi.inst;
    public static final CashGiftApi.CashGiftApiBridge cashGiftApi = CashGiftApi.inst;
    public static final ContactsApi.ContactsApiBridge contactsApi = ContactsApi.inst;
    public static final MarketingApi.MarketingApiBridge marketingApi = MarketingApi.inst;
    public static final TipsRedEnvelopeApi tipsRedEnvelopeApi = TipsRedEnvelopeApi.inst;
    public static final CryptoApi cryptoApi = CryptoApi.inst;
    public static final SplitBillApi splitBillApi = SplitBillApi.inst;
    public static final KycApi kycApi = KycApi.inst;
    public static final ProfileApi profileApi = ProfileApi.inst;
    public static final FacePayApi.FacePayApiBridge facePayApi = FacePayApi.inst;
    public static final MessageApi.MessageApiBridge messageApi = MessageApi.inst;
    public static final BindCardApi bindCardApi = BindCardApi.inst;
    public static final FirebaseApi firebaseApi = FirebaseApi.inst;
    public static final AccountDeleteApi accountDeleteApi = AccountDeleteApi.inst;
    public static final RskmonApi rskmonApi = RskmonApi.inst;
    /**
     * GshApi's nested bridge is named GshBridge, not GshApiBridge like the other nested bridges
     * here.
     */
    public static final GshApi.GshBridge gshApi = GshApi.inst;
    public static final PushApi pushApi = PushApi.inst;
    public static final CommonApi commonApi = CommonApi.inst;
    public static final RemittanceApi.RemittanceApiBridge remittanceApi = RemittanceApi.inst;
    public static final NyuCardApi nyuCardApi = NyuCardApi.inst;

}
