/*
 * Response holder whose platforms list carries the decoded registered platforms.
 */
package com.evdatro.android.session.domain.repo.impl.dto;

import com.evdatro.android.session.domain.value.UserPlatform;

import java.io.Serializable;
import java.util.List;

public class UserPlatformResp implements Serializable {
    public List<UserPlatform> platforms;
}
