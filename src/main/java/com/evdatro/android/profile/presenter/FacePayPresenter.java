/*
 * Manages face payment: it reads the feature state, opens it (with an identity check when the
 * server asks for one), confirms or rechecks the opening, closes it and changes the amount limit.
 * Each instance method shows loading, calls the face-pay API on a backend thread and reports back
 * on the UI thread through View. When the server returns an identify hint, opening takes two
 * steps: open stores the ticket in identifyTicket and asks the view to verify, then
 * facePayOpenConfirm sends that ticket with the captured face file. Replies that carry actions run
 * through their action, URL, toast and dialog hooks, with dialogs built by getDialogAbs.
 */
package com.evdatro.android.profile.presenter;

import android.app.Activity;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.facepay.FacePayConfirmReq;
import com.evdatro.android.hundun.dto.facepay.FacePayOpenApply;
import com.evdatro.android.hundun.dto.facepay.FacePayState;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.hundun.dto.tips.BtnView;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

public class FacePayPresenter {

    /**
     * Ticket from the latest open() that returned an identify hint; facePayOpenConfirm reads it,
     * so open must have set it before a confirm.
     */
    public IdentifyTicket identifyTicket = null;
    protected View view;

    public FacePayPresenter(View view) {
        this.view = view;
    }


    /**
     * Static query that needs no presenter instance; it fetches the state on an IO thread and
     * hands one FacePayState to payState in each outcome. A missing amount limit is filled with
     * zero AED, and an API error or a thrown failure yields a closed state with a zero AED limit.
     */
    public static void requestFacePayState(final Satan<FacePayState> payState) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FacePayState>>() {


            @Override
            public ApiResult<FacePayState> doInBackground() throws Throwable {
                return HundunSDK.facePayApi.facePayQuery();
            }

            @Override
            public void onSuccess(ApiResult<FacePayState> result) {

                // Only a non-null success payload is patched; a null payload is forwarded to
                // payState as null.
                result.onSuccess(payState1 -> {
                    if (payState1 != null) {
                        if(payState1.amountLimit == null) {
                            payState1.amountLimit = new HundunAmount(new BigDecimal(0), "AED");
                        }
                    }

                    payState.engulf(payState1);
                });
                result.onError(e -> {
                    FacePayState facePayState = new FacePayState();
                    facePayState.openFlag = false;
                    facePayState.amountLimit = new HundunAmount(new BigDecimal(0), "AED");
                    payState.engulf(facePayState);
                });
            }

            // Reached when doInBackground throws rather than returning an error result; it builds
            // the same closed, zero-limit fallback as the onError branch.
            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                FacePayState facePayState = new FacePayState();
                facePayState.openFlag = false;
                facePayState.amountLimit = new HundunAmount(new BigDecimal(0), "AED");
                payState.engulf(facePayState);
            }
        });
    }

    /**
     * Closes face pay; the view gets onClose(true) on success, or onClose(false) followed by
     * onError with the same error.
     */
    public void close() {
        view.startLoading();
        BackendExecutor.submit(() -> {

            ApiResult<HundunVoid> result = HundunSDK.facePayApi.facePayClose();

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(data -> view.onClose(true));
                    result.onError(error -> {
                        view.onClose(false);
                        view.onError(error);
                    });
                }

            });
        });
    }

    /**
     * Starts opening face pay. With an identify hint, the ticket is saved and riskForOpen asks the
     * view for verification; without one, the reply's action chain runs right away.
     */
    public void open(Activity activity) {
        view.startLoading();
        BackendExecutor.submit(() -> {

            ApiResult<FacePayOpenApply> result = HundunSDK.facePayApi.facePayOpen();

            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    result.onSuccess(data -> {
                        if (data.identifyHint != null) {
                            identifyTicket = IdentifyTicket.with(data.identifyHint.identifyTicket);
                            view.riskForOpen(data.identifyHint);
                        } else {
                            // The chain is posted again to the UI queue, so it runs after the
                            // current callback returns.
                            UIExecutor.submit(() -> {
                                data.setAction(data1 -> {
                                            // The action's payload becomes a FacePayState by
                                            // serialising it to JSON and parsing it back with
                                            // Gson, which fills fields whose names match.
                                            view.onOpen(GsonUtils.fromJson(GsonUtils.toJson(data1),FacePayState.class));
                                        }).setRunUrl(url -> CapCtrl.processData(url)).setToastAbs(content -> {
                                            ToastUtils.showLong(content);
                                        }).setDialogAbs(getDialogAbs(activity))
                                        .execute();
                            });

                        }
                    });
                    result.onError(e -> view.onError(e));
                }

            });
        });
    }

    /**
     * Second step of opening: sends identifyTicket's value with the face image file id, and on
     * success shows the "face_pay_open_toast" string (default "Successful Enabled") before
     * reporting the new state through onOpen.
     */
    public void facePayOpenConfirm(Activity activity, FileID facePayFileID) {
        view.startLoading();
        BackendExecutor.submit(() -> {

            HundunSDK.facePayApi.facePayOpenConfirm(new FacePayConfirmReq(identifyTicket.value, facePayFileID.value))
                    .map(data -> {
                        UIExecutor.submit(() -> {
                            view.finishLoading();
                            data.setAction(data1 -> {
                                ToastUtils.showLong(StringResource.getStringByKey("face_pay_open_toast", "Successful Enabled"));
                                view.onOpen(GsonUtils.fromJson(GsonUtils.toJson(data1),FacePayState.class));
                            }).setRunUrl(redirectUrl -> {
                                CapCtrl.processData(redirectUrl);
                            }).setToastAbs(hundunToast -> {
                                ToastUtils.showLong(hundunToast);
                            }).setDialogAbs(getDialogAbs(activity)).execute();
                        });
                        return data;
                    }).onError(error -> UIExecutor.submit(() -> {
                        if (view != null) {
                            view.finishLoading();
                            view.onError(error);
                        }
                    }));
        });
    }

    /**
     * Adapts the SDK's dialog interface to DialogUtils: the setters record title, message and
     * buttons and return this for chaining, and show() builds and displays the dialog on the given
     * activity.
     */
    private DialogAbs getDialogAbs(Activity activity) {
        return new DialogAbs() {
            String title;
            String message;
            List<BtnView> btnViews;

            @Override
            public DialogAbs setTitle(String title) {
                this.title = title;
                return this;
            }

            @Override
            public DialogAbs setMessage(String message) {
                this.message = message;
                return this;
            }

            @Override
            public DialogAbs setRedirectView(List<BtnView> redirectViews) {
                this.btnViews = redirectViews;
                return this;
            }

            @Override
            public void show() {
                BtnView left = null;
                BtnView right = null;
                // Only the first two buttons are used: index 0 goes left and index 1 goes right,
                // and any further ones are ignored; for example, [A, B, C] gives left A and right
                // B.
                for (int i = 0; i < btnViews.size(); i++) {
                    if (i == 0) {
                        left = btnViews.get(0);
                    } else if (i == 1) {
                        right = btnViews.get(1);
                    }
                }
                // a single button is shown on the right side
                if (right == null) {
                    right = left;
                    left = null;
                }
                // Copied into effectively final locals because the click lambdas capture them;
                // each click runs that button's own execute.
                BtnView finalLeft = left;
                BtnView finalRight = right;
                DialogUtils.showDialog(activity, DialogUtils.getBaseViewBuilder(title, message, left == null ? null : left.viewName,
                        right == null ? null : right.viewName, v -> finalLeft.execute(),
                        v -> finalRight.execute()).build());

            }
        };
    }

    /**
     * Rechecks opening without sending a ticket, using the same action chain and success toast as
     * facePayOpenConfirm.
     */
    public void facePayOpenCheck(Activity activity) {
        view.startLoading();
        BackendExecutor.submit(() -> {

            HundunSDK.facePayApi.facePayOpenCheck()
                    .map(data -> {
                        UIExecutor.submit(() -> {
                            view.finishLoading();
                            data.setAction(data1 -> {
                                ToastUtils.showLong(StringResource.getStringByKey("face_pay_open_toast", "Successful Enabled"));
                                view.onOpen(GsonUtils.fromJson(GsonUtils.toJson(data1),FacePayState.class));
                            }).setRunUrl(redirectUrl -> {
                                CapCtrl.processData(redirectUrl);
                            }).setToastAbs(hundunToast -> {
                                ToastUtils.showLong(hundunToast);
                            })
                                    .setDialogAbs(getDialogAbs(activity))
                                    .execute();
                        });
                        return data;
                    }).onError(error -> {
                        UIExecutor.submit(() -> {
                            if (view != null) {
                                view.finishLoading();
                                view.onError(error);
                            }
                        });
                    });
        });

    }

    /**
     * Sends only the numeric amount; on success the view gets back the HundunAmount it passed in,
     * currency included, not a value read from the server.
     */
    public void facePayChangeAmountLimit(HundunAmount hundunAmount) {
        view.startLoading();
        BackendExecutor.submit(() -> {

            ApiResult<HundunVoid> result = HundunSDK.facePayApi.facePayChange(hundunAmount.amount);

            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    result.onSuccess(data -> view.changeAmountLimitSuccess(hundunAmount));
                    result.onError(error -> view.onError(error));
                }
            });
        });

    }




    /**
     * Callbacks arrive on the UI thread; startLoading and finishLoading bracket each instance
     * operation, and onError carries the server error.
     */
    public interface View {

        void startLoading();

        void finishLoading();

        void riskForOpen(IdentifyHint identifyHint);

        void onOpen(FacePayState facePayState);

        void onClose(boolean result);

        void changeAmountLimitSuccess(HundunAmount amountLimit);

        void onError(HundunError error);

    }

}
