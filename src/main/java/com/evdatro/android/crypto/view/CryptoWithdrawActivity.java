/*
 * Drives a crypto withdrawal screen. The starting intent names a coin, the presenter loads the
 * trade limits into a coin picker, and picking a coin hands its asset code to the edit view. When
 * the edit view reports a request, a confirm dialog that is built once shows the address, amount,
 * fee and received amount, and confirming sends the stored pending request through the presenter.
 * A submit result either carries an order, which opens the progress screen, or an identity hint,
 * which launches identity verification and, on pass, asks the presenter to confirm with the hint's
 * ticket. A KYC check runs on every resume and shows or hides a banner that routes to the KYC
 * flow.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.WithdrawSubmitPresenter;
import com.evdatro.android.crypto.view.adapter.OptionalViewAdapter;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.crypto.view.widget.optional.CryptoOptionalView;
import com.evdatro.android.crypto.view.widget.withdrawedit.OnWithdrawEditListener;
import com.evdatro.android.crypto.view.widget.withdrawedit.WithDrawEditView;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitResult;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现的页面
 */
public class CryptoWithdrawActivity extends BaseActivity implements WithdrawSubmitPresenter.WithdrawSubmitView, OptionalViewAdapter.OnItemClickListener, OnWithdrawEditListener {
	public static final String TAG = "CryptoWithdrawActivity";
	/**
	 * Intent extra key that startWithdraw writes and initData reads back for the coin code.
	 */
	private static final String COIN = "coin";
	private GBaseTitle title;
	/**
	 * Opens this screen for one coin; initData reads the code back under COIN.
	 */
	public static void startWithdraw(Context context,String code) {
		Intent intent = new Intent(context, CryptoWithdrawActivity.class);
		intent.putExtra(COIN,code);
		context.startActivity(intent);
	}
	private WithdrawSubmitPresenter presenter;
	/**
	 * "unknow" is the placeholder that onQueryAssetCodeListSuccess checks to preselect nothing.
	 * initData overwrites it with the intent extra, which is null when the extra was not given.
	 */
	private String coinCode = "unknow";
	private List<TradeLimit> list = new ArrayList<>();
    private CryptoOptionalView cryptoOptionalView;
    private LinearLayout layout_empty_network;
    private TextView tv_crypto_empty_network;
    private WithDrawEditView withDrawEditView;
    
    public OnWithdrawEditListener listener;
    
	@Override
	protected int setResLayoutId() {
		return R.layout.layout_crypto_withdraw;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		title = findViewById(R.id.crypto_title_withdraw);
		cryptoOptionalView = findViewById(R.id.crypto_coin_list_withdraw);
		withDrawEditView = findViewById(R.id.crypto_withdraw_edit_view);
		// The edit view and the empty-network layout both start hidden; onSwitchLayout later makes
		// exactly one of them visible.
		withDrawEditView.setVisibility(View.GONE);
		title.setTitle(StringResource.getStringByKey("crypto_text_withdraw",R.string.crypto_text_withdraw));
		layout_empty_network = findViewById(R.id.layout_empty_network);
		layout_empty_network.setVisibility(View.GONE);

		kycLimitTv = findViewById(R.id.pcs_kyc_limit_tv);
		layout_kyc = findViewById(R.id.layout_kyc);

		// A banner click routes somewhere only after a TIPS result has stored a checkRouting (see
		// toKyc).
		layout_kyc.setOnClickListener(v -> toKyc());
		tv_crypto_empty_network = findViewById(R.id.tv_crypto_empty_network);
		tv_crypto_empty_network.setText(StringResource.getStringByKey("crypto_withdraw_network_empty",R.string.crypto_withdraw_network_empty));
		// The presenter gets this activity as its view and answers through the WithdrawSubmitView
		// callbacks below.
		presenter = new WithdrawSubmitPresenter(this);
		
		cryptoOptionalView.setOnItemClickListener(this);
		withDrawEditView.setOnWithdrawEditListener(this);
	}

	@Override
	protected void initData() {
		coinCode = getIntent().getStringExtra(COIN);

		// The list is cleared before the query; a successful query replaces it with the response
		// data.
		list.clear();
		presenter.queryAssetCodeList();
	}

	@Override
	public void showLoading() {
		LoadingDialog.showLoading(this, "",false);
	}

	@Override
	public void dismissLoading() {
		LoadingDialog.finishLoading();
	}

	private CheckRouting checkRouting = null;
	private RelativeLayout layout_kyc;
	private TextView kycLimitTv;
	/**
	 * Asks the KYC API about the C_WITHDRAW scene. PASS hides the banner, TIPS stores the routing
	 * and shows its tips in the banner, and REJECT shows a dialog with the tips. Any other status
	 * only closes the loading dialog.
	 */
	private void initKyc() {
		LoadingDialog.showLoading(this, null, true);
		ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.with("C_WITHDRAW"), new OnCheck() {
			@Override
			public void onCheckResult(CheckResult checkResult) {
				LoadingDialog.finishLoading();
				if (checkResult.checkStatus == CheckStatus.PASS) {
					layout_kyc.setVisibility(View.GONE);
				} else if (checkResult.checkStatus == CheckStatus.TIPS) {
					// Kept so a later banner click in toKyc can route with this key.
					checkRouting = checkResult.checkRouting;
					kycLimitTv.setText(checkResult.checkRouting.tips);
					layout_kyc.setVisibility(View.VISIBLE);
				} else if (checkResult.checkStatus == CheckStatus.REJECT) {
					DialogUtils.showDialog(CryptoWithdrawActivity.this, checkResult.checkRouting.tips);
				}
			}
		});
	}

	/**
	 * Fires a route event built from the stored routing key. Its callback hides the banner when
	 * the boolean is true and shows it otherwise. Nothing happens before a TIPS result.
	 */
	private void toKyc() {
		if (checkRouting != null) {
			RouteEvents events = new RouteEvents(checkRouting.routingKey);
			events.setCallback((b, s) -> layout_kyc.setVisibility(b ? View.GONE : View.VISIBLE));
			EventDistribution.runEvents(events);
		}
	}

	@Override
	public void onQueryAssetCodeListFail(HundunError error) {
		// The toast appears only when the error has non-empty display text.
		if (!TextUtils.isEmpty(error.show())) {
			ToastUtils.showLong(error.show());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so the banner is refreshed each time the screen comes
		// back to the front.
		initKyc();
	}

	@Override
	public void onQueryAssetCodeListSuccess(ListTradeLimitResp listTradeLimitRsp) {
		Log.e(TAG,"onQueryAssetCodeListSuccess, assetCode: " + coinCode);
		// A null response leaves the picker unchanged. Otherwise the list is replaced and coinCode
		// is preselected, unless it is still the placeholder, in which case "" is passed.
		if(listTradeLimitRsp != null){
			list = listTradeLimitRsp.getData();
			if(TextUtils.equals(coinCode,"unknow")){
                cryptoOptionalView.setData(list,"");
            }else{
                cryptoOptionalView.setData(list,coinCode);
            }
		}
	}

	@Override
	public void onSubmitWithdrawSuccess(WithdrawSubmitResult withdrawSubmitResult) {
		// Both the edit view button and the dialog button are enabled again. btn_withdraw_confirm
		// is assigned only in showWithdrawDialog, so this callback relies on the dialog having
		// been built.
		withDrawEditView.enableWithdrawBtn(true);
		btn_withdraw_confirm.setEnabled(true);
		// An order means the submission is complete: the dialog closes and the progress screen
		// opens. Without an order, identity verification starts with the returned hint.
		if(withdrawSubmitResult.order !=null){
			dismissConfirmDialog();
			CryptoWithdrawDetailInfo order = withdrawSubmitResult.order;
			CryptoWithdrawProgressAct.start(this, order);
		}else{
			Log.e(TAG, "onSubmitWithdrawSuccess: 开启核身");
			
			// Only a pass result calls confirmWithdraw with the hint's ticket. Any other result
			// leaves the dialog open with its button enabled.
			IdentifyApi.inst.launch(IdentifyEventType.PAYMENT,
																					withdrawSubmitResult.identifyHint,
																					identifyResult -> {
																						if (identifyResult.result
																								== IdentifyResultType.pass) {
																							
																							presenter.confirmWithdraw(
																									withdrawSubmitResult.identifyHint.identifyTicket);
																						}
																					});
		}
		
	}

	@Override
	public void onSubmitWithdrawFail(HundunError error) {
		// The dialog stays open so the same pending request can be submitted again.
		withDrawEditView.enableWithdrawBtn(true);
		btn_withdraw_confirm.setEnabled(true);
		showToast(error);
	}

	@Override
	public void onConfirmWithdrawSuccess(CryptoWithdrawDetailInfo cryptoWithdrawDetailInfo) {
		withDrawEditView.enableWithdrawBtn(true);
		// The dialog closes before the progress screen opens for the confirmed order.
		dismissConfirmDialog();
		CryptoWithdrawProgressAct.start(this, cryptoWithdrawDetailInfo);
	}

	@Override
	public void onConfirmWithdrawFail(HundunError error) {
		withDrawEditView.enableWithdrawBtn(true);
		// Unlike a submit failure, a confirm failure also closes the dialog.
		dismissConfirmDialog();
		showToast(error);
	}
	/**
	 * Shows the error only when its message is present.
	 */
	public void showToast(HundunError error) {
		if(error.message.isSome()) {
			Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onItemClick(View view, int postion, TradeLimit tradeLimit) {
		// Hands the chosen asset code to the edit view, whose listener calls come back to
		// onWithdrawClick and onSwitchLayout below.
		withDrawEditView.initViewByAssetCode(tradeLimit.getAssetCode());
	}
	
	@Override
	public void onAllClick() {
		
	}
	
	@Override
	public void onWithdrawClick(WithdrawSubmitRequest withdrawSubmitRequest) {
		showWithdrawDialog(this, withdrawSubmitRequest);
	}
	
	@Override
	public void onSwitchLayout(boolean isShow) {
		// True shows the empty-network message and hides the edit view; false does the reverse.
		Log.e(TAG, "onSwitchLayout: " +isShow );
		if(isShow){
			layout_empty_network.setVisibility(View.VISIBLE);
			withDrawEditView.setVisibility(View.GONE);
		}else{
			layout_empty_network.setVisibility(View.GONE);
			withDrawEditView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Built on the first showWithdrawDialog call and reused afterwards. The four info views and
	 * the confirm button below belong to it and stay null until then.
	 */
	private DialogPlus withdrawDialog = null;
	private OrderDetailInfoView address;
	private OrderDetailInfoView amount;
	private OrderDetailInfoView fee;
	private OrderDetailInfoView receiveAmount;
	private Button btn_withdraw_confirm;
	// request currently shown in the confirm dialog
	private WithdrawSubmitRequest pendingRequest;
	
	public void dismissConfirmDialog() {
		if (withdrawDialog != null && withdrawDialog.isShowing()) {
			withdrawDialog.dismiss();
		}
	}
	
	public void showConfirmDialog() {
		// Shows the dialog only when it exists and is hidden.
		if (withdrawDialog != null && !withdrawDialog.isShowing()) {
			withdrawDialog.show();
		}
	}
	
	public void showWithdrawDialog(Context context, WithdrawSubmitRequest withdrawSubmitRequest) {
		// Stored before the dialog is built. The confirm click listener is created only once, so
		// it reads this field to submit the latest request rather than the first one.
		pendingRequest = withdrawSubmitRequest;
		if (withdrawDialog == null) {
			ViewHolder viewHolder = new ViewHolder(R.layout.layout_withdraw_dialog_confirm);
			withdrawDialog = DialogPlus.newDialog(context)
					.setContentHolder(viewHolder)
					.setShowTitle(false)
					.setOnClickListener(null)
					.create();
			View contentHolderView = viewHolder.getInflatedView();
			GBaseTitle title = contentHolderView.findViewById(R.id.pcs_title);
			title.removeStatusBarHeight();
			address = contentHolderView.findViewById(R.id.crypto_withdraw_address);
			amount = contentHolderView.findViewById(R.id.crypto_withdraw_amount);
			fee = contentHolderView.findViewById(R.id.crypto_withdraw_fee);
			receiveAmount = contentHolderView.findViewById(R.id.crypto_withdraw_receive_amount);
			
			// Key labels are set to bold, the main text color and 14sp; the received-amount value
			// is also bold.
			receiveAmount.getKey().setTypeface(Typeface.DEFAULT_BOLD);
			receiveAmount.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
			address.getKey().setTypeface(Typeface.DEFAULT_BOLD);
			address.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
			address.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			amount.getKey().setTypeface(Typeface.DEFAULT_BOLD);
			amount.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
			amount.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			fee.getKey().setTypeface(Typeface.DEFAULT_BOLD);
			fee.getKey().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
			fee.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			receiveAmount.getValue().setTypeface(Typeface.DEFAULT_BOLD);
			receiveAmount.getValue().setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
			receiveAmount.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			
			btn_withdraw_confirm = contentHolderView.findViewById(R.id.btn_withdraw_confirm);
			btn_withdraw_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Rapid repeat clicks are ignored. Otherwise the request is submitted and the
					// button stays disabled until a submit callback enables it again.
					if (CheckClickUtil.isFastClick()) {
						return;
					}
					presenter.applyWithdraw(pendingRequest);
					btn_withdraw_confirm.setEnabled(false);
				}
			});
			title.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissConfirmDialog();
				}
			});
			
		}
		
		// Runs on every call, so a reused dialog always shows the current request's address and
		// amounts.
		address.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_address",
				R.string.crypto_result_withdraw_address), withdrawSubmitRequest.address, false));
		// Each amount is formatted with formatHint and then joined with its currency by ArMoney.
		amount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_amount",
				R.string.crypto_result_withdraw_amount),
				CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(withdrawSubmitRequest.amount.amount), withdrawSubmitRequest.amount.currency), false));
		fee.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_fee", R.string.crypto_result_withdraw_fee),
				CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(withdrawSubmitRequest.expectedWithdrawFee.amount), withdrawSubmitRequest.expectedWithdrawFee.currency),
				false));
		receiveAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_receive",
				R.string.crypto_result_withdraw_receive),
				CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(withdrawSubmitRequest.expectedReceivedAmount.amount), withdrawSubmitRequest.expectedReceivedAmount.currency),
				false));
		// If the dialog is already showing, only its rows are refreshed.
		showConfirmDialog();
	}
}
