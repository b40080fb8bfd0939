/*
 * Parses an incoming authorize URI into a client id and an optional decoded redirect URI, and
 * returns a left ModelError when the path or client id is wrong.
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.net.URI;
import java.net.URLDecoder;

interface ParseUriFeature {

    default Result<ModelError, Tuple2<ClientID, Option<RedirectUri>>> parseUri(URI uri) {
        if ("/oauth/authorize".equals(uri.getPath())) {
            String query = uri.getRawQuery();
            // The raw, still-encoded query is split on &; a URI with no query gives an empty
            // array, which ends in the missing clientId error below.
            String[] k_v = query == null ? new String[0] : query.split("&");
            ClientID clientId = null;
            Option<RedirectUri> redirectUrl = Option.none();
            for (String s : k_v) {
                // Each pair is split on every =, so only the first value part is kept; for
                // clientId=abc=d the id is abc. A key with no = gives a one-element array.
                String[] items = s.split("=");
                // The clientId value is trimmed but not URL-decoded, and a later clientId pair
                // replaces an earlier one. A present but blank value fails at once.
                if ("clientId".equals(items[0])) {
                    if (items.length == 1 || items[1].trim().length() == 0) {
                        return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("OAuth uri should be with non-empty clientId in query string")));
                    }
                    clientId = ClientID.with(items[1].trim());
                }
                if ("redirect_url".equals(items[0])) {
                    if (items.length == 2 && items[1].trim().length() > 0) {
                        redirectUrl = Result.trying(() -> URLDecoder.decode(items[1].trim(), "utf-8")).rightValue().map(RedirectUri::with);
                    }
                }
            }
            // Reached when no clientId key appeared in the query at all.
            if (clientId == null) {
                return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("OAuth uri should be with non-empty clientId in query string")));
            }
            return Result.lift(Tuple2.with(clientId, redirectUrl));
        }
        // Any other path, including one with a trailing slash, is rejected with an
        // IllegalStateException.
        return Result.liftLeft(ModelError.fromLocalException(new IllegalStateException("OAuth uri should be with path of /oauth/authorize")));
    }

}
