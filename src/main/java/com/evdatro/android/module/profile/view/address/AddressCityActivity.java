/*
 * First step of shipping-address selection: lists the country's divisions at layer "4", and on a
 * tap opens AddressAreaActivity for that city's sub-divisions. When the area screen returns
 * RESULT_OK, the remembered city fields are added to its result intent, and the combined intent is
 * returned to this screen's caller. The presenter reports through the AddressPresenter.View
 * callbacks, and only queryDivisionSuccess does work. Static UI text arrives through
 * PageDynDelegate and sets the title.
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

public class AddressCityActivity extends BaseActivity implements PageDyn, AddressPresenter.View {
	private GBaseTitle gBaseTitle;
	private ListView list_view;

	private CityAreaAdapter mAdapter;

	private AddressPresenter presenter;

	PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

	/**
	 * These hold the last tapped city until the area screen returns, then go into the result. They
	 * are not saved across process death.
	 */
	private String city_name, city_cnName, city_tid;

	@Override
	protected int setResLayoutId() {
		return R.layout.pxr_sdk_address_city_area;
	}

	@Override
	protected void initView(Bundle saveInstanceState) {
		presenter = new AddressPresenter(new ApplicationService(), this);
		gBaseTitle = findViewById(R.id.gbase_title);

		list_view = (ListView) findViewById(R.id.list_view);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped city is stored before the area screen opens, because onActivityResult
				// needs it once the area result comes back.
				DivisionQueryBean.DivisionRespsBean divisionRespsBean = (DivisionQueryBean.DivisionRespsBean) parent.getItemAtPosition(position);
				city_name = divisionRespsBean.getName();
				city_cnName = divisionRespsBean.getCnName();
				city_tid = divisionRespsBean.getTid();
				updateAddress(divisionRespsBean);
			}
		});
	}

	@Override
	protected void initData() {
		pageDynDelegate.onCreate(this);
		DivisionQueryRequest divisionQueryRequest = new DivisionQueryRequest();
		divisionQueryRequest.setBizId(presenter.getBizId());
		divisionQueryRequest.setCountry("UAE");
		// No pid is set here, unlike the area screen, so the query is for layer "4" across the
		// whole country.
		divisionQueryRequest.setLayer("4");
		presenter.queryDivision(divisionQueryRequest);
	}

	/**
	 * The first response creates the adapter and keeps the default arrow, which signals another
	 * step follows. Later responses clear and refresh the list in place. If getData() is null, the
	 * update is skipped.
	 */
	private void updateAdapter(List<DivisionQueryBean.DivisionRespsBean> datas) {
		if (mAdapter == null) {
			mAdapter = new CityAreaAdapter(mContext, R.layout.pxr_sdk_list_item_address_city_area, datas);
			list_view.setAdapter(mAdapter);
		} else if (mAdapter.getData() != null) {
			mAdapter.getData().clear();
			mAdapter.refreshData(datas);
		}

	}

	/**
	 * Request code 1 is the only code that onActivityResult handles.
	 */
	public void updateAddress(DivisionQueryBean.DivisionRespsBean divisionRespsBean) {
		Intent intent = new Intent(this,AddressAreaActivity.class);
        intent.putExtra("tid",divisionRespsBean.getTid());
		startActivityForResult(intent,1);
	}

	@Override
	protected void onActivityResult(int requetCode, int resultCode, Intent data) {
		super.onActivityResult(requetCode, resultCode, data);
		if (requetCode == 1 && resultCode == RESULT_OK){
			// Under RESULT_OK, data is never null here, because the area screen always sets an
			// Intent along with RESULT_OK.
			data.putExtra("city_name",city_name);
			data.putExtra("city_cnName",city_cnName);
			data.putExtra("city_tid",city_tid);
			setResult(RESULT_OK,data);
			finish();
		}
	}

	/**
	 * The remaining callbacks are empty, so a failed query leaves the list empty and shows no
	 * message.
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

	@Override//回调
	public void queryDivisionSuccess(DivisionQueryBean response) {
		// A null response or a null list is ignored, and the current list stays.
		if (response != null && response.getDivisionResps() != null) {
			updateAdapter(response.getDivisionResps());
		}
	}

	@Override
	public void queryDivisionFailed(ModelError error) {

	}

	@Override
	public void onBeginLoadStaticUIElement() {

	}

	@Override
	public void onFinishLoadStaticUIElement() {

	}

	@Override
	public void addressInfoSupplySuccess(AddressInfoSupplyResps addressInfoSupplyResps) {

	}



	@Override
	public void addressInfoSupplyFailed(ModelError error) {


	}

	/**
	 * The area screen shares this page ID; the city screen reads the "/city" key from the same
	 * elements.
	 */
	@Override
	public PageID pageId() {
		return PageID.with("/sdk/shipping/area");
	}

	@Override
	public void updateUIElements(Result<ModelError, StaticUIElement> result) {
		// The title is set only if loading succeeded and the "/city" key exists.
		result.rightValue().foreach(els ->
				els.elementOfKey("/sdk/shipping/area/city").foreach(gBaseTitle::setTitle));
	}
}
