package com.evdatro.android.cashgift.domain.service;

import com.evdatro.android.cashgift.domain.repo.RedPacketCheckRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgHistoryRemoteRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgReceiveRemoteRepo;
import com.evdatro.android.cashgift.domain.repo.RedPkgSendRemoteRepo;

public interface ServiceComponentSupport {

    RedPkgHistoryRemoteRepo redPkgHistoryRemoteRepo();

    RedPkgReceiveRemoteRepo redPkgReceiveRemoteRepo();

    RedPkgSendRemoteRepo redPkgSendRemoteRepo();

    RedPacketCheckRepo redPacketCheckRepo();
}
