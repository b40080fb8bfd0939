package com.evdatro.android.ktx;

public final class R {
    private R() {
    } //防止新建实例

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
        public static final int view_tree_view_model_store_owner = 2131299755;
        private id() {
        }
    }

    public static final class layout {
        /**
         * 安全键盘的布局
         */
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
}
