/*
 * Bundles the data a transfer starts from: the holder's full name, three balances, a currency, an
 * address-required flag and tips for the bank-account limit. The class implements Serializable, so
 * the HundunAmount and TipsInfo values it holds must also be serializable for Java serialization
 * of an instance to succeed.
 */
package com.evdatro.android.hundun.dto.bank;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.tips.TipsInfo;

import java.io.Serializable;

public class TransferInitData implements Serializable {
    public TransferInitData() {
    }

    public TransferInitData(String fullName, HundunAmount balance, HundunAmount availableBalance, HundunAmount freezeBalance, String currencyCode, String isRequireAddress, TipsInfo addCardLimitTips) {
        this.fullName = fullName;
        this.balance = balance;
        this.availableBalance = availableBalance;
        this.freezeBalance = freezeBalance;
        this.currencyCode = currencyCode;
        this.isRequireAddress = isRequireAddress;
        this.addCardLimitTips = addCardLimitTips;
    }

    public String fullName;
    //余额
    public HundunAmount balance;
    //可用余额
    public HundunAmount availableBalance;
    //冻结余额
    public HundunAmount freezeBalance;
    //币种
    public String currencyCode;
    //是否需要地址
    public String isRequireAddress;
    //无银行账户限制文档提示
    public TipsInfo addCardLimitTips;

    /**
     * A static factory that passes its arguments unchanged, in the same order, to the full
     * constructor.
     */
    public static TransferInitData with(String fullName, HundunAmount balance, HundunAmount availableBalance, HundunAmount freezeBalance, String currencyCode, String isRequireAddress,TipsInfo addCardLimitTips) {
        return new TransferInitData(fullName, balance, availableBalance, freezeBalance, currencyCode, isRequireAddress,addCardLimitTips);
    }
}
