package com.evdatro.android.push;

public final class R {
  public static final class string {
      public static final int default_notification_channel_id= com.evdatro.android.push.view.R.string.default_notification_channel_id;
  }
  public static final class mipmap {
      public static final int ic_launcher = com.evdatro.android.push.view.R.mipmap.ic_launcher;
  }
}
