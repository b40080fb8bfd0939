/*
 * Has no fields, so a successful response of this type carries no data.
 */
package com.evdatro.android.profile.domain.entity;

public class SaveReasonRsp {
}
