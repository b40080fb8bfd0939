/*
 * Shows the coupon ("What's on") screen, whose list is filled by a CmsDyn instance bound to the
 * recycler view and refreshed by pull-to-refresh. The activity also acts as a PageDyn and hands
 * itself to a PageDynDelegate, which feeds static UI text back through updateUIElements. Titles
 * are first set from StringResource defaults in initView and may later be overwritten when static
 * elements arrive. Each pull-to-refresh starts a remote CMS load, and the spinner is cleared
 * either by onFinishLoadCms or by unUpdate. Tapping the voucher label opens a coupon-list web page
 * picked by server environment.
 */
package com.evdatro.android.marketing.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;

public class CouponActivity extends BaseActivity implements PageDyn, CmsDyn.CmsLoadResult {
    private PaybyRecyclerView recyclerView;
    private PageDynDelegate delegate = new PageDynDelegate(this);
    private PaybyIconfontTextView iv_back;
    private TextView tv_title;
    private TextView tv_coupon;
    private SwipeRefreshLayout refresh_layout;

    /**
     * One coupon-list URL per server environment; launchH5 picks one of the three at click time.
     */
    private String sim = "https://sim-m.vendor.example/coupon/list";
    private String uat = "https://uat-m.vendor.example/coupon/list";
    private String pro = "https://m.vendor.example/coupon/list";


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(Bundle bundle) {
        recyclerView = findViewById(R.id.recyclerView);
        tv_title = findViewById(R.id.tv_title);
        tv_coupon = findViewById(R.id.tv_coupon);
        refresh_layout = findViewById(R.id.refresh_layout);
        // The delegate is started before the CMS block is built, so the static-element lookup for
        // pageId() is under way while the list is set up.
        delegate.onCreate();
        // The page key and protocol version select which CMS layout is fetched for the list; the
        // instance is local, and only the refresh listener below keeps a reference to it.
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("v_sdk_coupon"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.install(recyclerView);
        cmsDyn.setCmsLoadCallback(this);

        refresh_layout.setColorSchemeColors(getResources().getColor(R.color.color_00A75D));
        refresh_layout.setOnRefreshListener(() -> {
            // Each pull reloads the remote CMS content into the same recycler view; the spinner
            // started by the pull is stopped in onFinishLoadCms or unUpdate.
            cmsDyn.loadRemoteCms(recyclerView, true, false);
        });
        tv_coupon.setText(StringResource.getStringByKey("payby_feature_voucher", "Voucher"));
        // Starting title text; updateUIElements replaces it with "/sdk/home/pay/whats_on" once
        // static elements load.
        tv_title.setText(StringResource.getStringByKey("/sdk/market/whats_on", R.string.wv_coupon_title));
        PaybyIconfontTextView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchH5();
            }
        });
        // In right-to-left layouts the back icon is flipped around its vertical axis (180 degrees
        // over 50 ms), so the arrow points the other way.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewCompat.animate(iv_back).rotationY(180f).setDuration(50).start();
        }
    }

    /**
     * Maps the runtime server environment to a URL: SIM gives sim, UAT gives uat, and any other
     * value, production included, falls through to pro before it is passed to CapCtrl.processData.
     */
    private void launchH5() {
        switch (HundunSDK.initApi.getRuntimeInfo().getServerEnv()) {
            case SIM -> CapCtrl.processData(sim);
            case UAT -> CapCtrl.processData(uat);
            default -> CapCtrl.processData(pro);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // This ID is the prefix of the "/sdk/home/pay/..." keys read in updateUIElements.
        return PageID.with("/sdk/home/pay");

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result is applied; on an error value foreach runs nothing and the
        // StringResource texts from initView stay. A missing key falls back to the bundled string
        // resource.
        result.rightValue().foreach(staticUIElement -> {
            tv_title.setText(staticUIElement.elementOfKey("/sdk/home/pay/whats_on").getOrElse(() -> getString(R.string.wv_coupon_title)));
            tv_coupon.setText(staticUIElement.elementOfKey("/sdk/home/pay/coupon").getOrElse(() -> getString(R.string.wv_coupon_enter)));
        });
    }

    @Override
    public void onBeginLoadCms() {

    }

    @Override
    public void onFinishLoadCms() {
        refresh_layout.setRefreshing(false);
    }

    @Override
    public void unUpdate(ModelError error) {
        // Clears the spinner here as well, so a pull that ends with an error report does not keep
        // spinning.
        Log.e(TAG, "unUpdate: " + error.traceCode + ", message: " + error.message);
        refresh_layout.setRefreshing(false);

    }
}
