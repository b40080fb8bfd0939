/*
 * Drives an OAuth consent screen for one client ID: it loads the app's details, fills the view,
 * and authorizes on request or at once when the app needs no manual consent. Model calls and
 * network I/O run on BackendExecutor and every view call goes through UIExecutor. The app name and
 * joined scope text are cached in fields so refreshOAuthInfo can redraw them later.
 */
package com.evdatro.android.authorize.presenter.oauth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdatro.android.authorize.domain.repo.oauth.OAuthLocalRepo;
import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.io.InputStream;
import java.net.URL;

public final class InnerOAuthPresenter {
    private View view;
    private final ClientID clientId;
    private final Option<RedirectUri> redirectUrl;
    private final ApplicationService model;

    /**
     * Builds its own ApplicationService over a local repo made from the context, so no model is
     * injected.
     */
    public InnerOAuthPresenter(Context context, ClientID clientId, Option<RedirectUri> redirectUrl, View view) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        OAuthLocalRepo oAuthLocalRepo = new OAuthLocalRepoImpl(context);
        this.model = new ApplicationService(oAuthLocalRepo);
        this.view = view;
    }

    /**
     * Written on a backend thread by pullOAuthAppInfo and read on the UI thread by
     * refreshOAuthInfo; both stay null until a pull succeeds.
     */
    private String appName;
    private String resourceInfo;

    public void pullOAuthAppInfo() {
        UIExecutor.submit(view::beginLoadAppInfo);
        BackendExecutor.submit(() -> {
            Result<ModelError, OAuthApp> result = model.pullOAuthApp(clientId);
            result.leftValue().foreach(err -> UIExecutor.submit(() -> {
                view.showModelError(err);
                view.close();
            }));

            result.rightValue().foreach(app -> {
                appName = app.name.value;
                // Joins scope descriptions with commas: the fold starts from an empty string and
                // takes the first element as is while the accumulator is empty, so descriptions A
                // and B give "A,B" in the fold's visit order with no leading comma, and no scopes
                // give "".
                resourceInfo = app.scopes.map(x->x.scopeDescription().value)
                        .fold(() -> "", (x, acc) -> acc.length() == 0 ? x : acc + "," + x);
                UIExecutor.submit(() -> {
                    if (view != null) {
                        view.updateAuthAppInfo(appName, resourceInfo);
                        view.finisLoadAppInfo();
                        // Without manual consent the authorize buttons are hidden, since
                        // authorization starts by itself below.
                        if(!app.manualAuthorize.value){
                            view.hideAuthorizeButtons();
                        }
                    }
                });
                // Apps that need no manual consent are authorized right away
                if(!app.manualAuthorize.value){
                    // authorize only queues tasks on the two executors, so it can be called from
                    // this backend thread.
                    authorize();
                }

                // The logo download is a separate backend task; any failure opening the URL or
                // decoding is printed and swallowed, leaving the logo as it was.
                BackendExecutor.submit(() -> {
                    try {
                        URL url = new URL(app.logo.value);
                        Bitmap bmp;
                        try (InputStream in = url.openConnection().getInputStream()) {
                            bmp = BitmapFactory.decodeStream(in);
                        }
                        if (view != null) {
                            UIExecutor.submit(() -> view.updateAppLogo(bmp));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            });
        });
    }

    /**
     * Redraws the cached name and scope text, doing nothing until a pull has succeeded and both
     * fields are set.
     */
    public void refreshOAuthInfo() {
        UIExecutor.submit(() -> {
            if (appName != null && resourceInfo != null) {
                view.updateAuthAppInfo(appName, resourceInfo);
            }
        });
    }

    /**
     * Shows the authorizing state, asks the model for a token on a backend thread, and ends the
     * authorizing state whatever the outcome.
     */
    public void authorize() {
        UIExecutor.submit(() -> {
            view.beginAuthorize();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, Tuple2<OAuthApp, AuthToken>> result = model.authorizeOAuthApp(clientId);
            UIExecutor.submit(() -> {
                view.finishAuthorize();
            });
            result.leftValue().foreach(err -> UIExecutor.submit(() -> view.showModelError(err)));
            result.rightValue().foreach(app_token -> {
                OAuthApp app = app_token._1;
                AuthToken token = app_token._2;
                // The app and token go to backToOAuthApp with the optional redirect URI; the view
                // closes only if that step also succeeds, otherwise it shows the error and stays
                // open.
                Result<ModelError, Nothing> backResult = model.backToOAuthApp(app, token, redirectUrl);
                backResult.leftValue().foreach(err -> UIExecutor.submit(() -> view.showModelError(err)));
                backResult.rightValue().foreach(__ -> UIExecutor.submit(() -> {
                    view.close();
                }));
            });
        });

    }

    /**
     * Callbacks the presenter calls through UIExecutor; close ends the screen after a failed load
     * or a completed return to the app.
     */
    public interface View {
        void beginAuthorize();

        void finishAuthorize();

        void close();

        void beginLoadAppInfo();

        void finisLoadAppInfo();

        void hideAuthorizeButtons();

        void updateAuthAppInfo(String name, String resourceInfo);

        void updateAppLogo(Bitmap logo);

        void showModelError(ModelError err);
    }


}
