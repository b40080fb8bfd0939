/*
 * Sends scanned QR-code submissions and user decisions to two authenticated CGS endpoints and
 * turns each reply into domain interaction data. Both calls post a request DTO with the user's
 * credential and expect an InteractDataResp. Each passes the reply body through the shared private
 * converter and maps network failures into ModelError. The converter keeps a dialogue or a token
 * only when every field it needs is present, so a partial reply becomes an empty option rather
 * than an error.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl;

import com.evdatro.android.authorize.domain.repo.scan2login.AuthorizeRemoteRepo;
import com.evdatro.android.authorize.domain.repo.scan2login.impl.dto.DecideReq;
import com.evdatro.android.authorize.domain.repo.scan2login.impl.dto.InteractDataResp;
import com.evdatro.android.authorize.domain.repo.scan2login.impl.dto.SubmitReq;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationStatus;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationToken;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizeQRCode;
import com.evdatro.android.authorize.domain.value.scan2login.Decision;
import com.evdatro.android.authorize.domain.value.scan2login.Dialogue;
import com.evdatro.android.authorize.domain.value.scan2login.DialogueAlert;
import com.evdatro.android.authorize.domain.value.scan2login.DialogueAlertPicUrl;
import com.evdatro.android.authorize.domain.value.scan2login.DialogueContent;
import com.evdatro.android.authorize.domain.value.scan2login.DialogueContentPicUrl;
import com.evdatro.android.authorize.domain.value.scan2login.DialogueTitle;
import com.evdatro.android.authorize.domain.value.scan2login.InteractionData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class AuthorizeRemoteRepoImpl implements AuthorizeRemoteRepo {

    /**
     * safeGetBody runs inside flatMap, so a failed call and a failed body extraction both end as
     * the left value, and the single mapLeft then turns either into a ModelError.
     */
    @Override
    public Result<ModelError, InteractionData> submitAuthorizeQRCode(UserCredential userCredential, AuthorizeQRCode authorizeQRCode) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/authorizationToken/v1.0/scan"),
                        SubmitReq.with(authorizeQRCode.value)), userCredential.value,
                InteractDataResp.class)
                .flatMap(resp -> resp.mapBody(this::fromInteractionDataResp).safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * The request carries the decision value and the QR code taken from the given token, not the
     * token's status; the reply is converted the same way as a submission.
     */
    @Override
    public Result<ModelError, InteractionData> decide(UserCredential userCredential, Decision decision, AuthorizationToken authorizationToken) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/authorizationToken/v1.0/decide"),
                        DecideReq.with(decision.value, authorizationToken.qrCode().value)), userCredential.value,
                        InteractDataResp.class)
                .flatMap(resp -> resp.mapBody(this::fromInteractionDataResp).safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Builds domain data from a reply whose dialogue, token and any of their string fields may be
     * null.
     */
    private InteractionData fromInteractionDataResp(InteractDataResp resp) {
        // Option.map5 builds a dialogue only when all five lifted values are present, so a reply
        // with a dialogue whose alertPicUrl is missing yields an empty dialogue rather than a
        // partial one.
        Option<Dialogue> dialogue = Option.lift(resp.dialogue).flatMap(dialogueResp -> Option.map5(Option.lift(dialogueResp.title),
                Option.lift(dialogueResp.content),
                Option.lift(dialogueResp.contentPicUrl),
                Option.lift(dialogueResp.alert),
                Option.lift(dialogueResp.alertPicUrl),
                (title, content, contentPicUrl, alert, alertPicUrl) -> Dialogue.with(DialogueTitle.with(title),
                        DialogueContent.with(content),
                        DialogueContentPicUrl.with(contentPicUrl),
                        DialogueAlert.with(alert),
                        DialogueAlertPicUrl.with(alertPicUrl))));
        // The token needs both qrCode and status; a status string that AuthorizationStatus.with
        // does not accept does not fail the conversion but falls back to
        // AuthorizationStatus.Invalid.
        Option<AuthorizationToken> token = Option.lift(resp.token).flatMap(tokenResp -> Option.map2(Option.lift(tokenResp.qrCode),
                Option.lift(tokenResp.status),
                (qrCode, status) -> AuthorizationToken.with(AuthorizeQRCode.with(qrCode), AuthorizationStatus.with(status).getOrElse(() -> AuthorizationStatus.Invalid))));
        // Dialogue and token are judged independently, so the result may hold either, both or
        // neither.
        return InteractionData.with(dialogue, token);
    }
}
