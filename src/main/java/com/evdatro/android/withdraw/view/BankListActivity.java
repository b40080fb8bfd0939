/*
 * Lists the user's saved bank accounts, lets one be picked and returned to the caller, and lets
 * one be removed. initData asks the presenter for the list. Its View callbacks then fill the
 * shared bankCardDataList that the adapter displays, or reveal the empty view, switching to the UI
 * thread first. A removal starts either from a long click that goes straight to a confirm dialog
 * or from a popup menu. It records the row in removePosition and asks the presenter to delete that
 * account id, and the success callback then drops that row. Titles and texts come from keys under
 * this screen's page id.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.recyclerview.SlideRecyclerView;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteAccountAdvanceResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteBankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.presenter.BankAccountPresenter;
import com.evdatro.android.withdraw.view.adapter.BankListAdapter;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BankListActivity extends TtbBaseActivity implements BankAccountPresenter.View {
    /**
     * Result extra key under which the chosen BankAccountData is returned with RESULT_OK.
     */
    public static final String CHOOSE_CARD = "CHOOSE_CARD";
    protected BankAccountPresenter presenter;
    private BankListAdapter bankListAdapter;
    private SlideRecyclerView ttbBankListRecycler;
    /**
     * The adapter is built over this same list, so changes made here show once
     * notifyDataSetChanged runs.
     */
    private List<BankAccountData> bankCardDataList = new ArrayList<>();
    private View emptyView;
    /**
     * Row chosen for removal; it is set before the confirm dialog opens and read when the deletion
     * succeeds.
     */
    private int removePosition;
    GBaseTitle gBaseTitle;
    TextView empty_content;


    public static void startBankList(Activity context, String holderName) {
        Intent intent = new Intent(context, BankListActivity.class);
        intent.putExtra("holderName", holderName);
        // Opened for a result with request code 1, and the holder name is handed on to the
        // adapter.
        context.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.ttb_bank_list_activity;
    }

    protected void initPresenter() {
        // Called first in initView, so the presenter exists before initData queries the list.
        presenter = new BankAccountPresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        initPresenter();
        gBaseTitle = findViewById(R.id.title);
        empty_content = findViewById(R.id.empty_content);
        emptyView = findViewById(R.id.ttb_empty);
        ttbBankListRecycler = findViewById(R.id.ttb_bank_list_recycler);
        ttbBankListRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        bankListAdapter = new BankListAdapter(this, bankCardDataList, getIntent().getStringExtra("holderName"));
        // A long click here asks for removal at once. The item long click below instead shows a
        // menu anchored on that row's showRemove view.
        bankListAdapter.setOnLongClickListener((view, position) -> {
            removePosition = position;
            showRemoveCardDialog(bankCardDataList.get(position).accountId);
        });
        // Tapping a row returns that account under CHOOSE_CARD and closes the screen.
        bankListAdapter.setOnItemClickListner((v, position) -> {
            Intent intent = new Intent();
            intent.putExtra(CHOOSE_CARD, bankCardDataList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        bankListAdapter.setOnItemLongClickListner((v, position) -> {
            showPopupMenu(position, ttbBankListRecycler.getLayoutManager().findViewByPosition(position).findViewById(R.id.showRemove));
        });
        ttbBankListRecycler.setAdapter(bankListAdapter);
        mDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        presenter.queryBankCardList();
    }

    private void showPopupMenu(int position, View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.bank_remove_menu, popupMenu.getMenu());
        // The menu's first item takes its title from the page key, falling back to the bundled
        // delete string.
        popupMenu.getMenu().getItem(0).setTitle(mDelegate.getStringByKey("/sdk/transferToBank/selectBankAccount/delete", getString(R.string.delete)));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The position is recorded only when the menu item is picked, not when the menu
                // opens.
                removePosition = position;
                showRemoveCardDialog(bankCardDataList.get(position).accountId);
                return true;
            }
        });
        popupMenu.show();
    }


    private void showRemoveCardDialog(String cardId) {
        DialogUtils.showDialog(this, mDelegate.getStringByKey("/sdk/transferToBank/selectBankAccount/removeCard", getString(R.string.ttb_remove_card)), mDelegate.getStringByKey("/sdk/transferToBank/selectBankAccount/cancel", getString(R.string.ttb_btn_cancel)), mDelegate.getStringByKey("/sdk/transferToBank/selectBankAccount/confirm", getString(R.string.ttb_btn_confirm)), true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open slide menu on the list before the delete request is sent.
                ttbBankListRecycler.closeMenu();
                presenter.removeHistoryBankCard(AccountId.with(cardId));
            }
        });
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void refreshData(List<BankAccountData> list) {
        // Rows are appended to what the list already holds rather than replacing it. runOnUiThread
        // keeps the view and adapter changes on the main thread.
        runOnUiThread(() -> {
            emptyView.setVisibility(View.GONE);
            bankCardDataList.addAll(list);
            bankListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void loadData(List<BankAccountData> list) {

    }

    @Override
    public void noRefreshData() {
        runOnUiThread(()->emptyView.setVisibility(View.VISIBLE));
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
        showLoading();
    }

    @Override
    public void finishLoading() {
        dismissLoading();
    }

    @Override
    public void deleteBankAccountSuccess(DeleteBankAccountResp deleteBankAccountResp) {
        runOnUiThread(()->{
            // Deletion success dismisses loading; a "success" result also removes the deleted
            // account from the list.
            dismissLoading();
            if ("success".equalsIgnoreCase(deleteBankAccountResp.result)) {
                // Removes the row recorded in removePosition, so that index must still point at
                // the deleted account when this runs.
                bankCardDataList.remove(removePosition);
                bankListAdapter.notifyDataSetChanged();
                // Shows the empty view once the last account is gone, the same state that
                // noRefreshData produces.
                if (bankCardDataList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void deleteBankAccountAdvanceSuccess(DeleteAccountAdvanceResp deleteAccountAdvanceResp) {

    }

    @Override
    public void setBankAccountNicknameSuccess() {

    }


    @Override
    public PageID pageId() {
        // Page id whose path begins every string key used on this screen.
        return PageID.with("/sdk/transferToBank/selectBankAccount");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a right value updates the views, so an error result leaves the current texts in
        // place. The adapter is refreshed after the texts are set.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/transferToBank/selectBankAccount/title").foreach(gBaseTitle::setTitle);
            staticUIElement.elementOfKey("/sdk/transferToBank/selectBankAccount/emptyContent").foreach(empty_content::setText);
            bankListAdapter.notifyDataSetChanged();
        });
    }
}
