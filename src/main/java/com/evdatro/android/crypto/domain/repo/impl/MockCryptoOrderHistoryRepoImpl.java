/*
 * Serves order history, withdrawal history and the coin list from fixed JSON literals parsed with
 * Gson. No method reads the credentials or filters, so results do not depend on the request. Each
 * call parses afresh, so a caller may change a returned object without affecting later calls. The
 * only shared state is the start counter, used only by queryOrderHistory: each call bumps it and
 * stamps the new value as the page number, so the same ten order items come back labelled as
 * successive pages. None of the parsing calls is wrapped in a try, so Gson exceptions propagate.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.repo.CryptoOrderHistoryRepo;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistory;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawHistory;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

/**
 * The counter is per instance, so two instances number their pages independently, and the sequence
 * starts again from 1 only with a new instance.
 */
public class MockCryptoOrderHistoryRepoImpl implements CryptoOrderHistoryRepo {
    /**
     * Holds the page counter for queryOrderHistory. It starts at 0 and is never reset or read by
     * any other method here. It is a plain int with no synchronization, so the sequence 1, 2, 3
     * holds only when calls come from one thread at a time. After Integer.MAX_VALUE calls the
     * increment wraps to Integer.MIN_VALUE.
     */
    private int start = 0;

    /**
     * Never consults the filter, so asking for a particular page does not change which items come
     * back; only the stamped page number differs between calls.
     */
    @Override
    public Result<ModelError, CryptoOrderHistory> queryOrderHistory(UserCredential credential, CryptoOrderHistoryFilter request) {
        // The page metadata gives 12 elements over 2 pages of size 10, sorted by createdTime in
        // descending order. The ten items are in that descending createdTime order: one has status
        // SUCCESS (id ending 421) and nine have FAILURE. Every call returns these same ten items.
        String result = "{\"totalElements\":12,\"totalPages\":2,\"pageParam\":{\"number\":0,\"size\":10,\"sortParamList\":[{\"direction\":\"DESC\",\"property\":\"createdTime\"}]},\"items\":[{\"id\":20210312000000431,\"status\":\"FAILURE\",\"createdTime\":1615544656029,\"baseAmount\":{\"currency\":\"ETH\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":22.03},\"symbol\":\"ETH_AED\"},{\"id\":20210312000000421,\"status\":\"SUCCESS\",\"createdTime\":1615515580260,\"baseAmount\":{\"currency\":\"ETH\",\"amount\":0.10000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":220.33},\"symbol\":\"ETH_AED\"},{\"id\":20210312000000411,\"status\":\"FAILURE\",\"createdTime\":1615511944876,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":0.04},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000401,\"status\":\"FAILURE\",\"createdTime\":1615468851688,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":0.04},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000397,\"status\":\"FAILURE\",\"createdTime\":1615455830226,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000396,\"status\":\"FAILURE\",\"createdTime\":1615455706673,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000395,\"status\":\"FAILURE\",\"createdTime\":1615455508694,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000394,\"status\":\"FAILURE\",\"createdTime\":1615455197062,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000393,\"status\":\"FAILURE\",\"createdTime\":1615455004857,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"},{\"id\":20210311000000391,\"status\":\"FAILURE\",\"createdTime\":1615450684788,\"baseAmount\":{\"currency\":\"USDT\",\"amount\":0.01000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":100.00},\"symbol\":\"USDT_AED\"}]}";
        // Gson fills each field of CryptoOrderHistory from the JSON key of the same name. A key
        // left out of the text leaves its field at the default, which is null for object fields.
        CryptoOrderHistory history = new Gson().fromJson(result, CryptoOrderHistory.class);
        // The increment comes before the assignment, so the first call reports page 1 rather than
        // the 0 in the JSON, the second call reports page 2, and so on.
        start += 1;
        // Overwrites the parsed page number. This dereference needs the JSON to keep its pageParam
        // object: without it Gson leaves pageParam null and this line throws a
        // NullPointerException.
        history.pageParam.number = start;
        // Callers see the stamped page number, while totalElements and totalPages stay at 12 and 2
        // whatever the counter holds.
        return Result.lift(history);
    }

    /**
     * Ignores both the credential and the filter, and does not touch the start counter.
     */
    @Override
    public Result<ModelError, CryptoWithdrawHistory> queryWithdrawHistory(UserCredential credential, CryptoOrderHistoryFilter request) {
        // Holds eight items, matching totalElements 8 on a single page. Every item has id
        // "123456789" and the same address, txid and createdTime, and only the status differs. In
        // order the statuses are Pending, Pending, Failed, Completed, Failed, Pending, Completed,
        // Pending: four Pending, two Failed and two Completed. Each item keeps 0.1 = 0.09 received
        // + 0.01 fee, with the actual figures equal to the expected ones. Code that tells items
        // apart by id or txid cannot separate them.
        String result = "{\n" +
            "\t\"totalElements\": 8,\n" +
            "\t\"totalPages\": 1,\n" +
            "\t\"items\": [{\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Pending\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Pending\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Failed\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Completed\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Failed\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Pending\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Completed\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}, {\n" +
            "\t\t\"address\": \"XXASSSS\",\n" +
            "        \"id\":\"123456789\",\n" +
            "\t\t\"amount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.10000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"expectedWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"actualReceivedAmount\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.09000000\n" +
            "\t\t},\n" +
            "\t\t\"actualWithdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 0.01000000\n" +
            "\t\t},\n" +
            "\t\t\"createdTime\": 1617934733663,\n" +
            "\t\t\"status\": \"Pending\",\n" +
            "\t\t\"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "\t\t\"memberId\": \"123\"\n" +
            "\t}]\n" +
            "}";
        // Parsed fresh on each call with no counter involved, so repeated calls return equal
        // objects.
        CryptoWithdrawHistory history = new Gson().fromJson(result, CryptoWithdrawHistory.class);
        // There is no catch, so malformed text would throw out of this method instead of returning
        // a ModelError.
        return Result.lift(history);
    }

    /**
     * Ignores the credential and returns the same six coins on every call.
     */
    @Override
    public Result<ModelError, CoinList> queryCoinList(UserCredential credential) {
        // Lists six coins under a "data" array, each with its code and name nested in assetInfo.
        // They are given in rank order from 0 to 5, with ETH at rank 0, BTC at rank 1 and USDC at
        // rank 5.
        String result = "{\"data\":[{\"assetInfo\":{\"code\":\"ETH\",\"name\":\"Ethereum\"},\"id\":20210220000000031,\"rank\":0},{\"assetInfo\":{\"code\":\"BTC\",\"name\":\"Bitcoin\"},\"id\":20210220000000021,\"rank\":1},{\"assetInfo\":{\"code\":\"BNB\",\"name\":\"BNB\"},\"id\":20210220000000041,\"rank\":2},{\"assetInfo\":{\"code\":\"BUSD\",\"name\":\"Binance USD\"},\"id\":20210220000000051,\"rank\":3},{\"assetInfo\":{\"code\":\"USDT\",\"name\":\"Tether\"},\"id\":20210220000000061,\"rank\":4},{\"assetInfo\":{\"code\":\"USDC\",\"name\":\"USD Coin\"},\"id\":20210220000000071,\"rank\":5}]}";
        // Parses and wraps in one step. As with the other queries here there is no catch, so a
        // parse failure throws rather than producing a ModelError.
        return Result.lift(new Gson().fromJson(result, CoinList.class));
    }

    @Override
    public Result<ModelError, Nothing> asyncLoadCoinList(UserCredential userCredential, Satan<ModelError> errorCallback, Satan<CoinList> successCallback) {
        return null;
    }
}
