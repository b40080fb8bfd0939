/*
 * Response whose single field is the SVA account StatusCode.
 */
package com.evdatro.android.hundun.dto.sva;

public class CheckStatusResp {
   public StatusCode statusCode; //sva账户状态码
}
