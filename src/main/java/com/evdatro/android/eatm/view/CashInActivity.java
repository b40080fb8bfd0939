/*
 * Runs the cash-in flow in one activity. Each onResume shows a loading dialog and starts
 * EatmApi.inst.showCashIn on an IO thread. Every command that call reports is posted to the UI
 * thread: CREATE and PAYING swap a fragment into the container, while SUCCESS and CLOSED open the
 * order detail screen and close this one. onPause calls stopShowCashIn, so leaving and returning
 * starts a new flow and builds new pages. Hosted fragments call the public order handlers, which
 * act only when globalId or bean is set.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.hundun.dto.eatm.CashOrderItemBean;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class CashInActivity extends BaseActivity {
    private FrameLayout cashInContainer;

    /**
     * Holds a new instance after each CREATE command; any earlier instance is dropped when
     * swapCashInPage replaces it.
     */
    CashInCodeFragment cashInCodeFragment;


    CashInScannedFragment cashInScannedFragment;

    /**
     * Tag of the fragment most recently committed by swapCashInPage.
     */
    private String selectedFragmentFlag;


    /**
     * Set by initCashInCodePage; the cancel and reject handlers do nothing while it is null or
     * empty.
     */
    private String globalId;

    /**
     * Order handed to the detail screen when the confirm page times out; while null, the time-out
     * only logs.
     */
    private CashOrderItemBean bean;

    /**
     * Shared by showLoading and dismissLoading; null whenever no dialog is showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cashin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashInContainer = findViewById(R.id.cash_in_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the command stream on every return to the foreground, to pair with the stop in
        // onPause.
        showCashIn();
    }


    /**
     * The callback passed to showCashIn can fire several times, once per command. Each command is
     * posted to the UI thread because fragment transactions and dialogs must run there. onSuccess
     * receives the final ApiResult of the call.
     */
    private void showCashIn() {
        showLoading();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                // each command of the cash-in flow switches the shown page on the UI thread
                return EatmApi.inst.showCashIn(cashInCommand -> {
                    ThreadUtils.runOnUiThread(() -> {
                        // A new Bundle is built for every command, but only CREATE fills it.
                        Bundle bundle = new Bundle();
                        switch (cashInCommand) {
                            case CREATE:
                                // The CREATE payload is the QR text. It is stored under
                                // "cash_in_qr_code", which CashInCodeFragment.initData reads to
                                // draw the code.
                                String cashInQrCode = cashInCommand.getValue(String.class);
                                cashInCodeFragment = new CashInCodeFragment();
                                bundle.putString("cash_in_qr_code", cashInQrCode);
                                swapCashInPage(cashInCodeFragment, "cashInCodePage", bundle);
                                break;
                            case PAYING:
                                cashInScannedFragment = new CashInScannedFragment();
                                swapCashInPage(cashInScannedFragment, "cashInScannedPage", null);
                                break;
                            case SUCCESS:
                            case CLOSED:
                                // SUCCESS and CLOSED both carry the order bean and end this
                                // activity through jumpToCashOrderDetailPage.
                                CashOrderItemBean bean = cashInCommand.getValue(CashOrderItemBean.class);
                                CashInActivity.this.jumpToCashOrderDetailPage(bean);
                                break;
                        }
                        // Closes the dialog opened by showCashIn once the first command arrives.
                        // Later calls do nothing because dismissLoading nulls the field.
                        dismissLoading();
                    });
                });
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> cashInCommandApiResult) {
                // The toast and finish run only when the result is an error; dismissLoading below
                // runs either way.
                cashInCommandApiResult.onError(hundunError -> {
                    ToastUtils.showLong(hundunError.show());
                    finish();
                });
                dismissLoading();
            }
        });
    }

    @Override
    public void onPause() {
        // The stream is stopped before super.onPause so no command swaps pages while the activity
        // is leaving.
        EatmApi.inst.stopShowCashIn();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initData() {

    }



    public void onCashInOrderCancel() {
        // Does nothing until globalId is set; otherwise it shows the same cancel dialog as a
        // reject.
        if (!TextUtils.isEmpty(globalId)) {
            Log.d(TAG, "cashInCancel globalId:" + globalId);
            showCancelDialog();
        }
    }

    public void onCashInOrderReject() {
        if (!TextUtils.isEmpty(globalId)) {
            Log.d(TAG, "cashInCancel globalId:" + globalId);
            showCancelDialog();
        }
    }

    public void onCashInOrderConfirm() {
        if (!TextUtils.isEmpty(globalId)) {
            Log.d(TAG, "cashInCancel globalId:" + globalId);
        }
    }

    public void onCashInOrderTimeOut() {
        // Called by CashInConfirmFragment when its countdown ends.
        if(bean != null){
            jumpToCashOrderDetailPage(bean);
        }else {
            Log.d(TAG, "onCashInOrderTimeOut : bean is null!");
        }
    }

    /**
     * Reuses the existing dialog if one is showing. Making it non-cancelable keeps back presses
     * from closing it while a command is pending.
     */
    public void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.showDialog();
    }

    public void dismissLoading(){
        if(loadingDialog != null){
            // Nulling the field makes repeated dismiss calls harmless and makes the next
            // showLoading build a new dialog.
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    private void swapCashInPage(Fragment cashInFragment, String fragmentTag, Bundle bundle) {
        // Arguments are attached before the transaction, because the new fragment reads them in
        // its initData.
        if(bundle != null){
            cashInFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment the container held, so only one cash-in page exists at
        // a time.
        fragmentManager.beginTransaction().replace(R.id.cash_in_container, cashInFragment, fragmentTag).commit();
        selectedFragmentFlag = fragmentTag;
    }



    private void jumpToCashOrderDetailPage(CashOrderItemBean bean) {
        Log.d(TAG, "jumpToCashOrderDetailPage");
        Intent intent = new Intent(this, CashOrderDetailActivity.class);
        // Opens the detail screen in its done state for a cash-in order. finish() then removes
        // this activity, so pressing back does not return to it.
        intent.putExtra("intent_cash_orders_show_done", true);
        intent.putExtra("intent_cash_orders_type", "cashin");
        intent.putExtra("intent_data", bean);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void showCancelDialog() {
        // Each text is looked up by a StringResource key, falling back to the app's local string
        // resource.
        DialogUtils.showDialog(mContext, StringResource.getStringByKey("PXRP_CashIn_CancelOrder", getString(R.string.e_atm_cash_in_cancel_notify)),
                StringResource.getStringByKey("/sdk/transfer/receive/btnYes", mContext.getString(R.string.e_atm_btn_yes)),
                StringResource.getStringByKey("/sdk/transfer/receive/btnNo", mContext.getString(R.string.e_atm_btn_no)),
                true, v -> {
                },
                v -> {
                });
    }

    /**
     * Stores globalId for the order handlers, then shows a new code page with that id in its
     * arguments.
     */
    private void initCashInCodePage(String globalId) {
        this.globalId = globalId;
        cashInCodeFragment = new CashInCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_globalId", globalId);
        swapCashInPage(cashInCodeFragment, "cashInCodePage", bundle);
    }
}
