/*
 * Abstract base whose package-private constructor lets only classes in this package, such as
 * CVVAuthTypeInfoRequest, extend it.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.pay;

public abstract class AuthTypeInfoRequest {
    AuthTypeInfoRequest() {
    }


}
