/*
 * Fixed set of pay code page identifiers. Each constant's pagePosition string equals the
 * constant's own name and becomes the logged page position.
 */
package com.evdatro.android.paycode.view.countly;

public enum  PCSPagePosition {
	//pay code开通页面
	QRPAYOPENPAGE("QRPAYOPENPAGE"),
	//pay code模块:设置交易密码
	QRPAYSETPASSPAGE("QRPAYSETPASSPAGE"),
	//pay code主页
	QRCODEMAINPAGE("QRCODEMAINPAGE"),
	//管理支付
	QRPAYMENTMANAGEMENT("QRPAYMENTMANAGEMENT"),
	//支付结果页
	QRPAYMENTRESULTPAGE("QRPAYMENTRESULTPAGE");

    public String pagePosition;

	PCSPagePosition(String pagePosition) {
		this.pagePosition = pagePosition;
	}
}
