/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
 */
package ae.belvatro.libraryuaepass;

public interface UAEPassAccessCodeCallback {
    void getAccessCode(String code, String error);
}
