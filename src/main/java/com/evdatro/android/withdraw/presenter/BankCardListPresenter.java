/*
 * Drives a bank card list screen. Each public action first tells the View an operation started, on
 * the calling thread, then runs the ApplicationService call on BackendExecutor. It then posts the
 * result handling to UIExecutor, so every View callback after the start runs there. Success and
 * failure both end the matching progress state, and failures also go to showModelError.
 */
package com.evdatro.android.withdraw.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.CardId;

import java.util.List;

public final class BankCardListPresenter {

    private ApplicationService model;
    private BankCardListPresenter.View view;

    public BankCardListPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * A refresh replaces the shown list; an empty success maps to noRefreshData rather than an
     * empty refreshData call.
     */
    public void queryBankCardList() {
        view.startRefresh();
        BackendExecutor.submit(() -> {
            Result<ModelError, List<BankCardData>> result = model.queryBankCardList();
            UIExecutor.submit(
                    () -> {
                        result.rightValue().foreach(this::refreshData);
                        result.leftValue().foreach(error -> {
                            view.finishRefresh();
                            view.showModelError(error);
                        });
                    }
            );
        });
    }

    /**
     * Issues the same model.queryBankCardList call as queryBankCardList; only the View callbacks
     * that receive the result differ.
     */
    public void loadMore() {
        view.startLoadMore();
        BackendExecutor.submit(() -> {
            Result<ModelError, List<BankCardData>> result = model.queryBankCardList();
            UIExecutor.submit(
                    () -> {
                        result.rightValue().foreach(this::loadMoreData);
                        result.leftValue().foreach(error -> {
                            view.finishLoadMore();
                            view.showModelError(error);
                        });
                    }
            );
        });
    }

    public void removeHistoryBankCard(CardId cardId) {
        view.startRemove();
        BackendExecutor.submit(() -> {
            Result<ModelError, Boolean> result = model.removeHistoryBankCard(cardId);
            UIExecutor.submit(
                    () -> {
                        // The Boolean from the repository is handed straight to finishRemove, so a
                        // false success value still reports failure; an error reports false and
                        // then shows the error.
                        result.rightValue().foreach(view::finishRemove);
                        result.leftValue().foreach(error -> {
                            view.finishRemove(false);
                            view.showModelError(error);
                        });
                    }
            );
        });
    }

    /**
     * finishRefresh runs before the emptiness check so that the refresh indicator stops on both
     * branches.
     */
    private void refreshData(List<BankCardData> bankCardListData) {
        view.finishRefresh();
        if (bankCardListData.isEmpty()) {
            view.noRefreshData();
        } else {
            view.refreshData(bankCardListData);
        }
    }

    private void loadMoreData(List<BankCardData> bankCardListData) {
        view.finishLoadMore();
        if (bankCardListData.isEmpty()) {
            view.noLoadData();
        } else {
            view.loadData(bankCardListData);
        }
    }

    /**
     * Callbacks the screen implements; after its start call, each operation ends with exactly one
     * matching finish call on both success and error.
     */
    public interface View {
        void startRefresh();

        void finishRefresh();

        void startLoadMore();

        void finishLoadMore();

        void startRemove();

        void finishRemove(boolean success);

        void refreshData(List<BankCardData> bankCardListData);

        void loadData(List<BankCardData> bankCardListData);

        void noRefreshData();

        void noLoadData();

        void showModelError(ModelError error);
    }
}
