/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

public class DocumentSigningRequestParams {
    private final String finishCallbackUrl;

    public DocumentSigningRequestParams(String finishCallbackUrl) {
        this.finishCallbackUrl = finishCallbackUrl;
    }

    public String getFinishCallbackUrl() {
        return finishCallbackUrl;
    }
}
