/*
 * Presenter for a bank card list screen: it lists cards, unbinds them, fetches a salt and checks a
 * password, all through an ApplicationService it builds itself. Each method posts startLoading,
 * runs the service call on BackendExecutor and posts finishLoading. It then posts either the value
 * to a per-method callback or the ModelError to showModelError. Every outcome, errors included, is
 * posted as a separate UI task after finishLoading, and no method checks the view for null.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListReq;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.CheckPwdReq;
import com.evdatro.android.payment.wallet.domain.values.card.UnBindCardAdvanceResp;
import com.evdatro.android.payment.wallet.domain.values.card.UnbindCardResponse;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class BankCardListPresenter {
    private View view;
    private ApplicationService applicationService;

    public BankCardListPresenter(View view) {
        this.view = view;
        // Built here from ApplicationService.builder() rather than passed in, so callers cannot
        // supply a different service.
        applicationService = ApplicationService.builder().build();
    }

    /**
     * Wraps payAttribute in a BankCardListReq, built on the backend thread, and passes the
     * BankCardListResponse to onBankList.
     */
    public void queryBankCardList(String payAttribute) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            BankCardListReq req = new BankCardListReq();
            req.payAttribute = payAttribute;
            Result<ModelError, BankCardListResponse> result = applicationService.queryBankCardList(req);
            // finishLoading is posted before the outcome so the indicator is cleared on both
            // success and failure.
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(response -> {
                UIExecutor.submit(() -> {
                    view.onBankList(response);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }

    /**
     * Wraps the id string in a CardId value before calling unbindCard; the UnbindCardResponse goes
     * to onUnbindCard.
     */
    public void unBindCard(String cardId) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            CardId cardIdValue = new CardId();
            cardIdValue.cardId = cardId;
            Result<ModelError, UnbindCardResponse> result = applicationService.unbindCard(cardIdValue);
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(response -> {
                UIExecutor.submit(() -> {
                    view.onUnbindCard(response);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }

    /**
     * Passes both strings straight to unbindCardAdvance without wrapping them.
     */
    public void unBindCardAdvance(String cpCardId, String pmName) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, UnBindCardAdvanceResp> result = applicationService.unbindCardAdvance(cpCardId, pmName);
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(r -> {
                UIExecutor.submit(() -> {
                    view.onUnbindCardAdvance(r);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }

    /**
     * The presenter does not keep the CGSSalt; it only hands it to onGetSalt, and checkPwd is a
     * separate call.
     */
    public void getSalt() {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, CGSSalt> salt = applicationService.getSalt();
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            salt.rightValue().foreach(r -> {
                UIExecutor.submit(() -> {
                    view.onGetSalt(r);
                });
            });
            salt.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }

    /**
     * Success carries only Nothing, so onCheckPwd takes no argument; any left value goes to
     * showModelError.
     */
    public void checkPwd(CheckPwdReq req) {
        UIExecutor.submit(() -> {
            view.startLoading();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, Nothing> result = applicationService.checkPwdValidate(req);
            UIExecutor.submit(() -> {
                view.finishLoading();
            });
            result.rightValue().foreach(r -> {
                UIExecutor.submit(() -> {
                    view.onCheckPwd();
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showModelError(modelError));
            });
        });
    }


    public interface View {

        void startLoading();

        void finishLoading();

        void onBankList(BankCardListResponse response);

        void showModelError(ModelError modelError);

        void onUnbindCard(UnbindCardResponse response);

        void onUnbindCardAdvance(UnBindCardAdvanceResp resp);

        void onCheckPwd();

        void onGetSalt(CGSSalt cgsSalt);
    }
}
