/*
 * Screen for managing the pay code: a switch turns a cycle setting on or off, and a list shows
 * payment channels whose order can be edited and saved. The presenter loads the channel list on
 * every onStart and the toggle state on every onResume, and it answers through the View callbacks
 * below. Two fields drive the layout: checked mirrors the switch, and showMode separates viewing
 * from editing. showLayoutByState maps their four combinations to the list's PayListViewState and
 * to which buttons are shown. The list view reports its order as an ID string through its
 * listener, and that string is kept until Save sends it to the presenter.
 */
package com.evdatro.android.paycode.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.paycode.domain.service.ApplicationService;
import com.evdatro.android.paycode.presenter.PayCodeManagerPresenter;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.paycode.view.widget.PayListViewState;
import com.evdatro.android.paycode.view.widget.PayMethodListView;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;

public class PayCodeManagerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PayCodeManagerPresenter.View {

    private static final String TAG = "LIB_PAYCODE";
    private ApplicationService applicationService;
    private PayCodeManagerPresenter presenter;
    private GBaseTitle tv_pcs_manage_title;
    private TextView tv_pcs_manage_payment_priority;
    private LinearLayout layout_method_empty;
    private TextView tv_method_empty;
    private TextView tv_pcs_manage_tip;
    private TextView tv_pcs_manage_title_preference;
    private TextView tv_pcs_manage_sub_title_preference;
    private LinearLayout layout_switch;
    private SwitchCompat sc_pcs_manage_lock;
    private PayMethodListView layout_pcs_manage_pay_list_view;
    private TextView tv_pcs_manage_edit;
    private TextView tv_pcs_manage_cancel;
    private TextView tv_pcs_manage_save;
    private LinearLayout layout_pcs_manage_save;
    /**
     * Mirrors the toggle. toggleState changes it before the presenter answers, and the toggle
     * callbacks bring it back in line with the switch.
     */
    private boolean checked = true;
    /**
     * True while the list is being viewed and false while its order is edited. Edit sets it to
     * false, and Cancel and Save set it to true.
     */
    private boolean showMode = true;
    private PayListViewState state = PayListViewState.OPENSHOW;
    /**
     * Holds the channels from the last successful load. showLayoutByState reads its size, so
     * before the first load the Edit button stays hidden in view mode.
     */
    private List<GlobalDeductChannelInfo> channelInfoList = new ArrayList<>();
    /**
     * Holds the last order reported by the list view listener, which Save sends unchanged.
     */
    private String channelIdString = "";

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_pcs_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        applicationService = ApplicationService.builder().build();
        presenter = new PayCodeManagerPresenter(applicationService, this);

        tv_pcs_manage_title = findViewById(R.id.tv_pcs_manage_title);
        tv_pcs_manage_payment_priority = findViewById(R.id.tv_pcs_manage_payment_priority);
        layout_method_empty = findViewById(R.id.layout_method_empty);
        tv_method_empty = findViewById(R.id.tv_method_empty);
        tv_pcs_manage_tip = findViewById(R.id.tv_pcs_manage_tip);
        tv_pcs_manage_title_preference = findViewById(R.id.tv_pcs_manage_title_preference);
        tv_pcs_manage_sub_title_preference = findViewById(R.id.tv_pcs_manage_sub_title_preference);
        layout_switch = findViewById(R.id.layout_switch);
        layout_switch.setOnClickListener(this);
        sc_pcs_manage_lock = findViewById(R.id.sc_pcs_manage_lock);
        layout_pcs_manage_pay_list_view = findViewById(R.id.layout_pcs_manage_pay_list_view);
        tv_pcs_manage_edit = findViewById(R.id.tv_pcs_manage_edit);

        Util.getInstance().clipRoundCornerView(tv_pcs_manage_edit, 4);
        tv_pcs_manage_edit.setOnClickListener(this);
        tv_pcs_manage_cancel = findViewById(R.id.tv_pcs_manage_cancel);
        tv_pcs_manage_cancel.setOnClickListener(this);
        tv_pcs_manage_save = findViewById(R.id.tv_pcs_manage_save);
        tv_pcs_manage_save.setOnClickListener(this);
        tv_pcs_manage_save.setText(StringResource.getStringByKey("pcs_manage_save", R.string.pcs_manage_save));
        tv_pcs_manage_cancel.setText(StringResource.getStringByKey("pcs_manage_cancel", R.string.pcs_manage_cancel));
        layout_pcs_manage_save = findViewById(R.id.layout_pcs_manage_save);
        tv_pcs_manage_title.setTitle(StringResource.getStringByKey("pcs_title_management", R.string.pcs_title_management));
        tv_pcs_manage_payment_priority.setText(StringResource.getStringByKey("pcs_method_priority", R.string.pcs_method_priority));
        tv_pcs_manage_tip.setText(StringResource.getStringByKey("pcs_manage_tip", R.string.pcs_manage_tip));
        tv_pcs_manage_title_preference.setText(StringResource.getStringByKey("pcs_manage_title_preference", R.string.pcs_manage_title_preference));
        tv_pcs_manage_sub_title_preference.setText(StringResource.getStringByKey("pcs_manage_sub_title_preference", R.string.pcs_manage_sub_title_preference));
        tv_method_empty.setText(StringResource.getStringByKey("pcs_manage_empty_method", R.string.pcs_manage_empty_method));
        tv_pcs_manage_title.setLeftClickListener(view -> finish());
        sc_pcs_manage_lock.setOnCheckedChangeListener(this);
        // setChecked reaches onCheckedChanged only if the position changes, so showLayoutByState
        // is also called directly below to lay out the first state.
        sc_pcs_manage_lock.setChecked(true);

        showLayoutByState();
        // Each reorder in the list view replaces channelIdString, but nothing is sent until Save
        // is tapped.
        layout_pcs_manage_pay_list_view.setListener(sortIDString -> channelIdString = sortIDString);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen reloads the channel list.
        presenter.loadPayChannelList();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every onResume, so the switch is set again from the presenter's answer each time
        // the screen comes back to the front.
        presenter.loadToggleState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user changes and for every setChecked that changes the position, including the
        // calls in the toggle callbacks.
        checked = isChecked;
        showLayoutByState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pcs_manage_edit) {
            //编辑按钮
            showMode = false;
            showLayoutByState();
        } else if (id == R.id.tv_pcs_manage_cancel) {
            //取消按钮 - 可切换状态
            showMode = true;
            showLayoutByState();
        } else if (id == R.id.tv_pcs_manage_save) {
            //保存按钮 - 可切换状态
            showMode = true;
            showLayoutByState();
            // The layout returns to view mode first, and then the order last reported by the list
            // view goes to the presenter. The list is redrawn only if onSortPayChannelListSuccess
            // receives a non-empty list.
            sortPayChannal();
        } else if (id == R.id.layout_switch) {
            toggleState();
        }
    }

    private void sortPayChannal(){
        Log.e(TAG, "sortIDString: "+channelIdString );
        presenter.sortPayChannelList(channelIdString);
    }


    /**
     * Requests the opposite of the switch's current position: with the switch on, checked becomes
     * false and the request is "N". The switch itself does not move here; it follows the result in
     * the update callbacks.
     */
    private void toggleState() {
        checked = !sc_pcs_manage_lock.isChecked();
        ToggleState toggleState = new ToggleState(checked);
        Log.e(TAG, "updateToggleState: "+checked );
        ToggleReq toggleReq = ToggleReq.valueOf(checked?"Y":"N");
        presenter.updateToggleState(toggleReq);
    }

    /**
     * Picks one of four layouts from checked and showMode. On and viewing shows Edit with the
     * priority text and OPENSHOW; on and editing shows the Save row and OPENEDIT. Off and viewing
     * shows Edit with the plain edit text and CLOSESHOW; off and editing shows the Save row and
     * CLOSEEDIT.
     */
    private void showLayoutByState() {
        Log.e(TAG, "checked: "+checked+", showMode: "+showMode );
        if (checked && showMode) {
            //可编辑&查看
            tv_pcs_manage_edit.setVisibility(View.VISIBLE);
            tv_pcs_manage_edit.setText(StringResource.getStringByKey("pcs_manage_edit_priority", R.string.pcs_manage_edit_priority));
            layout_pcs_manage_save.setVisibility(View.GONE);
            layout_pcs_manage_pay_list_view.setCycleState(PayListViewState.OPENSHOW);
        } else if (checked) {
            //可编辑&编辑
            tv_pcs_manage_edit.setVisibility(View.GONE);
            layout_pcs_manage_save.setVisibility(View.VISIBLE);
            layout_pcs_manage_pay_list_view.setCycleState(PayListViewState.OPENEDIT);
        } else if (showMode) {
            //不可编辑&查看
            layout_pcs_manage_pay_list_view.setCycleState(PayListViewState.CLOSESHOW);
            tv_pcs_manage_edit.setVisibility(View.VISIBLE);
            tv_pcs_manage_edit.setText(StringResource.getStringByKey("pcs_manage_edit", R.string.pcs_manage_edit));
            layout_pcs_manage_save.setVisibility(View.GONE);
        } else {
            //不可编辑&编辑
            layout_pcs_manage_pay_list_view.setCycleState(PayListViewState.CLOSEEDIT);
            tv_pcs_manage_edit.setVisibility(View.GONE);
            layout_pcs_manage_save.setVisibility(View.VISIBLE);
        }
        // In view mode this overrides the branch above, because with zero or one channel there is
        // nothing to reorder. For example, with checked and showMode both true and one loaded
        // channel, Edit ends up hidden.
        if(showMode){
            if(channelInfoList.size() <= 1){
                tv_pcs_manage_edit.setVisibility(View.GONE);
            }else{
                tv_pcs_manage_edit.setVisibility(View.VISIBLE);
            }
        }
        // The subtitle shows only while the toggle is on, and the title switches between the
        // preference text and the choice text.
        if (checked) {
            tv_pcs_manage_title_preference.setText(StringResource.getStringByKey("pcs_manage_title_preference", R.string.pcs_manage_title_preference));
            tv_pcs_manage_sub_title_preference.setVisibility(View.VISIBLE);

        } else {
            tv_pcs_manage_sub_title_preference.setVisibility(View.GONE);
            tv_pcs_manage_title_preference.setText(StringResource.getStringByKey("pcs_manage_title_choice", R.string.pcs_manage_title_choice));

        }

    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog is created once and reused. Showing and dismissing are skipped once the activity
     * is finishing, since its window is going away.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.showDialog();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onDismissLoading() {
        dismissLoading();
    }

    @Override
    public void onLoadPayChannelListFail(HundunError error) {
        showErrorToast(error);

    }

    @Override
    public void onLoadPayChannelListSuccess(CashDeskPayChannelList fabResult) {
        Log.e(TAG, "onLoadPayChannelListSuccess: "+new Gson().toJson(fabResult) );
        // The old list is cleared, and on a non-empty result the field is replaced by the result's
        // own list object.
        channelInfoList.clear();
        // An empty result shows the placeholder and hides both the list and Edit, whatever the
        // mode.
        if(fabResult.channelList.size()<=0){
            layout_method_empty.setVisibility(View.VISIBLE);
            layout_pcs_manage_pay_list_view.setVisibility(View.GONE);
            tv_pcs_manage_edit.setVisibility(View.GONE);
        }else{
            layout_method_empty.setVisibility(View.GONE);
            layout_pcs_manage_pay_list_view.setVisibility(View.VISIBLE);
            channelInfoList = fabResult.channelList;
            // In edit mode the buttons are left alone, because both edit layouts already hide
            // Edit.
            if(showMode){
                if(fabResult.channelList.size() == 1){
                    tv_pcs_manage_edit.setVisibility(View.GONE);
                }else{
                    tv_pcs_manage_edit.setVisibility(View.VISIBLE);
                }
            }
            layout_pcs_manage_pay_list_view.updatePayChannelList(fabResult.channelList);
        }

    }

    @Override
    public void onLoadToggleStateFail(HundunError error) {
        showErrorToast(error);

    }

    @Override
    public void onLoadToggleStateSuccess(ToggleState toggleState) {
        Log.d(TAG, "onLoadToggleStateSuccess: "+new Gson().toJson(toggleState));
        // setChecked below re-runs showLayoutByState through onCheckedChanged only when the
        // position changes, so the direct call covers the case where it does not.
        checked = toggleState.cycleFlag;
        sc_pcs_manage_lock.setChecked(checked);
        showLayoutByState();
    }

    @Override
    public void onUpdateToggleStateFail(HundunError error) {
        // toggleState has already set checked to the requested value, and reading it back from the
        // switch undoes that. The position does not change, so onCheckedChanged does not fire and
        // the layout is refreshed directly.
        checked = sc_pcs_manage_lock.isChecked();
        sc_pcs_manage_lock.setChecked(checked);
        showLayoutByState();
        showErrorToast(error);
    }

    @Override
    public void onUpdateToggleStateSuccess(ToggleResult toggleResult) {
        Log.e(TAG, "onUpdateToggleStateSuccess: "+new Gson().toJson(toggleResult));
        // The layout refreshes only on a "SUCCESS" status, compared without letter case. Otherwise
        // checked returns to the switch's current position, which the switch then keeps.
        if("SUCCESS".equalsIgnoreCase(toggleResult.status)){
            showLayoutByState();
        } else {
            checked = sc_pcs_manage_lock.isChecked();
        }
        // After a success, checked still holds the requested value, so this call moves the switch.
        // The resulting onCheckedChanged then lays out the screen a second time.
        sc_pcs_manage_lock.setChecked(checked);
    }

    @Override
    public void onSortPayChannelListFail(HundunError error) {
        showErrorToast(error);

    }

    @Override
    public void onSortPayChannelListSuccess(CashDeskPayChannelList payChannelList) {
        Log.e(TAG, "onSortPayChannelListSuccess: "+new Gson().toJson(payChannelList) );
        // A null or empty answer leaves the list view showing its current order.
        if(payChannelList==null||payChannelList.channelList==null||payChannelList.channelList.isEmpty()){
            return;
        }
        layout_pcs_manage_pay_list_view.updatePayChannelList(payChannelList.channelList);
    }

    protected void showErrorToast(HundunError error) {
        Toast.makeText(this, error.show(), Toast.LENGTH_SHORT).show();
    }
}
