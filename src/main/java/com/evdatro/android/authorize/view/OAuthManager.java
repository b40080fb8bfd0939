/*
 * Shows a cancelable consent dialog for one client id and reports the resulting token to a
 * caller-supplied listener. showOAuthDialog stores the context, client id, listener and a new
 * presenter in fields of the single shared instance. It then shows the dialog and asks the
 * presenter for the app's info, which comes back through the OAuthView callbacks to fill the title
 * and scope text. Pressing allow asks the presenter to authorize. Cancel, any other click, success
 * and authorization failure all call release, which nulls the shared fields so later callbacks do
 * nothing.
 */
package com.evdatro.android.authorize.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.OAuthToken;
import com.evdatro.android.authorize.presenter.oauth.NewOAuthPresenter;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class OAuthManager implements NewOAuthPresenter.OAuthView {
    /**
     * Created eagerly and shared, so a second showOAuthDialog call overwrites the fields of an
     * earlier one.
     */
    private static final OAuthManager manager = new OAuthManager();
    private TextView tv_title_oauth, tv_scope_oauth;
    private Context activity;
    private String clientId;
    private OAuthListener listener;
    private NewOAuthPresenter presenter;

    private OAuthManager() {
    }

    public static OAuthManager getInstance() {
        return manager;
    }


    /**
     * Returns without showing anything if the context, client id or listener is missing. Each call
     * builds a fresh presenter over a local repository for this context.
     */
    public void showOAuthDialog(Context activity, String clientId, OAuthListener listener) {
        if (null == activity || TextUtils.isEmpty(clientId) || null == listener) return;

        this.activity = activity;
        this.clientId = clientId;
        this.listener = listener;
        presenter = new NewOAuthPresenter(new ApplicationService(new OAuthLocalRepoImpl(activity)));


        ViewHolder vh = new ViewHolder(R.layout.layout_oauth_new);
        // Every click dismisses the dialog first and then routes by view id: cancel releases,
        // allow starts authorization, and any other id releases. A cancel (back or outside touch)
        // dismisses and releases.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(vh)
                .setCancelable(true)
                .setShowTitle(false)
                .setOnCancelListener(cancelDialog -> {
                    cancelDialog.dismiss();
                    release();
                })
                .setOnClickListener((clickDialog, view) -> {
                    clickDialog.dismiss();
                    if (view.getId() == R.id.btn_cancel) {
                        cancelOAuth();
                    } else if (view.getId() == R.id.btn_allow) {
                        handleOAuth();
                    } else {
                        release();
                    }
                })
                .create();
        View inflatedView = vh.getInflatedView();
        // The title and scope views are kept in fields so the info callback can fill them later.
        // Button labels are looked up by string key, with a resource id passed alongside.
        this.tv_title_oauth = inflatedView.findViewById(R.id.tv_title_oauth);
        this.tv_scope_oauth = inflatedView.findViewById(R.id.tv_scope_oauth);
        TextView btn_cancel = inflatedView.findViewById(R.id.btn_cancel);
        TextView btn_allow = inflatedView.findViewById(R.id.btn_allow);
        btn_cancel.setText(StringResource.getStringByKey("authorize_btnCancelText", R.string.authorize_btnCancelText));
        btn_allow.setText(StringResource.getStringByKey("oauth_allow", R.string.oauth_allow));
        dialog.show();

        // Runs only after the views are stored, so the info result can reach updateUi through
        // onPullOAuthInfoSuccess.
        pullOAuthInfo();
    }

    private void pullOAuthInfo() {
        if (null == presenter || TextUtils.isEmpty(clientId)) return;
        presenter.pullOAuthInfo(clientId, this);
    }

    private void cancelOAuth() {
        release();
    }

    /**
     * Once this runs, startLoading and onPullOAuthInfoFail skip their work, and updateUi returns
     * early.
     */
    private void release() {
        activity = null;
        listener = null;
        presenter = null;
        tv_title_oauth = null;
        tv_scope_oauth = null;
    }

    /**
     * The result arrives at onOAuthSuccess or onOAuthFail, and both release the state afterwards.
     */
    private void handleOAuth() {
        presenter.doAuthorize(clientId, this);
    }


    @Override
    public void startLoading() {
        if (activity == null) {
            return;
        }
        LoadingDialog.showLoading(activity, "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onPullOAuthInfoSuccess(OAuthApp app) {
        // update UI
        updateUi(app);

    }

    private void updateUi(OAuthApp app) {
        if (tv_title_oauth == null || tv_scope_oauth == null) return;
        // With no current host app, a default value is used. The value picks a display-name
        // prefix, and any unrecognized value takes the last branch. The localized title text is
        // then appended.
        HostApp payby = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        String platform;
        if ("payby".equalsIgnoreCase(payby.value)) {
            platform = "PayBy";
        } else if ("totok-pay".equalsIgnoreCase(payby.value)) {
            platform = "ToTok";
        } else {
            platform = "Botim";
        }
        platform = platform + StringResource.getStringByKey("oauth_title", R.string.oauth_title);

        tv_title_oauth.setText(platform);
        StringBuilder stringBuilder = new StringBuilder();
        // Each scope adds the second element of its value pair and a comma. For example, scopes
        // "read" and "pay" build "read,pay," and the trim below leaves "read,pay". With no scopes
        // the label shows only the prefix text.
        app.scopes.foreach(scope -> stringBuilder.append(scope.value._2.value + ","));
        // drop the trailing comma
        if (stringBuilder.length() > 0) {
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        tv_scope_oauth.setText(StringResource.getStringByKey("oauth_scope", R.string.oauth_scope) + stringBuilder.toString());
    }

    @Override
    public void onPullOAuthInfoFail(ModelError error) {
        if (activity == null) return;
        // The dialog is not dismissed and the state is kept here, unlike onOAuthFail.
        Toast.makeText(activity, error.getMsgWithTraceCode(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onOAuthSuccess(OAuthApp oAuthApp, AuthToken token) {
        if (listener != null) {
            // The token's two pair values go into the OAuthToken constructor in the same order.
            // The listener is called before release clears it.
            listener.onOAuth(new OAuthToken(token.value._1.value, token.value._2.value));
        }
        release();
    }

    @Override
    public void onOAuthFail(ModelError error) {
        if (activity != null) {
            Toast.makeText(activity, error.getMsgWithTraceCode(), Toast.LENGTH_SHORT).show();
        }
        release();
    }
}
