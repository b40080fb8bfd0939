/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
 */
package ae.belvatro.libraryuaepass.business.profile.model;

import ae.belvatro.libraryuaepass.business.Environment;

public class UAEPassProfileRequestModel {
    private final Environment environment;
    private final String clientId;
    private final String clientSecret;
    private final String scheme;
    private final String failureHost;
    private final String successHost;
    private final String redirectUrl;
    private final String scope;
    private final String responseType;
    private final String acrValues;
    private final String state;

    public UAEPassProfileRequestModel(Environment environment, String clientId, String clientSecret, String scheme, String failureHost,
            String successHost, String redirectUrl, String scope, String responseType, String acrValues, String state) {
        this.environment = environment;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scheme = scheme;
        this.failureHost = failureHost;
        this.successHost = successHost;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.responseType = responseType;
        this.acrValues = acrValues;
        this.state = state;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getAcrValues() {
        return acrValues;
    }
}
