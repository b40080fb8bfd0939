/*
 * Hosts the in-app OAuth consent page for a client id and an optional redirect URL taken from the
 * intent. Loading is chained. PageDynDelegate first loads the dynamic texts for
 * /sdk/authorization, and only when it finishes does the presenter pull the app info. The
 * presenter reports back through View callbacks that toggle a loading dialog and the workspace.
 * doAuthorize passes control to the presenter, whose begin and finish callbacks mirror the loading
 * ones, and doClose finishes the page.
 */
package com.evdatro.android.authorize.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.authorize.presenter.oauth.InnerOAuthPresenter;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class InnerOAuthActivity extends BaseActivity implements InnerOAuthPresenter.View, PageDyn {
    private Button mCancel;
    private Button mOk;
    private TextView mTitle;
    private InnerOAuthPresenter presenter;

    /**
     * Built in the constructor so it already exists when initView calls its onCreate.
     */
    final PageDynDelegate pageDynDelegate;

    public InnerOAuthActivity() {
        pageDynDelegate = new PageDynDelegate(new WeakReference<PageDyn>(this).get());
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_inner_o_auth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before pageDynDelegate.onCreate so it exists when the
        // load-finished and element callbacks call into it.
        initPresenter();
        mOk = findViewById(R.id.inner_oauth_ok);
        mCancel = findViewById(R.id.inner_oauth_cancel);
        mTitle = findViewById(R.id.oAuthTitle);

        // The workspace stays hidden until the app info has loaded, and finisLoadAppInfo then
        // fades it in.
        findViewById(R.id.oauthWorkspace).setVisibility(View.INVISIBLE);
        pageDynDelegate.onCreate(this);
    }

    @Override
    protected void initData() {

    }

    private void initPresenter() {
        String clientId = getIntent().getStringExtra("clientId");
        // A missing clientId throws here and stops setup. A missing redirectUrl is wrapped with
        // Option.lift instead.
        Objects.requireNonNull(clientId, "InnerOAuthActivity.intent.clientId should not be null");
        String redirectUri = getIntent().getStringExtra("redirectUrl");
        presenter = new InnerOAuthPresenter(this,
                ClientID.with(clientId),
                Option.lift(redirectUri).map(RedirectUri::with),
                new WeakReference<InnerOAuthPresenter.View>(this).get());
    }

    @Override
    public void beginLoadAppInfo() {
        findViewById(R.id.oauthWorkspace).setVisibility(View.INVISIBLE);
        // Each text is looked up by a dynamic key, with a bundled string resource as the fallback.
        String loadingTip = pageDynDelegate.getStringByKey("/sdk/authorization/oauth/loadingAppInfoTip", getString(R.string.authorize_inner_oauth_loading_appInfo));
        LoadingDialog.showLoading(InnerOAuthActivity.this, loadingTip, false);
    }

    @Override
    public void finisLoadAppInfo() {
        View view = findViewById(R.id.oauthWorkspace);
        view.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 300 ms, and dismisses the loading dialog only
        // after the workspace is visible.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
        LoadingDialog.finishLoading();
    }

    @Override
    public void showModelError(ModelError modelError) {

        // Adds the trace code in brackets when there is one. Example: message "Failed" with trace
        // code 42 shows "Failed[42]", and without a trace code only "Failed" is shown.
        String msg = modelError.message + modelError.traceCode.map(x -> "[" + x + "]").getOrElse(() -> "");
        Toast.makeText(InnerOAuthActivity.this, msg, Toast.LENGTH_LONG).show();

        modelError.throwable.foreach(Throwable::printStackTrace);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void updateAppLogo(Bitmap bm) {
        ImageView logo = findViewById(R.id.authorize_oauth_app_logo);
        logo.setImageBitmap(bm);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        logo.startAnimation(alphaAnimation);
    }

    @Override
    public void updateAuthAppInfo(String appDesc, String scope) {
        // String.format fills the pattern with the app description and then the scope, so a
        // dynamic pattern with more than two placeholders throws.
        String tipPattern = pageDynDelegate.getStringByKey("/sdk/authorization/oauth/appInfoPattern", getResources().getString(R.string.authorize_inner_oauth_tipPattern));
        String txt = String.format(tipPattern, appDesc, scope);
        TextView tip = findViewById(R.id.authorize_oauth_tip);
        tip.setText(txt);
    }

    @Override
    public void hideAuthorizeButtons() {
        // INVISIBLE keeps the buttons' space in the layout, so the rest of the page does not
        // shift.
        findViewById(R.id.authorize_buttons).setVisibility(View.INVISIBLE);
    }

    @Override
    public void beginAuthorize() {
        findViewById(R.id.oauthWorkspace).setVisibility(View.INVISIBLE);
        String loadingTip = pageDynDelegate.getStringByKey("/sdk/authorization/oauth/authorizingTip", getString(R.string.authorize_inner_oauth_authorizing));
        LoadingDialog.showLoading(InnerOAuthActivity.this, loadingTip, false);
    }

    @Override
    public void finishAuthorize() {
        View view = findViewById(R.id.oauthWorkspace);
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
        LoadingDialog.finishLoading();
    }

    public void doClose(View view) {
        close();
    }

    public void doAuthorize(View view) {
        presenter.authorize();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {
        // App info is pulled only after the dynamic texts finish loading, so updateAuthAppInfo can
        // already use a loaded pattern.
        presenter.pullOAuthAppInfo();
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/authorization");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> uiElements) {
        // A failed load keeps the layout's default texts. A newly loaded info pattern makes the
        // presenter refresh, which rebuilds the tip with that pattern.
        uiElements.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/authorization/oauth/pageTitle").foreach(mTitle::setText);
            els.elementOfKey("/sdk/authorization/oauth/okBtnTitle").foreach(mOk::setText);
            els.elementOfKey("/sdk/authorization/oauth/appInfoPattern").foreach(__ -> {
                presenter.refreshOAuthInfo();
            });
            els.elementOfKey("/sdk/authorization/oauth/cancelBtnTitle").foreach(mCancel::setText);
        });

    }
}
