/*
 * Hosts the shipping-address screen: it reads the "from" mode from its launch intent, queries
 * addresses through AddressPresenter, and fills its fragment container with either
 * ShippingAddressFragment (non-empty list) or EmptyShippingAddressFragment (empty list or failed
 * query). The hosted fragments call back into it: the list fragment reads getFrom to decide
 * whether items are selectable, and both fragments can trigger queryShippingAddress or the switch
 * to the empty fragment. Only the query callbacks and the loading dialog are handled here; the
 * other presenter callbacks do nothing.
 */
package com.evdatro.android.module.profile.view.address;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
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
import com.evdatro.android.widget.view.GBaseTitle;

public class ShippingAddressActivity extends BaseActivity implements PageDyn, AddressPresenter.View {

    private AddressPresenter presenter;
    private LoadingDialog processDialog;
    private int from;// non-zero makes the address items selectable
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);

    private GBaseTitle dynShippingAddr;

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_activity_shipping_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // "from" stays 0 unless the intent carries the extra, so a plain launch shows the list
        // without selection.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 0);
        }
        dynShippingAddr = findViewById(R.id.sdk_shipping_address_title);
        dynDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so queryShippingAddress must not be called before
        // initData has run.
        presenter = new AddressPresenter(new ApplicationService(), this);
        presenter.queryShippingAddress();
    }

    /**
     * Public entry used by the hosted fragments to reload; the outcome arrives in
     * queryShippingAddressSuccess or queryShippingAddressFailed, which replace the current
     * fragment.
     */
    public void queryShippingAddress() {
        presenter.queryShippingAddress();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/shipping/address");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> megaUI) {
        // Only a successful result retitles the page, using the dynamic key with the local string
        // as fallback.
        megaUI.rightValue().foreach(staticUIElement -> dynShippingAddr.setTitle(dynDelegate.getStringByKey("/sdk/shipping/address/page_title", getString(R.string.pxr_sdk_me_shipping_address))));
    }

    public int getFrom() {
        return from;
    }

    @Override
    public void showProcessingDialog() {
        // One dialog is created lazily and reused for every later show.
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
        // The response is passed whole under the "shippingAddressResps" key, which
        // ShippingAddressFragment reads back; a null response or a null or empty list falls
        // through to the empty fragment.
        if (response != null && response.getShippingAddressResps() != null && response.getShippingAddressResps().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("shippingAddressResps", response);
            replaceFragment(ShippingAddressFragment.class.getName(), bundle);
        } else {
            replaceEmptyShippingAddressFragment();
        }
    }

    @Override
    public void queryShippingAddressFailed(ModelError error) {
        // A failed query is shown the same way as having no addresses.
        replaceEmptyShippingAddressFragment();
    }

    @Override
    public void deleteShippingAddressSuccess(ShippingAddressResps.ShippingAddressRespsBean bean, ModifyShippingAddressBean shippingAddressBean) {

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

    /**
     * Replaces whatever fragment sits in fragment_content; data may be null, as for the empty
     * fragment.
     */
    private void replaceFragment(String className, Bundle data) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment instantiate = Fragment.instantiate(mContext, className, data);
        if (data != null) {
            instantiate.setArguments(data);
        }
        transaction.replace(R.id.fragment_content, instantiate);
        // Commits synchronously and tolerates an already saved instance state, since presenter
        // callbacks can arrive after onSaveInstanceState.
        transaction.commitNowAllowingStateLoss();
    }

    public void replaceEmptyShippingAddressFragment() {
        replaceFragment(EmptyShippingAddressFragment.class.getName(), null);
    }
}
