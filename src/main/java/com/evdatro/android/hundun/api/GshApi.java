/*
 * Guards three native calls that take a raw argument string so that empty input never reaches
 * native code. An empty capacity check returns false, and an empty resolve returns a local error;
 * any other input is sent through Request.create and parsed into a Boolean or a GSHCommand.
 */
package com.evdatro.android.hundun.api;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.gsh.GSHCommand;

public class GshApi {
    static {
        System.loadLibrary("hundun_android");
    }

    static native HundunResult<HundunError, String> gshCheckCapacity(String args);

    static native HundunResult<HundunError, String> gshResolve(String args);

    static native HundunResult<HundunError, String> gshResolveWithOutCheck(String args);

    /**
     * Sole bridge instance, reached through GshApi.inst.
     */
    public static final GshBridge inst = new GshBridge();

    public static class GshBridge {
        private GshBridge() {
        }

        /**
         * Null or empty args return false right away, without a native call.
         */
        public ApiResult<Boolean> gshCheckCapacity(String args) {
            if(TextUtils.isEmpty(args)){
                return ApiResult.lift(false);
            }
            return GshApi.gshCheckCapacity(Request.create(args)).result(
                    Boolean.class
            );
        }

        /**
         * Null or empty args return a local error without calling native code; otherwise the
         * native reply is parsed into a GSHCommand.
         */
        public ApiResult<GSHCommand> gshResolve(String args) {
            if(TextUtils.isEmpty(args)){
                return ApiResult.liftLeft(HundunError.fromLocalException(new Throwable("")));
            }
            return GshApi.gshResolve(Request.create(args)).result(
                    GSHCommand.class
            );
        }

        /**
         * Same guard and result as gshResolve, but it calls the native gshResolveWithOutCheck
         * entry point.
         */
        public ApiResult<GSHCommand> gshResolveWithOutCheck(String args) {
            if(TextUtils.isEmpty(args)){
                return ApiResult.liftLeft(HundunError.fromLocalException(new Throwable("")));
            }
            return GshApi.gshResolveWithOutCheck(Request.create(args)).result(
                    GSHCommand.class
            );
        }
    }


}
