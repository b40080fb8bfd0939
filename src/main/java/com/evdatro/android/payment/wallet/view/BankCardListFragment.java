/*
 * Lists either the user's payment cards or their withdrawal bank accounts, picked by the cardType
 * argument, and lets the user open a card's history or delete it. initData reads cardType and
 * builds the BankCardListPresenter. Each onResume asks the presenter for the matching list, and
 * onBankList fills the recycler or shows the empty panel. Deleting runs a chain of presenter
 * callbacks: unBindCard leads to onUnbindCard with an identify ticket, which opens a password
 * dialog. Finishing the input requests a salt, onGetSalt encrypts the password and sends checkPwd
 * with the ticket, and onCheckPwd reloads the list.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.domain.values.card.CheckPwdReq;
import com.evdatro.android.payment.wallet.presenter.BankCardListPresenter;
import com.evdatro.android.payment.wallet.view.viewholder.PayBankCardHolder;
import com.evdatro.android.payment.wallet.view.viewholder.WithdrawCardHolder;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class BankCardListFragment extends BaseFragment implements BankCardListPresenter.View, View.OnClickListener {

    /**
     * These are the values of the cardType argument. Any other value, including the default 0 when
     * the argument is missing, makes onResume and onCheckPwd query nothing and makes the add-card
     * tap do nothing, while onBankList treats it like WITHDRAW_CARD.
     */
    public static final int PAY_CARD = 1;
    public static final int WITHDRAW_CARD = 2;
    private int cardType;

    private RelativeLayout rlAddCard;
    private TextView tvAddCard;
    private PaybyIconfontTextView tvPlusIcon, tvArrow;

    private PaybyRecyclerView rvCards;
    private PaybyRecyclerAdapter adapter;

    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private TextView tvEmptyHint;

    private LinearLayout llFundLimitation;
    private TextView tvFundLimitation;
    private boolean isViewCreated = false;
    private BankCardListPresenter presenter;
    /**
     * Taken from the kycStatus of the latest list response, and passed as the verified query flag
     * when the fund-limitation link is opened.
     */
    private boolean kycVerified = false;

    //pwd dailog
    private DialogPlus mPwdDailog;
    /**
     * This is the password field of the dialog built in showPwdDialog. onGetSalt reads it, so it
     * relies on showPwdDialog having run first.
     */
    private GridSipEditText mPwdEdit;
    /**
     * Identify ticket from the last onUnbindCard; onGetSalt sends it together with the encrypted
     * password.
     */
    private String mTicket;

    @Override
    protected int getLayoutResId() {
        return R.layout.card_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.rlAddCard = (RelativeLayout) view.findViewById(R.id.rl_add_card);
        this.tvPlusIcon = (PaybyIconfontTextView) view.findViewById(R.id.tv_plus_icon);
        this.tvAddCard = (TextView) view.findViewById(R.id.tv_add_card);
        this.tvArrow = (PaybyIconfontTextView) view.findViewById(R.id.tv_arrow);

        this.rvCards = (PaybyRecyclerView) view.findViewById(R.id.rv_cards);
        this.llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        this.tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        this.tvEmptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
        this.llFundLimitation = (LinearLayout) view.findViewById(R.id.ll_fund_limitation);
        this.tvFundLimitation = (TextView) view.findViewById(R.id.tv_fund_limitation);

        this.rlAddCard.setOnClickListener(this);
        llFundLimitation.setOnClickListener(this);

        // Uses the adapter the recycler view already owns, and spaces items 8dp apart with a
        // transparent decoration color.
        this.adapter = this.rvCards.getAdapter();
        this.rvCards.getItemDecoration().setNeedDraw(0);
        this.rvCards.getItemDecoration().setItemOffsets(MeasureUtil.dip2px(8.0F));
        this.rvCards.getItemDecoration().setColor(getResources().getColor(R.color.widget_transparent));
        isViewCreated = true;

        // Each label is looked up by key, with the English text passed as the second argument.
        tvAddCard.setText(StringResource.getStringByKey("bind_card_add_card","Add Card"));
        tvEmpty.setText(StringResource.getStringByKey("bind_card_empty","Oops!  Currently no accounts exist."));
        tvEmptyHint.setText(StringResource.getStringByKey("bind_card_empty_hint","Have a trail on our payment service"));
        tvFundLimitation.setText(StringResource.getStringByKey("bind_card_fund_limit","Fund limitation >"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cardType == PAY_CARD) {
            presenter.queryBankCardList("payment");
        } else if (cardType == WITHDRAW_CARD) {
            presenter.queryBankCardList("withdraw");
        }
    }

    @Override
    public void onClick(View v) {
        // Payment cards are added through the cashdesk API's bind flow, and bank accounts through
        // BindWithdrawCardActivity.
        if (v.getId() == R.id.rl_add_card) {
            if (cardType == PAY_CARD) {
                ApiUtils.getApi(CashdeskApi.class).startBindCard(getActivity());
            } else if (cardType == WITHDRAW_CARD) {
                startActivity(new Intent(getActivity(), BindWithdrawCardActivity.class));
            }
        } else if (v.getId() == R.id.ll_fund_limitation) {
            // Opens the quota page for the current server environment with kycVerified from the
            // last list response. An environment other than the three checked here opens nothing.
            Env.findCurrentServerEnv().rightValue().foreach(sde -> {
                if (sde == ServerEnv.SIM) {
                    CapCtrl.processData("https://sim-m.stage-host.example/kyc/quota?verified=" + kycVerified);
                } else if (sde == ServerEnv.UAT) {
                    CapCtrl.processData("https://uat-m.stage-host.example/kyc/quota?verified=" + kycVerified);
                } else if (sde == ServerEnv.PRODUCT) {
                    CapCtrl.processData("https://m.prod-host.example/kyc/quota?verified=" + kycVerified);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the argument is absent. presenter is created here and used from
        // onResume, so this has to run first.
        cardType = getArguments().getInt("cardType", 0);
        presenter = new BankCardListPresenter(this);
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(getContext(), "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onBankList(BankCardListResponse response) {
        // A null response leaves the current list and flag as they are.
        if (response != null) {
            // Any status other than NON_KYC counts as verified, compared ignoring case: "non_kyc"
            // gives false, any other status gives true.
            kycVerified = !response.kycStatus.equalsIgnoreCase("NON_KYC");
            // Old rows are cleared before the refill so a reload never duplicates them. A null or
            // empty card list hides the recycler and shows the empty panel instead.
            this.adapter.clearData();
            if (cardType == PAY_CARD) {
                if (response.cardList != null && response.cardList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    rvCards.setVisibility(View.VISIBLE);
                    // Tapping a row casts the item to String and uses it as the card number for
                    // the action dialog.
                    adapter.addAll(response.cardList, PayBankCardHolder.class, (position, viewType, item, extras) -> {
                        showActionDialog((String) item);
                    });
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvCards.setVisibility(View.GONE);
                }
            } else {
                if (response.cardList != null && response.cardList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    rvCards.setVisibility(View.VISIBLE);
                    adapter.addAll(response.cardList, WithdrawCardHolder.class, (position, viewType, item, extras) -> {
                        showActionDialog((String) item);
                    });
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvCards.setVisibility(View.GONE);
                }
            }

            // Runs after both branches, so a list that was cleared but not refilled is also
            // redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetSalt(CGSSalt salt) {
        // The server salt is handed to the field before getEncryptData is called. The request
        // password is the encrypted input and its random number joined by ^, e.g. "abc" and "123"
        // give "abc^123".
        mPwdEdit.setServerRandom(salt.value);
        try {
            SipResult encryptData = mPwdEdit.getEncryptData();
            String encryptedPassword = encryptData.getEncryptInput() + "^" + encryptData.getEncryptRandomNum();
            CheckPwdReq req = new CheckPwdReq();
            req.identifyTicket = mTicket;
            req.password = encryptedPassword;
            presenter.checkPwd(req);
        } catch (CodeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckPwd() {
        // After a password check succeeds, the list of the same kind is reloaded so a deleted card
        // drops out.
        if (cardType == PAY_CARD) {
            presenter.queryBankCardList("payment");
        } else if (cardType == WITHDRAW_CARD) {
            presenter.queryBankCardList("withdraw");
        }
    }

    @Override
    public void onUnbindCard(IdentifyHint hint) {
        // A null hint keeps the old ticket and opens no dialog.
        if (hint != null) {
            mTicket = hint.identifyTicket;
            showPwdDialog();
        }
    }

    private void showPwdDialog() {
        // The layout comes from another module's resource class.
        ViewHolder addHolder = new ViewHolder(com.evdatro.android.eatm.view.R.layout.payment_password);

        // Built as not cancelable; its cancel and dismiss listeners are empty.
        mPwdDailog = DialogPlus.newDialog(getActivity())
                .setOnCancelListener(p0 -> {

                })
                .setOnDismissListener(p0 -> {

                })
                .setCancelable(false)
                .setContentHolder(addHolder)
                .setTitle(true, "Payment Password")
                .create();

        // The field is looked up in the created dialog, so this has to follow create().
        mPwdEdit = (GridSipEditText) mPwdDailog.findViewById(R.id.pwd_confirm_input);
        initCFCAKeyboard(mPwdEdit);
        mPwdEdit.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // The salt is requested and the dialog closed here. The encryption happens later
                // in onGetSalt, which reads mPwdEdit after the dialog is dismissed.
                presenter.getSalt();
                mPwdDailog.dismiss();
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {
            }
        });
        // The field is cleared and its secure keyboard opened only once the dialog is showing.
        mPwdDailog.show();
        mPwdEdit.clear();
        mPwdEdit.showSecurityKeyboard();
    }

    /**
     * Sets up the secure field: numeric keyboard, no key animation or click sound, and encrypted
     * input masked with *. The last character is not shown, outside taps do not close the
     * keyboard, and the key order is not shuffled.
     */
    private void initCFCAKeyboard(GridSipEditText editText) {
        editText.setLastCharacterShown(false);
        editText.setKeyAnimation(false);

        //support encrypt
        editText.setEncryptState(true);

        //support click sound
        editText.setHasButtonClickSound(false);

        //support outside to close keyboard
        editText.setOutsideDisappear(false);

        editText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);

        editText.setOutputValueType(1);

        editText.setCipherType(1);
        editText.setDisorderType(DisorderType.NONE);
        editText.setEncryptShowedCharacter("*");

        editText.setDisplayMode(0);
        editText.setTextDirection(3);
    }

    @Override
    public void showModelError(ModelError e) {
        // Shows the message with the trace code in brackets, or empty brackets when there is none,
        // e.g. "Timeout[T1]".
        Toast.makeText(getActivity(), e.message + "[" + e.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    /**
     * Bottom menu for one card. History opens the current environment's transaction history page
     * for cardNo, delete asks for confirmation, and cancel only closes the menu.
     */
    private void showActionDialog(String cardNo) {

        ViewHolder actionHolder = new ViewHolder(R.layout.bank_card_action_layout);
        DialogPlus actionDialog = DialogPlus.newDialog(this.getContext())
                .setContentHolder(actionHolder)
                .setShowTitle(false)
                .setOnClickListener(null)
                .create();

        // The menu views are read from the holder after create() has built the dialog.
        View actionView = actionHolder.getInflatedView();
        TextView tvHistory = actionView.findViewById(R.id.menu_item_history);
        TextView tvDelete = actionView.findViewById(R.id.menu_item_delete);
        View tvCancel = actionView.findViewById(R.id.menu_item_cancel);

        tvHistory.setOnClickListener(view -> {
            actionDialog.dismiss();
            Env.findCurrentServerEnv().rightValue().foreach(env -> {
                if (env == ServerEnv.SIM) {
                    CapCtrl.processData("https://sim-cashier.stage-host.example/transaction/history?cardId=" + cardNo);
                } else if (env == ServerEnv.UAT) {
                    CapCtrl.processData("https://uat-cashier.stage-host.example/transaction/history?cardId=" + cardNo);
                } else if (env == ServerEnv.PRODUCT) {
                    CapCtrl.processData("https://cashier.prod-host.example/transaction/history?cardId=" + cardNo);
                }
            });
        });

        tvDelete.setOnClickListener(view -> {
            actionDialog.dismiss();
            // The left DELETE button calls unBindCard, which starts the ticket and password chain.
            // The right NOT NOW button has no listener.
            new CommonDialog(getContext())
                    .setRight(StringResource.getStringByKey("bind_card_delete_later","NOT NOW"))
                    .setCustomMessage(StringResource.getStringByKey("bind_card_delete_card_confirm","Confirm to delete this bank account!"))
                    .setLeftClickListener(v -> {
                        presenter.unBindCard(cardNo);
                    })
                    .setLeft(StringResource.getStringByKey("bind_card_delete","DELETE"))
                    .show();


        });

        tvCancel.setOnClickListener(view -> {
            actionDialog.dismiss();
        });

        actionDialog.show(true);
    }
}
