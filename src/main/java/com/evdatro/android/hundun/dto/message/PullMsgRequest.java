/*
 * Request holding a single scene string; the type is annotated as deprecated.
 */
package com.evdatro.android.hundun.dto.message;

@Deprecated
public class PullMsgRequest {
    public String scene;
}
