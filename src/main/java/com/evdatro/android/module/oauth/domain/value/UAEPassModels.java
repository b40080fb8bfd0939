/*
 * Holds UAE PASS client settings: the environment, client id and secret, redirect URL, and the app
 * scheme with its success and failure paths. The constructor is package-private, so code elsewhere
 * builds it through UAEPassModelsBuilder, whose setters each store one value and return the
 * builder for chaining. The first four values are read through getters. scheme, success_url and
 * failure_url are public fields that UAEPassRequestModels reads directly, and getRequestDVModel
 * joins them as scheme + "://" + path.
 */
package com.evdatro.android.module.oauth.domain.value;

import ae.belvatro.libraryuaepass.business.Environment;

public class UAEPassModels {
    private Environment UAE_PASS_ENVIRONMENT;
    private String UAE_PASS_CLIENT_ID;
    private String UAE_PASS_CLIENT_SECRET;
    private String REDIRECT_URL;
    /**
     * Public and mutable, so a change made after build() is seen by every request
     * UAEPassRequestModels builds later from this same object.
     */
    public String scheme;
    public String success_url;
    public String failure_url;

    UAEPassModels(Environment UAE_PASS_ENVIRONMENT, String UAE_PASS_CLIENT_ID, String UAE_PASS_CLIENT_SECRET, String REDIRECT_URL, String scheme, String success_url, String failure_url) {
        this.UAE_PASS_ENVIRONMENT = UAE_PASS_ENVIRONMENT;
        this.UAE_PASS_CLIENT_ID = UAE_PASS_CLIENT_ID;
        this.UAE_PASS_CLIENT_SECRET = UAE_PASS_CLIENT_SECRET;
        this.REDIRECT_URL = REDIRECT_URL;
        this.scheme = scheme;
        this.success_url = success_url;
        this.failure_url = failure_url;
    }

    public static UAEPassModelsBuilder builder() {
        return new UAEPassModelsBuilder();
    }

    /**
     * Decides which UAE PASS app package and deep-link prefix UAEPassRequestModels uses; only
     * PRODUCTION and STAGING are matched there.
     */
    public Environment getUAE_PASS_ENVIRONMENT() {
        return UAE_PASS_ENVIRONMENT;
    }

    public String getUAE_PASS_CLIENT_ID() {
        return UAE_PASS_CLIENT_ID;
    }

    public String getUAE_PASS_CLIENT_SECRET() {
        return UAE_PASS_CLIENT_SECRET;
    }

    public String getREDIRECT_URL() {
        return REDIRECT_URL;
    }

    public static class UAEPassModelsBuilder {
        private Environment UAE_PASS_ENVIRONMENT;
        private String UAE_PASS_CLIENT_ID;
        private String UAE_PASS_CLIENT_SECRET;
        private String REDIRECT_URL;
        private String scheme;
        private String success_url;
        private String failure_url;

        /**
         * Every field starts as null, and build() passes any value that was never set along as
         * null.
         */
        UAEPassModelsBuilder() {
        }

        public UAEPassModelsBuilder REDIRECT_URL(String REDIRECT_URL) {
            this.REDIRECT_URL = REDIRECT_URL;
            return this;
        }

        public UAEPassModelsBuilder UAE_PASS_CLIENT_ID(String UAE_PASS_CLIENT_ID) {
            this.UAE_PASS_CLIENT_ID = UAE_PASS_CLIENT_ID;
            return this;
        }

        public UAEPassModelsBuilder UAE_PASS_CLIENT_SECRET(String UAE_PASS_CLIENT_SECRET) {
            this.UAE_PASS_CLIENT_SECRET = UAE_PASS_CLIENT_SECRET;
            return this;
        }

        public UAEPassModelsBuilder UAE_PASS_ENVIRONMENT(Environment UAE_PASS_ENVIRONMENT) {
            this.UAE_PASS_ENVIRONMENT = UAE_PASS_ENVIRONMENT;
            return this;
        }

        /**
         * Creates a new UAEPassModels from the current values on each call. The builder can be
         * changed and reused afterwards without affecting objects already built.
         */
        public UAEPassModels build() {
            return new UAEPassModels(UAE_PASS_ENVIRONMENT, UAE_PASS_CLIENT_ID, UAE_PASS_CLIENT_SECRET, REDIRECT_URL, scheme, success_url, failure_url);
        }

        public UAEPassModelsBuilder failure_url(String failure_url) {
            this.failure_url = failure_url;
            return this;
        }

        public UAEPassModelsBuilder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public UAEPassModelsBuilder success_url(String success_url) {
            this.success_url = success_url;
            return this;
        }

        public String toString() {
            return "UAEPassModels.UAEPassModelsBuilder(UAE_PASS_ENVIRONMENT=" + this.UAE_PASS_ENVIRONMENT + ", UAE_PASS_CLIENT_ID=" + this.UAE_PASS_CLIENT_ID + ", UAE_PASS_CLIENT_SECRET=" + this.UAE_PASS_CLIENT_SECRET + ", REDIRECT_URL=" + this.REDIRECT_URL + ", scheme=" + this.scheme + ", success_url=" + this.success_url + ", failure_url=" + this.failure_url + ")";
        }
    }
}
