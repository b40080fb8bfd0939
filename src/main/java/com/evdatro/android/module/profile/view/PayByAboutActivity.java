/*
 * Shows the about screen: a title, an app and SDK version line, legal labels and a row that starts
 * an update check. initView wires the views and listeners and reads the versions from Env once.
 * initData then arms a hidden tap gesture on the logo that swaps the network log service for one
 * that writes to logcat. As a PageDyn for page "/payby/about", the activity also takes dynamic
 * text through updateUIElements, which overwrites labels that initView set from StringResource.
 */
package com.evdatro.android.module.profile.view;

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

  private TextView txtTitle;

  private TextView txtVersion;

  private TextView txtUseTeams;
  private TextView txtPrivate;
  private TextView txtLLC;
  private TextView txtAllRights;
  private View layoutUpdate;
  private GBaseTitle passwordTitle;
  /**
   * Filled only when the matching Env lookup returns a right value; otherwise they keep the Java
   * defaults (null, 0), and the version line prints those.
   */
  private String versionName, sdkVersionName;
  private int versionCode;

  @Override
  protected int setResLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    Button btnLoginOut = findViewById(R.id.btnLoginOut);
    layoutUpdate = findViewById(R.id.layoutUpdate);
    // Tapping the update row gets the login API through ApiUtils and asks it to check for an
    // update, passing true as the flag.
    layoutUpdate.setOnClickListener(v -> {
      LoginApi loginApi = ApiUtils.getApi(LoginApi.class);
      loginApi.checkUpdate(PayByAboutActivity.this, true);
    });
    passwordTitle = (GBaseTitle) findViewById(R.id.passwordTitle);
    // Each label here takes its text from StringResource by key, with the bundled string resource
    // passed along; updateUIElements can replace it later.
    passwordTitle.setTitle(StringResource.getStringByKey("about_payby", getString(R.string.aboutPayby)));
    txtVersion = (TextView) findViewById(R.id.txtVersion);
    txtTitle = findViewById(R.id.txtTitle);
    txtTitle.setText(StringResource.getStringByKey("checkUpdate", getString(R.string.checkUpdate)));

    txtUseTeams = findViewById(R.id.txtUseTeams);
    txtUseTeams.setText(StringResource.getStringByKey("terms_of_use", getString(R.string.terms_of_use)));
    txtPrivate = findViewById(R.id.txtPrivate);
    txtPrivate.setText(StringResource.getStringByKey("privacy_policy", getString(R.string.privacy_policy)));
    txtLLC = findViewById(R.id.txtLLC);
    txtLLC.setText(StringResource.getStringByKey("payby_technology_projects_llc", getString(R.string.payby_technology_projects_llc)));
    txtAllRights = findViewById(R.id.txtAllRights);
    txtAllRights.setText(StringResource.getStringByKey("all_rights_reserved", getString(R.string.all_rights_reserved)));

    Env.findCurrentHostAppVersion().rightValue().foreach(hostAppVersion -> {
      versionName = hostAppVersion.value;
    });
    Env.findCurrentHostAppVersionCode().rightValue().foreach(hostAppVersionCode -> {
      versionCode = hostAppVersionCode.value;
    });
    Env.findCurrentSdkVersion().rightValue().foreach(sdkVersion -> {
      sdkVersionName = sdkVersion.value;
    });
    // For example, versionName 1.2.3, versionCode 45 and SDK 2.0 give "<version label> 1.2.3(build
    // 45 )" followed by a new line reading "sdk 2.0".
    txtVersion.setText(getString(R.string.version) + " " + versionName + "(build " + versionCode + " )\nsdk " + sdkVersionName);

    // The terms and privacy labels each hand a fixed document address to
    // CapCtrl.processDataWithTrust when tapped.
    TextView termsOfTextView = (TextView) findViewById(R.id.txtUseTeams);
    termsOfTextView.setOnClickListener(v -> {
      CapCtrl.processDataWithTrust("https://legal.example/UserAgreement_LATEST.html");
    });
    TextView privacyTextView = (TextView) findViewById(R.id.txtPrivate);
    privacyTextView.setOnClickListener(v -> {
      CapCtrl.processDataWithTrust("https://legal.example/BasePrivacyPolicy_LATEST.html");
    });
  }

  @Override
  protected void initData() {
    startDebug();
  }

  /**
   * Counts consecutive logo taps that each come within one second of the previous tap; any slower
   * tap resets it to 0.
   */
  int clickCount = 0;
  /**
   * Millisecond time of the last logo tap; because it starts at 0, the first tap always counts as
   * slow and resets the count.
   */
  private long clickTime = 0;

  // Tapping the logo rapidly enables network logging to logcat
  private void startDebug() {
    findViewById(R.id.igvLogo).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Example: taps at 0 ms (after a pause), 300, 600, 900, 1200 and 1500 give counts 0, 1, 2,
        // 3, 4 and 5, so the sixth quick tap installs cgsLog; further quick taps push the count
        // past 5 and do not install it again until a pause resets the count.
        if (System.currentTimeMillis() - clickTime > 1000) {
          clickCount = 0;
        } else {
          clickCount++;
        }
        if (clickCount == 5) {
          CGS.resetLogService(cgsLog);
        }
        // Recorded after the comparison, so each gap is measured from the previous tap.
        clickTime = System.currentTimeMillis();
      }
    });
  }

  /**
   * Static, so every instance of this activity shares one logger; it writes each message to logcat
   * under the tag LIB_NETWORK.
   */
  private static LogService cgsLog = new LogService() {

    @Override
    public void log(String m) {
      Log.d("LIB_NETWORK", m);
    }

    @Override
    public <Right> Result<CGSNetworkError, Right> logM(String log, Right returning) {
      this.log(log);
      return Result.lift(returning);
    }

    @Override
    public Result<CGSNetworkError, Nothing> logM_(String log) {
      // Same as logM, with Nothing.instance as the value, for log calls that have no value to
      // return.
      return logM(log, Nothing.instance);
    }
  };

  @Override
  public void onBeginLoadStaticUIElement() {

  }


  @Override
  public void onFinishLoadStaticUIElement() {

  }

  @Override
  public PageID pageId() {
    return PageID.with("/payby/about");
  }

  @Override
  public void updateUIElements(Result<ModelError, StaticUIElement> updateElement) {
    updateElement.rightValue().foreach(staticUIElement -> {
      staticUIElement.elementOfKey("/payby/about/title").foreach(key -> passwordTitle.setTitle(key));
      staticUIElement.elementOfKey("/payby/about/checkupdate").foreach(key -> txtTitle.setText(key));
      staticUIElement.elementOfKey("/payby/about/terms").foreach(key -> txtUseTeams.setText(key));
      staticUIElement.elementOfKey("/payby/about/privacy").foreach(key -> txtPrivate.setText(key));
      staticUIElement.elementOfKey("/payby/about/llc").foreach(key -> txtLLC.setText(key));
      staticUIElement.elementOfKey("/payby/about/all_right").foreach(key -> txtAllRights.setText(key));
    });
  }
}
