package com.evdatro.android.hundun;

public final class R {

    public static final class anim {

        public static final int dialog_down_up = 2130772022;

        public static final int dialog_up_down = 2130772025;

        private anim() {
        }
    }

    public static final class color {

        public static final int widget_white = 2131100302;

        private color() {
        }
    }

    public static final class id {

        public static final int secure_keyboard = 2131298576;

        private id() {
        }
    }

    public static final class layout {

        public static final int secure_key_board = 2131493486;


        private layout() {
        }
    }

    public static final class style {

        public static final int secure_keyboard_anim = 2131886779;

        public static final int secure_keyboard_style = 2131886780;


        private style() {
        }
    }

    private R() {
    }
}
