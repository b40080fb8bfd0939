/*
 * Holds three strings for a green points screen: a balance value and the title and body text shown
 * under the what_is_gp fields. Each has a plain getter and setter with no checks, and all three
 * stay null until set.
 */
package com.evdatro.android.payment.wallet.domain.values.cms;

public class CMSExtraData {

        /**
         * Kept as a String, so the balance is shown as supplied and not parsed as a number.
         */
        private String green_points_balance;
        private String what_is_gp_title;
        private String what_is_gp_content;

        public String getGreen_points_balance() {
            return green_points_balance;
        }

        public void setGreen_points_balance(String green_points_balance) {
            this.green_points_balance = green_points_balance;
        }

        public String getWhat_is_gp_title() {
            return what_is_gp_title;
        }

        public void setWhat_is_gp_title(String what_is_gp_title) {
            this.what_is_gp_title = what_is_gp_title;
        }

        public String getWhat_is_gp_content() {
            return what_is_gp_content;
        }

        public void setWhat_is_gp_content(String what_is_gp_content) {
            this.what_is_gp_content = what_is_gp_content;
        }
    }
