/*
 * Lets the user pick a withdrawal bank account from a list handed in by the caller, or go add a
 * new one, and returns the choice through the activity result. withdrawChooseAccount starts the
 * screen with the list as a parcelable extra. initData closes it at once if the list is missing or
 * empty. Otherwise, tapping a row returns that card with RESULT_OK, and tapping the add row opens
 * the add-account screen, whose OK result is passed on. For removal, showPopupMenu records
 * removePosition, the confirm dialog asks the presenter to delete the card, and the presenter then
 * calls startRemove and finishRemove.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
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
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.CardId;
import com.evdatro.android.withdraw.presenter.BankCardListPresenter;
import com.evdatro.android.withdraw.view.adapter.BankListAdapter;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawChooseAccountActivity extends BaseActivity implements BankCardListPresenter.View {

    private LinearLayout mWithdrawEmpty;
    private TextView mEmptyContent;
    private RecyclerView mWithdrawBankListRecycler;
    protected BankCardListPresenter bankCardListPresenter;
    /**
     * Starts empty, but initData replaces it with the "bankList" extra. Item clicks and removals
     * index into it by adapter position.
     */
    List<BankCardData> bankCardDataList = new ArrayList<>();
    private BankListAdapter bankListAdapter;
    /**
     * Set when the delete menu item is tapped and read in finishRemove, so only one removal is
     * tracked at a time.
     */
    private int removePosition;
    private PaybyTitleView mWithdrawTitle;
    private TextView mOrSelectHistoryBankAccount;
    private LinearLayout ttbWithdrawBankRootLl;
    private RelativeLayout withdrawBankIconRl;
    private ImageView withdrawIvAdd;
    private ImageView withdrawIvBank;
    private TextView withdrawTvHolderName;
    private TextView withdrawIbanNum;
    private TextView withdrawBankName;

    /**
     * The caller gets this screen's result under request code 100. fullName is put only when
     * non-empty, so getStringExtra may later return null.
     */
    public static void withdrawChooseAccount(Activity activity, ArrayList<BankCardData> bankCardDataList, String fullName) {
        Intent intent = new Intent(activity, WithdrawChooseAccountActivity.class);
        if (!TextUtils.isEmpty(fullName)) {
            intent.putExtra("fullName", fullName);
        }
        intent.putParcelableArrayListExtra("bankList", bankCardDataList);
        activity.startActivityForResult(intent, 100);
    }


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_withdraw_choose_account;
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWithdrawBankListRecycler = findViewById(R.id.withdraw_bank_list_recycler);
        mWithdrawEmpty = findViewById(R.id.withdraw_empty);
        mEmptyContent = findViewById(R.id.empty_content);
        mWithdrawBankListRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mWithdrawTitle = findViewById(R.id.withdraw_title);
        mOrSelectHistoryBankAccount = findViewById(R.id.or_select_history_bank_account);
        ttbWithdrawBankRootLl = findViewById(R.id.ttb_withdraw_bank_root_ll);
        withdrawBankIconRl = findViewById(R.id.withdraw_bank_icon_rl);
        withdrawIvAdd = findViewById(R.id.withdraw_iv_add);
        withdrawIvBank = findViewById(R.id.withdraw_iv_bank);
        withdrawTvHolderName = findViewById(R.id.withdraw_tv_holder_name);
        // INVISIBLE keeps the layout space while the add row shows only the "add a new bank
        // account" text placed in the IBAN field below.
        withdrawTvHolderName.setVisibility(View.INVISIBLE);
        withdrawIbanNum = findViewById(R.id.withdraw_iban_num);
        withdrawBankName = findViewById(R.id.withdraw_bank_name);
        withdrawBankName.setVisibility(View.INVISIBLE);


        // Each text is looked up by key first, with the string resource as the fallback.
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title));
        setText(withdrawIbanNum, "add_a_new_bank_account", R.string.add_a_new_bank_account);
        setText(mOrSelectHistoryBankAccount, "or_select_history_bank_account", R.string.or_select_history_bank_account);
        setText(mEmptyContent, "withdraw_please_add_a_new_bank_account", R.string.withdraw_please_add_a_new_bank_account);
    }

    @Override
    protected void initData() {
        // Created before the empty-list check, so it exists even when the screen finishes
        // immediately.
        bankCardListPresenter = new BankCardListPresenter(ApplicationService.builder().build(), WithdrawChooseAccountActivity.this);
        bankCardDataList = getIntent().getParcelableArrayListExtra("bankList");
        // Finishing without setResult sends RESULT_CANCELED back to the caller.
        if (bankCardDataList == null || bankCardDataList.isEmpty()) {
            finish();
            return;
        }

        String fullName = getIntent().getStringExtra("fullName");
        // fullName is captured here and may be null when the launcher left it out.
        ttbWithdrawBankRootLl.setOnClickListener((v) -> {
            WithdrawToAddAccountActivity.withdrawWithAddAccount(this, fullName);
        });

        bankListAdapter = new BankListAdapter(this, bankCardDataList, fullName);
        // The chosen card goes back as the parcelable "bankCardData" extra with RESULT_OK, and the
        // screen closes.
        bankListAdapter.setOnItemClickListner((view, position) -> {
            BankCardData bankCardData = bankCardDataList.get(position);
            Intent intent = new Intent();
            intent.putExtra("bankCardData", bankCardData);
            this.setResult(RESULT_OK, intent);
            finish();
        });
        mWithdrawBankListRecycler.setAdapter(bankListAdapter);
    }



    private void showPopupMenu(int postion, View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.bank_remove_menu, popupMenu.getMenu());
        // Replaces the first menu item's title, so bank_remove_menu must contain at least one
        // item.
        popupMenu.getMenu().getItem(0).setTitle(StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/delete", getString(R.string.delete)));
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(item -> {
            // The position is stored because finishRemove receives only a success flag and must
            // know which row to drop.
            removePosition = postion;
            showRemoveCardDialog(bankCardDataList.get(postion).cardId);
            return true;
        });

        popupMenu.show();
    }

    private void showRemoveCardDialog(String cardId) {
        // The last lambda runs on confirm and wraps the raw card id in CardId for the presenter.
        DialogUtils.showDialog(this,
                StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/removeCard", getString(R.string.ttb_remove_card)),
                StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/cancel", getString(R.string.ttb_btn_cancel)),
                StringResource.getStringByKey("/sdk/transferToBank/selectBankAccount/confirm", getString(R.string.ttb_btn_confirm)), true, null, v -> bankCardListPresenter.removeHistoryBankCard(CardId.with(cardId)));

    }

    /**
     * The presenter's paging callbacks do nothing here, because the list comes only from the
     * intent.
     */
    @Override
    public void refreshData(List<BankCardData> data) {

    }

    @Override
    public void loadData(List<BankCardData> data) {

    }

    @Override
    public void noRefreshData() {

    }

    @Override
    public void noLoadData() {

    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showModelError(ModelError modelError) {
        this.showErrorToast(modelError);
    }

    @Override
    public void startRemove() {
        // A loading dialog covers the screen while the remove request runs and is closed in
        // finishRemove.
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishRemove(boolean success) {
        // Drops the entry at removePosition and tells the adapter which row went. With three cards
        // and removePosition 1, two remain and notifyItemRemoved(1) updates the view. The empty
        // view is shown once the last card is gone.
        LoadingDialog.finishLoading();
        bankCardDataList.remove(removePosition);
        if (bankCardDataList.isEmpty()) {
            mWithdrawEmpty.setVisibility(View.VISIBLE);
        }
        bankListAdapter.notifyItemRemoved(removePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request code, so -3100 from any child is passed up and this screen
        // closes too.
        if (resultCode == -3100) {
            setResult(-3100);
            finish();
            return;
        }
        // An OK result forwards the child's data intent unchanged to this screen's caller.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void showErrorToast(ModelError modelError) {
        // A missing trace code becomes "", which skips the suffix. With the message "Failed" and
        // the code "E1", the toast shows "Failed[E1]".
        String code = modelError.traceCode.getOrElse(() -> "");
        String message = modelError.message;
        if (!TextUtils.isEmpty(code)) {
            message = message + "[" + code + "]";
        }
        ToastUtils.showLong(message);
    }
}
