/*
 * Shows the withdrawal bank accounts passed in by the caller and returns the tapped one as the
 * activity result. The top row either opens the add-account screen or, when the caller supplied
 * tips, shows those tips instead. Long-pressing a row offers deletion, and the presenter reports
 * back through the View callbacks. A delete that is not accepted at once goes through identity
 * verification and a second, token-based delete before the row is removed and a
 * BankAccountChangeEvent is published. OK results for request code 100 are forwarded to this
 * screen's caller unchanged.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.tips.BtnView;
import com.evdatro.android.hundun.dto.tips.TipsInfo;
import com.evdatro.android.hundun.dto.tips.TipsType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteAccountAdvanceResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteBankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountChangeEvent;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.DeleteToken;
import com.evdatro.android.withdraw.domain.value.Nickname;
import com.evdatro.android.withdraw.presenter.BankAccountPresenter;
import com.evdatro.android.withdraw.view.adapter.BankListAdapter;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankAccountActivity extends BaseActivity implements BankAccountPresenter.View {
    /**
     * Row index chosen for deletion in the popup menu. It is kept here because the delete result
     * arrives later through the presenter callbacks, and updateData removes exactly this index.
     */
    private int removePosition;
    protected BankAccountPresenter bankCardListPresenter;
    private BankListAdapter bankListAdapter;
    /**
     * Replaced in initData by the list from the intent. Item clicks, the popup menu and updateData
     * all index into it by adapter position.
     */
    List<BankAccountData> bankCardDataList = new ArrayList<>();
    private TextView mEmptyContent;
    private TextView mOrSelectHistoryBankAccount;
    private RecyclerView mWithdrawBankListRecycler;
    private LinearLayout mWithdrawEmpty;
    private PaybyTitleView mWithdrawTitle;
    private LinearLayout ttbWithdrawBankRootLl;
    private ImageView withdrawIvAdd;
    private ImageView withdrawIvBank;
    private TextView withdrawTvHolderName;
    private TextView withdrawIbanNum;
    private TextView withdrawBankName;
    /**
     * Tips from the caller. When non-null, tapping the add row shows them instead of opening the
     * add-account screen. Cleared when an OK result for request code 100 comes back, and on
     * destroy.
     */
    private TipsInfo tipsInfo;
    private RelativeLayout withdrawBankIconRl;

    @Override
    public boolean getFullScreenTheme(){
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_withdraw_choose_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWithdrawBankListRecycler = findViewById(R.id.withdraw_bank_list_recycler);
        mWithdrawEmpty = findViewById(R.id.withdraw_empty);
        mEmptyContent = findViewById(R.id.empty_content);
        mWithdrawBankListRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mWithdrawTitle = findViewById(R.id.withdraw_title);
        mOrSelectHistoryBankAccount = findViewById(R.id.or_select_history_bank_account);
        ttbWithdrawBankRootLl = findViewById(R.id.ttb_withdraw_bank_root_ll);
        withdrawBankIconRl = findViewById(R.id.withdraw_bank_icon_rl);
        withdrawIvAdd = findViewById(R.id.withdraw_iv_add);
        withdrawIvBank = findViewById(R.id.withdraw_iv_bank);
        withdrawTvHolderName = findViewById(R.id.withdraw_tv_holder_name);
        // The add row shows only the label set into the IBAN view below. INVISIBLE hides these
        // lines while keeping their layout space, unlike GONE.
        withdrawTvHolderName.setVisibility(View.INVISIBLE);
        withdrawIbanNum = findViewById(R.id.withdraw_iban_num);
        withdrawBankName = findViewById(R.id.withdraw_bank_name);
        withdrawBankName.setVisibility(View.INVISIBLE);
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title));
        setText(withdrawIbanNum, "add_a_new_bank_account",R.string.add_a_new_bank_account);
        setText(mOrSelectHistoryBankAccount,"or_select_history_bank_account",R.string.or_select_history_bank_account);
        setText(mEmptyContent,"withdraw_please_add_a_new_bank_account", R.string.withdraw_please_add_a_new_bank_account);
    }

    @Override
    protected void initData() {
        bankCardListPresenter = new BankAccountPresenter(this);
        // The caller must supply a non-empty bankList. Otherwise the screen closes at once without
        // setting a result, so the caller sees RESULT_CANCELED.
        List<BankAccountData> tempList = getIntent().getParcelableArrayListExtra("bankList");
        bankCardDataList = tempList;
        if (tempList == null || tempList.isEmpty()){
            finish();
            return;
        }
        String fullName = getIntent().getStringExtra("fullName");
        String isRequireAddress = getIntent().getStringExtra("isRequireAddress");
        // The listener reads tipsInfo when clicked, so the assignment just below still takes
        // effect. fullName and isRequireAddress are captured here and passed on to the add-account
        // screen.
        ttbWithdrawBankRootLl.setOnClickListener(v -> {
            if (tipsInfo == null) {
                AddNewBankAccountActivity.withdrawWithAddAccount(this, fullName, isRequireAddress);
            } else {
                ChooseBankAccountActivity.showTipsInfo(this,tipsInfo);
            }
        });

        tipsInfo = (TipsInfo) getIntent().getSerializableExtra("tipsInfo");

        bankListAdapter = new BankListAdapter(this, bankCardDataList, fullName);
        // Selecting an account ends the screen with RESULT_OK and the chosen BankAccountData under
        // the "bankCardData" extra.
        bankListAdapter.setOnItemClickListner((view, pos) -> {
            BankAccountData tmpBankCard = bankCardDataList.get(pos);
            Intent intent = new Intent();
            intent.putExtra("bankCardData", tmpBankCard);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        bankListAdapter.setOnLongClickListener((view, pos) -> {
            // findViewByPosition returns null for a row that is not laid out, and then no menu
            // appears. Otherwise the menu is anchored to the row's bank name view.
            View toView = mWithdrawBankListRecycler.getLayoutManager().findViewByPosition(pos);
            if (toView != null) {
                View v = toView.findViewById(R.id.withdraw_bank_name);
                showPopupMenu(pos, v);
            }
        });
        mWithdrawBankListRecycler.setAdapter(bankListAdapter);
    }

    private void showPopupMenu(int pos, View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.bank_remove_menu, popupMenu.getMenu());
        // The first item of the menu resource is the delete entry, and its title is replaced with
        // the keyed string.
        popupMenu.getMenu().getItem(0).setTitle(StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/delete", getString(R.string.delete)));
        popupMenu.setOnMenuItemClickListener(item -> {
            // Recorded before the confirm dialog so that the later delete callbacks know which row
            // to drop.
            removePosition = pos;
            BankAccountData bankCardData = bankCardDataList.get(pos);
            showRemoveCardDialog(bankCardData.accountId);

                return true;
        });
        popupMenu.show();

    }

    private void showSetNicknameDialog(String accountId) {
        String titleName = StringResource.getStringByKey("/payby/setnickname/titile", "Set Nickname");
        String btnCancel = StringResource.getStringByKey("cancel", "Cancel");
        String btnConfirm = StringResource.getStringByKey("button_confirm", "Confirm");
        DialogViewBuilder.Builder builder = DialogUtils.getBaseViewBuilder(titleName, null, btnCancel, btnConfirm, null, view -> {
            String tempNickName = view.getTag().toString();
            bankCardListPresenter.setBankAccountNickname(AccountId.with(accountId), Nickname.with(tempNickName));
        });
        DialogUtils.showExtraInputDialog(this, builder, titleName, null);
    }

    private void showRemoveCardDialog(String accountId) {

        String msg = StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/removeCard", getString(R.string.ttb_remove_card));
        String btnCancle = StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/cancel", getString(R.string.ttb_btn_cancel));
        String btnConfirm = StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/confirm", getString(R.string.ttb_btn_confirm));
        // Only the confirm handler asks the presenter to remove the account. The outcome is
        // handled in deleteBankAccountSuccess.
        DialogUtils.showDialog(this, msg, btnCancle, btnConfirm, true, null, view -> bankCardListPresenter.removeHistoryBankCard(AccountId.with(accountId)));
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void refreshData(List<BankAccountData> datas) {
        // An empty list is ignored, so the adapter keeps the rows it already has.
        if (!datas.isEmpty()) {
            bankListAdapter.setDataArray(datas);
        }
    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void noRefreshData() {

    }

    @Override
    public void noLoadData() {

    }

    @Override
    public void showModelError(HundunError error) {
        ToastUtils.showLong(error.show());
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void loadData(List<BankAccountData> list) {

    }

    @Override
    public void deleteBankAccountSuccess(DeleteBankAccountResp deleteBankAccountResp) {
        // A result of "success", in any letter case, means the account is gone: the row is dropped
        // and other screens are told through BankAccountChangeEvent. Any other result means
        // verification is needed before the account can be deleted.
        if ("success".equalsIgnoreCase(deleteBankAccountResp.result)) {
            updateData();
            EVBus.getInstance().publish(new BankAccountChangeEvent());
        } else {
            String deleteToken = deleteBankAccountResp.deleteToken;
            IdentifyHint identifyHint = deleteBankAccountResp.identifyHint;
            // Runs the REMOVE_BANK identity check with the server's hint. Only a PASS sends the
            // delete token and the hint's identify ticket for the second delete step, whose
            // outcome arrives in deleteBankAccountAdvanceSuccess. Any other verify result leaves
            // the account in place.
            IdentifyLauncher.launch(this, EventType.REMOVE_BANK, identifyHint, verificationTinIO -> {
                VerifyResult verifyResult = verificationTinIO.value._2;
                if (verifyResult.equals(VerifyResult.PASS)) {
                    bankCardListPresenter.deleteBankAccountAdvance(DeleteToken.with(deleteToken), IdentifyTicket.with(identifyHint.identifyTicket));
                }
            });
        }
    }

    /**
     * Removes the recorded row from the list and tells the adapter, and shows the empty-state
     * layout when the last account is gone. Example: with three accounts and removePosition 1, the
     * list shrinks to two and item 1 is removed from the adapter.
     */
    private void updateData() {
        bankCardDataList.remove(removePosition);
        if (bankCardDataList.isEmpty()) {
            mWithdrawEmpty.setVisibility(View.VISIBLE);
        }
        bankListAdapter.notifyItemRemoved(removePosition);
    }

    @Override
    public void deleteBankAccountAdvanceSuccess(DeleteAccountAdvanceResp deleteAccountAdvanceResp) {
        // A non-success result is ignored: no row is removed and no event is published.
        if ("success".equalsIgnoreCase(deleteAccountAdvanceResp.result)) {
            // uptate data
            updateData();
            EVBus.getInstance().publish(new BankAccountChangeEvent());
        }
    }

    @Override
    public void setBankAccountNicknameSuccess() {
        // Re-queries the account list so that the new nickname can be shown, and tells other
        // screens of the change.
        bankCardListPresenter.queryBankCardList();
        EVBus.getInstance().publish(new BankAccountChangeEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 100 is handed back to this screen's caller with the same
        // data, and this screen closes. A WithdrawApi.OVER result is passed on to the caller in
        // the same way.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                tipsInfo = null;
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (resultCode == WithdrawApi.OVER) {
            setResult(WithdrawApi.OVER);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        tipsInfo = null;
        // Dismisses any loading dialog that startLoading left open before the activity goes away.
        LoadingDialog.finishLoading();
        super.onDestroy();
    }

    /**
     * Appends the trace code in brackets when there is one. For example, message "Failed" with
     * trace code "E12" gives "Failed[E12]". An absent or empty code leaves the message unchanged.
     */
    public void showErrorToast(ModelError err) {
        String errorCode = err.traceCode.getOrElse(() -> "");
        String errorMsg = err.message;
        if (!TextUtils.isEmpty(errorCode)) {
            errorMsg += ("[" + errorCode + "]");
        }
        ToastUtils.showLong(errorMsg);
    }

    /**
     * Toast tips show just the text. Dialog tips use at most the first two redirect views as the
     * left and right buttons. A single view becomes the right button and leaves the left null.
     * Other types show nothing.
     */
    private static void showTipsInfo(Context activity, TipsInfo tipsInfo) {
        if (tipsInfo == null) {
            return;
        }
        if (tipsInfo.type == TipsType.Toast) {
            ToastUtils.showLong(tipsInfo.tipText);
        } else if (tipsInfo.type == TipsType.Dialog) {
            BtnView btnViewLeft = null, btnViewRight = null;
            for (int i=0;i<tipsInfo.redirectView.size();i++){
                if (i==0){
                    btnViewLeft = tipsInfo.redirectView.get(0);
                } else if (i==1){
                    btnViewRight = tipsInfo.redirectView.get(1);
                }
            }
            // Example: a redirectView of size 1 first gives left=A, right=null, and is then
            // swapped to left=null, right=A.
            if (btnViewRight == null) {
                btnViewRight = btnViewLeft;
                btnViewLeft = null;
            }
            final BtnView finalBTNViewLeft = btnViewLeft;
            final BtnView finalBtnViewRight = btnViewRight;
            DialogUtils.showDialog(activity, DialogUtils.getBaseViewBuilder(tipsInfo.tipTitle,
                    tipsInfo.tipText,
                    btnViewLeft == null ? null : btnViewLeft.viewName,
                    btnViewRight == null ? null : btnViewRight.viewName,
                    view -> executeBtnAction(finalBTNViewLeft, null),
                    view -> executeBtnAction(finalBtnViewRight, null)
            ).build());
        }
    }


    /**
     * The close-self URL leads to nothing further here. A button with a viewAction runs it only
     * through the given handler, whose exceptions are printed and swallowed, and its URL is never
     * routed. Otherwise the URL goes to CapCtrl.processData.
     */
    private static void executeBtnAction(BtnView btnView,Satan action) {
        if (TextUtils.equals(btnView.viewUrl, "route://native/close-self")) {
            return;
        }
        if (btnView.viewAction != null) {
            if (action != null) {
                try {
                    action.engulf(btnView.viewAction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        CapCtrl.processData(btnView.viewUrl);
    }

    /**
     * Starts the screen for a result with request code 100. fullName is put only when non-empty,
     * so the screen reads null otherwise. On OK, the caller gets the chosen account under
     * "bankCardData" or the data forwarded from a child screen.
     */
    public static void withdrawChooseAccount(Activity activity, ArrayList<BankAccountData> bankList, String fullName, String isRequireAddress,TipsInfo tipsInfo) {
        Intent intent = new Intent(activity, ChooseBankAccountActivity.class);
        if (!TextUtils.isEmpty(fullName)){
            intent.putExtra("fullName", fullName);
        }
        intent.putExtra("isRequireAddress", isRequireAddress);
        intent.putParcelableArrayListExtra("bankList", bankList);
        intent.putExtra("tipsInfo",tipsInfo);
        activity.startActivityForResult(intent, 100);
    }
}
