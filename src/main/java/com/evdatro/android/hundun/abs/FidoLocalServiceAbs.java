/*
 * Declares the local FIDO operations that an implementation supplies. They cover which of face and
 * fingerprint is supported and their authenticator AAIDs, a policy check, and asynchronous
 * register, deregister and authenticate calls. The asynchronous calls report through a String
 * success callback and a Short error callback. The nested ErrorCode constants are the short codes
 * those error callbacks and fidoError receive.
 */
package com.evdatro.android.hundun.abs;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.dto.fido.FidoPolicyCheckResult;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.fido.UAFAuthReq;
import com.evdatro.android.hundun.dto.fido.UAFRegCheckValue;
import com.evdatro.android.hundun.dto.fido.UafDeregReq;
import com.evdatro.android.hundun.dto.fido.UafRegReq;

import java.util.List;

/**
 * fido 本地sdk抽象类
 */
public abstract class FidoLocalServiceAbs {

    /**
     * 指纹/人脸支持的设备ID
     */
    public abstract List<String> loadingDeviceAAIDs(FidoType type);
    /**
     * 指纹/人脸是否支持
     */
    public abstract HundunResult<HundunError, FidoType> isSupportedFido(FidoType fidoType);

    /**
     * 指纹/人脸策略检查
     */
    public abstract HundunResult<HundunError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckValue regCheckReq);

    /**
     * 人脸/指纹 注册
     * @param successCallback 成功回调
     * @param errorCallback 失败回调
     */
    public abstract void openDevice(UafRegReq uafDeRegReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> errorCallback);

    /**
     * 人脸/指纹 注销
     * @param successCallback 成功回调
     * @param callback 失败回调
     */
    public abstract void closeDevice(UafDeregReq uafDeregReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> callback);

    /**
     * 人脸/指纹 验证
     * @param successCallback 成功回调
     * @param callback 失败回调
     */
    public abstract void showDeviceAuth(UAFAuthReq uafAuthReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> callback);

    /**
     * fido sdk 错误码
     */
    public abstract boolean fidoError(short errorCode);
    /**
     * Short codes read from the SDK's reply messages. They are not listed in numeric order and
     * leave gaps: 10 to 15 and 31 are unused, and FINGERS_CHANGE 18 sits at the end.
     */
    public interface ErrorCode {
      short  NO_ERROR = 0;
       short WAIT_USER_ACTION = 1;
       short INSECURE_TRANSPORT = 2;
       short USER_CANCELLED = 3;
       short UNSUPPORTED_VERSION = 4;
       short NO_SUITABLE_AUTHENTICATOR = 5;
       short PROTOCOL_ERROR = 6;
       short UNREGISERED_FACED_ID =7 ;
       short AUTH_FAILED = 8;
       short FACETID_NULL = 9;

      short VERIFY_THREE_TIME_ERROR = 19;
      short VERIFY_TOO_MUCH_ERROR = 16;
      /**
       * Discovery counts this failure code as supported, while fidoError logs it as an error.
       */
      short ENROLLEDFINGERPRINTS_ERROR = 36;
      short RETRY_HW_UNAVAILABLE = 17;
      /**
       * 0xff fits in a short, so the cast keeps the value 255.
       */
      short UNKNOWN = (short) 0xff;//255
       short PB_ERROR = 20;
      short SEC_CHANGE = 21;//手机安全环境发生变化
      short CHANGE_LOGIN_MODLE = 22;
      short FINGERUI_DISPLAY = 23;
      short PATTERN_CHANGE = 24;
      short PATTERN_FINISH = 25;
      short PIN_FORGET = 26;
      short PATTERN_INIT_ERROR = 27;
       short KEYTIMEOUT_ERROR = 28;
       short REPEATCLICK_ERROR = 29;
       short ISTA_ERROR = 30;
      short SDK_INT_ERROR = 32;//sdk版本不符合要求
      short PERMISSION_ERROR = 33;//权限错误
      short HARDWARE_ERROR = 34;//硬件不支持
      short KEYGUARDSECURE_ERROR = 35;//没有锁屏密码
      short FINGERS_CHANGE = 18;//指纹集发生变化
      short UNINSTALL_ONFIDO_ERROR = 37;
    }
}
