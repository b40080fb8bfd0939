/*
 * Holds the data a withdrawal flow starts from: the holder name, the total, available and frozen
 * balances, the currency, the address requirement and a card-limit tip. It is Serializable, so
 * Java serialization succeeds only if the Money and TipsInfo values it holds are serializable too.
 * BankCardInfoFillingPresenter.initView reads availableBalance for display and takes currencyCode
 * over.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.hundun.dto.tips.TipsInfo;

import java.io.Serializable;

/**
 * 提现初始化流程配置数据
 */
public class TransferInitData implements Serializable {
    public String fullName;
    public Money balance;
    public Money availableBalance;//可用余额
    public Money freezeBalance;//冻结
    /**
     * initView copies this into the presenter's currency field only when Option.lift reports a
     * value.
     */
    public String currencyCode;
    /**
     * 	是否需要填写地址
     */
    public String isRequireAddress;
    //银行卡超限提醒
    public TipsInfo addCardLimitTips;

    public TransferInitData() {
    }

    public TransferInitData(String fullName, Money balance, Money availableBalance, Money freezeBalance, String currencyCode, String isRequireAddress, TipsInfo addCardLimitTips) {
        this.fullName = fullName;
        this.balance = balance;
        this.availableBalance = availableBalance;
        this.freezeBalance = freezeBalance;
        this.currencyCode = currencyCode;
        this.isRequireAddress = isRequireAddress;
        this.addCardLimitTips = addCardLimitTips;
    }

    /**
     * Static factory equal to the full constructor, matching the with style of the other value
     * types.
     */
    public static TransferInitData with(String fullName, Money balance, Money availableBalance, Money freezeBalance, String currencyCode, String isRequireAddress, TipsInfo addCardLimitTips) {
        return new TransferInitData(fullName, balance, availableBalance, freezeBalance, currencyCode, isRequireAddress, addCardLimitTips);
    }
}
