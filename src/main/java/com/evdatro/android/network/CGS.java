/*
 * Static network facade. init runs once and stores the server root taken from Env, a default
 * header list, the name of a header that must be present, and a LogService, then builds a
 * CGSNetworkService from them; every later header or log change builds a new service from the
 * current fields. Each sync call first passes checkService, then hands the request, an optional
 * credential and optional extra headers to that service. Salt variants add a salt-key header
 * before delegating. Async variants run the matching sync call on a shared fixed thread pool and
 * pass its Result to a callback.
 */
package com.evdatro.android.network;

import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.repo.dto.AppSaltKeyReq;
import com.evdatro.android.network.domain.service.CGSNetworkService;
import com.evdatro.android.network.domain.service.LogService;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSRoot;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All state is static, so every caller in the process shares one root, header list, log service
 * and thread pool.
 */
public final class CGS {
    
    private final static String LOG_TAG = "LIB_NETWORK";

    /**
     * Set only inside init, and only when Env yields a server environment; otherwise it stays null
     * and checkService always fails.
     */
    private static CGSRoot root;
    /**
     * Each change assigns this field and then rebuilds networkService, so the service always
     * matches the list.
     */
    private static AList<CGSRequestHeader> requestHeaders;
    /**
     * Null until init or registerRequestHeaders runs; checkService treats null as never
     * initialized.
     */
    private static CGSNetworkService networkService;
    private static LogService logService;
    /**
     * Once true, later init calls return at once and their arguments are ignored, even if they
     * differ.
     */
    private static boolean initialized = false;
    /**
     * checkService blocks calls until a header with this name, compared ignoring case, appears in
     * requestHeaders.
     */
    private static String lastInitilizedHeaderName;
    /**
     * Starts with 4 threads and is shared by every async method; resetThreadPoolSize swaps in a
     * new pool.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(4);

    /**
     * Private so the class is used only through its static members.
     */
    private CGS() {
    }

    /**
     * Default LogService used by the init overloads that take none; it writes each message at
     * debug level under LOG_TAG.
     */
    private static class CGSLog implements LogService {
        @Override
        public void log(String message) {
            Log.d(LOG_TAG, message);
        }
    }

    public static void setCgsClientError(CGSClientError cgsClientError) {
        CGS.cgsClientError = cgsClientError;
    }

    public static CGSClientError cgsClientError;


    /**
     * The first call wins. root is resolved before networkService is built, so the service
     * receives the root found at that moment, or null if Env gave none.
     */
    public synchronized static void init(AList<CGSRequestHeader> requestHeaders,
                                         String lastInitialiedHeader,
                                         LogService logService) {
        if (initialized) return;
        // foreach runs only when Env returns a right value, so on failure root keeps its previous
        // value.
        Env.findCurrentServerEnv().rightValue().foreach(sg -> CGS.root = CGSRoot.with(sg.apiRoot));
        CGS.requestHeaders = requestHeaders;
        CGS.logService = logService;
        CGS.networkService = new CGSNetworkService(root, requestHeaders, logService);
        // With the defaults below this is "Device-Id", so an empty header list keeps checkService
        // waiting until such a header is added.
        CGS.lastInitilizedHeaderName = lastInitialiedHeader;
        initialized = true;
    }


    public synchronized static void init(AList<CGSRequestHeader> requestHeaders) {
        init(requestHeaders, "Device-Id", new CGSLog());
    }

    /**
     * Because the list is empty, calls stay blocked until updateRequestHeader or
     * registerRequestHeaders supplies a header named Device-Id.
     */
    public synchronized static void init() {
        init(AList.empty(), "Device-Id", new CGSLog());
    }

    public synchronized static void init(String lastInitialiedHeader, LogService logService) {
        // If either argument is null, both are dropped and the defaults are used, so a valid
        // logService passed with a null name is lost.
        if (lastInitialiedHeader == null || logService == null) {
            init();
        } else {
            init(AList.empty(), lastInitialiedHeader, logService);
        }
    }

    /**
     * Replaces the whole list and does not check initialized. Called before init, the list is
     * overwritten by init's own argument when init later runs.
     */
    public synchronized static void registerRequestHeaders(AList<CGSRequestHeader> requestHeaders) {
        CGS.requestHeaders = requestHeaders;
        CGS.networkService = new CGSNetworkService(root, requestHeaders, logService);
    }

    /**
     * totalThreadCount = length of pool(this value)
     * busyThreadCount = number of request
     * so set a proper value would be a good practice
     */
    public synchronized static void resetThreadPoolSize(int size) {
        // Only sizes 1 to 7 take effect; 0, negatives or 8 leave the current pool in place.
        // shutdown lets tasks already submitted finish but stops new ones, so later submissions go
        // to the new pool.
        if (size > 0 && size < 8) {
            pool.shutdown();
            pool = Executors.newFixedThreadPool(size);
        }
    }

    /**
     * Not synchronized, so it returns whichever list was last assigned.
     */
    public final static AList<CGSRequestHeader> currentHeaders() {
        return CGS.requestHeaders;
    }

    /**
     * Adds or replaces one header. It throws on null before any field changes, so a failed call
     * leaves the state as it was.
     */
    public synchronized static void updateRequestHeader(CGSRequestHeader header) {
        Objects.requireNonNull(header, "CGS updated request header should not be null");
        // Matching here is case-sensitive: updating "device-id" while "Device-Id" exists keeps
        // both entries. Filtering before appending keeps one entry per exact name, with the new
        // one last.
        CGS.requestHeaders = CGS.requestHeaders
                .filter(xs -> !xs.name.equals(header.name))
                .append(header);
        CGS.networkService = new CGSNetworkService(root, requestHeaders, logService);
    }

    /**
     * A null name is ignored. Removal ignores case, so removing the header named in
     * lastInitilizedHeaderName makes later calls wait and then throw in checkService.
     */
    public synchronized static void removeRequestHeader(String name) {
        if (name == null) return;
        CGS.requestHeaders = CGS.requestHeaders
                .filter(xs -> !xs.name.equalsIgnoreCase(name));
        CGS.networkService = new CGSNetworkService(root, requestHeaders, logService);
    }

    public synchronized static void resetLogService(LogService logService) {
        // Checked before assignment, so the service is never rebuilt with a null logger.
        Objects.requireNonNull(logService, "CGS reset logService should not be null");
        CGS.logService = logService;
        CGS.networkService = new CGSNetworkService(root, requestHeaders, logService);
    }

    /**
     * Sync api call for unAuth service
     *
     * @param request inputParam
     * @param <T>     request body type
     * @param <F>     response body type
     * @return an exclusive Result of Failure or success. if left the GCSNetwork , it's CGSError,
     * if right ,it's oneof success or fail response , you should pick out manually
     */
    public static <F> Result<CGSNetworkError, CGSResponse<F>> unAuthCall(CGSRequest<?> request, Class<F> responseBodyClass) {
        return unAuthCall(request, Option.none(), responseBodyClass);
    }

    /**
     * checkService runs first, so an uninitialized or not-ready facade fails with
     * IllegalStateException before the null checks. An empty credential option marks the call as
     * unauthenticated.
     */
    public static <T, F> Result<CGSNetworkError, CGSResponse<F>> unAuthCall(CGSRequest<T> request, Option<AList<CGSRequestHeader>> headers, Class<F> responseBodyClass) {
        checkService();
        Objects.requireNonNull(request, "CGS unAuthCall request should not be null");
        Objects.requireNonNull(responseBodyClass, "CGS unAuthCall responseBodyClass should not be null");
        return networkService.call(request, Option.<Tuple2<CGSAccessKey, CGSAccessToken>>none(), headers, responseBodyClass);
    }

    public static <F> Result<CGSNetworkError, CGSResponse<F>> unAuthCallWithSalt(CGSRequest<?> request, CGSSalt cgsSalt, Class<F> responseBodyClass) {
        return unAuthCallWithSalt(request, Option.none(), cgsSalt, responseBodyClass);
    }

    public static <T, F> Result<CGSNetworkError, CGSResponse<F>> unAuthCallWithSalt(
            CGSRequest<T> request,
            Option<AList<CGSRequestHeader>> headers,
            CGSSalt cgsSalt, Class<F> responseBodyClass) {
        checkService();
        Objects.requireNonNull(request, "CGS unAuthCall request should not be null");
        Objects.requireNonNull(cgsSalt, "CGS unAuthCall cgsSalt should not be null");
        Objects.requireNonNull(responseBodyClass, "CGS unAuthCall responseBodyClass should not be null");
        // Extra headers always reach the service as some: given some [A], it sends [A, salt];
        // given none, it sends [salt]. headers itself must be a non-null Option, so pass
        // Option.none() when there are none.
        return networkService.call(request, Option.<Tuple2<CGSAccessKey, CGSAccessToken>>none(),
                Option.some(headers.map(x -> x.append(CGSRequestHeader.saltKey(cgsSalt.value)))
                        .getOrElse(() -> AList.lift(CGSRequestHeader.saltKey(cgsSalt.value)))),
                responseBodyClass);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncUnAuthCall(CGSRequest<T> request, Class<F> responseBodyClass, CGSCallback<F> callback) {
        return asyncUnAuthCall(request, Option.none(), responseBodyClass, callback);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncUnAuthCall(CGSRequest<T> request, Option<AList<CGSRequestHeader>> headers,
                                                                          Class<F> responseBodyClass, CGSCallback<F> callback) {
        // Result.trying covers only handing the task to the pool, for example a rejected
        // submission. The call's own result, left or right, reaches the callback on a pool thread,
        // and it is dropped when the callback is null. An exception thrown inside the task, such
        // as from checkService or a null request, reaches the callback as a CGSClientError.
        return Result.trying(() -> {
                    pool.submit(() -> {
                        // Exceptions from the sync call become a CGSClientError left, and flatten
                        // merges this with the call's own Result, so the callback sees one Result
                        // either way.
                        Result<CGSNetworkError, CGSResponse<F>> result = Result.flatten(Result.trying(() -> unAuthCall(request, headers, responseBodyClass)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncUnAuthCallWithSalt(CGSRequest<T> request, Class<F> responseBodyClass, CGSSalt salt, CGSCallback<F> callback) {
        return asyncUnAuthCallWithSalt(request, Option.none(), responseBodyClass, salt, callback);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncUnAuthCallWithSalt(CGSRequest<T> request, Option<AList<CGSRequestHeader>> headers,
                                                                                  Class<F> responseBodyClass, CGSSalt salt, CGSCallback<F> callback) {
        // Same contract as asyncUnAuthCall, but the task runs the salt variant, so a null salt
        // also reaches the callback as a CGSClientError.
        return Result.trying(() -> {
                    pool.submit(() -> {
                        Result<CGSNetworkError, CGSResponse<F>> result = Result.flatten(Result.trying(() -> unAuthCallWithSalt(request, headers, salt, responseBodyClass)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    /**
     * Sync api call for auth service
     *
     * @param request instance of class CGSRequest
     * @param <T>     request data type
     * @param <F>     response data type
     * @return an exclusive Result of Failure or success. if left the GCSNetwork , it's CGSError,
     * if right ,it's oneof success or fail response , you should pick out manually
     */
    public static <F> Result<CGSNetworkError, CGSResponse<F>> authCall(CGSRequest<?> request, Tuple2<CGSAccessKey, CGSAccessToken> userCredential, Class<F> responseBodyClass) {
        return authCall(request, Option.none(), userCredential, responseBodyClass);
    }

    /**
     * Unlike the unauth path, a non-null credential is required and always sent as some. headers,
     * when none, adds nothing beyond the registered list.
     */
    public static <T, F> Result<CGSNetworkError, CGSResponse<F>> authCall(CGSRequest<T> request, Option<AList<CGSRequestHeader>> headers,
                                                                          Tuple2<CGSAccessKey, CGSAccessToken> userCredential, Class<F> responseBodyClass) {
        checkService();
        Objects.requireNonNull(request, "CGS authCall request should not be null");
        Objects.requireNonNull(userCredential, "CGS authCall userCredential should not be null");
        Objects.requireNonNull(responseBodyClass, "CGS authCall responseBodyClass should not be null");
        return networkService.call(request, Option.some(userCredential), headers, responseBodyClass);
    }

    public static <T, F> Result<CGSNetworkError, CGSResponse<F>> authCallWithSalt(CGSRequest<T> request, Tuple2<CGSAccessKey, CGSAccessToken> userCredential,
                                                                                  CGSSalt salt, Class<F> responseBodyClass) {
        return authCallWithSalt(request, Option.none(), userCredential, salt, responseBodyClass);
    }

    public static <T, F> Result<CGSNetworkError, CGSResponse<F>> authCallWithSalt(CGSRequest<T> request, Option<AList<CGSRequestHeader>> extraHeaders, Tuple2<CGSAccessKey, CGSAccessToken> userCredential,
                                                                                  CGSSalt salt, Class<F> responseBodyClass) {
        checkService();
        Objects.requireNonNull(request, "CGS authCall request should not be null");
        Objects.requireNonNull(userCredential, "CGS authCall userCredential should not be null");
        Objects.requireNonNull(salt, "CGS authCall salt should not be null");
        Objects.requireNonNull(responseBodyClass, "CGS authCall responseBodyClass should not be null");
        // The salt header is added the same way as in unAuthCallWithSalt, so extraHeaders must
        // also be a non-null Option.
        return networkService.call(request, Option.some(userCredential),
                Option.some(extraHeaders.map(x -> x.append(CGSRequestHeader.saltKey(salt.value)))
                        .getOrElse(() -> AList.lift(CGSRequestHeader.saltKey(salt.value)))),
                responseBodyClass);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncAuthCall(CGSRequest<T> request, Tuple2<CGSAccessKey, CGSAccessToken> userCredential, Class<F> responseBodyClass, CGSCallback<F> callback) {
        return asyncAuthCall(request, Option.none(), userCredential, responseBodyClass, callback);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncAuthCall(CGSRequest<T> request, Option<AList<CGSRequestHeader>> extraHeaders, Tuple2<CGSAccessKey, CGSAccessToken> userCredential, Class<F> responseBodyClass, CGSCallback<F> callback) {
        // Mirrors asyncUnAuthCall. The returned Result only tells whether the task was queued, not
        // whether the request succeeded.
        return Result.trying(() -> {
                    pool.submit(() -> {
                        Result<CGSNetworkError, CGSResponse<F>> result = Result.flatten(Result.trying(() -> authCall(request, extraHeaders, userCredential, responseBodyClass)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncAuthCallWithSalt(CGSRequest<T> request, Tuple2<CGSAccessKey, CGSAccessToken> userCredential, CGSSalt salt, Class<F> responseBodyClass, CGSCallback<F> callback) {
        return asyncAuthCallWithSalt(request, Option.none(), userCredential, salt, responseBodyClass, callback);
    }

    public static <T, F> Result<CGSNetworkError, Nothing> asyncAuthCallWithSalt(CGSRequest<T> request, Option<AList<CGSRequestHeader>> extraHeaders, Tuple2<CGSAccessKey, CGSAccessToken> userCredential, CGSSalt salt, Class<F> responseBodyClass, CGSCallback<F> callback) {
        // Same queuing pattern; any null argument throws inside the task and reaches the callback
        // as a left.
        return Result.trying(() -> {
                    pool.submit(() -> {
                        Result<CGSNetworkError, CGSResponse<F>> result = Result.flatten(Result.trying(() -> authCallWithSalt(request, extraHeaders, userCredential, salt, responseBodyClass)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    /**
     * File Upload
     *
     * @param in       FileInputStream
     * @param fileName fileName
     * @param token    user Credential
     * @return an exclusive Result of Failure or success. if left the GCSNetwork , it's CGSError,
     * if right ,it's oneof success or fail response , you should pick out manually
     */
    public static Result<CGSNetworkError, CGSResponse<FileID>> upload(InputStream in, String fileName, CGSAccessToken token) {
        // No null checks here: the stream, name and token go straight to the service after the
        // readiness check.
        checkService();
        return networkService.upload(in, fileName, token);
    }

    public static Result<CGSNetworkError, Nothing> asyncUpload(InputStream in, String fileName, CGSAccessToken token, CGSCallback<FileID> callback) {
        return Result.trying(() -> {
                    pool.submit(() -> {
                        // An exception from upload, including checkService failing, becomes a left
                        // for the callback rather than escaping the pool thread.
                        Result<CGSNetworkError, CGSResponse<FileID>> result = Result.flatten(Result.trying(() -> upload(in, fileName, token)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    /**
     * checkService sits outside Result.trying, so a not-ready facade still throws to the caller,
     * while a failure to open the file, such as a missing path, returns a CGSClientError left.
     */
    public static Result<CGSNetworkError, CGSResponse<FileID>> upload(File file, CGSAccessToken token) {
        checkService();
        return Result.flatten(
                Result.trying(() -> networkService.upload(new FileInputStream(file), file.getName(), token))
                        .mapLeft(CGSClientError::with)
        );
    }

    public static Result<CGSNetworkError, Nothing> asyncUpload(File file, CGSAccessToken token, CGSCallback<FileID> callback) {
        return Result.trying(() -> {
                    pool.submit(() -> {
                        // Runs the File variant, so both open failures and readiness failures
                        // arrive at the callback as lefts.
                        Result<CGSNetworkError, CGSResponse<FileID>> result = Result.flatten(Result.trying(() -> upload(file, token)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    public static Result<CGSNetworkError, CGSResponse<CGSSalt>> unAuthGetSalt(CGSSaltKey saltKey) {
        checkService();
        Objects.requireNonNull(saltKey, "CGS#unAuthGetSalt.saltKey should not be null");
        // The request body carries only the raw key value taken from saltKey.
        AppSaltKeyReq req = new AppSaltKeyReq();
        req.saltKey = saltKey.value;
        // A left passes through map unchanged; on a right, mapBody replaces only the body, turning
        // its salt field into a CGSSalt and keeping the rest of the response.
        return networkService.getAppSalt(req)
                .map(x -> x.mapBody(y -> CGSSalt.with(y.salt)));
    }

    public static Result<CGSNetworkError, Nothing> asyncUnAuthGetSalt(CGSSaltKey saltKey, CGSCallback<CGSSalt> callback) {
        // Same contract as asyncUnAuthCall. A null saltKey throws inside the task and reaches the
        // callback as a CGSClientError.
        return Result.trying(() -> {
                    pool.submit(() -> {
                        Result<CGSNetworkError, CGSResponse<CGSSalt>> result = Result.flatten(Result.trying(() -> unAuthGetSalt(saltKey)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    /**
     * userCredential is not null-checked here and is passed straight to getSalt.
     */
    public static Result<CGSNetworkError, CGSResponse<CGSSalt>> authGetSalt(Tuple2<CGSAccessKey, CGSAccessToken> userCredential) {
        checkService();
        return networkService.getSalt(userCredential)
                .map(x -> x.mapBody(y -> CGSSalt.with(y.salt)));
    }

    public static Result<CGSNetworkError, Nothing> asyncAuthGetSalt(Tuple2<CGSAccessKey, CGSAccessToken> userCredential, CGSCallback<CGSSalt> callback) {
        return Result.trying(() -> {
                    pool.submit(() -> {
                        // Same pattern as asyncUnAuthGetSalt, using the authenticated salt
                        // request.
                        Result<CGSNetworkError, CGSResponse<CGSSalt>> result = Result.flatten(Result.trying(() -> authGetSalt(userCredential)).mapLeft(CGSClientError::with));
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                    return Nothing.instance;
                })
                .mapLeft(CGSClientError::with);
    }

    /**
     * Throws at once when init never ran. Otherwise it polls up to 50 times for root, the header
     * name and that header. The 100 ms wait happens only while root and the name are set, so the
     * wait is at most about 50 × 100 ms = 5 s. If either is null, the loop ends without sleeping
     * and throws. Being synchronized, concurrent callers pass this check one at a time; each wait
     * releases the class lock so the header setters can run meanwhile.
     */
    private synchronized static void checkService() throws IllegalStateException {
        // networkService is set by init and by every header or log setter, so null here means none
        // of them has run.
        if (networkService == null) {
            throw new IllegalStateException("CGS.networkService is null. please init");
        }
        boolean isReady = false;
        // Each pass re-reads requestHeaders, so a header added by another thread during a wait is
        // seen on the next pass.
        for (int i = 0; i < 50; i++) {
            if (root != null && lastInitilizedHeaderName != null) {
                // Matching ignores case: a registered "device-id" satisfies the default name
                // "Device-Id".
                if (currentHeaders().exists(x -> lastInitilizedHeaderName.equalsIgnoreCase(x.name))) {
                    isReady = true;
                    break;
                }
                //wait 100ms  maximum waiting time = 100ms * 50 = 5 seconds
                Result.trying(() -> {
                    CGS.class.wait(100);
                    return Nothing.instance;
                });
            }
        }
        // Reached after 50 failed passes, or at once when root or the name was null, since those
        // passes skip the wait.
        if (!isReady) {
            throw new IllegalStateException("CGS is not ready (root is null or last header not set). please wait to finish initilializing");
        }
    }
}
