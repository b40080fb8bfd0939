/*
 * Immutable host app user record. The package-private constructor is reached through builder(),
 * which collects the four values by chained setters and passes them to build().
 */
package com.evdatro.android.fullsdk.domain.value;

/**
 * Identity of host app user, with uid, mobile, avatar and nickName
 *
 */
public final class HostAppUser {
    public final UID uid;
    public final Mobile mobile;
    public final Avatar avatar;
    public final NickName nickName;

    /**
     * Values are stored as passed, so an unset avatar or nickname stays null here. It does not
     * become an Avatar.withNone().
     */
    HostAppUser(UID uid, Mobile mobile, Avatar avatar, NickName nickName) {
        this.uid = uid;
        this.mobile = mobile;
        this.avatar = avatar;
        this.nickName = nickName;
    }

    public static HostAppUserBuilder builder() {
        return new HostAppUserBuilder();
    }


    public static class HostAppUserBuilder {
        private UID uid;
        private Mobile mobile;
        private Avatar avatar;
        private NickName nickName;

        HostAppUserBuilder() {
        }

        public HostAppUserBuilder uid(UID uid) {
            this.uid = uid;
            return this;
        }

        public HostAppUserBuilder mobile(Mobile mobile) {
            this.mobile = mobile;
            return this;
        }

        public HostAppUserBuilder avatar(Avatar avatar) {
            this.avatar = avatar;
            return this;
        }

        public HostAppUserBuilder nickName(NickName nickName) {
            this.nickName = nickName;
            return this;
        }

        public HostAppUser build() {
            return new HostAppUser(uid, mobile, avatar, nickName);
        }

        /**
         * The uid prints through UID.toString, which hides its middle characters. The other fields
         * use their own toString.
         */
        public String toString() {
            return "HostAppUser.HostAppUserBuilder(uid=" + this.uid + ", mobile=" + this.mobile + ", avatar=" + this.avatar + ", nickName=" + this.nickName + ")";
        }
    }
}
