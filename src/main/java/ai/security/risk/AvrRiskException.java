/*
 * Unchecked exception carrying a message and, optionally, the underlying cause.
 */
package ai.security.risk;

public final class AvrRiskException extends RuntimeException {
    public AvrRiskException(String str) {
        super(str);
    }

    public AvrRiskException(String str, Throwable cause) {
        super(str, cause);
    }
}
