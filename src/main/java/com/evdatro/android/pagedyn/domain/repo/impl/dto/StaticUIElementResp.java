package com.evdatro.android.pagedyn.domain.repo.impl.dto;

import java.util.Map;

/**
 * A page's static UI elements (text key to text) and their version.
 */
public class StaticUIElementResp {
    public Map<String, String> elements;
    public Integer pageVersion;
}
