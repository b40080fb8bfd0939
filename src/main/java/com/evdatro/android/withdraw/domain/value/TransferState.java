/*
 * Lists withdrawal order states and maps state strings onto them.
 */
package com.evdatro.android.withdraw.domain.value;

/**
 * 提现订单状态
 */
public enum TransferState {
    INIT,//初始状态
    APPLY,//订单已提交
    SUBMIT,//已提交，等待处理
    SUCCESS,//提现成功
    FAIL,//提现失败
    REFUNDED; //已退款

    /**
     * Compares the input against each constant name, case-sensitively. Null, unknown or
     * differently cased input, such as "success", falls back to APPLY.
     */
    public static TransferState get(String state) {
        for (TransferState value : TransferState.values()) {
            if (value.name().equals(state)) {
                return value;
            }
        }
        return APPLY;
    }
}
