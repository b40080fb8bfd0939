/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import java.io.File;

import ae.belvatro.libraryuaepass.business.Environment;

public class UAEPassDocumentSigningRequestModel {
    public final Environment environment;
    public final File document;
    public final DocumentSigningRequestParams params;

    public UAEPassDocumentSigningRequestModel(Environment environment, String clientId, String clientSecret, String scheme,
            String failureHost, String successHost, String finishCallbackUrl, String scope, File document,
            DocumentSigningRequestParams params) {
        this.environment = environment;
        this.document = document;
        this.params = params;
    }
}
