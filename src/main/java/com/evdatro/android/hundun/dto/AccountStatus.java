/*
 * Closed set of account statuses: the private constructor means only the nested Invite and Open
 * can extend it. Open is a single shared instance that reports isOpen true and no tip text. Invite
 * carries a tip text returned through some(), and keeps the base isOpen of false.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public abstract class AccountStatus {
    private AccountStatus() {
    }

    public HundunOption<String> tipText() {
        return HundunOption.none();
    }
    
    public boolean isOpen() {
        return false;
    }

    public static AccountStatus open() {
        return Open.instance;
    }

    /**
     * Each call makes a new Invite; the tip text is not checked, so a null is stored and later
     * passed to some() as is.
     */
    public static AccountStatus invite(String tipText) {
        return new Invite(tipText);
    }

    public static class Invite extends AccountStatus {
        private final String tipText;

        private Invite(String tipText) {
            this.tipText = tipText;
        }

        @Override
        public HundunOption<String> tipText() {
            return HundunOption.some(this.tipText);
        }

        @Override
        public String toString() {
            return "AccountStatus{" +
                    "Invite(" + tipText +
                    ")}";
        }

    }

    public static class Open extends AccountStatus {
        private static final AccountStatus.Open instance = new AccountStatus.Open();

        private Open() {
        }

        @Override
        public String toString() {
            return "AccountStatus{" +
                    "Open}";
        }

        @Override
        public boolean isOpen() {
            return true;
        }
    }
}
