/*
 * Bundles a CMS protocol version, a CMS version number and the config itself into one
 * Tuple3-backed value. The three accessors return its parts in order.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple3;

public class AppConfigWithMeta extends BaseValue<Tuple3<CMSProtocolVersion, CMSVersion, AppConfig>> {

    /**
     * Fallback value: protocol 1.0.0, version 0 and an empty config. It is public and non-final,
     * so any code can reassign it.
     */
    public static AppConfigWithMeta DEFAULT = with(CMSProtocolVersion.with("1.0.0"), CMSVersion.MIN, AppConfig.empty());

    protected AppConfigWithMeta(Tuple3<CMSProtocolVersion, CMSVersion, AppConfig> value) {
        super(value);
    }

    public static AppConfigWithMeta with(CMSProtocolVersion protocolVersion, CMSVersion version, AppConfig appConfig) {
        return new AppConfigWithMeta(Tuple3.with(protocolVersion, version, appConfig));
    }

    public CMSProtocolVersion cmsProtocolVersion() {
        return value._1;
    }

    public CMSVersion cmsVersion() {
        return value._2;
    }

    public AppConfig appConfig() {
        return value._3;
    }
}
