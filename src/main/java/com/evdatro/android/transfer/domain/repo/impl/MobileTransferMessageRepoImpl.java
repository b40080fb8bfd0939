/*
 * Fetches the user's message list through an authenticated request. First it checks that both
 * arguments are non-null inside Result.trying, then it makes the call, and then it unwraps the
 * response body. A missing body becomes an empty MessageList instead of an error.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MessageList;
import com.evdatro.android.transfer.domain.entity.mobile.MessageListRequest;
import com.evdatro.android.transfer.domain.repo.MobileTransferMessageRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class MobileTransferMessageRepoImpl implements MobileTransferMessageRepo {
    @Override
    public Result<ModelError, MessageList> queryMessageList(UserCredential userCredential, MessageListRequest request) {
        // Doing the null checks inside trying turns a NullPointerException into a Left built by
        // fromLocalException. The flatMap then skips the network call, so a null request never
        // reaches CGS.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(request);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(aNothing ->
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/common/user/message/list"), request), userCredential.value, MessageList.class)
                        .flatMap(messageListCGSResponse -> {
                            // If the response has no body, MessageList::new supplies an empty
                            // default. The caller then gets a successful Result and cannot tell it
                            // apart from a truly empty list.
                            MessageList messageList = messageListCGSResponse.body.getOrElse(MessageList::new);
                            return Result.lift(messageList);
                        }).mapLeft(ModelError::fromNetworkError));
    }
}
