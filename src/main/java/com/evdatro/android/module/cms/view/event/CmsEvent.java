/*
 * Deprecated serializable data holder with public string fields for one event and a
 * string-to-string parameter map; it has no behavior.
 */
package com.evdatro.android.module.cms.view.event;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class CmsEvent implements Serializable {

	public String event_name;

	public String desc_event_EN;

	public String desc_event_CN;

	public String event_page_position;

	public String event_icon_position;

	public String key;

	public String event_params_value;

	public String event_params_name;

	public Map<String, String> params;
}
