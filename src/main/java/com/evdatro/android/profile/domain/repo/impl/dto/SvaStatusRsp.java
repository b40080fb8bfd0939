/*
 * Raw status text that SvaLockService maps to SvaStatus by exact string match.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class SvaStatusRsp implements Serializable {
    public String statusCode;//BLOCKED  ACTIVATED
}
