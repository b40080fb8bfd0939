/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. There is no UAE PASS app or service here: sign-in answers with an error.
 */
package ae.belvatro.libraryuaepass.network;

public final class Utils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
