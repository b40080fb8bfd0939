/*
 * Plain holder for the outcome of a red packet operation: trade number, total amount, count, type,
 * remark and notify parameters. toString prints all six fields.
 */
package com.evdatro.android.cashgift.domain.entity;

public class RedPacketResult {

	/**
	 * 流水号
	 */
	public String tradeNo;

	/**
	 * 红包总金额
	 */
	public CashGiftMoney amount;

	/**
	 * 红包数量
	 */
	public int number;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 通知备注
	 */
	public String notifyParams;

	@Override
	public String toString() {
		return "PXRPayRedPacketResult{" +
			"tradeNo='" + tradeNo + '\'' +
			", amount=" + amount +
			", number=" + number +
			", type=" + type +
			", remark='" + remark + '\'' +
			", notifyParams='" + notifyParams + '\'' +
			'}';
	}
}
