/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. There is no UAE PASS app or service here: sign-in answers with an error.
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
