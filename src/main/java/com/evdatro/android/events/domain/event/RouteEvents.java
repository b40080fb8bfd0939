package com.evdatro.android.events.domain.event;

import android.net.Uri;

import com.evdatro.android.events.EventDistribution;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A native route, "route://native/KEY/METHOD?name=value&...": EventDistribution calls METHOD of the
 * API registered under KEY with the top activity and, when the route has a query, the query as a
 * JSON object of strings (e.g. {"ft":"123"}).
 */
public class RouteEvents extends EventDistribution.BaseEvents {
    public final String route;

    public RouteEvents(String route) {
        this.route = route;
        Uri uri = Uri.parse(route);
        List<String> segments = uri.getPathSegments();
        eventKey = segments.size() > 0 ? segments.get(0) : null;
        eventsMethod = segments.size() > 1 ? segments.get(1) : null;
        isHaveContext = true;
        if (uri.isHierarchical() && !uri.getQueryParameterNames().isEmpty()) {
            Map<String, String> params = new LinkedHashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            eventsParameter = new JSONObject(params).toString();
        }
    }

    @Override
    public String toString() {
        return "RouteEvents{route=" + route + "}";
    }
}
