/*
 * Holds one crypto order as a plain serializable bean. Its private fields are reached only through
 * paired getters and setters, with no logic or validation between them. The two asset amounts use
 * HundunAmount, the price uses BigDecimal, and status and symbol stay raw strings.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.math.BigDecimal;

public class SalesOrderResp implements Serializable {
    private HundunAmount baseAmount;//		object		基础资产金额
    private HundunAmount quoteAmount;//		object		计价资产金额
    private String id;//		string		订单号
    private String status;//		string		订单状态
    /**
     * This is a primitive long, so a missing value reads back as 0 rather than null, and callers
     * cannot tell an absent time from zero.
     */
    private long createdTime;//		long		创建时间
    private String customerMid;//		String		当前用户id
    /**
     * The order side as a CryptoDirection value; it stays null until set.
     */
    private CryptoDirection direction;
    /**
     * BigDecimal keeps the exact decimal digits it was given, for example 0.1 stays 0.1 with no
     * binary rounding.
     */
    private BigDecimal quotePrice;
    private String symbol;
    /**
     * Failure description text; it stays null until set.
     */
    private String failDes;

    public String getFailDes() {
        return failDes;
    }

    public void setFailDes(String failDes) {
        this.failDes = failDes;
    }

    public HundunAmount getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(HundunAmount baseAmount) {
        this.baseAmount = baseAmount;
    }

    public HundunAmount getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(HundunAmount quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getCustomerMid() {
        return customerMid;
    }

    public void setCustomerMid(String customerMid) {
        this.customerMid = customerMid;
    }

    public CryptoDirection getDirection() {
        return direction;
    }

    public void setDirection(CryptoDirection direction) {
        this.direction = direction;
    }

    public BigDecimal getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(BigDecimal quotePrice) {
        this.quotePrice = quotePrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
