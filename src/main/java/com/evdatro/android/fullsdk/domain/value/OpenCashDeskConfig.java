/*
 * Immutable settings for opening the cash desk: a url plus two flags. It is built through
 * builder(), whose setters chain and whose build() copies the current values into a new config.
 */
package com.evdatro.android.fullsdk.domain.value;

public class OpenCashDeskConfig {
    public final String url;
    public final boolean openResultPage;
    public final boolean showPaymentLoading;

    OpenCashDeskConfig(String url, boolean openResultPage, boolean showPaymentLoading) {
        this.url = url;
        this.openResultPage = openResultPage;
        this.showPaymentLoading = showPaymentLoading;
    }

    public static OpenCashDeskConfigBuilder builder() {
        return new OpenCashDeskConfigBuilder();
    }


    public static class OpenCashDeskConfigBuilder {
        private String url;
        /**
         * Both flags are primitive booleans, so a config built without calling their setters has
         * them false. An unset url stays null.
         */
        private boolean openResultPage;
        private boolean showPaymentLoading;

        OpenCashDeskConfigBuilder() {
        }

        public OpenCashDeskConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OpenCashDeskConfigBuilder openResultPage(boolean openResultPage) {
            this.openResultPage = openResultPage;
            return this;
        }

        public OpenCashDeskConfigBuilder showPaymentLoading(boolean showPaymentLoading) {
            this.showPaymentLoading = showPaymentLoading;
            return this;
        }

        /**
         * The builder can be reused after this call. Later setter calls affect only configs built
         * afterwards.
         */
        public OpenCashDeskConfig build() {
            return new OpenCashDeskConfig(url, openResultPage, showPaymentLoading);
        }

        /**
         * Prints the pending url and both flags. For example, a fresh builder prints url=null,
         * openResultPage=false, showPaymentLoading=false.
         */
        public String toString() {
            return "OpenCashDeskConfig.OpenCashDeskConfigBuilder(url=" + this.url + ", openResultPage=" + this.openResultPage + ", showPaymentLoading=" + this.showPaymentLoading + ")";
        }
    }
}
