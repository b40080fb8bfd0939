/*
 * Second step of shipping-address selection: lists the divisions under the city whose tid arrives
 * in the "tid" extra, and returns the tapped one to the caller. initView builds the presenter and
 * the click handler, and initData then asks the presenter for the divisions. The presenter reports
 * back through the AddressPresenter.View callbacks, and only queryDivisionSuccess does any work.
 * PageDynDelegate loads static UI text separately, and updateUIElements uses it to set the title.
 */
package com.evdatro.android.module.profile.view.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.address.adapter.CityAreaAdapter;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.DivisionQueryRequest;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.profile.presenter.AddressPresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.List;

public class AddressAreaActivity extends BaseActivity implements PageDyn, AddressPresenter.View {
	private GBaseTitle gBaseTitle;
	private ListView list_view;

	private AddressPresenter presenter;

	private CityAreaAdapter mAdapter;

	/**
	 * Created with this activity as its PageDyn; it calls back into pageId and updateUIElements
	 * after onCreate in initData.
	 */
	PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

	private String area_tid;
	private String city_tid;

	@Override
	protected int setResLayoutId() {
		return R.layout.pxr_sdk_address_city_area;
	}

	@Override
	protected void initView(Bundle saveInstanceState) {
		presenter = new AddressPresenter(new ApplicationService(), this);
		gBaseTitle = findViewById(R.id.gbase_title);

		// AddressCityActivity.updateAddress puts the tapped city's tid here. If the extra is
		// missing, city_tid is null and goes into the query's pid unchanged.
		city_tid = getIntent().getStringExtra("tid");

		list_view = (ListView) findViewById(R.id.list_view);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds DivisionRespsBean items, so the cast matches what
				// updateAdapter installs.
				DivisionQueryBean.DivisionRespsBean divisionRespsBean = (DivisionQueryBean.DivisionRespsBean) parent.getItemAtPosition(position);

				// These extras become the result that AddressCityActivity.onActivityResult adds
				// its city_* extras to before it passes them up the chain.
				Intent intent = new Intent();
				intent.putExtra("area_name", divisionRespsBean.getName());
				intent.putExtra("area_cnName", divisionRespsBean.getCnName());
				intent.putExtra("area_tid", divisionRespsBean.getTid());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		pageDynDelegate.onCreate(this);
		DivisionQueryRequest divisionQueryRequest = new DivisionQueryRequest();
		divisionQueryRequest.setBizId(presenter.getBizId());
		divisionQueryRequest.setCountry("UAE");
		// Layer "5" with pid set to the chosen city limits the query to that city's children; the
		// city screen asks for layer "4" with no pid.
		divisionQueryRequest.setLayer("5");
		divisionQueryRequest.setPid(city_tid);
		presenter.queryDivision(divisionQueryRequest);
	}

	/**
	 * The first response creates the adapter with the arrow hidden, since an area is the final
	 * choice. Later responses clear the existing list and refresh it in place. If getData()
	 * returns null, the new data is dropped.
	 */
	private void updateAdapter(List<DivisionQueryBean.DivisionRespsBean> datas) {
		if (mAdapter == null) {
			mAdapter = new CityAreaAdapter(mContext, R.layout.pxr_sdk_list_item_address_city_area, datas);
			mAdapter.setShowArrow(false);
			list_view.setAdapter(mAdapter);
		} else if (mAdapter.getData() != null) {
			mAdapter.getData().clear();
			mAdapter.refreshData(datas);
		}
	}

	/**
	 * The remaining presenter callbacks are empty here, so a failed division query just leaves the
	 * list blank.
	 */
	@Override
	public void showProcessingDialog() {

	}

	@Override
	public void dismissProcessingDialog() {

	}

	@Override
	public void queryShippingAddressSuccess(ShippingAddressResps shippingAddressResps) {

	}

	@Override
	public void queryShippingAddressFailed(ModelError error) {

	}

	@Override
	public void deleteShippingAddressSuccess(ShippingAddressResps.ShippingAddressRespsBean addressBean, ModifyShippingAddressBean response) {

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
		// A null response or a null list is ignored, so the list shown before stays as it is.
		if (response != null && response.getDivisionResps() != null) {
			updateAdapter(response.getDivisionResps());
		}
	}

	@Override
	public void queryDivisionFailed(ModelError error) {

	}

	@Override
	public void addressInfoSupplySuccess(AddressInfoSupplyResps addressInfoSupplyResps) {

	}

	@Override
	public void addressInfoSupplyFailed(ModelError error) {

	}

	@Override
	public void onBeginLoadStaticUIElement() {

	}

	@Override
	public void onFinishLoadStaticUIElement() {

	}

	/**
	 * This is the same page ID the city screen uses, so both screens load one set of static
	 * elements and pick different keys from it.
	 */
	@Override
	public PageID pageId() {
		return PageID.with("/sdk/shipping/area");
	}

	@Override
	public void updateUIElements(Result<ModelError, StaticUIElement> result) {
		// The title changes only when loading succeeded and the "/area" key is present; otherwise
		// the layout's default title stays.
		result.rightValue().foreach(els ->
				els.elementOfKey("/sdk/shipping/area/area").foreach(gBaseTitle::setTitle));
	}
}
