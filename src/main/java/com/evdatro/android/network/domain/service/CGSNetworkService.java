/*
 * Sends JSON POST requests and multipart file uploads to a server rooted at cgsRoot, and turns the
 * JSON replies into CGSResponse values or CGSNetworkError values. Both call and upload run the
 * same chain of Result steps: build the URL, open the connection, set the method and timeouts, set
 * the shared headers, set the request-specific headers, write the body, read and parse the reply,
 * then disconnect. The helpers wrap their work in Result.trying, so an exception becomes a left
 * value and the later steps are skipped. Every header step runs before the body is written,
 * because writing opens the connection. Replies carrying certain head codes are also published on
 * EVBus.
 */
package com.evdatro.android.network.domain.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.monitor.manager.MonitorCoreManager;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.error.CGSNoResultServerError;
import com.evdatro.android.network.domain.error.CGSServerError;
import com.evdatro.android.network.domain.error.NonCGSServiceError;
import com.evdatro.android.network.domain.repo.dto.AppSaltKeyReq;
import com.evdatro.android.network.domain.repo.dto.SaltResp;
import com.evdatro.android.network.domain.value.CGSAccessForbidden;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSAccessTokenExpired;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSGuardTokenExpired;
import com.evdatro.android.network.domain.value.CGSNeedNewVersionApp;
import com.evdatro.android.network.domain.value.CGSNotWorkWithoutNewVersionApp;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSResponseHeader;
import com.evdatro.android.network.domain.value.CGSRoot;
import com.evdatro.android.network.domain.value.CGSSessionKickedOff;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.network.domain.value.RiskUrl;
import com.evdatro.android.security.HexString;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unsafe.Cast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

public class CGSNetworkService {

    /**
     * This is the multipart delimiter written around the uploaded file. It must equal the boundary
     * declared in the Content-Type set by setUploadHeaders, or the parts of the body cannot be
     * split.
     */
    private final String boundary = "^^^^";
    /**
     * The CRLF line ending and the two-hyphen prefix are the multipart framing pieces used in
     * writeUploadingFile.
     */
    private final String crlf = "\r\n";
    private final String twoHyphens = "--";
    /**
     * The connect and read timeouts are in milliseconds, 30000 each, and
     * basicallySetHttpUrlConnection applies them.
     */
    private int connectionTimeout = 30000;
    private int readTimeout = 30000;
    private final CGSRoot cgsRoot;
    /**
     * These headers are sent on every call and upload, before the request-specific ones.
     */
    private final AList<CGSRequestHeader> headers;
    private final LogService logService;
    /**
     * Longs are written as JSON strings and HTML characters are left unescaped. The JSON text
     * produced here is both signed and sent, so its exact form matters. The same instance also
     * parses the replies.
     */
    private Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).disableHtmlEscaping().create();

    public CGSNetworkService(CGSRoot cgsRoot, AList<CGSRequestHeader> headers, LogService logService) {
        this.cgsRoot = cgsRoot;
        this.headers = headers;
        this.logService = logService;
    }

    //业务接口
    public <RequestBody, ResponseBody> Result<CGSNetworkError, CGSResponse<ResponseBody>> call(
            CGSRequest<RequestBody> request,
            Option<Tuple2<CGSAccessKey, CGSAccessToken>> sessionCredential,
            Option<AList<CGSRequestHeader>> extraHeaders,
            Class<ResponseBody> responseBodyClass
    ) {
        // Runs the full chain for one API call and returns either the parsed response or the first
        // error hit. A present sessionCredential adds the Token and sign headers. extraHeaders are
        // applied last, so setRequestProperty lets them replace any same-named shared or API
        // header, such as Content-Type. A null request, credential option or class throws
        // NullPointerException at once instead of producing a left value.
        checkNonNullParameter(request, "request");
        checkNonNullParameter(sessionCredential, "sessionCredential");
        checkNonNullParameter(responseBodyClass, "responseBodyClass");
        // The JSON text is built once and carried in a tuple with the connection, so the string
        // signed in setApiHeaders is exactly the one written by writeApiData. The map(unused ->
        // connAndJson) calls keep the tuple flowing past steps that return only the connection.
        return buildRequestUrl(cgsRoot, request.endpoint)
                .flatMap(url -> logService
                        .logM("start call: " + url, url)
                        .flatMap(this::openConnection)
                        .flatMap(httpURLConnection ->
                                createBodyJsonString(request.body)
                                        .map(json -> Tuple2.with(httpURLConnection, json)))
                        .flatMap(connAndJson ->
                                basicallySetHttpUrlConnection(connAndJson._1)
                                        .map(unused -> connAndJson))
                        .flatMap(connAndJson ->
                                setCommonCgsHeaders(connAndJson._1, headers)
                                        .map(unused -> connAndJson))
                        .flatMap(connAndJson ->
                                setApiHeaders(connAndJson._1, connAndJson._2, sessionCredential)
                                        .map(unused -> connAndJson))
                        .flatMap(connAndJson ->
                                setCurrentCgsHeaders(connAndJson._1, extraHeaders)
                                        .map(unused -> connAndJson))
                        .flatMap(connAndJson ->
                                writeApiData(connAndJson._1, connAndJson._2)
                                        .flatMap(httpURLConnection ->
                                                readResponse(httpURLConnection, responseBodyClass))
                                        .mapLeft(e -> {
                                            // On a write or read failure the connection is dropped
                                            // here; on success, closeConnection disconnects it
                                            // instead.
                                            connAndJson._1.disconnect();
                                            return e;
                                        }))
                        .flatMap(this::closeConnection)
                        .flatMap(response -> logService
                                .logM("succeeded call: " + url, response))
                        .mapLeft(x -> {
                            // CGSNoResultServerError, produced for head codes already published on
                            // EVBus, leaves this step as a null left value and is neither sent to
                            // MonitorCoreManager nor logged.
                            if (x instanceof CGSNoResultServerError) {
                                return null;
                            }
                            Result.liftLeft(null);
                            // Any other error is reported with the request URL and logged, then
                            // passed on unchanged.
                            MonitorCoreManager.netLog(url, x);
                            log("failed call: " + url);
                            return x;
                        }));
    }

    public Result<CGSNetworkError, CGSResponse<FileID>> upload(
            InputStream in,
            String fileName,
            CGSAccessToken token
    ) {
        // Sends one file as multipart form data with the access token and no sign header, then
        // maps the reply's fileId to a FileID. Null arguments throw NullPointerException at once.
        checkNonNullParameter(in, "in");
        checkNonNullParameter(fileName, "fileName");
        checkNonNullParameter(token, "token");
        String tempFileName;
        // A name whose first dot comes after index 0 is kept, and any other name gets
        // ".lib-network" appended. For example, "photo.jpg" stays, "photo" becomes
        // "photo.lib-network", and ".env" (dot at index 0) becomes ".env.lib-network".
        if (fileName.indexOf(".") > 0) {
            tempFileName = fileName;
        } else {
            tempFileName = fileName + ".lib-network";
        }
        // This is copied into an effectively final local because the lambdas below capture it.
        String finalFileName = tempFileName;
        return buildUploadUrl(cgsRoot)
                .flatMap(url -> logService
                        .logM("start call: " + url, url)
                        .flatMap(this::openConnection)
                        .flatMap(this::basicallySetHttpUrlConnection)
                        .flatMap(conn -> setCommonCgsHeaders(conn, headers))
                        .flatMap(conn -> setUploadHeaders(conn, token))
                        .flatMap(conn -> writeUploadingFile(conn, in, finalFileName)
                                .flatMap(httpURLConnection ->
                                        readResponse(httpURLConnection, FileUploadResp.class))
                                .mapLeft(e -> {
                                    // The connection is dropped here only when the write or read
                                    // fails.
                                    conn.disconnect();
                                    return e;
                                }))
                        .flatMap(this::closeConnection)
                        .map(x -> CGSResponse.with(x.head, x.body.map(y -> FileID.with(y.fileId))))
                        .flatMap(response -> logService
                                .logM("succeeded call: " + url, response))
                        .mapLeft(x -> {
                            // Unlike call, every error here, including CGSNoResultServerError, is
                            // reported to MonitorCoreManager and logged.
                            MonitorCoreManager.netLog(url, x);
                            log("failed call: " + url);
                            return x;
                        }));
    }

    public Result<CGSNetworkError, CGSResponse<SaltResp>> getAppSalt(
            AppSaltKeyReq req
    ) {
        // Posts the request to /common/getAppSalt with no credential and no extra headers, so
        // neither Token nor sign is sent.
        checkNonNullParameter(req, "getAppSalt.req)");
        return call(
                CGSRequest.with(CGSEndpoint.with("/common/getAppSalt"),req),
                Option.none(),
                Option.none(),
                SaltResp.class
        );
    }

    public Result<CGSNetworkError, CGSResponse<SaltResp>> getSalt(
            Tuple2<CGSAccessKey, CGSAccessToken> userCredential
    ) {
        // Posts no body to /common/getSalt, so the written JSON is empty and the sign is the
        // SHA-256 of the access key value alone.
        checkNonNullParameter(userCredential, "getSalt.userCredential");
        return call(
                CGSRequest.with(CGSEndpoint.with("/common/getSalt")),
                Option.some(userCredential),
                Option.none(), SaltResp.class);
    }

    private void checkNonNullParameter(Object arg, String name) {
        // Throws NullPointerException immediately rather than producing a left value.
        Objects.requireNonNull(arg, "CGSNetworkService method" + name + " should not be null");
    }

    private void log(String message) {
        logService.log(message);
    }

    private Result<CGSNetworkError, HttpURLConnection> openConnection(URL url) {
        // A failure in URL.openConnection becomes CGSClientError. The result is cast to
        // HttpURLConnection for the HTTP-only setup that follows.
        return Result.trying(url::openConnection)
                .<HttpURLConnection>map(Cast::cast)
                .mapLeft(CGSClientError::with);
    }

    private <T> Result<CGSNetworkError, T> closeConnection(Tuple2<HttpURLConnection, T> xs) {
        // Disconnects after the reply has been read and keeps only the payload, dropping the
        // connection from the tuple.
        return Result.trying(() -> {
                    xs._1.disconnect();
                    return xs._2;
                }
        ).mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, URL> buildUploadUrl(CGSRoot cgsRoot) {
        // The upload URL is the root value plus "/upload", and a MalformedURLException becomes
        // CGSClientError.
        return Result.trying(() -> new URL(cgsRoot.value + "/upload"))
                .mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, URL> buildRequestUrl(CGSRoot cgsRoot
            , CGSEndpoint endpoint) {
        // The API URL is the root value, then "/api", then the endpoint; for "/common/getSalt" the
        // path ends in "/api/common/getSalt". No separator is inserted, so the endpoint must start
        // with a slash.
        return Result.trying(() -> new URL(cgsRoot.value + "/api" + endpoint.value))
                .mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> basicallySetHttpUrlConnection(HttpURLConnection connection) {
        return Result.trying(() -> {
                    // Every request, uploads included, is a POST with caches off.
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    // Output must be enabled before the write steps call getOutputStream, even
                    // when the body is empty.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST"); //POST GET HEAD OPTIONS PUT DELETE TRACE
                    connection.setConnectTimeout(connectionTimeout);
                    connection.setReadTimeout(readTimeout);
                    return connection;
                }
        ).mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> setCommonCgsHeaders(HttpURLConnection httpURLConnection, AList<CGSRequestHeader> headers) {
        return Result.trying(() -> {
                    // Applies the shared list plus the header from requestIdHeader(), logging each
                    // name and value.
                    log("set unified headers");
                    headers.append(CGSRequestHeader.requestIdHeader()).foreach(h -> {
                                httpURLConnection.setRequestProperty(h.name, h.value);
                                log("set header: " + h.name + " -> " + h.value);
                            }
                    );
                    // These are set after the list, so they replace any same-named entries it
                    // holds.
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
                    return httpURLConnection;
                }
        ).mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> setCurrentCgsHeaders(HttpURLConnection httpURLConnection, Option<AList<CGSRequestHeader>> headers) {
        return Result.trying(() -> {
                    // A none option adds nothing; headers applied here replace earlier ones with
                    // the same name.
                    if (headers.isSome()) {
                        log("set request-specific headers");
                        headers.unsafeGet().foreach(h -> {
                                    httpURLConnection.setRequestProperty(h.name, h.value);
                                    log("set header: " + h.name + " -> " + h.value);
                                }
                        );
                    }
                    return httpURLConnection;
                }
        ).mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> setUploadHeaders(
            HttpURLConnection httpURLConnection,
            CGSAccessToken accessToken) {
        return Result.trying(() -> {
                    // This must match the boundary field that writeUploadingFile uses for the body
                    // delimiters.
                    String boundary = "^^^^"; //边界标识
                    httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                            + "boundary=" + boundary);
                    // The upload authenticates only through this Token header; no sign is
                    // computed.
                    httpURLConnection.setRequestProperty("Token", accessToken.value);
                    return httpURLConnection;
                }
        ).mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> setApiHeaders(HttpURLConnection httpURLConnection, String body, Option<Tuple2<CGSAccessKey, CGSAccessToken>> sessionCredential) {
        return Result.trying(() -> {
                    log("set api headers");
                    // Set on every API call, with or without a credential.
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    sessionCredential.foreach(
                            tpl -> {
                                // the token value itself is kept out of the log
                                log("set header: Token -> ***");
                                httpURLConnection.setRequestProperty("Token", tpl._2.value);
                                // The sign is the hex SHA-256 of the body JSON followed by the
                                // access key value. If PayBySecurity returns none, no sign header
                                // is set. The body must be sent exactly as signed here.
                                Option<HexString> sign = PayBySecurity
                                        .sha256(SourceString.with(body + tpl._1.value));
                                log("set header: sign -> " + sign.map(x -> x.value));
                                sign
                                        .map(x -> x.value)
                                        .foreach(s -> httpURLConnection.setRequestProperty("sign", s));
                            }
                    );
                    return httpURLConnection;
                }
        ).mapLeft(CGSClientError::with);
    }

    private <RequestBody> Result<CGSNetworkError, String> createBodyJsonString(Option<RequestBody> requestBody) {
        // A missing body becomes the empty string, which writeApiData skips, so the POST goes out
        // with no content.
        return Result.trying(() -> requestBody
                .map(gson::toJson)
                .getOrElse(() -> ""))
                .mapLeft(CGSClientError::with);
    }

    private Result<CGSNetworkError, HttpURLConnection> writeApiData(HttpURLConnection urlConnection, String bodyJsonString) {
        // Any exception here is replaced rather than wrapped: CGS.cgsClientError is returned if
        // set, otherwise a CGSClientError around a generic IOException, so the original cause is
        // not carried into the result.
        return Result.trying(() -> {
                    // Getting the output stream opens the connection, which is why every header
                    // step runs before this one.
                    OutputStream out = urlConnection.getOutputStream();
                    BufferedOutputStream bo = new BufferedOutputStream(out);
                    try {
                        // Null or empty text writes nothing; any other text is sent as UTF-8
                        // bytes.
                        if (bodyJsonString != null) {
                            if (bodyJsonString.length() > 0) {
                                log("write request body: " + bodyJsonString);
                                bo.write(bodyJsonString.getBytes(StandardCharsets.UTF_8));
                            }
                        }
                    } finally {
                        //刷新并关闭 清空缓冲区
                        bo.flush();
                        bo.close();
                        out.close();
                    }
                    return urlConnection;
                }
        ).mapLeft(error -> CGS.cgsClientError == null ? CGSClientError.with(new IOException("The network is error, please try again later.")) : CGS.cgsClientError);
    }

    private Result<CGSNetworkError, HttpURLConnection> writeUploadingFile(
            HttpURLConnection urlConnection,
            InputStream in,
            String fileName
    ) {
        return Result.trying(() -> {
                    // The body layout is two hyphens, the boundary and CRLF; a Content-Disposition
                    // line naming field "file" and the file name; a blank line; the raw file
                    // bytes; CRLF; then two hyphens, the boundary, two hyphens and CRLF to close
                    // the form.
                    DataOutputStream request = new DataOutputStream(urlConnection.getOutputStream());
                    StringBuilder fileParams = new StringBuilder();
                    fileParams.append(twoHyphens).append(boundary).append(crlf);
                    request.writeBytes(fileParams.toString());
                    request.writeBytes("Content-Disposition: form-data; name=\"file\";"
                            + "filename=\"" + fileName + "\"" + crlf);
                    request.writeBytes(crlf);
                    BufferedInputStream bis = new BufferedInputStream(in);
                    // 512 * 1024 = 524288 bytes is the largest chunk read and written in one loop
                    // pass.
                    int size = 512 * 1024;//定义一次上传512k
                    try {
                        byte[] buf = new byte[size];
                        int finished;
                        // Loops until read returns -1 at end of stream. Only the count actually
                        // read is written, so a short final chunk adds no stale buffer bytes.
                        while ((finished = bis.read(buf)) != -1) {
                            request.write(buf, 0, finished);
                        }
                        request.writeBytes(crlf);
                        StringBuilder endBoundary = new StringBuilder();
                        endBoundary.append(twoHyphens).append(boundary).append(twoHyphens);
                        endBoundary.append(crlf);
                        request.writeBytes(endBoundary.toString());
                    } finally {
                        // The request stream is flushed and closed even when the copy fails; the
                        // caller's input stream is read to its end above.
                        request.flush();
                        request.close();
                    }
                    return urlConnection;
                }
        ).mapLeft(error -> CGS.cgsClientError == null ? CGSClientError.with(new IOException("The network is error, please try again later.")) : CGS.cgsClientError);
    }

    private <ResponseBody> Result<CGSNetworkError, Tuple2<HttpURLConnection, CGSResponse<ResponseBody>>> readResponse(
            HttpURLConnection httpURLConnection, Class<ResponseBody> responseBodyClass)
    {
        // Parses the reply into a CGSResponse paired with the still-open connection. Any exception
        // thrown inside becomes CGSClientError through the outer mapLeft; that includes
        // getInputStream, which HttpURLConnection throws for HTTP error statuses. flatten keeps
        // the left values built inside as they are.
        return Result.flatten(
            Result.<Result<CGSNetworkError, Tuple2<HttpURLConnection, CGSResponse<ResponseBody>>>>trying(() -> {
                        InputStream in = httpURLConnection.getInputStream();
                        InputStreamReader inr = new InputStreamReader(in, StandardCharsets.UTF_8);
                        BufferedReader br = new BufferedReader(inr);
                        try {
                            StringBuilder sb = new StringBuilder();
                            // readLine drops the line breaks, so the lines are joined with none,
                            // which does not change how the JSON parses.
                            String line = br.readLine();
                            while (line != null) {
                                sb.append(line);
                                line = br.readLine();
                            }
                            log("read response body: " + sb.toString());
                            @SuppressWarnings("unchecked")
                            Map<String, Object> bodyMap = gson.fromJson(sb.toString(), Map.class);
                            // A JSON object without a head key is treated as coming from another
                            // service and yields NonCGSServiceError with the connection URL.
                            boolean nonCGSService = !bodyMap.containsKey("head");
                            if (nonCGSService) {
                                return Result.liftLeft(NonCGSServiceError.with(httpURLConnection.getURL()));
                            } else {
                                @SuppressWarnings("unchecked")
                                Map<String, String> headMap = Cast.cast(bodyMap.get("head"));

                                // head.data may be absent; riskReportUrl is read from it only when
                                // it exists.
                                Map<String, String> dataMap = Cast.cast(headMap.get("data"));
                                // The header takes code as given, msg defaulting to the empty
                                // string and traceCode as optional. The RiskUrl option is always
                                // present, built from the empty string when data is missing.
                                CGSResponseHeader responseHeader = CGSResponseHeader.with(
                                        headMap.get("code"),
                                        Option.lift(headMap.get("msg")).getOrElse(() -> ""),
                                        Option.lift(headMap.get("traceCode")),
                                        Option.lift(dataMap != null ? new RiskUrl(Cast.cast(dataMap.get("riskReportUrl"))) : new RiskUrl(""))
                                );
                                // Only the exact string "200" counts as success.
                                if (!"200".equals(responseHeader.code)) {
                                    // This stays CGSNoResultServerError for codes whose case
                                    // publishes an event and breaks out. The default branch
                                    // replaces it with CGSServerError carrying the URL and header.
                                    CGSNetworkError serverError = new CGSNoResultServerError();
                                    switch (responseHeader.code) {
                                        //session 过期
                                        case "401": {
                                            // Each event is published before the error is
                                            // returned, so subscribers react even though the
                                            // caller sees only a left value.
                                            EVBus.getInstance().publish(new CGSAccessTokenExpired(responseHeader));
                                            break;
                                        }
                                        //session 过期后又使用了
                                        case "403": {
                                            EVBus.getInstance().publish(new CGSAccessForbidden());
                                            break;
                                        }
                                        //需要新版本app且当前版本不可用(不包含老的app,也就是说只能用最新的app)
                                        case "505": {
                                            EVBus.getInstance().publish(new CGSNotWorkWithoutNewVersionApp(responseHeader));
                                            break;
                                        }
                                        //需要新版本app，但应能继续使用
                                        case "605": {
                                            EVBus.getInstance().publish(new CGSNeedNewVersionApp(responseHeader));
                                            break;
                                        }
                                        //guardToken 过期
                                        case "609": {
                                            EVBus.getInstance().publish(new CGSGuardTokenExpired(responseHeader));
                                            break;
                                        }
                                        //唯一登录
                                        case "409":{
                                            EVBus.getInstance().publish(new CGSSessionKickedOff(responseHeader));
                                        }
                                        default: {
                                            // Codes with no case of their own reach this branch.
                                            serverError = CGSServerError.with(httpURLConnection.getURL(), responseHeader);
                                            break;
                                        }
                                    }
                                    return Result.liftLeft(serverError);
                                } else {
                                    // A 200 reply with no body key gives a response carrying only
                                    // the header.
                                    if (!bodyMap.containsKey("body")) {
                                        return Result.lift(
                                                Tuple2.with(
                                                        httpURLConnection,
                                                        CGSResponse.with(responseHeader)
                                                )
                                        );
                                    } else {
                                        // The body is turned back into JSON and parsed again,
                                        // because the first parse produced generic maps. This
                                        // second pass binds the fields to the declared types of
                                        // responseBodyClass.
                                        String bodyJson = gson.toJson(bodyMap.get("body"));
                                        ResponseBody responseBody = gson.fromJson(bodyJson, responseBodyClass);
                                        // Option.lift gives an empty body when Gson returns null,
                                        // as it does for a JSON null body.
                                        return Result.lift(
                                                Tuple2.with(
                                                        httpURLConnection,
                                                        CGSResponse.with(
                                                                responseHeader,
                                                                Option.lift(responseBody)
                                                        )
                                                )

                                        );
                                    }
                                }
                            }
                        } finally {
                            // The reader and streams are closed whether parsing succeeds or fails.
                            br.close();
                            inr.close();
                            in.close();
                        }
                    }
            ).mapLeft(CGSClientError::with)
        );
    }

    /**
     * Gson fills fileId from the reply body's "fileId" field, and upload turns it into a FileID.
     */
    private static class FileUploadResp {
        public String fileId;
    }
}
