/*
 * Declares no fields, so a request of this type carries no parameters.
 */
package com.evdatro.android.profile.domain.entity;

public class IdentifyMethodsRequest {
}
