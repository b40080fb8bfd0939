/*
 * Maps the green point deduction part of a response into GPointDeductPart, wrapping each field in
 * a value type. Several names change on the way: balanceCount becomes balance, choosed becomes
 * chosen, deductAmount becomes deduct and buyExchangeRate becomes exchangeRate.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.basic.GPChangeStep;
import com.evdatro.android.cashdesk.domain.value.basic.GPExchangeRate;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPAmount;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointDeductPart;

import java.io.Serializable;

public class GPointDeductResponse implements Serializable {
    public String chooseFlag;
    public double choosed;
    public double maxCount;
    public double balanceCount;// 绿点余额
    public double deductAmount;
    public String currency;
    public int buyExchangeRate;// 绿点兑换交易币种比例
    public int step;//绿点抵扣递增梯度

    /**
     * The point counts are primitive doubles and the rate and step are ints, so none of them can
     * be null; only chooseFlag and currency, as strings, may be.
     */
    public GPointDeductPart toDomainModel() {
        return GPointDeductPart.builder()
                .balance(GPAmount.with(balanceCount))
                .chosen(GPAmount.with(choosed))
                .maxCount(GPAmount.with(maxCount))
                .chosenFlag(YesNo.with(chooseFlag))
                .deduct(DeductAmount.with(deductAmount))
                .currency(CurrencyCode.with(currency))
                .exchangeRate(GPExchangeRate.with(buyExchangeRate))
                .step(GPChangeStep.with(step))
                .build();

    }
}
