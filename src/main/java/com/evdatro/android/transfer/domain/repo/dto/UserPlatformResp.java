/*
 * A serializable response that carries a list of UserPlatform entries, with no logic.
 */
package com.evdatro.android.transfer.domain.repo.dto;

import com.evdatro.android.contact.api.model.UserPlatform;

import java.io.Serializable;
import java.util.List;

public class UserPlatformResp implements Serializable {
    public List<UserPlatform> platforms;
}
