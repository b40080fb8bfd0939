/*
 * Immutable login identity holding a user id, its type, an auth token and a mobile number. It is
 * assembled through builder(), because the constructor is package-private.
 */
package com.evdatro.android.fullsdk.domain.value;

public final class Credential {
    public final UID uid;
    public final UIDType uidType;
    public final AuthToken authToken;
    public final Mobile mobile;

    /**
     * No field is checked, so any of them may be null when the builder left it unset.
     */
    Credential(UID uid, UIDType uidType, AuthToken authToken, Mobile mobile) {
        this.uid = uid;
        this.uidType = uidType;
        this.authToken = authToken;
        this.mobile = mobile;
    }

    public static CredentialBuilder builder() {
        return new CredentialBuilder();
    }


    public static class CredentialBuilder {
        private UID uid;
        private UIDType uidType;
        private AuthToken authToken;
        private Mobile mobile;

        CredentialBuilder() {
        }

        public CredentialBuilder uid(UID uid) {
            this.uid = uid;
            return this;
        }

        public CredentialBuilder uidType(UIDType uidType) {
            this.uidType = uidType;
            return this;
        }

        public CredentialBuilder authToken(AuthToken authToken) {
            this.authToken = authToken;
            return this;
        }

        public CredentialBuilder mobile(Mobile mobile) {
            this.mobile = mobile;
            return this;
        }

        public Credential build() {
            return new Credential(uid, uidType, authToken, mobile);
        }

        /**
         * The uid and authToken pass through their own toString methods. Both of those mask the
         * middle of the value, so this output does not show the full token or uid.
         */
        public String toString() {
            return "Credential.CredentialBuilder(uid=" + this.uid + ", uidType=" + this.uidType + ", authToken=" + this.authToken + ", mobile=" + this.mobile + ")";
        }
    }
}
