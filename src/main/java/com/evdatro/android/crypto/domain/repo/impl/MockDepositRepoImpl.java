/*
 * Stands in for the deposit backend with canned data. Network lists, order history and order
 * detail come from fixed JSON parsed by Gson, while the wallet address is built from a random
 * digit. None of the methods reads the credential, asset code, network or filter. Only
 * queryDepositHistory touches instance state, storing its result in lastHistory.
 * queryDepositOrderDetail does not depend on that call having happened, because it parses its own
 * copy of the same history and searches it by id.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.repo.DepositRepo;
import com.evdatro.android.crypto.domain.value.deposit.DepositHistory;
import com.evdatro.android.crypto.domain.value.deposit.DepositNetworkResult;
import com.evdatro.android.crypto.domain.value.deposit.DepositOrder;
import com.evdatro.android.crypto.domain.value.deposit.DepositWallet;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Random;

public class MockDepositRepoImpl implements DepositRepo {
    /**
     * Most recent page built by queryDepositHistory. It stays null until that method first runs
     * and is replaced on each later call.
     */
    private DepositHistory lastHistory;

    @Override
    public Result<ModelError, DepositNetworkResult> queryDepositNetworks(UserCredential credential, String assetCode) {
        // Three network entries under one asset, each with its own confirmation count and minimum
        // deposit. The asset code passed in has no effect on which entries come back.
        String json = "{\n" +
                "  \"assetInfo\":{\n" +
                "    \"code\":\"BTC\",\n" +
                "    \"iconUrl\":\"https://cms-assets.example/btc.png\",\n" +
                "    \"name\":\"Bitcoin\"\n" +
                "  },\n" +
                "  \"networks\":[\n" +
                "    {\n" +
                "      \"confirmationNumber\":6,\n" +
                "      \"name\":\"BTC\",\n" +
                "      \"network\":\"BTC\",\n" +
                "      \"minDeposit\":{\n" +
                "        \"amount\":0.02,\n" +
                "        \"currency\":\"BTC\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"confirmationNumber\":4,\n" +
                "      \"name\":\"WTC\",\n" +
                "      \"network\":\"BTC\",\n" +
                "      \"minDeposit\":{\n" +
                "        \"amount\":0.06,\n" +
                "        \"currency\":\"WTC\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"confirmationNumber\":1,\n" +
                "      \"name\":\"WTC\",\n" +
                "      \"network\":\"BTC\",\n" +
                "      \"minDeposit\":{\n" +
                "        \"amount\":0.03,\n" +
                "        \"currency\":\"WTC\"\n" +
                "      }\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        DepositNetworkResult temp = new Gson().fromJson(json, DepositNetworkResult.class);
        return Result.lift(temp);
    }

    @Override
    public Result<ModelError, DepositWallet> queryDepositWallet(UserCredential userCredential, String network) {
        DepositWallet wallet = new DepositWallet();
        // nextInt(10) yields 0 to 9, so the address is one of ten strings that differ only in the
        // first character; a draw of 7 gives "7" followed by the fixed suffix. Successive calls
        // may therefore show different addresses, and a new Random is created on each call. The
        // network argument is not used.
        wallet.address = new Random().nextInt(10) + "dfgjajdfafdjhkkjhfhgshkhgksdgfdgsgsgsggfsgfdsgsgfsdfsgfs";
        return Result.lift(wallet);
    }

    @Override
    public Result<ModelError, DepositHistory> queryDepositHistory(UserCredential userCredential, CryptoOrderHistoryFilter filter) {
        // Two completed deposits, one MANUAL and one WALLET, sorted by createdTime descending with
        // page size 20. The filter argument does not change this page.
        String json = "{\n" +
                "  \"totalElements\": 0,\n" +
                "  \"totalPages\": 0,\n" +
                "  \"sortPageParam\": {\n" +
                "    \"number\": 0,\n" +
                "    \"size\": 20,\n" +
                "    \"sortParamList\": [\n" +
                "      {\n" +
                "        \"direction\": \"DESC\",\n" +
                "        \"property\": \"createdTime\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"items\": [\n" +
                "    {\n" +
                "      \"status\": \"Completed\",\n" +
                "      \"creationType\": \"MANUAL\",\n" +
                "      \"amount\": {\n" +
                "        \"amount\": 0.002,\n" +
                "        \"currency\": \"BTC\"\n" +
                "      },\n" +
                "      \"payerAddress\": \"fdaffdsfdafdfdfdfdsfdasfs\",\n" +
                "      \"receiverAddress\": \"hgdskjafhkshfhakhdfhdakfhdhfdhfjkshfkdfdafd\",\n" +
                "      \"txid\": \"dfakjhfkjfhdhfkdfhgkfhksghkjfhgkdfhkghfkg\",\n" +
                "      \"id\": \"fdaffdsfdafdfdfdfdsfdasfsaf\",\n" +
                "      \"createdTime\": 1617220800000\n" +
                "    },\n" +
                "    {\n" +
                "      \"status\": \"Completed\",\n" +
                "      \"creationType\": \"WALLET\",\n" +
                "      \"amount\": {\n" +
                "        \"amount\": 0.003,\n" +
                "        \"currency\": \"BTW\"\n" +
                "      },\n" +
                "      \"payerAddress\": \"fdaffdsfdafdfdfdfdsfdasfs\",\n" +
                "      \"receiverAddress\": \"hgdskjafhkshfhakhdfhdakfhdhfdhfjkshfkdfdafd\",\n" +
                "      \"txid\": \"dfakjhfkjfhdhfkdfhgkfhksghkjfhgkdfhkghfkg\",\n" +
                "      \"id\": \"fdsfdsfdfsdgfgf54565234vds\",\n" +
                "      \"createdTime\": 1617220800000\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        DepositHistory history = new Gson().fromJson(json, DepositHistory.class);
        // Kept so that the instance holds the last page it handed out, overwriting any earlier
        // one.
        lastHistory = history;
        return Result.lift(history);
    }

    @Override
    public Result<ModelError, DepositOrder> queryDepositOrderDetail(UserCredential userCredential, String id) {
        // The same history text as in queryDepositHistory, parsed again here. A detail lookup
        // therefore works even on a fresh instance where lastHistory is still null.
        String json = "{\n" +
                "  \"totalElements\": 0,\n" +
                "  \"totalPages\": 0,\n" +
                "  \"sortPageParam\": {\n" +
                "    \"number\": 0,\n" +
                "    \"size\": 20,\n" +
                "    \"sortParamList\": [\n" +
                "      {\n" +
                "        \"direction\": \"DESC\",\n" +
                "        \"property\": \"createdTime\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"items\": [\n" +
                "    {\n" +
                "      \"status\": \"Completed\",\n" +
                "      \"creationType\": \"MANUAL\",\n" +
                "      \"amount\": {\n" +
                "        \"amount\": 0.002,\n" +
                "        \"currency\": \"BTC\"\n" +
                "      },\n" +
                "      \"payerAddress\": \"fdaffdsfdafdfdfdfdsfdasfs\",\n" +
                "      \"receiverAddress\": \"hgdskjafhkshfhakhdfhdakfhdhfdhfjkshfkdfdafd\",\n" +
                "      \"txid\": \"dfakjhfkjfhdhfkdfhgkfhksghkjfhgkdfhkghfkg\",\n" +
                "      \"id\": \"fdaffdsfdafdfdfdfdsfdasfsaf\",\n" +
                "      \"createdTime\": 1617220800000\n" +
                "    },\n" +
                "    {\n" +
                "      \"status\": \"Completed\",\n" +
                "      \"creationType\": \"WALLET\",\n" +
                "      \"amount\": {\n" +
                "        \"amount\": 0.003,\n" +
                "        \"currency\": \"BTW\"\n" +
                "      },\n" +
                "      \"payerAddress\": \"fdaffdsfdafdfdfdfdsfdasfs\",\n" +
                "      \"receiverAddress\": \"hgdskjafhkshfhakhdfhdakfhdhfdhfjkshfkdfdafd\",\n" +
                "      \"txid\": \"dfakjhfkjfhdhfkdfhgkfhksghkjfhgkdfhkghfkg\",\n" +
                "      \"id\": \"fdsfdsfdfsdgfgf54565234vds\",\n" +
                "      \"createdTime\": 1617220800000\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        DepositHistory history = new Gson().fromJson(json, DepositHistory.class);
        DepositOrder order = null;
        // Linear search over the two parsed items that compares ids without regard to case, so
        // "FDSFDSFDFSDGFGF54565234VDS" matches the second item. The break makes the first match
        // win.
        for (DepositOrder item : history.items) {
            if (item.id.equalsIgnoreCase(id)) {
                order = item;
                break;
            }
        }

        // When no id matches, order stays null and that null is what Result.lift wraps. A null id
        // also ends here, since equalsIgnoreCase(null) returns false.
        return Result.lift(order);
    }
}
