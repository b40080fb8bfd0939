/*
 * Enumerates verification outcomes and maps result strings from the server onto them.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.google.gson.annotations.SerializedName;

/*
 * 1. 认证结果
 * 2. 短信认证为例
 *      1. pass: 通过
 *      2. reject: 验证短信码错误 (验证短信码错误后 使用相同类型其他方式认证时，短信验证码过期, 验证短信码过期，...)
 *      3. cancel: 取消
 *      4. REPLACE: 替换方式
 * */
@Deprecated
public enum VerifyResult {
    @SerializedName("pass")
    PASS("pass"),
    @SerializedName("reject")
    REJECT("reject"),
    /**
     * Without SerializedName, Gson reads and writes this constant by its name CANCEL, not by its
     * value string.
     */
    CANCEL("cancel"),
    REPLACE("REPLACE");

    public final String value;

    VerifyResult(String value) {
        this.value = value;
    }

    /**
     * Matches value case-sensitively against each constant's string; unknown input or null falls
     * back to REJECT, so "PASS" in uppercase yields REJECT, while "REPLACE" matches only in
     * uppercase.
     */
    public static VerifyResult getResult(String value) {
        for (VerifyResult result : VerifyResult.values()) {
            if (result.value.equals(value)) {
                return result;
            }
        }
        return VerifyResult.REJECT;
    }

}
