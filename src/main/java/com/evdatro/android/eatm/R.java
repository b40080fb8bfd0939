package com.evdatro.android.eatm;

final public class R {

    final public static class id {

        public static final int line1 = com.evdatro.android.eatm.view.R.id.line1;
        public static final int text = com.evdatro.android.eatm.view.R.id.text;
    }
}
