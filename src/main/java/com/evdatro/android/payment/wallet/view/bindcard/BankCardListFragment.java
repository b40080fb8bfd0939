/*
 * Lists the user's bound cards and lets them add or delete one. Every onResume queries the list on
 * an IO thread, stores the KYC flag, bind scene and channel environment in fields, rebuilds the
 * adapter, and chooses between the list and the empty state. Adding a card works only for PAY_CARD
 * and goes to either a hosted session-pay page or the cashdesk bind flow. Deleting runs unbind, an
 * identity check and a second unbind call when the server asks for them, and then refreshes the
 * list.
 */
package com.evdatro.android.payment.wallet.view.bindcard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.callback.IdentifyCallback;
import com.evdatro.android.hundun.dto.bindcard.BindCardId;
import com.evdatro.android.hundun.dto.bindcard.BindCardManager;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindAdvance;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindAdvanceRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindResponse;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.countly.WalletBuryingPoint;
import com.evdatro.android.payment.wallet.view.viewholder.NyuCardHolder;
import com.evdatro.android.payment.wallet.view.viewholder.PayBankCardHolder;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.listener.OnItemClickListener;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class BankCardListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are the values the cardType argument is compared with. onClick acts only when the type
     * is PAY_CARD.
     */
    public static final int PAY_CARD = 1;
    public static final int WITHDRAW_CARD = 2;
    private PaybyIconfontTextView tvArrow, tvPlusIcon;
    private TextView tvAddCard, tvEmpty, tvEmptyHint, tvPci, tvPci2;
    private LinearLayout llEmpty, llFundLimitation, llFundLimitation2;
    private PaybyRecyclerView rvCards;
    private PaybyRecyclerAdapter adapter;
    private boolean isViewCreated = false;
    private FrameLayout layoutRoot;
    private boolean kycVerified = false;
    /**
     * Both come from the last card-list response and stay null until it arrives. A tap on Add Card
     * before then takes the cashdesk branch, because TextUtils.isEmpty treats null as empty.
     */
    private String bindCardScene;
    private String channelEnv;

    @Override
    protected int getLayoutResId() {
        return R.layout.card_list_fragment;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        rlAddCard = root.findViewById(R.id.rl_add_card);
        layoutRoot = root.findViewById(R.id.layoutRoot);
        tvPlusIcon = root.findViewById(R.id.tv_plus_icon);
        tvAddCard = root.findViewById(R.id.tv_add_card);
        tvArrow = root.findViewById(R.id.tv_arrow);
        rvCards = root.findViewById(R.id.rv_cards);
        llEmpty = root.findViewById(R.id.ll_empty);
        tvEmpty = root.findViewById(R.id.tv_empty);
        tvEmptyHint = root.findViewById(R.id.tv_empty_hint);
        tvPci = root.findViewById(R.id.tv_pci);
        llFundLimitation2 = root.findViewById(R.id.ll_fund_limitation2);
        llFundLimitation = root.findViewById(R.id.ll_fund_limitation);
        tvPci2 = root.findViewById(R.id.tv_pci2);
        rlAddCard.setOnClickListener(this);

        // The recycler view owns its adapter, and this fragment only fills it. Cards are spaced
        // 8dp apart and the decoration is coloured transparent, so only a gap shows between them.
        adapter = rvCards.getAdapter();
        rvCards.getItemDecoration().setNeedDraw(0);
        rvCards.getItemDecoration().setItemOffsets(MeasureUtil.dip2px(8));
        rvCards.getItemDecoration().setColor(getResources().getColor(R.color.widget_transparent));
        isViewCreated = true;
        // Each label is looked up in StringResource by key, with the English text as a fallback.
        // Both PCI labels share one key because requestCardList leaves only one of the two footer
        // blocks visible.
        tvAddCard.setText(StringResource.getStringByKey("bind_card_add_card", "Add Card"));
        tvEmpty.setText(StringResource.getStringByKey("bind_card_empty", "Oops!  Currently no accounts exist."));
        tvEmptyHint.setText(StringResource.getStringByKey("bind_card_empty_hint", "Have a trail on our payment service"));
        tvPci.setText(StringResource.getStringByKey("bind_card_pci_hint", "Walletly use industry-standard encryption to protect your confidentiaility of cards."));
        tvPci2.setText(StringResource.getStringByKey("bind_card_pci_hint", "Walletly use industry-standard encryption to protect your confidentiaility of cards."));
        rlAddCard.setClipToOutline(true);
        rlAddCard.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the bind flow or the hosted page
        // shows the current cards.
        requestCardList();
    }

    @Override
    public void onClick(View v) {
        // cardType is set in initData. Any other value, including the default 0 when the argument
        // is missing, makes the tap do nothing.
        if (v.getId() == R.id.rl_add_card && cardType == PAY_CARD) {
            // Session-pay cards are added through the hosted page of the current server environment
            if (!TextUtils.isEmpty(bindCardScene) && bindCardScene.equalsIgnoreCase("SESSION_PAY")){
                // For SIM, UAT and PRODUCT, the matching hosted add-card page is passed to
                // CapCtrl.processData, with channelEnv from the last list response appended as a
                // query parameter. Any other environment value opens nothing.
                Env.findCurrentServerEnv().rightValue().foreach(env -> {
                    if (env == ServerEnv.SIM){
                        CapCtrl.processData("https://sim-cardpage.staging-host.example/bankcard/add-session-bank-card?channelEnv=" + channelEnv);
                    }else if (env == ServerEnv.UAT){
                        CapCtrl.processData("https://uat-cardpage.staging-host.example/bankcard/add-session-bank-card?channelEnv=" + channelEnv);
                    }else if (env == ServerEnv.PRODUCT){
                        CapCtrl.processData("https://cardpage.prod-host.example/bankcard/add-session-bank-card?channelEnv=" + channelEnv);
                    }
                });
            }else {
                // Scenes other than SESSION_PAY use the cashdesk bind flow, and its outcome comes
                // back through bindCardResult.
                ApiUtils.getApi(CashdeskApi.class).startBindCard(getActivity(), bindCardResult);
            }
        }
    }

    private int cardType;

    @Override
    protected void initData() {
        // A missing argument gives 0, which matches neither PAY_CARD nor WITHDRAW_CARD.
        cardType = getArguments().getInt("cardType", 0);
    }


    private RelativeLayout rlAddCard;
    /**
     * Receives the cashdesk bind outcome. It forwards the message to OauthApi.showOauthErrorDialog
     * and passes itself again as that dialog's callback.
     */
    EventDistribution.Callback bindCardResult = new EventDistribution.Callback() {
        @Override
        public void onResult(boolean success, String message) {
            ApiUtils.getApi(OauthApi.class).showOauthErrorDialog(getActivity(), message, bindCardResult);
        }
    };

    private void requestCardList() {
        // The query runs through ThreadUtils.executeByIo. The loading dialog is closed in the
        // task's onSuccess before the ApiResult is split into its success and error handlers.
        LoadingDialog.showLoading(getActivity(), null,false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardManager>>() {
            @Override
            public ApiResult<BindCardManager> doInBackground() throws Throwable {
                return HundunSDK.bindCardApi.queryCardList();
            }

            @Override
            public void onSuccess(ApiResult<BindCardManager> cardManagerResult) {
                LoadingDialog.finishLoading();
                cardManagerResult.onSuccess(cardManager -> {
                    // The comparison is case-insensitive and true for any status other than
                    // NON_KYC. For example, "KYC" gives true and "non_kyc" gives false.
                    kycVerified = !cardManager.kycStatus.equalsIgnoreCase("NON_KYC");
                    bindCardScene = cardManager.bindCardScene;
                    channelEnv = cardManager.channelEnv;
                    // The adapter is cleared before it is refilled, so each refresh replaces the
                    // list instead of appending to it. The single notifyDataSetChanged below
                    // redraws both the filled case and the empty case.
                    adapter.clearData();
                    if (cardManager.cardList != null && cardManager.cardList.size() > 0) {
                        // When cards exist, llFundLimitation2 is shown only as a provisional
                        // choice. The posted height check below settles which footer stays.
                        llFundLimitation2.setVisibility(View.VISIBLE);
                        llFundLimitation.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.GONE);
                        rvCards.setVisibility(View.VISIBLE);
                        for (BindCardManager.CardItem cardItem : cardManager.cardList) {
                            // Only a cardCategory that equals CAMPUS_CARD exactly (case-sensitive)
                            // gets NyuCardHolder, and every other card gets PayBankCardHolder.
                            // Both types share listener, which opens the action sheet.
                            if (TextUtils.equals(cardItem.cardCategory, "CAMPUS_CARD")) {
                                adapter.add(cardItem, NyuCardHolder.class, listener);
                            } else {
                                adapter.add(cardItem, PayBankCardHolder.class, listener);
                            }
                        }
                    } else {
                        // The two footer blocks keep their earlier visibility here until the
                        // posted check runs.
                        llEmpty.setVisibility(View.VISIBLE);
                        rvCards.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // The check is posted so that the heights are read after the recycler has been
                    // laid out with the new data. If the root is less than 40dp taller than the
                    // list, llFundLimitation is shown, and otherwise llFundLimitation2. For
                    // example, at density 2, 40dp is 80px: a 1600px root over a 1550px list leaves
                    // 50px, so llFundLimitation is shown.
                    rvCards.post(() -> {
                        if (layoutRoot.getHeight() - rvCards.getHeight() < MeasureUtil.dip2px(40)) {
                            llFundLimitation2.setVisibility(View.GONE);
                            llFundLimitation.setVisibility(View.VISIBLE);
                        } else {
                            llFundLimitation2.setVisibility(View.VISIBLE);
                            llFundLimitation.setVisibility(View.GONE);
                        }
                    });

                });
                // An error response has its show() text toasted, and the adapter and visibility
                // are left as they were.
                cardManagerResult.onError(__ -> {
                    ToastUtils.showLong(__.show());
                });
            }
        });
    }

    private OnItemClickListener listener = (view, position, item, payloads) -> {
        // The item is cast to String and used as the card id. The holders therefore have to pass
        // the card id string, because any other type throws ClassCastException on this cast.
        String cardId = (String) item;
        showActionDialog(cardId);
    };

    private void showActionDialog(String cardId) {
        // The bottom sheet has two choices. Position 0 opens transaction history, and any other
        // position (only 1 exists) asks the user to confirm the delete. The cancel listener is
        // empty, so cancelling adds nothing beyond what the dialog itself does.
        showBottomDialog(getActivity(),
                Arrays.asList(StringResource.getStringByKey("bind_card_transaction_history", "Transaction History"), StringResource.getStringByKey("bind_card_delete_card", "Delete the card")),
                StringResource.getStringByKey("PXRP_Common_Cancel", "Cancel"),
                new BaseRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(View view, int position) {
                        if (position == 0) {
                            // Opens the general transaction history through WalletApi, with no
                            // card-specific parameter.
                            ApiUtils.getApi(WalletApi.class).transactionHistory(getActivity());
                        } else {
                            // In the confirmation dialog, the first listener starts unBindCard and
                            // logs a card_home delete click. The second listener only logs a
                            // card_home delete_popup event.
                            DialogUtils.showDialog(getActivity(),
                                    DialogUtils.getBaseViewBuilder(null,
                                            StringResource.getStringByKey("bind_card_delete_card_confirm", "Confirm to delete this bank account!"),
                                            StringResource.getStringByKey("bind_card_delete", "DELETE"),
                                            getString(R.string.widget_cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    unBindCard(cardId);
                                                    WalletBuryingPoint.commonClickEvent("card_home", "delete");
                                                }
                                            }, (new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    WalletBuryingPoint.commonPopupEvent("card_home", "delete_popup");
                                                }
                                            })).build());
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Builds a cancelable bottom-style dialog from the given choice lines and cancel line and
     * returns the DialogPlus from DialogUtils.showDialog. showActionDialog ignores the returned
     * value.
     */
    public DialogPlus showBottomDialog(Context context,
                                       List<CharSequence> chooseLine,
                                       CharSequence cancelLine,
                                       BaseRvAdapter.OnItemClickListener onChooseLineItemClick,
                                       View.OnClickListener onCancelLineClickListener) {
        return DialogUtils.showDialog(context,
                new DialogViewBuilder.Builder()
                        .setDialogViewStyle(DialogViewStyle.BOTTOM_DIALOG)
                        .setChooseLine(chooseLine)
                        .setCancelLine(cancelLine)
                        .setOnChooseLineItemClick(onChooseLineItemClick)
                        .setOnCancelLineClickListener(onCancelLineClickListener)
                        .setCancelable(true)
                        .build());
    }

    /**
     * Unbinding has two steps. An empty result in the response means identity verification is
     * required: the identify flow is launched with the returned hint, and only a pass continues to
     * unBindCardAdvance with the unbind token and the hint's ticket. A non-empty result is treated
     * as done, and the list is reloaded.
     */
    private void unBindCard(String cardId) {
        LoadingDialog.showLoading(getActivity(), null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardUnbindResponse>>() {
            @Override
            public ApiResult<BindCardUnbindResponse> doInBackground() throws Throwable {
                BindCardId bindCardId = new BindCardId();
                bindCardId.cardId = cardId;
                return HundunSDK.bindCardApi.unbindCard(bindCardId);
            }

            @Override
            public void onSuccess(ApiResult<BindCardUnbindResponse> unBindResult) {
                LoadingDialog.finishLoading();
                unBindResult.onSuccess(unbindResponse -> {
                    if (TextUtils.isEmpty(unbindResponse.result)) {
                        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, unbindResponse.identifyHint,
                                new IdentifyCallback() {
                                    @Override
                                    public void onIdentifyResult(IdentifyResult identifyResult) {
                                        // Any result type other than pass stops here, so the card
                                        // and the list stay unchanged.
                                        if (identifyResult.result == IdentifyResultType.pass) {
                                            unBindCardAdvance(unbindResponse.unbindToken, unbindResponse.identifyHint.identifyTicket);
                                        }
                                    }
                                });
                    } else {
                        requestCardList();
                    }
                });
                unBindResult.onError(__ -> {
                    ToastUtils.showLong(__.show());
                });
            }
        });
    }

    /**
     * The second unbind step sends the token from the first response together with the ticket from
     * the identity check. A non-empty result reloads the list. An empty result leaves it as it
     * was, and errors are toasted.
     */
    private void unBindCardAdvance(String unBindToken, String identifyTicket) {
        LoadingDialog.showLoading(getActivity(), null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardUnbindAdvance>>() {
            @Override
            public ApiResult<BindCardUnbindAdvance> doInBackground() throws Throwable {
                BindCardUnbindAdvanceRequest request = new BindCardUnbindAdvanceRequest();
                request.identifyTicket = identifyTicket;
                request.unbindToken = unBindToken;
                return HundunSDK.bindCardApi.unbindCardAdvance(request);
            }

            @Override
            public void onSuccess(ApiResult<BindCardUnbindAdvance> unBindResult) {
                LoadingDialog.finishLoading();
                unBindResult.onSuccess(unbindResponse -> {
                    if (!TextUtils.isEmpty(unbindResponse.result)) {
                        requestCardList();
                    }
                });
                unBindResult.onError(__ -> {
                    ToastUtils.showLong(__.show());
                });
            }
        });
    }


}
