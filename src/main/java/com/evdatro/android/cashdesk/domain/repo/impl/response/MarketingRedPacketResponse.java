/*
 * Converts the list of member events in a response into a MarketingRedPacket, turning each
 * MarketingEvent into a MarketingRedPacketEvent whose id, image url and event url are wrapped in
 * value types.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.result.EventId;
import com.evdatro.android.cashdesk.domain.value.result.EventImgUrl;
import com.evdatro.android.cashdesk.domain.value.result.EventUrl;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacketEvent;

import java.util.ArrayList;

public class MarketingRedPacketResponse {
    public ArrayList<MarketingEvent> memberEvent;

    public MarketingRedPacket toModel() {
        return MarketingRedPacket.builder()
                .redPacketEvents(toEvents())
                .build();
    }

    /**
     * A null or empty memberEvent yields an empty list rather than null, so the model always gets
     * a list. Events keep their order, and each element must be non-null because its fields are
     * read.
     */
    private ArrayList<MarketingRedPacketEvent> toEvents() {
        ArrayList<MarketingRedPacketEvent> list = new ArrayList<MarketingRedPacketEvent>();
        if (memberEvent != null && memberEvent.size() > 0) {
            for (MarketingEvent event : memberEvent) {
                MarketingRedPacketEvent marketingRedPacketEvent = MarketingRedPacketEvent.builder()
                        .eventId(EventId.with(event.eventId))
                        .resourceUrl(EventImgUrl.with(event.resourceUrl))
                        .eventUrl(EventUrl.with(event.eventUrl))
                        .build();
                list.add(marketingRedPacketEvent);
            }
        }
        return list;
    }
}
