/*
 * Shows the screen used when there are no shipping addresses: a message and an add-address link
 * that opens AddNewAddressActivity. When that activity returns, the fragment asks its host
 * ShippingAddressActivity to query addresses again, so the host can swap in the list fragment if
 * addresses now exist. Both texts are replaced with page-dynamic strings once the static UI
 * elements load, falling back to local string resources.
 */
package com.evdatro.android.module.profile.view.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;

public class EmptyShippingAddressFragment extends BaseFragment implements PageDyn {
    /**
     * Delegate bound to this fragment as its PageDyn; it supplies dynamic strings by key.
     */
    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private TextView tvNoFound;
    private TextView tvAddAddress;

    @Override
    protected int getLayoutResId() {
        return R.layout.pxr_sdk_fragment_empty_shipping_address;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvNoFound = view.findViewById(R.id.textView);

        tvAddAddress = view.findViewById(R.id.text_add_address);
        // The result of this launch is handled in onActivityResult, which re-queries for any
        // request and result code.
        view.findViewById(R.id.text_add_address).setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, AddNewAddressActivity.class), 1);
        });
        // Started after both text views are bound, since updateUIElements writes to them.
        pageDynDelegate.onCreate(getContext());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContext instanceof ShippingAddressActivity) {
            ((ShippingAddressActivity) mContext).queryShippingAddress();
        }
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
        // Texts change only on a successful (right) result; an error leaves the layout's default
        // texts.
        megaUI.rightValue().foreach(staticUIElement -> {
            tvNoFound.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/noFound", getString(R.string.pxr_sdk_no_shipping_address_found)));
            tvAddAddress.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/addAddress", getString(R.string.pxr_sdk_add_address)));
        });
    }
}
