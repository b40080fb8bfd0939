/*
 * Reads member messages through the singleton bridge inst, forwarding each request to a static
 * native method. The String payload is typed as NoticeTip or MessageResponse. Request bodies come
 * from Request.create applied to a PageData, a one-key map or a PullMsgRequest.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.PageData;
import com.evdatro.android.hundun.dto.message.MessageResponse;
import com.evdatro.android.hundun.dto.message.NoticeTip;
import com.evdatro.android.hundun.dto.message.PullMsgRequest;

import java.util.Collections;
import java.util.Map;

public class MessageApi {

    public static final MessageApi.MessageApiBridge inst = new MessageApi.MessageApiBridge();

    static {
        // Loaded so that the native methods below resolve.
        System.loadLibrary("hundun_android");
    }

    public static class MessageApiBridge {
        private MessageApiBridge() {
        }

        public ApiResult<NoticeTip> queryNoticeTip() {
            return MessageApi.queryNoticeTip().result(NoticeTip.class);
        }

        public ApiResult<MessageResponse> queryMessageList(PageData pageData) {
            // The PageData object itself is passed to Request.create, with no map around it.
            return MessageApi.queryMessageList(Request.create(pageData)).result(MessageResponse.class);
        }

        public ApiResult<MessageResponse> pullMessageByScene(String scene) {
            Map<String, Object> param = Collections.singletonMap("scene", scene);
            return MessageApi.pullMessageByScene(Request.create(param)).result(MessageResponse.class);
        }

        /**
         * Both pullMessageByScene overloads reach the same native method. This one sends the whole
         * PullMsgRequest rather than only a scene key.
         */
        @Deprecated
        public ApiResult<MessageResponse> pullMessageByScene(PullMsgRequest pullMsgRequest) {
            return MessageApi.pullMessageByScene(Request.create(pullMsgRequest)).result(MessageResponse.class);
        }
    }

    /// 查询消息概览
    native static HundunResult<HundunError, String> queryNoticeTip();

    /// 查询消息列表
    native static HundunResult<HundunError, String> queryMessageList(String pageData);

    /// 主动拉取消息
    native static HundunResult<HundunError, String> pullMessageByScene(String param);

}
