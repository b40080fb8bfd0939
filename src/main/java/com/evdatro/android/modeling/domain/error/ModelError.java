/*
 * An immutable error value carrying a required code and message, plus an optional throwable, trace
 * code and risk URL, each held in Option. The factory methods build it from raw values, from local
 * exceptions, or from network errors. fromNetworkError maps each known network error subtype to
 * its own code, and getMsgWithTraceCode produces the display text with the trace code appended
 * when one is present.
 */
package com.evdatro.android.modeling.domain.error;

import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.error.CGSServerError;
import com.evdatro.android.network.domain.error.NonCGSServiceError;
import com.evdatro.android.network.domain.value.RiskUrl;
import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

public final class ModelError {
    public final String code;
    public final String message;
    public final Option<Throwable> throwable;
    public final Option<String> traceCode;
    public final Option<RiskUrl> riskUrl;
    
    /**
     * code and the throwable Option must be non-null, otherwise this throws. A null message is
     * replaced by a warning that names the code. traceCode and riskUrl are stored exactly as
     * passed, so a direct caller can leave them null.
     */
    ModelError(String code, String message, Option<String> traceCode, Option<Throwable> t, Option<RiskUrl> riskUrl) {
        this.traceCode = traceCode;
        this.code = Objects.requireNonNull(code, "Error code should not be null");
        Objects.requireNonNull(t, "Error throwable option should not be null");
        this.message = Option.lift(message).getOrElse(() -> "WARNING: message should not be null when code is: " + code);
        this.throwable = t;
        this.riskUrl = riskUrl;
    }
    
    public static ModelError with(String code, String message) {
        return new ModelError(code, message, Option.none(), Option.none(), Option.none());
    }
    
    public static ModelError with(String code, String message, Throwable t) {
        return new ModelError(code, message, Option.none(), Option.lift(t), Option.none());
    }
    
    public static ModelError with(String code, String message, String traceCode,  Throwable t) {
        return new ModelError(code, message, Option.lift(traceCode), Option.lift(t), Option.none());
    }
    
    /**
     * The string is wrapped in a new RiskUrl before lifting, so the lifted value is never a null
     * object, even when riskUrl is null.
     */
    public static ModelError with(String code, String message, String traceCode,  Throwable t, String riskUrl) {
        return new ModelError(code, message, Option.lift(traceCode), Option.lift(t), Option.lift(new RiskUrl(riskUrl)));
    }
    
    /**
     * Client errors get code "0" with the throwable's message. Server errors keep the response
     * header's code, msg, trace code and data (used as the risk URL), with no throwable. Non-CGS
     * errors get "-1" plus the url. Any other subtype throws.
     */
    public static ModelError fromNetworkError(CGSNetworkError cgsNetworkError){
        Objects.requireNonNull(cgsNetworkError,"Error from cgsNetworkError should not be null");
        if (cgsNetworkError instanceof CGSClientError) {
            CGSClientError e = (CGSClientError) cgsNetworkError;
            return ModelError.with("0", e.throwable.getMessage(),e.throwable);
        } else if (cgsNetworkError instanceof CGSServerError) {
            CGSServerError e = (CGSServerError) cgsNetworkError;
            return new ModelError(e.responseHeader.code, e.responseHeader.msg, e.responseHeader.traceCode, Option.none(), e.responseHeader.data);
        } else if (cgsNetworkError instanceof NonCGSServiceError) {
            NonCGSServiceError e = (NonCGSServiceError) cgsNetworkError;
            return ModelError.with("-1","unknown service: "+ e.url);
        } else  {
            throw new RuntimeException("Should not be here");
        }
    }
    
    /**
     * This uses code "0", the same code given to client network errors, so the two cannot be told
     * apart by code alone.
     */
    public static ModelError fromLocalException(Throwable e) {
        return with("0", e.getMessage(), e);
    }

    @Override public String toString() {
        return "ModelError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", traceCode=" + traceCode +
                ", throwable=" + throwable +
                ", riskUrl=" + riskUrl +
                '}';
    }

    /**
     * For example, message "Timeout" with traceCode holding "abc" gives "Timeout [abc]". The null
     * check covers a traceCode passed as null through the constructor.
     */
    public String getMsgWithTraceCode() {
        if (traceCode == null || !traceCode.isSome()) {
            return message;
        }
        return String.format("%s [%s]",message, traceCode.unsafeGet());
    }
}
