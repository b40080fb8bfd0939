/*
 * Models a login outcome as one of two private subclasses built only through success() and
 * failed(); callers ask isSuccess() and errorMessage(), whose base defaults (false, null) each
 * subclass overrides just where it differs.
 */
package com.evdatro.android.fullsdk.callback.result;

import java.util.Objects;

public abstract class LoginResult {
    private LoginResult() {
    }

    public boolean isSuccess() {
        return false;
    }

    public String errorMessage() {
        return null;
    }

    public static LoginResult success() {
        return new LoginResult.Success();
    }

    public static LoginResult failed(String errorMessage) {
        // A failure must carry a message, so a null one throws NullPointerException here rather
        // than surfacing later as a missing error text.
        Objects.requireNonNull(errorMessage, "LoginResult#failed message should not be null");
        return new Failed(errorMessage);
    }

    private static class Success extends LoginResult {
        private Success() {
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

    }

    private static class Failed extends LoginResult {
        final String message;

        private Failed(String message) {
            this.message = message;
        }

        @Override
        public String errorMessage() {
            return message;
        }

    }

}
