/*
 * Serves fixed withdrawal data in place of network calls. Each method of the WithdrawRepo contract
 * parses a hard-coded JSON string with a fresh Gson instance and wraps the parsed object with
 * Result.lift. No argument is read, so every call returns the same content whatever the
 * credential, asset code, request or ticket. The methods share no state and can be called in any
 * order. The submit result and the confirmation detail describe the same order but differ in shape
 * and in status.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.repo.WithdrawRepo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.crypto.domain.value.withdraw.NetworkList;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockCryptoWithdrawReplImpl implements WithdrawRepo {
    @Override
    public Result<ModelError, NetworkList> queryNetwork(UserCredential credential, String assetCode) {
        // The two networks carry the fee and minimum amounts that callers see. Gson fills
        // NetworkList by matching these keys to its field names: a key with no matching field is
        // dropped, and a field with no key keeps its default.
        String str = "{\n" +
                "\t\"networks\": [{\n" +
                "\t\t\"network\": \"BTC\",\n" +
                "\t\t\"name\": \"BTC\",\n" +
                "\t\t\"addressRegex\": \"1111\",\n" +
                "\t\t\"digit\": 6,\n" +
                "\t\t\"withdrawFee\": {\n" +
                "\t\t\t\"currency\": \"BTC\",\n" +
                "\t\t\t\"amount\": 1.0E-6\n" +
                "\t\t},\n" +
                "\t\t\"withdrawMin\": {\n" +
                "\t\t\t\"currency\": \"BTC\",\n" +
                "\t\t\t\"amount\": 1.0E-5\n" +
                "\t\t}\n" +
                "\t}, {\n" +
                "\t\t\"network\": \"ETH\",\n" +
                "\t\t\"name\": \"BNB\",\n" +
                "\t\t\"addressRegex\": \"1111\",\n" +
                "\t\t\"digit\": 6,\n" +
                "\t\t\"withdrawFee\": {\n" +
                "\t\t\t\"currency\": \"BTC\",\n" +
                "\t\t\t\"amount\": 5.0\n" +
                "\t\t},\n" +
                "\t\t\"withdrawMin\": {\n" +
                "\t\t\t\"currency\": \"BTC\",\n" +
                "\t\t\t\"amount\": 50.0\n" +
                "\t\t}\n" +
                "\t}]\n" +
                "}";
        // A malformed string here would throw from fromJson instead of producing an error Result,
        // so any edit to the JSON text must keep it valid.
        NetworkList networkList = new Gson().fromJson(str, NetworkList.class);
        return Result.lift(networkList);
    }

    @Override
    public Result<ModelError, WithdrawSubmitResult> applyWithdraw(UserCredential credential, WithdrawSubmitRequest withdrawSubmitRequest) {
        // The order sits under an "order" key to match the WithdrawSubmitResult wrapper. Its
        // amounts add up for both the expected and the actual pair: 0.09 received plus 0.01 fee
        // equals the 0.1 requested.
        String str = "{\n" +
                "  \"order\": {\n" +
                "    \"address\": \"0xfsfgfgsadhkjfhkghkafdgfg\",\n" +
                "    \"amount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.10000000\n" +
                "    },\n" +
                "    \"expectedReceivedAmount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.09000000\n" +
                "    },\n" +
                "    \"expectedWithdrawFee\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.01000000\n" +
                "    },\n" +
                "    \"network\": \"BTC\",\n" +
                "    \"actualReceivedAmount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.09000000\n" +
                "    },\n" +
                "    \"actualWithdrawFee\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.01000000\n" +
                "    },\n" +
                "    \"createdTime\": 1617934733663,\n" +
                "    \"status\": \"Failed\",\n" +
                "    \"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
                "    \"memberId\": \"123\"\n" +
                "  }\n" +
                "}";
        WithdrawSubmitResult result = new Gson().fromJson(str, WithdrawSubmitResult.class);
        return Result.lift(result);
    }

    @Override
    public Result<ModelError, CryptoWithdrawDetailInfo> confirmWithdraw(UserCredential userCredential, String identifyTicket) {
        // Unlike applyWithdraw, this is the bare order object with no "order" wrapper, because
        // CryptoWithdrawDetailInfo is parsed directly. The status here is Pending, where the
        // submit result says Failed.
        String str = "{\n" +
                "    \"address\": \"0xfsfgfgsadhkjfhkghkafdgfg\",\n" +
                "    \"amount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.10000000\n" +
                "    },\n" +
                "    \"expectedReceivedAmount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.09000000\n" +
                "    },\n" +
                "    \"expectedWithdrawFee\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.01000000\n" +
                "    },\n" +
                "    \"network\": \"BTC\",\n" +
                "    \"actualReceivedAmount\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.09000000\n" +
                "    },\n" +
                "    \"actualWithdrawFee\": {\n" +
                "      \"currency\": \"BTC\",\n" +
                "      \"amount\": 0.01000000\n" +
                "    },\n" +
                "    \"createdTime\": 1617934733663,\n" +
                "    \"status\": \"Pending\",\n" +
                "    \"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
                "    \"memberId\": \"123\"\n" +
                "  }";
        CryptoWithdrawDetailInfo result = new Gson().fromJson(str, CryptoWithdrawDetailInfo.class);
        return Result.lift(result);
    }


}
