/*
 * Exposes order history, order and withdrawal details, the coin list and withdrawal operations for
 * the signed-in user. Most methods follow one chain: log a start message, fetch the current user
 * credential from Session, and pass it with the request to a repository from the accessors
 * ApplicationService supplies. They then log the finish message with the result and hand that same
 * value back, since logM's result type is the repository's value type. The coin list query reads a
 * local list first and asks the server only when that list is empty.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistory;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderInfo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawHistory;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.domain.value.withdraw.NetworkList;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.util.ArrayList;
import java.util.List;

public interface CryptoOrderService extends SupportServiceComponent {
    /**
     * Order history and withdrawal history both go through getOrderHistoryRepo with the same
     * filter type. Only the repository method and the result type differ.
     */
    default Result<ModelError, CryptoOrderHistory> queryOrderHistory(CryptoOrderHistoryFilter request) {
        return logService().logM_("start queryOrderHistory...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getOrderHistoryRepo().queryOrderHistory(userCredential, request)))
                .flatMap(cryptoOrderHistory -> logService().logM("finish queryOrderHistory...", cryptoOrderHistory));
    }

    default Result<ModelError, CryptoWithdrawHistory> queryWithdrawHistory(CryptoOrderHistoryFilter request) {
        return logService().logM_("start queryWithdrawHistory...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getOrderHistoryRepo().queryWithdrawHistory(userCredential, request)))
                .flatMap(my -> logService().logM("finish queryWithdrawHistory...", my));
    }

    /**
     * Trade orders and withdrawals have separate detail lookups on the detail repository, both
     * keyed by the order id string.
     */
    default Result<ModelError, CryptoOrderInfo> queryOrderDetail(String orderId) {
        return logService().logM_("start queryOrderDetail...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getOrderDetailRepo().queryOrderDetail(userCredential, orderId)))
                .flatMap(my -> logService().logM("finish queryOrderDetail...", my));
    }




    default Result<ModelError, CryptoWithdrawDetailInfo> queryWithdrawDetail(String orderId) {
        return logService().logM_("start queryWithdrawDetail...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getOrderDetailRepo().queryWithdrawDetail(userCredential, orderId)))
                .flatMap(my -> logService().logM("finish queryWithdrawDetail...", my));
    }

    /**
     * Returns filter entries for a coin picker. A non-empty local list is returned unchanged, and
     * the credential is fetched only on the server path.
     */
    default Result<ModelError, List<FilterBean>> queryCoinList(){
        return logService().logM_("start sync query coin list...")
                .flatMap(nothing -> getCoinListLocalRepo().loadLocalCoinList()
                        .flatMap(filterBeans -> !filterBeans.isEmpty() ? Result.lift(filterBeans)
                                // nothing cached locally: fetch the coin list from the server
                                : Session.currentUserCredential()
                                .flatMap(userCredential -> getOrderHistoryRepo().queryCoinList(userCredential)
                                        .map(coinList -> {
                                            // A new list is built on each call, and the server
                                            // result is mapped here without being written back to
                                            // the local repository.
                                            List<FilterBean> filterBeanArrayList = new ArrayList<>();
                                            List<CoinItem> coinItems = coinList.data;
                                            // With null or empty server data the list stays empty,
                                            // and no All entry is added either.
                                            if(null != coinItems && !coinItems.isEmpty()){
                                                // The All entry comes first and is the only one
                                                // marked selected; for example, server coins with
                                                // codes X and Y give [All (selected), X, Y], three
                                                // entries.
                                                FilterBean allItem = new FilterBean(true,"All");
                                                filterBeanArrayList.add(allItem);
                                                for (CoinItem coinItem : coinItems){
                                                    FilterBean filterBean = new FilterBean();
                                                    filterBean.isSelect = false;
                                                    // The entry text is the coin's asset code, so
                                                    // coinItem.assetInfo must be non-null here.
                                                    filterBean.content = coinItem.assetInfo.code;
                                                    filterBeanArrayList.add(filterBean);
                                                }
                                            }
                                            return filterBeanArrayList;
                                        }))))
                .flatMap(filterBeans -> logService().logM("finish sync query coin list...", filterBeans));
    }

    /**
     * The coin list reaches the caller only through the two callbacks handed to the repository.
     * The returned Result carries Nothing, which is also what the finish log receives.
     */
    default Result<ModelError, Nothing> asyncLoadCoinList(Satan<ModelError> failCallBack, Satan<CoinList> successCallBack){
        return logService().logM_("start async load coinList")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getOrderHistoryRepo().asyncLoadCoinList(userCredential,failCallBack,successCallBack)))
                .flatMap(nothing -> logService().logM("finish async load coinList",nothing));
    }


    /**
     * Network lookup, apply and confirm all use getWithdrawRepo with the current credential.
     */
    default Result<ModelError, NetworkList> queryNetwork(String code) {
        return logService().logM_("start queryNetwork...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getWithdrawRepo().queryNetwork(userCredential, code)))
                .flatMap(my -> logService().logM("finish queryNetwork...", my));
    }

    default Result<ModelError, WithdrawSubmitResult> applyWithdraw(WithdrawSubmitRequest request) {
        return logService().logM_("start applyWithdraw...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getWithdrawRepo().applyWithdraw(userCredential, request)))
                .flatMap(my -> logService().logM("finish applyWithdraw...", my));
    }

    /**
     * Takes a content token rather than an order id and returns the withdrawal detail from the
     * withdraw repository.
     */
    default Result<ModelError, CryptoWithdrawDetailInfo> confirmWithdraw(String contentToken) {
        return logService().logM_("start confirmWithdraw...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getWithdrawRepo().confirmWithdraw(userCredential, contentToken)))
                .flatMap(my -> logService().logM("finish confirmWithdraw...", my));
    }
}
