package com.evdatro.android.payment.wallet.view.entity;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent extra or Bundle. Every field is public and has no
 * default beyond the Java zero values.
 */
public class CommonResultEntity implements Serializable {

    public boolean showTitle;
    public String title;
    public String mainTitle;//content
    public String noText;//no button text
    public String yesText;//yes button text
    public int imageColor;// image icon color
    public String iconString;//image icon text
    public String subTitle;
    public String svaStatus;
    public boolean showNo;
    public boolean showBtnLayout;

}
