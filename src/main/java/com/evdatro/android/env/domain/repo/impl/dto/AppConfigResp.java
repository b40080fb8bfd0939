/*
 * Serializable response holder for a protocol version string, a numeric version and a loosely
 * typed config map.
 */
package com.evdatro.android.env.domain.repo.impl.dto;

import java.io.Serializable;
import java.util.Map;

public class AppConfigResp implements Serializable {
    public String protocolVersion;

    public Double version;

    public Map<String, Object> config;

}
