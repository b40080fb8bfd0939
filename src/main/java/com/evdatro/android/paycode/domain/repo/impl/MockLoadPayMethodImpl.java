/*
 * Implements the pay-method repository without any network call. loadPayMethodRemote parses an
 * embedded JSON document with Gson into a PayMethodList and wraps it as the success side of a
 * Result. The document holds four entries: a balance entry, two redirect-link entries that open
 * pages for adding a card or paylater, and one debit-card entry marked unsupported and unusable.
 * The credential argument is never read, so every user gets the same list.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PayMethodRemoteRepo;
import com.evdatro.android.paycode.domain.value.resp.DefaultPayMethod;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

public class MockLoadPayMethodImpl implements PayMethodRemoteRepo {

    /**
     * Each call creates a new Gson and parses the string again, so every caller receives its own
     * PayMethodList instance.
     */
    @Override
    public Result<ModelError, PayMethodList> loadPayMethodRemote(UserCredential userCredential) {
        String jsonString = "{\n" +
                "\t\"paymentMethodList\": [{\n" +
                "\t\t\"accountCurrency\": \"AED\",\n" +
                "\t\t\"accountType\": \"BASIC\",\n" +
                "\t\t\"availableBalance\": \"0.0\",\n" +
                "\t\t\"balance\": \"0.0\",\n" +
                "\t\t\"channel\": \"BALANCE\",\n" +
                "\t\t\"channelCode\": \"14\",\n" +
                "\t\t\"deductChannel\": {\n" +
                "\t\t\t\"channelId\": 3014,\n" +
                "\t\t\t\"channelNum\": 0\n" +
                "\t\t},\n" +
                "\t\t\"displayItem\": {\n" +
                "\t\t\t\"mainText\": \"Balance(AED 0.00)\",\n" +
                "\t\t\t\"preIconUrl\": \"https://static.example/payment_method_balance.png\",\n" +
                "\t\t\t\"redirectUrl\": \"route://native/wallet/addMoney\",\n" +
                "\t\t\t\"subtitle\": \"Recharge\"\n" +
                "\t\t},\n" +
                "\t\t\"freezeBalance\": \"0.0\",\n" +
                "\t\t\"memo\": \"Recharge\",\n" +
                "\t\t\"payMode\": \"BALANCE\",\n" +
                "\t\t\"pcct\": \"00000001BQ\",\n" +
                "\t\t\"priority\": 0,\n" +
                "\t\t\"supportFlag\": true,\n" +
                "\t\t\"type\": \"balance\",\n" +
                "\t\t\"usabilityFlag\": \"Y\"\n" +
                "\t}, {\n" +
                "\t\t\"channel\": \"NONE\",\n" +
                "\t\t\"channelCode\": \"99\",\n" +
                "\t\t\"displayItem\": {\n" +
                "\t\t\t\"cornerIconUrl\": \"https://static.example/plus_big.png\",\n" +
                "\t\t\t\"mainText\": \"Add/Active Card\",\n" +
                "\t\t\t\"preIconUrl\": \"https://static.example/payment_method_new_card.png\"\n" +
                "\t\t},\n" +
                "\t\t\"priority\": 0,\n" +
                "\t\t\"redirectUrl\": \"https://cardpage-sim.example/bankcard/add-session-bank-card?channelEnv\\u003dT\\u0026CardType\\u003dGC\",\n" +
                "\t\t\"supportFlag\": true,\n" +
                "\t\t\"type\": \"redirect_link\",\n" +
                "\t\t\"usabilityFlag\": \"Y\"\n" +
                "\t}, {\n" +
                "\t\t\"channel\": \"NONE\",\n" +
                "\t\t\"channelCode\": \"99\",\n" +
                "\t\t\"displayItem\": {\n" +
                "\t\t\t\"cornerIconUrl\": \"https://static.example/plus_big.png\",\n" +
                "\t\t\t\"mainText\": \"Add paylater\",\n" +
                "\t\t\t\"preIconUrl\": \"https://static.example/payment_method_paylater.png\"\n" +
                "\t\t},\n" +
                "\t\t\"priority\": 0,\n" +
                "\t\t\"redirectUrl\": \"https://mobile-sim.example/charge/#/confirm?utm_medium\\u003dcashier\",\n" +
                "\t\t\"supportFlag\": true,\n" +
                "\t\t\"type\": \"redirect_link\",\n" +
                "\t\t\"usabilityFlag\": \"Y\"\n" +
                "\t}, {\n" +
                "\t\t\"bankCode\": \"TESQ\",\n" +
                "\t\t\"bankName\": \"Test Bank\",\n" +
                "\t\t\"cardAttribute\": \"C\",\n" +
                "\t\t\"cardId\": \"59500\",\n" +
                "\t\t\"cardNo\": \"************0008\",\n" +
                "\t\t\"cardOrg\": \"2.0\",\n" +
                "\t\t\"cardType\": \"DC\",\n" +
                "\t\t\"channel\": \"QUICKPAY\",\n" +
                "\t\t\"channelCode\": \"15\",\n" +
                "\t\t\"deductChannel\": {\n" +
                "\t\t\t\"channelId\": 3016,\n" +
                "\t\t\t\"channelNum\": 0\n" +
                "\t\t},\n" +
                "\t\t\"displayItem\": {\n" +
                "\t\t\t\"mainText\": \"Debit Card(0008)\",\n" +
                "\t\t\t\"preIconUrl\": \"https://static.example/payment_method_mastercard.png\",\n" +
                "\t\t\t\"subtitle\": \"Authentication status is invalid. Please re-add. \"\n" +
                "\t\t},\n" +
                "\t\t\"memo\": \"This card authentication status need to update. Please Re-add and verify again for you own card security purpose. \",\n" +
                "\t\t\"payMode\": \"TOKENPAY\",\n" +
                "\t\t\"pcct\": \"00000001BR\",\n" +
                "\t\t\"priority\": 0,\n" +
                "\t\t\"supportFlag\": false,\n" +
                "\t\t\"type\": \"card_pay\",\n" +
                "\t\t\"usabilityFlag\": \"N\"\n" +
                "\t}]\n" +
                "}";
        // A malformed string would make Gson throw here, and that exception would leave the method
        // instead of becoming an error Result.
        PayMethodList payMethodList = new Gson().fromJson(jsonString,PayMethodList.class);
        return Result.lift(payMethodList);
    }

    @Override
    public Result<ModelError, Nothing> asyncLoadPayMethod(UserCredential userCredential, Satan<ModelError> callback, Satan<PayMethodList> resultCallback) {
        return null;
    }

    @Override
    public Result<ModelError, DefaultPayMethod> saveDefaultPayMethod(UserCredential userCredential, int channelId) {
        // Returns null; the channel id is ignored.
        return null;
    }
}
