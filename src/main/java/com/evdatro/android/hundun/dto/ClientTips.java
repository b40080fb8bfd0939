package com.evdatro.android.hundun.dto;

import java.util.List;

/**
 * Closed set of client-side hints, either a toast with a message or a dialog with a message and
 * redirect buttons, built only through the two static factories.
 */
public abstract class ClientTips {
    /**
     * A private constructor means only the nested classes can extend this type, so callers can
     * rely on instanceof ShowToast or ShowDialog covering every case.
     */
    private ClientTips() {
    }

    public static ClientTips showToast(String message) {
        return new ShowToast(message);
    }

    public static ClientTips showDialog(String message, List<RedirectButton> buttons) {
        return new ShowDialog(message, buttons);
    }

    public static final class ShowToast extends ClientTips {
        public final String message;

        private ShowToast(String message) {
            this.message = message;
        }
    }

    public static final class ShowDialog extends ClientTips {
        public final String message;
        public final List<RedirectButton> buttons;

        /**
         * The button list is stored by reference, so later changes to the caller's list show
         * through here.
         */
        private ShowDialog(String message, List<RedirectButton> buttons) {
            this.message = message;
            this.buttons = buttons;
        }
    }
}
