/*
 * Lists the user's shipping addresses with the default address first, and lets the user add, edit,
 * delete or, in checkout mode, pick one. The initial list comes from the arguments set by
 * ShippingAddressActivity; later reloads come from pull-to-refresh or from a successful add or
 * edit result, both going through AddressPresenter.queryShippingAddress. mData is the list the
 * adapter is built on, so reloads clear and refill it rather than replacing it. Deleting the last
 * address asks the host activity to show the empty-address fragment; picking an address ends the
 * host activity with it as the result.
 */
package com.evdatro.android.module.profile.view.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.address.adapter.ShippingAddressAdapter;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.profile.presenter.AddressPresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnRefreshListener;
import com.evdatro.android.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressFragment extends BaseFragment implements PageDyn, AddressPresenter.View {

    /**
     * Backing list handed to the adapter in initData; reloads and deletes change it in place and
     * then notify the adapter.
     */
    private List<ShippingAddressResps.ShippingAddressRespsBean> mData = new ArrayList<>();
    private ShippingAddressAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Button btnAddAddresses;
    private AddressPresenter presenter;
    /**
     * Created on the first showProcessingDialog call and reused afterwards.
     */
    private LoadingDialog processDialog;
    private SmartRefreshLayout refresh_layout;//上下拉刷新框架

    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.pxr_sdk_fragment_shipping_address;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments, a response, or a non-empty list there is nothing to show, so the host
        // activity is finished instead.
        if (getArguments() == null) {
            mContext.finish();
            return;
        }
        presenter = new AddressPresenter(new ApplicationService(), this);
        ShippingAddressResps addressResps = (ShippingAddressResps) getArguments().getSerializable("shippingAddressResps");
        if (addressResps == null) {
            mContext.finish();
            return;
        }

        if (addressResps.getShippingAddressResps() == null || addressResps.getShippingAddressResps().isEmpty()) {
            mContext.finish();
            return;
        }
        List<ShippingAddressResps.ShippingAddressRespsBean> resps = addressResps.getShippingAddressResps();
        // Moves the first address marked "Y" as default to the front; for example [A, B(Y), C]
        // becomes [B, A, C]. Without a default the server order is kept, and only the first "Y" is
        // moved.
        int index = -1;
        for (int i = 0; i < resps.size(); i++) {
            ShippingAddressResps.ShippingAddressRespsBean bean = resps.get(i);
            if ("Y".equals(bean.getAsDefault())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // This reorders the list inside the deserialized response itself before it is copied
            // into mData.
            ShippingAddressResps.ShippingAddressRespsBean remove = resps.remove(index);
            resps.add(0, remove);
        }
        mData.addAll(resps);

        refresh_layout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads; both query callbacks call finishRefresh to stop the indicator.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.queryShippingAddress();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Log.d("==", "mRecyclerView:" + mRecyclerView.toString());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        btnAddAddresses = (Button) view.findViewById(R.id.pxr_sdk_add_addresses);
        // Request code 1 matches the check in onActivityResult, so a successful add reloads the
        // list.
        btnAddAddresses.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, AddNewAddressActivity.class), 1);
        });
        // Started after the button is bound, since updateUIElements sets its text.
        pageDynDelegate.onCreate(getContext());
    }

    @Override
    protected void initData() {
        // Items are selectable only when the host activity was launched with a non-zero "from";
        // any other host leaves this false.
        boolean isCheckout = false;
        if (mContext instanceof ShippingAddressActivity) {
            isCheckout = ((ShippingAddressActivity) mContext).getFrom() != 0;
        }
        mAdapter = new ShippingAddressAdapter(mContext, mData, isCheckout);
        mAdapter.setPageDynDelegate(pageDynDelegate);
        Log.d("==", "mAdapter: " + mAdapter.toString());

        mAdapter.setOnItemAddressClickListener(new ShippingAddressAdapter.OnItemAddressClickListener() {
            @Override
            public void onAddressClick(ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean) {
                Intent data = new Intent();
                data.putExtra("shippingAddressRespsBean", shippingAddressRespsBean);
                mContext.setResult(Activity.RESULT_OK, data);
                mContext.finish();
            }

            @Override
            public void onEditClick(ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean) {
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("shippingAddressRespsBean", shippingAddressRespsBean);
                // "modify" = 1 opens AddNewAddressActivity for editing this address; the same
                // request code 1 triggers a reload on success.
                intent.putExtra("modify", 1);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onDeleteClick(ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean) {
                showDialog(shippingAddressRespsBean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/shipping/address/");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> megaUI) {
        // The add button text changes only on a successful load; the dynamic key is shared with
        // the empty fragment.
        megaUI.rightValue().foreach(staticUIElement -> btnAddAddresses.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/addAddress", getString(R.string.pxr_sdk_add_address))));
    }


    /**
     * Confirmation dialog: the first listener does nothing and only the second sends the delete
     * request, whose outcome arrives in deleteShippingAddressSuccess.
     */
    private void showDialog(ShippingAddressResps.ShippingAddressRespsBean bean) {
        DialogUtils.showDialog(mContext, pageDynDelegate.getStringByKey("/sdk/shipping/address/delAddress", getString(R.string.pxr_sdk_delete_shipping_address)), "", "", true
                , v -> {

                }, v -> {
                    presenter.deleteShippingAddress(bean);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.queryShippingAddress();
        }
    }

    @Override
    public void showProcessingDialog() {
        if (processDialog == null) {
            processDialog = new LoadingDialog(mContext);
        }
        processDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        if (processDialog != null) processDialog.dismissDialog();
    }

    @Override
    public void queryShippingAddressSuccess(ShippingAddressResps response) {
        // The refresh indicator and loading dialog are stopped before the data check, so they end
        // even when the response is empty.
        refresh_layout.finishRefresh();
        dismissProcessingDialog();
        // A null or empty response leaves the current list untouched rather than clearing it.
        if (response != null && response.getShippingAddressResps() != null && response.getShippingAddressResps().size() > 0) {
            List<ShippingAddressResps.ShippingAddressRespsBean> shippingAddressResps = response.getShippingAddressResps();
            mData.clear();
            // Same default-first reordering as in initView.
            int index = -1;
            for (int i = 0; i < shippingAddressResps.size(); i++) {
                ShippingAddressResps.ShippingAddressRespsBean bean = shippingAddressResps.get(i);
                if ("Y".equals(bean.getAsDefault())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                ShippingAddressResps.ShippingAddressRespsBean remove = shippingAddressResps.remove(index);
                shippingAddressResps.add(0, remove);
            }
            mData.addAll(shippingAddressResps);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryShippingAddressFailed(ModelError error) {
        // A failed reload keeps the list shown and only stops the indicators.
        refresh_layout.finishRefresh();
        dismissProcessingDialog();
    }

    @Override
    public void deleteShippingAddressSuccess(ShippingAddressResps.ShippingAddressRespsBean bean, ModifyShippingAddressBean shippingAddressBean) {
        // remove relies on the bean's equals and drops only the first match; nothing is redrawn if
        // no element matched.
        if (mData.remove(bean)) {
            mAdapter.notifyDataSetChanged();
        }
        // Checked even when nothing was removed; an empty list hands the host over to
        // EmptyShippingAddressFragment, while any other host keeps showing the empty list.
        if (mData.size() == 0) {
            if (mContext instanceof ShippingAddressActivity) {
                ((ShippingAddressActivity) mContext).replaceEmptyShippingAddressFragment();
            }
        }
    }

    @Override
    public void deleteShippingAddressFailed(ModelError error) {
    }

    @Override
    public void modifyShippingAddressSuccess(ModifyShippingAddressBean response) {

    }

    @Override
    public void modifyShippingAddressFailed(ModelError error) {
    }

    @Override
    public void addShippingAddressSuccess(ModifyShippingAddressBean response) {
    }

    @Override
    public void addShippingAddressFailed(ModelError error) {
    }

    @Override
    public void queryDivisionSuccess(DivisionQueryBean response) {
    }

    @Override
    public void queryDivisionFailed(ModelError error) {
    }

    @Override
    public void addressInfoSupplySuccess(AddressInfoSupplyResps response) {
    }

    @Override
    public void addressInfoSupplyFailed(ModelError error) {
    }
}
