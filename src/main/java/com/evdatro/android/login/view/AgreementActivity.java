/*
 * Shows the terms screen that comes before the login screen. Its text is four pieces whose wording
 * comes from page-dynamic strings, with bundled resource strings as defaults, and two of the
 * pieces open agreement pages. setAgreement runs when the view is built and again when the dynamic
 * strings finish loading, so the loaded wording replaces the defaults. Accepting opens
 * LoginActivity, stores the "aggree" flag and closes this screen. Backing out reports a failed
 * login through LoginApiImpl.callback.
 */
package com.evdatro.android.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.login.view.utils.ScanUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageAuthMode;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class AgreementActivity extends BaseActivity implements PageDyn {
    private TextView txtAgreement;
    private Button btnAccept;
    /**
     * The delegate is built with this activity as its PageDyn, so it can call back into pageId and
     * the load hooks below.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    @Override
    protected int setResLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtAgreement = findViewById(R.id.txtAgreement);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(v -> {
            // The accept path starts LoginActivity, then records acceptance under the "aggree"
            // key, then finishes this screen so that back from login does not return here.
            startActivity(new Intent(mContext, LoginActivity.class));
            SharePreferencesUtil.put(mContext, "aggree", true);
            finish();
        });
        // The first call to setAgreement uses whatever strings the delegate can give before
        // loading starts, and falls back to the bundled resources.
        setAgreement();
        // The auth mode is set before onCreate, so the delegate knows from the start that this
        // page runs without a logged-in user.
        pageDynDelegate.setPageAuthMode(PageAuthMode.UnAuthorized);
        pageDynDelegate.onCreate();
        // The button text goes through StringResource rather than the page delegate, with a fixed
        // English default when the key is absent.
        btnAccept.setText(StringResource.getStringByKey("agree_and_continue","AGREE  AND  CONTINUE"));
    }
    @Override
    protected void initData() {

    }
    private void  setAgreement(){
        List<String> array = new ArrayList<>();
        // The trailing space keeps the plain lead-in text from running into the link piece that
        // follows it.
        array.add(pageDynDelegate.getStringByKey("/payby/agreement/read", getString(R.string.agreementtip1))+" ");
        // Any "//b" in the loaded text is collapsed to "/b" before display; the same is done for
        // the terms piece below.
        array.add(pageDynDelegate.getStringByKey("/payby/agreement/privacy", getString(R.string.agreementtip2)).replaceAll("//b","/b"));
        array.add(pageDynDelegate.getStringByKey("/payby/agreement/accept", getString(R.string.agreementtip3))+" ");
        array.add(pageDynDelegate.getStringByKey("/payby/agreement/terms", getString(R.string.agreementtip4)).replaceAll("//b","/b"));
        List<View.OnClickListener> onItemClick = new ArrayList<>();
        // The two listeners are listed in link order, privacy first and terms second, to match the
        // second and fourth pieces of array.
        onItemClick.add(v -> {
                    // The page file name is itself a dynamic string with a fixed default, and it
                    // is appended to a host chosen by the server environment.
                    String privacyPolicy = StringResource.getStringByKey("payby_privacy_policy", "PrivacyPolicy.html");
                    // Only the PRODUCT environment uses the production agreements host; every
                    // other environment gets the staging host.
                    if(Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT){
                        CapCtrl.processDataWithTrust("https://agreements.wallet.example/"+privacyPolicy);
                    }else{
                        CapCtrl.processDataWithTrust("https://sim-agreements.staging.example/"+privacyPolicy);
                    }
                });
        onItemClick.add(v -> {
            String terms = StringResource.getStringByKey("payby_user_agreement", "UserAgreement.html");
            if(Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT){
                CapCtrl.processDataWithTrust("https://agreements.wallet.example/"+terms);
            }else{
                CapCtrl.processDataWithTrust("https://sim-agreements.staging.example/"+terms);
            }
                });
        // The values 1 and 3 line up with the positions of the privacy and terms pieces in array.
        int[] itemGravitys = {1,3};

        // There is one color per piece, and the colors alternate so that the two plain pieces
        // share one color and the two link pieces share the other.
        int[] textItemColor = {Color.parseColor("#66000000"),Color.parseColor("#00A75D"),Color.parseColor("#66000000"),Color.parseColor("#00A75D")};
        ScanUtils.setLinkTextView(txtAgreement, array, onItemClick, itemGravitys, textItemColor, false);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {
        // This rebuilds the whole agreement text once the page strings have loaded, replacing the
        // defaults set during initView.
        setAgreement();
    }

    @Override
    public PageID pageId() {
        return PageID.with("/payby/agreement");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {

    }

    @Override
    public void onBackPressed() {
        // The pending login callback hears false once and is then cleared, so a later screen
        // cannot report a second result through it.
        if (LoginApiImpl.callback != null){
            LoginApiImpl.callback.onLoginResult(false);
            LoginApiImpl.callback = null;
        }
        super.onBackPressed();
    }
}
