/*
 * Holds the OAuth helpers that work on plain values and need no I/O. parseUri reads the client id
 * and an optional redirect from an "/oauth/authorize" URI. removeExpired drops a stored token once
 * its lifetime has passed. buildExternalData joins the chosen redirect address and the token pair
 * into the URL used to jump to the external app. Every method returns a Result, with failures
 * carried as a ModelError built from a local exception.
 */
package com.evdatro.android.authorize.domain.service.oauth;

import com.evdatro.android.authorize.domain.value.oauth.AuthToken;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.OAuthApp;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.net.URI;

public final class OAuthService {

    /**
     * An override is used only if it matches one of the app's secure-URL regexes; otherwise the
     * registered redirectUri is used.
     */
    public Result<ModelError, String> buildExternalData(OAuthApp oAuthApp, AuthToken token, Option<RedirectUri> redirectUriOverwrite) {

        String onJumpToExternal = redirectUriOverwrite
                // 如果 跳转三方时候指定了的newUri,但是这个newUri如果没在白名单里, 还是不允许去指定的newUri
                .map(newUri -> oAuthApp.secureUrlList.exists(reg -> newUri.value.matches(reg.value)))
                .flatMap(match -> match ? redirectUriOverwrite.map(x -> x.value) : Option.some(oAuthApp.redirectUri.value))
                .getOrElse(() -> oAuthApp.redirectUri.value);

        return Result.lift(onJumpToExternal.indexOf('?') > -1
                // 如果 跳转三方时候跳转url本身带有参数了, 那么拼接参数 比如 xxxx://xxx?abc=1&ooo=2&access_token=
                ? onJumpToExternal + "&access_token=" + token.accessToken().value + "&refresh_token=" + token.refreshToken().value
                // xxxx://xxx?access_token=
                : onJumpToExternal + "?access_token=" + token.accessToken().value + "&refresh_token=" + token.refreshToken().value);
    }

    /**
     * Keeps the token only while its age in milliseconds is below expiredIn. For example,
     * createTime 1000, expiredIn 3600000 and now 5000 give an age of 4000, so the token is kept.
     * An age of 3600000 or more yields none, and an empty input stays empty.
     */
    public Result<ModelError, Option<AuthToken>> removeExpired(Option<AuthToken> oAuthToken) {
        return Result.lift(oAuthToken
                // if token has expired, drop it
                .flatMap(x -> (System.currentTimeMillis() - x.createTime().value < x.expiredIn().value)
                        ? oAuthToken
                        : Option.none()));
    }

    /**
     * Only the exact path "/oauth/authorize" is accepted. The raw, still-encoded query is split
     * into key=value pairs, and a missing or blank clientId is an error.
     */
    public Result<ModelError, Tuple2<ClientID, Option<RedirectUri>>> parseUri(URI uri) {
        // 解析这个URI特定的path上含有的clientId值
        if ("/oauth/authorize".equals(uri.getPath())) {

            String rawQuery = uri.getRawQuery();
            // With no query string the loop runs zero times, so clientId stays null and the
            // missing-clientId error is returned.
            String[] k_v = rawQuery == null ? new String[0] : rawQuery.split("&");

            ClientID clientId = null;
            Option<RedirectUri> newUri = Option.none();
            for (String item : k_v) {
                // Splitting on every '=' keeps only the text up to the second '=' as the value, so
                // "redirect_url=a?b=c" yields "a?b".
                String[] item_ = item.split("=");
                // If clientId appears more than once, the last non-empty value wins. A bare
                // "clientId" or "clientId=" fails at once.
                if ("clientId".equals(item_[0])) {
                    if (item_.length == 1 || item_[1].trim().length() == 0) {
                        return Result.liftLeft(
                                ModelError.fromLocalException(new IllegalArgumentException("OAuth uri should be with non-empty clientId in query string"))
                        );
                    }
                    clientId = ClientID.with(item_[1].trim());
                }

                // An empty or value-less redirect_url is ignored rather than rejected, leaving
                // newUri as none or its earlier value.
                if ("redirect_url".equals(item_[0])) {
                    if (item_.length == 2 && item_[1].trim().length() > 0) {
                        newUri = Option.lift(RedirectUri.with(item_[1].trim()));
                    }
                }
            }

            if (null == clientId) {
                return Result.liftLeft(
                        ModelError.fromLocalException(new IllegalArgumentException("OAuth uri should be with non-empty clientId in query string"))
                );
            } else {
                return Result.lift(
                        Tuple2.with(clientId, newUri)
                );
            }
        }

        // Any other path, including a null one, gives an IllegalStateException-based error.
        return Result
                .liftLeft(ModelError.fromLocalException(new IllegalStateException("OAuth uri should be with path of /oauth/authorize")));
    }
}
