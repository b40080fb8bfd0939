/*
 * Queries one page of the current user's transfer messages; when the session has no credential,
 * its error is returned and the repo is never called.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.entity.mobile.MessageList;
import com.evdatro.android.transfer.domain.entity.mobile.MessageListRequest;
import com.evdatro.android.unbreakable.Result;

public interface MobileTransferMessageService extends ServiceComponentSupport {
    default Result<ModelError, MessageList> queryMessageList(int pageNum) {
        MessageListRequest messageListRequest = new MessageListRequest();
        // The page number is passed through unchecked, so its range is whatever the repo accepts.
        messageListRequest.pageNum = pageNum;
        return Session.currentUserCredential().flatMap(credential -> {
            return mobileTransferMessageRepo().queryMessageList(credential, messageListRequest);
        });
    }


}
