/*
 * Plain holder for one event's id, resource url and event url strings.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

/**
 * 营销红包信息
 */
public class MarketingEvent {

    public String eventId;

    public String resourceUrl;

    public String eventUrl;

}
