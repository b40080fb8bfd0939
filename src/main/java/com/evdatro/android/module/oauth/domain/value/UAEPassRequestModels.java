/*
 * Builds UAE PASS request objects, and one deep-link string, from the shared static models
 * settings combined with fixed scopes and flow values. Every method reads models, so it must be
 * assigned before any call or a NullPointerException follows. The sign-in and profile builders
 * first check whether the UAE PASS app for the configured environment is installed. They pick the
 * on-device flow when it is and the web flow when it is not. Document signing and download
 * requests use the signing scope instead, and getRequestDVModel returns a presentment link rather
 * than an object.
 */
package com.evdatro.android.module.oauth.domain.value;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocumentSigningRequestParams;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentDownloadRequestModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentSigningRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;
import ae.belvatro.libraryuaepass.utils.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Objects;

public class UAEPassRequestModels {

    private static final String UAE_PASS_PACKAGE_ID = "ae.uaepass.mainapp";
    private static final String UAE_PASS_QA_PACKAGE_ID = "ae.uaepass.mainapp.qa";
    private static final String SCOPE = "urn:uae:digitalid:profile urn:uae:digitalid:digitalvault:datasharerequest";
    private static final String ACR_VALUES_MOBILE = "urn:digitalid:authentication:flow:mobileondevice";
    public static final String ACR_VALUES_WEB = "urn:safelayer:tws:policies:authentication:level:low";
    private static final String RESPONSE_TYPE = "code";
    /**
     * Generated once when the class is initialized, so every sign-in and profile request made in
     * the same process carries this same 24-character state.
     */
    private static final String STATE = Utils.INSTANCE.generateRandomString(24);
    public static final String DOCUMENT_SIGNING_SCOPE = "urn:safelayer:eidas:sign:process:document";


    /**
     * Set from outside before use; all methods dereference it without a null check.
     */
    public static UAEPassModels models;


    /**
     * Asks the package manager for the app matching the environment. getPackageInfo returning
     * normally means the app is installed, and NameNotFoundException means it is not. An
     * environment other than PRODUCTION or STAGING leaves packageId null.
     */
    public static boolean isPackageInstalled(PackageManager packageManager) {
        String packageId = null;
        if (models.getUAE_PASS_ENVIRONMENT() == Environment.PRODUCTION) {
            packageId = UAE_PASS_PACKAGE_ID;
        } else if (models.getUAE_PASS_ENVIRONMENT() == Environment.STAGING) {
            packageId = UAE_PASS_QA_PACKAGE_ID;
        }
        try {
            packageManager.getPackageInfo(packageId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static UAEPassAccessTokenRequestModel getAuthenticationRequestModel(Activity activity, String scheme, String login_success_url, String login_failure_url) {


        String ACR_VALUE;
        // An installed app selects the on-device mobile flow; without it, the request uses the web
        // authentication level.
        if (!isPackageInstalled(activity.getPackageManager())) {
            ACR_VALUE = ACR_VALUES_WEB;
        } else {
            ACR_VALUE = ACR_VALUES_MOBILE;
        }
        // TextUtils.isEmpty is true for null or "", so an empty argument takes the configured
        // default: scheme "" with models.scheme "myapp" yields "myapp". The failure URL comes
        // before the success URL in this argument list.
        return new UAEPassAccessTokenRequestModel(models.getUAE_PASS_ENVIRONMENT(),
                models.getUAE_PASS_CLIENT_ID(),
                models.getUAE_PASS_CLIENT_SECRET(),
                TextUtils.isEmpty(scheme) ? models.scheme : scheme,
                TextUtils.isEmpty(login_failure_url) ? models.failure_url : login_failure_url,
                TextUtils.isEmpty(login_success_url) ? models.success_url : login_success_url,
                models.getREDIRECT_URL(),
                SCOPE,
                RESPONSE_TYPE,
                ACR_VALUE,
                STATE);

    }

    /**
     * Uses the configured scheme and URLs with no per-call override. Objects.requireNonNull throws
     * NullPointerException when the params carry no finish callback URL, before the request object
     * is created.
     */
    public static UAEPassDocumentSigningRequestModel getDocumentRequestModel(File file, DocumentSigningRequestParams documentSigningParams) {
        return new UAEPassDocumentSigningRequestModel(
                models.getUAE_PASS_ENVIRONMENT(),
                models.getUAE_PASS_CLIENT_ID(),
                models.getUAE_PASS_CLIENT_SECRET(),
                models.scheme,
                models.failure_url,
                models.success_url,
                Objects.requireNonNull(documentSigningParams.getFinishCallbackUrl()),
                DOCUMENT_SIGNING_SCOPE,
                file,
                documentSigningParams);
    }

    /**
     * Carries only the credentials, the signing scope and the document's name and URL, with no
     * scheme, redirect or state.
     */
    public static UAEPassDocumentDownloadRequestModel getDocumentDownloadRequestModel(String documentName, String documentURL) {
        return new UAEPassDocumentDownloadRequestModel(
                models.getUAE_PASS_ENVIRONMENT(),
                models.getUAE_PASS_CLIENT_ID(),
                models.getUAE_PASS_CLIENT_SECRET(),
                DOCUMENT_SIGNING_SCOPE,
                documentName,
                documentURL);
    }


    /**
     * Makes the same flow choice and passes the same values as getAuthenticationRequestModel,
     * except that the scheme and URLs always come from models.
     */
    public static UAEPassProfileRequestModel getProfileRequestModel(Activity activity) {
        String ACR_VALUE;
        if (!isPackageInstalled(activity.getPackageManager())) {
            ACR_VALUE = ACR_VALUES_WEB;
        } else {
            ACR_VALUE = ACR_VALUES_MOBILE;
        }
        return new UAEPassProfileRequestModel(models.getUAE_PASS_ENVIRONMENT(),
                models.getUAE_PASS_CLIENT_ID(),
                models.getUAE_PASS_CLIENT_SECRET(),
                models.scheme,
                models.failure_url,
                models.success_url,
                models.getREDIRECT_URL(),
                SCOPE,
                RESPONSE_TYPE,
                ACR_VALUE,
                STATE);

    }


    public static String getRequestDVModel(String accessToken, String requestid) {
        StringBuilder builder = new StringBuilder();
        if (models.getUAE_PASS_ENVIRONMENT() == Environment.PRODUCTION) {
            builder.append("uaepass://presentment/");
        } else if (models.getUAE_PASS_ENVIRONMENT() == Environment.STAGING) {
            builder.append("uaepassqa://presentment/");
        }
        builder.append("?");
        builder.append("clientid");
        builder.append("=");
        builder.append(models.getUAE_PASS_CLIENT_ID());
        builder.append("&");
        builder.append("accesstoken");
        builder.append("=");
        builder.append(accessToken);
        builder.append("&");
        builder.append("requestid");
        builder.append("=");
        builder.append(requestid);
        builder.append("&");
        builder.append("successurl");
        builder.append("=");
        builder.append(models.scheme);
        builder.append("://");
        builder.append(models.success_url);
        builder.append("&");
        builder.append("failureurl");
        builder.append("=");
        builder.append(models.scheme);
        builder.append("://");
        builder.append(models.failure_url);
        return builder.toString();
    }


}
