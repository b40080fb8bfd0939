/*
 * Payment security settings screen that shows a server-driven page of switches for fingerprint,
 * face, balance-account lock and face pay. initView starts three asynchronous loads (FIDO support,
 * face pay state, SVA status); each sets its own ready flag and calls refreshUI, which installs
 * the page only once all three flags are true. When the page finishes loading, the switch views
 * are looked up, cached and bound to click callbacks. The balance-account lock flow goes from a
 * confirm dialog to an identity ticket query, then identity verification, then a lock or unlock
 * request. The filterId list, the cached views and the state flags are shared across these
 * callbacks.
 */
package com.evdatro.android.module.profile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.fido.FidoManager;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.sva.OperationType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.cms.view.widget.MeCellView;
import com.evdatro.android.module.cms.view.widget.SwitchBarView;
import com.evdatro.android.module.profile.view.event.OpenFidoEvent;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.FacePayPresenter;
import com.evdatro.android.profile.presenter.SvaLockPresenter;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.FeedbackEntranceView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment security settings screen.
 */
public class PayPaymentActivity extends BaseActivity implements SvaLockPresenter.View {
    private static final String TAG = "PayPaymentActivity";
    private static final String FACE_PAY = "facepay";
    public static final String FIDO_LINE = "fido_line";
    private static final String LOCK_BALANCE_ACCOUNT = "lock_balance_account";

    /**
     * Page item ids to keep off the page; initView seeds it with all four optional items, and the
     * FIDO and SVA results remove the ones the device or account supports.
     */
    private final List<String> filterId = new ArrayList<>();
    PaybyRecyclerView recycler;
    private GBaseTitle gbTitle;

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_payment_aty;
    }

    /**
     * Starts all three loads whose results refreshUI waits for; the order does not matter, since
     * each result only sets its own flag.
     */
    private void needUpdate() {
        requestFido();
        requestFacePay();
        svaLockPresenter.querySvaStatus();
    }

    private void requestFacePay() {
        // The callback sets facePayOK before refreshing, so this load no longer blocks the page
        // build.
        FacePayPresenter.requestFacePayState((facePayState) -> {
            facePayOK = true;
            isOpenFacePay = facePayState.openFlag;
            refreshUI();
        });
    }

    private void requestFido() {
        // The FIDO query is submitted to a background executor. Each supported type removes its
        // own item and the shared separator line, so the separator stays hidden only when neither
        // face nor finger is supported.
        BackendExecutor.submit(() -> fidoManager.isOpenFido((fidoResult) -> {

            if (fidoResult.isSupport(FidoType.FACE)) {
                filterId.remove("face");
                filterId.remove("fido_line");
            }
            if (fidoResult.isSupport(FidoType.FINGER)) {
                filterId.remove("finger");
                filterId.remove("fido_line");
            }
            fidoOk = true;
            refreshUI();
        }));

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter and FIDO manager must exist before needUpdate below, which uses both.
        svaLockPresenter = new SvaLockPresenter(new ApplicationService(),this);
        fidoManager = new FidoManager(this);
        gbTitle = (GBaseTitle) findViewById(R.id.gbTitle);
        entranceView = findViewById(R.id.feedback);
        recycler = findViewById(R.id.recycler);


        // These removals and additions happen on the same list object that is handed to
        // setFilterId on the next lines.
        filterId.add("finger");
        filterId.add("face");
        filterId.add(FIDO_LINE);
        filterId.add(LOCK_BALANCE_ACCOUNT);
        cmsDyn.setFilterId(filterId);

        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onFinishLoadCms() {
                // Posting to the recycler defers the binding until after the current work on the
                // UI thread, then looks up the page's views by id. The SVA switch is bound only
                // when showSva reported that the item is shown.
                recycler.post(() -> {
                    openFingerAndFace();
                    facePayManager();
                    if (isShowSva) {
                        lockSvaManager();
                    }
                });
            }

            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void unUpdate(ModelError e) {

            }
        });
        needUpdate();
        // Re-runs the FIDO query on the UI executor whenever an OpenFidoEvent is posted. The
        // subscription is kept in openFidoSubscribeId so onDestroy can stop it.
        openFidoSubscribeId = EVBus.getInstance().watchForever(OpenFidoEvent.class).trigger(value
                -> UIExecutor.submit(this::requestFido));

    }

    private boolean fidoOk;
    private boolean SvaOk;
    private boolean facePayOK;


    private LoadingDialog mLoadingDialog;

    private SubscriptionID openFidoSubscribeId;

    @Override
    protected void initData() {
        gbTitle.setTitle(StringResource.getStringByKey("/sdk/me/security/security", getString(R.string.pxr_sdk_payment_security)));
        // Optional extra that makes the page run one action on load: "OPEN_FACE_ID",
        // "OPEN_FINGER_ID" or "ACTIVE_SVA"; any other value, or none, does nothing.
        openSwitch = getIntent().getStringExtra("OPEN_SECURITY_SWITCH");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // facePay is non-null only after facePayManager found the face pay cell, so the state is
        // reloaded on return only when that cell is on the page.
        if (facePay != null) {
            requestFacePay();
        }

    }

    /**
     * Builds the page only once fido, SVA and face pay data have all loaded.
     */
    private void refreshUI() {
        // Any call after all three flags are set installs the page again, for example a repeat
        // FIDO query or the face pay reload in onRestart.
        if (fidoOk && SvaOk && facePayOK) {
            cmsDyn.install(recycler);
        }
    }


    SwitchBarView fingerSwitch;
    SwitchBarView faceSwitch;



    private String openSwitch;
    public void openFingerAndFace() {
        // The first call finds the switch view by id and attaches its click callback. Later calls
        // only sync the checked state from the latest FIDO result. A failed lookup or cast is
        // caught and leaves the switch null.
        if (fidoManager.fidoResult.isSupport(FidoType.FACE)) {
            if (faceSwitch == null) {
                try {
                    View faceView = cmsDyn.getView(recycler, "face");
                    if (faceView != null) {
                        faceSwitch = (SwitchBarView) faceView;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (faceSwitch != null) {
                    faceSwitch.setChecked(fidoManager.fidoResult.isOpen(FidoType.FACE));
                    faceSwitch.setOnSwitch(faceClick);
                }
            } else {
                faceSwitch.setChecked(fidoManager.fidoResult.isOpen(FidoType.FACE));
            }

            // With the "OPEN_FACE_ID" extra, enrollment starts at once. The callback sets the
            // switch to the opposite of the Boolean it receives, then closes the screen.
            if ("OPEN_FACE_ID".equals(openSwitch) && faceSwitch != null) {
                fidoManager.openFace(this, (aBoolean) -> {
                    faceSwitch.setChecked(!aBoolean);
                    finish();
                });
            }
        }

        if (fidoManager.fidoResult.isSupport(FidoType.FINGER)) {

            if (fingerSwitch == null) {
                try {
                    View fingerView = cmsDyn.getView(recycler, "finger");
                    if (fingerView != null) {
                        fingerSwitch = (SwitchBarView) fingerView;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fingerSwitch != null) {
                    fingerSwitch.setChecked(fidoManager.fidoResult.isOpen(FidoType.FINGER));
                    fingerSwitch.setOnSwitch(fingerClick);
                }
            } else {
                fingerSwitch.setChecked(fidoManager.fidoResult.isOpen(FidoType.FINGER));
            }

            if ("OPEN_FINGER_ID".equals(openSwitch) && fingerSwitch != null) {
                fidoManager.openFinger(this, (aBoolean) -> {
                    fingerSwitch.setChecked(!aBoolean);
                    finish();
                });
            }

        }

        // Only one description is set, chosen in order ALL, then FINGER, then FACE. Example: a
        // device supporting only FACE skips the first two branches and gets the face description.
        // If the chosen branch's switch is null, the method returns without setting any
        // description.
        if ((fingerSwitch != null || faceSwitch != null)) {

            if (fidoManager.fidoResult.isSupport(FidoType.ALL)) {
                if (fingerSwitch == null) return;
                fingerSwitch.setDesChange(StringResource.getStringByKey("security_settings_fingerprint_id_dec", R.string.pxr_sdk_fido_finger_enable_face_enable));
            } else if (fidoManager.fidoResult.isSupport(FidoType.FINGER)) {
                if (fingerSwitch == null) return;
                fingerSwitch.setDesChange(StringResource.getStringByKey("security_settings_fingerprint_id_dec", R.string.pxr_sdk_fido_finger_enable_face_disable));
            } else if (fidoManager.fidoResult.isSupport(FidoType.FACE)) {
                if (faceSwitch == null) return;
                faceSwitch.setDesChange(StringResource.getStringByKey("security_settings_face_id_dec", R.string.pxr_sdk_fido_finger_disable_face_enable));
            }

        }

    }

    CommonDialog blockDialog;

    /**
     * The cancel callback does nothing; confirming asks the presenter for an identity ticket for
     * an unlock.
     */
    private void showReActiveDialog() {
        DialogUtils.showDialog(mContext,
                StringResource.getStringByKey("fab_activate_your_pay_by", "Do you want to reactivate your balance account?"),
                StringResource.getStringByKey("wallet_fab_cancel", "Cancel"), StringResource.getStringByKey("wallet_fab_ok", "Yes"), true, v -> {

                }, v -> {
                    svaLockPresenter.identityItemQuery(OperationType.UNLOCK);
                });
    }

    private void showBlockDialog() {
        // The dialog is built once and reused on later calls. Confirming dismisses it and requests
        // an identity ticket for a lock; cancel only closes it.
        if (blockDialog == null) {
            blockDialog = new CommonDialog(this)
                    .setCustomTitle(
                            StringResource.getStringByKey("wallet_fab_dialog_title_block", "Do you want to lock your balance account?")
                    )
                    .setCustomMessage(
                            StringResource.getStringByKey("wallet_fab_dialog_msg_block", "Balance payments will not be available if your balance account is locked.")
                    )
                    .setLeft(
                            StringResource.getStringByKey("wallet_fab_cancel", "Cancel"))
                    .setRight(
                            StringResource.getStringByKey("wallet_fab_ok", "Yes"))
                    .setRightClickListener(view1 -> {
                        blockDialog.dismiss();
                        // fetch the identify ticket before verifying the user
                        svaLockPresenter.identityItemQuery(OperationType.LOCK);
                    })
            ;
        }

        blockDialog.show();
    }


    SvaLockPresenter svaLockPresenter;

    private void lockSvaManager() {
        // Same cache-then-sync pattern as the FIDO switches, using the SVA lock state that showSva
        // or svaLockResult stored.
        if (lockSwitch == null) {
            try {
                View view = cmsDyn.getView(recycler, LOCK_BALANCE_ACCOUNT);
                if (view != null) {
                    lockSwitch = (SwitchBarView) view;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lockSwitch != null) {
                lockSwitch.setChecked(this.isSvaLock);
                lockSwitch.setOnSwitch(lockClick);
            }
        } else {
            lockSwitch.setChecked(this.isSvaLock);
        }
        if ("ACTIVE_SVA".equals(openSwitch) && lockSwitch != null) {
            showReActiveDialog();
        }
    }

    /**
     * A true value from the switch leads to the reactivate dialog, and false leads to the lock
     * dialog.
     */
    Satan<Boolean> lockClick = aBoolean -> {
        if (aBoolean) {
            showReActiveDialog();
        } else {
            showBlockDialog();
        }
    };


    /**
     * When true, the user must confirm in a dialog before fingerprint is closed, and fast repeat
     * clicks are ignored. When false, enrollment starts directly. The close callback sets the
     * switch to the opposite of its result; the open callback sets it to the result itself.
     */
    Satan<Boolean> fingerClick = aBoolean -> {
        if (aBoolean) {
            DialogUtils.showDialog(this,
                    StringResource.getStringByKey("/sdk/me/security/fido_close_finger", R.string.pxr_sdk_fido_close_finger),
                    StringResource.getStringByKey("/sdk/me/security/dialog_cancel", getString(R.string.pxr_sdk_country_code_dialog_cancel)),
                    StringResource.getStringByKey("/sdk/me/security/disable", getString(R.string.pxr_sdk_disable)), true, null, v -> {
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        PayPaymentActivity.this.fidoManager.closeFinger(PayPaymentActivity.this, new Satan<Boolean>() {
                            @Override
                            public void engulf(Boolean aBoolean) {
                                fingerSwitch.setChecked(!aBoolean);
                            }
                        });
                    });
        } else {
            PayPaymentActivity.this.fidoManager.openFinger(PayPaymentActivity.this, new Satan<Boolean>() {
                @Override
                public void engulf(Boolean aBoolean) {
                    fingerSwitch.setChecked(aBoolean);
                }
            });
        }
    };


    /**
     * Mirrors fingerClick for face: a confirm dialog guards closing, and opening starts directly,
     * with the same inverted and direct switch updates.
     */
    Satan<Boolean> faceClick = aBoolean -> {
        if (aBoolean) {
            DialogUtils.showDialog(PayPaymentActivity.this,
                    StringResource.getStringByKey("/sdk/me/security/fido_close_face", R.string.pxr_sdk_fido_close_face),
                    StringResource.getStringByKey("/sdk/me/security/dialog_cancel", R.string.pxr_sdk_country_code_dialog_cancel),
                    StringResource.getStringByKey("/sdk/me/security/disable", R.string.pxr_sdk_disable), true, null, v -> {
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        PayPaymentActivity.this.fidoManager.closeFace(PayPaymentActivity.this, new Satan<Boolean>() {
                            @Override
                            public void engulf(Boolean aBoolean) {
                                faceSwitch.setChecked(!aBoolean);
                            }
                        });
                    });
        } else {
            PayPaymentActivity.this.fidoManager.openFace(PayPaymentActivity.this, new Satan<Boolean>() {
                @Override
                public void engulf(Boolean aBoolean) {
                    faceSwitch.setChecked(aBoolean);
                }
            });
        }
    };


    MeCellView facePay;

    private boolean isOpenFacePay;

    void facePayManager() {
        try {
            // If the page has no face pay cell, facePayOK is set true; a failed lookup or cast is
            // caught and leaves facePay as it was.
            View view = cmsDyn.getView(recycler, "facepay");
            if (view != null) {
                facePay = (MeCellView) view;
            } else {
                facePayOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (facePay != null) {
            // The red dot is shown while face pay is off.
            facePay.updateRedPoint(!isOpenFacePay);
        }

        if (facePay != null) {
            if (isOpenFacePay) {
                // The replace turns each literal backslash-n pair in the fetched text into a real
                // line break.
                facePay.setDesChange(StringResource.getStringByKey("face_pay_switch_open", "Activated, you can use facial recognition to pay directly when you make a payment, remember to take off the mask.").replace("\\n", "\n"));
            } else {
                facePay.setDesChange(StringResource.getStringByKey("face_pay_switch_close", "Once enabled, you can complete the payment in-store by scanning your face, don't need to take out mobile phone.").replace("\\n", "\n"));
            }

        }
    }

    private FeedbackEntranceView entranceView;


    @Override
    public void startLoading() {
        // The loading dialog is created on first use and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void showSva(boolean isShow, boolean isLock) {
        // Marks SVA as loaded. The lock item is removed from filterId when it should be shown, and
        // added back only if absent, so the list never holds it twice.
        SvaOk = true;
        isSvaLock = isLock;
        isShowSva = isShow;
        if (isShow) {
            filterId.remove(LOCK_BALANCE_ACCOUNT);
        } else if (!filterId.contains(LOCK_BALANCE_ACCOUNT)) {
            filterId.add(LOCK_BALANCE_ACCOUNT);
        }
        refreshUI();
    }

    SwitchBarView lockSwitch;
    private boolean isSvaLock;
    private boolean isShowSva;

    @Override
    public void svaLockResult(boolean isLock) {
        // Stores the new state even when the switch is not yet bound, so a later lockSvaManager
        // call shows it.
        this.isSvaLock = isLock;
        if (lockSwitch != null) {
            lockSwitch.setChecked(isLock);
        }
    }


    FidoManager fidoManager;

    @Override
    public void identityQuerySuccess(IdentifyHint identifyHint) {
        // After identity verification passes, the switch's current checked state picks the
        // request: checked leads to unlock, unchecked to lock, and both use the ticket from
        // identifyHint. A reject result shows its message; other results do nothing. lockSwitch
        // must already be bound when this runs.
        HundunSDK.identifyApi.launch(IdentifyEventType.SVA_ACTIVE, identifyHint, (result) -> {
            if (result.result == IdentifyResultType.pass) {
                if (lockSwitch.isChecked()) {
                    svaLockPresenter.unLockSva(identifyHint.identifyTicket);
                } else {
                    svaLockPresenter.lockSva(identifyHint.identifyTicket);
                }
            } else if (result.result == IdentifyResultType.reject) {
                ToastUtils.showLong(result.message);
            }
        });
    }


    @Override
    public void onError(HundunError e) {
        // Every presenter error is shown in a dialog, and then the feedback entrance is updated.
        DialogUtils.showDialog(this, e.show());
        updateEntranceView(e);
    }

    public void updateEntranceView(HundunError e) {
        android.util.Log.e(TAG, "updateEntranceView: " + e.toString());
        // Only this code shows the report-issue entrance; any other code hides it. A click
        // listener is set only when a risk URL is present, so a listener from an earlier call
        // stays otherwise.
        if ("91001".equalsIgnoreCase(e.getCode())) {
            if (!TextUtils.isEmpty(e.getRiskUrl())) {
                entranceView.setClickListener((view) -> {
                    CapCtrl.processDataWithTrust(e.getRiskUrl());
                });
            }
            entranceView.setVisibility(View.VISIBLE);
            String storyEntrance = StringResource.getStringByKey("text_report_issue", R.string.text_report_issue);
            entranceView.setText(storyEntrance);
        } else {
            entranceView.setVisibility(View.GONE);
        }
    }

    public void updateEntranceView(ModelError e) {
        Log.e(TAG, "updateEntranceView: " + e.toString());
        // Same rule as the HundunError overload, but the risk URL comes from an optional value on
        // the model error; when it is empty, no listener is set.
        if ("91001".equalsIgnoreCase(e.code)) {
            e.riskUrl.foreach((riskUrl) -> {
                entranceView.setClickListener((view) -> {
                    CapCtrl.processDataWithTrust(riskUrl.riskReportUrl);
                });
            });
            entranceView.setVisibility(View.VISIBLE);
            String storyEntrance = StringResource.getStringByKey("text_report_issue", R.string.text_report_issue);
            entranceView.setText(storyEntrance);
        } else {
            entranceView.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the page key and protocol version when the activity is constructed, so it is
     * ready before initView sets its filter and callbacks.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("security_settings"), PageProtocolVersion.with("1.0.0"));

    @Override
    protected void onDestroy() {
        // Stops the event bus watch started in initView so requestFido is not called after the
        // activity is destroyed.
        if (openFidoSubscribeId != null) {
            EVBus.getInstance().stopWatch(openFidoSubscribeId);
        }
        super.onDestroy();
    }
}
