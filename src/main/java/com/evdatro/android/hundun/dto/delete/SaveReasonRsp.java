/*
 * Empty response type with no fields, so deserializing into it keeps no data.
 */
package com.evdatro.android.hundun.dto.delete;

public class SaveReasonRsp {
}
