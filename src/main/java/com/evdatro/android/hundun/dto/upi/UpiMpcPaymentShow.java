/*
 * The eight shown-code payment modes, each a fixed or customized amount combined with no,
 * proportional, fixed or customized tips. Each constant is created with its own
 * UpiMpcPaymentShowData. IEnum's getValue returns that data and setValue can replace it.
 */
package com.evdatro.android.hundun.dto.upi;

import com.evdatro.android.hundun.utils.IEnum;

public enum UpiMpcPaymentShow implements IEnum {
    /**
     * 出示码支付 1. 固定金额、不带小费，
     */
    FixedAmountNoTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 2. 固定金额，按比例的小费，
     */
    FixedAmountProportionalTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 3. 固定金额，固定小费，
     */
    FixedAmountFixedTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 4. 固定金额，自定义小费，
     */
    FixedAmountCustomizedTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 5. 自定义金额、不带小费，
     */
    CustomizedAmountNoTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 6. 自定义金额，按比例的小费，
     */
    CustomizedAmountProportionalTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 7. 自定义金额，固定小费，
     */
    CustomizedAmountFixedTips(new UpiMpcPaymentShowData()),

    /**
     * 出示码支付 8. 自定义金额，自定义小费
     */
    CustomizedAmountCustomizedTips(new UpiMpcPaymentShowData());

    /**
     * Lives on the enum constant, so it is shared process-wide: filling in one constant's data
     * affects every reader of that constant.
     */
    Object value;

    UpiMpcPaymentShow() {
    }

    UpiMpcPaymentShow(Object value) {
        this.value = value;
    }

    @Override
    public <T> T getValue(Class<T> tClass) {
        // The cast is unchecked and tClass is not consulted, so a wrong type fails only where the
        // caller uses the result.
        return (T) value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Class<Object> getEnumValueClass() {
        // value.getClass() throws NullPointerException if setValue(null) has been called.
        return (Class<Object>) value.getClass();
    }
}
