/*
 * Drives one screen's account and identity requests. Each public method moves a blocking
 * ApplicationService call onto BackendExecutor and posts the outcome back to the View through
 * UIExecutor. Most methods follow one pattern: post a loading indicator, run the call, then on the
 * UI executor deliver the error or the value from the Result and dismiss the loading.
 * queryAccountInfo differs because it first replays cached accounts, and identityItemQuery shows
 * no loading at all. The module and view are set once in the constructor and shared by every
 * request, and nothing here serialises requests, so several can be in flight at once.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfo;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfoCondition;
import com.evdatro.android.payment.wallet.domain.values.account.AccountType;
import com.evdatro.android.payment.wallet.domain.values.account.CurrencyCode;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.payment.wallet.domain.values.resp.AccountListResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;

public class BalanceManagementPresenter {

    /**
     * Source of every backend call; the verify and allocate methods reach a repository through
     * confirmYourValidIDRepo().
     */
    private ApplicationService module;
    /**
     * Receiver of all callbacks; only the UI tasks of the status, upgrade, renew and update
     * methods check it for null before use.
     */
    private View view;

    public BalanceManagementPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Posts loading, fetches the status info off the UI thread, then in a single UI task reports
     * the error or the response; here dismissal comes after the result callback.
     */
    public void queryFABStatus() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, QueryStatusInfoRsp> result = module.queryStatusInfo();
            UIExecutor.submit(() -> {
                // When view is null the whole delivery is skipped, dismissal included, so no
                // callback fires.
                if (view != null) {
                    // Errors are read from the left side and values from the right; each foreach
                    // runs only if that side holds something.
                    result.leftValue().foreach(e -> {
                        view.onQueryFABStatusError(e);
                    });
                    result.rightValue().foreach(rsp -> {
                        view.onQueryFABStatusSuccess(rsp);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }

    /**
     * Same flow as queryFABStatus, calling queryKYCHasChanged and reporting a FABKycStatus through
     * the onQueryKYCInfoChanged callbacks.
     */
    public void queryKYCInfoHasChanged() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABKycStatus> result = module.queryKYCHasChanged();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.leftValue().foreach(e -> {
                        view.onQueryKYCInfoChangedError(e);
                    });
                    result.rightValue().foreach(status -> {
                        view.onQueryKYCInfoChangedSuccess(status);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }

    /**
     * Only queries: it reports the FABPPTStatus returned by queryPPTNeedUpgrade, while the upgrade
     * call itself is upgradePassport.
     */
    public void handleUpgrade() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABPPTStatus> result = module.queryPPTNeedUpgrade();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.leftValue().foreach(e -> {
                        view.onQueryPPTNeedUpgradedError(e);
                    });
                    result.rightValue().foreach(status -> {
                        view.onQueryPPTNeedUpgradeSuccess(status);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }


    public void updateFABStatus(FABStatus status, String remark) {
        // Only A, B and C pass. For null or any other status all three != tests are true, so the
        // method returns with no loading and no callback, and the caller gets no signal.
        if (status != FABStatus.A && status != FABStatus.B && status != FABStatus.C) {
            return;
        }
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.updateFABStatus(status, remark);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.leftValue().foreach(e -> {
                        view.onUpdateFABError(e);
                    });
                    result.rightValue().foreach(result1 -> {
                        view.onUpdateFABSuccess(result1);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }

    /**
     * Same flow, calling module.renewEID and reporting through the onRenewFAB callbacks.
     */
    public void renewEID() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.renewEID();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.leftValue().foreach(e -> {
                        view.onRenewFABError(e);
                    });
                    result.rightValue().foreach(result1 -> {
                        view.onRenewFABSuccess(result1);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }

    /**
     * Same flow, calling module.upgradePP and reporting through the onUpgradePP callbacks.
     */
    public void upgradePassport() {
        UIExecutor.submit(view::onShowLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, FABResult> result = module.upgradePP();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.leftValue().foreach(e -> {
                        view.onUpgradePPError(e);
                    });
                    result.rightValue().foreach(result1 -> {
                        view.onUpgradePPSuccess(result1);
                    });
                    view.onDismissLoading();
                }
            });
        });
    }

    /**
     * Fetches the verify status for the session's current credential; KycMoudleSections is never
     * read here and is handed back unchanged with the result.
     */
    public void queryVerifyInfo(int KycMoudleSections) {
        UIExecutor.submit(() -> {
                    view.onShowLoading();
                }
        );
        BackendExecutor.submit(() -> {
            // flatMap chains the credential lookup from Session into the repository query,
            // producing one Result<ModelError, KYCResult>.
            Result<ModelError, KYCResult> result =
                    Session.currentUserCredential().flatMap(credential -> module.confirmYourValidIDRepo().queryVerifyStatus(credential));
            // Dismissal is posted before the outcome, and each outcome is its own UI task; none of
            // these tasks checks view for null.
            UIExecutor.submit(() -> {
                view.onDismissLoading();
            });
            result.rightValue().foreach(result1 -> UIExecutor.submit(() -> view.onVerifyInfoQueryed(result1, KycMoudleSections)));
            // Failures go to the shared showBizError, not to a dedicated error callback.
            result.leftValue().foreach(e -> UIExecutor.submit(() -> view.showBizError(e)));
        });
    }

    /**
     * Same flow as queryVerifyInfo for svaInfoAllocate, passing the AddressInfoSupplyResps to
     * svaInfoAllocateSuccess and failures to showBizError.
     */
    public void svaInfoAllocate() {
        UIExecutor.submit(() -> {
                    view.onShowLoading();
                }
        );
        BackendExecutor.submit(() -> {
            Result<ModelError, AddressInfoSupplyResps> result =
                    Session.currentUserCredential().flatMap(credential -> module.confirmYourValidIDRepo().svaInfoAllocate(credential));
            UIExecutor.submit(() -> {
                view.onDismissLoading();
            });
            result.rightValue().foreach(result1 -> UIExecutor.submit(() -> view.svaInfoAllocateSuccess(result1)));
            result.leftValue().foreach(e -> UIExecutor.submit(() -> view.showBizError(e)));
        });
    }


    /**
     * Everything runs on the backend thread, including building the condition. When a cache exists
     * the view receives queryAccountInfoSuccess twice: the cached list first, then the fresh one.
     */
    public void queryAccountInfo(CurrencyCode currencyCode) {
        BackendExecutor.submit(() -> {

            // Requests the three account types BASIC, PROFILE_CARD and BASIC_GP, sent by enum
            // name, in the given currency.
            AccountInfoCondition accountInfoCondition = new AccountInfoCondition();
            accountInfoCondition.accountTypes = new ArrayList<>();
            accountInfoCondition.accountTypes.add(AccountType.BASIC.name());
            accountInfoCondition.accountTypes.add(AccountType.PROFILE_CARD.name());
            accountInfoCondition.accountTypes.add(AccountType.BASIC_GP.name());
            accountInfoCondition.currencyCode = currencyCode;

            // show cached accounts first; show loading only when there is no cache
            module.queryCacheAccountInfo().map(r -> {
                UIExecutor.submit(() -> {
                    view.queryAccountInfoSuccess(r.accountList);
                });
                return r;
            }).mapLeft(e -> {
                // Loading is shown only on a cache miss. On a hit the view gets the cached list,
                // then the fresh list or an error, then onDismissLoading with no matching
                // onShowLoading. On a miss it gets onShowLoading, then the fresh outcome, then
                // onDismissLoading.
                UIExecutor.submit(view::onShowLoading);
                return Nothing.instance;
            });

            Result<ModelError, AccountListResp> accountInfo = module.queryAccountInfo(accountInfoCondition);
            accountInfo.rightValue().foreach(r -> {
                // refresh account
                UIExecutor.submit(() -> {
                    view.queryAccountInfoSuccess(r.accountList);
                });
            });
            // A network error is reported even when cached accounts are already on screen.
            accountInfo.leftValue().foreach(e -> {
                UIExecutor.submit(() -> {
                    view.showBizError(e);
                });
            });
            // Posted on every path, after the outcome.
            UIExecutor.submit(view::onDismissLoading);
        });
    }

    /**
     * Runs the identity item query with no loading indicator and no null check, routing success
     * and failure to their own callbacks.
     */
    public void identityItemQuery(String identityCode) {
        BackendExecutor.submit(() -> {
            Result<ModelError, IdentifyHint> result = module.identityItemQuery(identityCode);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(r -> {
                    view.identityItemQuerySuccess(r);
                });
                result.leftValue().foreach(s -> view.identityItemQueryFailed(s));
            });
        });
    }

    /**
     * Each success callback has a matching error callback except svaInfoAllocateSuccess,
     * onVerifyInfoQueryed and queryAccountInfoSuccess, whose failures go to showBizError.
     */
    public interface View {
        void onShowLoading();

        void onDismissLoading();

        void onQueryFABStatusSuccess(QueryStatusInfoRsp result);

        void onQueryFABStatusError(ModelError e);

        void onQueryPPTNeedUpgradedError(ModelError e);

        void onQueryPPTNeedUpgradeSuccess(FABPPTStatus status);

        void onQueryKYCInfoChangedSuccess(FABKycStatus kycStatus);

        void onQueryKYCInfoChangedError(ModelError e);

        void onUpdateFABSuccess(FABResult result);

        void onUpdateFABError(ModelError e);

        void onRenewFABSuccess(FABResult result);

        void onRenewFABError(ModelError e);

        void onUpgradePPSuccess(FABResult result);

        void onUpgradePPError(ModelError e);

        /**
         * Receives the section value passed to queryVerifyInfo, unchanged.
         */
        void onVerifyInfoQueryed(KYCResult result, int KycMoudleSections);

        void svaInfoAllocateSuccess(AddressInfoSupplyResps result);

        /**
         * Called once or twice per queryAccountInfo: with the cached list when one exists, then
         * with the fresh list.
         */
        void queryAccountInfoSuccess(List<AccountInfo> accountInfoList);

        void identityItemQuerySuccess(IdentifyHint result);

        void identityItemQueryFailed(ModelError e);

        void showBizError(ModelError e);

    }
}
