/*
 * A serializable sell order record whose getters, setters, equals, hashCode and toString are
 * generated by Lombok's @Data, so no accessors are written by hand.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;

import lombok.Data;

/**
 * 出售订单
 */
@Data
public class SalesOrder implements Serializable {
    private Money baseAmount;//基础金额,即出售的加密货币
    private Money quoteAmount;//卖出订单实际转换的法币
    private String id;
    private String status;//卖出状态
    private long createdTime;//创建时间
    private String customerMid;//卖出用户
    private String direction;//卖出方向
    private double quotePrice;//卖出时报价
    private String symbol;//卖出加密货币类型
}
