/*
 * Shows the about screen. Labels and the title come from the string-key lookup, with bundled
 * resources as the fallback. The version line is built from the host app version, the build code
 * and the SDK version, and taps on the update row, the terms label and the privacy label are wired
 * up. As a PageDyn, updateUIElements can later replace the same labels with texts keyed under the
 * id from pageId. A hidden tap burst on the logo, set up from initData, installs a log service
 * that writes network-library messages to logcat.
 */
package com.evdatro.android.module.profile.viewx;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.service.LogService;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class PayByAboutActivity extends RequestPermissionsActivity implements PageDyn {
    /**
     * Installed only by the logo gesture. Every call writes the message to logcat under the tag
     * "LIB_NETWORK" and returns a success carrying the given value, so logging never yields a
     * CGSNetworkError.
     */
    private static LogService cgsLog = new LogService() {

        @Override
        public <Right> Result<CGSNetworkError, Right> logM(String message, Right value) {
            log(message);
            return Result.lift(value);
        }

        @Override
        public Result<CGSNetworkError, Nothing> logM_(String message) {
            // Reuses logM with the shared Nothing instance, so both entry points log and succeed
            // the same way.
            return logM(message, Nothing.instance);
        }

        @Override
        public void log(String log) {
            Log.d("LIB_NETWORK", log);
        }
    };

    /**
     * Number of quick taps in the current logo burst; a pause longer than one second resets it to
     * 0.
     */
    int clickCount = 0;
    /**
     * Time in milliseconds of the previous logo tap; it starts at 0, so the first tap always
     * counts as a pause.
     */
    private long clickTime = 0;
    private TextView txtVersion, txtTitle, txtUseTeams, txtPrivate,txtAllRights;
    private View layoutUpdate;
    private String versionName, sdkVersionName;
    private GBaseTitle passwordTitle;
    private int versionCode;
    private TextView txtLLC;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Button btnLoginOut = findViewById(R.id.btnLoginOut);
        layoutUpdate = findViewById(R.id.layoutUpdate);
        layoutUpdate.setOnClickListener(v -> {
            // The update check is handed to the login module's API, which is looked up at tap
            // time.
            ApiUtils.getApi(LoginApi.class).checkUpdate(PayByAboutActivity.this, true);
        });
        passwordTitle = findViewById(R.id.passwordTitle);
        // Each label uses the key lookup with the bundled string as fallback; updateUIElements may
        // overwrite it later.
        passwordTitle.setTitle(StringResource.getStringByKey("about_payby",getString(R.string.aboutPayby)));

        txtVersion = findViewById(R.id.txtVersion);

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(StringResource.getStringByKey("checkUpdate",getString(R.string.checkUpdate)));

        txtUseTeams = findViewById(R.id.txtUseTeams);
        txtUseTeams.setText(StringResource.getStringByKey("terms_of_use",getString(R.string.terms_of_use)));

        txtPrivate = findViewById(R.id.txtPrivate);
        txtPrivate.setText(StringResource.getStringByKey("privacy_policy",getString(R.string.privacy_policy)));
        txtLLC = findViewById(R.id.txtLLC);
        txtLLC.setText(StringResource.getStringByKey("payby_technology_projects_llc",getString(R.string.payby_technology_projects_llc)));
        txtAllRights = findViewById(R.id.txtAllRights);
        txtAllRights.setText(StringResource.getStringByKey("all_rights_reserved",getString(R.string.all_rights_reserved)));

        // Each Env lookup assigns only when it yields a right value. On failure the name fields
        // stay null and the code stays 0, and string concatenation then prints "null" or 0 in the
        // version line.
        Env.findCurrentHostAppVersion().rightValue().foreach(appVersion -> {
            versionName = appVersion.value;
        });
        Env.findCurrentHostAppVersionCode().rightValue().foreach(appVersionCode -> {
            versionCode = appVersionCode.value;
        });
        Env.findCurrentSdkVersion().rightValue().foreach(appSdkVersion -> {
            sdkVersionName = appSdkVersion.value;
        });
        // For example, name 3.1, code 120 and SDK 2.0 give "<version label> 3.1(build 120 )" on
        // the first line and "sdk 2.0" on the second.
        txtVersion.setText(getString(R.string.version) + " " + versionName + "(build " + versionCode + " )\nsdk " + sdkVersionName);

        ((TextView) findViewById(R.id.txtUseTeams)).setOnClickListener(v -> {
            // Tapping terms or privacy passes a fixed document address to
            // CapCtrl.processDataWithTrust.
            CapCtrl.processDataWithTrust("https://static.example/UserAgreement_LATEST.html");
        });
        ((TextView) findViewById(R.id.txtPrivate)).setOnClickListener(v -> {
            CapCtrl.processDataWithTrust("https://static.example/BasePrivacyPolicy_LATEST.html");
        });
    }

    @Override
    protected void initData() {
        startDebug();
    }

    private void startDebug() {
        findViewById(R.id.igvLogo).setOnClickListener(v -> {
            // Trace: the first tap resets the count to 0, and five more taps each within a second
            // raise it to 5, so the sixth quick tap installs cgsLog. Further quick taps push the
            // count past 5 and do not reinstall it until a pause restarts the burst.
            if (System.currentTimeMillis() - clickTime > 1000){
                clickCount=0;
            } else {
               clickCount= clickCount+1;
            }
            if (clickCount == 5) {
                // 启动log服务
                CGS.resetLogService(cgsLog);
            }
            // Recorded after the check, so the gap is always measured from tap to tap, not from
            // the start of the burst.
            clickTime = System.currentTimeMillis();
        });
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Acts only on a right result. Each key is checked on its own; a present key replaces its
        // label, and a missing key keeps the fallback text set in initView.
        result.rightValue().foreach(uiElement -> {
            uiElement.elementOfKey("/payby/about/title")
                    .foreach(passwordTitle::setTitle);
            uiElement.elementOfKey("/payby/about/checkupdate").foreach(txtTitle::setText);
            uiElement.elementOfKey("/payby/about/terms").foreach(txtUseTeams::setText);
            uiElement.elementOfKey("/payby/about/privacy").foreach(txtPrivate::setText);
            uiElement.elementOfKey("/payby/about/llc").foreach(txtLLC::setText);
            uiElement.elementOfKey("/payby/about/all_right").foreach(txtAllRights::setText);
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Id under which the dynamic texts are requested; the keys read in updateUIElements share
        // this prefix.
        return PageID.with("/payby/about");
    }
}
