/*
 * Command with two shapes: a MoveForward carrying a route string, or a ShowTips carrying client
 * tips. The nested subclasses have private constructors, so the static factories are the way to
 * build them, and callers tell the shapes apart with instanceof.
 */
package com.evdatro.android.hundun.dto;

public abstract class PassportSavedCommand {
    public static PassportSavedCommand moveForward(String route) {
        return new MoveForward(route);
    }

    public static PassportSavedCommand showTips(ClientTips clientTips) {
        return new ShowTips(clientTips);
    }

    public static final class ShowTips extends PassportSavedCommand {
        public final ClientTips clientTips;

        private ShowTips(ClientTips clientTips) {
            this.clientTips = clientTips;
        }
    }

    public static final class MoveForward extends PassportSavedCommand {
        public final String route;

        private MoveForward(String route) {
            this.route = route;
        }
    }
}
