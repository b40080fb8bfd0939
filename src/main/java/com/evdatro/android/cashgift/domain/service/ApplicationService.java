/*
 * Implements RedPkgService by holding the four repositories its default methods call: one for
 * sending, one for receiving, one for history and one for checks. Instances come from the nested
 * builder, which passes whatever repositories were set into the package-private constructor; any
 * left unset stay null. Each accessor fills its null field with the matching Impl class on first
 * call and returns that same object afterwards. A caller can therefore inject a repository through
 * the builder and otherwise get the default implementation.
 */
package com.evdatro.android.cashgift.domain.service;

import com.evdatro.android.cashgift.domain.repo.RedPacketCheckRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgHistoryRemoteRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgReceiveRemoteRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgSendRemoteRepo;
import com.evdatro.android.cashgift.domain.repo.impl.RedPacketCheckRepoImpl;
import com.evdatro.android.cashgift.domain.repo.impl.RedPkgHistoryRemoteRepoImpl;
import com.evdatro.android.cashgift.domain.repo.impl.RedPkgReceiveRemoteRepoImpl;
import com.evdatro.android.cashgift.domain.repo.impl.RedPkgSendRemoteRepoImpl;

public final class ApplicationService implements RedPkgService {
    RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo;
    RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo;
    RedPkgSendRemoteRepo redPkgSendRemoteRepo;
    RedPacketCheckRepo redPacketCheckRepo;

    /**
     * Package-private, so code outside this package goes through builder(); null arguments are
     * accepted here and resolved later by the accessors.
     */
    ApplicationService(RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo, RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo,
                RedPkgSendRemoteRepo redPkgSendRemoteRepo, RedPacketCheckRepo redPacketCheckRepo) {
        this.redPkgHistoryRemoteRepo = redPkgHistoryRemoteRepo;
        this.redPkgReceiveRemoteRepo = redPkgReceiveRemoteRepo;
        this.redPkgSendRemoteRepo = redPkgSendRemoteRepo;
        this.redPacketCheckRepo = redPacketCheckRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    /**
     * Lazy default: a null field is replaced once by RedPkgHistoryRemoteRepoImpl and kept, so the
     * detail, receive-list and send-list calls share one instance.
     */
    public RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo() {
        if (this.redPkgHistoryRemoteRepo == null) {
            this.redPkgHistoryRemoteRepo = new RedPkgHistoryRemoteRepoImpl();
        }
        return this.redPkgHistoryRemoteRepo;
    }

    @Override
    public com.evdatro.android.cashgift.domain.repo.RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo() {
        // Returns the receive repository used by redPkgReceiveRequest, creating the default
        // implementation only when none was injected.
        if (this.redPkgReceiveRemoteRepo == null) {
            this.redPkgReceiveRemoteRepo = new RedPkgReceiveRemoteRepoImpl();
        }
        return this.redPkgReceiveRemoteRepo;
    }

    /**
     * Used by redPkgInit, redPkgCoverQuery and redPkgSend; RedPkgSendRemoteRepoImpl is created
     * only when no send repository was injected.
     */
    public RedPkgSendRemoteRepo redPkgSendRemoteRepo() {
        if (this.redPkgSendRemoteRepo == null) {
            this.redPkgSendRemoteRepo = new RedPkgSendRemoteRepoImpl();
        }
        return this.redPkgSendRemoteRepo;
    }

    @Override
    public RedPacketCheckRepo redPacketCheckRepo() {
        if (this.redPacketCheckRepo == null) {
            this.redPacketCheckRepo = new RedPacketCheckRepoImpl();
        }
        return this.redPacketCheckRepo;
    }

    /**
     * Collects optional repositories; calling a setter twice keeps the last value, and each
     * build() call creates a new service over the same references.
     */
    public static class ApplicationServiceBuilder {
        private RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo;
        private RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo;
        private RedPkgSendRemoteRepo redPkgSendRemoteRepo;
        private RedPacketCheckRepo redPacketCheckRepo;

        ApplicationServiceBuilder() {
        }

        public ApplicationService build() {
            return new ApplicationService(this.redPkgHistoryRemoteRepo, this.redPkgReceiveRemoteRepo, this.redPkgSendRemoteRepo, this.redPacketCheckRepo);
        }

        public ApplicationServiceBuilder redPacketCheckRepo(RedPacketCheckRepo redPacketCheckRepo) {
            this.redPacketCheckRepo = redPacketCheckRepo;
            return this;
        }

        public ApplicationServiceBuilder redPkgHistoryRemoteRepo(RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo) {
            this.redPkgHistoryRemoteRepo = redPkgHistoryRemoteRepo;
            return this;
        }

        public ApplicationServiceBuilder redPkgReceiveRemoteRepo(RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo) {
            this.redPkgReceiveRemoteRepo = redPkgReceiveRemoteRepo;
            return this;
        }

        public ApplicationServiceBuilder redPkgSendRemoteRepo(RedPkgSendRemoteRepo redPkgSendRemoteRepo) {
            this.redPkgSendRemoteRepo = redPkgSendRemoteRepo;
            return this;
        }

        /**
         * Prints the builder's four current references, with null shown for any not yet set.
         */
        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(redPkgHistoryRemoteRepo=" + this.redPkgHistoryRemoteRepo + ", redPkgReceiveRemoteRepo=" + this.redPkgReceiveRemoteRepo + ", redPkgSendRemoteRepo=" + this.redPkgSendRemoteRepo + ", redPacketCheckRepo=" + this.redPacketCheckRepo + ")";
        }
    }
}
