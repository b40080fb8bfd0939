/*
 * Immutable pair of a button title and a route string, built only through create.
 */
package com.evdatro.android.hundun.dto;

public final class RedirectButton {
    public final String title;
    public final String route;

    private RedirectButton(String title, String route) {
        this.title = title;
        this.route = route;
    }

    public static RedirectButton create(String title, String route) {
        return new RedirectButton(title, route);
    }
}
