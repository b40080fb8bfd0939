package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.utils.IEnum;

/**
 * Payment-code screen states, each carrying one mutable value object that starts as its own fresh
 * CpcViewData. Enum constants are process-wide singletons, so setValue on a constant replaces the
 * value for every holder of that constant, and later getValue calls on any thread-visible
 * reference return the new object.
 */
public enum CpcStatus implements IEnum {
    GettingCpcPaymentMethods(new CpcViewData()),
    GotCpcPaymentMethods(new CpcViewData()),
    GettingUpiCpcInitially(new CpcViewData()),
    GotUpiCpcInitially(new CpcViewData()),

    RefreshedPaymentMethods(new CpcViewData()),
    ShowOnlyPBCode(new CpcViewData()),
    ShowOnlyPBCodeWeakNetwork(new CpcViewData()),
    ShowPBAndUpiChinaMainlandCodes(new CpcViewData()),
    ShowPBAndUpiNonChinaMainlandCodes(new CpcViewData()),
    ShowPBAndUpiActivation(new CpcViewData()),
    ShowCodeGenError(new CpcViewData()),
    HandlePaid(new CpcViewData()),
    ShowOnlyPBCodeUpiLoading(new CpcViewData()),
    HandleFailedToPay(new CpcViewData()),

    HandleRiskIdentify(new CpcViewData()),

    HandleJumpingCashDesk(new CpcViewData()),
    ShowPBCodeAndUpiCodeWeakNetwork(new CpcViewData()),
    ShowPBAndUpiChinaMainlandCodesAndPBCodeWeakNetwork(new CpcViewData()),
    ShowPBAndUpiNonChinaMainlandCodesAndPBCodeWeakNetwork(new CpcViewData());

    Object value;

    CpcStatus(Object cpcViewData) {
        this.value = cpcViewData;
    }


    /**
     * The class argument only fixes T; the cast is unchecked, so a type mismatch surfaces as a
     * ClassCastException at the caller's assignment, not here.
     */
    @Override
    public <T> T getValue(Class<T> tClass) {
        return (T) value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Reports the runtime class of the current value, which after setValue can be something other
     * than CpcViewData.
     */
    @Override
    public Class<Object> getEnumValueClass() {
        return (Class<Object>) this.value.getClass();
    }
}
