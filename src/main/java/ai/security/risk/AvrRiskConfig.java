/*
 * Mutable settings holder; checkConfig requires appId and baseUrl to be non-null and delayTime
 * above zero.
 */
package ai.security.risk;

import java.util.HashMap;
import java.util.Map;

public class AvrRiskConfig {
    public String appId;
    public String baseUrl;
    public Map<String, String> extendparams = new HashMap<>();
    public int delayTime = 2;
}
