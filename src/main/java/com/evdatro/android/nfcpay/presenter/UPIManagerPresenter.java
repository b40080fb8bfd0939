/*
 * Drives the UPI card screens: each public method shows the view's loading state, runs one UpiApi
 * call inside a BackendExecutor task, then submits back through UIExecutor to end loading and hand
 * the result or HundunError to the view interface it was given. The nested view interfaces are the
 * only output channel, and the presenter keeps no state between calls. Pin change, card detail and
 * activation use their ticket argument to choose between two steps. With no ticket they fetch a
 * JSON identify hint and pass it on for verification. With a ticket they send the real request.
 */
package com.evdatro.android.nfcpay.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.UpiApi;
import com.evdatro.android.hundun.dto.upi.UpiCardDetail;
import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.nfcpay.domain.entity.UpiCardDetailResult;
import com.evdatro.android.nfcpay.domain.value.UpiAgreement;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;

import java.util.List;

public class UPIManagerPresenter {


    /**
     * Loading hooks that every presenter method wraps around its request: showLoading before the
     * backend task, finishLoading once the result is back on the UI executor.
     */
    public interface UPIBaseView {
        /**
         * start loading
         */
        void showLoading();

        /**
         * finish loading
         */
        void finishLoading();
    }

    /**
     * Receives checkPin's answer: the Boolean from isCardPinSetup, or the request error.
     */
    public interface UPICardInfoView extends UPIBaseView {
        /**
         * check pin is setup
         */
        void isCardPinSetupSuccess(Boolean isSetupPin);

        void isCardPinSetupFail(HundunError error);

    }

    public interface UPIPinView extends UPIBaseView {
        /**
         * set pin
         */
        void setPinSuccess();

        void setPinFail(HundunError error);
    }
    /**
     * Receives checkAndOpenUpi's outcome, one callback per recognised status; checkAndOpenUpiFail
     * covers both request errors and the "Failed" status.
     */
    public interface UPIActiveView extends UPIBaseView {
        /**
         * 开通upi
         */
        void onUpiNotActived();

        void onUpiActived();


        void checkAndOpenUpiFail(HundunError error);

    }
    /**
     * Used by changePin for both steps: onLauncherInputPinPageForChangePin after identity
     * verification passes, then changePinSuccess or changePinFail after the ticketed reset.
     */
    public interface UPIChangePinView extends UPIBaseView {
        /**
         * change pin
         */
        void changePinSuccess();

        void changePinFail(HundunError error);
        void onLauncherInputPinPageForChangePin(IdentifyHint identifyHint);
    }

    /**
     * Used by getUPICardDetail; which callback fires depends on whether a ticket was passed and,
     * without one, on the type field of the hint response.
     */
    public interface UPICardDetailView extends UPIBaseView {

        void launchSetPinPage();

        void launchRiskIdentifyForCardDetail(IdentifyHint hint);

        void getDetailSuccess(UpiCardDetail cardDetail);

        void getDetailFail(HundunError error);
    }

    /**
     * Shared by queryUPiProtocol (agreement callbacks) and activeUPI (hint and activation
     * callbacks); onActiveFail also reports a failed hint fetch.
     */
    public interface UPIOpenView extends UPIBaseView {

        void onGetIdentifyHintForActiveCard(IdentifyHint hint);


        void onGetAgreeMentSuccess(UpiAgreement agreement);

        void onActiveSuccess();

        void onActiveFail(HundunError error);

        void onGetAgreeFail(HundunError error);
    }


    /**
     * is need set pin
     */
    public void checkPin(UPICardInfoView view) {
        UIExecutor.submit(view::showLoading);
        // The blocking API call runs in the backend task, and its result is captured and delivered
        // in a second UIExecutor submission; every method below follows this pattern.
        BackendExecutor.submit(() -> {
            ApiResult<Boolean> apiResult = UpiApi.inst.isCardPinSetup();
            UIExecutor.submit(() -> {
                view.finishLoading();
                apiResult.onSuccess(view::isCardPinSetupSuccess);
                apiResult.onError(view::isCardPinSetupFail);
            });
        });
    }

    /**
     * 检查是否开通
     */
    public void checkAndOpenUpi(UPIActiveView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<UpiCheckCardOpenStatus> apiResult = UpiApi.inst.checkCardOpeningStatus();
            UIExecutor.submit(() -> {
                view.finishLoading();
                apiResult.onSuccess(upiCheckCardOpenStatus -> {
                    // Status strings are matched exactly and case-sensitively; a value outside
                    // these three leaves the view with only finishLoading called.
                    switch (upiCheckCardOpenStatus.status) {
                        case "Activated": {
                            view.onUpiActived();
                            break;
                        }
                        case "NotActivated": {
                            view.onUpiNotActived();
                            break;
                        }
                        case "Failed": {
                            // A "Failed" status arrives as a successful response, so it is turned
                            // into a HundunError built from fixed "500" values and the status's
                            // error text, reusing the view's error callback.
                            view.checkAndOpenUpiFail(HundunError.create(
                                    HundunOption.lift("500"),
                                    HundunOption.lift("500"),
                                    HundunOption.lift(upiCheckCardOpenStatus.error),
                                    HundunOption.lift(upiCheckCardOpenStatus.error)
                            ));
                            break;
                        }
                    }
                });
                apiResult.onError(view::checkAndOpenUpiFail);

            });
        });
    }

    /**
     * set pin
     */
    public void setPin(String cardPin, UPIPinView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> apiResult = UpiApi.inst.setupCardPin(cardPin);
            UIExecutor.submit(() -> {
                view.finishLoading();
                apiResult.onSuccess(hundunVoid -> {
                    view.setPinSuccess();
                });
                apiResult.onError(view::setPinFail);

            });
        });
    }

    /**
     * reset pin
     */
    public void changePin(Activity activity, String newPin, String ticket, UPIChangePinView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // Step one: with no ticket, newPin is not sent. The hint JSON is parsed into an
            // IdentifyHint, and verification is launched on the given activity under the
            // UPIC_RESET_PIN event.
            if (TextUtils.isEmpty(ticket)) {
                ApiResult<String> apiResult = UpiApi.inst.getResetUpiCardPinIdentifyHint();
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    apiResult.onError(view::changePinFail);
                    apiResult.onSuccess(identifyHintStr -> {
                        Gson json = new Gson();
                        IdentifyHint identifyHint = json.fromJson(identifyHintStr, IdentifyHint.class);
                        IdentifyLauncher.launch(activity, EventType.with("UPIC_RESET_PIN"), identifyHint, result -> {
                            // Only a PASS result moves on, handing the same hint to the view so it
                            // can open the pin input page; any other result is only logged and the
                            // view gets no callback.
                            if (result.result() == VerifyResult.PASS) {
                                view.onLauncherInputPinPageForChangePin(identifyHint);
                            } else {
                                Log.e("LIB_UPI", "onIdentifyFinalResult: not pass");
                            }
                        });

                    });
                });


            } else {
                // Step two: a non-empty ticket is sent together with the new pin to resetCardPin.
                ApiResult<HundunVoid> apiResult = UpiApi.inst.resetCardPin(ticket, newPin);
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    apiResult.onSuccess(hundunVoid -> view.changePinSuccess());
                    apiResult.onError(view::changePinFail);

                });

            }

        });
    }


    /**
     * view detail
     */
    public void getUPICardDetail(String ticket, UPICardDetailView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // Without a ticket, the hint response decides the next screen; with one, the card
            // detail itself is fetched.
            if (TextUtils.isEmpty(ticket)) {
                ApiResult<String> apiResult = UpiApi.inst.getViewUpiCardDetailIdentifyHint();
                UIExecutor.submit(() -> {
                    // The error handler is posted to the UI executor, while onSuccess below is
                    // registered on the backend thread and posts its own UI task, so the two paths
                    // reach the view through separate submissions.
                    apiResult.onError(error -> {
                        view.finishLoading();
                        view.getDetailFail(error);
                    });
                });
                apiResult.onSuccess((detailResult) -> {
                    UIExecutor.submit(() -> {
                        UpiCardDetailResult identifyHintResult = new Gson().fromJson(detailResult, UpiCardDetailResult.class);
                        // Type matching ignores case. "RiskIdentify" needs a non-null
                        // identifyHint; when it is null, only a log line is written and
                        // finishLoading is not called. Any other type besides the two handled here
                        // produces no view callback.
                        if ("RiskIdentify".equalsIgnoreCase(identifyHintResult.type)) {
                            if (identifyHintResult.identifyHint != null) {
                                view.finishLoading();
                                view.launchRiskIdentifyForCardDetail(identifyHintResult.identifyHint);
                            } else {
                                Log.e("LIB_UPI", "getUPICardDetail: identifyHint should not be empty");
                            }
                        } else if ("SetupPassword".equalsIgnoreCase(identifyHintResult.type)) {
                            // Here the set-pin page is requested before loading ends, the reverse
                            // order of the RiskIdentify branch.
                            view.launchSetPinPage();
                            view.finishLoading();
                        }
                    });


                });


            } else {
                ApiResult<UpiCardDetail> apiResult = UpiApi.inst.getUpiCardDetail(ticket);
                UIExecutor.submit(() -> {
                    view.finishLoading();

                    apiResult.onError(view::getDetailFail);
                    apiResult.onSuccess(view::getDetailSuccess);

                });
            }

        });
    }


    /**
     * 开通
     */
    public void queryUPiProtocol(UPIOpenView view) {
        UIExecutor.submit(() -> {
            view.showLoading();
        });
        BackendExecutor.submit(() -> {
            ApiResult<String> apiResult = UpiApi.inst.getUpiAgreements();
            UIExecutor.submit(() -> {
                // The agreements arrive as a JSON string and are parsed with Gson into
                // UpiAgreement before reaching the view.
                apiResult.onSuccess(agreementRet -> {
                    Log.e("LIB_UPI", "queryUPiProtocol: " + agreementRet);
                    Gson json = new Gson();
                    UpiAgreement upiAgreement = json.fromJson(agreementRet, UpiAgreement.class);
                    view.onGetAgreeMentSuccess(upiAgreement);
                });
                apiResult.onError(error -> {
                    view.onGetAgreeFail(error);
                });
                // finishLoading runs after either callback in the same UI task, so the view
                // receives the result before loading ends.
                view.finishLoading();

            });
        });
    }


    /**
     * 开通
     */
    public void activeUPI(String ticket, List<String> agreements, UPIOpenView view) {
        UIExecutor.submit(() -> {
            view.showLoading();
        });
        BackendExecutor.submit(() -> {
            // A ticket sends the activation together with the accepted agreement list. Without
            // one, only the activation identify hint is fetched, parsed into an IdentifyHint and
            // handed to onGetIdentifyHintForActiveCard.
            if (!TextUtils.isEmpty(ticket)) {
                ApiResult<HundunVoid> apiResult = UpiApi.inst.activateUpiCard(ticket, agreements);
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    apiResult.onSuccess((hundunVoid) -> {
                        view.onActiveSuccess();

                    });
                    apiResult.onError((error) -> {
                        view.onActiveFail(error);
                    });

                });
            } else {
                ApiResult<String> apiResult = UpiApi.inst.getActivateUpiIdentifyHint();
                UIExecutor.submit(() -> {
                    view.finishLoading();

                    apiResult.onSuccess((hintResult) -> {
                        Log.e("LIB_UPI", "activeUPI: " + hintResult);
                        Gson json = new Gson();
                        IdentifyHint identifyHint = json.fromJson(hintResult, IdentifyHint.class);
                        view.onGetIdentifyHintForActiveCard(identifyHint);

                    });
                    apiResult.onError((error) -> {
                        view.onActiveFail(error);
                    });

                });
            }

        });
    }

}
