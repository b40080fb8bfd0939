/*
 * Immutable error record with an optional trace code, code, message and risk parameter. It is
 * built from given fields via create, or from a local exception. Its getters turn an absent field
 * into an empty string.
 */
package com.evdatro.android.hundun;

public final class HundunError {

    /**
     * 交易码，用于请求排障
     */
    public final HundunOption<String> traceCode;

    /**
     * 错误码，根据 {@link #message} 进行展示就可以
     */
    public final HundunOption<String> code;

    /**
     * 错误描述，用于展示
     */
    public final HundunOption<String> message;


    /**
     * 风控跳转参数
     */
    public final HundunOption<String> riskUrl;

    private HundunError(HundunOption<String> traceCode, HundunOption<String> code, HundunOption<String> message, HundunOption<String> riskUrl) {
        this.traceCode = traceCode;
        this.code = code;
        this.message = message;
        this.riskUrl = riskUrl;
    }

    public static HundunError create(HundunOption<String> traceCode, HundunOption<String> code, HundunOption<String> message, HundunOption<String> riskUrl) {
        return new HundunError(traceCode, code, message, riskUrl);
    }

    public static HundunError fromLocalException(Throwable ex) {
        // A null exception still yields an error whose message is Unknown error!, while a non-null
        // exception with a null message leaves message empty.
        return ex != null ?
                // 发生在本地的异常，比如网络连接失败
                new HundunError(HundunOption.none(), HundunOption.none(), HundunOption.lift(ex.getMessage()),HundunOption.none()) :
                new HundunError(HundunOption.none(), HundunOption.none(), HundunOption.some(new Throwable("Unknown error!").getMessage()),HundunOption.none());
    }

    /**
     * 用于展示的错误提示
     */
    public String show() {
        // Example: message Timeout with trace code T1 gives Timeout [T1]; without a trace code it
        // gives only Timeout; with neither field it gives an empty string.
        return message.getOrElse("") + traceCode.map(x -> " [" + x + "]").getOrElse("");
    }

    /**
     * 风控跳转参数
     */
    public String getRiskUrl() {
        return riskUrl.getOrElse("");
    }
    public String getCode()  {
        return code.getOrElse("");
    }

    /**
     * 用于展示的错误提示
     */
    public String getMessage() {
        return message.getOrElse("");
    }

}
