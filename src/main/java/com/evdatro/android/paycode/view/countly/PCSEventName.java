/*
 * Event kinds whose name string becomes the logged AppEvent event name.
 */
package com.evdatro.android.paycode.view.countly;

public enum PCSEventName {


	//点击事件
	CLICK("click"),
	//展示事件
	DISPLAY("display");

    public String name;

	PCSEventName(String name) {
		this.name = name;
	}
}
