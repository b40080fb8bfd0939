/*
 * Shows a consent dialog for one OAuth client. start stores the listener statically and opens the
 * activity with the client id. initView loads the title and scopes through NewOAuthPresenter, and
 * the allow button asks the presenter to authorize. The result goes to the listener as a token
 * pair on success, or as a token with both fields null on cancel or failure. Back presses are
 * ignored, so the page ends through the cancel button or a presenter callback.
 */
package com.evdatro.android.authorize.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.OAuthToken;
import com.evdatro.android.authorize.presenter.oauth.NewOAuthPresenter;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;

public class DialogOAuthActivity extends BaseActivity implements NewOAuthPresenter.OAuthView {
    private NewOAuthPresenter presenter;

    private TextView tv_title_oauth;
    private TextView tv_scope_oauth;

    /**
     * This is static so start() can hand the listener to the new instance. It is cleared after
     * cancel, failure or success, so it receives at most one result. Failures report as cancel.
     */
    public static OAuthListener mListener;
    private GBaseTitle title;
    private String clientId;
    /**
     * Both strings are decoded from Base64 once per instance and are used only by updateUi to
     * choose the title prefix.
     */
    private String lowCase = new String(Base64.decode("dG90b2s=", Base64.DEFAULT));
    private String upCase = new String(Base64.decode("VG9Ub2s=", Base64.DEFAULT));

    public static void start(Context act, String clientId, OAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent(act, DialogOAuthActivity.class);
        intent.putExtra("clientId", clientId);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_oauth_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new NewOAuthPresenter(new ApplicationService(new OAuthLocalRepoImpl(this)));
        tv_title_oauth = findViewById(R.id.tv_title_oauth);
        tv_scope_oauth = findViewById(R.id.tv_scope_oauth);
        title = findViewById(R.id.title);
        TextView btn_cancel = findViewById(R.id.btn_cancel);
        TextView btn_allow = findViewById(R.id.btn_allow);
        btn_cancel.setText(StringResource.getStringByKey("applet_authorize_cancel", R.string.authorize_btnCancelText));
        btn_allow.setText(StringResource.getStringByKey("applet_authorize_allow", R.string.oauth_allow));
        // The client id must be read before pullOAuthInfo below, which passes it to the presenter.
        // A missing extra passes null.
        this.clientId = getIntent().getStringExtra("clientId");
        // Unlike the ignored back press, cancel reports a null token before finishing.
        btn_cancel.setOnClickListener(v -> {
            cancelOAuth();
            finish();
        });
        btn_allow.setOnClickListener(v -> handleOAuth());
        pullOAuthInfo();
    }

    @Override
    protected void initData() {

    }

    private void cancelOAuth() {
        if (mListener != null) {
            // This is sent on every path that does not succeed, and only when a listener is still
            // set.
            mListener.onOAuth(new OAuthToken(null, null));
            mListener = null;// 主动取消了 要释放一下引用
        }
    }

    private void pullOAuthInfo() {
        presenter.pullOAuthInfo(this.clientId, this);
    }

    private void handleOAuth() {
        presenter.doAuthorize(this.clientId, this);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onPullOAuthInfoSuccess(OAuthApp oAuthApp) {
        updateUi(oAuthApp);
    }

    private void updateUi(OAuthApp oAuthApp) {
        // The prefix depends on the current host app, which defaults to "payby" when none is
        // found. A case-insensitive match on that name keeps the initial prefix, a match on
        // lowCase plus "-pay" uses upCase, and any other host gets a third fixed prefix.
        HostApp payby = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        String appName = "PayBy ";
        if ("payby".equalsIgnoreCase(payby.value)) {
            // do nothing
        } else if ((lowCase + "-pay").equalsIgnoreCase(payby.value)) {
            appName = upCase + " ";
        } else {
            appName = "Botim ";
        }
        appName += StringResource.getStringByKey("applet_authorize_title", R.string.oauth_title);
        tv_title_oauth.setText(appName);
        StringBuilder builder = new StringBuilder();
        // Appends the text in each scope's value._2 followed by ", ", then removes the last comma.
        // Example: A and B give "A, B, ", which becomes "A, B " with a trailing space. No scopes
        // means no comma is found and nothing is removed.
        oAuthApp.scopes.foreach(scope -> {
            builder.append(scope.value._2.value);
            builder.append(", ");
        });
        int lastIndexOf = builder.lastIndexOf(",");
        if (lastIndexOf >= 0) {
            builder.replace(lastIndexOf, lastIndexOf + 1, "");
        }
        tv_scope_oauth.setText(StringResource.getStringByKey("applet_authorize_scope", R.string.oauth_scope) + " " + builder.toString());
    }

    @Override
    public void onPullOAuthInfoFail(ModelError modelError) {
        // Failing to load app info ends the dialog as a cancel, after a toast showing the message
        // with its trace code.
        Toast.makeText(this, modelError.getMsgWithTraceCode(), Toast.LENGTH_SHORT).show();
        cancelOAuth();
        finish();
    }

    @Override
    public void onOAuthSuccess(OAuthApp oAuthApp, AuthToken authToken) {
        // With no listener set, the token is dropped and the activity does not finish.
        if (null != mListener) {
            mListener.onOAuth(new OAuthToken(authToken.value._1.value, authToken.value._2.value));
            mListener = null;
            finish();
        }
    }

    @Override
    public void onOAuthFail(ModelError modelError) {
        Toast.makeText(this, modelError.getMsgWithTraceCode(), Toast.LENGTH_SHORT).show();
        cancelOAuth();
        finish();
    }
}
