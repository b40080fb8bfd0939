/*
 * Fetches the language-pack description from the CMS language endpoint and downloads a language's
 * string file into the app cache directory. The last success time and file version are kept in
 * SPKVStore "StringResourceRemoteRepoImpl". loadString only reads these entries and skips the
 * network while the last recorded success is within the refresh interval. saveSuccess writes them,
 * so it must be called once a pack has been stored, or every later loadString will request again.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.pagedyn.domain.repo.StringResourceRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangReq;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangRsp;
import com.evdatro.android.pagedyn.domain.value.LangFile;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class StringResourceRemoteRepoImpl implements StringResourceRemoteRepo {
    private static CGSEndpoint langUrl = CGSEndpoint.with("/cmsii/v1/app/language");
    private final KVStore kvStore;
    private String cacheTime = "cacheTime";
    private String fileVersion = "fileVersion";
    /**
     * Sent unchanged on every language request.
     */
    private String protocolVersion = "1.0.0";
    Context context;

    public StringResourceRemoteRepoImpl(Context context) {
        this.context = context;
        kvStore = new SPKVStore("StringResourceRemoteRepoImpl", context);
    }

    @Override
    public Result<ModelError, LangRsp> loadString(boolean force) {
        // Held in milliseconds; the default is 120000. The config key "languageRefreshIntervalSec"
        // overrides it in seconds, and a parse failure keeps the default.
        long[] cacheInvalidateIntervalSec = {120 * 1000};
        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            try {
                Object interval = appConfig.value.valueOfKey("languageRefreshIntervalSec").getOrElse(() -> 120);
                cacheInvalidateIntervalSec[0] = new BigDecimal(interval.toString()).longValue() * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (force) {
            // Forcing makes any stored time at least 1 ms old count as stale.
            cacheInvalidateIntervalSec[0] = 0;
        }

        // A missing success time means a request is always made.
        boolean[] needInvalidate = {true};
        // Example: last success at 5000000, now 5200000, interval 120000. The elapsed 200000 is
        // greater, so a request is made.
        Option.flatten(kvStore.get(cacheTime).map(b -> b.map(c -> Long.parseLong(new String(c, StandardCharsets.UTF_8)))).rightValue()).map(time -> (System.currentTimeMillis() - time) > cacheInvalidateIntervalSec[0]).foreach(it -> needInvalidate[0] = it);

        if (!needInvalidate[0])
            return Result.liftLeft(ModelError.with("-100", "not need update"));

        // With no stored version, 0 is sent.
        int ver = Option.flatten(kvStore.get(fileVersion).map(d -> d.map(c -> Integer.parseInt(new String(c, StandardCharsets.UTF_8)))).rightValue()).getOrElse(() -> 0);

        LangReq langReq = new LangReq();
        langReq.protocolVersion = protocolVersion;
        langReq.version = ver;
        // Language requests never carry a credential.
        return CGS.unAuthCall(CGSRequest.with(langUrl, langReq), LangRsp.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, LangFile> downloadLangFile(String urlPath, Lang lang) {
        // IO and URL errors become a local ModelError.
        return Result.trying(() -> downloadFile(context, urlPath, lang.value)).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public void saveSuccess(int fileVersion) {
        kvStore.put(cacheTime, String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        // cacheTime is always refreshed, but a version of 0 leaves the stored version unchanged.
        if (fileVersion != 0) {
            kvStore.put(this.fileVersion, String.valueOf(fileVersion).getBytes(StandardCharsets.UTF_8));
        }
    }


    /**
     * Saves the response body to <cacheDir>/<lang>/string, replacing any earlier file. It returns
     * a LangFile pairing the language with that path, the form
     * StringResourceLocalRepoImpl.saveStringFile reads. mkdir creates only the last directory
     * level, and its result is ignored. If the folder is missing, FileOutputStream throws and the
     * IOException reaches the caller.
     */
    private LangFile downloadFile(Context context, String urlStr, String lang) throws IOException {
        URL u = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.connect();
            try (InputStream inputStream = conn.getInputStream()) {
                File langDir = new File(context.getCacheDir().getPath() + "/" + lang);

                if (!langDir.exists()) {
                    langDir.mkdir();
                }
                File stringFile = new File(langDir.getPath() + "/" + "string");
                try (FileOutputStream outStream = new FileOutputStream(stringFile.getPath())) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(buffer)) > 0) {
                        outStream.write(buffer, 0, len);
                    }
                }
                return LangFile.with(Tuple2.with(Lang.with(lang), stringFile.getPath()));
            }
        } finally {
            // Runs after both streams are closed, and also when an exception is thrown.
            conn.disconnect();
        }
    }
}
