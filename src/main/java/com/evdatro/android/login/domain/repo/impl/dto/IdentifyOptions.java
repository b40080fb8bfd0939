/*
 * Serializable wrapper around a list of identify hints returned by NewLoginService.newLogin.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;
import java.util.List;

public class IdentifyOptions implements Serializable {
    public List<IdentifyHint> identifyOptions;
}
