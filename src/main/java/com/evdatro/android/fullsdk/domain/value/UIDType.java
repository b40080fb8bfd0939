package com.evdatro.android.fullsdk.domain.value;

/**
 * Kind of user id a Credential carries.
 */
public enum UIDType {
}
