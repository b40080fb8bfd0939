/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import ae.belvatro.libraryuaepass.business.Environment;

public class UAEPassDocumentDownloadRequestModel {
    public final Environment environment;
    public final String documentName;
    public final String documentUrl;

    public UAEPassDocumentDownloadRequestModel(Environment environment, String clientId, String clientSecret, String scope,
            String documentName, String documentUrl) {
        this.environment = environment;
        this.documentName = documentName;
        this.documentUrl = documentUrl;
    }
}
