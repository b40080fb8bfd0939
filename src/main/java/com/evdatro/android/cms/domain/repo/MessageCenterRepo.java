package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.value.message.MessageRequest;
import com.evdatro.android.cms.domain.value.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MessageCenterRepo {
    Result<ModelError, MessageResponse> queryMessageList(UserCredential credential, MessageRequest request);
}

