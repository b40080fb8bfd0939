/*
 * Shows the outcome of an identity verification, or of a referrer's verification when a
 * referralMid extra is present, and decides how the user leaves the screen. The referralMid extra
 * picks the layout and, at load time, chooses one of three paths: a fixed blocked message for one
 * code, a referrer query, or the user's own activation query. The presenter answers through
 * queryActiveResultSuccess or queryActiveResultFailed. On the user's own path, an activated status
 * publishes a KycEvent and loads a CMS page whose layout decides between a UPI entrance list and
 * the done button. Any other status shows a retention card instead.
 */
package com.evdatro.android.kyc.view;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.sva.QueryActiveResultResp;
import com.evdatro.android.hundun.dto.sva.StatusCode;
import com.evdatro.android.kyc.presenter.KycResultPresenter;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.kyc.api.KycEvent;
import com.evdatro.android.payment.kyc.api.value.KycStatusCode;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.ralrara.android.common.util.FileUtils;

import java.util.HashMap;

public class KycResultActivity extends BaseActivity implements KycResultPresenter.View {

    private ImageView image_icon;
    private TextView text_content;
    private Button btn_done;

    private int flag;
    private String referralMid ;
    private String source;
    private PaybyRecyclerView xRecycler;

    @Override
    protected int setResLayoutId() {
        if (getIntent() != null) {
            // source is read only here and not again in initView, so getSource and showCard see
            // the value captured at this point.
            referralMid = getIntent().getStringExtra("referralMid");
            source = getIntent().getStringExtra("source");
        }
        if (!TextUtils.isEmpty(referralMid)) {
            return R.layout.activity_kyc_referrer_result;
        }
        return R.layout.activity_kyc_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this) || HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy);

        // referralMid is read from the intent again, so the fields and branches below use the
        // intent's current value.
        referralMid = getIntent().getStringExtra("referralMid");
        image_icon = findViewById(R.id.image_icon);
        text_content = findViewById(R.id.text_content);
        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(v -> {
            exitSvaResult();
        });
        // xRecycler is assigned only when there is no referralMid. initUpiEntrance and
        // showEntrance are reached only on that same path, so they find it set.
        if (TextUtils.isEmpty(referralMid)) {
            xRecycler = findViewById(R.id.xRecycler);
            CmsDyn cmsDyn = new CmsDyn(PageKey.with("kyc_result"), PageProtocolVersion.with(""));
            cmsDyn.install(xRecycler, () -> {
                return FileUtils.getJson(this, "kyc_result.json");
            });
        }
    }

    @Override
    protected void initData() {
        KycResultPresenter presenter = new KycResultPresenter(this);
        flag = getIntent().getIntExtra("flag", 0);
        // The intent's code is compared with the exact string 64222. On a match, no query runs and
        // the screen shows the intent's message with a localized done label.
        if (TextUtils.equals(getIntent().getStringExtra("code"), "64222")) {
            image_icon.setImageResource(R.drawable.kyc_icon_conblock);
            image_icon.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(this, R.attr.pb_fill_icon)));
            text_content.setText(StringUtils.getNonNullString(getIntent().getStringExtra("message")));
            btn_done.setText(StringResource.getStringByKey("kyc_done", R.string.kyc_done));
        } else if (!TextUtils.isEmpty(referralMid)) {
            presenter.queryReferrerKycResult(referralMid);
        } else {
            presenter.queryActiveResult();
        }
    }

    private void showCard() {
        RetentionView retentionView = findViewById(R.id.retention_view);
        retentionView.setVisibility(View.VISIBLE);
        retentionView.setFrom(source);
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retentionView.processData();
            }
        });
    }

    private void initUpiEntrance() {
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("v_entrance_upi"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {
            }

            @Override
            public void onFinishLoadCms() {
                updateEntranceView(cmsDyn);
            }

            @Override
            public void unUpdate(ModelError error) {
                updateEntranceView(cmsDyn);
            }
        });
        // This install has no target view. Its callbacks drive updateEntranceView whether the CMS
        // load finishes or reports an error, so the entrance decision is made in both cases.
        cmsDyn.install(null);
    }

    private void updateEntranceView(CmsDyn cmsDyn) {

        String layout = cmsDyn.getLayout("id_entrance_upi");
        Log.e(TAG, "updateEntranceView: " + layout);
        // When Gson parses the layout to null, the visibility of the list and the button is left
        // as the layout set it.
        HashMap<String, Object> data = new Gson().fromJson(layout, HashMap.class);
        if (data != null) {
            Object upiEntrance = data.get("upiEntrance");
            // Only the presence of a non-null upiEntrance key matters, not its value.
            showEntrance(null != upiEntrance);
        } else {
            Log.e(TAG, "updateEntranceView: 没layout数据....");
        }
    }

    private void showEntrance(boolean isShow) {
        if (isShow) {
            KycBuryingPoint.commonDisplay("activate_result", "pageview");
            xRecycler.setVisibility(View.VISIBLE);
            // The done button is hidden once the entrance list shows, so back is then the only way
            // out through exitSvaResult.
            btn_done.setVisibility(View.GONE);
        } else {
            xRecycler.setVisibility(View.GONE);
            btn_done.setVisibility(View.VISIBLE);
        }
    }

    private void exitSvaResult() {
        // The referrer flow routes to the home page without finishing this activity. The normal
        // flow publishes SvaResultEvent and then finishes.
        if (!TextUtils.isEmpty(referralMid)) {
            CapCtrl.processData("route://native/cms/home");
        } else {
            EVBus.getInstance().publish(new SvaResultEvent());
            finish();
        }
    }

    @Override
    public void queryActiveResultSuccess(QueryActiveResultResp data) {
        // The icon is loaded only while the activity is not finishing, so Glide is not handed a
        // closing context.
        if (!TextUtils.isEmpty(data.icon) && !isFinishing()) {
            GlideUtils.display(mContext, data.icon, image_icon);
        }
        if (!TextUtils.isEmpty(data.tipsText)) {
            String text = data.tipsText;
            // Turns a literal backslash-n pair sent in the text into a real line break. For
            // example, "Done\\nThanks" is displayed on two lines.
            text = text.replace("\\n","\n");
            text_content.setText(text);
        }
        if (!TextUtils.isEmpty(data.buttonText)) {
            btn_done.setText(data.buttonText);
        }
        if (TextUtils.isEmpty(referralMid)) {
            if (StatusCode.ACTIVATED.equals(data.statusCode)) {
                EVBus.getInstance().publish(new KycEvent(KycStatusCode.ACTIVATED));
                image_icon.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(this, R.attr.pb_primary_default)));
                // A flag of 1 or 2 from the intent picks the ad event to send. The default of 0
                // sends none.
                if (flag == 1) ADTracker.onEvent("KYC_success_EID", null);
                else if (flag == 2) ADTracker.onEvent("KYC_success_passport", null);
                initUpiEntrance();
            } else {
                showCard();
            }
        }
        // This check also runs on the referrer path, so kKYCCompleted can be sent from either
        // flow.
        if (data.statusCode == StatusCode.ACTIVATED) {
            trackEvent("kKYCCompleted");
        }
    }

    private void trackEvent(String key) {
        // Each key is sent at most once per stored preference set. The first call tracks the event
        // and then stores true, and later calls find true and skip. If trackEvent throws, the flag
        // is not stored.
        if (!SPUtils.getInstance().getBoolean(key)) {
            ApiUtils.getApi(SDKApi.class).trackEvent(key, null);
            SPUtils.getInstance().put(key, true);
        }
    }

    public String getSource() {
        return source;
    }

    @Override
    public void queryActiveResultFailed(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void onBackPressed() {
        // Back runs the same exit logic as the done button instead of the default finish.
        exitSvaResult();
    }

}
