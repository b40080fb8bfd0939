/*
 * Remote port that fetches one page of transfer message cards for the user; MessageList's count is
 * the server total, so callers can compare it with the cards loaded so far.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MessageList;
import com.evdatro.android.transfer.domain.entity.mobile.MessageListRequest;
import com.evdatro.android.unbreakable.Result;

public interface MobileTransferMessageRepo {

    Result<ModelError, MessageList> queryMessageList(UserCredential userCredential, MessageListRequest request);
}
