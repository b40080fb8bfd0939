/*
 * Builds a paged message request from the caller's page number and size and sends it to the
 * message center repository together with the current session's user credential.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.value.message.MessageRequest;
import com.evdatro.android.cms.domain.value.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MessageCenterService extends SupportServiceComponent {
    default Result<ModelError, MessageResponse> queryMessageList(int pageNum, int pageSize) {
        MessageRequest request = new MessageRequest();
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        // pageNum and pageSize pass through with no range check here; the repository call runs
        // inside flatMap on the credential Result.
        return Session.currentUserCredential()
                .flatMap(userCredential -> messageCenterRepo().queryMessageList(userCredential, request));
    }
}
