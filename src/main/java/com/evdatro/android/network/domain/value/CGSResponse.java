/*
 * Pairs a response header with an optional body. safeGetBody turns the body into a Result: if
 * there is no body, it fails with a CGSProtocolViolatedError that carries the header. mapBody
 * converts the body type and reuses the same header.
 */
package com.evdatro.android.network.domain.value;

import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.error.CGSProtocolViolatedError;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;

/**
 * cgs response
 */

public class CGSResponse<Body> {
    //Header
    public final CGSResponseHeader head;
    //Body
    public final Option<Body> body;

    public CGSResponse(CGSResponseHeader head, Option<Body> body) {
        this.head = head;
        this.body = body;
    }

    public Result<CGSNetworkError, Body> safeGetBody() {
        // The lambda builds the error from this response's head, so the failure still carries the
        // response code and trace code.
        return OptionToResultMTL.toResult(this.body, () -> CGSProtocolViolatedError.with(this.head, "response body not found."));
    }

    public static <Body> CGSResponse<Body> with(CGSResponseHeader value, Option<Body> body) {
        return new CGSResponse<>(value, body);
    }

    public static <Body> CGSResponse<Body> with(CGSResponseHeader value) {
        return new CGSResponse<>(value, Option.<Body>none());
    }

    public <Body2> CGSResponse<Body2> mapBody(Function1<Body, Body2> fun) {
        Option<Body2> body2 = this.body.map(fun);
        return CGSResponse.with(this.head, body2);
    }
}
