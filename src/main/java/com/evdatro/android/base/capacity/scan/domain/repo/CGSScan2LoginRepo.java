/*
 * Sends scan-to-login requests as authorized JSON POSTs and turns each reply into
 * InteractionData2. scan posts the raw QR pattern to the scan endpoint, and decide posts the
 * decision value with the token's qrCode to the decide endpoint. Both run their null checks inside
 * Result.trying, build a flat string map body, get a key and token pair from accessProvider, post
 * synchronously, and hand the request and response to toResult. The two URLs are built from root
 * on first use and kept in instance fields for later calls.
 */
package com.evdatro.android.base.capacity.scan.domain.repo;

import com.google.gson.Gson;
import com.evdatro.android.base.capacity.scan.model.AuthorizationToken2;
import com.evdatro.android.base.capacity.scan.model.Decision2;
import com.evdatro.android.base.capacity.scan.model.Dialogue2;
import com.evdatro.android.base.capacity.scan.model.InteractionData2;
import com.evdatro.android.base.capacity.scan.model.ScanStatus;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.error.ServerBizError;
import com.evdatro.lego.biz.common.error.SystemBizError;
import com.evdatro.lego.network.BizReq;
import com.evdatro.lego.network.BizReqBody;
import com.evdatro.lego.network.BizResp;
import com.evdatro.lego.network.BizTransporter;
import com.evdatro.lego.network.BizUrl;
import com.evdatro.lego.network.CGSAccessKey;
import com.evdatro.lego.network.CGSAccessToken;
import com.uaepay.rm.unbreakable.Function2;
import com.uaepay.rm.unbreakable.Nothing;
import com.uaepay.rm.unbreakable.Option;
import com.uaepay.rm.unbreakable.Result;
import com.uaepay.rm.unbreakable.Tuple2;
import com.uaepay.rm.unsafe.Cast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CGSScan2LoginRepo implements Scan2LoginRepo {

    /**
     * Relative paths; they are joined with root to form the full URL.
     */
    private static final BizUrl.Endpoint scanEndpoint = BizUrl.Endpoint.with("/authorizationToken/v1.0/scan");
    private static final BizUrl.Endpoint decideEndpoint = BizUrl.Endpoint.with("/authorizationToken/v1.0/decide");
    /**
     * One shared Gson instance that serializes the flat string maps into request bodies.
     */
    private static final Gson gson = new Gson();
    private final BizTransporter transporter;
    private final BizUrl.Root root;
    /**
     * Called once per request with this repo and the current time in milliseconds; the returned
     * key and token are both passed to BizReq.authorizedBizReq.
     */
    private final Function2<CGSScan2LoginRepo, Long, Tuple2<CGSAccessKey, CGSAccessToken>> accessProvider;
    /**
     * Both stay null until the matching build method first runs.
     */
    private BizUrl cachedScanUrl = null;
    private BizUrl cachedDecideUrl = null;

    public CGSScan2LoginRepo(BizTransporter transporter, BizUrl.Root root,
                             Function2<CGSScan2LoginRepo, Long,
                                     Tuple2<CGSAccessKey, CGSAccessToken>> accessProvider) {
        this.transporter = transporter;
        this.root = root;
        this.accessProvider = accessProvider;
    }

    /**
     * Joins root and scanEndpoint on the first call; later calls return the same cached instance.
     */
    private BizUrl buildScanUrl() {
        if (cachedScanUrl != null) {
            return cachedScanUrl;
        }
        cachedScanUrl = BizUrl.with(root, scanEndpoint);
        return cachedScanUrl;
    }

    /**
     * Same lazy caching as buildScanUrl, for the decide endpoint.
     */
    private BizUrl buildDecideUrl() {
        if (cachedDecideUrl != null) {
            return cachedDecideUrl;
        }
        cachedDecideUrl = BizUrl.with(root, decideEndpoint);
        return cachedDecideUrl;
    }

    /**
     * A null argument or a transport failure ends up as a SystemBizError on the left, because
     * mapLeft wraps every throwable that reaches it; only a delivered response goes on to
     * toResult.
     */
    @Override
    public Result<BizError, InteractionData2> decide(Decision2 decision, AuthorizationToken2 token) {
        return Result.trying(() -> {
                    Objects.requireNonNull(decision, "decide: decision should not be null");
                    Objects.requireNonNull(token, "decide: token should not be null");
                    // The token's qrCode is required here because it is sent as the "qrCode" body
                    // field.
                    Objects.requireNonNull(token.qrCode, "decide: decision.qrCode should not be null");
                    return Nothing.instance;
                })
                .flatMap(ignore -> {
                    Map<String, String> reqParams = new HashMap<>();
                    // For example, an Authorize decision yields a body holding "decision" set to
                    // "AUTHORIZE" and "qrCode" set to the token's code.
                    reqParams.put("decision", decision.value);
                    reqParams.put("qrCode", token.qrCode);
                    BizReqBody reqBody = BizReqBody.withJsonString(gson.toJson(reqParams));
                    // The time is read while each request is built, so two calls each get their
                    // own access pair.
                    Tuple2<CGSAccessKey, CGSAccessToken> accessTuple = accessProvider.apply(this, System.currentTimeMillis());
                    BizReq authorizedBizReq = BizReq.authorizedBizReq(buildDecideUrl(), reqBody, Option.none(), Option.none(), accessTuple._1, accessTuple._2);
                    // The request is kept with the response because toResult needs it to build a
                    // ServerBizError.
                    return transporter.syncPostBizReq(authorizedBizReq)
                            .map(bizResp -> Tuple2.with(authorizedBizReq, bizResp));
                })
                .mapLeft(throwable -> (BizError) SystemBizError.with(throwable))
                .flatMap(reqRespTuple -> toResult(reqRespTuple._1, reqRespTuple._2));
    }

    @Override
    public Result<BizError, InteractionData2> scan(PBQRPattern.AuthPattern authPattern) {
        // Fails on the left with a SystemBizError when authPattern is null, before anything is
        // sent.
        return Result.trying(() -> {
                    Objects.requireNonNull(authPattern, "scan: authPattern should not be null");
                    return authPattern;
                })
                .flatMap(ignore -> {
                    Map<String, String> reqParams = new HashMap<>();
                    // The raw scanned text of the pattern is sent unchanged as the qrCode value.
                    reqParams.put("qrCode", authPattern.raw);
                    BizReqBody reqBody = BizReqBody.withJsonString(gson.toJson(reqParams));
                    Tuple2<CGSAccessKey, CGSAccessToken> accessTuple = accessProvider.apply(this, System.currentTimeMillis());
                    BizReq authorizedBizReq = BizReq.authorizedBizReq(buildScanUrl(), reqBody, Option.none(), Option.none(), accessTuple._1, accessTuple._2);
                    return transporter.syncPostBizReq(authorizedBizReq)
                            .map(bizResp -> Tuple2.with(authorizedBizReq, bizResp));
                })
                .mapLeft(throwable -> (BizError) SystemBizError.with(throwable))
                .flatMap(reqRespTuple -> toResult(reqRespTuple._1, reqRespTuple._2));
    }

    /**
     * Chooses between three outcomes: a normal response whose "code" head value is "200" succeeds,
     * any other normal response becomes a ServerBizError, and an abnormal one becomes a
     * SystemBizError.
     */
    private Result<BizError, InteractionData2> toResult(BizReq req, BizResp bizResp) {
        if (bizResp.isNormal()) {
            // A missing "code" head value counts as false, so a head without a code is treated
            // like a code such as "500" and gives a ServerBizError.
            if (bizResp.headValue("code").map(it -> it.equals("200")).getOrElse(() -> false)) {
                // Each of the five fields is read from the "dialogue" body map. map5 builds a
                // Dialogue2 only when all five are present, so one absent field leaves the
                // dialogue empty while the call still succeeds. The lambda passes alert before
                // alertPicUrl to match the constructor's order.
                Option<Object> dialogue = bizResp.bodyValue("dialogue");
                Option<Dialogue2> dialogue2 = Option.map5(
                        dialogue
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("title")))
                                .map(it -> Cast.cast(it)),
                        dialogue
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("content")))
                                .map(it -> Cast.cast(it)),
                        dialogue
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("contentPicUrl")))
                                .map(it -> Cast.cast(it)),
                        dialogue
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("alert")))
                                .map(it -> Cast.cast(it)),
                        dialogue
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("alertPicUrl")))
                                .map(it -> Cast.cast(it)),
                        (title, content, contentPicUrl, alert, alertPicUrl) -> new Dialogue2((String) title, (String) content, (String) contentPicUrl, (String) alert, (String) alertPicUrl));
                // The status text goes through ScanStatus.fromValue, so an unknown status leaves
                // token2 empty, just as a missing qrCode does.
                Option<Object> token = bizResp.bodyValue("token");
                Option<AuthorizationToken2> token2 = Option.map2(
                        token
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("qrCode")))
                                .map(it -> Cast.cast(it)),
                        token
                                .flatMap(it -> Option.lift(((Map<?, ?>) it).get("status")))
                                .map(it -> Cast.cast(it))
                                .flatMap(it -> ScanStatus.fromValue((String) it)),
                        (qrCode, status) -> AuthorizationToken2.create((String) qrCode, (ScanStatus) status));
                // The call succeeds even when the dialogue and the token are both empty.
                return Result.lift(InteractionData2.create(dialogue2, token2));
            } else {
                return Result.liftLeft(ServerBizError.with(req, bizResp));
            }
        } else {
            // The response is abnormal here, and the code relies on it carrying a throwable.
            return Result.liftLeft(SystemBizError.with(bizResp.throwable().unsafeGet()));
        }
    }
}
