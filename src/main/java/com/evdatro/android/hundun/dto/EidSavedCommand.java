/*
 * Command with two shapes: a MoveForward carrying a route string, or a ShowTips carrying client
 * tips. The nested subclasses have private constructors, so the two static factories are how
 * callers get them, and callers tell the shapes apart with instanceof.
 */
package com.evdatro.android.hundun.dto;

public abstract class EidSavedCommand {
    public static EidSavedCommand moveForward(String route) {
        return new MoveForward(route);
    }

    public static EidSavedCommand showTips(ClientTips clientTips) {
        return new ShowTips(clientTips);
    }

    public static final class ShowTips extends EidSavedCommand {
        public final ClientTips clientTips;

        private ShowTips(ClientTips clientTips) {
            this.clientTips = clientTips;
        }
    }

    public static final class MoveForward extends EidSavedCommand {
        public final String route;

        private MoveForward(String route) {
            this.route = route;
        }
    }
}
