/*
 * Event value holding a workspace id, page key, page index and authorization flag; instances come
 * from the Lombok builder, and toString prints every field.
 */
package com.evdatro.android.events.domain.event.pagedyn;

import lombok.Builder;

@Builder
public class RouterReplaceWorkspaceEvent {
    public final String workspaceId;
    public final String pageKey;
    public final int pageIndex;
    public final boolean authorized;


    @Override
    public String toString() {
        return "RouterReplaceWorkspaceEvent(workspaceId=" + workspaceId + ", pageKey=" + pageKey + ", pageIndex=" + pageIndex + ", authorized=" + authorized + ")";
    }
}
