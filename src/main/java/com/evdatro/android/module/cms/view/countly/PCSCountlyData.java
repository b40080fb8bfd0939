/*
 * Bundles one analytics record from page position, icon position, event name, desCN, desEN and a
 * parameter string, built through a Lombok builder named PCSCountlyDataBuilder.
 */
package com.evdatro.android.module.cms.view.countly;

import lombok.Builder;

@Builder(builderClassName = "PCSCountlyDataBuilder")
public class PCSCountlyData {

    public PCSPagePosition pagePosition;

    public PCSIconPosition iconPosition;

    public PCSEventName eventName;

    public PCSDesCN desCN;

    public PCSDesEN desEN;

    public String paramsValue;
}
