/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. There is no UAE PASS app or service here: sign-in answers with an error.
 */
package ae.belvatro.libraryuaepass.business;

public enum Environment {
    PRODUCTION, STAGING
}
