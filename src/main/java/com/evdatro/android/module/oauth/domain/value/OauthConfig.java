/*
 * Carries the UAE PASS settings as a single configuration value. It is built through
 * OauthConfigBuilder because the constructor is package-private, and each build() call copies the
 * builder's one field into a new OauthConfig.
 */
package com.evdatro.android.module.oauth.domain.value;

public class OauthConfig {
    private UAEPassModels uaePassModels;

    OauthConfig(UAEPassModels uaePassModels) {
        this.uaePassModels = uaePassModels;
    }

    public static OauthConfigBuilder builder() {
        return new OauthConfigBuilder();
    }

    public UAEPassModels uaePassModels() {
        return uaePassModels;
    }
    
    public static class OauthConfigBuilder {
        /**
         * Stays null if uaePassModels(...) is never called, and build() then passes that null on.
         */
        private UAEPassModels uaePassModels;

        OauthConfigBuilder() {
        }

        public OauthConfig build() {
            return new OauthConfig(uaePassModels);
        }

        public String toString() {
            return "OauthConfig.OauthConfigBuilder(uaePassModels=" + this.uaePassModels + ")";
        }

        public OauthConfigBuilder uaePassModels(UAEPassModels uaePassModels) {
            this.uaePassModels = uaePassModels;
            return this;
        }
    }
}
